/*
 * TabLayout whose tabs use a custom layout holding a count badge. The tab mode read at
 * construction decides three things: which badge layout new tabs get, whether the badge methods do
 * anything, and whether the layout handles touches itself. Tabs come from addTabWithLabel, called
 * directly or by setupTabs, which rebuilds them from a PagerAdapter. The badge methods then find
 * the badge views by id inside each tab's custom view.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FontRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrora.bruce.R;
import com.google.android.material.tabs.TabLayout;

public class BetterTabLayout extends TabLayout {
	/**
	 * Remembered so tabs added later get the same badge setting; it only changes while badges are
	 * enabled.
	 */
	private boolean alwaysShowCount = false;
	private boolean scrollable = false;
	private boolean badgesEnabled = false;

	public BetterTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Read once here; changing the tab mode later updates neither this flag nor badgesEnabled.
		scrollable = getTabMode() == MODE_SCROLLABLE;
		badgesEnabled = scrollable;

		// Adds two sample tabs so the editor's layout preview has something to show.
		if (isInEditMode()) {
			addTabWithLabel("Tab 1", true);
			addTabWithLabel("Tab 2", false);
		}
	}

	private void applyBadgeVisibility(Tab tab, boolean alwaysShow) {
		if (!badgesEnabled)
			return;

		View customView = tab.getCustomView();
		// Both ids must exist in the tab's custom view, which addTabWithLabel sets from one of the
		// two badge layouts.
		View badgeHolder = customView.findViewById(R.id.tab_badge_frame);
		BadgeTextView badgeView = customView.findViewById(R.id.tab_badge);
		badgeView.setAlwaysShowCount(alwaysShow);

		// The frame is shown for a positive count or when alwaysShow is set; count 0 with
		// alwaysShow false hides it.
		if (badgeView.getCount() > 0 || alwaysShow) {
			badgeHolder.setVisibility(VISIBLE);
		} else {
			badgeHolder.setVisibility(GONE);
		}
	}

	public Tab addTabWithLabel(CharSequence tabLabel, boolean setSelected) {
		Tab tab = newTab();
		@LayoutRes int customView = scrollable
				? R.layout.tab_layout_badge_scrollable : R.layout.tab_layout_badge;
		tab.setCustomView(customView);
		addTab(tab.setText(tabLabel), setSelected);
		// Otherwise the badge keeps the visibility defined in the tab layout.
		if (alwaysShowCount) {
			applyBadgeVisibility(tab, true);
		}
		return tab;
	}

	public void setAlwaysShowBadgeCount(boolean alwaysShow) {
		if (!badgesEnabled)
			return;

		alwaysShowCount = alwaysShow;
		for (int i = 0, n = getTabCount(); i < n; i++) {
			updateBadgeVisibility(i, alwaysShow);
		}
	}

	public void setBadgeCount(int index, int count) {
		if (!badgesEnabled)
			return;

		View customView = getTabAt(index).getCustomView();
		View badgeHolder = customView.findViewById(R.id.tab_badge_frame);
		BadgeTextView badgeView = customView.findViewById(R.id.tab_badge);
		badgeView.setCount(count);

		// Uses the badge's own always-show flag: setting count 0 on a tab whose badge has that
		// flag off hides the frame.
		if (badgeView.getAlwaysShowCount() || count != 0) {
			badgeHolder.setVisibility(VISIBLE);
		} else {
			badgeHolder.setVisibility(GONE);
		}
	}

	public void selectTab(int index) {
		getTabAt(index).select();
	}

	public void updateBadgeVisibility(int index, boolean alwaysShow) {
		Tab tab = getTabAt(index);
		applyBadgeVisibility(tab, alwaysShow);
	}

	public void setTabLabel(Tab tab, CharSequence text, @FontRes int font) {
		if (font != 0) {
			SpannableString s = new SpannableString(text);
			TypefaceSpan span = new TypefaceSpan(getContext(), font);
			s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text = s;
		}
		tab.setText(text);
		// Child 0 is taken as the tab strip, and its child at the tab's position as that tab's
		// view, so the tab must already be added.
		ViewGroup mainLayout = (ViewGroup) getChildAt(0);
		ViewGroup tabLayout = (ViewGroup) mainLayout.getChildAt(tab.getPosition());
		tabLayout.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In fixed mode neither touch method lets the layout itself act on the event, so it cannot
		// be dragged. Interception is refused rather than taken, so touches still reach the child
		// tab views.
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public void setupWithViewPager(@Nullable ViewPager viewPager) {
		// Super builds plain tabs from the pager, and these are then replaced with badge-layout
		// tabs.
		// Auto-refresh is off, since it would rebuild plain tabs without the badge layout.
		super.setupWithViewPager(viewPager, false);

		// A null pager leaves no tabs.
		if (viewPager == null) {
			removeAllTabs();
		} else {
			setupTabs(viewPager.getAdapter());
		}
	}

	public void setupTabs(PagerAdapter adapter) {
		// Clearing first stops repeated calls from piling up tabs. A null adapter leaves the
		// layout empty; otherwise each page title becomes one tab, added with setSelected false.
		removeAllTabs();
		if (adapter == null)
			return;

		for (int i = 0, n = adapter.getCount(); i < n; i++) {
			addTabWithLabel(adapter.getPageTitle(i), false);
		}
	}
}
