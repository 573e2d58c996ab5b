/*
 * When the 12-hour clock is in use, sets the margins of the start and end time labels from
 * dimension resources. The pixel sizes are cached in companion fields that all instances share.
 */
package com.lorrora.bruce.widget

import app.format.DateFormatter

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrora.bruce.R

class ClassInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    companion object {
        /**
         * These are shared by every ClassInfoView, and 0 means not loaded yet.
         */
        private var rightMarginPx: Int = 0
        private var leftMarginPx: Int = 0
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Skipped in the layout editor and on 24-hour clocks, so those keep the margins from the
        // XML.
        if (!isInEditMode && !DateFormatter.use24HourClock) {
            val txtTimeStart = findViewById<TextView>(R.id.txt_time_start)!!
            val txtTimeEnd = findViewById<TextView>(R.id.txt_time_end)!!

            // Cache resource values
            if (leftMarginPx == 0) {
                // Only leftMarginPx is tested because both values are loaded together. A dimension
                // that resolves to 0 would be reloaded on every inflation.
                leftMarginPx = txtTimeStart.getResources().getDimensionPixelSize(R.dimen.bruce_workshop_card_gap_half)
                rightMarginPx = txtTimeStart.getResources().getDimensionPixelSize(R.dimen.bruce_workshop_card_gap)
            }

            // Apply the cached margins
            (txtTimeEnd.getLayoutParams() as ConstraintLayout.LayoutParams).rightMargin = rightMarginPx
            (txtTimeStart.getLayoutParams() as ConstraintLayout.LayoutParams).leftMargin = leftMarginPx
        }
    }
}
