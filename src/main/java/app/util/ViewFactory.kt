package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds list rows from layouts. A row is inflated without a parent, so it gets full-width
 * RecyclerView layout params.
 */
class ViewFactory {

    companion object {
        fun inflate(context: Context, layoutRes: Int): View {
            val view = LayoutInflater.from(context).inflate(layoutRes, null, false)
            if (view.layoutParams == null) {
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return view
        }
    }
}
