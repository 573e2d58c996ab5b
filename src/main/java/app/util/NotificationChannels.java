/*
 * Registers the app's notification channels on Android O and later and removes channel IDs it no
 * longer uses. createNotificationChannels gets the NotificationManager and creates two channels: a
 * high-importance default channel, whose ID comes from a string resource, and a max-importance
 * intercom channel. It then deletes four other IDs through deleteChannel.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lorrora.bruce.R;

public final class NotificationChannels {


    /**
     * Every channel shows a badge and is fully visible on the lock screen. Creating an existing ID
     * again updates that channel rather than adding a second one.
     */
    private static void createChannel(Context context, NotificationManager notificationManager,
                                      String channelId, int importance, int nameResourceId, int descriptionResourceId) {

        CharSequence name = context.getString(nameResourceId);
        String description = context.getString(descriptionResourceId);
        final NotificationChannel channel = new NotificationChannel(channelId, name, importance);

        channel.setDescription(description);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
    }

    public static void createNotificationChannels(Context context) {
        // Channel APIs do not exist before API 26, so older devices skip all creation and
        // deletion.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        createChannel(context, notificationManager, context.getString(R.string.notification_channel_default_id),
                NotificationManager.IMPORTANCE_HIGH, R.string.notification_channel_default_name, R.string.notification_channel_default_description);
        createChannel(context, notificationManager, "intercom_channel",
                NotificationManager.IMPORTANCE_MAX, R.string.notification_channel_intercom_name, R.string.notification_channel_intercom_desc);

        deleteChannel(notificationManager, "new_place_channel");
        deleteChannel(notificationManager, "standby_channel");
        deleteChannel(notificationManager, "calendar_sync_channel");
        deleteChannel(notificationManager, "friends_channel");
    }


    private static void deleteChannel(NotificationManager notificationManager, String id) {
        notificationManager.deleteNotificationChannel(id);
    }


}
