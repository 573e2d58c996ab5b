/*
 * Replaces DrawerLayout's built-in scrim with one drawn over the content child, whose darkness is
 * set directly through scrimAlpha.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout

class BetterDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs) {

    private var scrimColor = 0


    var scrimAlpha: Float = 0f
        set(value) {
            field = value
            // Blends from fully transparent to black: 0 gives colour 0, which disables drawing,
            // and 0.5 gives roughly half-transparent black.
            scrimColor = ColorUtils.blendARGB(0, Color.BLACK, value)
            invalidate()
        }


    init {
        // Zero turns off the parent's own scrim so only the one below is drawn.
        setScrimColor(0)
    }


    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        if (scrimColor != 0) {
            val layoutParams = child.layoutParams as DrawerLayout.LayoutParams
            if (layoutParams.gravity == Gravity.NO_GRAVITY) {
                // drawColor fills the whole canvas at this moment, darkening everything drawn so
                // far; only the child with no gravity, the content view, triggers it.
                canvas.drawColor(scrimColor)
            }
        }
        return result
    }
}
