/*
 * Supplies the shared base for the app's screens: system-bar styling through the decor view's UI
 * visibility flags, toasts and dialogs, launching class, studio and other activities, and access
 * to singleton stores fetched by context on every call. onCreate picks the bar layout and, while
 * the static configChecked is false, decides whether a non-release environment banner shows;
 * onPostCreate then adds that banner over the content. setContentView looks up the action bar and
 * routes its clicks through onClick to three hooks that subclasses override. Many methods near the
 * end are second names that delegate to the ones above.
 */
package app.base;

import v4.ApiClient;
import app.booking.sync.AnalyticsTracker;
import app.booking.sync.AppPrefs;
import app.booking.sync.BookingDataStore;
import app.booking.sync.ClassRepository;
import app.booking.sync.FriendsRepository;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;
import app.config.ThemeInfo;
import app.tier.TierConstants;
import app.fragment.dialog.BaseDialogFragment;
import app.fragment.dialog.IdentityVerificationSheet;
import app.util.IntercomManager;
import app.util.UiUtils;
import carousel.AlertDialogBuilder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.maps.model.LatLng;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.EditProfileActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.app.TierInfoActivity;
import com.lorrora.bruce.widget.BruceActionBar;

public abstract class AppActivity extends BaseActivity implements View.OnClickListener, HostActivity {
    /**
     * Static, so the environment check in onCreate runs for the first activity created and later
     * activities reuse showBanner; it is public, so other code can reset it to force a new check.
     */
    public static boolean configChecked;
    /**
     * Set in onCreate from whether the stored environment is a release one, and read by
     * addBannerTo.
     */
    private static boolean showBanner;
    /**
     * Elapsed-realtime milliseconds of the last unforced reminder shown by maybeShowRatingPrompt;
     * it starts at 0 and is shared by all activities.
     */
    private static long lastPromptTime;
    /**
     * The view with id app_bar found by setContentView; null before setContentView runs or when
     * the layout has no such view.
     */
    protected BruceActionBar actionBar;

    /**
     * Puts the banner in android.R.id.content. onPostCreate calls this after the subclass has set
     * its layout, so the banner is the last child and is drawn above the content.
     */
    protected static void addBanner(Activity activity) {
        addBannerTo(activity, android.R.id.content);
    }

    // Adds the environment banner at the bottom of the given container; tapping it hides it.
    protected static void addBannerTo(Activity activity, int i) {
        if (showBanner) {
            try {
                ViewGroup container = activity.findViewById(i);
                ThemeInfo environment = AppPrefs.getEnvironment(activity);
                // Inflating with the container as parent but not attaching gives the banner layout
                // params of the container's type, which the FrameLayout cast below relies on. Any
                // exception, such as a container that is not a FrameLayout, is caught and leaves
                // the screen without a banner.
                View banner = activity.getLayoutInflater().inflate(R.layout.debug_banner, container, false);
                UiUtils.applyBottomPadding(banner);
                TextView envText = banner.findViewById(R.id.txt_env);
                envText.setText(environment.label);
                envText.setBackgroundResource(environment.backgroundRes);
                envText.setOnClickListener((clicked) -> {
                    hideView(banner, clicked);
                });
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)banner.getLayoutParams();
                // 80 is Gravity.BOTTOM.
                params.gravity = 80;
                container.addView(banner);
            } catch (Exception ignored) {
            }

        }
    }

    private Toast showToastRes(int i, int i2) {
        Toast toast = Toast.makeText(this, i, i2);
        toast.show();
        return toast;
    }

    /**
     * ORs the bits of i into the decor view's flags and writes only when at least one of them is
     * missing, so flags set by other calls are kept.
     */
    private void setSystemUiFlags(int i) {
        View decorView = this.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if ((i & visibility) != i) {
            decorView.setSystemUiVisibility(i | visibility);
        }

    }

    private Toast showToastText(String str, int i) {
        Toast toast = Toast.makeText(this, str, i);
        toast.show();
        return toast;
    }

    private static void hideView(View view, View clicked) {
        view.setVisibility(View.GONE);
    }

    /**
     * Button callback of showConfirmDialog: opens EditProfileActivity and, when flag is true,
     * finishes this screen so back does not return to it.
     */
    private void onEditProfileChosen(boolean flag, DialogInterface dialog, int i) {
        startActivity(new Intent(this, EditProfileActivity.class));
        if (flag) {
            this.finish();
        }

    }

    /**
     * Acts only when all bits of i are set; the XOR then removes exactly those bits. If only some
     * of them are set, none are cleared: with i = LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE and only
     * LAYOUT_STABLE set, nothing changes.
     */
    private void clearSystemUiFlags(int i) {
        View decorView = this.getWindow().getDecorView();
        if ((decorView.getSystemUiVisibility() & i) == i) {
            decorView.setSystemUiVisibility(i ^ decorView.getSystemUiVisibility());
        }

    }

    protected void enableLayoutFullscreen() {
        this.setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Colors the status bar with colorPrimaryDark and lets the layout extend behind the status and
     * navigation bars. onCreate uses it when isTranslucentStatusBar is true and the navigation-bar
     * check fails.
     */
    protected void applyLightSystemBars() {
        this.setStatusBarColorRes(R.color.colorPrimaryDark);
        this.setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Lays content out behind the navigation bar while keeping stable insets; onCreate applies it
     * when UiUtils reports navigation-bar support.
     */
    protected void enableLayoutStable() {
        this.setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Works on the status bar: from API 23 it colors it with bb and sets the light-status-bar
     * flag, so the status icons draw dark.
     */
    protected void applyLightNavigationBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.setStatusBarColorRes(R.color.bb);
            this.setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * Does nothing below API 23, so callers need no version check.
     */
    public void setNavigationBarColor2(int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().setNavigationBarColor(i);
        }

    }

    /**
     * Removes only the light-status-bar flag that applyLightNavigationBar or setLightStatusBar
     * sets, and only from API 23.
     */
    protected void clearLightNavigationBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public void setStatusBarColor2(int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().setStatusBarColor(i);
        }

    }

    /**
     * Resolves the color resource id to a color value first, because setStatusBarColor2 expects
     * the color itself.
     */
    protected void setStatusBarColorRes(int i) {
        this.setStatusBarColor2(this.getResources().getColor(i));
    }

    /**
     * The status bar is always colored (from API 23); the navigation bar only where UiUtils
     * reports it supported.
     */
    public void setBarColors(int i) {
        this.setStatusBarColor2(i);
        if (UiUtils.isNavigationBarSupported(this)) {
            this.setNavigationBarColor2(i);
        }

    }

    /**
     * Subclasses return true to get applyLightSystemBars in onCreate on devices without
     * navigation-bar support.
     */
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * The id travels as the long extra class_id.
     */
    public void openClassById(long j) {
        Intent intent = new Intent(this, ClassActivity.class);
        intent.putExtra("class_id", j);
        this.startActivity(intent);
    }

    public void openStudioClass(StudioClass obj) {
        this.openClassById(obj.getId());
    }

    protected void showDefaultToast() {
        Toast.makeText(this, R.string.msg_unavailable, Toast.LENGTH_LONG).show();
    }

    /**
     * Not cancelable by back or an outside touch, so the user must pick edit profile or the cancel
     * button, which calls listener. flag is passed on so the edit-profile choice can finish this
     * screen.
     */
    protected void showConfirmDialog(boolean flag, DialogInterface.OnClickListener listener) {
        (new AlertDialogBuilder(this)).setTitle(R.string.dialog_title_unavailable).setMessage(R.string.dialog_msg_unavailable).setPositiveButton(R.string.action_edit_profile, (dialog, i) -> onEditProfileChosen(flag, dialog, i)).setNegativeButton(R.string.action_cancel, listener).setCancelable(false).show();
    }

    protected Toast showLongToastRes(int i) {
        return this.showToastRes(i, Toast.LENGTH_LONG);
    }

    protected Toast showShortToastRes(int i) {
        return this.showToastRes(i, Toast.LENGTH_SHORT);
    }

    protected Toast showShortToastText(String str) {
        return this.showToastText(str, Toast.LENGTH_SHORT);
    }

    /**
     * Clears the fullscreen flag only when it is set, and only from API 23.
     */
    protected void exitFullscreen() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.clearSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }

    public void openStudio(Studio obj) {
        this.openStudioById(obj.getId());
    }

    /**
     * Studio ids are strings, passed in the studio_id extra.
     */
    public void openStudioById(String str) {
        Intent intent = new Intent(this, StudioActivity.class);
        intent.putExtra("studio_id", str);
        this.startActivity(intent);
    }

    public void showUpgradeDialog(int i) {
        this.showMembershipDialog(i, false);
    }

    /**
     * Levels 1 to 3 choose the title and message; any other level leaves both 0 and nothing is
     * shown. When the user's max tier is below i, the positive button opens memberships and a
     * cancel button is added; otherwise only an OK button closes the dialog. For example i = 2
     * with max tier 1 gives visit memberships plus cancel, while max tier 3 gives just OK. flag
     * adds a neutral button for booking credits.
     */
    public void showMembershipDialog(int i, boolean flag) {
        int titleRes;
        int messageRes;
        switch(i) {
            case 1:
                titleRes = R.string.tier_1_required_title;
                messageRes = R.string.tier_1_required_message;
                break;
            case 2:
                titleRes = R.string.tier_2_required_title;
                messageRes = R.string.tier_2_required_message;
                break;
            case 3:
                titleRes = R.string.tier_3_required_title;
                messageRes = R.string.tier_3_required_message;
                break;
            default:
                titleRes = 0;
                messageRes = 0;
        }

        if (titleRes != 0 || messageRes != 0) {
            boolean needsUpgrade;
            if (this.getUserSession().getMaxTierLevel() < i) {
                needsUpgrade = true;
            } else {
                needsUpgrade = false;
            }

            AlertDialogBuilder builder = (new AlertDialogBuilder(this)).setTitle(titleRes).setMessage(messageRes);
            boolean openMemberships = needsUpgrade;
            AlertDialogBuilder dialogBuilder = builder.setPositiveButton(needsUpgrade ? R.string.visit_memberships : R.string.action_ok, (dialog, which) -> {
                onMembershipsChosen(openMemberships, dialog, which);
            });
            if (needsUpgrade) {
                dialogBuilder.setNegativeButton(R.string.action_cancel, null);
            }

            if (flag) {
                dialogBuilder.setNeutralButton(R.string.action_booking_credits, (dialog, which) -> {
                    onBookingCreditsChosen(dialog, which);
                });
            }
            dialogBuilder.show();
        }
    }
    
    /**
     * Opens the credits info for the credit booking method; when the booking store has none, the
     * click only closes the dialog.
     */
    private void onBookingCreditsChosen(DialogInterface dialog, int which) {
        BookingMethod methodItem = this.getBookingStore().getCreditBookingMethod();
        if (null != methodItem) {
            Intent intent = new Intent(this, BookingCreditsInfoActivity.class);
            intent.putExtra("booking_method_id", methodItem.getId());
            this.startActivity(intent);
        }
    }

    /**
     * openMemberships is false for the plain OK button, which then only closes the dialog.
     */
    private void onMembershipsChosen(boolean openMemberships, DialogInterface dialog, int which) {
        if (openMemberships) {
            openActivity(MembershipsActivity.class);
        }
    }

    protected Toast showShortToast(int i) {
        return this.showShortToastRes(i);
    }

    protected AnalyticsTracker getDataStore() {
        return AnalyticsTracker.getInstance(this);
    }

    protected FriendsRepository getMembershipStore() {
        return FriendsRepository.Companion.getInstance(this);
    }

    /**
     * Returns true only when a sheet is shown. Nothing shows when prompts are suppressed, or when
     * identity is already verified or not required. A forced call needs
     * TierConstants.canShowPrompt and shows the identity sheet without touching lastPromptTime; an
     * unforced call shows the reminder and restarts the interval.
     */
    protected boolean maybeShowRatingPrompt(boolean force) {
        if (TierConstants.isPromptSuppressed(this)) {
            return false;
        } else if (!this.getUserSession().hasIdentityVerification() && this.getUserSession().isIdentityVerificationRequired()) {
            if (force) {
                if (TierConstants.canShowPrompt(this)) {
                    IdentityVerificationSheet.Companion.showIdentity(this);
                    return true;
                }
            } else if (SystemClock.elapsedRealtime() - lastPromptTime > 12000L) {
                // Unforced prompts are shown at most once every 12 seconds
                IdentityVerificationSheet.Companion.showReminder(this);
                lastPromptTime = SystemClock.elapsedRealtime();
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        this.startActivity(intent);
    }

    protected ClassRepository getCreditsStore() {
        return ClassRepository.getInstance(this);
    }

    /**
     * i is the request code handed back to onActivityResult.
     */
    protected void openActivityForResult(Class<? extends Activity> activityClass, int i) {
        Intent intent = new Intent(this, activityClass);
        this.startActivityForResult(intent, i);
    }

    /**
     * Needs a layout with app_bar holding btn_action, since it reads the actionBar that
     * setContentView finds. Inflates menu resource i into a popup anchored to that button and
     * tints its items; the caller decides when to show it.
     */
    protected PopupMenu addActionBarView(int i, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = this.wrapActionBar(
                this.actionBar.findViewById(R.id.btn_action));
        popupMenu.getMenuInflater().inflate(i, popupMenu.getMenu());
        UiUtils.tintMenuItems(this, popupMenu);
        popupMenu.setOnMenuItemClickListener(listener);
        return popupMenu;
    }

    /**
     * finishAffinity closes this task's activities before StartActivity starts, so back cannot
     * return to them.
     */
    public void restartToStart() {
        this.finishAffinity();
        this.openActivity(StartActivity.class);
    }

    public PopupMenu wrapActionBar(View view) {
        PopupMenu popupMenu = UiUtils.createPopupMenu(this, view);
        return popupMenu;
    }

    protected StudioRepository getClassStore() {
        return StudioRepository.getInstance(this);
    }

    protected ApiClient getPrefs() {
        return ApiClient.getInstance(this);
    }

    public void onScreenResumed() {
    }

    /**
     * The visible screen changed inside this activity (a tab, for example); handled as
     * onScreenResumed.
     */
    protected void onScreenChanged() {
        this.onScreenResumed();
    }

    protected BruceActionBar getActionBarView() {
        return this.actionBar;
    }

    protected UserSession getUserSession() {
        return UserSession.getInstance(this);
    }

    /**
     * When the intent has no extras a new empty Bundle is returned; it is not attached to the
     * intent, so values put in it are not kept.
     */
    public Bundle getIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        return extras;
    }

    /**
     * quantity both picks the plural form and fills its one format argument.
     */
    public String getPluralString(int i, int quantity) {
        return this.getResources().getQuantityString(i, quantity, quantity);
    }

    /**
     * Here quantity only picks the plural form; objArr supplies the format arguments.
     */
    public String getPluralStringArgs(int i, int quantity, Object... objArr) {
        return this.getResources().getQuantityString(i, quantity, objArr);
    }

    public String getUserKey() {
        return this.getUserSession().getCityCode();
    }

    public int getUserStatusCode() {
        return this.getUserSession().getCityId();
    }

    public long getUserLastSync() {
        return this.getUserSession().getUserId();
    }

    protected boolean hasSystemFeature2(String s) {
        return this.getPackageManager().hasSystemFeature(s);
    }

    protected void keepScreenOn() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Maps the three action-bar button ids to the hooks; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                this.onPrimaryAction();
                break;
            case R.id.btn_home:
                this.onSecondaryAction();
                break;
            case R.id.btn_secondary_action:
                this.onTertiaryAction();
                break;
            default:
                return;
        }

    }

    /**
     * With navigation-bar support the layout goes behind a transparent navigation bar; only
     * otherwise is isTranslucentStatusBar consulted.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (UiUtils.isNavigationBarSupported(this)) {
            this.enableLayoutStable();
            this.setNavigationBarColor2(0);
        } else if (this.isTranslucentStatusBar()) {
            this.applyLightSystemBars();
        }

        // Runs only while configChecked is false; the environment comes from AppPrefs, and any
        // non-release environment turns the banner on.
        if (!configChecked) {
            showBanner = !AppPrefs.getEnvironment(this).isRelease();
            configChecked = true;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * The banner is added here, after onCreate has let the subclass set its content, so it lies
     * over the layout.
     */
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        addBanner(this);
    }

    /**
     * Updates Intercom message visibility, then calls the onScreenResumed hook, which
     * onScreenChanged also triggers.
     */
    protected void onResume() {
        super.onResume();
        IntercomManager.updateMessageVisibility(this);
        this.onScreenResumed();
    }

    /**
     * When the application says a refresh is due, the session is validated before super.onStart.
     */
    protected void onStart() {
        if (BruceApplication.getInstance().shouldRefreshSession()) {
            this.getUserSession().validateSession();
        }

        super.onStart();
    }

    /**
     * Each layout set through this overload looks actionBar up again and, when it is present,
     * makes this activity its click listener.
     */
    public void setContentView(int i) {
        super.setContentView(i);
        this.actionBar = this.findViewById(R.id.app_bar);
        if (this.actionBar != null) {
            this.actionBar.setOnClickListener(this);
        }

    }

    protected BookingDataStore getBookingStore() {
        return BookingDataStore.getInstance(this);
    }

    public void onEventReceived(BaseDialogFragment dialogFragment) {
    }

    protected void onPrimaryAction() {
    }

    /**
     * By default the home button goes back through handleBackNavigation.
     */
    protected void onSecondaryAction() {
        this.handleBackNavigation();
    }

    protected void onTertiaryAction() {
    }

    public boolean shouldAnimate() {
        return true;
    }

    // Other names the screens use for the members above.

    protected ApiClient gateway() {
        return this.getPrefs();
    }

    protected ApiClient getApi() {
        return this.getPrefs();
    }

    protected UserSession userManager() {
        return this.getUserSession();
    }

    protected UserSession getUserManager() {
        return this.getUserSession();
    }

    protected ClassRepository classesManager() {
        return this.getCreditsStore();
    }

    /**
     * The class and booking data, which refresh and clear through this store.
     */
    protected ClassRepository dataManager() {
        return this.getCreditsStore();
    }

    protected ClassRepository getDataManager() {
        return this.getCreditsStore();
    }

    protected BookingDataStore miscManager() {
        return this.getBookingStore();
    }

    protected BookingDataStore getCategoryManager() {
        return this.getBookingStore();
    }

    protected FriendsRepository socialManager() {
        return this.getMembershipStore();
    }

    protected StudioRepository studiosManager() {
        return this.getClassStore();
    }

    /**
     * The store of classes (looked up by id).
     */
    protected ClassRepository getStudioStore() {
        return this.getCreditsStore();
    }

    protected Toast showToast(int i) {
        return this.showShortToastRes(i);
    }

    /**
     * The tracker that app events are posted to.
     */
    protected AnalyticsTracker getEventBus() {
        return this.getDataStore();
    }

    protected int currentCityId() {
        return this.getUserStatusCode();
    }

    protected Bundle extras() {
        return this.getIntentExtras();
    }

    protected Bundle getExtras() {
        return this.getIntentExtras();
    }

    protected String pluralString(int i, int quantity) {
        return this.getPluralString(i, quantity);
    }

    protected String formattedPluralString(int i, int quantity, Object... objArr) {
        return this.getPluralStringArgs(i, quantity, objArr);
    }

    protected BruceActionBar getBruceActionBar() {
        return this.getActionBarView();
    }

    protected PopupMenu buildPopupMenu(int i, PopupMenu.OnMenuItemClickListener listener) {
        return this.addActionBarView(i, listener);
    }

    public void launchActivity(Class<? extends Activity> activityClass) {
        this.openActivity(activityClass);
    }

    public boolean isDarkMode() {
        return UiUtils.isDarkMode(this);
    }

    public boolean isNightMode() {
        return UiUtils.isDarkMode(this);
    }

    /**
     * The last known location: the one received in this process, else the stored one, else null.
     */
    protected LatLng getUserLocation() {
        Location location = getLastLocation();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return AppPrefs.getLastKnownLatLng(this);
    }

    public void setStatusBarColor(int i) {
        this.setStatusBarColor2(i);
    }

    public void setNavigationBarColor(int i) {
        this.setNavigationBarColor2(i);
    }

    public void setNavigationBarDividerColor(int i) {
        // The divider exists from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            this.getWindow().setNavigationBarDividerColor(i);
        }
    }

    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.setSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Both bars transparent over the edge-to-edge layout.
     */
    public void setupSystemBars() {
        this.setStatusBarColor2(0);
        this.setNavigationBarColor2(0);
    }

    /**
     * Undoes the edge-to-edge layout that onCreate sets up, so content stops above the
     * navigation bar.
     */
    public void disableEdgeToEdge() {
        // Masks both flags off whichever of them are set, unlike clearSystemUiFlags, which clears
        // only when all requested bits are present.
        View decorView = this.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    public PopupMenu createPopupMenu(View view) {
        return UiUtils.createPopupMenu(this, view);
    }

    /**
     * The plural i for quantity, which also fills its format (for example "3 credits").
     */
    public String formatQuantity(int i, int quantity) {
        return this.getPluralString(i, quantity);
    }

    /**
     * Asks the user to complete the profile photo; see showConfirmDialog.
     */
    public void openPhotoUpload(boolean finish, DialogInterface.OnClickListener onCancel) {
        this.showConfirmDialog(finish, onCancel);
    }

    /**
     * True when the user is blocked from booking. With showDialog the block is explained, with a
     * way to the strikes screen.
     */
    public boolean checkBookingBlocked(boolean showDialog) {
        // Returns true whenever the session is blocked, whether or not the dialog is shown; its
        // positive button opens StrikesActivity.
        if (!this.getUserSession().isBlocked()) {
            return false;
        }
        if (showDialog) {
            (new AlertDialogBuilder(this)).setTitle(R.string.dialog_blocked_title).setMessage(R.string.dialog_blocked_description).setPositiveButton(R.string.view_strikes_button, (dialog, which) -> openActivity(StrikesActivity.class)).setNegativeButton(R.string.cancel_, null).show();
        }
        return true;
    }

    public void showTierInfo(int tierLevel) {
        Intent intent = new Intent(this, TierInfoActivity.class);
        // The level is turned into a tier id by Tier.idForLevel before it goes in the tier_id
        // extra.
        intent.putExtra("tier_id", Tier.idForLevel(tierLevel));
        this.startActivity(intent);
    }
}
