/*
 * Shows eight day tabs, today and the seven following days, each holding a ClassListFragment, with
 * a time-of-day filter that applies to every page. reloadAdapter builds a DayPagerAdapter anchored
 * at the start of today and links the tab layout to it. The adapter keeps each page fragment in an
 * array, so this fragment can reach cached pages to allow or stop loading, scroll them to top or
 * pass new filter hours. Pager scroll state decides loading: only the settled current page gets
 * setLoadRequested(true). Scroll positions reported by pages are stored per page and passed on to
 * a ParentCallback parent.
 */
package app.fragments;

import app.base.AppFragment.ParentCallback;

import app.booking.sync.AppPrefs;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrora.bruce.R;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.widget.BetterTabLayout;
import com.lorrora.bruce.widget.TimeFilterView;
import com.lorrora.bruce.widget.pager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import app.adapter.ClassListAdapter;
import app.base.AppFragment;
import app.util.DateHelper;

import java.util.Date;

public class StudioTabsFragment
        extends AppFragment
        implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, TimeFilterView.OnTimeChangeListener {
    private TimeFilterView timeFilter;
    private DayPagerAdapter pagerAdapter;

    private BetterTabLayout tabLayout;
    private CustomViewPager pager;

    /**
     * Last reported scroll per page position; SparseIntArray returns 0 for pages that never
     * reported.
     */
    private SparseIntArray scrollOffsets;
    private int scrollState;

    /**
     * Static, so it outlives this instance; createInstance sets it to null so the next
     * getSharedPool call creates a new pool.
     */
    private static RecyclerView.RecycledViewPool sharedPool;

    private Date date;
    /**
     * Set when a reload is requested while the view is hidden; onBecomeVisible picks it up.
     */
    private boolean needsReload = false;

    public static RecyclerView.RecycledViewPool getSharedPool() {
        if (sharedPool == null) {
            sharedPool = ClassListAdapter.createRecycledViewPool();
        }
        return sharedPool;
    }

    public StudioTabsFragment() {
        scrollOffsets = new SparseIntArray(7);
    }

    public static StudioTabsFragment newInstance() {
        return createInstance(false);
    }

    private static StudioTabsFragment createInstance(boolean showFavorites) {
        StudioTabsFragment fragment = new StudioTabsFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("favorites_only", showFavorites);
        fragment.setArguments(arguments);

        sharedPool = null;
        return fragment;
    }

    /**
     * The parent is notified only if it implements ParentCallback; total is not passed on.
     */
    private void notifyListener(int visible, long total) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ParentCallback) {
            ParentCallback callback = (ParentCallback) parentFragment;
            callback.onScrollChanged(this, visible);
        }
    }

    private void reloadAdapter(boolean allowRedraw) {
        // Re-anchoring at the start of today is what moves the tabs forward after midnight.
        date = DateHelper.startOfToday();

        // Read before setAdapter, which resets the pager; the old page is restored only when
        // allowRedraw is true.
        int current = pager.getCurrentItem();

        Integer startTimeFilter = timeFilter.getStartHour();
        Integer endTimeFilter = timeFilter.getEndHour();

        pagerAdapter = new DayPagerAdapter(getContext(), getChildFragmentManager(), date, startTimeFilter, endTimeFilter, favoritesOnly());
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        if (allowRedraw) {
            pager.setCurrentItem(current);
        }
        onPageSelected(current);
        // The pager creates the current page at its next layout; only then can it be told to load.
        pager.post(() -> pagerAdapter.setFragmentVisible(pager.getCurrentItem(), true));

        needsReload = false;
    }

    /**
     * Rebuilds the pages now while the view is shown, otherwise on the next onBecomeVisible.
     */
    public void reloadAdapter() {
        if (pager != null && isVisible()) {
            reloadAdapter(true);
        } else {
            needsReload = true;
        }
    }

    /**
     * Read from the arguments that createInstance sets.
     */
    private boolean favoritesOnly() {
        return getArgsBundle().getBoolean("favorites_only");
    }

    @Override
    protected void onBecomeVisible() {
        getCreditsStore().refresh();
        // A requested reload keeps the current page; a day change since the last build rebuilds
        // without restoring it.
        if (needsReload) {
            reloadAdapter(true);
        } else if (date != null && !DateHelper.isToday(date)) {
            reloadAdapter(false);
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio_tabs, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pager != null) {
            // pagerAdapter is non-null here because onViewCreated runs reloadAdapter right after
            // assigning pager.
            pagerAdapter.setFragmentVisible(pager.getCurrentItem(), !hidden);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the pager's current item, not the position argument, and skips pages whose fragment
        // does not exist yet.
        ClassListFragment fragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (fragment != null) {
            int visible = fragment.getVisibleCount();
            long total = fragment.getTotalCount();
            notifyListener(visible, total);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // When scrolling settles, setLoadRequested(true) goes only to the current page. While
        // dragging, every cached page gets setLoadRequested(false).
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.setFragmentVisible(pager.getCurrentItem(), true);
        } else {
            pagerAdapter.setAllVisible(false);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Skipped while the pager is dragging or settling; otherwise the current page is scrolled
        // to top and forced to load.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerAdapter.scrollFragmentToTop(pager.getCurrentItem());
        }
    }

    public void storeScroll(int position, int scroll, long totalItems) {
        // The stored value is kept for every page, but only the current page's scroll reaches the
        // parent.
        scrollOffsets.put(position, scroll);
        if (position == pager.getCurrentItem()) {
            notifyListener(scroll, totalItems);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.pager);
        pager.setSmoothScrollEnabled(false);
        pager.setChildrenNeverScrollHorizontally(true);
        pager.addOnPageChangeListener(this);
        // Keeps one page on each side alive, so up to three page fragments exist at a time.
        pager.setOffscreenPageLimit(1);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);

        if (favoritesOnly()) {
            View favoritesCard = view.findViewById(R.id.card_favorites);
            favoritesCard.setVisibility(View.GONE);
        }

        timeFilter = view.findViewById(R.id.time_filter);
        // Calls onTimeChanged with dragging true, which does nothing there; the stored range
        // reaches the pages through the adapter built below, which reads the filter's hours.
        updateFilterTimes();
        timeFilter.setTimeFilterListener(this);

        // Resets the parent's scroll state before any page has reported.
        notifyListener(0, 0);

        reloadAdapter(true);
    }

    public void openMainActivity() {
        if (getActivity() instanceof MainActivity) {
            timeFilter.resetRange();
            ((MainActivity) getActivity()).showFavorites(favoritesOnly());
        }
    }

    public int currentScrollOffset() {
        if (pager == null) {
            return 0;
        }
        int position = pager.getCurrentItem();
        // 0 for a page that has not reported any scroll.
        return scrollOffsets.get(position);
    }

    public void refreshPages() {
        DayPagerAdapter adapter = pagerAdapter;
        if (adapter != null) {
            // Every cached page is allowed to load and asked to scroll to top, then asked to load.
            adapter.resumeFragments();
            adapter.stopFragments();
        }
    }

    public void updateFilterTimes() {
        if (timeFilter == null) {
            return;
        }
        boolean favorites = favoritesOnly();
        // Stored separately for the favourites and full lists, keyed by favoritesOnly.
        int start = AppPrefs.getTimeFilterStart(getContext(), favorites);
        int end = AppPrefs.getTimeFilterEnd(getContext(), favorites);
        timeFilter.setRange(start, end);
        onTimeChanged(start, end, true, false);
    }

    /**
     * Returns false when the current page has no fragment yet. A list away from its top is scrolled
     * up; a list at its top on a later day makes the pager jump to day 0. Either consumes the press.
     */
    public boolean handleBackPress() {
        ClassListFragment classListFragment = pagerAdapter.getFragment(pager.getCurrentItem());
        if (classListFragment != null) {
            boolean canScroll = classListFragment.scrollListToTop();
            if (!canScroll && pager.getCurrentItem() > 0) {
                pager.setCurrentItem(0, true);
                return true;
            }
            return canScroll;
        }
        return false;
    }

    @Override
    public void onTimeChanged(int startId, int endId, boolean dragging, boolean fromUser) {
        // Intermediate drag values are ignored; only user changes are saved, and every cached page
        // gets the new hours.
        if (!dragging) {
            if (fromUser) {
                AppPrefs.setTimeFilter(getContext(), startId, endId, favoritesOnly());
            }
            pagerAdapter.updateTimes(startId, endId);
        }
    }

    private static final class DayPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Eight consecutive days: dates[0] is the start date and dates[i] is i days later.
         */
        private final Date[] dates;
        /**
         * Holds the fragment created for each position so later getItem calls return the same
         * instance and the outer fragment can reach it; null until a page is first requested.
         */
        private final ClassListFragment[] fragments;
        private final Context context;
        private final boolean favoritesOnly;

        /**
         * Hours given to pages created later; updateTimes keeps them in step with the filter.
         */
        private Integer startTime, endTime;

        DayPagerAdapter(Context context, FragmentManager manager, Date startDate, Integer minTime, Integer maxTime, boolean favoritesOnly) {
            super(manager);
            this.fragments = new ClassListFragment[8];
            this.dates = new Date[8];
            this.context = context;
            this.favoritesOnly = favoritesOnly;

            dates[0] = startDate;
            for (int i = 1; i < 8; i++) {
                dates[i] = DateHelper.addDays(startDate, i);
            }
            startTime = minTime;
            endTime = maxTime;
        }

        ClassListFragment getFragment(int position) {
            return fragments[position];
        }

        void resumeFragments() {
            for (ClassListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setLoadRequested(true);
                    fragment.requestScrollToTop();
                }
            }
        }

        void stopFragments() {
            for (ClassListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.requestLoad();
                }
            }
        }

        void setFragmentVisible(int position, boolean visible) {
            ClassListFragment classListFragment = fragments[position];
            if (classListFragment != null) {
                classListFragment.setLoadRequested(visible);
            }
        }

        void setAllVisible(boolean visible) {
            for (ClassListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setLoadRequested(visible);
                }
            }
        }

        void scrollFragmentToTop(int position) {
            ClassListFragment classListFragment = fragments[position];
            if (classListFragment != null) {
                classListFragment.requestScrollToTop();
                classListFragment.forceLoad();
            }
        }

        void updateTimes(int minTime, int maxTime) {
            startTime = minTime;
            endTime = maxTime;
            for (ClassListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setFilterHours(minTime, maxTime);
                }
            }
        }

        @Override
        public int getCount() {
            return dates.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments[position];
            if (fragment == null) {
                fragment = ClassListFragment.newInstanceForDate(position, dates[position], startTime, endTime, favoritesOnly);
                fragments[position] = (ClassListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Date date = dates[position];
            // dates[0] is titled "today" only while it still is; after midnight it shows a weekday
            // name until a reload re-anchors the dates.
            if (DateHelper.isToday(date)) {
                return context.getString(R.string.today_title);
            }
            return context.getString(DateHelper.getWeekdayNameResId(date));
        }
    }
}
