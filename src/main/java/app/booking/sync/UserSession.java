/*
 * Keeps the signed-in user's session as one shared instance: access token, user and session ids,
 * the chosen city and a cached copy of the user's profile and membership data, all persisted in
 * one private SharedPreferences file. The constructor restores this state and starts a server
 * refresh. Server responses go through updateUser into UserData.updateFromUser, are written back
 * as a Gson JSON blob, and then reach the registered listeners. Tier queries combine the cached
 * admission tier, the per-day admissions map, the subscription tier and the credit flags to decide
 * which level applies to a class and whether it is locked. Subscription fields mark requests in
 * flight so each kind runs once at a time, and logout cancels them and discards the instance.
 */
package app.booking.sync;

import api.AppInfo;
import app.api.ErrorAwareSubscriber;
import app.base.AppActivity;
import app.format.CurrencyFormatter;
import app.format.DateFormatter;
import app.util.DateHelper;
import app.util.DateUtils;
import app.util.IntercomManager;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import v4.ApiClient;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.AffiliateConfig;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.Subscription;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserLocale;
import com.lorrora.bruce.api.model.UserMembershipInfo;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.ValidateSessionResponse;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.widget.AttentionIndicatorView;
import com.lorrora.bruce.widget.IdentityVerificationView;
import com.lorrora.bruce.widget.filter.SearchFilter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

/**
 * The constructor is private, so instances come only from getInstance; state lives in fields that
 * the getters read and that the update methods change and save.
 */
public final class UserSession {

    /**
     * The same file holds the session keys, the filter, the city keys and the JSON user blob, so
     * logout's clear() removes all of them at once. KEY_USER_DATA reuses the string "user" as a
     * key inside that file.
     */
    private static final String PREFS_NAME = "user";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_FILTER = "filter";

    private static final String KEY_USER_DATA = "user";
    /**
     * The per-field keys below are read only by UserData.loadFromPreferences, as the fallback when
     * no JSON blob is stored under KEY_USER_DATA.
     */
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PHOTO_ID = "photo_id";
    private static final String KEY_EMAIL_CONFIRMED = "email_confirmed";
    private static final String KEY_PHONE_CONFIRMED = "phone_confirmed";
    private static final String KEY_IS_ADMIN = "is_admin";
    private static final String KEY_ADMISSION_TIER_ID = "admission_tier_id";
    private static final String KEY_SUBSCRIPTION_TIER_ID = "subscription_tier_id";
    private static final String KEY_ADMISSION_LAST_ACCESS_DATE = "admission_last_access_date";
    private static final String KEY_TIME_ZONE = "time_zone";
    private static final String KEY_BOOKING_CREDITS = "booking_credits";

    /**
     * Written together by updateCity and read back in the constructor, with fixed defaults when a
     * key is absent.
     */
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_COUNTRY_ID = "country_id";
    private static final String KEY_COUNTRY_CODE = "country_code";

    /**
     * 60,000 ms. refreshIfStale compares the time since lastUserRefresh against this value.
     */
    private static final long REFRESH_TIME_MILLIS = 1000 * 60; // 1 min

    /**
     * Built lazily by getInstance. logout sets it back to null so the next getInstance builds a
     * new session from the cleared storage.
     */
    private static UserSession instance;

    private Context appContext;
    private SharedPreferences prefs;
    private Gson jsonSerializer;

    /**
     * -1 means no session. The constructor treats a stored token without both ids as broken
     * storage and logs out.
     */
    private long userId = -1;
    private long sessionId = -1;
    private String token;
    /**
     * Starts as an empty UserData so getters read defaults instead of hitting null before anything
     * is loaded; loadUserData and logout replace the whole object.
     */
    private UserData userData = new UserData();

    private int cityId;
    private String cityCode;
    private String cityName;
    private int countryId;
    private String countryCode;

    /**
     * Cached by getFilter and setFilter; null means it has not been read from storage yet.
     */
    private SearchFilter filter;

    /**
     * Being a set, one listener registered twice is notified once, and notification order is not
     * defined.
     */
    private final Set<UserSessionListener> listeners = new HashSet<>();
    /**
     * Each of these is non-null only while its request runs. refreshUser, refreshVouchers and
     * validateSession return early while theirs is set, and completion or error resets it to null.
     */
    private rx.Subscription userSubscription;
    private rx.Subscription preferenceSubscription;
    private rx.Subscription voucherSubscription;
    private rx.Subscription localeSetSubscription;
    private rx.Subscription validateSubscription;
    /**
     * Wall-clock millis from UiUtils.getCurrentTimeMillis, stamped by markUserLoaded; 0 until the
     * first successful load.
     */
    private long lastUserRefresh;

    /**
     * Seeded from AppPrefs and set once the server sends an Intercom HMAC. refreshUser passes its
     * negation to setUserFlag.
     */
    private boolean intercomRegistered;
    private boolean userLoaded;
    /**
     * Set after the first updateUser so the device-language check in updateUser runs once per
     * instance.
     */
    private boolean localeChecked;
    /**
     * Used only when BruceApplication.isMockMode is set; otherwise updateCity stores the country
     * trial flag in userData.
     */
    private boolean countryTrialActive;

    private UserSession(Context context) {
        // The singleton holds the application context, so it never keeps a reference to the
        // caller's activity or service.
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        jsonSerializer = new Gson();

        // Load session from storage
        token = prefs.getString(KEY_TOKEN, null);
        // Read before the token check, so it has its stored value even when no one is logged in.
        intercomRegistered = AppPrefs.isIntercomSecureModeSet(appContext);
        if (token != null) {
            sessionId = prefs.getLong(KEY_SESSION_ID, -1);
            userId = prefs.getLong(KEY_ID, -1);
            // logout clears storage, sets instance to null and returns here, so the city fields
            // keep their Java defaults (0 and null). getInstance still stores this object
            // afterwards, now with a null token.
            if (sessionId == -1 || userId == -1) {
                logout();
                return;
            }

            // Restores the cached profile before any server call, so the getters answer right
            // after startup.
            userData = loadUserData();
            // Called only to fill the filter cache from storage.
            getFilter();
            cityId = prefs.getInt(KEY_CITY_ID, 1);
            cityCode = prefs.getString(KEY_CITY_CODE, "STO");
            cityName = prefs.getString(KEY_CITY_NAME, "Stockholm");
            countryId = prefs.getInt(KEY_COUNTRY_ID, 0);
            countryCode = prefs.getString(KEY_COUNTRY_CODE, null);

            // A new process's API client has no token until the stored one is applied.
            ApiClient.getInstance(appContext).setSessionToken(token);
            // Retries without a limit. The answer goes to markUserLoaded and then to the
            // listeners.
            refreshUser(true);
        } else {
            cityId = 1;
            cityCode = "STO";
            cityName = "Stockholm";
            countryId = 0;
            countryCode = null;
        }
    }

    /**
     * Serializes the whole UserData, not just the changed field. apply() writes asynchronously, so
     * a crash right after can lose the change. Every local mutator ends by calling this.
     */
    private void saveUserData() {
        String json = jsonSerializer.toJson(userData);
        prefs.edit().putString(KEY_USER_DATA, json).apply();
    }

    /**
     * Prefers the JSON blob. Without one it builds UserData from the older per-field keys. Any
     * failure while reading or parsing is logged and gives an empty UserData, so the caller never
     * gets null.
     */
    private UserData loadUserData() {
        UserData impl = null;
        try {
            String json = prefs.getString(KEY_USER_DATA, null);
            if (json == null) {
                impl = new UserData();
                impl.loadFromPreferences(prefs);
            } else {
                impl = jsonSerializer.fromJson(json, UserData.class);
            }
        } catch (Exception error) {
            Timber.e(error, "Failed to read local user");
        }
        if (impl == null) {
            Timber.w("Using empty local user");
            impl = new UserData();
        }
        return impl;
    }

    /**
     * Reads the token straight from storage without building the singleton or starting a refresh.
     */
    public static boolean isLoggedInStored(Context context) {
        return getStoredToken(context) != null;
    }

    /**
     * The first call's context only decides the file and the application context; later calls
     * ignore their argument.
     */
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession(context);
        }
        return instance;
    }

    public static String getStoredToken(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, null);
    }

    /**
     * Only the in-memory token counts here; the ids and the server's view are not checked.
     */
    public boolean isLoggedIn() {
        return !(token == null);
    }

    /**
     * A refresh older than 60 s marks the user unloaded. Example: last load at t = 10,000 ms and a
     * call at t = 75,000 ms gives 65,000 > 60,000, so a new request starts unless one is already
     * running. In mock mode it reports loaded at once.
     */
    public void refreshIfStale() {
        if (BruceApplication.isMockMode) {
            userLoaded = true;
            return;
        }
        if (UiUtils.getCurrentTimeMillis() - lastUserRefresh > REFRESH_TIME_MILLIS) {
            userLoaded = false;
        }
        if (!userLoaded && userSubscription == null) {
            refreshUser(true);
        }
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Only updates the three fields and their storage keys; the request client token, cached
     * profile and listeners are left as they are.
     */
    public void saveSession(Session newSession) {
        userId = newSession.getUserId();
        sessionId = newSession.getId();
        token = newSession.getAccessToken();
        prefs.edit()
                .putLong(KEY_ID, userId)
                .putLong(KEY_SESSION_ID, sessionId)
                .putString(KEY_TOKEN, token)
                .apply();
    }

    /**
     * Does nothing without a token or while a check is in flight. With RxTransformers.retryDefault
     * applied, the response handling below runs only for a successful answer.
     */
    public void validateSession() {
        if (token == null || validateSubscription != null) {
            return;
        }
        validateSubscription = ApiClient.getInstance(appContext)
                .validateSession(token)
                .compose(RxTransformers.retryDefault())
                .subscribe(new ErrorAwareSubscriber<ValidateSessionResponse>() {
                    // Left empty, so API errors from the check show nothing to the user.
                    @Override
                    public void onApiError(ApiError error) {
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Cleared before delegating so a later validateSession call can start a
                        // new check.
                        validateSubscription = null;
                        super.onError(error);
                    }

                    @Override
                    public void onNext(ValidateSessionResponse response) {
                        // A valid session needs no action. An invalid one shows a dialog with no
                        // cancel path that leads to an app restart.
                        if (!response.isValid()) {
                            BruceApplication global = BruceApplication.getInstance();
                            AppActivity currentActivity = global.getCurrentActivity();
                            try {
                                new AlertDialogBuilder(currentActivity)
                                        .setTitle(R.string.session_expired_title)
                                        .setMessage(R.string.session_expired_description)
                                        .setPositiveButton(R.string.app_restart_action, (dialog, which) -> {
                                            // The restart marks the app, closes every activity in
                                            // the current task and starts StartActivity from the
                                            // application context. FLAG_ACTIVITY_NEW_TASK is
                                            // required when starting an activity from a
                                            // non-activity context.
                                            global.setRestartRequired(true);
                                            currentActivity.finishAffinity();
                                            Intent intent = new Intent(appContext, StartActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            appContext.startActivity(intent);
                                        })
                                        .setCancelable(false)
                                        .show();
                            } catch (Exception error) {
                                // If building or showing the dialog throws (for example with no
                                // current activity), the restart is only flagged and the task is
                                // closed when an activity exists.
                                global.setRestartRequired(true);
                                if (currentActivity != null) {
                                    currentActivity.finishAffinity();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        validateSubscription = null;
                    }
                });
    }

    public long getUserId() {
        return userId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * Without a stored country code, the code is derived from the city code by
     * City.getCountryCode.
     */
    public String getCountryCode() {
        return countryCode != null ? countryCode : City.getCountryCode(cityCode);
    }

    /**
     * Applies both the credit and trial adjustments of getAdmissionTierId before mapping the id to
     * a level.
     */
    public int getTierLevel() {
        return Tier.levelForId(getAdmissionTierId(true, true));
    }

    public int getTierLevelFor(boolean checkAdmission, boolean checkTrial) {
        return Tier.levelForId(getAdmissionTierId(checkAdmission, checkTrial));
    }

    public int getSubscriptionTierId() {
        return userData.subscriptionTierId;
    }

    public int getSubscriptionTierLevel() {
        return Tier.levelForId(userData.subscriptionTierId);
    }

    /**
     * subscriptionCreatedAt is a compact day int with 0 when unknown; its parsing is left to
     * DateFormatter.parseCompactDate.
     */
    public Date getSubscriptionCreatedAt() {
        return DateFormatter.parseCompactDate(userData.subscriptionCreatedAt, null);
    }

    /**
     * Raw admission level without credit or trial adjustments, compared with the subscription
     * level; the higher one wins.
     */
    public int getMaxTierLevel() {
        return Math.max(getSubscriptionTierLevel(), getTierLevelFor(false, false));
    }

    public boolean hasTier(boolean checkAdmission, boolean checkTrial) {
        return getTierLevelFor(checkAdmission, checkTrial) > 0;
    }

    public boolean hasSubscriptionTier() {
        return userData.subscriptionTierId > 0;
    }

    /**
     * True only when neither an admission tier nor a subscription tier is stored and the
     * company-credit flag is set. companyCredits holds 1 or 0, set from User.hasCompanyCredits
     * during full updates.
     */
    public boolean hasActiveSubscription() {
        return hasNoTier() && userData.companyCredits > 0;
    }

    public boolean hasActiveAdmission() {
        return hasTier(true, true);
    }

    /**
     * Either personal booking credits or the company-credit flag counts.
     */
    public boolean hasCredits() {
        return userData.bookingCredits > 0 || userData.companyCredits > 0;
    }

    /**
     * Both a period and some days must remain; for example 2 periods with 0 days left gives false.
     */
    public boolean hasPausePeriods() {
        return getPausePeriodsRemaining() > 0 && getPauseDaysRemaining() > 0;
    }

    public int getPausePeriodsTotal() {
        return userData.pausePeriodsTotal;
    }

    public int getPausePeriodsRemaining() {
        return userData.pausePeriodsRemaining;
    }

    public int getPauseDaysTotal() {
        return userData.pauseDaysTotal;
    }

    public int getPauseDaysRemaining() {
        return userData.pauseDaysRemaining;
    }

    public String getPausePeriodEnd() {
        return userData.pausePeriodEnd;
    }

    /**
     * nextPausePeriodStart is a compact day int where 0 means none; otherwise it is parsed and
     * compared by day with the current date through DateUtils.isAfterDay.
     */
    public boolean isPausePeriodActive() {
        return userData.nextPausePeriodStart != 0 && DateUtils.isAfterDay(
                DateFormatter.parseCompactDate(userData.nextPausePeriodStart, null),
                new Date(),
                true);
    }

    public String getNextPaymentAmount() {
        return userData.nextPaymentAmount;
    }

    /**
     * True only when an admission is stored for that day and Tier.levelForId maps its tier id to
     * -1. A day with no entry gives false.
     */
    public boolean isTierUnlimitedAt(Date date, String timeZone) {
        Integer admissionTierIdAt = getAdmissionTierIdAt(date, timeZone);
        return admissionTierIdAt != null && admissionTierIdAt == -1;
    }

    /**
     * Chooses a level from the admission on the class's day, the subscription and the raw
     * admission tier. Example: class level 3 and a day admission at level 2: the first check
     * fails; if the class is not today and the subscription level is 3, the result is 3; otherwise
     * the day admission returns 2.
     */
    public int getClassTierLevel(StudioClass studioClass) {
        int classTierLevel = studioClass.getTierLevel();
        Integer admission = getAdmissionTierIdAt(studioClass.getStartTime(), studioClass.getTimeZone());
        // A day admission at or above the class level, or at -1, wins at once and skips every
        // later rule.
        if (admission != null && (admission >= classTierLevel || admission == -1)) {
            return admission;
        }

        int tierLevel = getTierLevelFor(false, false);
        int subscriptionTierLevel = getSubscriptionTierLevel();
        // True only when no admission is stored for the class day and the class starts after the
        // day seven days from now.
        boolean freeUnlimitedAdmission = admission == null
            && DateUtils.isAfterDay(studioClass.getStartTime(),
            DateUtils.addDays(DateUtils.now(), 7), true);
        // Runs even when a lower day admission exists, so for classes on other days a sufficient
        // subscription beats it.
        if (!DateUtils.isToday(studioClass.getStartTime()) && subscriptionTierLevel >= classTierLevel) {
            return subscriptionTierLevel;
        }
        if (admission == null && tierLevel >= classTierLevel && freeUnlimitedAdmission) {
            return tierLevel;
        }
        // Without a day admission, any subscription level of 1 or more applies when the class has
        // a positive dynamic price at that level, even if it is below the class level.
        if (admission == null && subscriptionTierLevel >= 1 && studioClass.getDynamicPrice(subscriptionTierLevel) > 0) {
            return subscriptionTierLevel;
        }
        if (admission != null) {
            return admission;
        }
        return 0;
    }

    /**
     * Uses the per-class value the server sent when the class carries user info; only otherwise is
     * it computed locally.
     */
    public int getUserTierLevel(StudioClass studioClass) {
        if (studioClass.hasUserInfo()) {
            return studioClass.getUserTierLevel();
        } else {
            return computeTierLevel(studioClass);
        }
    }

    /**
     * Operator precedence groups this as (no subscription tier and no raw admission tier) or (user
     * level below class level). Mock mode never locks.
     */
    public boolean isClassLocked(StudioClass studioClass) {
        if (BruceApplication.isMockMode) {
            return false;
        }
        return !hasSubscriptionTier() && !hasTier(false, false)
                || getUserTierLevel(studioClass) < studioClass.getTierLevel();
    }

    public boolean canBookFree() {
        if (BruceApplication.isMockMode) {
            return true;
        }
        // Free booking needs neither a subscription tier nor an adjusted admission tier, so
        // booking credits alone make this false.
        return !hasSubscriptionTier() && !hasTier(true, true);
    }

    /**
     * Starts at level 3 and keeps the class level only under the conditions below. Example: class
     * level 1 with booking credits and no tier or company subscription: the first test is false,
     * so the level stays 3; the second test then returns 1 if the class has price info, otherwise
     * 3.
     */
    private int computeTierLevel(StudioClass studioClass) {
        // Get class tier level
        int classTierLevel = getClassTierLevel(studioClass);

        // Credit-only users below level 3 are shown as level 3
        int tierLevel = 3;
        // && binds tighter than ||, so this reads: class level ≥ 3, or (no credits, or any
        // subscription tier, or any raw admission tier) while there is no company-only
        // subscription.
        if (classTierLevel >= 3
                || (!hasCredits() || hasSubscriptionTier() || hasTier(false, false)) && !hasActiveSubscription()) {
            tierLevel = classTierLevel;
        }

        // Priced classes keep their own level
        if (classTierLevel >= 1 && classTierLevel != tierLevel && studioClass.hasPriceInfo()) {
            tierLevel = classTierLevel;
        }

        return tierLevel;
    }

    /**
     * Raw values only; with checkAdmission false, getAdmissionTierId does not call
     * hasActiveSubscription, so there is no call loop.
     */
    private boolean hasNoTier() {
        return getAdmissionTierId(false, false) == 0 && userData.subscriptionTierId == 0;
    }

    /**
     * With checkAdmission: paid credits give 4; credits that are all free give 2 only when
     * checkTrial is set and otherwise fall through; no credits with a company-only subscription
     * gives 4. Everything else returns the stored admission tier id, which is 0 when there is
     * none.
     */
    public int getAdmissionTierId(boolean checkAdmission, boolean checkTrial) {
        if (checkAdmission) {
            if (hasCredits()) {
                if (!areBookingCreditsFreeOnly()) {
                    return 4;
                }
                if (checkTrial) {
                    return 2;
                }
            } else if (hasActiveSubscription()) {
                return 4;
            }
        }
        return userData.admissionTierId;
    }

    /**
     * Persisted as JSON. Gson writes null as "null", which getFilter reads back as null and
     * replaces with the default filter.
     */
    public void setFilter(SearchFilter filter) {
        this.filter = filter;
        prefs.edit().putString(KEY_FILTER, jsonSerializer.toJson(filter)).apply();
    }

    public String getParakeyEmail() {
        return userData.parakeyEmail;
    }

    public String getParakeyPassword() {
        return userData.parakeyPassword;
    }

    /**
     * Stored only in the JSON user blob. updateFromUser later replaces the email with the server's
     * value but keeps the password.
     */
    public void updateParakeyCredentials(String email, String password) {
        userData.parakeyEmail = email;
        userData.parakeyPassword = password;
        saveUserData();
    }

    public int getBookingCredits() {
        return userData.bookingCredits;
    }

    /**
     * Skips the storage write when the value is unchanged; listeners are not notified either way.
     */
    public void setBookingCredits(int credits) {
        if (credits != userData.bookingCredits) {
            userData.bookingCredits = credits;
            saveUserData();
        }
    }

    /**
     * Returns a zero-filled placeholder when no membership info has arrived, so callers never
     * receive null.
     */
    public AffiliateStatus getAffiliateStatus() {
        return userData.affiliateStatus == null
                ? new AffiliateStatus(null, 0, null, 0)
                : userData.affiliateStatus;
    }

    public boolean isEmailConfirmed() {
        return userData.emailConfirmed;
    }

    public boolean isPhoneConfirmed() {
        return userData.phoneConfirmed;
    }

    public int getStrikeCount() {
        return userData.strikeCount;
    }

    public boolean isBlocked() {
        return userData.blocked;
    }

    /**
     * A compact day int; 0 means the membership has no cancellation day.
     */
    public int getMembershipCancelledAtDay() {
        return userData.membershipCancelledAtDay == null ? 0 : userData.membershipCancelledAtDay;
    }

    /**
     * Clears only memory, not storage, and then asks the server; the full update that follows sets
     * the value again from membership info and saves it.
     */
    public void clearMembershipCancelledAt() {
        userData.membershipCancelledAtDay = null;
        refreshUser(true);
    }

    /**
     * Mock mode marks the user loaded without a request. Otherwise only one request runs at a
     * time, and RxTransformers.retryWithLimit gets -1 when retry is allowed and 1 when it is not.
     */
    public void refreshUser(final boolean allowRetry) {
        if (BruceApplication.isMockMode) {
            userLoaded = true;
            return;
        }
        if (userSubscription == null) {
            userSubscription = ApiClient.getInstance(appContext)
                    .setUserFlag(userId, !intercomRegistered)
                    .compose(RxTransformers.retryWithLimit(allowRetry ? -1 : 1))
                    .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                        @Override
                        public void onNext(BaseResponse<User> response) {
                            // Always a full update, so credits, admin flag, payment method and
                            // membership data are replaced, then the load time is stamped.
                            markUserLoaded(response.data);
                        }

                        @Override
                        public void onCompleted() {
                            userSubscription = null;
                        }

                        @Override
                        public void onError(Throwable error) {
                            // An error only clears the guard; userLoaded stays as it was, so
                            // refreshIfStale starts a new request on its next call.
                            userSubscription = null;
                        }
                    });
        }
    }

    /**
     * Keeps the creation date of the first available voucher and the first accepted voucher. Empty
     * or null lists do not clear values from an earlier emission.
     */
    public void refreshVouchers() {
        if (voucherSubscription != null) {
            return;
        }
        voucherSubscription = ApiClient.getInstance(appContext)
                .fetchBookingVoucherSplit(userId)
                .compose(RxTransformers.retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<Pair<List<BookingVoucher>, List<BookingVoucher>>>() {
                    // Per-request state held in the subscriber, collected across onNext calls and
                    // applied once in onCompleted.
                    private Date lastCreatedAt = null;
                    private BookingVoucher lastBooking = null;

                    @Override
                    public void onNext(Pair<List<BookingVoucher>, List<BookingVoucher>> result) {
                        List<BookingVoucher> available = result.first;
                        List<BookingVoucher> accepted = result.second;
                        if (available != null && !available.isEmpty()) {
                            lastCreatedAt = available.get(0).getCreatedAt();
                        }
                        if (accepted != null && !accepted.isEmpty()) {
                            lastBooking = accepted.get(0);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Applied only on completion; an error drops the collected values and
                        // keeps the stored ones.
                        updateLastBookingVoucher(lastCreatedAt, lastBooking);
                        voucherSubscription = null;
                    }

                    @Override
                    public void onError(Throwable error) {
                        voucherSubscription = null;
                    }
                });
    }

    /**
     * Looks for the device language among enabled, not deleted locales in Realm. If it is found,
     * the locale id is sent to the server. If not, the list is fetched once, stored, and the
     * lookup runs again.
     */
    private void refreshLocale(final boolean allowWebCheck) {
        String language = UiUtils.getLanguage2();

        // First check if we know it's supported
        Realm lookupRealm = Realm.getDefaultInstance();
        UserLocale locale = lookupRealm
                .where(UserLocale.class)
                .equalTo("key", language)
                .equalTo("enabled", true)
                .equalTo("deleted", false)
                .findFirst();
        if (locale != null) {
            // Copied out of Realm so the object can still be read after the instance is closed
            // below.
            locale = lookupRealm.copyFromRealm(locale);
        }
        lookupRealm.close();

        if (locale == null) {
            // The retry after storing passes false, so a language the server does not offer ends
            // the chain after one fetch instead of looping.
            if (allowWebCheck) {
                ErrorAwareSubscriber<BaseResponse<List<UserLocale>>> fetchSubscriber = new ErrorAwareSubscriber<BaseResponse<List<UserLocale>>>() {
                    @Override
                    public void onNext(final BaseResponse<List<UserLocale>> response) {
                        Realm localeRealm = Realm.getDefaultInstance();
                        // Stores the fetched list asynchronously, inserting new rows or updating
                        // existing ones; each callback closes the Realm instance that started the
                        // transaction.
                        localeRealm.executeTransactionAsync(realm -> realm.copyToRealmOrUpdate(response.data),
                                () -> {
                                    localeRealm.close();
                                    // Try again
                                    refreshLocale(false);
                                },
                                storeError -> {
                                    localeRealm.close();
                                    Timber.e(storeError, "Failed to store locales");
                                }
                        );
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error, "Failed to get locales");
                    }
                };
                // The fetch and the later update share this field, so logout can cancel only the
                // request that started last.
                localeSetSubscription = ApiClient.getInstance(appContext)
                        .fetchUserLocales()
                        .subscribe(fetchSubscriber);
            }
            return;
        }

        Timber.d("Updating locale to %s", locale.getKey());
        ErrorAwareSubscriber<BaseResponse<User>> setSubscriber = new ErrorAwareSubscriber<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> response) {
                Timber.d("Locale set");
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Failed to set user locale");
            }
        };
        localeSetSubscription = ApiClient.getInstance(appContext)
                .updateUserLocale(getUserId(), locale.getId())
                .subscribe(setSubscriber);
    }

    /**
     * Saves the new value locally before the request so reads reflect it at once. Any earlier
     * preference request is cancelled, and the server's answer then runs a full update through
     * markUserLoaded.
     */
    public void setSocialEnabled(boolean value) {
        userData.social = value;
        saveUserData();

        RxTransformers.unsubscribeAll(preferenceSubscription);
        preferenceSubscription = ApiClient.getInstance(appContext)
                .updateUserSocial(userId, value)
                .compose(RxTransformers.retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> response) {
                        markUserLoaded(response.data);
                    }

                    @Override
                    public void onCompleted() {
                        preferenceSubscription = null;
                    }
                });
    }

    public void addListener(UserSessionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserSessionListener listener) {
        listeners.remove(listener);
    }

    /**
     * A partial update outside the login flow: sections the User leaves null keep their cached
     * values.
     */
    public void updateUser(User user) {
        updateUser(user, false);
    }

    /**
     * These fields are not touched by updateFromUser, so they survive later server refreshes until
     * set again here.
     */
    public void updateAffiliate(String referralCode,
                                boolean eligibleForDiscount,
                                String affiliateAmount,
                                String affiliateOriginalAmount,
                                String affiliateCurrency,
                                String campaignExpirationDate) {
        userData.affiliateReferralCode = referralCode;
        userData.affiliateEligibleForDiscount = eligibleForDiscount;
        userData.affiliateAmount = affiliateAmount;
        userData.affiliateOriginalAmount = affiliateOriginalAmount;
        userData.affiliateCurrency = affiliateCurrency;
        userData.affiliateCampaignExpirationDate = campaignExpirationDate;
        saveUserData();
    }

    /**
     * Writes the city keys to storage. userData.countryTrialActive is changed only in memory and
     * reaches storage with the next saveUserData. A null country code can be stored;
     * getCountryCode then falls back to the city code.
     */
    public void updateCity(City city) {
        cityId = city.getId();
        cityCode = city.getCode();
        cityName = city.getName();
        countryId = city.getCountryId();
        countryCode = city.getCountryCode();
        if (city.getCountry() != null) {
            boolean countryTrialActive = city.getCountry().isTrialActive();
            if (BruceApplication.isMockMode) {
                this.countryTrialActive = countryTrialActive;
            } else {
                userData.countryTrialActive = countryTrialActive;
            }
        }

        prefs.edit()
                .putInt(KEY_CITY_ID, cityId)
                .putString(KEY_CITY_CODE, cityCode)
                .putString(KEY_CITY_NAME, cityName)
                .putInt(KEY_COUNTRY_ID, countryId)
                .putString(KEY_COUNTRY_CODE, countryCode)
                .apply();
    }

    /**
     * Sets both the admission and the subscription tier to the new id, saves, and notifies
     * listeners before the server confirms. The refresh and voucher reload then replace this guess
     * with server data.
     */
    public void updateSubscription(Subscription subscription) {
        int tierId = subscription.getTierId();
        userData.admissionTierId = tierId;
        userData.subscriptionTierId = tierId;
        saveUserData();
        for (UserSessionListener listener : listeners) {
            listener.onUserChanged();
        }
        refreshUser(true);
        refreshVouchers();
    }

    /**
     * Stores the start day of the earliest admission in nextPausePeriodStart, or 0 when the list
     * is null or empty or the user is unlimited today.
     */
    public void updateAdmissions(List<Admission> admissions) {
        Admission nextAdmission = null;

        // Extract next admission
        if (admissions != null && !admissions.isEmpty()) {
            // Sorts the caller's list in place using Admission's natural order, so the caller sees
            // the reordered list.
            Collections.sort(admissions);
            nextAdmission = admissions.get(0);
        }

        if (nextAdmission != null && !isUnlimitedNow()) {
            userData.nextPausePeriodStart = nextAdmission.getStartDay();
        } else {
            userData.nextPausePeriodStart = 0;
        }

        saveUserData();
    }

    /**
     * A non-null phone is marked confirmed, and null both clears it and marks it unconfirmed,
     * which makes needsVerification true.
     */
    public void updatePhone(String phone) {
        userData.phone = phone;
        userData.phoneConfirmed = phone != null;
        saveUserData();
    }

    /**
     * Example: 0 credits gives bookingCreditsFreeOnly false whatever the server says, so
     * getAdmissionTierId never sees free-only credits with an empty balance.
     */
    public void updateBookingCredits(User user) {
        userData.bookingCredits = user.getBookingCreditsAmount().first;
        userData.bookingCreditsFreeOnly = userData.bookingCredits > 0
                && user.areBookingCreditsFreeOnly();
        saveUserData();
    }

    /**
     * Saves and notifies only on a real change. Example: stored date null and new date set counts
     * as changed; both null and both bookings with id 5 is unchanged, so it returns without
     * writing.
     */
    public void updateLastBookingVoucher(Date createdAt, BookingVoucher acceptedBooking) {
        Date oldDate = userData.lastBookingVoucherCreationDate;
        BookingVoucher oldBooking = userData.acceptedBookingVoucher;
        // With both dates non-null they are compared with equals. Otherwise a change means exactly
        // one of them is non-null, since both null gives false.
        boolean changed = !(createdAt != null && oldDate != null)
                ? createdAt != null || oldDate != null
                : !createdAt.equals(oldDate);
        if (!changed) {
            changed = acceptedBooking == null
                    ? oldBooking != null
                    : oldBooking == null || acceptedBooking.getId() != oldBooking.getId();
        }
        if (!changed) {
            return;
        }
        userData.lastBookingVoucherCreationDate = createdAt;
        userData.acceptedBookingVoucher = acceptedBooking;
        saveUserData();
        for (UserSessionListener listener : listeners) {
            // Voucher changes are announced through onLocaleChanged; onUserChanged is not called
            // here.
            listener.onLocaleChanged();
        }
    }

    /**
     * Cancels a running user request and clears the guard so the next refreshUser starts at once.
     */
    public void cancelUserSubscription() {
        RxTransformers.unsubscribeAll(userSubscription);
        this.userSubscription = null;
    }

    /**
     * True when any check fails. A fresh UserData has both confirmations true but no photo id, so
     * it already needs verification through the photo check.
     */
    public boolean needsVerification() {
        return (!hasIdentityVerification() && isIdentityVerificationRequired())
                || !isPhotoValidOrUnknown()
                || !isPhoneConfirmed()
                || !isEmailConfirmed();
    }

    public boolean areBookingCreditsFreeOnly() {
        return userData.bookingCreditsFreeOnly;
    }

    public boolean hasMembershipCancelledAt() {
        return userData.membershipCancelledAtDay != null;
    }

    public String getEmail() {
        return userData.email;
    }

    public String getPhone() {
        return userData.phone;
    }

    public String getPhotoId() {
        return userData.photoId;
    }

    public String getLastAccessDate() {
        return userData.lastAccessDate;
    }

    public String getCurrency() {
        return userData.currency;
    }

    public String getNationalIdentity() {
        return userData.nationalIdentity;
    }

    public String getIdentityVerification() {
        return userData.identityVerification;
    }

    public boolean hasParakeyEmail() {
        return getParakeyEmail() != null;
    }

    public boolean hasEmail() {
        return !TextUtils.isEmpty(userData.email);
    }

    public boolean hasPhone() {
        return !TextUtils.isEmpty(userData.phone);
    }

    public String getTimeZone() {
        return userData.timeZone;
    }

    public String getCompanyName() {
        return userData.companyName;
    }

    public boolean hasCompanyName() {
        return userData.companyName != null;
    }

    public Date getLastBookingVoucherDate() {
        return userData.lastBookingVoucherCreationDate;
    }

    public BookingVoucher getBookingVoucher() {
        return userData.acceptedBookingVoucher;
    }

    public void clearPhotoValid() {
        userData.photoValid = false;
        saveUserData();
    }

    /**
     * null means the server reported that the user never chose a social setting.
     */
    public boolean hasSocialStatus() {
        return userData.social != null;
    }

    /**
     * Admins see preview studios and their classes unless they hid them in the settings.
     */
    public boolean includesHiddenStudios() {
        // AppPrefs.isHidePreviewStudios holds the settings choice; for users who are not admins it
        // is never read.
        return isAdmin() && !AppPrefs.isHidePreviewStudios(appContext);
    }

    public boolean isAdmin() {
        return userData.admin;
    }

    /**
     * A null social setting reads as false here.
     */
    public boolean getSocialOrFalse() {
        return Boolean.TRUE.equals(userData.social);
    }

    public boolean isAffiliateEligibleForDiscount() {
        return userData.affiliateEligibleForDiscount;
    }

    /**
     * A photo id is required; with one present, an unknown validity (null) counts as valid and
     * only an explicit false fails.
     */
    public boolean isPhotoValidOrUnknown() {
        return userData.photoId != null && (userData.photoValid == null || userData.photoValid);
    }

    public String getFirstName() {
        return userData.firstName;
    }

    /**
     * Plain string concatenation, so a null name (possible after loadFromPreferences) appears as
     * the text "null".
     */
    public String getFullName() {
        return userData.firstName + " " + userData.lastName;
    }

    /**
     * Reports whether the server gave any validity value, not the value itself; isPhotoMarkedValid
     * returns the value.
     */
    public Boolean isPhotoValid() {
        return userData.photoValid != null;
    }

    public boolean isPhotoMarkedValid() {
        return isPhotoValid() ? userData.photoValid : false;
    }

    /**
     * A default made here is cached but not written to storage until setFilter runs.
     */
    public SearchFilter getFilter() {
        // Loaded lazily once and cached. Unreadable JSON falls back to a default filter.
        if (filter == null) {
            try {
                String json = prefs.getString(KEY_FILTER, null);
                if (json != null) {
                    filter = jsonSerializer.fromJson(json, SearchFilter.class);
                }
            } catch (Exception error) {
                Timber.e(error, "Failed to read filter");
            }
        }
        if (filter == null) {
            filter = SearchFilter.createDefault();
        }
        return filter;
    }

    /**
     * With remember-filter off, the cache is replaced by a fresh default, so a later getFilter
     * returns this default and not the stored filter.
     */
    public SearchFilter getFilterOrDefault() {
        if (AppPrefs.isRememberFilter(appContext)) {
            return getFilter();
        }
        filter = SearchFilter.createDefault();
        return filter;
    }

    public boolean isCurrentAdmissionTrial() {
        return userData.admissionTrial;
    }

    public boolean isCountryTrialActive() {
        // Precedence reads as: stored flag, or (mock mode and the in-memory flag set by
        // updateCity).
        return userData.countryTrialActive || BruceApplication.isMockMode && countryTrialActive;
    }

    public boolean isTrialEligible() {
        return (userData.eligibleForTrial && userData.countryTrialActive) || BruceApplication.isMockMode && countryTrialActive;
    }

    /**
     * Checks the admission stored for today's start in the time zone DateHelper currently uses.
     */
    public boolean isUnlimitedNow() {
        return isTierUnlimitedAt(DateHelper.startOfToday(), DateHelper.getTimeZoneId());
    }

    /**
     * Looks up the compact day int of the date in that time zone and returns Tier.levelForId of
     * the stored tier id, or null when that day has no entry.
     */
    private Integer getAdmissionTierIdAt(Date date, String timeZone) {
        int dateInt = DateFormatter.toCompactDateInt(date, timeZone);
        Integer admission = userData.admissionTiers.get(dateInt);
        return admission == null ? null : Tier.levelForId(admission);
    }

    public PaymentMethod getDefaultPaymentMethod() {
        return userData.defaultPaymentMethod;
    }

    public String getAffiliateReferralCode() {
        return userData.affiliateReferralCode;
    }

    public String getAffiliateAmount() {
        return userData.affiliateAmount;
    }

    public String getAffiliateOriginalAmount() {
        return userData.affiliateOriginalAmount;
    }

    public String getAffiliateCurrency() {
        return userData.affiliateCurrency;
    }

    public String getAffiliateCampaignExpiration() {
        return userData.affiliateCampaignExpirationDate;
    }

    public String getDeviceModel() {
        return AppInfo.getModel();
    }

    public String getAppVersion() {
        return AppInfo.getVersion(appContext);
    }

    public boolean isIdentityVerificationRequired() {
        if (BruceApplication.isMockMode) {
            return false;
        }
        // Verification counts as required when IdentityVerificationView.AuthProvider has a
        // provider for the country id; mock mode never requires it.
        return IdentityVerificationView.AuthProvider.Companion.forTier(getCountryId()) != null;
    }

    public boolean hasIdentityVerification() {
        return userData.identityVerification != null;
    }

    /**
     * With a raw admission tier, the text follows pause, subscription and last-access state, and
     * the level is the raw tier id. Without one, it follows unlimited-today, company-only or plain
     * membership state. Example: a tier, no pause, no subscription tier and no last access date
     * gives the papers text at HIGH with the tier id as level.
     */
    public AttentionStatus getAttentionStatus() {
        int level = 0;
        String text;
        AttentionIndicatorView.Level indicator = AttentionIndicatorView.Level.NONE;

        if (hasTier(false, false)) {
            if (isPausePeriodActive()) {
                text = appContext.getString(R.string.attention_default_paused);
            } else if (hasSubscriptionTier()){
                text = appContext.getString(R.string.attention_default_unlimited);
            } else {
                String travelLastAccess = getLastAccessDate();
                if (travelLastAccess == null) {
                    text = appContext.getString(R.string.attention_default_papers);
                    indicator = AttentionIndicatorView.Level.HIGH;
                } else {
                    // Chooses between two access texts: one when no subscription tier id is stored
                    // (0), the other otherwise; both insert the last access date.
                    int opt = getSubscriptionTierId();
                    text = appContext.getString(opt == 0
                            ? R.string.attention_default_opt_access
                            : R.string.attention_default_access, travelLastAccess);
                    indicator = AttentionIndicatorView.Level.MEDIUM;
                }
            }
            level = getAdmissionTierId(false, false);
        } else {
            if (isUnlimitedNow()) {
                text = appContext.getString(R.string.attention_default_unlimited_packet);
                level = getSubscriptionTierId();
                indicator = AttentionIndicatorView.Level.MEDIUM;
            } else if (hasActiveSubscription()){
                text = appContext.getString(R.string.attention_default_company);
            } else {
                text = appContext.getString(R.string.attention_default_membership);
                if (!hasCredits()) {
                    indicator = AttentionIndicatorView.Level.HIGH;
                }
            }
        }

        // A company name, when present, is appended in parentheses to whichever text was chosen.
        if (hasCompanyName()) {
            String attentionName = text + " (" + getCompanyName() + ")";
            text = attentionName;
        }

        return new AttentionStatus(level, text, indicator);
    }

    // ------------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------------

    public interface UserSessionListener {
        /**
         * Fired by updateLastBookingVoucher and setBookingVoucher when voucher data changes.
         */
        void onLocaleChanged();
        /**
         * Fired at the end of updateUser and right after updateSubscription changes tiers locally.
         */
        void onUserChanged();
    }

    /**
     * Immutable values built in UserData.updateFromUser; the SerializedName keys name its fields
     * inside the stored JSON blob.
     */
    public static final class AffiliateStatus {

        @SerializedName("discount_amount")
        public final String discountAmount;
        @SerializedName("discount_percentage")
        public final int discountPercentage;
        @SerializedName("next_payment_amount")
        public final String nextPaymentAmount;
        @SerializedName("affiliate_campaign_valid_days")
        public final int affiliateCampaignValidDays;

        public AffiliateStatus(String discountAmount, int discountPercentage, String nextPaymentAmount, int affiliateCampaignValidDays) {
            this.discountAmount = discountAmount;
            this.discountPercentage = discountPercentage;
            this.nextPaymentAmount = nextPaymentAmount;
            this.affiliateCampaignValidDays = affiliateCampaignValidDays;
        }
    }

    /**
     * Result of getAttentionStatus: a tier level (0 when none applies), the text to show and the
     * indicator level.
     */
    public static final class AttentionStatus {
        public final int level;
        public final String text;
        public final AttentionIndicatorView.Level indicator;

        public AttentionStatus(int level,
                               String text,
                               AttentionIndicatorView.Level indicator) {
            this.level = level;
            this.text = text;
            this.indicator = indicator;
        }
    }

    /**
     * The only place userLoaded and lastUserRefresh are set outside mock mode, which ties
     * refreshIfStale's 60 s window to successful full loads.
     */
    private void markUserLoaded(User user) {
        updateUser(user, true);
        userLoaded = true;
        lastUserRefresh = UiUtils.getCurrentTimeMillis();
    }

    public void clearBookingVoucher() {
        setBookingVoucher(null);
    }

    /**
     * Null clears the voucher; either way the change is saved and listeners get onLocaleChanged
     * without comparing with the old value.
     */
    public void setBookingVoucher(BookingVoucher voucher) {
        userData.acceptedBookingVoucher = voucher;
        saveUserData();
        for (UserSessionListener listener : listeners) {
            listener.onLocaleChanged();
        }
    }

    /**
     * sessionId, the city fields and the listeners are not reset, but the instance is dropped, so
     * the next getInstance rebuilds from empty storage. A caller still holding this object sees a
     * null token.
     */
    public void logout() {
        prefs.edit().clear().apply();
        AppPrefs.clearAll(appContext);
        userId = -1;
        token = null;
        userData = new UserData();
        // Cancels every request still in flight so no late response writes into storage after the
        // clear.
        RxTransformers.unsubscribeAll(userSubscription, preferenceSubscription, voucherSubscription, localeSetSubscription, validateSubscription);
        instance = null;
    }

    public void updateUser(User user, boolean fullUpdate) {
        updateUser(user, fullUpdate, false);
    }

    /**
     * Runs in order: apply and save the data, check the language once, register the Intercom hash,
     * handle a city change, update analytics, notify listeners. logInFlow suppresses the restart
     * after a city change and sets the analytics user id.
     */
    public void updateUser(User user, boolean fullUpdate, boolean logInFlow) {
        userData.updateFromUser(user, fullUpdate);
        saveUserData();

        // Update language
        if (!localeChecked) {
            String currentLanguage = UiUtils.getLanguage2();
            String newLanguage = user.getLocale() != null ? user.getLocale().getKey() : null;
            // A user with no server locale gives null here, which never equals the device
            // language, so refreshLocale pushes the device language.
            if (!currentLanguage.equals(newLanguage)) {
                refreshLocale(true);
            }
            localeChecked = true;
        }

        if (user.hasIntercomHmac()) {
            IntercomManager.setUserHash(appContext, user.getIntercomHmac());
            intercomRegistered = true;
        }

        // Restart on City change
        if (user.getCityId() != cityId) {
            // A previous cityId of 0 means no city was known yet, so filling it in is not treated
            // as a change that needs a restart.
            boolean cityChanged = cityId != 0;

            updateCity(user.getCity());
            if (cityChanged && !logInFlow) {
                BruceApplication global = BruceApplication.getInstance();
                Activity currentActivity = global.getCurrentActivity();

                try {
                    // Closes the task and relaunches StartActivity so every screen reloads for the
                    // new city. Any failure, such as no current activity, is logged and the app
                    // keeps running.
                    global.setRestartRequired(false);
                    currentActivity.finishAffinity();

                    Intent intent = new Intent(appContext, StartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } catch (Exception e) {
                    Timber.e("Failed to restart MainActivity on city change");
                }
            }
        } else if (countryId == 0 || countryCode == null) {
            // Country data missing
            updateCity(user.getCity());
        }

        if (logInFlow) {
            AnalyticsTracker.getInstance(appContext).setUserId(appContext);
        }
        if (fullUpdate) {
            AnalyticsTracker.getInstance(appContext).updateUserProperties(appContext);
        }

        for (UserSessionListener listener : listeners) {
            listener.onUserChanged();
        }
    }

    /**
     * Stored as one Gson JSON blob, so the SerializedName values are the stored keys. The lint
     * suppression covers the HashMap with Integer keys. The non-null field initializers are the
     * defaults for a user that has never been loaded.
     */
    @SuppressLint("UseSparseArrays")
    private static final class UserData {

        @SerializedName("first_name")
        private String firstName = "";

        @SerializedName("last_name")
        private String lastName = "";

        @SerializedName("email")
        private String email;

        @SerializedName("phone")
        private String phone;

        @SerializedName("photo_id")
        private String photoId;

        @SerializedName("photo_valid")
        private Boolean photoValid;

        @SerializedName("company_name")
        private String companyName;

        @SerializedName("email_confirmed")
        private boolean emailConfirmed = true;

        @SerializedName("phone_confirmed")
        private boolean phoneConfirmed = true;

        @SerializedName("national_identity")
        private String nationalIdentity;

        @SerializedName("identity_verification")
        private String identityVerification;

        @SerializedName("is_admin")
        private boolean admin;

        @SerializedName("currency")
        private String currency;

        @SerializedName("current_admission_tier_id")
        private int admissionTierId;

        @SerializedName("current_admission_is_trial")
        private boolean admissionTrial;

        /**
         * Key is the compact day int of each admission, value is its tier id or -1 when the
         * admission has no tier id. updateFromUser replaces the map as a whole.
         */
        @SerializedName("current_admissions")
        private Map<Integer, Integer> admissionTiers = new HashMap<>();

        /**
         * Largest key of admissionTiers, or 0 when the map is empty; read by requiresPreloadPass.
         */
        @SerializedName("current_admissions_last_date")
        private int admissionTiersLastDate = 0;

        @SerializedName("current_subscription_tier_id")
        private int subscriptionTierId;

        @SerializedName("current_subscription_created_at")
        private int subscriptionCreatedAt;

        @SerializedName("admission_last_access_date")
        private String lastAccessDate;

        @SerializedName("membership_cancelled_at_day")
        private Integer membershipCancelledAtDay;

        @SerializedName("pause_periods_total")
        private int pausePeriodsTotal;

        @SerializedName("pause_periods_remaining")
        private int pausePeriodsRemaining;

        @SerializedName("pause_days_total")
        private int pauseDaysTotal;

        @SerializedName("pause_days_remaining")
        private int pauseDaysRemaining;

        @SerializedName("pause_period_end")
        private String pausePeriodEnd;

        UserData() {
            // Empty
        }

        /**
         * Compact day int written only by updateAdmissions; 0 means no pause start is known.
         */
        @SerializedName("next_pause_period_start")
        private int nextPausePeriodStart;

        @SerializedName("affiliate_referral_code")
        private String affiliateReferralCode;

        @SerializedName("affiliate_eligible_for_discount")
        private boolean affiliateEligibleForDiscount;

        @SerializedName("affiliate_amount")
        private String affiliateAmount;

        @SerializedName("affiliate_original_amount")
        private String affiliateOriginalAmount;

        @SerializedName("affiliate_currency")
        private String affiliateCurrency;

        @SerializedName("affiliate_campaign_expiration_date")
        private String affiliateCampaignExpirationDate;

        @SerializedName("next_payment_amount")
        private String nextPaymentAmount;

        @SerializedName("eligible_for_trial")
        private boolean eligibleForTrial;

        @SerializedName("country_trial_active")
        private boolean countryTrialActive;

        @SerializedName("affiliate_status")
        private AffiliateStatus affiliateStatus;

        @SerializedName("time_zone")
        private String timeZone;

        @SerializedName("booking_credits")
        private int bookingCredits;

        @SerializedName("booking_credits_free_only")
        private boolean bookingCreditsFreeOnly;

        /**
         * 1 when the server reports company credits and 0 otherwise, so only the comparison with 0
         * matters.
         */
        @SerializedName("company_credits")
        private int companyCredits;

        @SerializedName("social")
        private Boolean social;

        @SerializedName("locale_id")
        private Long localeId;

        @SerializedName("parakey_email")
        private String parakeyEmail;

        @SerializedName("parakey_password")
        private String parakeyPassword;

        @SerializedName("default_payment_method")
        private PaymentMethod defaultPaymentMethod;

        @SerializedName("strike_count")
        private int strikeCount;

        @SerializedName("blocked")
        private boolean blocked;

        @SerializedName("accepted_booking_voucher")
        private BookingVoucher acceptedBookingVoucher;

        @SerializedName("last_booking_voucher_creation_date")
        private Date lastBookingVoucherCreationDate;

        /**
         * Fields without a per-field key keep their defaults. Missing confirmation flags read as
         * false here, whereas a new UserData starts them as true.
         */
        void loadFromPreferences(SharedPreferences prefs) {
            firstName = prefs.getString(KEY_FIRST_NAME, null);
            lastName = prefs.getString(KEY_LAST_NAME, null);
            email = prefs.getString(KEY_EMAIL, null);
            phone = prefs.getString(KEY_PHONE, null);
            photoId = prefs.getString(KEY_PHOTO_ID, null);
            emailConfirmed = prefs.getBoolean(KEY_EMAIL_CONFIRMED, false);
            phoneConfirmed = prefs.getBoolean(KEY_PHONE_CONFIRMED, false);
            admin = prefs.getBoolean(KEY_IS_ADMIN, false);
            admissionTierId = prefs.getInt(KEY_ADMISSION_TIER_ID, 0);
            subscriptionTierId = prefs.getInt(KEY_SUBSCRIPTION_TIER_ID, 0);
            lastAccessDate = prefs.getString(KEY_ADMISSION_LAST_ACCESS_DATE, null);
            timeZone = prefs.getString(KEY_TIME_ZONE, null);
            bookingCredits = prefs.getInt(KEY_BOOKING_CREDITS, 0);
        }

        /**
         * Profile fields are always replaced. Credits, admin flag and payment method change only
         * on a full update. Each membership section changes when its part is present or on a full
         * update, and a full update with a missing part resets it to 0 or null.
         */
        void updateFromUser(User user, boolean fullUpdate) {
            firstName = user.getFirstName();
            lastName = user.getLastName();
            email = user.getEmail();
            phone = user.getPhone();
            photoId = user.getPhotoId();
            photoValid = user.isPhotoValid(true);
            companyName = user.getCompanyName();
            parakeyEmail = user.getParakeyEmail();
            emailConfirmed = user.isEmailConfirmed();
            phoneConfirmed = user.isPhoneConfirmed();
            nationalIdentity = user.getNationalIdentity();
            identityVerification = user.getIdentityVerification();
            currency = user.getCurrency();
            social = user.hasSetSocialStatus() ? user.isSocialEnabled() : null;
            strikeCount = user.getStrikeCount();
            blocked = user.getBlock() != null;
            localeId = user.getLocaleId();
            String newTimeZone = user.getTimeZone();
            // Triggers DateHelper.refreshTimeZone whenever the server's zone differs from the
            // cached one, including the first value after an empty cache.
            if (!TextUtils.equals(newTimeZone, timeZone)) {
                // Refresh time zone calculation
                DateHelper.refreshTimeZone();
            }
            timeZone = newTimeZone;

            if (fullUpdate) {
                admin = user.isAdmin();
                bookingCredits = user.getBookingCreditsAmount().first;
                bookingCreditsFreeOnly = bookingCredits > 0
                        && user.areBookingCreditsFreeOnly();
                companyCredits = user.hasCompanyCredits() ? 1 : 0;
            }

            // Membership related
            Admission currentAdmission = user.getCurrentAdmission();
            Map<Integer, Admission> currentAdmissions = user.getCurrentAdmissions();
            Subscription currentSubscription = user.getCurrentSubscription();
            UserMembershipInfo membershipInfo = user.getMembershipInfo();

            // Update admission if present or full update
            if (currentAdmission != null || fullUpdate) {
                // A current admission wins; otherwise a current subscription supplies the tier and
                // is never a trial; with neither, a full update resets the tier to 0.
                if (currentAdmission == null && currentSubscription == null) {
                    admissionTierId = 0;
                    admissionTrial = false;
                } else if (currentAdmission != null) {
                    admissionTierId = currentAdmission.getTierId();
                    admissionTrial = currentAdmission.isTrial();
                } else {
                    admissionTierId = currentSubscription.getTierId();
                    admissionTrial = false;
                }
            }

            // Update admissions if present or full update
            if (currentAdmissions != null || fullUpdate) {
                // Built fresh so days missing from the new data drop out. Example: keys for three
                // days store their tier ids, with a null tier id stored as -1, and lastDate ends
                // at the largest key.
                HashMap<Integer, Integer> admissions = new HashMap<>(admissionTiers.size());
                int lastDate = 0;

                if (currentAdmissions != null) {
                    for (Integer key : currentAdmissions.keySet()) {
                        Admission admission = currentAdmissions.get(key);
                        if (admission != null) {
                            Integer tierId = admission.getTierIdOrNull();
                            admissions.put(key, tierId == null ? -1 : tierId);
                            if (key > lastDate) {
                                lastDate = key;
                            }
                        }
                    }
                }

                admissionTiers = admissions;
                admissionTiersLastDate = lastDate;
            }

            // Update subscription if present or full update
            if (currentSubscription != null || fullUpdate) {
                // Creation day is stored only when a subscription with a positive tier exists,
                // converted with the new time zone; otherwise 0.
                subscriptionTierId = currentSubscription == null ? 0 : currentSubscription.getTierId();

                // Store creation date
                if (currentSubscription != null && subscriptionTierId > 0) {
                    subscriptionCreatedAt = DateFormatter.toCompactDateInt(currentSubscription.getCreatedAt(), newTimeZone);
                } else {
                    subscriptionCreatedAt = 0;
                }
            }

            // Membership info
            if (membershipInfo != null || fullUpdate) {
                // Every date here is converted with the time zone from this same update, not the
                // one cached before it.
                Date lastAccess = membershipInfo == null ? null : membershipInfo.getLastAccessDate(newTimeZone);
                lastAccessDate = lastAccess == null ? null : DateFormatter.formatIsoDate(lastAccess, newTimeZone);

                pausePeriodsTotal = membershipInfo == null ? 0 : membershipInfo.getPausePeriodsTotal();
                pausePeriodsRemaining = membershipInfo == null ? 0 : membershipInfo.getPausePeriodsRemaining();
                pauseDaysTotal = membershipInfo == null ? 0 : membershipInfo.getPauseDaysTotal();
                pauseDaysRemaining = membershipInfo == null ? 0 : membershipInfo.getPauseDaysRemaining();

                Date pausePeriodEnd = membershipInfo == null ? null :
                        DateFormatter.parseCompactDate(membershipInfo.getPausePeriodEnd(), newTimeZone);
                this.pausePeriodEnd = pausePeriodEnd == null ? null : DateFormatter.formatIsoDate(pausePeriodEnd, newTimeZone);

                // A cancellation day is kept only when membership info reports a cancelled
                // membership and a current subscription exists to supply its cancelled-at date.
                Date cancelledAt = membershipInfo == null || currentSubscription == null || !membershipInfo.isMembershipCancelled() ? null : currentSubscription.getCancelledAt();
                membershipCancelledAtDay = cancelledAt == null ? null : DateFormatter.toCompactDateInt(cancelledAt, newTimeZone);

                if (membershipInfo == null) {
                    eligibleForTrial = false;
                    countryTrialActive = false;
                    nextPaymentAmount = null;
                    affiliateStatus = null;
                } else {
                    Double nextPaymentRawAmount = null;
                    if (membershipInfo.hasNextPaymentAmount()) {
                        nextPaymentRawAmount = membershipInfo.getNextPaymentAmount();
                        nextPaymentAmount = CurrencyFormatter.formatCurrency(nextPaymentRawAmount, membershipInfo.getNextPaymentCurrency());
                    } else {
                        nextPaymentAmount = null;
                    }

                    String discountAmount = null;
                    double discountRawAmount = membershipInfo.getAffiliateCreditDiscountAmount();
                    // A discount of exactly 0.0 leaves discountAmount null.
                    if (discountRawAmount != 0.0d) {
                        discountAmount = CurrencyFormatter.formatCurrency(discountRawAmount, membershipInfo.getAffiliateCreditDiscountCurrency());
                    }

                    int discountPercentage = membershipInfo.getAffiliateCreditDiscountPercentage();
                    // Next payment after the discount, floored at 0 and shown in the discount
                    // currency. Example: 299 with 100 off gives 199; with 400 off it gives 0.
                    // Without a next payment amount the result is null.
                    String affiliateCampaignNextPaymentAmount = nextPaymentRawAmount != null ?
                            CurrencyFormatter.formatCurrency(
                                    Math.max(0.0d, nextPaymentRawAmount - discountRawAmount),
                                    membershipInfo.getAffiliateCreditDiscountCurrency()) : null;

                    // The user's city must be non-null here, since its country and affiliate
                    // config are read without a check.
                    City city = user.getCity();
                    Country country = city.getCountry();
                    countryTrialActive = country != null && country.isTrialActive();
                    eligibleForTrial = membershipInfo.isEligibleForTrial();

                    AffiliateConfig affiliateConfig = city.getAffiliateConfig();
                    int affiliateCampaignValidDays = affiliateConfig != null
                            ? affiliateConfig.getCampaignAmountValidDays()
                            : 0;

                    affiliateStatus = new AffiliateStatus(discountAmount, discountPercentage, affiliateCampaignNextPaymentAmount, affiliateCampaignValidDays);
                }
            }

            // Default payment method
            if (fullUpdate) {
                // Picks the first method that is ready and not deleted. If none qualifies, the
                // previous method stays; a null list clears it.
                final ArrayList<PaymentMethod> methods = user.getCurrentPaymentMethods();
                if (methods != null) {
                    // Keeps the previous method when none is ready
                    for (PaymentMethod payment : methods) {
                        if (!payment.isReady() || payment.isDeleted()) {
                            continue;
                        }
                        defaultPaymentMethod = payment;
                        break;
                    }
                } else {
                    defaultPaymentMethod = null;
                }
            }

        }
    }

    /**
     * Set when the server refused a booking because the user is suspended. Held in memory only;
     * the next user refresh brings the server's state.
     */
    private boolean suspended;

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * True when more than one membership (subscription booking method) is offered, so the user
     * picks among them.
     */
    public boolean hasMultipleMemberships() {
        return BookingDataStore.getInstance(appContext).getSubscriptionMethods().size() > 1;
    }

    /**
     * True when access on that day rests on admissions and the class lies after the last day the
     * loaded admissions cover: it needs a pass bought in advance.
     */
    public boolean requiresPreloadPass(Date startTime, String timeZone) {
        // Example: with admissions loaded up to some day key and no subscription tier, a class on
        // any later day key needs a pass. With no admissions loaded (last date 0) this is always
        // false.
        return !hasSubscriptionTier() && userData.admissionTiersLastDate != 0
                && DateFormatter.toCompactDateInt(startTime, timeZone) > userData.admissionTiersLastDate;
    }

    /**
     * The admission tier id that applies to the class: the admission booked for the class's day,
     * else the user's admission tier id (0 = free).
     */
    public int getAdmissionTierFor(StudioClass studioClass) {
        // Returns the raw tier id stored for the day, which can be -1. The fallback passes
        // checkTrial false, so free-only credits do not turn into tier 2 here.
        Integer admission = userData.admissionTiers.get(DateFormatter.toCompactDateInt(studioClass.getStartTime(), studioClass.getTimeZone()));
        return admission != null ? admission : getAdmissionTierId(true, false);
    }

    /**
     * True while the user has no strikes.
     */
    public boolean isStrikeFree() {
        return getStrikeCount() == 0;
    }

    /**
     * True when the date falls inside the user's pause period, from its first day to its last.
     */
    public boolean isPausedAt(Date date, String timeZone) {
        // The start bound is compared as compact day ints. The end bound is compared as strings,
        // so it depends on the same DateFormatter.formatIsoDate formatting that updateFromUser
        // used to store pausePeriodEnd.
        return userData.nextPausePeriodStart != 0 && userData.pausePeriodEnd != null
                && DateFormatter.toCompactDateInt(date, timeZone) >= userData.nextPausePeriodStart
                && DateFormatter.formatIsoDate(date, timeZone).compareTo(userData.pausePeriodEnd) <= 0;
    }
}
