/*
 * Shows a friends' bookings screen with three tabs (upcoming, standby and saved) in a view pager.
 * A booking limit view sits in the action bar, and the bar's action opens FriendsBookingsActivity.
 * onViewCreated reuses any page fragments the child fragment manager already holds and creates the
 * rest. It hands those same three instances to the adapter, so the fields and the pager refer to
 * the same pages. The fields are then used to refresh each page when the fragment becomes visible
 * and to map child badge reports to tab indices. resetToFirstTab also uses them to decide whether
 * to jump back to the first tab.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.AppFragment;
import com.lorrora.bruce.R;
import com.lorrora.bruce.app.FriendsBookingsActivity;
import com.lorrora.bruce.widget.BetterTabLayout;
import com.lorrora.bruce.widget.BruceActionBar;
import com.lorrora.bruce.widget.UserBookingLimitView;
import com.lorrora.bruce.widget.pager.CustomViewPager;

public class FriendsBookingsFragment extends AppFragment implements AppFragment.ParentCallback {
    /**
     * Tab to select once the tab layout exists. A value of 0 means none, and onViewCreated clears
     * it back to 0 after applying it.
     */
    private int pendingTab = 0;
    private BookingsFragment firstFragment;
    private BookmarkStandbyFragment standbyFragment;
    private BookmarkStandbyFragment savedFragment;
    private CustomViewPager viewPager;
    private BetterTabLayout tabLayout;
    private UserBookingLimitView bookingLimitView;

    /**
     * FragmentPagerAdapter keeps its page fragments in the fragment manager, tagged by pager id
     * and position, and findPage looks them up by that tag.
     */
    private static final class FriendsBookingsPagerAdapter extends FragmentPagerAdapter {
        private final Fragment upcomingFragment;
        private final Fragment standbyFragment;
        private final Fragment savedFragment;
        private final String upcomingTitle;
        private final String standbyTitle;
        private final String savedTitle;

        FriendsBookingsPagerAdapter(Context context, FragmentManager fragmentManager, Fragment bookingsFragment, Fragment bookmarkStandbyFragment, Fragment bookmarkStandbyFragment2) {
            super(fragmentManager);
            this.upcomingFragment = bookingsFragment;
            this.standbyFragment = bookmarkStandbyFragment;
            this.savedFragment = bookmarkStandbyFragment2;
            this.upcomingTitle = context.getString(R.string.upcoming);
            this.standbyTitle = context.getString(R.string.standby);
            this.savedTitle = context.getString(R.string.saved);
        }

        public int getCount() {
            return 3;
        }

        public Fragment getItem(int i) {
            if (i == 0) {
                return this.upcomingFragment;
            }
            if (i == 1) {
                return this.standbyFragment;
            }
            // Any index other than 0, 1 or 2 falls back to the upcoming page, and getPageTitle
            // does the same for titles.
            if (i != 2) {
                return this.upcomingFragment;
            }
            return this.savedFragment;
        }

        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return this.upcomingTitle;
            }
            if (i == 1) {
                return this.standbyTitle;
            }
            if (i != 2) {
                return this.upcomingTitle;
            }
            return this.savedTitle;
        }
    }

    public static FriendsBookingsFragment newInstance() {
        return new FriendsBookingsFragment();
    }

    private Fragment findPage(int position) {
        // Rebuilds the tag FragmentPagerAdapter gives its pages. For example, position 1 gives
        // "android:switcher:" + the pager id + ":1". This finds pages the child manager still
        // holds when the view is recreated.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    @Override
    protected void onBecameVisible() {
        super.onBecameVisible();
        // Shared data is refreshed first, then each page that exists. The null checks cover the
        // time before onViewCreated has assigned the pages.
        getDataManager().refresh();
        BookingsFragment bookingsFragment = this.firstFragment;
        if (bookingsFragment != null) {
            bookingsFragment.loadBookings();
        }
        BookmarkStandbyFragment bookmarkStandbyFragment = this.standbyFragment;
        if (bookmarkStandbyFragment != null) {
            bookmarkStandbyFragment.refreshList();
        }
        bookmarkStandbyFragment = this.savedFragment;
        if (bookmarkStandbyFragment != null) {
            bookmarkStandbyFragment.refreshList();
        }
    }

    @Override
    public void onBadgeCountChanged(AppFragment bruceFragment, int count) {
        int indexOf;
        // Child fragments are matched by identity against the three fields, giving tab indices 0
        // to 2. Any other sender gives -1 and is ignored.
        if (bruceFragment == this.firstFragment) {
            indexOf = 0;
        } else if (bruceFragment == this.standbyFragment) {
            indexOf = 1;
        } else if (bruceFragment == this.savedFragment) {
            indexOf = 2;
        } else {
            indexOf = -1;
        }
        if (indexOf != -1) {
            this.tabLayout.setBadgeCount(indexOf, count);
        }
    }

    @Override
    protected void onActionButtonClick() {
        openActivity(FriendsBookingsActivity.class);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_friends_bookings, viewGroup, false);
        return view;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BruceActionBar bruceActionBar = view.findViewById(R.id.actionbar);
        bruceActionBar.setUsingCenteredTitle(false);
        bruceActionBar.setOnClickListener(this);
        bruceActionBar.setTitleWithAction(getString(R.string.friends_bookings), R.drawable.ic_contact_menu_gray);
        View inflateOverlay = bruceActionBar.inflateOverlay(R.layout.view_booking_limit);
        this.bookingLimitView = inflateOverlay.findViewById(R.id.user_booking_limit_view);
        this.bookingLimitView.setActionButtonPadding(1);
        this.bookingLimitView.refresh();
        Fragment page = findPage(0);
        // Reusing a page that was found keeps the field pointing at the fragment the pager will
        // show. The instanceof test also turns a null result, or a fragment of another type under
        // that tag, into a new instance.
        this.firstFragment = page instanceof BookingsFragment ? (BookingsFragment) page : BookingsFragment.newInstance(false);
        page = findPage(1);
        // The standby and saved pages are both BookmarkStandbyFragment, told apart only by their
        // newInstance flags.
        this.standbyFragment = page instanceof BookmarkStandbyFragment ? (BookmarkStandbyFragment) page : BookmarkStandbyFragment.newInstance(false, true);
        page = findPage(2);
        this.savedFragment = page instanceof BookmarkStandbyFragment ? (BookmarkStandbyFragment) page : BookmarkStandbyFragment.newInstance(true, false);
        this.viewPager = view.findViewById(R.id.view_pager);
        this.viewPager.setSmoothScrollEnabled(false);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setChildrenNeverScrollHorizontally(true);
        CustomViewPager customViewPager = this.viewPager;
        Context context = view.getContext();
        FragmentManager childFragmentManager = getChildFragmentManager();
        customViewPager.setAdapter(new FriendsBookingsPagerAdapter(context, childFragmentManager, this.firstFragment, this.standbyFragment, this.savedFragment));
        // Each time a swipe or tab switch comes to rest, the host activity is notified through
        // onScreenResumed.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // 0 is the idle scroll state
                if (i == 0) {
                    FriendsBookingsFragment.this.getHostActivity().onScreenResumed();
                }
            }

            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
            }
        });
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setAlwaysShowBadgeCount(true);
        // Applied after setupWithViewPager so that the tab at that index exists.
        if (this.pendingTab != 0) {
            this.tabLayout.selectTab(this.pendingTab);
            this.pendingTab = 0;
        }
    }

    public void resetToFirstTab() {
        boolean isAtTop;
        // The list on the selected tab reports its position. Tab 1 asks standby and tab 2 asks
        // saved; any other position uses the result of the upcoming page's scrollListToTop.
        int currentItem = this.tabLayout.getSelectedTabPosition();
        if (currentItem != 1) {
            if (currentItem != 2) {
                isAtTop = this.firstFragment.scrollListToTop();
            } else {
                isAtTop = this.savedFragment.isScrolledToTop();
            }
        } else {
            isAtTop = this.standbyFragment.isScrolledToTop();
        }
        // Only a false result moves the pager back to the first tab.
        if (!isAtTop) {
            this.viewPager.setCurrentItem(0, true);
        }
    }
}
