package theme;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/**
 * Theme switching for screens the launcher can open directly.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * Shows the splash screen for activity, whose manifest theme is the splash theme, then moves
     * it to the theme named by postSplashScreenTheme. Call before super.onCreate.
     */
    public static void applySplashTheme(Activity activity) {
        SplashScreen.installSplashScreen(activity);
    }
}
