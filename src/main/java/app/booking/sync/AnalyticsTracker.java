/*
 * Forwards app events and user properties to an analytics SDK through a lazily created singleton.
 * It also offers two static jobs that need no instance: a one-time install conversion report, and
 * logging of invitation ids from incoming dynamic links. setUserId and updateUserProperties both
 * read the current account from UserSession and push it through the same SDK handle that logEvent
 * and track use.
 */
package app.booking.sync;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.analytics.AnalyticsSdk;

import app.country.EventParams;

import app.tracking.ConversionTracker;

import org.json.JSONObject;

import logging.Logger;

public final class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final AnalyticsSdk braze;

    private AnalyticsTracker(Context context) {
        braze = AnalyticsSdk.init(context, "YOUR_ANALYTICS_TOKEN", true);
        braze.setLoggingEnabled(false);
    }

    // Reports the install conversion only once per installation
    public static void trackConversion(Context context) {
        // The done flag sits in the default shared preferences, which AppPrefs.clearAll wipes, so
        // the first call after such a wipe reports the conversion again.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("conversion_834891709", false)) {
            ConversionTracker.track(context.getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "20.00", true);
            // The flag is written only after track returns, so if track throws nothing is stored
            // and the next call tries again.
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("conversion_834891709", true)
                    .apply();
        }
    }

    public static void trackInvitationLink(Intent data) {
        // The try covers only the synchronous setup; failures of the asynchronous link lookup
        // reach logDynamicLinkFailure through the failure listener.
        try {
            FirebaseDynamicLinks.getInstance().getDynamicLink(data)
                    .addOnSuccessListener(p -> logInvitation(p))
                    .addOnFailureListener(e -> logDynamicLinkFailure(e));
        } catch (Throwable t) {
            Logger.debug(t, "convertInvitation failed");
        }
    }

    public static AnalyticsTracker getInstance(Context context) {
        // The first caller's context builds the instance; later calls ignore their context
        // argument.
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }

        return instance;
    }

    private static void logInvitation(PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData == null) {
            Logger.debug("convertInvitation: no data");
            return;
        }

        final FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(pendingDynamicLinkData);
        // Links without invitation data give a null invite and are skipped without a log line.
        if (invite != null) {
            final String invitationId = invite.getInvitationId();
            Logger.debug("invitationId: %s", invitationId);
        }
    }

    private static void logDynamicLinkFailure(Exception e) {
        Logger.warn(e, "getDynamicLink:onFailure");
    }

    public void flush() {
        braze.flush();
    }

    public void setUserId(Context context) {
        final UserSession settings = UserSession.getInstance(context);
        // String.valueOf turns the stored id into text, so a numeric 1234 is sent as "1234".
        final String userId = String.valueOf(settings.getUserId());
        braze.changeUser(userId);
    }

    public void logEvent(EventParams params) {
        Logger.debug("%s, params::%s", params.getEventName(), params.toJson());
        braze.logEvent(params.getEventName(), params.toJson());
    }

    public void updateUserProperties(final Context context) {
        final UserSession settings = UserSession.getInstance(context);

        final int tier = settings.getSubscriptionTierLevel();
        final int pass = settings.getTierLevelFor(false, false);
        final boolean admission = settings.hasActiveAdmission();
        final boolean unlimited = settings.isUnlimitedNow();

        // Paying means any tier pass, an unlimited plan or an active admission; active means
        // paying but not unlimited. Example: pass 0 with unlimited true gives paying true and
        // active false, so status INACTIVE; pass 2 with unlimited false gives ACTIVE.
        final boolean paying = pass > 0 || unlimited || admission;
        final boolean active = paying && !unlimited;

        // A tier pass label wins over "CREDITS"; with neither it stays null, and JSONObject.put
        // with a null value removes the admission key rather than sending a value.
        String admissionType = null;
        if (pass > 0) {
            admissionType = EventParams.tierLabelForLevel(context, pass);
        } else if (admission) {
            admissionType = "CREDITS";
        }

        final JSONObject properties = new JSONObject();
        // Any exception while building, including one from the upper-casing calls, skips
        // setUserProperties, so the properties are sent all together or not at all.
        try {
            properties.put("braze_id", settings.getUserId());
            properties.put("has_email", settings.hasEmail());
            properties.put("has_phone_number", settings.hasPhone());
            properties.put("country_code", settings.getCountryCode().toUpperCase());
            properties.put("city_code", settings.getCityCode().toUpperCase());
            properties.put("subscription", EventParams.tierLabelForLevel(context, tier));
            properties.put("paying", EventParams.flagValue(paying));
            properties.put("status", active
                    ? "ACTIVE"
                    : "INACTIVE");
            properties.put("admission", admissionType);

            Logger.debug("Registering user properties: %s", properties);
            braze.setUserProperties(properties);
        } catch (Exception e) {
            Logger.error(e, "Failed to set user properties");
        }
    }

    /**
     * The name most screens use for logEvent.
     */
    public void track(EventParams params) {
        logEvent(params);
    }
}
