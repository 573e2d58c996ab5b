/*
 * Receives Firebase messages and turns them into system notifications, and keeps the Firebase push
 * token registered with the backend, Intercom and Braze. handleMessage is the entry point. It may
 * unwrap a backend payload from the "extra" JSON, lets Braze claim its own messages and requires a
 * stored login. It may then trigger a calendar sync, and routes to showIntercomPush or
 * showPushNotification, both of which build through buildNotification. fetchFirebaseToken requests
 * the token asynchronously, and onTokenReceived calls sendTokenToServer only when the token
 * differs from the one in AppPrefs, which is written only after the server accepts it. Static
 * fields hold the last push id, the last sync timestamp and the in-flight token upload for the
 * life of the process.
 */
package com.lorrora.bruce.push;

import app.booking.sync.AppPrefs;
import app.booking.sync.ClassRepository;
import app.booking.sync.OfflineCheckInManager;
import app.booking.sync.UserSession;

import app.util.BrazeSetup;
import app.util.IntercomManager;
import app.util.NotificationChannels;
import app.util.RxTransformers;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.braze.push.BrazeFirebaseMessagingService;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.IntercomPushActivity;
import com.lorrora.bruce.app.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import logging.Logger;

import v4.ApiClient;

import rx.Subscription;

import app.api.ErrorAwareSubscriber;

public final class PushHelper {
    /**
     * Id of the last shown regular push. Only the single most recent id is remembered, so a
     * duplicate is dropped only when it arrives right after its twin.
     */
    private static int lastPushId;
    /**
     * Timestamp of the last calendar sync that ran; starts at 0.
     */
    private static int lastSyncTimestamp;
    /**
     * In-flight token upload. Each sendTokenToServer call unsubscribes the previous one and
     * replaces it, so only the latest upload stays active.
     */
    private static Subscription subscription;

    /**
     * Returns false if notifications are off for the app or, on API 26 and above, if any channel
     * has importance 0. Below API 26 there are no channels, so the app-level flag alone decides.
     * An app with no channels yet gets past the loop and returns true.
     */
    public static boolean areChannelsEnabled(Context context) {
        boolean areNotificationsEnabled2 = areNotificationsEnabled2(context);
        if (!areNotificationsEnabled2 || Build.VERSION.SDK_INT < 26) {
            return areNotificationsEnabled2;
        }
        for (NotificationChannel notificationChannel : NotificationManagerCompat.from(context).getNotificationChannels()) {
            if (notificationChannel.getImportance() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean areNotificationsEnabled2(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancelAll();
    }

    /**
     * Cancels notification id 0, which is the fixed id that showIntercomPush posts under.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancel(0);
    }

    /**
     * Marks the intent as coming from a push, records the request code and wraps the intent in an
     * activity PendingIntent. PendingIntents whose intents differ only in extras count as the same
     * one, so callers pass a per-message request code to keep each notification's extras apart.
     * The flag value depends on whether the SDK is 31 or above.
     */
    private static NotificationCompat.Builder buildNotification(Context context, Intent intent, String channelId, int requestCode) {
        intent.putExtra("from_push", true);
        intent.putExtra("push_nonce", requestCode);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? 1140850688 : 1073741824);
        return new NotificationCompat.Builder(context, channelId).setChannelId(channelId).setSmallIcon(2131231174).setAutoCancel(true).setColor(ContextCompat.getColor(context, 2131099845)).setDefaults(-1).setPriority(1).setContentIntent(pendingIntent);
    }

    /**
     * Returns "" when the key is missing or the value is not a String, because the failed cast is
     * caught. A key mapped to null returns null, which TextUtils.isEmpty also treats as empty.
     */
    private static String getStringValue(Map<String, Object> map, String key) {
        String value = "";
        try {
            return map.containsKey(key) ? (String) map.get(key) : value;
        } catch (Exception ignored) {
            return value;
        }
    }

    /**
     * Runs only when the payload has sync_calendar. It de-duplicates by the message's timestamp,
     * then syncs pending offline check-ins and force-refreshes bookings, in that order.
     */
    private static void syncCalendar(Context context, Map<String, Object> map) {
        if (!map.containsKey("sync_calendar")) {
            return;
        }
        // A missing or non-numeric timestamp leaves 0, which equals the initial lastSyncTimestamp.
        // Such a message is therefore ignored until a sync with a parsed timestamp has run.
        int timestamp = 0;
        try {
            timestamp = Integer.parseInt((String) map.get("timestamp"));
        } catch (Exception e) {
            Logger.debug(e, "Failed to parse notification timestamp");
        }
        if (timestamp == lastSyncTimestamp) {
            Logger.warn("Ignoring calendar sync with same timestamp as last message, %d", timestamp);
            return;
        }
        lastSyncTimestamp = timestamp;
        OfflineCheckInManager.getInstance(context).syncPending(false);
        ClassRepository.getInstance(context).forceRefreshBookings();
        Logger.info("- syncing calendar");
    }

    /**
     * Does nothing when BruceApplication.skipPushSetup is set. Channels are created before the
     * token request. The token arrives asynchronously at onTokenReceived or logTokenError, and the
     * catch covers only exceptions thrown synchronously.
     */
    public static void fetchFirebaseToken(final Application application) {
        if (BruceApplication.skipPushSetup) {
            return;
        }
        try {
            NotificationChannels.createNotificationChannels(application);
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(s -> onTokenReceived(application, s)).addOnFailureListener(exc -> logTokenError(exc));
        } catch (Exception e) {
            Logger.error(e, "Failed to retrieve Firebase push token");
        }
    }

    /**
     * The backend is called only when the token differs from the one in AppPrefs. That value is
     * saved only after a successful upload, so a failed upload is sent again on the next fetch.
     * Intercom and Braze are updated on every call, whether the token changed or not.
     */
    private static void onTokenReceived(Application application, String token) {
        String storedToken = AppPrefs.getPushToken(application);
        if (token != null && !token.equals(storedToken)) {
            Logger.debug("New token found");
            sendTokenToServer(application, token);
        }
        IntercomManager.updatePushToken(application, token);
        BrazeSetup.registerPushToken(application, token);
        Logger.debug("Push token::%s", token);
    }

    private static void logTokenError(Exception exc) {
        Logger.error(exc, "Failed to retrieve Firebase push token");
    }

    /**
     * Backend payloads arrive as JSON inside "extra" and are recognised by the BRUCE_BACKEND
     * source marker. The parsed map then replaces the message data. If parsing fails, the original
     * data is kept.
     */
    static void handleMessage(Context context, RemoteMessage remoteMessage) {
        Map data = remoteMessage.getData();
        boolean fromBackend = false;
        try {
            String extra = (String) data.get("extra");
            if (extra != null && extra.contains("\"source\":\"BRUCE_BACKEND\"")) {
                // Gson turns JSON numbers into Double. A numeric field here therefore fails the
                // String casts later, which ends in the callers' catch blocks or in
                // getStringValue's "" fallback.
                HashMap parsed = new Gson().fromJson(extra, HashMap.class);
                fromBackend = true;
                data = parsed;
            }
        } catch (Exception ignored) {
        }
        Logger.debug("NEW MESSAGE");
        Logger.debug("Notification data: %s", data);
        // Backend-sourced messages skip Braze. Any other message is offered to Braze first and
        // stops there if Braze handles it. Without a stored login nothing is shown or synced.
        if (!fromBackend && BrazeFirebaseMessagingService.handleBrazeRemoteMessage(context, remoteMessage)) {
            Logger.debug("Braze notification handled");
        } else if (!UserSession.isLoggedInStored(context)) {
            Logger.error("- no login");
        } else {
            // A sync does not suppress the notification. Afterwards, intercom_push_type alone
            // decides which renderer is used.
            if (data.get("sync_calendar") != null) {
                syncCalendar(context, data);
            }
            if (data.containsKey("intercom_push_type")) {
                showIntercomPush(context, data);
            } else {
                showPushNotification(context, data);
            }
        }
    }

    /**
     * Both branches use the app notification settings action. API 26 and above pass the package
     * through the platform extra; older versions pass it through the app_package and app_uid
     * extras.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT > 25) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // Fall back to the app details screen
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            // The fallback reuses the same intent, so the earlier extras stay on it. If this
            // launch also fails, nothing happens.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (Exception ignoredFallback) {
            }
        }
    }

    /**
     * Runs only for a logged-in session. An earlier upload still in flight is unsubscribed, so its
     * result cannot save an older token. The token reaches AppPrefs only in onNext, once the
     * server accepts it within the retries that retryWithLimit(2) allows.
     */
    static void sendTokenToServer(final Context context, final String token) {
        if (UserSession.getInstance(context).isLoggedIn()) {
            Subscription current = subscription;
            if (current != null) {
                current.unsubscribe();
            }
            subscription = ApiClient.getInstance(context).updateSessionFirebaseToken(UserSession.getInstance(context).getSessionId(), token).compose(RxTransformers.<BaseResponse<Session>>retryWithLimit(2)).subscribe(new ErrorAwareSubscriber<BaseResponse<Session>>() {
                @Override
                public void onNext(BaseResponse<Session> baseResponse) {
                    AppPrefs.setPushToken(context, token);
                }
            });
        }
    }

    /**
     * Every Intercom push is posted under notification id 0, so a new one replaces the previous
     * one. Its request code is message.hashCode(), so each distinct text gets its own
     * PendingIntent. Any exception is logged and nothing is shown.
     */
    private static void showIntercomPush(Context context, Map<String, Object> map) {
        String messageKey;
        try {
            String title = getStringValue(map, "title");
            String author = getStringValue(map, "author");
            if (TextUtils.isEmpty(title)) {
                // With no title, the author-based string is used if there is an author, and the
                // generic string otherwise.
                title = !TextUtils.isEmpty(author) ? context.getString(2131953965, author) : context.getString(2131951750);
            }
            // body wins whenever the key exists, even if it is empty. A map with body "" and
            // message "hi" picks body and is then dropped as empty.
            if (map.containsKey("body")) {
                messageKey = "body";
            } else {
                messageKey = "message";
            }
            String message = getStringValue(map, messageKey);
            if (TextUtils.isEmpty(message)) {
                Logger.warn("Ignoring intercom push with empty message");
                return;
            }
            String uri = getStringValue(map, "uri");
            // Without a uri the push opens IntercomPushActivity. With one it opens MainActivity,
            // carrying the uri as intent data and using the new-task and clear-top flags.
            Intent intent = TextUtils.isEmpty(uri) ? new Intent(context, IntercomPushActivity.class) : new Intent(context, MainActivity.class);
            if (!TextUtils.isEmpty(uri)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse(uri));
            }
            ((NotificationManager) context.getSystemService("notification")).notify(0, buildNotification(context, intent, "intercom_channel", message.hashCode()).setContentTitle(title).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).build());
        } catch (Exception e) {
            Logger.error(e, "Failed to display intercom push message");
        }
    }

    /**
     * Drops an empty message and picks an id, dropping the message if the id equals the previous
     * push's id. It then builds the intent and posts the notification in the "bruce" group under
     * that id, so pushes with different ids stack instead of replacing each other. Any exception,
     * including a failed String cast, is logged and nothing is shown.
     */
    private static void showPushNotification(Context context, Map<String, Object> map) {
        int typeIndex;
        int notificationId;
        try {
            String message = (String) map.get("message");
            String title = (String) map.get("title");
            String notificationIdValue = (String) map.get("notification_id");
            if (TextUtils.isEmpty(message)) {
                Logger.warn("Ignoring push with empty message");
                return;
            }
            if (TextUtils.isEmpty(title)) {
                title = context.getString(2131951750);
            }
            // A missing, unparsable or "0" notification_id falls through to message.hashCode().
            // Example: "abc" fails to parse and becomes 0, so the id becomes the hash of the text,
            // and identical texts sent back to back collapse into one.
            if (!TextUtils.isEmpty(notificationIdValue)) {
                try {
                    notificationId = Integer.parseInt(notificationIdValue);
                } catch (Exception e) {
                    Logger.debug(e, "Failed to parse notification id");
                    notificationId = 0;
                }
            } else {
                notificationId = 0;
            }
            if (notificationId == 0) {
                notificationId = message.hashCode();
            }
            if (notificationId == lastPushId) {
                Logger.warn("Ignoring push with same id as last message, %d", notificationId);
                return;
            }
            lastPushId = notificationId;
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String channelId = context.getString(2131953747);
            try {
                // The type is upper-cased first, so "class_update" matches like "CLASS_UPDATE".
                // The first switch maps the type to an index and the second attaches extras per
                // group. Unknown types get -1 and carry only notification_type.
                String type = (String) map.get("type");
                if (type != null) {
                    String upperCase = type.toUpperCase();
                    intent.putExtra("notification_type", upperCase);
                    switch (upperCase) {
                        case "CHECK_IN_REMINDER":
                            typeIndex = 6;
                            break;
                        case "CLASS_MESSAGE":
                            typeIndex = 0;
                            break;
                        case "NEW_STUDIO":
                            typeIndex = 4;
                            break;
                        case "STUDIO_MESSAGE":
                            typeIndex = 5;
                            break;
                        case "STANDBY_AVAILABLE":
                            typeIndex = 3;
                            break;
                        case "CLASS_INVITE":
                            typeIndex = 2;
                            break;
                        case "CLASS_UPDATE":
                            typeIndex = 1;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    switch (typeIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // class_id must be a numeric string. A missing or non-numeric value
                            // throws, the catch below logs it, and the notification still goes out
                            // without class_id.
                            intent.putExtra("class_id", Long.parseLong((String) map.get("class_id")));
                            break;
                        case 4:
                        case 5:
                            intent.putExtra("studio_id", (String) map.get("studio_id"));
                            break;
                        case 6:
                            // Check-in reminders replace the intent entirely, so notification_type
                            // and the new-task and clear-top flags set above are not carried over.
                            intent = new Intent(context, CheckInActivity.class);
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.warn(e, "Failed to parse type");
            }
            // Added after the type handling so that it lands on whichever intent ended up in use,
            // including the CheckInActivity one.
            intent.putExtra("date", new Date());
            ((NotificationManager) context.getSystemService("notification")).notify(notificationId, buildNotification(context, intent, channelId, notificationId).setGroup("bruce").setContentTitle(title).setContentText(message).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).build());
        } catch (Exception e) {
            Logger.error(e, "Failed to display push message");
        }
    }
}
