package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

	/**
	 * The helper is tied to this layout and runs around every measure and layout pass.
	 */
	private V2.a_2 percentHelper = new V2.a_2(this);

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		percentHelper.e();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper runs before the first measure. When d() returns true, the children are
		// measured again with the same specs.
		percentHelper.a(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (percentHelper.d()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public PercentLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PercentLayoutParams(getContext(), attrs);
	}

	/**
	 * Params read the standard LinearLayout attributes and the helper's info from the same
	 * attribute set.
	 */
	public static class PercentLayoutParams extends LinearLayout.LayoutParams implements V2.a_2.b_2 {

		private V2.a_2.a_3 percentInfo;

		public PercentLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			percentInfo = V2.a_2.c(c, attrs);
		}

		@Override
		public V2.a_2.a_3 a() {
			return percentInfo;
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			// Fully delegated to the helper; super is not called.
			V2.a_2.b(this, a, widthAttr, heightAttr);
		}

	}
}
