package com.lorrora.bruce.app

import android.view.View
import android.view.ViewTreeObserver
import app.util.UiUtils

// Once the anchor is laid out, grows the padded view's bottom padding by the anchor's height
class PaddingOnLayoutListener(
    private val anchorView: View,
    private val paddedView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val observer = anchorView.viewTreeObserver
        // Removed first because setPadding causes another layout pass. Staying registered would
        // add the height again on every pass.
        observer.removeOnGlobalLayoutListener(this)

        paddedView.setPadding(
            paddedView.paddingLeft,
            paddedView.paddingTop,
            paddedView.paddingRight,
            paddedView.paddingBottom + anchorView.height
        )
        // Runs after the height was read, so the amount added above does not include this padding.
        UiUtils.applyBottomPadding(anchorView)
    }
}
