package com.lorrora.bruce;

import app.base.AppActivity;
import app.booking.sync.UserSession;
import app.util.BrazeSetup;
import app.util.ImageLoader;
import app.util.IntercomManager;
import app.util.NotificationChannels;
import app.util.NetworkChangeListener;
import app.util.UiUtils;
import com.lorrora.bruce.app.StartActivity;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;
import v4.ApiClient;

/**
 * The application: start-up (logging, Realm, notification channels, image loader, Braze,
 * Intercom), the run-mode flags read across the app, and the screen currently shown.
 */
public class BruceApplication extends Application implements Application.ActivityLifecycleCallbacks {

    // Run modes. A normal production run has all of them off.
    public static boolean DEBUG = false;
    public static boolean DEBUG_MODE = false;
    public static boolean MOCK = false;
    public static boolean isMockMode = false;
    public static boolean isTestApp = false;
    public static boolean guestMode = false;
    public static boolean exploreMode = false;
    public static boolean demoMode = false;
    public static boolean offlineMode = false;
    public static boolean isLimitedMode = false;
    public static boolean limitedMode = false;
    public static boolean restrictedMode = false;
    public static boolean lite = false;
    public static boolean skipLoginCheck = false;
    public static boolean skipPushSetup = false;

    // Features switched off when set: booking, booking credits (e), favourites.
    public static boolean bookingDisabled = false;
    public static boolean e = false;
    public static boolean favoritesUnavailable = false;
    public static boolean dynamicPricingEnabled = false;

    // Cleared by the screens that find the services missing.
    public static boolean playServicesAvailable = true;
    public static boolean mapsAvailable = true;

    /**
     * Kept up to date with the user session each time a screen starts.
     */
    public static boolean loggedIn;
    /**
     * True while no screen of the app is started, that is while the app is in the background.
     */
    public static boolean isPaused;

    public static Drawable logoDrawable;
    public static Drawable splashDrawable;
    /**
     * The splash icon cached by StartActivity for the screens that follow.
     */
    public static BitmapDrawable splashIcon;

    private static BruceApplication instance;

    private AppActivity currentActivity;
    private int startedActivities;
    private boolean startupReady;
    private boolean selectingCity;
    private boolean restartRequired;

    public static BruceApplication getInstance() {
        return instance;
    }

    /**
     * Follows the device's 24-hour setting. False before the application is created.
     */
    public static boolean is24HourFormat() {
        return instance != null && DateFormat.is24HourFormat(instance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        registerActivityLifecycleCallbacks(this);

        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().build();
        Realm.setDefaultConfiguration(config);
        // With the configuration passed, an unreadable Realm file is deleted and a fresh one used.
        UiUtils.checkRealmAvailable(config);

        NotificationChannels.createNotificationChannels(this);
        ImageLoader.init(this);
        BrazeSetup.initialize(this);
        IntercomManager.initialize(this);
        new NetworkChangeListener(this).register();

        loggedIn = UserSession.getInstance(this).isLoggedIn();
    }

    /**
     * The app screen last resumed, or null when none is alive.
     */
    public AppActivity getCurrentActivity() {
        return currentActivity;
    }

    public AppActivity currentActivity() {
        return currentActivity;
    }

    /**
     * True when a screen starts while no other screen of the app is started (a cold start or a
     * return from the background), unless a restart is already pending.
     */
    public boolean shouldRefreshSession() {
        return startedActivities == 0 && !restartRequired;
    }

    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }

    public void setStartupReady(boolean startupReady) {
        this.startupReady = startupReady;
    }

    public void setSelectingCity(boolean selectingCity) {
        this.selectingCity = selectingCity;
    }

    /**
     * Logs the user out: the session and preferences (the environment is kept), Intercom and the
     * API client's token. With clearDatabase the stored data goes too.
     */
    public void clearUserData(boolean clearDatabase) {
        IntercomManager.logout();
        UserSession.getInstance(this).logout();
        ApiClient.resetInstance();
        loggedIn = false;
        if (clearDatabase) {
            deleteStoredData();
        }
    }

    /**
     * Deletes the stored data. With logOut the user is logged out as well; without it the session
     * stays.
     */
    public void clearData(boolean logOut) {
        if (logOut) {
            clearUserData(false);
        }
        deleteStoredData();
    }

    /**
     * Rebuilds what depends on the environment setting after it changed: the API client and the
     * image loader read their URLs again. clearData drops the data fetched from the old one.
     */
    public void reinitialize(boolean clearData) {
        ApiClient.resetInstance();
        ImageLoader.release();
        if (clearData) {
            deleteStoredData();
        }
        ImageLoader.init(this);
    }

    private static void deleteStoredData() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.deleteAll());
        } finally {
            realm.close();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A restart asked for by setRestartRequired(true) starts again logged out.
        if (restartRequired && activity instanceof StartActivity) {
            restartRequired = false;
            clearUserData(true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        isPaused = false;
        loggedIn = UserSession.getInstance(this).isLoggedIn();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AppActivity) {
            currentActivity = (AppActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        isPaused = startedActivities == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }
}
