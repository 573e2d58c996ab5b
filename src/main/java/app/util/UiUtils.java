/*
 * Static helpers for the app's Android screens. They turn class and studio records into display
 * text (times, prices, categories, addresses, phone numbers), launch system screens and other apps
 * through intents, run runtime-permission requests, and answer small questions about views, the
 * device and the network. Permission flows go from a public request method through
 * requestPermissions into PermissionRequester, and then into onPermissionResult, which may show a
 * dialog leading to the settings screen before it reports the result. Static state is limited to a
 * precompiled diacritic pattern and two instructor labels filled on first use.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiHelper;
import app.booking.sync.UserSession;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Address;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioCategory;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioClassCategory;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.CheckoutActivity;
import com.lorrora.bruce.calendar.CalendarUtils;
import com.lorrora.bruce.push.PushHelper;
import com.lorrora.bruce.widget.ImagePickerView;
import com.lorrora.bruce.widget.TypefaceSpan;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import app.country.PhoneCountry;
import crop.CropOptions;
import crop.CropResult;
import carousel.AlertDialogBuilder;
import app.format.CurrencyFormatter;
import app.format.DateFormatter;
import logging.Logger;
import permissions.PermissionRequester;
import picker.ImagePicker;
import rx.Observable;
import rx.functions.Action1;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

public final class UiUtils {
    /**
     * Matches runs of combining accent marks and any single character outside the ASCII letters
     * and digits, because Java's Alnum class is ASCII-only unless Unicode character classes are
     * enabled.
     */
    private static final Pattern diacriticPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+|\\P{Alnum}");

    /**
     * Filled on the first call to getInstructorText for an opening class, then reused for every
     * later call whatever context is passed.
     */
    private static String openingText;
    /**
     * Filled on the first call to getInstructorText for a class with no instructor and no opening
     * flag, then reused in the same way.
     */
    private static String defaultInstructorText;

    /**
     * Durations over 90 seconds that are a multiple of 30 are shown in minutes, and all others in
     * seconds. For example, 120 gives the integer 2, 150 gives the float 2.5, and 90 or 45 use the
     * seconds format. Both minute branches pass their argument to the same format resource, which
     * is why the format-argument lint check is suppressed.
     */
    @SuppressLint("StringFormatMatches")
    public static String formatDuration(Context context, long durationInSeconds) {
        if (durationInSeconds > 90 && durationInSeconds % 30 == 0) {
            // Exact for any multiple of 30, since the result always ends in .0 or .5.
            float durationInMinutes = (float) durationInSeconds / 60f;
            if (durationInSeconds % 60 == 0) {
                return context.getString(R.string.duration_minutes_format2, (int) durationInMinutes);
            }
            return context.getString(R.string.duration_minutes_format2, durationInMinutes);
        } else {
            return context.getString(R.string.duration_seconds_format, durationInSeconds);
        }
    }

    /**
     * Returns true only when it starts a scroll. It returns false for a null view, a missing
     * adapter, an empty adapter or a list already at the top. Far from the top it jumps straight
     * to item 0, and near the top it animates there. With limit 50, a first visible position of 80
     * jumps and 10 animates.
     */
    public static boolean scrollToTopIfBeyond(RecyclerView recyclerView, int limit) {
        if (recyclerView == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.getItemCount() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // When item 0 is fully visible the list is already at the top, so nothing is
                // scrolled.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    return false;
                }
                // Strictly greater than limit here, while the SuperSlim branch below also jumps
                // when the position equals limit.
                if (linearLayoutManager.findFirstVisibleItemPosition() > limit) {
                    recyclerView.scrollToPosition(0);
                    return true;
                }
            } else if (layoutManager instanceof SuperSlimLayoutManager) {
                SuperSlimLayoutManager superSlimLayoutManager = (SuperSlimLayoutManager) layoutManager;
                // A fully visible item 0 is not enough here. The first view's top must also sit at
                // 0 before the list counts as being at the top.
                if (superSlimLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    View firstView = superSlimLayoutManager.getFirstVisibleView();
                    if (firstView.getTop() == 0) {
                        return false;
                    }
                }
                if (superSlimLayoutManager.findFirstVisibleItemPosition() >= limit) {
                    recyclerView.scrollToPosition(0);
                    return true;
                }
            }
            // Reached for short distances and for any other layout manager, so those lists always
            // get an animated scroll.
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    /**
     * Single-permission shortcut with no result callback. The denial dialog in onPermissionResult
     * can still appear.
     */
    private static void requestPermission(final Activity activity, String permission, final int titleRes, final int messageRes) {
        requestPermissions(activity, new String[]{permission}, titleRes, messageRes, null);
    }

    /**
     * Maps a fixed position (0 to 3) to a date-filter label. Any other position gives null, so
     * callers must keep their list order in line with these cases.
     */
    public static String getCategoryLabel(Context context, int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.filter_time_any_time);
            case 1:
                return context.getString(R.string.filter_date_tomorrow);
            case 2:
                return context.getString(R.string.filter_time_this_week);
            case 3:
                return context.getString(R.string.title_upcoming);
            default:
                return null;
        }
    }

    /**
     * Maps a fixed position (0 to 4) to a time-of-day filter label. Out-of-range positions give
     * null.
     */
    public static String getOptionLabel(Context context, int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.filter_time_any_time);
            case 1:
                return context.getString(R.string.time_filter_morning);
            case 2:
                return context.getString(R.string.time_filter_noon);
            case 3:
                return context.getString(R.string.time_filter_afternoon);
            case 4:
                return context.getString(R.string.time_filter_evening);
            default:
                return null;
        }
    }

    /**
     * A view counts as on screen only if it is shown, has a visible global rectangle and that
     * rectangle overlaps the full display. The display size comes from the system resources rather
     * than the view's own context.
     */
    public static boolean isViewVisibleOnScreen(View view) {
        if (view != null && view.isShown()) {
            Rect viewRect = new Rect();
            if (view.getGlobalVisibleRect(viewRect)) {
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                Rect screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
                return Rect.intersects(viewRect, screenRect);
            }
        }
        return false;
    }

    /**
     * Runs when the calendar rationale dialog is accepted. If the permissions were granted in the
     * meantime it reports true straight away. Otherwise it starts the real request, and that
     * request reports later through the same callback.
     */
    private static void onPermissionRationaleClick(Activity activity, Action1<Boolean> onPermissionCallback, DialogInterface dialog, int which) {
        if (isCalendarPermissionGranted(activity)) {
            onPermissionCallback.call(Boolean.TRUE);
        } else {
            requestCalendarPermissions(activity, onPermissionCallback);
        }
    }

    private static void onOpenSettingsClick(Activity activity, DialogInterface dialog, int which) {
        openAppSettings(activity);
    }

    private static void onOpenNotificationSettingsClick(Activity activity, DialogInterface dialog, int which) {
        PushHelper.openNotificationSettings(activity);
    }

    /**
     * Formats only endTime. startTime decides the form: time alone when both dates fall on the
     * same day, a short date plus time otherwise. The check-in, bookable and cancelable texts all
     * use this with the class start time as the reference.
     */
    private static String formatTimeRange(Date startTime, Date endTime, String timeZone) {
        if (DateHelper.isSameDay(startTime, endTime)) {
            return DateFormatter.formatTime(endTime, timeZone);
        } else {
            return DateFormatter.formatDateShortTime(endTime, timeZone);
        }
    }

    /**
     * Falls back to the generic "other" label when the studio's own categories string is null or
     * empty.
     */
    public static String getStudioCategoriesText(Context context, Studio studio) {
        String categories = studio.getCategoriesString();
        if (TextUtils.isEmpty(categories)) {
            categories = context.getString(R.string.other_category);
        }
        return categories;
    }

    /**
     * A denial for which the system reports that no rationale should be shown opens a
     * non-cancelable dialog whose positive button goes to the app settings screen. Only the first
     * permission in the array is checked for that. The callback still receives the result right
     * away, whether or not the dialog is shown.
     */
    private static void onPermissionResult(Activity activity, String[] permissions, int titleRes, int messageRes, Action1<Boolean> onPermissionCallback, Boolean granted) {
        if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            new AlertDialogBuilder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(R.string.settings, (di, which) -> onOpenSettingsClick(activity, di, which))
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
        if (onPermissionCallback != null) {
            onPermissionCallback.call(granted);
        }
    }

    /**
     * Same fallback rule as getStudioCategoriesText, applied to a class.
     */
    public static String getClassCategoriesText(Context context, StudioClass studioClass) {
        String categories = studioClass.getCategoriesString();
        if (TextUtils.isEmpty(categories)) {
            categories = context.getString(R.string.other_category);
        }
        return categories;
    }

    /**
     * Auto check-in classes get a fixed label. Otherwise the earliest and latest check-in moments
     * are each formatted by formatTimeRange relative to the class start, so a window crossing
     * midnight shows dates.
     */
    public static String getCheckInWindowText(Context context, StudioClass studioClass) {
        if (studioClass.isAutoCheckIn()) {
            return context.getString(R.string.auto_check_in);
        }
        return context.getString(R.string.check_in_between,
                formatTimeRange(studioClass.getStartTime(), studioClass.getCheckInEarliest(), studioClass.getTimeZone()),
                formatTimeRange(studioClass.getStartTime(), studioClass.getCheckInLatest(), studioClass.getTimeZone()));
    }

    /**
     * Button handler for the translation dialog. It opens the store listing of the translate app
     * package.
     */
    private static void onOpenTranslateClick(Context context, DialogInterface dialog, int which) {
        openPlayStore(context, "com.google.android.apps.translate");
    }

    public static String getClassTimeText(Context context, StudioClass studioClass, boolean includeEndText) {
        return getClassTimeRangeText(context, studioClass, includeEndText, true);
    }

    /**
     * A null address maps to (0, 0), the same point that isInvalidLocation rejects for device
     * fixes.
     */
    public static LatLng toLatLng(Address address) {
        if (address == null) {
            return new LatLng(0.0d, 0.0d);
        }
        return new LatLng(address.getLatitude(), address.getLongitude());
    }

    /**
     * Builds the start text with or without the date part. If the start is today or tomorrow, the
     * weekday name inside it is replaced by the localized word. When requested and the end differs
     * from the start, the end is appended after " - ", as a time alone on the same day or in the
     * start's full form otherwise. Only the start part is capitalized. For example, a start today
     * with a same-day end reads like "<Today-label> <start> - <end time>".
     */
    public static String getClassTimeRangeText(Context context, StudioClass studioClass, boolean includeEndText, boolean addWeekday) {
        Date startTime = studioClass.getStartTime();
        String timeZone = studioClass.getTimeZone();
        String text = addWeekday ? DateFormatter.formatWeekdayDateTime(startTime, timeZone) : DateFormatter.formatWeekdayTime(startTime, timeZone);
        if (DateHelper.isToday(startTime)) {
            // A plain text replacement, so the weekday string produced by formatWeekday must
            // appear verbatim inside the longer format for the swap to happen.
            text = text.replace(DateFormatter.formatWeekday(startTime, timeZone), context.getString(R.string.filter_time_today));
        } else if (DateHelper.isTomorrow(startTime)) {
            text = text.replace(DateFormatter.formatWeekday(startTime, timeZone), context.getString(R.string.filter_time_tomorrow));
        }
        String endTimeText = null;
        // An end equal to the start adds nothing, so zero-length classes show only their start.
        if (includeEndText && !startTime.equals(studioClass.getEndTime())) {
            if (DateUtils.isSameDay(studioClass.getStartTime(), studioClass.getEndTime())) {
                endTimeText = DateFormatter.formatTime(studioClass.getEndTime(), studioClass.getTimeZone());
            } else {
                Date endTime = studioClass.getEndTime();
                String endTimeZone = studioClass.getTimeZone();
                endTimeText = addWeekday ? DateFormatter.formatWeekdayDateTime(endTime, endTimeZone) : DateFormatter.formatWeekdayTime(endTime, endTimeZone);
            }
        }
        // Capitalized after the swap because the localized today or tomorrow word may begin in
        // lower case.
        String text2 = capitalize(text);
        if (endTimeText == null) {
            return text2;
        }
        return String.format("%s - %s", text2, endTimeText);
    }

    /**
     * Decomposes to NFD so accented letters split into a base letter and a combining mark,
     * lowercases, then deletes the marks and every non-ASCII-alphanumeric character, spaces
     * included. For example, "Café Noir" becomes "cafenoir". Letters with no decomposition outside
     * ASCII are removed entirely. A null input throws.
     */
    public static String stripDiacritics(String str) {
        return diacriticPattern.matcher(Normalizer.normalize(str, Normalizer.Form.NFD).toLowerCase()).replaceAll("");
    }

    public static int getDimensionPixelSize2(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Same lookup as getDimensionPixelSize2, kept private for the system-dimension helpers.
     */
    private static int getPixelSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Starts the package's launcher activity. When the package has no launch intent, or starting
     * it throws, the error is logged where relevant and a "no compatible app" toast is shown
     * instead.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                context.startActivity(launchIntent);
                return;
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to open %s", packageName);
        }
        Toast.makeText(context, R.string.no_compatible_app_found, Toast.LENGTH_LONG).show();
    }

    /**
     * Joins the credit part and the cash part with " + " when both are positive, otherwise returns
     * whichever one exists. When both are zero or negative it returns null, so callers must handle
     * a missing price. For example, 2 credits and 5.0 cash gives "<2 credits> + <formatted 5.00>".
     */
    public static String formatBookingCredit(Context context, int creditAmount, double cashAmount, String currency) {
        String creditsString = null;
        if (creditAmount > 0) {
            // The credit count is passed twice: once to choose the plural form and once as the
            // format argument.
            creditsString = context.getResources().getQuantityString(R.plurals.credit_plurals, creditAmount, creditAmount);
        }

        String cashString = null;
        if (cashAmount > 0d) {
            cashString = CurrencyFormatter.formatCurrency(cashAmount, currency);
        }

        if (creditsString != null && cashString != null) {
            return String.format("%s + %s", creditsString, cashString);
        }

        if (creditsString != null) {
            return creditsString;
        }

        return cashString;
    }

    /**
     * Appends seven no-break spaces, which keep the padding attached to the text when it is
     * wrapped or trimmed.
     */
    public static String padWithSpaces(String input) {
        return input + "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
    }

    /**
     * Opens the system details screen for this app's own package, where the user can change
     * permissions manually.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Uses the price for the user's tier on this class, so two users can see different cash
     * amounts for the same class.
     */
    public static String getPriceText(Context context, StudioClass studioClass) {
        int tierLevel = UserSession.getInstance(context).getUserTierLevel(studioClass);
        double price = studioClass.getPrice(tierLevel);
        return formatBookingCredit(context, studioClass.getBookingCreditAmount(), price, studioClass.getCurrency());
    }

    /**
     * No fallback here. If no activity handles this settings action, ActivityNotFoundException
     * reaches the caller. The same holds for openNfcSettings.
     */
    public static void openDeveloperSettings(Context context) {
        context.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
    }

    /**
     * Reads a framework dimension by name from the "android" package. An identifier of 0 means the
     * platform does not define it, and 0 pixels is returned then.
     */
    private static int getSystemDimen(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return getPixelSize(context, resourceId);
        }
        return 0;
    }

    public static void openNfcSettings(Context context) {
        context.startActivity(new Intent("android.settings.NFC_SETTINGS"));
    }

    /**
     * Priority order: the class's named instructor, then the opening-class label, then the default
     * instructor label. Both labels are cached in the static fields above.
     */
    public static String getInstructorText(Context context, StudioClass studioClass) {
        if (studioClass.hasInstructor()) {
            return studioClass.getInstructor();
        }
        if (studioClass.isOpening()) {
            if (openingText == null) {
                openingText = context.getString(R.string.opening_class_instructor);
            }
            return openingText;
        }
        if (defaultInstructorText == null) {
            defaultInstructorText = context.getString(R.string.default_instructor);
        }
        return defaultInstructorText;
    }

    /**
     * Converts the current width from pixels to dp. For example, 1080 px at density 3.0 gives 360.
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
    }

    public static void openUrl(Context context, String url) {
        openUrlWithTitle(context, url, false);
    }

    /**
     * Returns just the language code of the default locale, with "en" when it is empty.
     */
    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(language)) {
            return "en";
        }
        return language;
    }

    public static void openUrlWithTitle(Context context, String uri, boolean highlightBrowser) {
        openUrlIntent(context, uri, highlightBrowser, context.getString(R.string.open_link_with));
    }

    /**
     * Returns the BCP 47 tag of the default locale, with "en-US" when it is empty.
     */
    public static String getLanguageTag() {
        String languageTag = Locale.getDefault().toLanguageTag();
        if (TextUtils.isEmpty(languageTag)) {
            return "en-US";
        }
        return languageTag;
    }

    /**
     * With highlightBrowser, the link goes straight to whatever activity handles a bare https URI.
     * If resolving or starting that fails, including a null resolve result, it retries without
     * highlighting but with the default prompt rather than the one passed in. Without highlighting
     * it starts the view intent directly and only shows a chooser titled with prompt if that
     * throws.
     */
    public static void openUrlIntent(Context context, String uri, boolean highlightBrowser, String prompt) {
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        // NO_HISTORY keeps the opened browser activity out of the task's back stack once the user
        // leaves it.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (highlightBrowser) {
            try {
                // Resolve the default browser so the link opens there directly
                Intent viewIntent3 = new Intent("android.intent.action.VIEW", Uri.parse("https://"));
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(viewIntent3, PackageManager.MATCH_DEFAULT_ONLY);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                viewIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                context.startActivity(viewIntent);
            } catch (Throwable ignored) {
                openUrlWithTitle(context, uri, false);
            }
        } else {
            try {
                context.startActivity(viewIntent);
            } catch (Throwable ignored) {
                context.startActivity(Intent.createChooser(viewIntent, prompt));
            }
        }
    }

    public static String getBookableUntilText(Context context, StudioClass studioClass) {
        return context.getString(R.string.book_until,
                formatTimeRange(studioClass.getStartTime(), studioClass.getBookableLatest(), studioClass.getTimeZone()));
    }

    public static String getCancelableUntilText(Context context, StudioClass studioClass) {
        return context.getString(R.string.cancel_until,
                formatTimeRange(studioClass.getStartTime(), studioClass.getCancelableLatest(), studioClass.getTimeZone()));
    }

    /**
     * Styles a pull-to-refresh container. It disables nested scrolling on the list, sets the
     * colors, and sets a trigger distance of 100 dp converted to pixels, for example 300 px at
     * density 3.0. The spinner sizing in between reaches into private fields and methods by
     * reflection. Any failure there is only logged, and the remaining steps still run.
     */
    public static void styleSwipeRefresh(View listView, SwipeRefreshLayout swipeRefresh) {
        listView.setNestedScrollingEnabled(false);
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.background_fragment);
        swipeRefresh.setColorSchemeResources(R.color.primary_color);

        try {
            CircularProgressDrawable progress = (CircularProgressDrawable) ReflectionUtil.getFieldValue(swipeRefresh,
                    SwipeRefreshLayout.class, "mProgress");
            // Stroke 2.5 dp and arrow 2x the stroke high and 4x the stroke wide. At density 2.0
            // that gives a 5 px stroke and a 20 by 10 px arrow.
            float strokeWidth = dpToPx(listView.getContext(), 2.5f);
            float arrowHeight = strokeWidth * 2f;
            progress.setArrowDimensions(2f * arrowHeight, arrowHeight);
            ReflectionUtil.invokeMethod(progress, CircularProgressDrawable.class, "setStrokeWidth",
                    new Class[]{float.class}, strokeWidth);
        } catch (Exception e) {
            Logger.exception(e);
        }

        int distance = (int) (swipeRefresh.getContext().getResources().getDisplayMetrics().density * 100f);
        swipeRefresh.setDistanceToTriggerSync(distance);
    }

    /**
     * Configures a fixed square crop capped at 500 by 500 pixels, with no free-form resizing, no
     * grid and no bottom controls, then starts the picker. CAMERA reads from the camera and any
     * other source reads from the gallery. The returned observable carries the crop result.
     */
    public static <T extends Activity> Observable<CropResult<T, String>> pickImage(T activity, ImagePickerView.Source source) {
        CropOptions options = new CropOptions();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.toolbar_background));
        options.setStatusBarColor(ContextCompat.getColor(activity,
                Build.VERSION.SDK_INT < 23 ? R.color.primary_color : R.color.toolbar_background));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.text_light));
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.message_border));
        options.setToolbarTitle(" ");
        options.withAspectRatio(1f, 1f);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropGrid(false);
        options.setShowCropFrame(true);
        options.withMaxResultSize(500, 500);

        ImagePicker.Request request = ImagePicker.with(activity)
                .options(options)
                .build();
        return source == ImagePickerView.Source.CAMERA ? request.fromCamera() : request.fromGallery();
    }

    /**
     * Any default locale whose three-letter language code is unavailable is replaced by
     * Locale.GERMANY, so callers always get a locale that supports getISO3Language.
     */
    public static Locale getSafeLocale() {
        Locale locale = Locale.getDefault();
        try {
            // Throws for locales without a three-letter language code
            //noinspection ResultOfMethodCallIgnored
            locale.getISO3Language();
        } catch (MissingResourceException e) {
            locale = Locale.GERMANY;
        }
        return locale;
    }

    /**
     * Asks for the calendar permission set without a callback. Only the denial dialog gives
     * feedback.
     */
    public static void requestCalendarPermission(Activity context) {
        requestCalendarPermissions(context, null);
    }

    /**
     * Looks up a resource by type and name in this app's own package. The result is 0 when no such
     * resource exists.
     */
    private static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Central path for every permission request in this class. The requester emits a single
     * granted flag, and onPermissionResult then handles the denial dialog and the callback. The
     * permissions array is reused there to check the rationale flag.
     */
    private static void requestPermissions(Activity activity, String[] permissions, int titleRes, int messageRes, Action1<Boolean> onResultCb) {
        new PermissionRequester(activity)
                .request(permissions)
                .subscribe(granted -> onPermissionResult(activity, permissions, titleRes, messageRes, onResultCb, granted));
    }

    /**
     * The set requested here must match the one isCalendarPermissionGranted checks. Both add
     * FOREGROUND_SERVICE from API 28, so changing one without the other leaves the check
     * permanently false or incomplete.
     */
    public static void requestCalendarPermissions(Activity activity, Action1<Boolean> onResultCb) {
        String[] permissions = Build.VERSION.SDK_INT < 28
                ? new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}
                : new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR", "android.permission.FOREGROUND_SERVICE"};
        requestPermissions(activity, permissions, R.string.calendar_permissions_required_title, R.string.calendar_permissions_required_text, onResultCb);
    }

    /**
     * Shows the rationale before the system prompt. Deny just closes the dialog without calling
     * the callback, and the dialog cannot be dismissed any other way.
     */
    public static void showCalendarPermissionDialog(final Activity activity, final Action1<Boolean> onPermissionCallback) {
        new AlertDialogBuilder(activity)
                .setTitle(R.string.calendar_permission_rationale_title)
                .setMessage(R.string.calendar_permission_rationale_text)
                .setPositiveButton(R.string.allow, (dialog, which) -> onPermissionRationaleClick(activity, onPermissionCallback, dialog, which))
                .setNegativeButton(R.string.deny, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Reads current pixel dimensions and returns the larger or smaller side, so the answer does
     * not depend on orientation.
     */
    private static int getScreenDimension(Context context, boolean isMax) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (isMax) {
            return Math.max(width, height);
        } else {
            return Math.min(width, height);
        }
    }

    /**
     * Requests only fine location. No callback runs, and hasLocationPermission checks the same
     * single permission.
     */
    public static void requestLocationPermission(Activity activity) {
        requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION",
                R.string.location_permission_required_title, R.string.location_permission_required_text);
    }

    /**
     * From API 33 notifications need a runtime permission, which goes through the normal request
     * path with the callback. Below that, the user is offered the notification settings screen
     * instead, and the callback is never called on that branch.
     */
    public static void requestNotificationPermission(Activity activity, final Action1<Boolean> onPermissionCallback) {
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"},
                    R.string.notification_permission_title, R.string.notification_permission_text,
                    onPermissionCallback);
        } else {
            new AlertDialogBuilder(activity)
                    .setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_text)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.settings, (dialog, which) -> onOpenNotificationSettingsClick(activity, dialog, which))
                    .show();
        }
    }

    /**
     * Uses a fixed threshold of 50 items between an animated scroll and an instant jump.
     */
    public static boolean scrollToTop(RecyclerView recyclerView) {
        return scrollToTopIfBeyond(recyclerView, 50);
    }

    public static int getScreenMinDimension(Context context) {
        return getScreenDimension(context, false);
    }

    public static int getScreenMaxDimension(Context context) {
        return getScreenDimension(context, true);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    /**
     * Returns 0 when hasNavigationBar says there is none, even if the platform defines the
     * dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            return getSystemDimen(context, "navigation_bar_height");
        }
        return 0;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
     * system property override it: "1" means no navigation bar and "0" means one is present. Other
     * values leave the flag alone. Any failure of the reflective property read is logged, and the
     * flag is kept.
     */
    public static boolean hasNavigationBar(Context context) {
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = resourceId > 0 && context.getResources().getBoolean(resourceId);
        try {
            // Emulators report hardware keys through this system property
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String val = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "qemu.hw.mainkeys");
            switch (val) {
                case "1":
                    hasNav = false;
                    break;
                case "0":
                    hasNav = true;
                    break;
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to get qemu.hw.mainkeys property");
        }
        return hasNav;
    }

    /**
     * Despite the name, no color is applied. Each item title is replaced by a spannable in the
     * Merriweather font.
     */
    public static void tintMenuItems(Context context, PopupMenu popup) {
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setTitle(TypefaceSpan.createSpannable(context, R.font.merriweather_normal, menuItem.getTitle()));
        }
    }

    /**
     * Returns null when no string resource has that name, instead of throwing as getString would
     * for id 0.
     */
    public static String getStringResourceByName(Context context, String name) {
        int id = getResourceId(context, "string", name);
        if (id == 0) {
            return null;
        }
        return context.getString(id);
    }

    public static boolean hasLocationPermission(Context context) {
        return isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Before API 23 the text is only copied to the clipboard with a toast. From API 23 it is sent
     * as PROCESS_TEXT straight to the translate app's package. If that start throws, for example
     * because the app is missing, a dialog offers to download it.
     */
    @TargetApi(23)
    public static void translateText(final Context context, String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            copyToClipboard(context, str);
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            context.startActivity(new Intent()
                    .setAction(Intent.ACTION_PROCESS_TEXT)
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, str)
                    .setType("text/plain")
                    .setPackage("com.google.android.apps.translate"));
        } catch (Exception e) {
            Logger.error(e, "Failed to translate text");
            new AlertDialogBuilder(context)
                    .setTitle(R.string.translation_not_found_title)
                    .setMessage(R.string.translation_not_found_text)
                    .setPositiveButton(R.string.download, (dialog, which) -> onOpenTranslateClick(context, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        context.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + packageName)), null));
    }

    /**
     * Probes the package manager for the package. When it is missing and launchPrompt is set, the
     * store listing opens before false is returned.
     */
    public static boolean checkAppInstalled(Context context, String packageName, boolean launchPrompt) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if (launchPrompt) {
                openPlayStore(context, packageName);
            }
            return false;
        }
    }

    /**
     * A missing city or a city without a country counts as supporting every method. Only a known
     * country can rule a method out.
     */
    private static boolean supportsPaymentMethod(City city, String method) {
        if (city == null) {
            return true;
        }
        Country country = city.getCountry();
        if (country == null) {
            return true;
        }
        return country.supportsPaymentMethod(method);
    }

    /**
     * Adds the navigation bar height to each view's existing bottom padding and returns that
     * height. Calling it twice on the same view adds the inset twice. The context is taken from
     * the first view, and an empty or null array returns 0.
     */
    public static int applyBottomPadding(View... viewArr) {
        if (viewArr == null || viewArr.length == 0) {
            return 0;
        }
        Context context = viewArr[0].getContext();
        if (isNavigationBarSupported(context)) {
            int bottomInset = getNavigationBarHeight(context);
            for (View view : viewArr) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + bottomInset);
            }
            return bottomInset;
        }
        return 0;
    }

    public static boolean isRealmAvailable() {
        return checkRealmAvailable(null);
    }

    /**
     * Opens and immediately closes the default Realm to test that it works; config is used only
     * for cleanup. A RealmError is rethrown unless its message marks a failed write, which is
     * logged and reported as unavailable. Any other exception deletes the files for config when
     * one is given and then reports true without reopening. Without a config it reports false.
     */
    public static boolean checkRealmAvailable(RealmConfiguration config) {
        try {
            Realm.getDefaultInstance().close();
            return true;
        } catch (RealmError e) {
            if (!e.getMessage().startsWith("Unrecoverable error. write()")) {
                throw e;
            }
            Logger.error(e, "Failed to create Realm instance. Low on storage");
        } catch (Exception e) {
            if (config != null) {
                Realm.deleteRealm(config);
                Logger.warn(e, "Failed to get Realm instance. Deleting.");
                return true;
            }
            Logger.error(e, "Failed to get Realm instance.");
        }
        return false;
    }

    /**
     * Only BIOMETRIC_SUCCESS counts. Every other status code from canAuthenticate is logged and
     * treated as unavailable.
     */
    public static boolean canAuthenticateBiometrics(Context context, int authenticators) {
        int canAuth = BiometricManager.from(context).canAuthenticate(authenticators);
        if (canAuth == BiometricManager.BIOMETRIC_SUCCESS) {
            Logger.debug("App can authenticate using biometrics");
            return true;
        } else {
            Logger.debug("App can't authenticate: %d", canAuth);
            return false;
        }
    }

    public static int getBottomInset(Context context) {
        return isNavigationBarSupported(context) ? getNavigationBarHeight(context) : 0;
    }

    /**
     * Always true, so getBottomInset and applyBottomPadding depend only on hasNavigationBar.
     */
    public static boolean isNavigationBarSupported(Context context) {
        return true;
    }

    /**
     * Always false, whatever the device.
     */
    public static boolean isTablet(Context context) {
        return false;
    }

    public static void vibrateShort(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    /**
     * Upper-cases only the first character, using the default locale, and leaves the rest
     * unchanged. Null and empty strings come back as they are.
     */
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return !Character.isUpperCase(text.charAt(0)) ? text.substring(0, 1).toUpperCase() + text.substring(1) : text;
    }

    /**
     * Uses the active network from ConnectivityManager. No active network means not connected.
     * Otherwise the network's own connected flag is returned and logged.
     */
    public static boolean isNetworkConnected(Context context) {
        Logger.debug("Checking if connected...");
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Logger.debug("- No active network");
            return false;
        }
        Logger.debug("- %s, connected: %b", activeNetworkInfo.getTypeName(), activeNetworkInfo.isConnected());
        return activeNetworkInfo.isConnected();
    }

    /**
     * Keeps the alpha byte, so 0xFF00FF00 becomes "#FF00FF00". Compare formatHexColor below, which
     * drops it.
     */
    public static String colorToHex(int color) {
        return String.format("#%08X", color);
    }

    /**
     * Drops the alpha byte, so 0xFF00FF00 becomes "#00FF00".
     */
    public static String formatHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * Puts the text on the system clipboard as plain text under the fixed label "text".
     */
    public static void copyToClipboard(Context context, CharSequence string) {
        ClipData clipData = ClipData.newPlainText("text", string);
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clipData);
    }

    /**
     * Reads the global airplane-mode setting. A missing value counts as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Base64.DEFAULT inserts line breaks every 76 output characters and ends with a newline. Null
     * input, or any encoding error after logging, gives null.
     */
    public static String encodeToBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e, "Failed to convert data to base64");
            return null;
        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and encodes it with the same DEFAULT flags.
     * A missing or unreadable file is logged and gives null. The input stream is closed by
     * try-with-resources in every case.
     */
    public static String encodeFileToBase64(String filepath) {
        String base64 = null;
        try (InputStream inputStream = new FileInputStream(filepath)) {
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            bytes = output.toByteArray();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error(e, "Failed to convert image to base64");
        }
        return base64;
    }

    /**
     * Only ConnectionResult.SUCCESS counts. States such as an outdated version are reported as
     * unavailable.
     */
    public static boolean isGooglePlayServicesAvailable2(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Builds the event title and location from the studio and class and uses a fixed description.
     * Start and end come straight from the class, so both must be non-null.
     */
    public static void addClassToCalendar(Context context, Studio studio, StudioClass studioClass) {
        String title = CalendarUtils.getTitleText(studio, studioClass);
        String location = CalendarUtils.getLocationText(studio, studioClass);

        insertCalendarEvent(
                context,
                studioClass.getStartTime(),
                studioClass.getEndTime(),
                title,
                "Gymly \u2013 The only membership you need",
                location);
    }

    /**
     * Fills an insert intent for the calendar provider, marking the event as busy. If no app
     * accepts the insert, it retries the same intent as an edit. A toast appears only when both
     * attempts fail.
     */
    public static void insertCalendarEvent(Context context, Date startTime, Date endTime, String title, String description, String location) {

        Intent intent = new Intent(Intent.ACTION_INSERT);
        // The action is captured before any change so the catch block can tell whether the
        // fallback to edit has already been tried.
        String action = intent.getAction();

        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", title);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra("description", description);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTime());
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the edit action when no app handles insert
            if (Intent.ACTION_INSERT.equals(action)) {
                intent.setAction(Intent.ACTION_EDIT);

                try {
                    context.startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(context, R.string.calendar_not_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.calendar_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean isCalendarPermissionGranted(Context context) {
        boolean granted =
                isPermissionGranted(context, "android.permission.WRITE_CALENDAR")
                        && isPermissionGranted(context, "android.permission.READ_CALENDAR");

        // Must also have the foreground service permission in Android 9+
        if (granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            granted = isPermissionGranted(context, "android.permission.FOREGROUND_SERVICE");
        }

        return granted;
    }

    /**
     * Compares the self-permission check with PERMISSION_GRANTED. This is a check only and never
     * prompts the user.
     */
    private static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * False both when the device has no NFC adapter and when NFC is switched off. isNfcAvailable
     * separates those two cases.
     */
    public static boolean isNfcEnabled(Context context) {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
        return nfc != null && nfc.isEnabled();
    }

    public static boolean isNfcAvailable(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * Converts dp to pixels with the context's current display metrics. For example, 12 dp at
     * density 2.0 gives 24.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Asks the input method to show the keyboard for this view. The view normally needs focus for
     * the request to take effect.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Moves the view right by 12 dp, back, left by 12 dp and back over 120 ms. A repeat count of 1
     * plays the sequence twice, for about 240 ms in total.
     */
    public static void shakeView(View view) {
        float distancePx = dpToPx(view.getContext(), 12f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, distancePx, 0f, -distancePx, 0f);
        translationX.setDuration(120);
        translationX.setRepeatCount(1);
        translationX.setInterpolator(new LinearInterpolator());
        translationX.setRepeatCount(1);
        translationX.start();
    }

    /**
     * Each link span is replaced over the same range by a NoUnderlineUrlSpan with the same URL.
     * The replacement is set with flags 0, so the original span's flags are not carried over.
     */
    public static void replaceUrlSpans(Spannable buffer) {
        URLSpan[] spans = buffer.getSpans(0, buffer.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = buffer.getSpanStart(span);
            int end = buffer.getSpanEnd(span);
            buffer.removeSpan(span);
            buffer.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, 0);
        }
    }

    /**
     * Colors from the start of the last line to the end. For "a\nbc", the parts are "a" and "bc",
     * so the span starts at 2. Single-line text is colored entirely. Because split drops trailing
     * empty parts, "a\n" is also colored entirely, and empty input gets no span.
     */
    public static CharSequence colorLastLine(Context context, CharSequence input) {
        SpannableStringBuilder sb = new SpannableStringBuilder(input);
        String[] strings = input.toString().split("\n");
        int selectionStart = 0;
        for (int i = 0; i < strings.length - 1; i++) {
            selectionStart += strings[i].length() + 1;
        }
        if (selectionStart < input.length()) {
            sb.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.color2, null)), selectionStart, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Puts the title and text together with a blank line between them when both exist, or uses
     * whichever one exists. For example, "T" and "U" give "T\n\nU". When both are null nothing is
     * shared. The result goes to a share chooser.
     */
    public static void shareText(Context context, String text, String title) {
        String fullText;
        if (title != null) {
            if (text != null) {
                fullText = title + "\n\n" + text;
            } else {
                fullText = title;
            }
        } else {
            fullText = text;
        }
        if (fullText == null) {
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, fullText);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_title)));
    }

    /**
     * Builds the public web link from the class id and shares it with no title. shareStudioLink
     * does the same with a studio id.
     */
    public static void shareClassLink(Context context, StudioClass studioClass) {
        String url = "https://www.classhub.example/classes/" + studioClass.getId();
        shareText(context, url, null);
    }

    public static void shareStudioLink(Context context, Studio studio) {
        String url = "https://www.classhub.example/studios/" + studio.getId();
        shareText(context, url, null);
    }

    /**
     * Reads the Wi-Fi network's state. Any exception, including a null network entry on devices
     * without Wi-Fi, is logged and reported as not connected.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWifi.isConnected();
        } catch (Exception e) {
            Logger.debug("Failed to get wifi connection status");
            return false;
        }
    }

    /**
     * Sorts by order ascending and then by category id descending, keeps only main categories with
     * a non-empty name, and joins them with ", ". The final two characters are cut off, so
     * ["Yoga", "Pilates"] gives "Yoga, Pilates". Null comes back when the studio is missing or
     * nothing qualifies.
     */
    public static String getStudioCategoriesString(Studio studio, boolean labelOther) {
        String categoriesString = null;
        if (studio != null && studio.hasCategories()) {
            RealmResults<StudioCategory> studioCategories = studio.getCategories().sort("order", Sort.ASCENDING, "categoryId", Sort.DESCENDING);
            StringBuilder categoriesBuilder = new StringBuilder();
            for (StudioCategory studioCategory : studioCategories) {
                if (!studioCategory.isMain()) {
                    continue;
                }
                String categoryName = ApiHelper.getCategoryName(studioCategory.getCategoryId(), labelOther);
                if (!TextUtils.isEmpty(categoryName)) {
                    categoriesBuilder.append(categoryName).append(", ");
                }
            }
            if (categoriesBuilder.length() > 0) {
                categoriesString = categoriesBuilder.delete(categoriesBuilder.length() - 2, categoriesBuilder.length()).toString();
            }
        }
        return categoriesString;
    }

    /**
     * Unlike getStudioCategoriesString, this one keeps the stored order, includes non-main
     * categories and never uses the "other" label. Each name is followed by a comma, so the result
     * ends with one. A studio whose categories all lack names gives "", while a missing studio or
     * one without categories gives null.
     */
    public static String getStudioCategoriesCsv(Studio studio) {
        String categoriesString = null;
        if (studio != null && studio.hasCategories()) {

            StringBuilder categoriesBuilder = new StringBuilder();
            List<StudioCategory> studioCategories = studio.getCategories();
            if (studioCategories != null) {
                for (StudioCategory studioCategory : studioCategories) {
                    String categoryName = ApiHelper.getCategoryName(studioCategory.getCategoryId(), false);
                    if (!TextUtils.isEmpty(categoryName)) {
                        categoriesBuilder.append(categoryName).append(",");
                    }
                }
            }
            categoriesString = categoriesBuilder.toString();
        }
        return categoriesString;
    }

    /**
     * Joins every class category name (with the "other" label allowed), each followed by a comma.
     * When none has a name, it falls back to the studio's CSV, which may itself be null.
     */
    public static String getClassCategoriesCsv(StudioClass studioClass) {
        if (studioClass == null) {
            return null;
        }
        StringBuilder categoriesBuilder = new StringBuilder();
        List<StudioClassCategory> classCategories = studioClass.getCategories();
        if (classCategories != null) {
            for (StudioClassCategory classCategory : classCategories) {
                String categoryName = ApiHelper.getCategoryName(classCategory.getCategoryId(), true);
                if (!TextUtils.isEmpty(categoryName)) {
                    categoriesBuilder.append(categoryName).append(",");
                }
            }
        }
        if (categoriesBuilder.length() == 0) {
            return getStudioCategoriesCsv(studioClass.getStudio());
        }
        return categoriesBuilder.toString();
    }

    /**
     * First tries adding all main categories only. If there are no main categories,
     * adds all categories instead.
     */
    public static String getClassCategoriesString(StudioClass studioClass, boolean labelOther) {
        // Null comes back only for a null class or one without categories. The studio fallback
        // further down is reached when the class has categories but none produces a name.
        if (studioClass == null || !studioClass.hasCategories()) {
            return null;
        }

        String categoriesString = null;
        if (studioClass.hasCategories()) {
            // Same ordering as the studio version: order ascending, then category id descending.
            RealmResults<StudioClassCategory> classCategories = studioClass.getCategories()
                    .sort("order", Sort.ASCENDING, "categoryId", Sort.DESCENDING);
            // Try to add all main categories first
            categoriesString = joinCategoryNames(classCategories, true, labelOther);
            if (TextUtils.isEmpty(categoriesString)) {
                // If no main categories, try to add all categories instead
                categoriesString = joinCategoryNames(classCategories, false, labelOther);
            }
        }
        if (TextUtils.isEmpty(categoriesString)) {
            categoriesString = getStudioCategoriesString(studioClass.getStudio(), labelOther);
        } else {
            // joinCategoryNames always leaves a trailing ", ", so the last two characters are
            // dropped here. For example, "Yoga, Pilates, " becomes "Yoga, Pilates".
            categoriesString = categoriesString.substring(0, categoriesString.length() - 2);
        }
        return categoriesString;
    }

    /**
     * Returns null instead of an empty string when nothing is appended. Otherwise every name is
     * followed by ", ", which the caller trims.
     */
    private static String joinCategoryNames(List<StudioClassCategory> classCategories, boolean addMainOnly, boolean labelOther) {
        StringBuilder categoriesBuilder = new StringBuilder();
        if (classCategories != null && !classCategories.isEmpty()) {
            for (StudioClassCategory studioClassCategory : classCategories) {
                if (addMainOnly && !studioClassCategory.isMain()) {
                    // Only add main categories
                    continue;
                }
                String categoryName = ApiHelper.getCategoryName(studioClassCategory.getCategoryId(), labelOther);
                if (!TextUtils.isEmpty(categoryName)) {
                    categoriesBuilder.append(categoryName).append(", ");
                }
            }
        }
        if (categoriesBuilder.length() == 0) {
            return null;
        }
        return categoriesBuilder.toString();
    }

    /**
     * From API 31 the newer isMock flag is read. Earlier versions use isFromMockProvider, which
     * reports the same fact.
     */
    public static boolean isMockLocation(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return location.isMock();
        } else {
            return location.isFromMockProvider();
        }
    }

    /**
     * Compares the calling thread's looper with the main looper. Threads without a looper give
     * null and so count as not main.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * From API 26 the launcher is asked to pin the manifest shortcut with id "check_in". The
     * method returns true whenever pinning is supported, even if no such shortcut is declared and
     * nothing is requested. Older versions send launcher broadcasts built from the check-in
     * activity intent, name and app icon, then show a toast.
     */
    public static boolean addCheckInShortcut(Context context) {
        final String CHECK_IN_SHORTCUT_ID = "check_in";

        final Intent shortcutIntent = new Intent(context, CheckInActivity.class);
        // NEW_TASK and CLEAR_TOP let the shortcut start the check-in screen from the launcher and
        // bring it to the top if it is already running.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String shortLabel = context.getString(R.string.shortcut_check_in_short_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo shortcut = null;
                for (ShortcutInfo shortcutInfo : shortcutManager.getManifestShortcuts()) {
                    if (CHECK_IN_SHORTCUT_ID.equals(shortcutInfo.getId())) {
                        shortcut = shortcutInfo;
                        break;
                    }
                }
                if (shortcut != null) {
                    shortcutManager.requestPinShortcut(shortcut, null);
                }
                return true;
            } else {
                Toast.makeText(context, R.string.shortcuts_unsupported, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // Remove any existing launcher shortcut before installing it again
            Intent intent = new Intent();
            intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortLabel);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));

            Intent i = new Intent();
            i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            i.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortLabel);
            i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));

            // The uninstall broadcast goes out before the install one so that the old shortcut is
            // removed before the new one is added.
            context.sendBroadcast(intent);
            context.sendBroadcast(i);

            Toast.makeText(context, R.string.shortcut_added, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    public static boolean supportsCardPayment(City city) {
        return supportsPaymentMethod(city, "card");
    }

    public static boolean supportsBankPayment(City city) {
        return supportsPaymentMethod(city, "bank");
    }

    /**
     * When amountToPay is null, the checkout amount is the user's tier price for the class. The
     * remaining extras pass currency, title, class id and the charge flag along under fixed keys
     * that the checkout screen reads. A null class gives no intent.
     */
    public static Intent createCheckoutIntent(Context context, StudioClass studioClass, Double amountToPay, boolean mustBeCharged) {
        if (studioClass == null) {
            return null;
        }

        int tierLevel = UserSession.getInstance(context).getUserTierLevel(studioClass);
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra("amount", amountToPay == null ? studioClass.getPrice(tierLevel) : amountToPay.doubleValue());
        intent.putExtra("currency", studioClass.getCurrency());
        intent.putExtra("title", studioClass.getTitle());
        intent.putExtra("class_id", studioClass.getId());
        intent.putExtra("pay_booking_limit", mustBeCharged);
        intent.putExtra("mode", 2);
        return intent;
    }

    /**
     * Removes the first "+<calling code>" match for the country found from the number. For
     * example, with calling code 49, "+49301234" becomes "301234". The optional re-formatting uses
     * that country's two-letter code. Numbers whose country is unknown come back unchanged, and
     * null becomes "".
     */
    public static String formatPhoneNumber(Context context, String phoneNumber, boolean internationalize) {
        if (phoneNumber == null) {
            return "";
        }

        PhoneCountry phoneCountry = PhoneCountry.Companion.getCountryByPhoneNumber(context, phoneNumber);
        if (phoneCountry != null) {
            // Swedish numbers are shown with a leading 0 instead of the calling code
            String prefix = "se".equalsIgnoreCase(phoneCountry.getIsoAlpha2Code()) ? "0" : "";
            phoneNumber = phoneNumber.replaceFirst("\\+" + phoneCountry.getCallingCode(), prefix);
            if (internationalize) {
                phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber, phoneCountry.getIsoAlpha2Code());
            }
        }
        return phoneNumber;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return checkAppInstalled(context, packageName, false);
    }

    /**
     * Masks the uiMode field and compares the result with UI_MODE_NIGHT_YES, so it follows the
     * configuration of the given context.
     */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 0x30) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The popup is anchored to the view's top-right corner with the app's popup style. Callers add
     * items and then show it.
     */
    public static PopupMenu createPopupMenu(Context context, View anchorView) {
        return new PopupMenu(context, anchorView, Gravity.TOP | Gravity.RIGHT, 0, R.style.PopupMenu);
    }

    /**
     * The header is never wider than the smaller screen side, so the 7:5 image keeps its portrait
     * size when a tablet is turned.
     */
    public static void applyHeaderSize(View header) {
        final ViewGroup.LayoutParams params = header.getLayoutParams();
        // The current width is capped by the smaller screen side from getScreenMinDimension, in
        // pixels.
        params.width = Math.min(header.getResources().getDisplayMetrics().widthPixels, getScreenMinDimension(header.getContext()));
        header.setLayoutParams(params);
    }

    /**
     * The class's own address when it has one, otherwise its studio's; withCity adds the city.
     */
    public static String formatAddress(Context context, StudioClass studioClass, boolean withCity) {
        if (studioClass.hasAddress()) {
            final Address address = studioClass.getAddress();
            // The address comes in its short form either way; withCity only chooses whether the
            // city is included.
            return withCity ? address.getAddressShortWithCity() : address.getAddressShort();
        }
        final Studio studio = studioClass.getStudio();
        // A class with neither its own address nor a studio gives "" rather than null.
        return studio == null ? "" : studio.getAddressStringShort(withCity);
    }

    /**
     * Returns the class's stored vicinity text unchanged. The context is not used.
     */
    public static String formatLocation(Context context, StudioClass studioClass) {
        return studioClass.getVicinity();
    }

    /**
     * A mock fix, or one at exactly (0, 0), cannot place the user.
     */
    public static boolean isInvalidLocation(Location location) {
        return isMockLocation(location) || (location.getLatitude() == 0d && location.getLongitude() == 0d);
    }

    /**
     * True when the list cannot scroll up any further. That includes a list whose content fits
     * entirely on screen.
     */
    public static boolean isScrolledToTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * Shows a short toast saying the item is unavailable.
     */
    public static void showProfileUnavailable(Context context) {
        Toast.makeText(context, R.string.msg_unavailable, Toast.LENGTH_SHORT).show();
    }
}
