/*
 * Hosts the main tabbed screen. A tab bar drives showTab, which creates one fragment per tab on
 * first use, hides the previous one and starts or stops location updates for that tab. Location
 * fixes pass a distance and time filter before they reach the home and explore fragments, and the
 * presenter's counts go to the home fragment and a badge. A side drawer holds the search filter,
 * which is set up once categories exist and is stored on the user manager when applied. Incoming
 * intents and push extras are routed to other screens, and a static resume date makes the
 * date-dependent tabs rebuild on a new day.
 */
package com.lorrora.bruce.app;

import app.base.LocationActivity;
import app.base.AppFragment;

import app.dialog.ReviewDialogFragment;

import app.fragments.AccountFragment;
import app.fragments.ClassTabsFragment;
import app.fragments.FriendsBookingsFragment;
import app.fragments.HomeFragment;

import app.presenter.MainPresenter;

import app.view.BookingView;

import app.booking.sync.AnalyticsTracker;
import app.booking.sync.AppPrefs;
import app.booking.sync.BookingDataStore;
import app.booking.sync.NotificationRepository;
import app.booking.sync.GeofilterStore;

import app.country.CountedList;
import app.filter.FilterListener;
import app.fragment.dialog.AccountMenuSheet;
import app.fragment.dialog.IdentityVerificationSheet;
import app.util.ReviewQueue;
import app.util.UiUtils;
import app.util.DateUtils;

import carousel.AlertDialogBuilder;

import kotlin.Unit;

import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.widget.BadgeTextView;
import com.lorrora.bruce.widget.BetterDrawerLayout;
import com.lorrora.bruce.widget.MainTabLayout;
import com.lorrora.bruce.widget.SplashView;
import com.lorrora.bruce.widget.filter.FilterView;
import com.lorrora.bruce.widget.filter.SearchFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for MainPresenter, as the listener of its own tab bar and drawer, and as the
 * listener of the filter view, so all those callbacks arrive at this one instance.
 */
public class MainActivity extends LocationActivity<MainPresenter>
    implements BookingView, MainTabLayout.TabListener, DrawerLayout.DrawerListener, FilterListener {
    /**
     * Static, so it outlives this instance and is shared by all of them; null means the next
     * onResume treats the day as changed. It is set in onCreate and on each day change in
     * onResume.
     */
    private static java.util.Date lastResumeDate;

    private MainTabLayout tabLayout;
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private ClassTabsFragment exploreFragment;
    private FriendsBookingsFragment scheduleFragment;
    private AccountFragment profileFragment;
    private BetterDrawerLayout drawerLayout;
    private FilterView filterView;
    private BadgeTextView badgeView;
    /**
     * Last fix accepted by handleLocation. It is the reference for the distance and time filter
     * and is sent again to the home fragment when studios or booking states change; it is cleared
     * when location becomes unavailable.
     */
    private Location lastLocation;
    /**
     * Assigned in createPresenter; the methods in this class use this field.
     */
    private MainPresenter presenter;
    private SearchFilter filter;
    /**
     * Becomes true only once the filter view has been given a non-empty category list.
     */
    private boolean filterInitialized;
    /**
     * Base status bar colour read in onCreate; the drawer slide blends from it and closing the
     * drawer restores it.
     */
    private int statusBarColor;
    private int navigationBarColor;
    private boolean nightMode;

    /**
     * Handles the launch intent from onCreate and later intents from onNewIntent. A push opens at
     * most once per nonce: the nonce is compared with the last handled one in preferences and is
     * stored only after openPushTarget has run, so the same push intent delivered again is only
     * logged.
     */
    private void handleIntent(Intent intent) {
        AnalyticsTracker.trackInvitationLink(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("from_push")) {
                int nonce = extras.getInt("push_nonce");
                if (nonce == AppPrefs.getLastHandledPushNonce(this)) {
                    logging.Logger.d("Push intent already handled");
                } else {
                    this.openPushTarget(extras, intent.getData());
                    extras.remove("from_push");
                    AppPrefs.setLastHandledPushNonce(this, nonce);
                }
            } else if (extras.containsKey("tab_index")) {
                // The switch is posted to the tab bar so it runs on a later UI-thread pass;
                // switchToTab checks the selection again, because it may have changed by then.
                final int tabIndex = extras.getInt("tab_index", 0);
                if (tabIndex != this.tabLayout.getSelectedTabId()) {
                    this.tabLayout.post(() -> MainActivity.this.switchToTab(tabIndex));
                }
            }
        }

    }

    /**
     * While the category list is still empty the flag stays false, so each later call (opening the
     * drawer, starting a drag, dismissing the tip) tries again. After success the explore fragment
     * is told to redraw its own filter view.
     */
    private void initFilterView() {
        if (!this.filterInitialized) {
            this.filterView.setFilter(this.filter);
            List<Category> categories = this.getCategoryManager().getCategories();
            if (!categories.isEmpty()) {
                this.filterView.setCategories(categories);
                this.filterInitialized = true;
                if (this.exploreFragment != null) {
                    this.exploreFragment.refreshFilterView();
                }

            }
        }
    }

    /**
     * Clicks through the tab bar so the listener path (onTabSelected, then showTab) runs as it
     * does for a user tap, then asks the presenter to refresh.
     */
    private void switchToTab(int tabIndex) {
        if (tabIndex != this.tabLayout.getSelectedTabId()) {
            tabLayout.clickTab(tabIndex);
            presenter.refresh();
        }
    }

    /**
     * Posted from onCreate after the explore tab was shown. Showing home first creates it and
     * makes it the current fragment. The target tab comes from the intent's tab_index extra,
     * otherwise from the start tab saved in preferences; if it is already the selected tab, no
     * click happens and the presenter is not refreshed.
     */
    private void selectInitialTab() {
        this.showTab(0, false);

        int tabIndex;
        if (this.getIntentExtras().containsKey("tab_index")) {
            tabIndex = this.getIntentExtras().getInt("tab_index", 0);
        } else {
            tabIndex = AppPrefs.getStartTabIndex(this);
        }

        if (tabIndex != this.tabLayout.getSelectedTabId()) {
            tabLayout.clickTab(tabIndex);
            presenter.refresh();
        }

    }

    private static void refreshLocationOf(MainActivity activity) {
        activity.refreshLocation();
    }

    /**
     * Runs when the splash view reports it is done. Chat is enabled, the location refresh is
     * posted to run after the current UI work, and the bar colours computed in onCreate are
     * applied; the status bar gets light styling only outside night mode.
     */
    private void onSplashFinished(Runnable runnable) {
        this.presenter.enableChat();
        this.tabLayout.post(runnable);
        if(!nightMode) {
            setLightStatusBar();
        }
        setStatusBarColor(statusBarColor);
        setNavigationBarColor(navigationBarColor);
    }

    private void selectTab(int tabIndex) {
        this.tabLayout.clickTab(tabIndex);
    }

    /**
     * Result callback for the account menu sheet shown by onHomePrimaryAction.
     */
    private static Unit onSheetResult(AccountMenuSheet sheet) {
        return null;
    }

    private void openPushTarget(Bundle bundle, Uri uri) {
        // An optional date marks notifications as seen up to that time before the target screen is
        // chosen.
        Date date = (Date)bundle.getSerializable("date");
        if (date != null) {
            NotificationRepository.getInstance(this).markSeenUpTo(date);
        }

        Intent intent;
        // A missing notification_type becomes the empty string, which matches no case and falls to
        // the default branch.
        switch(bundle.getString("notification_type", "")) {
            case "USER_STRIKE_NO_SHOW":
            case "USER_STRIKE_LATE_CANCEL":
            case "USER_BLOCK_UN_LOCK":
            case "USER_BLOCKED_ENDED":
            case "CLASS_MESSAGE":
            case "USER_BLOCKED":
            case "STUDIO_MESSAGE":
            case "USER_STRIKE_LATE_CHECK_IN":
            case "BOOKING_PENALTY":
                launchActivity(NotificationFeedActivity.class);
                break;
            case "FRIEND_REQUEST_ACCEPTED":
                intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("new_friend_push", true);
                this.startActivity(intent);
                break;
            case "FRIEND_REQUEST":
                intent = new Intent(this, ContactsActivity.class);
                intent.putExtra("new_friend_request_push", true);
                this.startActivity(intent);
                break;
            default:
                // Fallback order is class id, then studio id, then the intent's data URI, and
                // finally the notification feed. For example, a bundle with both class_id and
                // studio_id opens ClassActivity.
                if (bundle.containsKey("class_id")) {
                    long classId = bundle.getLong("class_id");
                    intent = new Intent(this, ClassActivity.class);
                    intent.putExtra("class_id", classId);
                    this.startActivity(intent);
                } else if (bundle.containsKey("studio_id")) {
                    String studioId = bundle.getString("studio_id");
                    intent = new Intent(this, UrlSchemeActivity.class);
                    intent.putExtra("studio_id", studioId);
                    this.startActivity(intent);
                } else if (uri != null) {
                    intent = new Intent(this, UrlSchemeActivity.class);
                    intent.setData(uri);
                    this.startActivity(intent);
                } else {
                    launchActivity(NotificationFeedActivity.class);
                }
        }

    }

    /**
     * Clearing the static date makes the next onResume of any instance rebuild the schedule and
     * profile tabs as on a new day.
     */
    public static void refreshAfterTimeChange() {
        lastResumeDate = null;
    }

    @Override
    public void showNotAvailable() {
        // The warning is shown only for a user who has a subscription tier but no active
        // admission; without a tier it stays false.
        boolean hasSubscription = this.getUserManager().hasSubscriptionTier();
        boolean showWarning = false;
        if (hasSubscription) {
            showWarning = hasSubscription && !this.getUserManager().hasActiveAdmission();
        }

        this.tabLayout.updateLabelState(showWarning);
    }

    @Override
    protected void handleLocation(Location location) {
        super.handleLocation(location);
        logging.Logger.d("Got new location: %s", location);
        // Filters against the last accepted fix. A move under 50 m is always ignored, and a move
        // under 500 m is also ignored if less than 60 s passed. For example, 300 m after 30 s is
        // dropped, while 300 m after 90 s or 600 m after 10 s is kept. The first fix, and the
        // first after location was disabled, always passes.
        if (this.lastLocation != null) {
            float distance = this.lastLocation.distanceTo(location);
            if (distance < 50.0F) {
                logging.Logger.d("   - ignoring, short distance %.1f", distance);
                return;
            }

            long elapsed = location.getTime() - this.lastLocation.getTime();
            if (elapsed < 60000L && distance < 500.0F) {
                logging.Logger.d("   - ignoring, short elapsed time %d ms", elapsed);
                return;
            }
        }

        // Only accepted fixes become the new reference, so several small moves in a row are
        // measured from the same older point.
        this.lastLocation = location;
        if (this.homeFragment != null) {
            this.homeFragment.onLocationUpdated(location);
        }

        if (this.exploreFragment != null) {
            this.exploreFragment.setLocation(location);
        }

    }

    @Override
    protected void startLocationUpdates() {
        // Only the home, explore and schedule tabs use the location.
        if (this.currentFragment != this.exploreFragment && this.currentFragment != homeFragment && this.currentFragment != scheduleFragment) {
        } else if (AppPrefs.isUserLocation(this)) {
            super.startLocationUpdates();
        } else if (this.exploreFragment != null) {
            this.exploreFragment.setLocation(null);
        }

    }

    public void onVerificationStepChanged(int step) {
    }

    @Override
    public void showClassNumber(int count) {
        if (this.homeFragment != null) {
            this.homeFragment.setSecondaryAttentionCount(count);
        }

    }

    @Override
    public void onRestrictedTabClicked() {
        AlertDialogBuilder.showSignUpPrompt(this);
    }

    public void onBookingsChanged() {
        if (this.homeFragment != null) {
            this.homeFragment.reloadData();
        }

    }

    protected boolean showsBackButton() {
        return false;
    }

    @Override
    public void onCreateGeoFilterClicked() {
        // Guests get the sign-up prompt. Others with location permission open geofilter creation
        // under request code 13, handled in onActivityResult; without permission only the
        // permission request is made.
        if (BruceApplication.guestMode) {
            AlertDialogBuilder.showSignUpPrompt(this);

        } else if (this.hasLocationPermission()) {
            this.startActivityForResult(new Intent(this, CreateGeoFilterActivity.class), 13);
        } else {
            UiUtils.requestLocationPermission(this);
        }
    }

    @Override
    public void showBookingCancelled() {
        if (this.exploreFragment != null) {
            this.exploreFragment.refreshAll();
        }

    }

    @Override
    public void hideBooking() {
        if (this.homeFragment != null) {
            this.homeFragment.refreshData();
        }

    }

    /**
     * The flag is saved first; when the tip is not shown, the filter view is prepared and redrawn
     * at once.
     */
    public void onFilterTipShown(boolean shown) {
        AppPrefs.setFilterTipShown(this, shown);
        if (!shown) {
            this.initFilterView();
            this.filterView.refreshFilterUi();
        }

    }

    @Override
    protected MainPresenter createPresenter() {
        // The presenter also gets this activity as its view, and the same instance is kept in the
        // field that the rest of this class uses.
        MainPresenter presenter = new MainPresenter(this, getUserManager(), studiosManager(), classesManager(), ReviewQueue.getInstance(this),
                BookingDataStore.getInstance(this), NotificationRepository.getInstance(this), socialManager(), this);
        this.presenter = presenter;
        return presenter;
    }

    @Override
    public void openFilter() {
        // Set up before opening so the drawer shows the current filter and categories.
        this.initFilterView();
        this.drawerLayout.openDrawer(this.filterView);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is consumed in order: on tab 1 a visible map is hidden first, then an open filter
        // drawer is closed. Only when neither applies does the base class handle it.
        if (this.tabLayout.getSelectedTabId() == 1 && this.exploreFragment != null && this.exploreFragment.isMapVisible()) {
            this.exploreFragment.hideMap();
            return true;
        } else if (this.drawerLayout.isDrawerOpen(this.filterView)) {
            this.drawerLayout.closeDrawer(this.filterView);
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    /**
     * The home fragment is updated only while resumed, using the last accepted fix, which may be
     * null.
     */
    public void onStudiosLoaded(CountedList<Studio> studios) {
        if (this.homeFragment != null && this.homeFragment.isResumed()) {
            this.homeFragment.onLocationUpdated(this.lastLocation);
        }

    }

    /**
     * Selects tab 1 through the tab bar, then switches the explore fragment to its classes view.
     */
    public void showClassesTab() {
        this.tabLayout.clickTab(1);
        if (this.exploreFragment != null) {
            this.exploreFragment.showClassesTab();
        }

    }

    /**
     * The empty class list's action: the favourites filter is set to the list's own setting and
     * the filter is applied.
     */
    public void showFavorites(boolean favoritesOnly) {
        this.filter.setFavs(favoritesOnly);
        this.applyFilter();
    }

    /**
     * The push permission prompt no longer counts towards the badges once its info is dismissed.
     */
    public void onPushNotificationsInfoDismissed() {
        this.presenter.refresh();
    }

    @Override
    public void onSpecialTabClicked() {
        // Checks run in a fixed order. A subscription tier without active admission opens the
        // membership screen; otherwise a required but missing identity verification opens that
        // sheet; only then does check-in start, flagged as coming from this screen.
        boolean hasSubscription = this.getUserManager().hasSubscriptionTier();
        boolean subscriptionActive = this.getUserManager().hasActiveAdmission();
        if (hasSubscription && !subscriptionActive) {
            this.launchActivity(MembershipActivity.class);
        } else if (this.getUserManager().isIdentityVerificationRequired() && !this.getUserManager().hasIdentityVerification()) {
            IdentityVerificationSheet.Companion.showIdentity(this);
        } else {
            Intent intent = new Intent(this, CheckInActivity.class);
            intent.putExtra("check_in_from_main", true);
            this.startActivity(intent);
        }
    }

    /**
     * Each tab's fragment is created on first use and then kept, hidden while another tab shows,
     * so its state survives tab changes. Tab 2 and any unknown index set no fragment: the current
     * one stays visible, the empty transaction is still committed and location updates stop. The
     * frag flag decides whether onScreenChanged runs.
     */
    public void showTab(int tabIndex, boolean frag) {
        boolean drawerUnlocked = false;
        boolean usesLocation = false;

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        AppFragment fragment = null;
        switch(tabIndex) {
            case 0:
                // A new home fragment is seeded with the presenter's current counts, because
                // showClassNumber and showSpots only reach a fragment that already exists.
                if (homeFragment == null) { homeFragment = HomeFragment.newInstance(); homeFragment.setSecondaryAttentionCount(this.presenter.getNotificationCount()); this.homeFragment.setPrimaryAttentionCount(this.presenter.getTotalCount());}
                fragment = this.homeFragment;
                usesLocation = true;
                break;
            case 1:
                if (this.exploreFragment == null) { this.exploreFragment = ClassTabsFragment.newInstance(); }
                fragment = this.exploreFragment;
                // The explore fragment gets the base class's last location on every switch, not
                // only on creation.
                this.exploreFragment.setLocation(LocationActivity.getLastLocation());
                usesLocation = true;
                drawerUnlocked = true;
                break;
            case 2:
            default:
                break;
            case 3:
                if (this.scheduleFragment == null) { this.scheduleFragment = FriendsBookingsFragment.newInstance(); }
                fragment = this.scheduleFragment;
                usesLocation = true;
                break;
            case 4:
                if (this.profileFragment == null) { this.profileFragment = AccountFragment.newInstance(); }
                fragment = this.profileFragment;
        }

        if (fragment != null) {
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }

            if (!fragment.isAdded()) {
                // Added only once; later switches only hide and show it.
                transaction.add(2131428209, fragment);
            }

            transaction.show(fragment);
            this.currentFragment = fragment;
        }

        transaction.commit();
        // Runs the commit at once instead of on a later main-loop pass, so the fragment is
        // attached before location updates start and before onScreenChanged.
        this.getSupportFragmentManager().executePendingTransactions();
        // startLocationUpdates compares against currentFragment, which was already updated above.
        if (usesLocation) {
            this.startLocationUpdates();
        } else {
            this.stopLocationUpdates();
        }

        // The filter drawer can only be swiped open on the explore tab.
        this.drawerLayout.setDrawerLockMode(drawerUnlocked ? 0 : 1);
        if (frag) {
            this.onScreenChanged();
        }

    }

    public void refresh() {
        this.presenter.refresh();
    }

    public void onHomePrimaryAction() {
        // The sheet gets the presenter's alert, permission and booking counts as they are at the
        // moment of the tap.
        AccountMenuSheet.Companion.create(this.presenter.getAlertCount(), this.presenter.getPermissionCount(), this.presenter.getBookingCount()).show(
                this,
                        null,
                        sheet -> onSheetResult(sheet)
        );
    }

    @Override
    public void showWaitlist() {
        if (this.exploreFragment != null) {
            this.exploreFragment.refreshAll();
        }

        if (this.homeFragment != null && this.homeFragment.isResumed()) {
            this.homeFragment.onLocationUpdated(this.lastLocation);
        }

    }

    @Override
    public void showBookingDetails(Booking booking) {
        try {
            // Any exception while creating or showing the review dialog is logged and not passed
            // on.
            ReviewDialogFragment.newInstance(booking.getId(), false).show(this.getSupportFragmentManager(), null);
        } catch (Exception e) {
            logging.Logger.e(e, "Failed to display ReviewDialogFragment");
        }

    }

    @Override
    public void showFull() {
        if (this.homeFragment != null && this.homeFragment.isResumed()) {
            this.homeFragment.onLocationUpdated(this.lastLocation);
        }

    }

    @Override
    public void onTabSelected(int tabIndex) {
        this.showTab(tabIndex, true);
    }

    @Override
    public void onTabUnselected(int tabIndex) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Both effects scale with the slide offset from 0 to 1. At offset 0.5 the scrim alpha is
        // 0.2 and the status bar is blended 20% toward opaque black; fully open gives 0.4 and 40%.
        this.drawerLayout.setScrimAlpha(0.4F * slideOffset);
        this.setStatusBarColor(ColorUtils.blendARGB(this.statusBarColor, -16777216, 0.4F * slideOffset));
    }

    @Override
    public void applyFilter() {
        // The filter object is stored on the user manager last. onGeoFilterSelected and
        // showFavorites change the filter first and rely on this call for the change to take
        // effect.
        if (this.exploreFragment != null) {
            this.exploreFragment.refreshAll();
        }

        this.filterView.refreshFavoritesChip();
        this.getUserManager().setFilter(this.filter);
    }

    @Override
    public void onDrawerStateChanged(int state) {
        // In DrawerLayout, state 1 is dragging and 0 is idle. The filter is prepared as soon as a
        // swipe starts, and when the drawer comes to rest closed, unapplied edits in the filter
        // view are discarded.
        if (state == 1) {
            this.initFilterView();
        } else if (state == 0 && !this.drawerLayout.isDrawerOpen(this.filterView)) {
            this.filterView.discardChanges();
        }

    }

    @Override
    public void onChooseCategoriesClicked() {
        Intent intent = new Intent(this, FilterCategoriesActivity.class);
        // The result arrives in onActivityResult under request code 22.
        intent.putExtra("category_type", 1);
        this.startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the launches in this class: 13 is geofilter creation, 22 is category
        // choice and 34 is onboarding; any other code goes to the base class.
        switch(requestCode) {
            case 13:
                // RESULT_OK (-1) applies the returned geofilter name, which stays null when no
                // extras came back; any other result only resyncs the geofilter list.
                if (resultCode == -1) {
                    String geoFilterName = null;
                    if (data != null && data.getExtras() != null) {
                        geoFilterName = data.getExtras().getString("geo_filter_name", null);
                    }
                    this.onGeoFilterSelected(geoFilterName);
                } else {
                    this.filterView.syncGeoFilters();
                }
                break;
            case 22:
                // A cancelled category choice leaves everything as it was.
                if (resultCode != -1) {
                    return;
                }

                this.filterView.refreshCategories();
                if (this.exploreFragment != null) {
                    this.exploreFragment.refreshFilterView();
                }
                break;
            case 34:
                // When onboarding returns, whatever its result, the splash whose auto dismiss was
                // cancelled in onCreate is dismissed after one second.
                SplashView splashView = this.findViewById(2131428755);
                if (splashView != null) {
                    splashView.dismissAfter(1000L);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the stored minimum exceeds this constant, the update screen replaces this one and
        // nothing else in onCreate runs.
        if (130101000 < AppPrefs.getMinVersion(this)) {
            Intent updateIntent = new Intent(this, UpdateActivity.class);
            this.startActivity(updateIntent);
            this.finish();
        } else {
            // Without edge-to-edge support the content view fits the system windows and the
            // navigation bar gets opaque black; with it the bar colour is 0, fully transparent.
            boolean edgeToEdge = UiUtils.isNavigationBarSupported(this);
            this.nightMode = this.isNightMode();
            this.statusBarColor = this.getResources().getColor(2131099692);
            if (edgeToEdge) {
                this.navigationBarColor = 0;
            } else {
                this.disableEdgeToEdge();
                this.navigationBarColor = -16777216;
            }

            this.setContentView(2131624000);
            if (!edgeToEdge) {
                this.findViewById(2131427963).setFitsSystemWindows(true);
            }

            // A user who is neither logged in nor a guest closes the activity right after the
            // layout is set, before any listener or tab is set up.
            if (!this.getUserManager().isLoggedIn() && !BruceApplication.guestMode) {
                this.finish();
                return;
            }

            // Incremented on every start; the returned count decides below whether the what's-new
            // screen appears.
            int launchCount = AppPrefs.incrementNumAppStarts(this);

            MainActivity activity = this;

            this.filter = this.getUserManager().getFilter();
            this.drawerLayout = this.findViewById(2131428054);
            this.drawerLayout.addDrawerListener(this);
            // setSystemGestureExclusionRects exists only from API 29. The strip is 20 dp wide at
            // the right end of the shorter screen side and spans the longer side; for example,
            // with a 1080 px short side and 20 dp at 55 px, it covers x from 1025 to 1080.
            if (Build.VERSION.SDK_INT > 28) {
                List<Rect> exclusionRects = new ArrayList<>(1);
                int screenWidth = UiUtils.getScreenMinDimension(this);
                // Keep the right screen edge free of the system back gesture so the filter drawer can be swiped open.
                Rect edgeRect = new Rect((int)(screenWidth - UiUtils.dpToPx(this, 20.0F)), 0, screenWidth, UiUtils.getScreenMaxDimension(this));
                exclusionRects.add(edgeRect);
                this.drawerLayout.setSystemGestureExclusionRects(exclusionRects);
            }

            this.filterView = this.findViewById(2131428186);
            this.filterView.setListener(this);
            this.filterView.setDrawerLayout(this.drawerLayout);
            this.tabLayout = this.findViewById(2131428824);
            this.tabLayout.setListener(this);
            View cloud = this.findViewById(2131428209);
            // When applyBottomPadding returns a nonzero inset, a second view's bottom margin is
            // raised by that same amount.
            int bottomInset = UiUtils.applyBottomPadding(this.tabLayout, this.filterView, cloud);
            if (bottomInset != 0) {
                cloud = this.findViewById(2131428031);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)cloud.getLayoutParams();
                layoutParams.bottomMargin += bottomInset;
                cloud.setLayoutParams(layoutParams);
            }

            this.badgeView = this.findViewById(2131429036);
            // The explore tab is shown first so its fragment exists from the start; the posted
            // selectInitialTab then shows home and moves to the start tab on a later UI-thread
            // pass.
            this.showTab(1, false);
            this.tabLayout.post(() -> MainActivity.this.selectInitialTab());
            this.setupSystemBars();
            this.setNavigationBarDividerColor(this.getResources().getColor(2131099693));
            SplashView splashView = this.findViewById(2131428755);
            // The location refresh is only wrapped here; it runs once the splash finishes, through
            // onSplashFinished.
            Runnable refreshLocationTask = () -> MainActivity.refreshLocationOf(activity);
            splashView.setListener(() -> MainActivity.this.onSplashFinished(refreshLocationTask));
            this.handleIntent(this.getIntent());
            // Records today for the day-change check in onResume.
            lastResumeDate = DateUtils.now();
            AnalyticsTracker.trackConversion(this);

            if (BruceApplication.guestMode) {
                this.showNotAvailable();
            }

            this.getUserManager().refreshUser(false);
            // Precedence: after login, onboarding opens under request code 34 and the splash stays
            // up until it returns; otherwise the account screen; otherwise what's new. On the very
            // first start the what's-new version is reset instead of the screen being shown.
            if (this.getIntentExtras().getBoolean("from_login")) {
                splashView.cancelAutoDismiss();
                Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
                onboardingIntent.putExtra("from_user", false);
                this.startActivityForResult(onboardingIntent, 34);
                this.overridePendingTransition(2130771980, 2130771981);

            } else if (this.getIntentExtras().getBoolean("show_account")) {
                this.launchActivity(AccountActivity.class);
            } else if (!AppPrefs.isWhatsNewSeen(this)) {
                if (launchCount == 1) {
                    AppPrefs.resetWhatsNewVersionCode(this);
                } else {
                    this.launchActivity(WhatsNewActivity.class);
                }
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Restores the base colour that the slide had been blending toward black.
        this.setStatusBarColor(this.statusBarColor);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved tab is selected again through the tab bar after the current UI work, and only
        // if it differs from the selected one.
        final int tabIndex = savedInstanceState.getInt("tabIndex");
        if (tabIndex != this.tabLayout.getSelectedTabId()) {
            this.tabLayout.post(() -> MainActivity.this.selectTab(tabIndex));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        java.util.Date date = MainActivity.lastResumeDate;
        // On a new day the date-dependent tabs are recreated.
        if (date == null || !DateUtils.isSameDay(date, DateUtils.now())) {
            // Schedule and profile fragments are removed and their fields set to null, so showTab
            // creates fresh instances on next use; home and explore are kept.
            if (this.scheduleFragment != null || this.profileFragment != null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                if (this.scheduleFragment != null) {
                    transaction.remove(this.scheduleFragment);
                }

                if (this.profileFragment != null) {
                    transaction.remove(this.profileFragment);
                }
                transaction.commit();
                this.scheduleFragment = null;
                this.profileFragment = null;
            }

            int selectedTabId = this.tabLayout.getSelectedTabId();
            // If one of those tabs is selected, it is shown again straight away, which creates its
            // new fragment.
            if (selectedTabId == 3 || selectedTabId == 4) {
                this.onTabSelected(this.tabLayout.getSelectedTabId());
            }

            // Updated only when a new day was detected.
            MainActivity.lastResumeDate = DateUtils.now();
        }

        // Runs on every resume, with or without a day change.
        NotificationRepository.getInstance(this).fetchPrevious(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState.
        outState.putInt("tabIndex", this.tabLayout.getSelectedTabId());
    }

    @Override
    public void showRating(int count) {
        this.badgeView.setCount(count);
    }

    @Override
    public void showSpots(int count) {
        if (this.homeFragment != null) {
            this.homeFragment.setPrimaryAttentionCount(count);
        }

    }

    @Override
    public void onTabReselected(int tabIndex) {
        // Reselecting a tab resets it: home and profile scroll up, explore handles it as a back
        // step, and schedule returns to its first sub-tab; tab 2 does nothing.
        switch(tabIndex) {
            case 0:
                if (this.homeFragment != null) {
                    this.homeFragment.scrollToTop();
                }
                break;
            case 1:
                if (this.exploreFragment != null) {
                    this.exploreFragment.handleBack();
                }
                break;
            case 3:
                if (this.scheduleFragment != null) {
                    this.scheduleFragment.resetToFirstTab();
                }
                break;
            case 4:
                if (this.profileFragment != null) {
                    this.profileFragment.scrollToTop();
                }
        }

    }

    @Override
    public void onGeoFilterSelected(String geoName) {
        // A name with no stored geofence is replaced by null, which clears the geo part of the
        // filter. The list, the nearby studio ids and the applied filter then update in that
        // order.
        if (!GeofilterStore.getInstance(this).hasGeofence(geoName)) {
            geoName = null;
        }

        this.filter.setGeo(geoName);
        this.filterView.syncGeoFilters();
        this.studiosManager().refreshNearbyIds();
        this.applyFilter();
    }

    @Override
    protected void onLocationEnabledChanged(boolean available) {
        // Losing location clears the accepted fix, so the first fix afterwards skips the distance
        // filter; the fragments and the stored last-known location are cleared too. The map filter
        // follows availability in both cases.
        if (!available) {
            this.lastLocation = null;
            if (this.exploreFragment != null) {
                this.exploreFragment.setLocation(null);
            }

            if (this.homeFragment != null) {
                this.homeFragment.onLocationUpdated(null);
            }

            AppPrefs.clearLastKnownLocation(this);
        }

        if (this.exploreFragment != null) {
            this.exploreFragment.setMapFilterEnabled(available);
        }

    }
}
