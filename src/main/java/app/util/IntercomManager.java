package app.util;

import app.base.AppActivity;
import app.booking.sync.AppPrefs;
import app.booking.sync.UserSession;
import logging.Logger;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.push.PushHelper;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;
import io.intercom.android.sdk.push.SystemNotificationManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static wrapper around the Intercom SDK. Calls made before initialization finishes are stored
 * (user hash, unread listeners, messenger request) and replayed once ready is set.
 */
public final class IntercomManager {
    private static boolean ready;
    private static String pendingUserHash;
    /**
     * Holds listeners added before the SDK is ready; they are drained into the SDK at the end of
     * initializeIntercom.
     */
    private static BlockingQueue<UnreadConversationCountListener> pendingUnreadListeners = new LinkedBlockingQueue<>();
    private static boolean pendingMessenger;

    public static void addUnreadListener(UnreadConversationCountListener listener) {
        if (ready)
            Intercom.client().addUnreadConversationCountListener(listener);
        else
            pendingUnreadListeners.add(listener);
    }

    public static void logout() {
        if (!ready)
            return;
        Intercom.client().logout();
    }

    public static void initialize(Application application) {
        initializeInBackground(application);
    }

    private static void initializeInBackground(Application application) {
        // Initialization runs on a new thread, so initialize returns before the SDK is usable;
        // every public entry point checks ready.
        new Thread(() -> {
            initializeIntercom(application);
        }).start();
    }

    /**
     * Returns true only when ready and in the production environment. If secure mode has not been
     * recorded yet, it asks the session to refresh the user. Outside production it shows a toast
     * and returns false.
     */
    private static boolean isMessengerAvailable(Context context) {
        if (!ready)
            return false;
        boolean res = AppPrefs.getEnvironment(context).isProduction();
        if (res && BruceApplication.guestMode)
            res = true;
        if (res) {
            if (!AppPrefs.isIntercomSecureModeSet(context))
                UserSession.getInstance(context).refreshUser(true);
        } else {
            Toast.makeText(context, "Not available in dev", Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    private static void initializeIntercom(Application application) {
        Intercom.initialize(application, application.getString(R.string.intercom_api_key), application.getString(R.string.intercom_app_id));
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE);
        Intercom.client().setBottomPadding((int) (UiUtils.getNavigationBarHeight(application) + (application
                .getResources().getDimensionPixelOffset(R.dimen.space_default) * 1.3)));
        try {
            NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // A failure to delete the SDK's channels is only logged, so initialization still
            // continues.
            new SystemNotificationManager(notificationManager).deleteNotificationChannels();
        } catch (Exception e) {
            Logger.e(e, "Failed to delete Intercom notification channels");
        }
        registerUser(application);
        // ready must be set before the replays below, or setUserHash, addUnreadListener and
        // showMessenger would store their input again instead of calling the SDK.
        ready = true;
        if (pendingUserHash != null) {
            setUserHash(application, pendingUserHash);
            pendingUserHash = null;
        }
        try {
            while (!pendingUnreadListeners.isEmpty()) {
                // take() cannot block here because the queue was checked as non-empty first.
                addUnreadListener(pendingUnreadListeners.take());
            }
        } catch (Exception e) {
            Logger.e(e, "Failed to add Intercom unread count listener");
        }
        if (pendingMessenger) {
            showMessenger(application);
            pendingMessenger = false;
        }
    }


    private static void sendPushToken(Application application, String token) {
        new IntercomPushClient().sendTokenToIntercom(application, token);
    }

    public static void updatePushToken(Application application, String token) {
        if (TextUtils.isEmpty(token))
            return;
        new Thread(() -> sendPushToken(application, token)).start();
    }


    public static void showMessenger(Context context) {
        if (!ready) {
            pendingMessenger = true;
            return;
        }
        if (isMessengerAvailable(context))
            Intercom.client().displayMessenger();
        // The notification is cancelled even when the messenger is not shown.
        PushHelper.cancelNotification(context);
    }

    public static void removeUnreadListener(UnreadConversationCountListener listener) {
        if (ready)
            Intercom.client().removeUnreadConversationCountListener(listener);
        else
            pendingUnreadListeners.remove(listener);
    }

    public static void setUserHash(Context context, String hash) {
        if (!ready) {
            // Only the last hash set before readiness is kept.
            IntercomManager.pendingUserHash = hash;
            return;
        }
        Intercom.client().setUserHash(hash);
        // Recording secure mode is what lets registerUser register an identified user.
        AppPrefs.setIntercomSecureModeSet(context);
        registerUser(context);
    }

    /**
     * Registers only in production. Guests are registered as unidentified. Other users are
     * registered only once secure mode is set and the user id is above 0, and that id is then
     * stored as the Intercom id.
     */
    public static void registerUser(Context context) {
        if (!ready)
            return;
        if (!AppPrefs.getEnvironment(context).isProduction())
            return;
        if (BruceApplication.guestMode) {
            Intercom.client().registerUnidentifiedUser();
        } else {
            if (!AppPrefs.isIntercomSecureModeSet(context))
                return;
            UserSession userObj = UserSession.getInstance(context);
            long userId = userObj.getUserId();
            if (userId > 0) {
                String userIdString = String.valueOf(userId);
                Intercom.client().registerIdentifiedUser(Registration.create()
                        .withUserId(userIdString));
                AppPrefs.setIntercomId(context, userIdString);
            }
        }
    }

    public static void updateMessageVisibility(AppActivity activity) {
        try {
            // In-app messages are visible only on MainActivity. A failure is logged as a warning.
            Intercom.client().setInAppMessageVisibility(activity instanceof MainActivity ? Intercom.Visibility.VISIBLE : Intercom.Visibility.GONE);
        } catch (Exception e) {
            Logger.w(e, "Failed to set Intercom in app message visibility");
        }
    }
}
