package app.tier;

import app.booking.sync.UserSession;
import app.util.DateUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorrora.bruce.BruceApplication;

import java.util.Date;

/**
 * Tier limits, theme support and the identity verification deadline.
 */
public final class TierConstants {

    /**
     * Highest class tier that booking-limited (memberships only) users may book with credits.
     */
    public static final int MAX_BOOKING_LIMIT_TIER = 2;
    /**
     * Highest class tier a trial admission covers.
     */
    public static final int TRIAL_MAX_TIER_LEVEL = 2;
    public static final int trialTierLevel = TRIAL_MAX_TIER_LEVEL;

    /**
     * The system-wide dark theme exists from Android 10.
     */
    public static final boolean SUPPORTS_SYSTEM_THEME = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * When set, the theme follows the system by default.
     */
    public static final boolean darkModeEnabled = SUPPORTS_SYSTEM_THEME;

    /**
     * Days a user who must verify their identity may go on without it, counted from the first
     * time the deadline is asked for.
     */
    public static final int IDENTITY_VERIFICATION_GRACE_DAYS = 14;

    private static final String KEY_VERIFICATION_DEADLINE = "identity_verification_deadline";

    private TierConstants() {
    }

    /**
     * The last day to verify the identity. Set on the first call and kept in the preferences,
     * where AppPrefs.clearAll keeps it at log-out.
     */
    public static Date getLastIdentityVerificationDate(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long deadline = prefs.getLong(KEY_VERIFICATION_DEADLINE, 0L);
        if (deadline == 0L) {
            deadline = DateUtils.addDays(DateUtils.now(), IDENTITY_VERIFICATION_GRACE_DAYS).getTime();
            prefs.edit().putLong(KEY_VERIFICATION_DEADLINE, deadline).apply();
        }
        return new Date(deadline);
    }

    /**
     * True once the verification deadline has passed.
     */
    public static boolean isVerificationRequired(Context context) {
        return DateUtils.now().after(getLastIdentityVerificationDate(context));
    }

    /**
     * A forced prompt is shown only once verification is required.
     */
    public static boolean canShowPrompt(Context context) {
        return isVerificationRequired(context);
    }

    /**
     * No verification prompt is shown to guests or logged-out users.
     */
    public static boolean isPromptSuppressed(Context context) {
        return BruceApplication.guestMode || !UserSession.getInstance(context).isLoggedIn();
    }
}
