/*
 * Extends ViewPager with adjustable scroll durations, switches that turn off swiping or animated
 * paging, and a measure mode that sizes the pager to its tallest child. Scroll speed is changed by
 * putting a ScaledScroller into ViewPager's private mScroller field through reflection.
 * Programmatic page changes go through scrollToItem, which calls ViewPager's private
 * setCurrentItemInternal under a separate duration factor. Until setScrollFactors has run,
 * scroller is null and every scroll keeps ViewPager's own timing.
 */
package com.lorrora.bruce.widget.pager;

import app.util.ReflectionUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import logging.Logger;

public class CustomViewPager extends ViewPager {
	private Field populatePendingField;
	private Method setCurrentItemInternalMethod;
	/**
	 * Standing factor for the ScaledScroller, so it also covers swipe and fling settling;
	 * scrollToItem swaps in defaultDurationFactor only while its own call runs.
	 */
	private float durationFactor;
	private float defaultDurationFactor;
	private boolean pagingEnabled = true;
	private boolean smoothScrollEnabled = true;
	private boolean childrenNeverScrollHorizontally = false;
	
	private ScaledScroller scroller;
	private View heightReferenceView;
	private boolean wrapHeight;
	
	public CustomViewPager(Context context) {
		super(context);

		initReflection();
	}
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initReflection();
	}
	
	/**
	 * Looks up ViewPager's private mPopulatePending field and its four-argument
	 * setCurrentItemInternal once per instance; if a lookup throws, that member stays null, and
	 * using it later throws into scrollToItem's fallback.
	 */
	private void initReflection() {
		try {
			populatePendingField = ReflectionUtil.findField(ViewPager.class, "mPopulatePending");
			setCurrentItemInternalMethod = ReflectionUtil.findMethod(ViewPager.class, "setCurrentItemInternal", new Class<?>[]{int.class, boolean.class, boolean.class, int.class});
		} catch (Exception ex) {
			Logger.logError(ex, "Init failed");
		}
	}
	
	/**
	 * The first call creates a ScaledScroller and writes it into ViewPager's private mScroller;
	 * later calls only change the existing scroller's factor. Both factors are stored even if
	 * installing the scroller fails.
	 */
	public void setScrollFactors(float durationFactor, float defaultDurationFactor) {
		this.durationFactor = durationFactor;
		this.defaultDurationFactor = defaultDurationFactor;
		
		if (scroller == null) {
			try {
				Field scrollerField = ReflectionUtil.findField(ViewPager.class, "mScroller");
				scroller = new ScaledScroller(getContext(), durationFactor);
				scrollerField.set(this, scroller);
			} catch (Exception e) {
				Logger.logError(e, "Failed to set scroll duration factor");
			}
		}
		else {
			scroller.setDurationScale(durationFactor);
		}
	}
	
	/**
	 * Clears mPopulatePending, then calls setCurrentItemInternal with smooth scrolling on, forcing
	 * off and a velocity of 1. ScaledScroller reads its factor when startScroll is called, so
	 * defaultDurationFactor is set just before the call and durationFactor is restored right
	 * after.
	 */
	public void scrollToItem(int item) {
		try {
			if (scroller != null) {
				scroller.setDurationScale(defaultDurationFactor);
			}
			
			populatePendingField.set(this, false);
			setCurrentItemInternalMethod.invoke(this, item, true, false, 1);
		
			if (scroller != null) {
				scroller.setDurationScale(durationFactor);
			}
		} catch (Exception ex) {
			// Any reflection failure lands here, including a null field or method left by
			// initReflection; the standing factor is restored before falling back to a plain
			// smooth page change.
			if (scroller != null) {
				scroller.setDurationScale(durationFactor);
			}
			// super is called directly because the overridden setCurrentItem would route back into
			// scrollToItem.
			super.setCurrentItem(item, true);
		}
	}


	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
	
	public void setSmoothScrollEnabled(boolean smoothScrollEnabled) {
		this.smoothScrollEnabled = smoothScrollEnabled;
	}

	public void setChildrenNeverScrollHorizontally(boolean childrenNeverScrollHorizontally) {
		this.childrenNeverScrollHorizontally = childrenNeverScrollHorizontally;
	}

	/**
	 * Returning false tells ViewPager that no child can scroll horizontally, so a drag over a
	 * scrollable child still pages instead of being left to the child.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (childrenNeverScrollHorizontally) {
			return false;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
	/**
	 * No range check here; an index past either end, such as -1 on the first page, is passed to
	 * ViewPager as is.
	 */
	public void goToNextPage() {
		scrollToItem(getCurrentItem() + 1);
	}
	
	public void goToPreviousPage() {
		scrollToItem(getCurrentItem() - 1);
	}
	
	/**
	 * The one-argument form lets smoothScrollEnabled choose between an animated scrollToItem and
	 * an immediate jump.
	 */
	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, smoothScrollEnabled);
	}
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (smoothScroll) {
			scrollToItem(item);
		}
		else {
			super.setCurrentItem(item, false);
		}
	}
	
	public void setWrapHeight(boolean wrapHeight) {
		this.wrapHeight = wrapHeight;
	}
	
	/**
	 * With wrapHeight set, each child is measured at the pager's width with an unspecified height,
	 * and the tallest result becomes an exact height spec for ViewPager's own measuring; children
	 * of 120 and 300 px give an exact 300 px pager.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!wrapHeight) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
		    return;
		}
		
		// Wrap height
		int height = 0;
		if (heightReferenceView == null) {
		    for(int i = 0; i < getChildCount(); i++) {
		        View child = getChildAt(i);
		        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		        int h = child.getMeasuredHeight();
		        
		        if (h > height) {
		        	height = h;
		        }
		    }
		}
		else {
			height = heightReferenceView.getMeasuredHeight();
		}
		
		// A zero height, as with no children yet, falls back to the height spec the parent gave.
		if (height == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			if (wrapHeight) {
				// The measured height was zero, so height by layout
				// (wrap_content) might not be accurate. We will need
				// to have a second layout pass after it
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				});
			}
			return;
		}

		// Create content-conscious measure spec
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightSpec);
	}
	
	/**
	 * With paging disabled, touches are neither intercepted nor handled, so swipes do nothing
	 * while setCurrentItem and scrollToItem still change pages.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pagingEnabled) {
			return false;	
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pagingEnabled) {
			return false;
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Multiplies every requested scroll duration by factor and truncates to int: a 600 ms scroll
	 * at factor 1.5 runs 900 ms, and factor 0 ends it at once.
	 */
	private static class ScaledScroller extends Scroller {
    	private float factor;
    	
    	public ScaledScroller(Context context, float factor) {
	        super(context);
	        
	        this.factor = factor;
	    }
	    
	    public void setDurationScale(float factor) {
	        this.factor = factor;
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	        // Scale the received duration by the current factor
	        super.startScroll(startX, startY, dx, dy, (int)(duration * factor));
	    }
    }
}
