/*
 * Remembers, in its own "class_alerts" preferences file, which class alerts and whether the
 * drop-in info have been seen. The presence of a key means seen, so the stored true is never read,
 * and clearAll makes every alert show again.
 */
package app.booking.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorrora.bruce.api.model.StudioClass;

public class ClassAlertPrefs {
    private static ClassAlertPrefs instance;
    private SharedPreferences prefs;

    private ClassAlertPrefs(Context context) {
        prefs = context.getSharedPreferences("class_alerts", Context.MODE_PRIVATE);
    }

    public static void clearAll(Context context) {
        getInstance(context).prefs.edit().clear().apply();
    }

    /**
     * Created with the first caller's context; later contexts are ignored.
     */
    private static ClassAlertPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ClassAlertPrefs(context);
        }

        return instance;
    }

    @SuppressLint("DefaultLocale")
    private static String buildKey(StudioClass studioClass) {
        // The key is the studio id plus the title's hashCode; for example, studio "42" with a
        // title hashing to 123 gives "42_123". Classes that share a studio and a title therefore
        // share one flag.
        return String.format("%s_%d", studioClass.getStudioId(), studioClass.getTitle().hashCode());
    }

    public static boolean shouldShowClassAlert(Context context, StudioClass studioClass) {
        final ClassAlertPrefs instance = getInstance(context);
        final String key = buildKey(studioClass);
        return !instance.prefs.contains(key);
    }

    public static void markClassAlertSeen(Context context, StudioClass studioClass) {
        final ClassAlertPrefs instance = getInstance(context);
        final String key = buildKey(studioClass);
        instance.prefs.edit().putBoolean(key, true).apply();
    }

    public static boolean shouldShowDropInfo(Context context) {
        final ClassAlertPrefs instance = getInstance(context);
        return !instance.prefs.contains("drop_in_info");
    }

    public static void markDropInfoSeen(Context context) {
        final ClassAlertPrefs instance = getInstance(context);
        instance.prefs.edit().putBoolean("drop_in_info", true).apply();
    }
}
