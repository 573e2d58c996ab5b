/*
 * A CustomViewPager that counts a nested ViewPager as horizontally scrollable only when its
 * adapter holds more than one page, so swipes over a single-page inner pager move this one.
 */
package com.lorrora.bruce.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerAvoidingViewPager extends CustomViewPager {
	public ViewPagerAvoidingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v != this && (v instanceof ViewPager)) {
			return (((ViewPager)v).getAdapter().getCount() > 1);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
