// Stand-in for Intercom's client (io.intercom.android:intercom-sdk-base). There is no Intercom server
// here, so no conversation can start or arrive: the client keeps its settings and the registered user,
// the unread count stays 0 (each new unread listener is told so on the main thread), and a request to
// show the messenger is only logged ("Intercom" tag).
package io.intercom.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Intercom {

    private static final String TAG = "Intercom";
    private static Intercom client;

    private final List<UnreadConversationCountListener> unreadListeners = new CopyOnWriteArrayList<>();
    private volatile Visibility launcherVisibility = Visibility.VISIBLE;
    private volatile Visibility inAppMessageVisibility = Visibility.VISIBLE;
    private volatile int bottomPadding;
    private volatile String userHash;
    private volatile String userId;
    private volatile boolean registered;

    private Intercom() {
    }

    public enum Visibility {
        VISIBLE,
        GONE
    }

    /**
     * The application, apiKey and appId are ignored, since nothing reaches an Intercom workspace;
     * Intercom's initialize uses the key and id to connect the app to it.
     */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (client == null) {
            client = new Intercom();
        }
    }

    public static synchronized Intercom client() {
        if (client == null) {
            client = new Intercom();
        }
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void registerUnidentifiedUser() {
        userId = null;
        registered = true;
    }

    public void registerIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        registered = true;
    }

    public void logout() {
        userId = null;
        userHash = null;
        registered = false;
    }

    public void displayMessenger() {
        Log.i(TAG, "displayMessenger: no Intercom messenger here (user " + (registered ? userId : "not registered") + ")");
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        if (listener == null || unreadListeners.contains(listener)) {
            return;
        }
        unreadListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unreadListeners.contains(listener)) {
                listener.onCountUpdate(0);
            }
        });
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.remove(listener);
    }
}
