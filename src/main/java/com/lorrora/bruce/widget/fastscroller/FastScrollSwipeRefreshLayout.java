package com.lorrora.bruce.widget.fastscroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves touches to its FastScrollRecyclerView while the fast scroller is
 * being dragged, so dragging the thumb upwards never starts a refresh.
 */
public class FastScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private FastScrollRecyclerView fastScroller;

    public FastScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FastScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFastScroller(FastScrollRecyclerView fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (fastScroller != null && fastScroller.isFastScrolling()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
