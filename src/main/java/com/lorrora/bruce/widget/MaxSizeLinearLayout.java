/*
 * A LinearLayout whose measured width and height can be capped by maxWidth and maxHeight, read
 * from its XML attributes; 0 or an absent value means no cap.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorrora.bruce.R;

public class MaxSizeLinearLayout extends LinearLayout {
  private int maxWidth;
  private int maxHeight;

  public MaxSizeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    if (attrs == null) return;
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxSizeLinearLayout);
    // Styleable index 1 holds the width cap and index 0 the height cap.
    maxWidth = a.getDimensionPixelSize(1, 0);
    maxHeight = a.getDimensionPixelSize(0, 0);
    a.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    // Only the size is lowered and the mode is kept, so AT_MOST 1080 with a cap of 600 becomes
    // AT_MOST 600. A spec already below the cap, such as an UNSPECIFIED spec of size 0, passes
    // unchanged.
    if (maxWidth > 0 && maxWidth < widthSize) {
      int mode = MeasureSpec.getMode(widthMeasureSpec);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
    }
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    if (maxHeight > 0 && maxHeight < heightSize) {
      int mode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
