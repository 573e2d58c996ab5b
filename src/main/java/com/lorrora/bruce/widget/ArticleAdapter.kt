package com.lorrora.bruce.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Follows a paging RecyclerView: the snap helper settles one item in view, and the listener hears
 * the position of that item whenever it changes (while scrolling, or once the scroll has stopped).
 */
class ArticleAdapter(
    private val snapHelper: SnapHelper,
    private val behavior: Behavior,
    private val listener: OnItemClickListener,
) : RecyclerView.OnScrollListener() {

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE,
    }

    interface OnItemClickListener {
        fun onPositionChanged(position: Int)
    }

    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            notifyIfChanged(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView)
        }
    }

    private fun notifyIfChanged(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            snapPosition = position
            listener.onPositionChanged(position)
        }
    }

    companion object {
        /**
         * Snaps recyclerView's pages with snapHelper and reports the settled page to listener.
         */
        @JvmStatic
        fun attach(
            recyclerView: RecyclerView,
            snapHelper: SnapHelper,
            behavior: Behavior,
            listener: OnItemClickListener,
        ) {
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(ArticleAdapter(snapHelper, behavior, listener))
        }

        /**
         * Scrolls to the page at position; the scroll listener reports it once it has settled.
         */
        @JvmStatic
        fun scrollTo(recyclerView: RecyclerView, position: Int) {
            recyclerView.smoothScrollToPosition(position)
        }
    }
}
