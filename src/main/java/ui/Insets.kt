package ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.UiUtils

/**
 * Pads the view by the system bar it sits against, on top of its own padding: a list gets the
 * bottom (navigation bar) inset so its last rows scroll clear of it, any other view the top
 * (status bar) inset. The insets are passed on unchanged to other views.
 */
fun View.applyWindowInsets() {
    val start = paddingStart
    val top = paddingTop
    val end = paddingEnd
    val bottom = paddingBottom
    val isList = this is RecyclerView
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (isList) {
            view.setPaddingRelative(start, top, end, bottom + bars.bottom)
        } else {
            view.setPaddingRelative(start, top + bars.top, end, bottom)
        }
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Styles [swipeRefresh] for this list the app's way (see UiUtils.styleSwipeRefresh).
 */
fun RecyclerView.attachSwipeRefresh(swipeRefresh: SwipeRefreshLayout) {
    UiUtils.styleSwipeRefresh(this, swipeRefresh)
}
