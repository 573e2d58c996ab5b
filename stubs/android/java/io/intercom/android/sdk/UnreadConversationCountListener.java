// Stand-in for Intercom's UnreadConversationCountListener (io.intercom.android:intercom-sdk-base).
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {
    void onCountUpdate(int unreadCount);
}
