/*
 * A LinearLayout whose children can be sized as a percentage of the parent through
 * PercentLayoutHelper. Each child's PercentLayoutParams reads the percent attributes from XML.
 * Before measuring, the helper turns those percentages into concrete sizes on the children's
 * params, and after layout it puts the original params back.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;

public class PercentLinearLayout extends LinearLayout {

	private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Restoring after each layout makes the next measure start from the XML values, so the
		// percentage sizes are not applied on top of the adjusted ones.
		percentHelper.restoreOriginalParams();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper runs before the first measure. When handleMeasuredStateTooSmall() returns true, the children are
		// measured again with the same specs.
		percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (percentHelper.handleMeasuredStateTooSmall()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public PercentLayoutParams generateLayoutParams(AttributeSet attrs) {
		// Children inflated from XML get params that carry the percent info the helper reads.
		return new PercentLayoutParams(getContext(), attrs);
	}

	public static class PercentLayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {

		private PercentLayoutHelper.PercentLayoutInfo percentInfo;

		public PercentLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
		}

		@Override
		public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
			return percentInfo;
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			// The helper reads the width and height attributes in place of LinearLayout's own
			// handling of them.
			PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
		}

	}
}
