/*
 * Typed getters and setters over the app's default shared preferences, with one fixed key per
 * setting. They are built on a few private get and put helpers, and each helper opens the default
 * preferences and writes with apply. Absent keys fall back to per-call defaults: 0 for ints and
 * longs, null for strings and dates, NaN for floats, and a chosen value for booleans. Where
 * absence must be told apart from a stored false, the code uses contains. Lists are flattened to
 * one separator-joined string and split again on read, and dates are stored as formatted UTC
 * timestamp strings.
 */
package app.booking.sync;

import app.util.UiUtils;

import app.format.DateFormatter;

import app.config.ThemeInfo;

import app.tier.TierConstants;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import logging.Logger;

public final class AppPrefs {
	// Wipes all preferences but keeps the selected environment
	public static void clearAll(Context context) {
		// Both values are read before the clear, since afterwards the reads would return defaults;
		// the deadline is rewritten even when it was never set, so after clearAll it holds 0
		// rather than being absent.
		final ThemeInfo environment = getEnvironment(context);
		final long verificationDeadline = getLongPref(context, "identity_verification_deadline");
		// The clear runs in its own editor and the following puts go through new editors applied
		// after it, so the restored values survive the wipe.
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();

		setEnvironment(context, environment);
		putLong(context, "identity_verification_deadline", verificationDeadline);
	}

	public static Date getBookingVouchersLastSeenDate(Context context) {
		return getDate(context, "booking_vouchers_last_seen_date");
	}

	public static String getCampaignLink(Context context) {
		return getStringPref(context, "campaign_link");
	}

	/**
	 * Reads the text written by putDate; a missing key gives null, and otherwise the result of
	 * DateFormatter.parseUtcTimestamp is returned unchanged.
	 */
	public static Date getDate(Context context, String name) {
		final String date = getStringPref(context, name);
		if (date == null) {
			return null;
		}

		return DateFormatter.parseUtcTimestamp(date);
	}

	private static float getFloat(Context context, String key, float defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
	}

	private static float getFloatPref(Context context, String key) {
		// NaN marks a missing value, because no stored coordinate is NaN unless written on
		// purpose; getLastKnownLatLng relies on this.
		return getFloat(context, key, Float.NaN);
	}

	private static int getIntPref(Context context, String key) {
		return getIntWithDefault(context, key, 0);
	}

	private static int getIntWithDefault(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	private static long getLongPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}

	public static long getBrazeUserId(Context context) {
		return getLongPref(context, "braze_user_id");
	}

	public static int getLastHandledPushNonce(Context context) {
		return getIntPref(context, "last_handled_push_nonce");
	}

	public static Date getLastReadArticleDate(Context context) {
		return getDate(context, "last_read_article_date");
	}

	public static Date getLastReadNotificationDate(Context context) {
		// Unlike getDate, a missing value yields the current time instead of null.
		final String lastDate = getStringPref(context, "last_read_notification_date");
		if (lastDate != null) {
			return DateFormatter.parseUtcTimestamp(lastDate);
		} else {
			return new Date();
		}
	}

	public static void setPushToken(Context context, String token) {
		// The key name differs from the method name; getPushToken reads the same "set_push_token"
		// key.
		putString(context, "set_push_token", token);
	}

	public static String getPushToken(Context context) {
		return getStringPref(context, "set_push_token");
	}

	public static int getStartTabIndex(Context context) {
		return getIntPref(context, "start_tab_index");
	}

	public static ThemeInfo getEnvironment(Context context) {
		// A missing key falls back to the int of ThemeInfo.PRODUCTION before fromValue turns it
		// back into a ThemeInfo.
		return ThemeInfo.fromValue(getIntWithDefault(context, "environment", ThemeInfo.PRODUCTION.value));
	}

	public static boolean hasAskedSyncCalendar(Context context) {
		return getBoolean(context, "has_asked_sync_calendar", false);
	}

	public static Boolean hasEverBookedClass(Context context) {
		// Returns a three-way Boolean: null when never stored, otherwise the stored value.
		if (!hasPref(context, "has_ever_booked_class")) {
			return null;
		}

		return getBoolean(context, "has_ever_booked_class", false);
	}

	/**
	 * contains reports presence regardless of the value, which is how hasEverBookedClass tells a
	 * stored false from a value that was never set.
	 */
	private static boolean hasPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
	}

	public static boolean hasSeenCheckInLocationInfo(Context context) {
		return getBoolean(context, "seen_check_in_location_info", false);
	}

	public static boolean hasSeenCheckInTutorial(Context context) {
		return getBoolean(context, "seen_check_in_tutorial", false);
	}

	public static boolean hasSeenOnboarding(Context context) {
		return getBoolean(context, "seen_onboarding", false);
	}

	public static long getDismissedAcceptedBookingVoucherId(Context context) {
		return getLongPref(context, "dismissed_accepted_booking_voucher_id");
	}

	public static boolean isDismissedBookingVouchersIntro(Context context) {
		return getBoolean(context, "dismissed_booking_vouchers_intro", false);
	}

	public static boolean isDismissedPushNotificationsInfo(Context context) {
		return getBoolean(context, "dismissed_push_notifications_info", false);
	}

	public static List<Long> getLastClassInvitedFriends(Context context) {
		final String friends = AppPrefs.getStringPref(context, "last_class_invited_friends");
		// Example: "12,abc,7" gives [12, 7] with a warning for "abc"; a missing key gives an empty
		// list.
		return parseLongList(friends, ',');
	}

	public static List<String> getRecentSearches(Context context) {
		final String search = AppPrefs.getStringPref(context, "recent_searches");
		// Entries are split on '~', so a search text that itself contains '~' comes back as two
		// entries.
		return splitStrings(search, '~');
	}

	public static int getMinVersion(Context context) {
		return getIntPref(context, "min_version");
	}

	public static LatLng getLastKnownLatLng(Context context) {
		final float lat = getFloatPref(context, "last_known_latitude");
		final float lng = getFloatPref(context, "last_known_longitude");

		// Either coordinate being NaN, whether never stored or written by clearLastKnownLocation,
		// means no location and yields null.
		if (Float.isNaN(lat) || Float.isNaN(lng)) {
			return null;
		}

		return new LatLng(lat, lng);
	}

	private static List<Long> parseLongList(String value, char separator) {
		final List<Long> result = new ArrayList<>();
		if (value == null) {
			return result;
		}

		// String.split takes a regex; ',' and '~' have no regex meaning, so they match literally,
		// and split drops trailing empty pieces. An empty string still yields one empty piece,
		// which fails to parse and is logged.
		final String[] ids = value.split("" + separator);
		for (String id : ids) {
			try {
				result.add(Long.parseLong(id));
			} catch (NumberFormatException ignored) {
				// Bad pieces are skipped, so one unparsable id does not lose the rest of the list.
				Logger.warn("Failed to parse %s to long", id);
			}
		}

		return result;
	}

	private static List<String> splitStrings(String value, char separator) {
		final List<String> result = new ArrayList<>();
		if (value == null) {
			return result;
		}

		Collections.addAll(result, value.split("" + separator));
		return result;
	}

	/**
	 * Appends each element's toString and puts the separator only between items, so [1, 2] with
	 * ',' gives "1,2" and an empty list gives "".
	 */
	private static <T> String join(List<T> objs, char separator) {
		final StringBuilder joined = new StringBuilder();
		for (T obj : objs) {
			if (joined.length() != 0) {
				joined.append(separator);
			}

			joined.append(obj);
		}

		return joined.toString();
	}

	private static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static void putDate(Context context, String name, Date date) {
		// Putting a null string removes the key in SharedPreferences, so a null date reads back as
		// null from getDate.
		if (date == null) {
			putString(context, name, null);
		} else {
			String dateOutput = DateFormatter.formatUtcTimestamp(date);
			putString(context, name, dateOutput);
		}
	}

	private static void putFloat(Context context, String key, float value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
	}

	private static void putInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}

	private static void putLong(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}

	public static void setBookingVouchersLastSeenDate(Context context, Date date) {
		putDate(context, "booking_vouchers_last_seen_date", date);
	}

	private static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	private static String getStringPref(Context context, String key) {
		// A null default lets callers tell a missing key from any stored text.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void setBrazeUserId(Context context, long userId) {
		putLong(context, "braze_user_id", userId);
	}

	public static void setCampaignLink(Context context, String link) {
		putString(context, "campaign_link", link);
	}

	public static void setDismissedAcceptedBookingVoucherId(Context context, long id) {
		putLong(context, "dismissed_accepted_booking_voucher_id", id);
	}

	public static void setDismissedAffiliateInfo(Context context) {
		putBoolean(context, "dismissed_affiliate_info", true);
	}

	public static void setDismissedBookingVouchersIntro(Context context) {
		putBoolean(context, "dismissed_booking_vouchers_intro", true);
	}

	public static void setDismissedPushNotificationsInfo(Context context) {
		putBoolean(context, "dismissed_push_notifications_info", true);
	}

	public static void setEnvironment(Context context, ThemeInfo environment) {
		// Stores the int value field; getEnvironment turns it back with ThemeInfo.fromValue.
		putInt(context, "environment", environment.value);
	}

	public static void setHasAskedSyncCalendar(Context context) {
		putBoolean(context, "has_asked_sync_calendar", true);
	}

	public static void setHasDismissedRateApp(Context context) {
		putBoolean(context, "has_dismissed_rate_app", true);
	}

	public static void setHasEverBookedClass(Context context, boolean hasEverBookedClass) {
		putBoolean(context, "has_ever_booked_class", hasEverBookedClass);
	}

	public static void setIntercomId(Context context, String intercomId) {
		putString(context, "intercom_id", intercomId);
	}

	public static int getNumAppStarts(Context context) {
		return getIntPref(context, "num_app_starts");
	}

	public static int incrementNumAppStarts(Context context) {
		// The read and the write are separate steps; the first call on a fresh install reads 0,
		// then stores and returns 1.
		final int numStarts = getNumAppStarts(context) + 1;
		putInt(context, "num_app_starts", numStarts);
		return numStarts;
	}

	public static void setIntercomSecureModeSet(Context context) {
		putBoolean(context, "intercom_secure_mode_set", true);
	}

	public static void setLastClassInvitedFriends(Context context, List<Long> classInvitedFriends) {
		// An empty list is stored as "", which reads back through parseLongList as an empty list
		// after one logged parse warning.
		putString(context, "last_class_invited_friends", join(classInvitedFriends, ','));
	}

	public static void setLastHandledPushNonce(Context context, int nonce) {
		putInt(context, "last_handled_push_nonce", nonce);
	}

	public static void setLastKnownLocation(Context context, double lat, double lng) {
		// Coordinates are narrowed from double to float, which keeps about seven significant
		// digits.
		putFloat(context, "last_known_latitude", (float) lat);
		putFloat(context, "last_known_longitude", (float) lng);
	}

	public static void clearLastKnownLocation(Context context) {
		// Writing NaN rather than removing the keys gives the same null from getLastKnownLatLng as
		// a value that was never stored.
		putFloat(context, "last_known_latitude", Float.NaN);
		putFloat(context, "last_known_longitude", Float.NaN);
	}

	public static void setLastReadArticleDate(Context context, Date date) {
		putDate(context, "last_read_article_date", date);
	}

	public static void setLastReadNotificationDate(Context context, Date date) {
		putString(context, "last_read_notification_date", DateFormatter.formatUtcTimestamp(date));
	}

	public static void setMinVersion(Context context, int minVersion) {
		putInt(context, "min_version", minVersion);
	}

	public static void setRecentSearches(Context context, List<String> recentSearches) {
		// An empty list stores null, which removes the key, so getRecentSearches returns an empty
		// list instead of a list holding one empty string.
		if (recentSearches.isEmpty()) {
			putString(context, "recent_searches", null);
		} else {
			final String searches = join(recentSearches, '~');
			putString(context, "recent_searches", searches);
		}
	}

	public static void setHistoryFetched(Context context, boolean historyFetched) {
		putBoolean(context, "history_fetched", historyFetched);
	}

	public static void setSeenCheckInBanner(Context context) {
		putBoolean(context, "seen_check_in_banner", true);
	}

	public static void setSeenCheckInLocationInfo(Context context, boolean seenCheckInLocationInfo) {
		putBoolean(context, "seen_check_in_location_info", seenCheckInLocationInfo);
	}

	public static void setSeenCheckInTutorial(Context context) {
		putBoolean(context, "seen_check_in_tutorial", true);
	}

	public static void setSeenInviteCodeInfo(Context context) {
		putBoolean(context, "seen_invite_code_info", true);
	}

	public static void setSeenOnboarding(Context context) {
		putBoolean(context, "seen_onboarding", true);
	}

	public static void setStartTabIndex(Context context, int startTabIndex) {
		putInt(context, "start_tab_index", startTabIndex);
	}

	public static void setSyncCalendar(Context context, boolean value) {
		putBoolean(context, "sync_calendar", value);
	}

	public static boolean isSyncCalendar(Context context) {
		return getBoolean(context, "sync_calendar", false);
	}

	public static void setUserLocation(Context context, boolean value) {
		putBoolean(context, "user_location", value);
	}

	public static boolean isUserLocation(Context context) {
		// Defaults to true, unlike most flags here, so location use stays on until it is turned
		// off.
		return getBoolean(context, "user_location", true);
	}

	public static void resetWhatsNewVersionCode(Context context) {
		// Writes the same constant that isWhatsNewSeen compares against, so after a reset that
		// check sees equal values and returns true.
		final int WHATS_NEW_VERSION_CODE = 100000000;
		putInt(context, "last_seen_whats_new_version_code", WHATS_NEW_VERSION_CODE);
	}

	public static boolean isWhatsNewSeen(Context context) {
		final int WHATS_NEW_VERSION_CODE = 100000000;
		// With nothing stored, the default 130100999 is compared with 100000000 and the result is
		// true; only a stored value below 100000000 gives false.
		return getIntWithDefault(context, "last_seen_whats_new_version_code", 130100999) >= WHATS_NEW_VERSION_CODE;
	}

	public static boolean isHistoryFetched(Context context) {
		return getBoolean(context, "history_fetched", false);
	}

	public static int getTheme(Context context) {
		// With no stored theme, the default is -1 when TierConstants.darkModeEnabled is set and 1
		// otherwise.
		return getIntWithDefault(context, "theme", TierConstants.darkModeEnabled ? -1 : 1);
	}

	public static void setTheme(Context context, int theme) {
		putInt(context, "theme", theme);
	}

	public static boolean isScanFront(Context context) {
		return getBoolean(context, "scan_front", false);
	}

	public static void setScanFront(Context context, boolean scanFront) {
		putBoolean(context, "scan_front", scanFront);
	}

	public static boolean useLegacyCodeReader2(Context context) {
		// The default depends on the device: true where UiUtils.isTablet reports a tablet and
		// false elsewhere, until a value is stored.
		return getBoolean(context, "use_legacy_code_reader2", UiUtils.isTablet(context));
	}

	public static void setUseLegacyCodeReader2(Context context, boolean legacyCodeReader2) {
		putBoolean(context, "use_legacy_code_reader2", legacyCodeReader2);
	}

	public static boolean isIntercomSecureModeSet(Context context) {
		return getBoolean(context, "intercom_secure_mode_set", false);
	}

	public static boolean isRememberFilter(Context context) {
		return getBoolean(context, "remember_filter", true);
	}

	public static void setRememberFilter(Context context, boolean rememberFilter) {
		putBoolean(context, "remember_filter", rememberFilter);
	}

	public static boolean isHidePreviewStudios(Context context) {
		return getBoolean(context, "hide_preview_studios", false);
	}

	public static void setHidePreviewStudios(Context context, boolean value) {
		putBoolean(context, "hide_preview_studios", value);
	}

	public static int getTimeFilterStart(Context context, boolean favorites) {
		// Start defaults to 0 and end to 24, the same values setDefaultTimeFilter writes; the
		// favorites filter and the general filter keep separate keys.
		return getIntPref(context, favorites ? "time_filter_start_favorites" : "time_filter_start");
	}

	public static int getTimeFilterEnd(Context context, boolean favorites) {
		return getIntWithDefault(context, favorites ? "time_filter_end_favorites" : "time_filter_end", 24);
	}

	public static void setTimeFilter(Context context, int start, int end, boolean favorites) {
		if (favorites) {
			putInt(context, "time_filter_start_favorites", start);
			putInt(context, "time_filter_end_favorites", end);
		} else {
			putInt(context, "time_filter_start", start);
			putInt(context, "time_filter_end", end);
		}
	}

	public static void setDefaultTimeFilter(Context context, boolean favoritesFilter) {
		setTimeFilter(context, 0, 24, favoritesFilter);
	}

	public static void setAddedCheckinShortcut(Context context) {
		putBoolean(context, "added_checkin_shortcut", true);
	}

	public static void setNumUnreadNotifications(Context context, int num) {
		putInt(context, "num_unread_notifications", num);
	}

	public static void resetPrefetchedImages(Context context) {
		putBoolean(context, "prefetched_images", false);
	}

	public static boolean isDismissedAffiliateInfo(Context context) {
		return getBoolean(context, "dismissed_affiliate_info", false);
	}

	public static boolean hasSeenInviteCodeInfo(Context context) {
		return getBoolean(context, "seen_invite_code_info", false);
	}

	public static void setFilterTipShown(Context context, boolean shown) {
		putBoolean(context, "filter_tip_shown", shown);
	}

}
