/*
 * Shows a three-row, horizontally scrolling grid of shuffled featured studios for one tier, with a
 * title and a button that opens search for that tier. Assigning tierId does all the work. It
 * builds a SearchFilter, fetches studios and adds filter flags while fewer than 19 come back. It
 * then trims the count, fills the FastAdapter and has FadeScrollListener bring the middle item
 * into view while the list is hidden. onFinishInflate must run before tierId is assigned, because
 * the setter writes to lateinit views.
 */
package com.lorrora.bruce.widget

import com.lorrora.bruce.widget.FeaturedStudiosView.Companion.FadeScrollListener

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.adapters.PlaceholderItem2
import app.adapters.StudioItem
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.app.SearchActivity
import com.lorrora.bruce.widget.filter.SearchFilter
import app.booking.sync.StudioRepository
import app.util.UiUtils
import java.util.Collections

class FeaturedStudiosView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var txtTitle: BetterTextView
    private lateinit var btnShowAllStudios: BetterTextView
    private lateinit var recyclerView: RecyclerView

    /**
     * Three spans laid out horizontally, so each span is a row and items fill columns of three.
     */
    private val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
    private val scrollListener = FadeScrollListener()
    private val items = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    private val adapter = FastAdapter.with(items)
    private val itemWidth = resources.getDimensionPixelOffset(R.dimen.featured_studio_item_width)
    private val gutter = resources.getDimensionPixelOffset(R.dimen.default_gutter)

    /**
     * Places the target item so that it sits centred in the view, less one gutter. For example,
     * width 1080, itemWidth 300 and gutter 16 give 540 - 150 - 16 = 374. Before layout the width
     * is 0 and the value is negative.
     */
    private val scrollOffset: Int
        get() = width / 2 - itemWidth / 2 - gutter

    var tierId = 1
        set(tierId) {
            field = tierId

            // Restrict the filter to the tier
            val filter = SearchFilter.createDefault()
            // Flags on this SearchFilter are only ever set to true here, never cleared.
            when (tierId) {
                2 -> filter.isBlackOnly = true
                4 -> filter.isEpicOnly = true
                else -> filter.isBaseOnly = true
            }
            val tierLabel = UiUtils.getOptionLabel(context, tierId)

            txtTitle.setFormattedText(R.string.featured_studios__title, tierLabel)
            btnShowAllStudios.setFormattedText(R.string.featured_studios__more, tierLabel)

            // Widen the filter until 19 studios are found or it cannot be widened further
            var studios = fetchTierStudios(context, filter)
            // Each pass adds at most one flag and refetches. Tier 4 gains isBlackOnly and then
            // isBaseOnly. Tier 2 gains only isBaseOnly. For any other tier isBaseOnly is already
            // set, so the loop breaks at once.
            while (studios.size < 19) {
                if (tierId == 4 && !filter.isBlackOnly) {
                    filter.isBlackOnly = true
                } else if (!filter.isBaseOnly) {
                    filter.isBaseOnly = true
                } else {
                    break
                }
                studios = fetchTierStudios(context, filter)
            }

            // An empty result hides the view and starts no scroll; the adapter keeps whatever it
            // held before.
            if (studios.isEmpty()) {
                visibility = GONE;
                return
            } else {
                visibility = VISIBLE;
            }

            // Use the largest count below the number of studios that leaves one over a multiple of 3
            var numStudios = 0
            // Counting down from 22 finds the largest value below the studio count that is one
            // more than a multiple of 3. For example, 19 studios give 16, 30 give 22 and 5 give 4.
            // With 4 or fewer studios, numStudios stays 0 and all of them are used.
            if (studios.size > 4) {
                numStudios = 22
                while (numStudios >= studios.size || (numStudios % 3) != 1) {
                    numStudios--
                }
            }

            if (numStudios <= 0) {
                numStudios = studios.size
            }

            val studioItems: MutableList<IItem<out RecyclerView.ViewHolder>> = ArrayList(numStudios)
            for (i in 0..<numStudios) {
                // One PlaceholderItem2 is added before the last studio, so the adapter holds
                // numStudios + 1 items. For example, 16 studios make 17 items.
                if (i == numStudios - 1) {
                    // Placeholder before the last studio
                    studioItems.add(PlaceholderItem2())
                }
                studioItems.add(StudioItem(studios[i]))
            }
            items.set(studioItems)
            // itemCount / 2 targets the middle item, so 17 items give position 8.
            scrollListener.startScroll(adapter.itemCount / 2, scrollOffset)
        }

    init {
        // Lookup result is not used
        findViewById<View>(R.id.title)
        adapter.onClickListener = StudioClickHandler(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width is skipped; otherwise scrollOffset would be computed from it. Reassigning
        // the tier also refetches and reshuffles the studios.
        if (w != 0) {
            tierId = this.tierId // Reapply tier with new size
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        txtTitle = findViewById(R.id.title)!!
        btnShowAllStudios = findViewById<BetterTextView>(R.id.show_all)!!.apply {
            setOnClickListener(OnClickListener { v: View? ->
                openSearch()
            })
        }

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            // Items overlap by a quarter of the item width
            val overlap = itemWidth / 4
            val padding = overlap * 2 + gutter
            setPadding(padding, 0, padding, 0)
            setClipToPadding(false)
            val lp = getLayoutParams() as ConstraintLayout.LayoutParams
            lp.leftMargin = -overlap
            lp.rightMargin = -(3 * overlap)
            setLayoutParams(lp)
            addItemDecoration(SpacingDecoration(overlap))
            setLayoutManager(this@FeaturedStudiosView.layoutManager)
            setItemAnimator(null)
            setAdapter(this@FeaturedStudiosView.adapter)
            // attach casts the RecyclerView's layout manager, so it must come after
            // setLayoutManager.
            scrollListener.attach(this)
        }
    }

    private fun openSearch() {
        val i = Intent(context, SearchActivity::class.java)
        i.putExtra("mode", 2)
        i.putExtra("tier_id", tierId)

        context.startActivity(i)
    }

    /**
     * outRect starts empty, so inset(offset, 0) sets left to offset and right to -offset, which
     * moves the item right. The odd branch moves it left. Across three rows, rows 0 and 2 shift
     * right and row 1 shifts left.
     */
    private class SpacingDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            if (lp.spanIndex % 2 == 0) {
                outRect.inset(offset, 0)
            } else {
                outRect.inset(-offset, 0)
            }
        }
    }

    companion object {
        /**
         * Shuffles the returned list in place, so each tierId assignment gets a new order. items!!
         * throws if the search returns no list.
         */
        private fun fetchTierStudios(context: Context, filter: SearchFilter): List<Studio> {
            val searchResults =
                StudioRepository.getInstance(context).searchStudios("tierfeatured", filter)
            val studios = searchResults.items!!
            Collections.shuffle(studios)

            return studios
        }

        /**
         * Scrolls to a target position while the list is hidden, then jumps to the
         * exact position and fades the list back in.
         */
        private class FadeScrollListener : RecyclerView.OnScrollListener() {
            private lateinit var recyclerView: RecyclerView
            private lateinit var layoutManager: StaggeredGridLayoutManager
            private val fadeInRunnable = Runnable { this.fadeIn() }

            private var targetPosition = 0
            private var targetOffset = 0
            /**
             * False from startScroll until the next idle scroll state; while it is false, that
             * idle state snaps to the target and fades the list in.
             */
            private var settled = true

            /**
             * Must be called before startScroll, which uses both lateinit fields set here.
             */
            fun attach(recyclerView: RecyclerView) {
                this.recyclerView = recyclerView
                this.layoutManager = recyclerView.getLayoutManager() as StaggeredGridLayoutManager
                recyclerView.addOnScrollListener(this)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!settled && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeCallbacks(fadeInRunnable)
                    // smoothScrollToPosition only brings the item into view, so this jump applies
                    // the exact offset. The pending fallback fade is removed because this branch
                    // fades the list in itself.
                    layoutManager.scrollToPositionWithOffset(targetPosition, targetOffset)
                    recyclerView.animate()
                        .alpha(1f)
                        .setDuration(450)
                        .setStartDelay(50)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                    settled = true
                }
            }

            fun startScroll(position: Int, offset: Int) {
                settled = false
                targetPosition = position
                targetOffset = offset

                // Hide the list
                recyclerView.animate().cancel()
                recyclerView.setAlpha(0f)

                // Restart from the first position
                recyclerView.stopScroll()
                // Jumping to 0 gives every smooth scroll the same starting point, whatever the
                // previous position.
                layoutManager.scrollToPosition(0)

                // Scroll towards the target and fade in after a delay
                recyclerView.removeCallbacks(fadeInRunnable)
                recyclerView.smoothScrollToPosition(position)
                // If the list has not gone idle within 300 ms, fadeIn shows it anyway. settled
                // stays false, so a later idle state still snaps to the target.
                recyclerView.postDelayed(fadeInRunnable, 300)
            }

            private fun fadeIn() {
                // Only acts while the list is still fully hidden.
                if (recyclerView.alpha == 0f) {
                    recyclerView.animate()
                        .alpha(1f)
                        .setDuration(450)
                        .setStartDelay(50)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
            }
        }
    }
}
