/*
 * Shows one studio, found by the studio_id extra in the class store, as a tabbed pager of details,
 * classes and reviews, leaving out classes when the studio has none. A studio missing from the
 * store is passed to UrlSchemeActivity with the same id, and a hidden one closes with a login
 * toast. Both the tab layout and the pager report changes here, and the screen refresh runs only
 * once the pager is idle. The action bar toggles the favorite and shares the studio link; guests
 * get a sign-in prompt instead.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.booking.sync.FavoritesStore;
import app.fragments.ClassListFragment;
import app.fragments.StudioDetailFragment;
import app.fragments.StudioReviewsFragment;
import app.util.UiUtils;
import carousel.AlertDialogBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.widget.BetterTabLayout;
import com.lorrora.bruce.widget.UserBookingLimitView;
import com.lorrora.bruce.widget.pager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class StudioActivity extends AppActivity implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private Studio studio;
    private BetterTabLayout tabLayout;
    private CustomViewPager viewPager;
    private StudioPagerAdapter pagerAdapter;
    /**
     * Last state from onPageScrollStateChanged; onTabSelected reads it to skip refreshing while a
     * swipe is still moving.
     */
    private int scrollState;

    /**
     * An offscreen limit of 2 keeps two pages on each side alive, so with at most three pages none
     * is destroyed; onCreate applies it 500 ms after setup.
     */
    private void configureViewPager() {
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * The position is ignored: every settle of the pager or idle tab change runs the same
     * onScreenResumed refresh.
     */
    private void refreshForPosition(int position) {
        onScreenResumed();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // During a swipe the tab changes before the pager settles; the refresh then comes from
        // onPageScrollStateChanged on reaching idle, so it does not run twice.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            refreshForPosition(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio);
        final String id = getIntentExtras().getString("studio_id");

        this.studio = getClassStore().findStudio(id);
        // UrlSchemeActivity can wait for the store to sync or fetch the studio by id, so the
        // request is passed on and this screen closes.
        if (studio == null) {
            Intent intent = new Intent(this, UrlSchemeActivity.class);
            intent.putExtra("studio_id", id);
            startActivity(intent);
            finish();
            return;
        } else if (studio.isHidden()) {
            showShortToast(R.string.error_must_login);
            finish();
            return;
        }

        // The favorite icon sits in the primary action slot; onPrimaryAction swaps it when the
        // favorite is toggled.
        int action = FavoritesStore.getInstance(this).isFavorite(studio) ? R.drawable.ic_fav_added : R.drawable.ic_fav;
        actionBar.setBarContent("", R.drawable.ic_action_close_white, action);
        actionBar.setActionButton(R.drawable.ic_action_share, true);

        UserBookingLimitView uploadProgressBarView = (UserBookingLimitView) actionBar.inflateOverlay(R.layout.layout_book_progress).findViewById(R.id.progress);
        uploadProgressBarView.setActionButtonPadding(2);
        uploadProgressBarView.load(studio.getId(), null);

        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = findViewById(R.id.viewpager);
        viewPager.setSmoothScrollEnabled(false);
        // The adapter gets only the id and whether classes exist; its page count is fixed from
        // that for its whole life.
        pagerAdapter = new StudioPagerAdapter(this, getSupportFragmentManager(), studio.getId(), studio.hasClasses());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        viewPager.postDelayed(this::configureViewPager, 500L);

        maybeShowRatingPrompt(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshForPosition(tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    public void onPageSelected(int pageNumber) {
        viewPager.setChildrenNeverScrollHorizontally(pageNumber != 0);
        // The reviews page starts its presenter only when selected; fragment stays null if getItem
        // never built it in this adapter, such as when the FragmentManager restored the page
        // instead.
        if (pagerAdapter != null && pagerAdapter.mapPosition(pageNumber) == 2) {
            if (pagerAdapter.fragment != null) {
                pagerAdapter.fragment.startPresenter();
            }
        }
    }

    /**
     * Position 1 resolves through mapPosition to classes when there are three pages and to reviews
     * when there are two.
     */
    public void selectClassesTab() {
        viewPager.setCurrentItem(1, true);
    }

    @Override
    protected void onPrimaryAction() {
        if (BruceApplication.guestMode) {
            AlertDialogBuilder.showSignInPrompt(this);
        } else {
            // The result of toggleFavorite picks the icon by the same rule as onCreate: true shows
            // the added icon.
            int menuId = FavoritesStore.getInstance(this).toggleFavorite(studio) ? R.drawable.ic_fav_added : R.drawable.ic_fav;
            actionBar.setActionButtonImage(menuId);
        }
    }

    @Override
    protected void onTertiaryAction() {
        UiUtils.shareStudioLink(this, studio);
    }

    /**
     * Maps pager positions to pages so that a two-page studio shows details then reviews; titles
     * and fragments go through the same mapping, so they always match.
     */
    private static final class StudioPagerAdapter extends FragmentPagerAdapter {

        final String studioId;
        final int pageCount;
        final String defaultTitle;
        final String pageOneTitle;
        final String pageTwoTitle;
        /**
         * Reviews fragment from the latest getItem call that built one, kept so onPageSelected can
         * start its presenter.
         */
        StudioReviewsFragment fragment;

        StudioPagerAdapter(Context c, FragmentManager fm, String studioId, boolean hasClasses) {
            super(fm);
            this.studioId = studioId;
            this.pageCount = hasClasses ? 3 : 2;
            this.defaultTitle = c.getString(R.string.title_details);
            this.pageOneTitle = c.getString(R.string.title_classes);
            this.pageTwoTitle = c.getString(R.string.title_reviews);
        }

        /**
         * Position 0 passes through, as do 1 and 2 when there are three pages; with two pages
         * position 1 becomes 2. Example: pageCount 2, position 1 gives 2, so the second tab is
         * reviews.
         */
        private int mapPosition(int position) {
            return position != 1 && position != 2 ? position : // didn't change position
                    pageCount == 3 ? position : // normal case
                            2; // switch
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int pageNumber) {
            // Each call builds a new fragment; FragmentPagerAdapter calls this only when no
            // fragment for that page is already attached or restored.
            switch (mapPosition(pageNumber)) {
                case 1:
                    ClassListFragment classesFragment = ClassListFragment.newInstanceForStudio(studioId);
                    classesFragment.hideStudio();
                    return classesFragment;
                case 2:
                    fragment = StudioReviewsFragment.newInstance(studioId);
                    return fragment;
                default:
                    return StudioDetailFragment.newInstance(studioId);
            }
        }

        @Override
        public CharSequence getPageTitle(int pageNumber) {
            switch (mapPosition(pageNumber)) {
                case 1:
                    return pageOneTitle;
                case 2:
                    return pageTwoTitle;
                default:
                    return defaultTitle;
            }
        }
    }
}
