package api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app details sent with a new session.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The installed version name, or null when the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
