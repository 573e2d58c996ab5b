/*
 * Shows the contacts screen as a one-page tab pager that holds a FriendBookingFragment, under an
 * action bar whose action opens ContactsActivity. onViewCreated builds the views and creates the
 * child page. It then subscribes to the membership store's pending request count. Each emitted
 * count is stored in pendingCount and sets the attention indicator, which is also refreshed
 * whenever the fragment becomes visible. The child page reports badge counts back through the
 * ParentCallback, and they appear on its tab. The tab, pager and indicator fields stay null until
 * onViewCreated has run, and the subscription is released in onDestroyView.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.AppFragment;
import app.util.RxTransformers;
import com.lorrora.bruce.R;
import com.lorrora.bruce.app.ContactsActivity;
import com.lorrora.bruce.widget.AttentionIndicatorView;
import com.lorrora.bruce.widget.BetterTabLayout;
import com.lorrora.bruce.widget.BruceActionBar;
import com.lorrora.bruce.widget.pager.CustomViewPager;

public class ContactsTabsFragment extends AppFragment implements AppFragment.ParentCallback {
    private rx.Subscription subscription;
    private FriendBookingFragment friendBookingFragment;
    private BetterTabLayout tabLayout;
    private CustomViewPager viewPager;
    private AttentionIndicatorView attentionIndicator;
    private int pendingCount;

    /**
     * Fixed one-page adapter: every position returns the same fragment and the same title. Because
     * saveState returns null, the adapter adds nothing to the pager's saved state.
     */
    private static final class ContactsPagerAdapter extends FragmentStatePagerAdapter {
        private final Fragment fragment;
        private final String title;

        ContactsPagerAdapter(Context context, FragmentManager fragmentManager, Fragment fragment) {
            super(fragmentManager);
            this.fragment = fragment;
            this.title = context.getString(R.string.friends_bookings);
        }

        public int getCount() {
            return 1;
        }

        public Fragment getItem(int i) {
            return this.fragment;
        }

        public CharSequence getPageTitle(int i) {
            return this.title;
        }

        public Parcelable saveState() {
            return null;
        }
    }

    private void updateIndicator() {
        AttentionIndicatorView.Level level;
        AttentionIndicatorView attentionIndicatorView = this.attentionIndicator;
        // Any nonzero count, including a negative one, shows HIGH; only zero clears the indicator.
        if (this.pendingCount != 0) {
            level = AttentionIndicatorView.Level.HIGH;
        } else {
            level = AttentionIndicatorView.Level.NONE;
        }
        attentionIndicatorView.setLevel(level);
    }

    private void setPendingCount(Integer num) {
        this.pendingCount = num.intValue();
        updateIndicator();
    }

    public static ContactsTabsFragment newInstance() {
        return new ContactsTabsFragment();
    }

    @Override
    protected void onBecameVisible() {
        super.onBecameVisible();
        updateIndicator();
    }

    public void resetToFirstTab() {
        this.tabLayout.getSelectedTabPosition();
        // The pager goes back to index 0, its only page, only when the child reports that its list
        // is not ready.
        if (!this.friendBookingFragment.isListReady()) {
            this.viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onBadgeCountChanged(AppFragment bruceFragment, int count) {
        int indexOf;
        // Badge reports are matched by identity against the one child page. Reports from any other
        // fragment are ignored.
        if (bruceFragment == this.friendBookingFragment) {
            indexOf = 0;
        } else {
            indexOf = -1;
        }
        if (indexOf != -1) {
            this.tabLayout.setBadgeCount(indexOf, count);
        }
    }

    @Override
    protected void onActionButtonClick() {
        openActivity(ContactsActivity.class);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_contacts_tabs, viewGroup, false);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pending-count subscription that was opened in onViewCreated for this view.
        RxTransformers.unsubscribeAll(this.subscription);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BruceActionBar bruceActionBar = view.findViewById(R.id.actionbar);
        bruceActionBar.setUsingCenteredTitle(false);
        bruceActionBar.setOnClickListener(this);
        bruceActionBar.setTitleWithAction(getString(R.string.my_contacts), R.drawable.ic_action_add);
        // The overlay inflated into the action bar holds the attention indicator that
        // updateIndicator sets.
        View inflateOverlay = bruceActionBar.inflateOverlay(R.layout.view_requests_list_bubble);
        this.attentionIndicator = inflateOverlay.findViewById(R.id.notifications_indicator);
        this.viewPager = view.findViewById(R.id.view_pager);
        this.viewPager.setSmoothScrollEnabled(false);
        this.viewPager.setChildrenNeverScrollHorizontally(true);
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.tabLayout.setAlwaysShowBadgeCount(true);
        BetterTabLayout betterTabLayout = this.tabLayout;
        FriendBookingFragment newInstance = FriendBookingFragment.Companion.create();
        this.friendBookingFragment = newInstance;
        Context context = view.getContext();
        CustomViewPager customViewPager = this.viewPager;
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The adapter is given the child fragment manager, so the page belongs to this fragment
        // and not to the activity.
        customViewPager.setAdapter(new ContactsPagerAdapter(context, childFragmentManager, newInstance));
        betterTabLayout.setupWithViewPager(this.viewPager);
        // The subscription comes after attentionIndicator is assigned, because each count goes
        // through setPendingCount to updateIndicator, which uses that view.
        this.subscription = getMembershipStore().getPendingRequestCountSubject().subscribe(this::setPendingCount);
    }
}
