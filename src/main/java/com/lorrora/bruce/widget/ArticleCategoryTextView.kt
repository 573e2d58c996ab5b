/*
 * Shows an article category as a localised label, with green-on-white styling for INFO and
 * navy-on-light-blue styling for every other value.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.util.AttributeSet
import com.lorrora.bruce.R

class ArticleCategoryTextView(context: Context, attrs: AttributeSet?) : BetterTextView(context, attrs) {

    var category: String? = ""
        set(value) {
            // Since the initial value is "", assigning "" first does nothing and leaves the view
            // unstyled; null or unknown values get the general label.
            if (field == value) return
            field = value

            setText(when (field) {
                "INFO" -> R.string.info
                "NEWS" -> R.string.news
                "TIPS" -> R.string.tips
                "OFFER" -> R.string.offer
                "EVENT" -> R.string.event
                else -> R.string.general
            })

            setBackgroundResource(if (field == "INFO") R.drawable.shape_rounded_rectangle_green else R.drawable.shape_rounded_rectangle_blue_blue)
            setTextResColor(if (field == "INFO") R.color.white else R.color.blue_navigation)
        }
}
