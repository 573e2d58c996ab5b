/*
 * Launch screen that decides where the app goes next: MainActivity for a logged-in session and
 * LoggedOutActivity otherwise, passing the "show_account" extra on. onCreate installs the splash
 * screen or a fallback theme, shows an exit dialog if UiUtils.isRealmAvailable is false, starts a
 * config fetch and an avatar prefetch, then posts navigateNext after 200 ms, or 400 ms when logged
 * out. Logged-out launches also read any pending dynamic link and store it as the campaign link.
 * When Play Services resolution is under way, onPlayServicesReady calls navigateNext instead;
 * finish removes the posted runnable so it cannot launch a second time.
 */
package com.lorrora.bruce.app;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.base.EmptyPresenter;
import app.base.PlayServicesActivity;
import app.base.Presenter;
import carousel.AlertDialogBuilder;
import v4.ApiClient;
import app.booking.sync.AppPrefs;
import app.booking.sync.OfflineCheckInManager;
import app.util.ImageLoader;
import app.util.UiUtils;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.Config;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import timber.log.Timber;

public class StartActivity extends PlayServicesActivity {

    private final Handler handler = new Handler();
    /**
     * Kept in a field so finish can remove the same Runnable instance that onCreate posted.
     */
    private final Runnable launchRunnable = this::navigateNext;

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        if (launchRunnable != null) {
            handler.removeCallbacks(launchRunnable);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void onPlayServicesReady() {
        // Same condition as in onCreate, so navigation also happens from here once
        // PlayServicesActivity reports readiness.
        if (isPlayServicesAvailable() || !isResolutionRequested()) {
            navigateNext();
        }
    }

    private void navigateNext() {
        final boolean isLoggedIn = getUserSession().isLoggedIn();
        final Class<?> nextClass = isLoggedIn ? MainActivity.class : LoggedOutActivity.class;
        final Intent intent = new Intent(StartActivity.this, nextClass);
        if (getIntentExtras().getBoolean("show_account")) {
            intent.putExtra("show_account", true);
        }
        startActivity(intent);
        // finish also cancels the delayed launchRunnable, so whichever path navigates first is the
        // only one.
        finish();
        overridePendingTransition(2130771982, 2130771982);
    }

    // Splash icon caching is skipped on API 31 and 32
    public static final boolean useSplashIcon = Build.VERSION.SDK_INT != Build.VERSION_CODES.S
            && Build.VERSION.SDK_INT != Build.VERSION_CODES.S_V2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both installSplashScreen and setTheme have to run before super.onCreate. On API 31 and
        // 32 the splash is not installed and a fixed theme is used instead.
        if (useSplashIcon) {
            SplashScreen.installSplashScreen(this)
                    .setOnExitAnimationListener(StartActivity::cacheSplashIcon);
        } else {
            setTheme(2132017177);
        }
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(2131230857);
        setStatusBarColor2(Color.TRANSPARENT);
        setNavigationBarColor2(Color.TRANSPARENT);
        // When the check fails, only the exit dialog is shown: nothing is fetched or scheduled,
        // and its button finishes the activity.
        if (!UiUtils.isRealmAvailable()) {
            AlertDialogBuilder.showConfirmDialog(this,
                    2131952714,
                    2131952571,
                    this::onExitConfirmed);
            return;
        }
        fetchConfig();
        setupTracking();
        int launchDelay = 200;
        if (!getUserSession().isLoggedIn()) {
            enableLayoutFullscreen();
            launchDelay = 400;
        }
        // If Play Services is unavailable and a resolution was requested, nothing is posted here
        // and navigation waits for onPlayServicesReady.
        if (isPlayServicesAvailable() || !isResolutionRequested()) {
            if (!getUserSession().isLoggedIn()) {
                ((BruceApplication) getApplication()).setStartupReady(true);
                // The Task listeners are registered with this activity as their scope.
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(getIntent())
                        .addOnFailureListener(this, StartActivity::logLinkError)
                        .addOnSuccessListener(this, this::handleDynamicLink);
            } else {
                // Called only for its side of creating the instance; the return value is not used.
                OfflineCheckInManager.getInstance(this);
            }
            handler.postDelayed(launchRunnable, launchDelay);
        }
    }

    private static void logLinkError(Exception e) {
        Timber.w(e, "getDynamicLink::onFailure");
    }

    /**
     * Stores an immutable copy of the splash bitmap, with its config and density, in
     * BruceApplication.splashIcon. A NullPointerException is logged, and remove() runs afterwards
     * either way, so the splash is dismissed even on failure.
     */
    private static void cacheSplashIcon(SplashScreenViewProvider loadedView) {
        try {
            final Drawable loadedDrawable = ((ImageView) loadedView.getIconView()).getDrawable();
            if (loadedDrawable instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable) loadedDrawable).getBitmap();
                final Bitmap.Config config = bitmap.getConfig();
                BruceApplication.splashIcon = new BitmapDrawable(bitmap.copy(config, false));
                BruceApplication.splashIcon.setTargetDensity(bitmap.getDensity());
            }
        } catch (NullPointerException e) {
            Timber.e(e, "Failed to get splash screen icon view");
        }
        loadedView.remove();
    }

    @SuppressLint("InflateParams")
    private void setupTracking() {
        // Only prefetches the session's avatar through ImageLoader.
        final String avatarUrl = getUserSession().getPhotoId();
        ImageLoader.prefetchAvatar(this, avatarUrl);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void fetchConfig() {
        // The result is not stored; a success writes the minimum version into AppPrefs, and a
        // failure only logs a message.
        ApiClient.getInstance(this).fetchConfig()
                .subscribe(this::applyConfig, StartActivity::logConfigError);
    }

    private void applyConfig(Config config) {
        AppPrefs.setMinVersion(this, config.getMinVersion());
    }

    private static void logConfigError(Throwable t) {
        Timber.i("Failed to fetch config");
    }

    private void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        Uri deepLink = null;
        // When the data or its link is null, nothing is stored.
        if (pendingDynamicLinkData != null) {
            deepLink = pendingDynamicLinkData.getLink();
        }
        if (deepLink != null) {
            Timber.d("got dynamic link: %s", deepLink);
            AppPrefs.setCampaignLink(this, deepLink.toString());
        }
    }
}
