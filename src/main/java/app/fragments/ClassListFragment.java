/*
 * Shows a scrolling list of classes for one day, for one studio, or as search results, read from
 * the shared ClassRepository. Each class is marked with the user's booked, drop-in, standby and
 * bookmarked ids. The factory methods put the studio id, day, page index and favorites flag into
 * the arguments. The view setup then picks a linear list with a shared view pool for day pages, or
 * a sectioned list for studio pages. Reload requests funnel through requestLoad into loadItems,
 * which only runs once loadRequested is set and the view is ready. Each load then toggles the
 * spinner, empty state and pull-to-refresh, restores scroll, and reports item counts to the search
 * activity or the parent fragment.
 */
package app.fragments;

import app.base.BookingClassFragment;
import app.base.AppFragment;
import app.booking.sync.ClassRepository;
import app.adapter.ClassListAdapter;
import app.adapter.StudioClassListAdapter;
import app.country.CountedList;
import logging.Logger;
import app.util.DateHelper;
import app.util.ReflectionUtil;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.SearchActivity;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;
import com.lorrora.bruce.widget.fastscroller.FastScrollRecyclerView;
import com.lorrora.bruce.widget.fastscroller.FastScrollSwipeRefreshLayout;
import com.lorrora.bruce.widget.filter.SearchFilter;

import java.util.Date;
import java.util.Set;

public class ClassListFragment extends BookingClassFragment implements
        ClassRepository.ClassRepositoryListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ClassListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private View emptyContainer;
    private BetterTextView noticeText;
    private TextView emptyText;
    private View emptyButton;
    private Ticker loadingIndicator;
    /**
     * Layout state saved in onDestroyView for day pages and applied once by the next load that is
     * not scrolling to the top.
     */
    private Parcelable scrollState;
    /**
     * Set by setFilterHours or requestScrollToTop, and cleared by the next completed load after it
     * scrolls.
     */
    private boolean scrollToTop;
    private boolean searchMode;
    /**
     * Hour bounds for day pages, where null means unbounded; only the date branch of loadItems
     * reads them.
     */
    private Integer filterStartHour;
    private Integer filterEndHour;
    /**
     * True from view creation until the first undelayed load, so requestLoad runs that first load
     * at once and posts later ones.
     */
    private boolean loadPending;

    private int visibleCount;
    /**
     * Stays -1 until the first load outside search mode stores the repository count.
     */
    private int totalCount = -1;

    /**
     * Gate for loadItems, which loads nothing while it is false. Cleared in onDestroyView, so a
     * rebuilt view waits for a new request.
     */
    private boolean loadRequested = false;
    /**
     * Posted with an 80 ms delay by setLoadRequested(true), and removed by forceLoad or by any
     * later setLoadRequested call that reaches the callback removal.
     */
    private final Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            onShowLoadingDelayed();
        }
    };

    /*
     * Factory methods
     */

    public static ClassListFragment newInstance() {
        return createInstance(0, null, null, null, null, false);
    }

    /**
     * Hours go into fields and everything else into the arguments bundle. The day key is written
     * only for a non-null day, so hasDayArgument tells day pages apart from studio or plain
     * upcoming lists.
     */
    private static ClassListFragment createInstance(int index, String studioId, Date day, Integer startHour, Integer endHour, boolean favoritesOnly) {
        ClassListFragment fragment = new ClassListFragment();

        fragment.filterStartHour = startHour;
        fragment.filterEndHour = endHour;
        // Only the first page loads straight away. Other pages wait for setLoadRequested(true) or
        // forceLoad.
        fragment.loadRequested = index == 0;

        Bundle args = new Bundle();
        args.putString("studio_id", studioId);
        args.putInt("index", index);
        args.putBoolean("favorites_only", favoritesOnly);
        if (day != null) {
            args.putSerializable("day", day);
        }
        fragment.setArguments(args);

        return fragment;
    }

    public static ClassListFragment newInstanceForDate(int index, Date day, Integer startHour,
                                                       Integer endHour, boolean favoritesOnly) {
        return createInstance(index, null, day, startHour, endHour, favoritesOnly);
    }

    public static ClassListFragment newInstanceForStudio(String studioId) {
        return createInstance(0, studioId, null, null, null, false);
    }

    /*
     * Setters
     */

    @SuppressWarnings("unused")
    public void setFilterHours(int startHour, int endHour) {
        // A startHour of 0 and an endHour of 24 each clear that bound, which is stored as null.
        this.filterStartHour = (startHour == 0 ? null : startHour);
        this.filterEndHour = (endHour == 24 ? null : endHour);
        // Changing the hour window can move rows, so the reload starts at the top.
        this.scrollToTop = true;
        requestLoad();
    }

    @Override
    protected void refreshBookingState() {
        requestLoad();
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Besides reloading the list, asks the repository to refetch if its data is stale.
        getCreditsStore().refreshIfStale();
        requestLoad();
    }

    @Override
    public void onRemoteClassesUpdated() {

    }

    @Override
    public void onBookingsChanged() {
        requestLoad();
    }

    /*
     * Getters
     */

    public boolean hasDayArgument() {
        return getArgsBundle().containsKey("day");
    }

    public Date getDate() {
        return (Date) getArgsBundle().getSerializable("day");
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    /*
     * Lifecycle events
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_list, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        loadingIndicator = view.findViewById(R.id.loading);
        // The empty container and its text view are found together; showEmptyState and loadItems
        // reuse both.
        emptyText = (emptyContainer = view.findViewById(R.id.empty)).findViewById(R.id.empty_text);
        emptyButton = emptyContainer.findViewById(R.id.action);
        emptyButton.setOnClickListener(this);
        FastScrollRecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        this.recyclerView = recyclerView;
        // searchMode must be set before the view is created, because the drag listener is attached
        // only here. Starting a drag hides the keyboard and, inside SearchActivity, saves the
        // current query as a recent search.
        if (searchMode) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        UiUtils.hideKeyboard(ClassListFragment.this.recyclerView);
                        FragmentActivity activity = getActivity();
                        if (activity instanceof SearchActivity) {
                            ((SearchActivity) activity).saveRecentSearch();
                        }
                    }
                }
            });
        }

        FastScrollSwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_refresh);
        UiUtils.styleSwipeRefresh(recyclerView, swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh stays off until loadItems or onClassesUpdateFailed enables it for pages
        // with a date or studio.
        swipeRefresh.setEnabled(false);
        this.swipeRefresh = swipeRefresh;

        noticeText = view.findViewById(R.id.notice);

        boolean isDate = hasDayArgument();
        TextView fakeScrollbar = view.findViewById(R.id.collapsed_scrollbar);
        // Day pages keep their linear layout manager in layoutManager, which scroll saving and
        // view recycling depend on, and share a view pool with other pages. Studio pages use a
        // sectioned layout without fast scrolling and leave layoutManager null.
        if (isDate) {
            recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
            recyclerView.setRecycledViewPool(StudioTabsFragment.getSharedPool());
            adapter = new ClassListAdapter(getContext(), this);
            fakeScrollbar.setVisibility(View.GONE);
            swipeRefresh.setFastScroller(recyclerView);
        } else {
            UiUtils.applyBottomPadding(recyclerView);
            recyclerView.disableFastScroller();
            recyclerView.setLayoutManager(new SuperSlimLayoutManager(getContext()));
            adapter = new StudioClassListAdapter(getContext(), this);
            fakeScrollbar.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(adapter);

        // Only studio pages start a fetch at this point.
        if (!isDate) {
            getCreditsStore().fetchStudioClasses(getStudioId(), false);
        }
        showEmptyState();

        getCreditsStore().addListener(this);

        // Marks the next load as the first, so requestLoad runs it without posting. The spinner
        // runs until loadItems finds rows or a loaded repository.
        loadPending = true;
        loadingIndicator.start();
        // Studio pages schedule their own load. If loadRequested is already true, as for a fresh
        // index-0 instance, setLoadRequested does nothing, and the load comes from visibility or a
        // repository callback.
        if (!isDate) {
            setLoadRequested(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNotice();
    }

    @Override
    public void onSyncFailed() {
    }

    @Override
    public void onDestroyView() {
        // Only day pages have layoutManager set, so only they keep their scroll position across a
        // view rebuild.
        if (layoutManager != null) {
            scrollState = layoutManager.onSaveInstanceState();
        }

        // Returns the rows to the recycler before the view goes away.
        recycleViews();

        super.onDestroyView();
        getCreditsStore().removeListener(this);
        // A rebuilt view stays idle until setLoadRequested(true) or forceLoad opens the gate
        // again.
        loadRequested = false;
    }

    /*
     * View click handler
     */

    @Override
    public void onClick(View v) {
        if (!isViewReady()) {
            Logger.log("not attached");
            return;
        }
        Context context = v.getContext();
        // A view without a StudioClass tag is treated as the empty-state action, which opens the
        // main activity only inside StudioTabsFragment.
        if (!(v.getTag() instanceof StudioClass)) {
            if (v.getId() == R.id.action && getParentFragment() instanceof StudioTabsFragment) {
                ((StudioTabsFragment) getParentFragment()).openMainActivity();
            }
            return;
        }

        StudioClass clazz = (StudioClass) v.getTag();
        switch (v.getId()) {
            case R.id.row:
                // The menu anchors to the view stored under R.id.row_bg and falls back to the
                // clicked button.
                View anchor = (View) v.getTag(R.id.row_bg);
                if (anchor == null) {
                    anchor = v;
                }
                showClassMenu(clazz, shouldShowStudio(), anchor);
                break;
            default:
                // A class marked as opening leads to its studio instead of the class screen.
                if (clazz.isOpening()) {
                    openStudioById(clazz.getStudioId());
                    break;
                }
                Intent intent = new Intent(context, ClassActivity.class);
                intent.putExtra("class_id", clazz.getId());
                // Pages not bound to a studio ask the class screen to show the studio.
                intent.putExtra("show_studio", getStudioId() == null);
                startActivity(intent);
                break;
        }
    }

    /*
     * Interface listeners
     */

    @Override
    public void onRefresh() {
        // Day pages refetch that day, and other pages refetch their studio id, which may be null.
        // The refresh spinner is stopped later by loadItems or onClassesUpdateFailed.
        Date date = getDate();
        if (date != null) {
            getCreditsStore().fetchClassesForDate(date, false);
        } else {
            getCreditsStore().fetchStudioClasses(getStudioId(), false);
        }
    }

    /*
     * View setup
     */

    private boolean isDayMode() {
        return hasDayArgument();
    }

    private boolean shouldShowStudio() {
        return getArgsBundle().getBoolean("display_show_studio", true);
    }

    /**
     * Pull-to-refresh is enabled only when this returns true.
     */
    private boolean hasAnyFilter() {
        return getDate() != null || getStudioId() != null;
    }

    private int getIndex() {
        return getArgsBundle().getInt("index");
    }

    private String getStudioId() {
        return getArgsBundle().getString("studio_id");
    }

    private String getFilterText() {
        return getArgsBundle().getString("filter_text");
    }

    private Integer getFilterStartHour() {
        return filterStartHour;
    }

    private Integer getFilterEndHour() {
        return filterEndHour;
    }

    private boolean isFavoritesOnly() {
        return getArgsBundle().getBoolean("favorites_only");
    }

    /**
     * Picks the text for search or regular lists, and hides the action button until loadItems
     * decides whether to show it.
     */
    private void showEmptyState() {
        emptyText.setText(searchMode ? R.string.no_matching_classes : R.string.no_upcoming_classes);
        emptyButton.setVisibility(View.INVISIBLE);
    }

    private boolean isEmptyStateAllowed() {
        return true;
    }

    /*
     * Data loading
     */

    private void onShowLoadingDelayed() {
        // Runs 80 ms after setLoadRequested(true), opening the load gate and then loading.
        loadRequested = true;
        requestLoad();
    }

    private void loadItemsNow() {
        loadItems(false);
    }

    private void scrollToTopNow() {
        recyclerView.scrollToPosition(0);
    }

    public void requestScrollToTop() {
        scrollToTop = true;
    }

    /**
     * RecyclerView does not expose its recycler, so the private mRecycler field is read by
     * reflection and every attached view is removed into it. Any failure is logged and ignored.
     * Does nothing on studio pages, whose layoutManager is null.
     */
    public void recycleViews() {
        if (layoutManager == null) {
            return;
        }

        try {
            RecyclerView.Recycler recycler = (RecyclerView.Recycler) ReflectionUtil.getFieldValue(recyclerView, RecyclerView.class, "mRecycler");
            layoutManager.removeAndRecycleAllViews(recycler);
        } catch (Exception e) {
            Logger.logError(e, "Failed to recycle views");
        }
    }

    /**
     * The first load after view creation runs synchronously; later ones are posted and recheck the
     * gate when they run. For example, onBecomeVisible followed by onClassesUpdated in one pass
     * posts two loads.
     */
    public void requestLoad() {
        loadItems(!loadPending);
    }

    /**
     * Returns at once until loadRequested is set and the view is ready. With delayed true, it
     * posts loadItemsNow on the spinner view instead of loading now.
     */
    public void loadItems(boolean delayed) {
        if (!loadRequested || !isViewReady()) {
            return;
        }

        if (delayed) {
            loadingIndicator.post(this::loadItemsNow);
            return;
        }

        loadPending = false;

        ClassRepository store = getCreditsStore();
        String studioId = getStudioId();
        Date date = getDate();
        boolean favoritesOnly = isFavoritesOnly();

        Integer startHour = null;
        Integer endHour = null;

        CountedList studioClasses;
        // Priority is search, then date, then favorites, then studio, then all upcoming classes.
        // Only the date branch applies the hour filters.
        if (searchMode) {
            FragmentActivity activity = getActivity();
            SearchFilter filter = activity instanceof SearchActivity ? ((SearchActivity) activity).getFilter() : null;
            studioClasses = store.searchClasses(getFilterText(), filter);
        } else if (date != null) {
            startHour = getFilterStartHour();
            endHour = getFilterEndHour();
            studioClasses = store.getClassesForDate(date, startHour, endHour, favoritesOnly);
        } else if (favoritesOnly) {
            studioClasses = store.getAllClasses();
        } else if (studioId != null) {
            studioClasses = store.getStudioClasses(studioId, true);
        } else {
            studioClasses = store.getClassesForDate(null, null, null, false);
        }

        // The flag sets are read fresh on every load, so a booking change shows up after
        // onBookingsChanged calls requestLoad.
        Set<Long> bookingIds = store.getBookedClassIds();
        Set<Long> dropInIds = store.getDropInClassIds();
        Set<Long> standbyIds = store.getStandbyClassIds();
        Set<Long> favoriteIds = store.getBookmarkedClassIds();

        adapter.setClassFlags(studioClasses.items, getUserStatusCode(), bookingIds, dropInIds, standbyIds, favoriteIds);
        // There are three outcomes. No rows with loaded data shows the empty state, no rows before
        // loading keeps the spinner, and rows present hide both.
        if (adapter.getItemCount() == 0) {
            if (store.isClassesLoaded()) {
                loadingIndicator.stop();
                swipeRefresh.setEnabled(hasAnyFilter());
                if (isEmptyStateAllowed()) {
                    //show empty state
                    boolean hasFilters = isDayMode() && (startHour != null || endHour != null || getUserSession().getFilter().matches(Integer.valueOf(1)));
                    // The button shows only on day pages with an hour bound set, or when the
                    // session filter matches 1; onClick handles its click.
                    emptyButton.setVisibility(hasFilters ? View.VISIBLE : View.INVISIBLE);
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                loadingIndicator.start();
                emptyContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            loadingIndicator.stop();
            swipeRefresh.setEnabled(hasAnyFilter());
            emptyContainer.setVisibility(View.INVISIBLE);
        }
        // Stops any pull-to-refresh spinner whatever the outcome.
        swipeRefresh.setRefreshing(false);

        // Scrolls now and posts a second scroll so it still holds after the new rows are laid out.
        // A pending top-scroll wins over a saved scroll state, which stays kept for a later load.
        if (scrollToTop) {
            recyclerView.scrollToPosition(0);
            recyclerView.post(this::scrollToTopNow);
            scrollToTop = false;
        } else if (scrollState != null) {
            layoutManager.onRestoreInstanceState(scrollState);
            scrollState = null;
        }

        recyclerView.setScrollbarFadingEnabled(true);

        // Search pages report their row count to SearchActivity. Other pages store visible and
        // total counts and pass them to StudioTabsFragment, or report to any other parent
        // implementing ParentCallback.
        if (searchMode) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                ((SearchActivity) activity).selectTabForFragment(this, studioClasses.items.size());
            }
        } else {
            visibleCount = studioClasses.items.size();
            totalCount = studioClasses.count;

            Fragment parent = getParentFragment();
            if (parent instanceof StudioTabsFragment) {
                ((StudioTabsFragment) parent).storeScroll(getIndex(), visibleCount, totalCount);
            } else if (parent instanceof AppFragment.ParentCallback) {
                ((AppFragment.ParentCallback) parent).onCountChanged(this, visibleCount);
            }
        }
    }

    public void updateNotice() {
        if (!isViewReady()) {
            return;
        }

        if (hasDayArgument()) {
            // Day pages show the notice when the session requires a preload pass for that date in
            // DateHelper's time zone.
            noticeText.setVisibility(getUserSession().requiresPreloadPass(getDate(), DateHelper.getTimeZoneId()) ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressWarnings("unused")
    public boolean scrollListToTop() {
        return UiUtils.scrollToTop(recyclerView);
    }

    /**
     * Has no effect before the view exists or when the value is unchanged. Turning it off closes
     * the gate at once, while turning it on only schedules showLoadingTask, so the gate opens 80
     * ms later unless another call removes it.
     */
    public void setLoadRequested(boolean requested) {
        if (loadRequested == requested) {
            return;
        }
        if (emptyContainer == null) {
            return;
        }

        emptyContainer.removeCallbacks(showLoadingTask);
        if (!requested) {
            loadRequested = false;
        }
        if (requested) {
            emptyContainer.postDelayed(showLoadingTask, 80);
        }
    }

    /**
     * Opens the gate without the 80 ms delay. If the view is not ready, loadItems returns, but the
     * open gate lets later requests load.
     */
    public void forceLoad() {
        if (emptyContainer != null) {
            emptyContainer.removeCallbacks(showLoadingTask);
        }
        loadRequested = true;
        requestLoad();
    }

    /**
     * The text is stored in the arguments, where search loads read it. Equal text, including two
     * nulls, does nothing, and a reload happens only when the view is ready and the fragment is
     * visible.
     */
    public void setFilterText(String filter) {
        if (TextUtils.equals(filter, getFilterText())) {
            return;
        }

        getArgsBundle().putString("filter_text", filter);

        if (isViewReady()) {
            recyclerView.scrollToPosition(0);
            if (isVisible()) {
                onClassesUpdated();
            }
        }
    }

    /**
     * Stores a flag that shouldShowStudio reads when the class menu is shown.
     */
    public void hideStudio() {
        getArgsBundle().putBoolean("display_show_studio", false);
    }

    /**
     * Must be called before the view is created for the drag listener and empty text to follow it;
     * the background changes only if a view exists.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;

        View view = getView();
        if (view != null) {
            view.setBackgroundResource(R.color.background_search);
        }
    }

    @Override
    public void onOpeningHoursUpdated() {

    }

    @Override
    public void onClassesUpdated() {
        requestLoad();
    }

    @Override
    public void onClassesUpdateFailed() {
        // The toast shows only for a visible, user-started refresh; pull-to-refresh is re-enabled
        // and stopped either way.
        if (isVisible() && swipeRefresh.isRefreshing()) {
            Toast.makeText(getContext(), R.string.failed_to_load_classes_generic, Toast.LENGTH_SHORT).show();
        }
        swipeRefresh.setEnabled(hasAnyFilter());
        swipeRefresh.setRefreshing(false);
    }
}
