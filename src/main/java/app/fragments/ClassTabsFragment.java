/*
 * Hosts a two-page pager holding a StudioListFragment and a StudioTabsFragment under a filter bar,
 * with a map overlay that fades over the pages and tab badges showing counts. It listens to the
 * studio and class repositories. When studios are ready it reloads the list and map, and class
 * updates recount the classes matching the session filter for the badge on tab 1. Child fragments
 * report counts through onCountChanged, while tab selection and pager idle both lead to selectTab,
 * which updates badges and tells the host activity the screen resumed. The host must be a
 * MainActivity, and if it implements FilterListener it becomes the filter view's listener.
 */
package app.fragments;

import app.base.AppFragment;
import app.base.LocationActivity;
import app.booking.sync.StudioRepository;
import app.booking.sync.ClassRepository;
import app.booking.sync.AppPrefs;
import app.filter.FilterListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.SearchActivity;
import com.lorrora.bruce.widget.BetterTabLayout;
import com.lorrora.bruce.widget.BruceActionBar;
import com.lorrora.bruce.widget.filter.FilterViewMini;
import com.lorrora.bruce.widget.pager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassTabsFragment extends AppFragment
        implements
        AppFragment.ParentCallback, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>,
        StudioRepository.StudioListener, ClassRepository.ClassRepositoryListener {
    private BruceActionBar actionBar;
    private CustomViewPager viewPager;
    private BetterTabLayout tabLayout;
    private StudioMapFragment mapFragment;
    private FilterViewMini filterView;
    private View mapView;
    /**
     * Held so that a location set before the view exists reaches the list fragment in
     * onViewCreated.
     */
    private Location location;

    private boolean mapVisible;
    /**
     * Last ViewPager scroll state; onTabSelected updates badges only while it is idle (0).
     */
    private int pageScrollState;

    /**
     * Count of classes matching the session filter, shown by selectClassesTab as the badge of tab
     * 1.
     */
    private long lastTabSelection;

    private int scrollPosition;

    private StudioListFragment classesFragment;
    private StudioTabsFragment studiosFragment;

    private FilterListener listener;
    /**
     * True during the map fade, while toggleMap and hideMap ignore calls.
     */
    private boolean animating;

    public static ClassTabsFragment newInstance() {
        return new ClassTabsFragment();
    }

    /**
     * Sends the list fragment's studios to the map, or an empty list when there are none. It is
     * skipped while the map is hidden, which is why toggleMap sets mapVisible before calling it.
     */
    private void updateMapStudios() {
        if (mapFragment == null || !mapVisible) {
            return;
        }
        List<Studio> items = (classesFragment == null ? null : classesFragment.getStudios());
        if (items == null) {
            items = new ArrayList<>(0);
        }
        mapFragment.setStudios(items, !filterView.getFilter().matches(0));
    }

    private void openSearch() {
        Intent searchIntent = new Intent(getContext(), SearchActivity.class);
        // Asks the search screen to preselect classes when tab 1 is selected.
        searchIntent.putExtra("mode", 0);
        searchIntent.putExtra("select_classes", tabLayout.getSelectedTabPosition() == 1);
        startActivity(searchIntent);
    }

    @Override
    protected void onTertiaryAction() {
        toggleMap();
    }

    @Override
    protected void onPrimaryAction() {
        openSearch();
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (studiosFragment != null) {
            refreshTabCounts();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FilterListener) {
            this.listener = (FilterListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio_class_tabs, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed only while StudioRepository is active.
        if (StudioRepository.isActive()) {
            getStudioStore().removeCallback(this);
            getCreditsStore().removeListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to StudioTabsFragment as well.
        if (studiosFragment != null) {
            studiosFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Puts the map in its resting hidden state, fully opaque but invisible, ready for animateMap
     * to fade it in.
     */
    public void onMapLoaded() {
        mapView.setAlpha(1f);
        mapView.setVisibility(View.INVISIBLE);
    }

    private void selectClassesTab() {
        // Sets the tab 1 badge from lastTabSelection only while another tab is selected; the long
        // count is narrowed to int.
        if (tabLayout.getSelectedTabPosition() != 1) {
            tabLayout.setBadgeCount(1, (int) lastTabSelection);
        }
    }

    private void refreshTabCounts() {
        // Counts the repository's classes that match the session filter and updates the badge.
        lastTabSelection = getCreditsStore().countClasses(getUserSession().getFilter());
        selectClassesTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the map as seen again when returning with it open.
        if (mapVisible && classesFragment != null) {
            mapFragment.setVisibleToUser(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionBar = view.findViewById(R.id.action_bar);
        actionBar.setUsingCenteredTitle(false);
        actionBar.setOnClickListener(this);
        actionBar.setBarContent(getString(R.string.title_explore), 0, R.drawable.ic_menu_white);
        actionBar.setActionButton(R.drawable.ic_search_white, true);

        filterView = view.findViewById(R.id.filter);
        filterView.setFilter(getUserSession().getFilter());
        filterView.setScrollPosition(scrollPosition);
        filterView.setListener(listener);

        mapView = view.findViewById(R.id.map);
        onMapLoaded();
        // The cast requires a MainActivity host. The map may use location only when both the
        // permission and the saved preference allow it.
        LocationActivity activity = (MainActivity) getActivity();
        mapFragment = StudioMapFragment.newInstance();
        mapFragment.setLocationGranted(activity.hasLocationPermission() && AppPrefs.isUserLocation(getContext()));
        // The map fragment fills the R.id.map container as a child fragment.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(R.id.map, mapFragment);
        tx.show(mapFragment);
        tx.commit();

        viewPager = view.findViewById(R.id.pager);
        viewPager.setSmoothScrollEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
                // Badges update once the pager is idle. onTabSelected defers to this while pageScrollState is
                // non-zero.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selectTab(tabLayout.getSelectedTabPosition());
                }
            }
        });

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setAlwaysShowBadgeCount(true);

        // Both child fragments are created here and kept in fields, so onCountChanged can match
        // them by identity.
        ClassPagerAdapter adapter = new ClassPagerAdapter(view.getContext(), getChildFragmentManager(), classesFragment = StudioListFragment.newInstance(0), studiosFragment = StudioTabsFragment.newInstance());
        viewPager.setAdapter(adapter);

        // Applies a location received before the view was built.
        if (location != null) {
            classesFragment.setUserLocation(location);
        }

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // Called directly so that data already in the repository fills the filter chips, list and
        // map before any callback arrives.
        onStudioReady();

        // Registered after the pager and fragments exist, since the callbacks touch them;
        // onDestroyView removes them.
        getStudioStore().setCallback(this);
        getCreditsStore().addListener(this);

        filterView.setVisibility(View.VISIBLE);

        refreshTabCounts();
    }

    @Override
    public void onBookingsChanged() {

    }

    @Override
    public void onSyncFailed() {

    }

    @Override
    public void onClassesUpdated() {
        refreshTabCounts();
    }

    @Override
    public void onClassesUpdateFailed() {

    }

    @Override
    public void onStudioError() {
        if (classesFragment != null) {
            classesFragment.hideLoading();
        }
    }

    /**
     * Counts from the first child set badge 0, and counts from StudioTabsFragment set badge 1 only
     * while tab 1 is selected. Any other sender is ignored.
     */
    @Override
    public void onCountChanged(AppFragment fragment, int count) {
        int tab;
        if (fragment == classesFragment) {
            tab = 0;
        } else if (fragment == studiosFragment && tabLayout.getSelectedTabPosition() == 1) {
            tab = 1;
        } else {
            tab = -1;
        }
        if (tab != -1) {
            tabLayout.setBadgeCount(tab, count);
        }
    }

    /**
     * Hides the map at once without fading, and does nothing while a fade runs.
     */
    public void hideMap() {
        if (animating) {
            return;
        }
        mapView.setVisibility(View.INVISIBLE);
        mapFragment.setVisibleToUser(false);
        mapVisible = false;

        getHostActivity().onScreenResumed();
    }

    public boolean isMapVisible() {
        return mapVisible;
    }

    public void refreshFilterView() {
        if (filterView != null) {
            filterView.rebuildChips();
        }
    }

    /**
     * Refreshes every part after a change: filter chips, list, StudioTabsFragment adapter, map
     * studios, tab badges and the map.
     */
    public void refreshAll() {
        if (filterView != null) {
            filterView.refresh();
        }
        if (classesFragment != null) {
            classesFragment.refreshIfVisible();
        }
        if (studiosFragment != null) {
            studiosFragment.reloadAdapter();
        }
        updateMapStudios();
        refreshTabCounts();
        if (mapFragment != null) {
            mapFragment.refresh();
        }
    }

    /**
     * Position 0 shows the class count on badge 1 unless tab 1 is selected. Other positions put
     * StudioTabsFragment's scroll offset on badge 1.
     */
    public void selectTab(int position) {
        if (position == 0) {
            selectClassesTab();
        } else {
            tabLayout.setBadgeCount(1, studiosFragment.currentScrollOffset());
        }

        getHostActivity().onScreenResumed();
    }

    /**
     * Back is first offered to the content: StudioTabsFragment on tab 1, the map by closing it, or
     * the list through canScrollUp. If that yields false, page 0 opens search and any other page
     * returns to page 0.
     */
    public void handleBack() {
        boolean animate = true;
        if (tabLayout.getSelectedTabPosition() == 1) {
            animate = studiosFragment.handleBackPress();
        } else if (mapVisible) {
            toggleMap();
            animate = true;
        } else {
            animate = classesFragment.canScrollUp();
        }
        if (!animate) {
            if (viewPager.getCurrentItem() == 0) {
                openSearch();
            } else {
                viewPager.setCurrentItem(0, true);
            }
        }
    }

    public void showClassesTab() {
        tabLayout.selectTab(1);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tab 0 keeps the search action button, and selecting tab 1 closes an open map.
        int position = tab.getPosition();
        actionBar.setActionButton(position == 0 ? R.drawable.ic_search_white : 0, true);
        if (position == 1 && mapVisible) {
            toggleMap();
        }
        // While the pager is scrolling, badge updates wait for the idle callback set up in
        // onViewCreated.
        if (pageScrollState == 0) {
            selectTab(tab.getPosition());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Forwards to the map only once the map exists.
     */
    public void setMapFilterEnabled(boolean enabled) {
        if (mapFragment != null) {
            mapFragment.setLocationGranted(enabled);
        }
    }

    /**
     * Stored for onViewCreated, and forwarded now to the list and map where they already exist.
     */
    public void setLocation(Location location) {
        this.location = location;
        if (classesFragment != null) {
            classesFragment.setUserLocation(location);
        }
        if (mapFragment != null) {
            mapFragment.requestRefresh();
        }
    }

    /**
     * Fades the map's alpha over 150 ms. Showing makes the map visible and marks it seen before
     * the fade. Hiding waits for the animation end to make it invisible, and only then clears
     * animating.
     */
    private void animateMap(final boolean show) {
        animating = true;
        float fromAlpha = 1f;
        float toAlpha = 0f;
        if (show) {
            mapView.setVisibility(View.VISIBLE);
            fromAlpha = 0f;
            toAlpha = 1f;
        }

        if (show) {
            mapFragment.setVisibleToUser(true);
        }

        mapView.setAlpha(fromAlpha);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapView, "alpha", fromAlpha, toAlpha);
        animator.setDuration(150);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    mapView.setVisibility(View.INVISIBLE);
                    mapFragment.setVisibleToUser(false);
                }
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Flips mapVisible first so updateMapStudios sends studios when showing. The action button
     * swaps between the sort and search icons.
     */
    public void toggleMap() {
        if (animating) {
            return;
        }

        mapVisible = !mapVisible;

        actionBar.setActionButton(mapVisible ? R.drawable.ic_sort_white : R.drawable.ic_search_white, true);

        updateMapStudios();
        animateMap(mapVisible);

        getHostActivity().onScreenResumed();
    }

    @Override
    public void onOpeningHoursUpdated() {

    }

    @Override
    public void onStudioReady() {
        if (filterView != null) {
            filterView.maybeRebuildChips();
        }
        if (classesFragment != null) {
            classesFragment.loadStudios();
        }
        updateMapStudios();
    }

    @Override
    public void onRemoteClassesUpdated() {

    }

    /**
     * Serves the two fragments passed in, fixed for its whole life. saveState returns null, so the
     * adapter keeps no saved page state.
     */
    private static final class ClassPagerAdapter extends FragmentStatePagerAdapter {
        private final String classesTitle;
        private final String studiosTitle;

        private final Fragment classesFragment;
        private final Fragment studiosFragment;

        ClassPagerAdapter(Context context, FragmentManager fm, Fragment classes, Fragment studios) {
            super(fm);
            classesFragment = classes;
            studiosFragment = studios;
            classesTitle = context.getString(R.string.title_classes);
            studiosTitle = context.getString(R.string.title_studios);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return (position == 0 ? classesFragment : studiosFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0 ? studiosTitle : classesTitle);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
