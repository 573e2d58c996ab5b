// Stand-in for Intercom's SystemNotificationManager (io.intercom.android:intercom-sdk-base): removes the
// notification channels Intercom's SDK creates.
package io.intercom.android.sdk.push;

import android.app.NotificationManager;
import android.os.Build;

public class SystemNotificationManager {

    private static final String[] CHANNELS = {
            "intercom_chat_replies_channel", "intercom_new_chats_channel", "intercom_actions_channel"};

    private final NotificationManager notificationManager;

    public SystemNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public void deleteNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            for (String channel : CHANNELS) {
                notificationManager.deleteNotificationChannel(channel);
            }
        }
    }
}
