/*
 * Gives the app's fragments a shared base: visibility callbacks, action-bar click hooks,
 * navigation that goes through the host AppActivity, and stores fetched from their singletons with
 * requireContext on every call. onResume and onHiddenChanged call onBecomeVisible when the
 * fragment is showing, which fires onBecameVisible and then onShown. Child pages report counts to
 * a parent fragment through ParentCallback. Helpers that show UI check isViewReady first, while
 * the store and navigation helpers need the fragment attached to an AppActivity.
 */
package app.base;

import v4.ApiClient;
import app.booking.sync.AnalyticsTracker;
import app.booking.sync.BookingDataStore;
import app.booking.sync.ClassRepository;
import app.booking.sync.FriendsRepository;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;
import app.util.UiUtils;
import carousel.AlertDialogBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

/**
 * Base class for fragments in the app
 *
 */

public class AppFragment extends Fragment implements View.OnClickListener {
    /**
     * Runs the two visibility hooks in a fixed order: onBecameVisible first, then onShown.
     */
    protected void onBecomeVisible() {
        this.onBecameVisible();
        this.onShown();
    }

    /**
     * Called from onBecomeVisible, for subclasses that react to being shown.
     */
    protected void onBecameVisible() {
    }

    protected void onShown() {
    }

    /**
     * Hook for the action button of a tab host.
     */
    protected void onActionButtonClick() {
    }

    /**
     * Reports this page's item count to a parent that shows it as a badge.
     */
    protected void updateClassCount(int count) {
        // A null parent or one that does not implement ParentCallback fails the instanceof check,
        // so the count is dropped.
        Fragment parent = this.getParentFragment();
        if (parent instanceof ParentCallback) {
            ((ParentCallback) parent).onBadgeCountChanged(this, count);
        }
    }

    /**
     * Fragments that show a loading state override this.
     */
    public void setLoadingState(boolean loading) {
    }

    /**
     * Skipped when the fragment is detached or has no view, so a late load failure shows no
     * dialog.
     */
    public void showLoadError() {
        if (this.isViewReady()) {
            AlertDialogBuilder.showLoadError(this.requireContext());
        }
    }

    protected void onPrimaryAction() {
        // The action button of a tab host that handles it as onActionButtonClick.
        this.onActionButtonClick();
    }

    /**
     * Back navigation is left to the host activity.
     */
    protected void onSecondaryAction() {
        this.getHostActivity().handleBackNavigation();
    }

    protected void onTertiaryAction() {
    }

    protected String getUserKey() {
        return this.getUserSession().getCityCode();
    }

    protected void openClassById(long j) {
        this.getHostActivity().openClassById(j);
    }

    protected void openStudioClass(StudioClass obj) {
        this.getHostActivity().openStudioClass(obj);
    }

    protected int getUserStatusCode() {
        return this.getUserSession().getCityId();
    }

    /**
     * True only when the fragment is added and has both a context and a created view; the UI
     * helpers here use it as their guard.
     */
    protected boolean isViewReady() {
        return this.isAdded() && this.getContext() != null && this.getView() != null;
    }

    public void showUnavailableToast() {
        if (this.isViewReady()) {
            Toast.makeText(this.requireContext(), R.string.msg_unavailable, Toast.LENGTH_SHORT).show();
        }

    }

    protected void openStudio(Studio obj) {
        this.getHostActivity().openStudio(obj);
    }

    protected void openStudioById(String str) {
        this.getHostActivity().openStudioById(str);
    }

    protected boolean isDarkMode() {
        return UiUtils.isDarkMode(this.requireContext());
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached; every store
     * getter here shares that precondition.
     */
    protected FriendsRepository getMembershipStore() {
        return FriendsRepository.Companion.getInstance(this.requireContext());
    }

    protected BookingDataStore getBookingStore() {
        return BookingDataStore.getInstance(this.requireContext());
    }

    protected void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this.requireContext(), activityClass);
        this.startActivity(intent);
    }

    protected void openActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
        Intent intent = new Intent(this.requireContext(), activityClass);
        this.startActivityForResult(intent, requestCode);
    }

    /**
     * Same id mapping as AppActivity.onClick: btn_action, btn_home and btn_secondary_action go to
     * the three hooks.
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
     * Fires when the fragment is shown again after being hidden; the isVisible check skips the
     * call when the change was to hidden.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.isVisible()) {
            this.onBecomeVisible();
        }

    }

    /**
     * A child fragment counts as shown only while its parent is also visible, so pages of a hidden
     * parent get no onBecomeVisible on resume.
     */
    public void onResume() {
        super.onResume();
        if (this.isVisible() && (this.getParentFragment() == null || this.getParentFragment().isVisible())) {
            this.onBecomeVisible();
        }

    }

    protected StudioRepository getClassStore() {
        return StudioRepository.getInstance(this.requireContext());
    }

    protected AnalyticsTracker getDataStore() {
        return AnalyticsTracker.getInstance(this.requireContext());
    }

    protected UserSession getUserSession() {
        return UserSession.getInstance(this.requireContext());
    }

    protected ClassRepository getCreditsStore() {
        return ClassRepository.getInstance(this.requireContext());
    }

    protected ApiClient getPrefs() {
        return ApiClient.getInstance(this.requireContext());
    }

    /**
     * Casts the host, so a host that is not an AppActivity throws ClassCastException; when
     * detached, null is returned.
     */
    protected AppActivity getHostActivity() {
        return (AppActivity)this.getActivity();
    }

    /**
     * Creates and stores empty arguments when none were set, so later reads and writes go to the
     * same Bundle.
     */
    protected Bundle getArgsBundle() {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            this.setArguments(arguments);
        }

        return arguments;
    }

    // Other names the fragments use for the stores above.

    protected ApiClient gateway() {
        return this.getPrefs();
    }

    protected ApiClient getApiService() {
        return this.getPrefs();
    }

    protected UserSession userManager() {
        return this.getUserSession();
    }

    protected int getCityId() {
        return this.getUserSession().getCityId();
    }

    protected ClassRepository classesManager() {
        return this.getCreditsStore();
    }

    protected ClassRepository getClassRepository() {
        return this.getCreditsStore();
    }

    protected ClassRepository getDataManager() {
        return this.getCreditsStore();
    }

    protected BookingDataStore miscManager() {
        return this.getBookingStore();
    }

    protected FriendsRepository socialManager() {
        return this.getMembershipStore();
    }

    protected StudioRepository studiosManager() {
        return this.getClassStore();
    }

    protected StudioRepository getStudioStore() {
        return this.getClassStore();
    }

    /**
     * Implemented by parent fragments that child pages report to. Each parent overrides only the
     * reports it handles.
     */
    public interface ParentCallback {
        default void onItemSelected(AppFragment fragment, int position) {
        }

        default void onChildAction(AppFragment fragment, int action) {
        }

        default void onCountChanged(AppFragment fragment, int count) {
        }

        /**
         * Defaults to onCountChanged, so a parent that overrides only that also gets result
         * counts.
         */
        default void onResultCountChanged(AppFragment fragment, int count) {
            onCountChanged(fragment, count);
        }

        default void onBadgeCountChanged(AppFragment fragment, int count) {
        }

        /**
         * Also forwards to onCountChanged, passing visible as the count.
         */
        default void onScrollChanged(AppFragment fragment, int visible) {
            onCountChanged(fragment, visible);
        }
    }
}
