/*
 * Lets pull-to-refresh start only on vertical drags. Once a gesture moves sideways past the touch
 * slop, interception is refused for the rest of that gesture, so children keep horizontal
 * scrolling.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class VerticalSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop: Int
    private var startX = 0f
    private var startY = 0f
    private var horizontalSwipe = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // Each new gesture starts undecided.
                horizontalSwipe = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Horizontal drags are left to the children
                if (horizontalSwipe) return false
                val dx = abs(event.x - startX)
                // Only horizontal distance is checked, so a diagonal drag that moves more than
                // touchSlop sideways counts as horizontal even if it moved further vertically.
                if (dx > touchSlop) {
                    horizontalSwipe = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
