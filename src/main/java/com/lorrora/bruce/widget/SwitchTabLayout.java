/*
 * TabLayout whose tabs use a custom view and restyle their titles on selection. onTabSelected and
 * onTabUnselected wrap the title in a TypefaceSpan with one of two text appearances and clear the
 * tab view's padding. setupTabs rebuilds one tab per adapter page. setupWithViewPager runs it
 * after the superclass so the tabs come from these addTab calls, then restores the pager's current
 * page.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class SwitchTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
   public SwitchTabLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setupTabBar();
   }

   private void setupTabBar() {
      if(this.isInEditMode()) {
         this.addTab("Tab 1", 0, true);
         this.addTab("Tab 2", 1, false);
      }

      this.setTabMode(1);
      this.setTabIndicatorAnimationMode(1);
      this.setTabIndicatorFullWidth(true);
      this.setTabRippleColor(null);
      this.setBackground(null);
      this.addOnTabSelectedListener(this);
   }

   public TabLayout.Tab addTab(CharSequence title, int position, boolean select) {
      TabLayout.Tab tab = this.newTab();
      tab.setCustomView(2131624449);
      // The tab id is its intended position, taken from the page index in setupTabs.
      tab.setId(position);
      this.addTab(tab.setText(title), select);
      return tab;
   }

   public void applyTabStyle(TabLayout.Tab tab, int textAppearance) {
      this.applyTabTextStyle(tab, tab.getText(), textAppearance);
   }

   public void applyTabTextStyle(TabLayout.Tab tab, CharSequence title, int textAppearance) {
      CharSequence appliedTitle;
      // An appearance of 0 or a null title leaves the text as it is; otherwise the span covers the
      // whole title.
      if(textAppearance != 0 && title != null) {
         SpannableString spannable = new SpannableString(title);
         spannable.setSpan(new TypefaceSpan(this.getContext(), textAppearance), 0, spannable.length(), 33);
         appliedTitle = spannable;
      } else {
         appliedTitle = title;
      }

      tab.setText(appliedTitle);
      // The tab view is taken from the first child at the index tab.getPosition() returns. Its padding is
      // cleared on every restyle.
      ViewGroup tabView = (ViewGroup)((ViewGroup)this.getChildAt(0)).getChildAt(tab.getPosition());
      tabView.setPadding(0, 0, 0, 0);
   }

   @Override
   public void onTabUnselected(TabLayout.Tab tab) {
      this.applyTabStyle(tab, 2131296258);
   }

   @Override
   public void onTabSelected(TabLayout.Tab tab) {
      this.applyTabStyle(tab, 2131296256);
   }

   @Override
   public void onTabReselected(TabLayout.Tab tab) {
   }

   public void selectTab(int index) {
      this.getTabAt(index).select();
   }

   public void setupTabs(PagerAdapter adapter) {
      this.removeAllTabs();
      if(adapter != null) {
         int tabCount = adapter.getCount();

         for(int i = 0; i < tabCount; ++i) {
            this.addTab(adapter.getPageTitle(i), i, false);
         }

         // Only non-empty adapters get a selection, so the first tab receives the selected style.
         if(adapter.getCount() > 0) {
            this.selectTab(0);
         }

      }
   }

   @Override
   public void setupWithViewPager(ViewPager viewPager) {
      super.setupWithViewPager(viewPager);
      if(viewPager == null) {
         this.removeAllTabs();
      } else {
         // Read before setupTabs, which selects tab 0. A pager on page 2 of 4 ends with tab 2
         // selected, and page 0 needs no second select.
         int currentItem = viewPager.getCurrentItem();
         this.setupTabs(viewPager.getAdapter());
         if(currentItem > 0 && currentItem < this.getTabCount()) {
            this.selectTab(currentItem);
         }
      }

   }
}
