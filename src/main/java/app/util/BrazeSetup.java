/*
 * Configures the Braze SDK at application start and keeps its current user matched to the
 * signed-in user. initialize builds the config from string resources, registers the lifecycle
 * listener, sets the initialized flag and then calls changeUserIfNeeded, which compares the
 * session's user id with the id last saved in AppPrefs. Push token registration and data wipes go
 * straight to the Braze instance without checking that flag.
 */
package app.util;

import app.booking.sync.AppPrefs;
import app.booking.sync.UserSession;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.configuration.BrazeConfig;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.MainActivity;

import java.util.HashSet;
import java.util.Set;

public final class BrazeSetup {

    /**
     * Set only by initialize; until then changeUserIfNeeded does nothing.
     */
    private static boolean initialized;

    public static void initialize(Application app) {
        BrazeConfig config = new BrazeConfig.Builder()
                .setApiKey(app.getString(R.string.braze_api_key))
                .setCustomEndpoint(app.getString(R.string.braze_endpoint))
                .setSessionTimeout(60)
                .setGreatNetworkDataFlushInterval(10)
                .setHandlePushDeepLinksAutomatically(true)
                .setPushDeepLinkBackStackActivityEnabled(true)
                .setPushDeepLinkBackStackActivityClass(MainActivity.class)
                .build();

        Braze.configure(app, config);

        // CheckInActivity is the only class in the activity set handed to the lifecycle listener
        // below.
        Set<Class<?>> destinations = new HashSet<>();
        destinations.add(CheckInActivity.class);

        app.registerActivityLifecycleCallbacks(
                new BrazeActivityLifecycleCallbackListener(
                        true,
                        true,
                        destinations
                )
        );

        initialized = true;
        changeUserIfNeeded(app);
    }

    public static void changeUserIfNeeded(Context ctx) {
        if (!initialized) {
            return;
        }

        if (BruceApplication.MOCK) {
            return;
        }

        // The user changes only for a positive id that differs from the stored one, and the new id
        // is stored so later calls skip it. With 42 stored and 57 in the session, changeUser("57")
        // runs and 57 is stored; a session id of 0 changes nothing.
        long userId = UserSession.getInstance(ctx).getUserId();
        if (userId > 0 && userId != AppPrefs.getBrazeUserId(ctx)) {
            Braze braze = Braze.getInstance(ctx);
            braze.changeUser(String.valueOf(userId));
            AppPrefs.setBrazeUserId(ctx, userId);
        }
    }

    public static void registerPushToken(Application app, String token) {
        // TextUtils.isEmpty is true for both null and an empty token, so neither reaches Braze.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Braze braze = Braze.getInstance(app);
        braze.setRegisteredPushToken(token);
    }

    public static void reset(Context ctx) {
        Braze.wipeData(ctx);
    }

}
