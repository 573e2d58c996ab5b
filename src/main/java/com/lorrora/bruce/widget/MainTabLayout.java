/*
 * A horizontal bar of five tabs that turns clicks on its children into TabListener callbacks. When
 * inflation finishes, each tab child is found by its resource id, gets this layout as its click
 * listener and is re-ided with its array index. From then on onClick, setActiveTab and
 * getSelectedTabId all work in indexes 0 to 4 rather than resource ids. The selected index is kept
 * in selectedTab and mirrored in the children's selected state. Clicks do nothing until
 * setListener has been called.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {
  /**
   * tabIds and tabTitles are parallel: position i in each belongs to tab index i.
   */
  private static final int[] tabIds = {R.id.tab_news, R.id.tab_map, R.id.tab_class_near, R.id.tab_credits, R.id.tab_settings};
  private static final int[] tabTitles = {R.string.title_feed, R.string.title_studios, R.string.title_schedule, R.string.title_leaderboard, R.string.menu_more};
  private View[] tabViews;
  private BetterTextView titleView;
  /**
   * This starting value is replaced by 0 when onFinishInflate calls setActiveTab(0).
   */
  private int selectedTab = 1;
  private TabListener tabListener;

  public MainTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public static int getTabTitle(int index) {
    return tabTitles[index];
  }

  public void clickTab(int index) {
    // Indexes past the end fall back to the first tab, so clickTab(7) clicks tab 0. The click then
    // runs through onClick just like a user tap.
    tabViews[index > tabViews.length - 1 ? 0 : index].performClick();
  }

  public void updateLabelState(boolean activated) {
    titleView.setCompoundDrawablesWithIntrinsicBounds(0, activated ? R.drawable.menu_more_outline_red_segoe : R.drawable.menu_more_outline_segoe, 0, 0);
    titleView.setText(activated ? R.string.title_menu : R.string.menu_more);
  }

  public int getSelectedTabId() {
    return selectedTab;
  }

  @Override public void onClick(View view) {
    if (tabListener == null) {
      return;
    }
    final int tab = view.getId();
    // In limited mode, indexes 2 to 4 only report the restricted click and leave the selection as
    // it is.
    if (BruceApplication.limitedMode && (tab == 2 || tab == 3 || tab == 4)) {
      tabListener.onRestrictedTabClicked();
      return;
    }

    if (tab == 2) {
      // this tab acts as a button and never becomes the selected tab
      tabListener.onSpecialTabClicked();
    } else if (tab == selectedTab) {
      tabListener.onTabReselected(tab);
    } else {
      int current = selectedTab;
      // The selection moves before the callbacks run, so a listener calling getSelectedTabId
      // already sees the new index. The new tab is reported first, then the old one.
      setActiveTab(tab);
      tabListener.onTabSelected(tab);
      tabListener.onTabUnselected(current);
    }
  }

  private void setActiveTab(int tabId) {
    for (int i = 0; i < tabViews.length; i++) {
      tabViews[i].setSelected(i == tabId);
    }
    selectedTab = tabId;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    tabViews = new View[tabIds.length];
    for (int i = 0; i < tabIds.length; i++) {
      int id = tabIds[i];
      View view = findViewById(id);
      view.setOnClickListener(this);
      // From here on the view's id is its index, which onClick reads back with getId.
      view.setId(i);
      tabViews[i] = view;
    }
    // noinspection ConstantConditions
    titleView = (BetterTextView) tabViews[2];
    setActiveTab(0);
  }

  public void setListener(TabListener listener) {
    tabListener = listener;
  }

  public interface TabListener {
    void onTabReselected(int position);
    void onRestrictedTabClicked();
    void onSpecialTabClicked();
    void onTabSelected(int position);
    void onTabUnselected(int position);
  }
}
