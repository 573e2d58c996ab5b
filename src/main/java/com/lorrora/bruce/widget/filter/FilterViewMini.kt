/*
 * Shows a horizontally scrolling strip of category chips plus a favourites chip and a badge, and
 * keeps them in step with a SearchFilter. setFilter binds the views once and builds the chips from
 * the categories held by BookingDataStore; onLayout keeps retrying that build until categories
 * exist. A chip tap updates checkedIds and schedules a delayed apply, which writes chip state back
 * into the filter, refreshes the chips and badge, and notifies the listener. The updatingChips
 * flag stops check events raised by programmatic refreshes from scheduling another apply.
 */
package com.lorrora.bruce.widget.filter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking.sync.BookingDataStore
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.widget.BadgeTextView
import com.lorrora.bruce.widget.BetterHorizontalScrollView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.filter.FilterListener
import java.util.HashSet
import java.util.LinkedList

class FilterViewMini(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private lateinit var scrollView: BetterHorizontalScrollView
    private lateinit var chipGroupCategories: ChipGroup
    private var allChip: Chip? = null
    private lateinit var chipMoreCategories: Chip
    private lateinit var txtFilterCount: BadgeTextView

    /**
     * Becomes true only after the first chip build, so onCheckedChanged ignores events raised
     * while bindViews is still running.
     */
    private var initialized = false
    private var updatingChips = false
    /**
     * True once chips have been built from a non-empty category list; while false, each layout
     * pass retries the build.
     */
    private var sizeAdjusted = false
    private var baseCount = 0

    private var listener: FilterListener? = null

    private var filter = SearchFilter.createDefault()
    /**
     * Ids of every category from the last build, used to drop filter ids that no longer match a
     * known category.
     */
    private val categoryIds = HashSet<Long>()
    private val checkedIds = HashSet<Long>()
    private val layoutInflaterLazy = lazy { LayoutInflater.from(context) }
    /**
     * Chips detached by rebuildChips, reused in order before freshly inflated ones.
     */
    private val pendingChips = LinkedList<Chip>()

    private fun bindViews() {
        if (initialized) return

        findViewById<View>(R.id.btnMore)!!.setOnClickListener(this)
        txtFilterCount = findViewById<BadgeTextView>(R.id.txtFilterCount)!!
        scrollView = findViewById<BetterHorizontalScrollView>(R.id.mainFilterScrollView)!!

        chipGroupCategories = findViewById<ChipGroup>(R.id.chipGroupCategories)!!
        allChip = chipGroupCategories.findViewById<Chip>(R.id.chipAll)?.apply {
            id = R.id.chipAll
        }
        allChip?.setOnCheckedChangeListener(this)
        chipMoreCategories = chipGroupCategories.findViewById<Chip>(R.id.chipMore)!!.apply {
            setOnClickListener(this@FilterViewMini)
        }
        // Runs before initialized is set, so check events fired by this first build are not
        // treated as user taps.
        rebuildChips()
        initialized = true
    }

    private fun syncChipStates() {
        allChip?.isChecked = filter.isFavs
        val checkedIds = filter.categoryIds ?: HashSet()
        // The upper bound leaves out the last child, which is the "more" chip and carries no
        // category tag.
        for (i in 0..<chipGroupCategories.childCount - 1) {
            val chip = chipGroupCategories.getChildAt(i) as Chip
            if (chip != allChip) {
                chip.isChecked = checkedIds.contains(chip.tag as Long?)
            }
        }
    }

    // Debounces applying the filter by 500 ms
    private fun scheduleFilter(immediate: Boolean) {
        // Non-immediate calls and calls made during refresh do nothing; otherwise any pending
        // apply is cancelled and restarted, so taps 300 ms apart give one apply 500 ms after the
        // second tap.
        if (!immediate || updatingChips) return

        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 500)
    }

    private fun applyFilter() {
        allChip?.apply {
            filter.isFavs = isChecked
        }
        // Chip state becomes the source of truth here, and refresh then re-reads it from the
        // filter.
        filter.categoryIds = checkedIds.toSet()
        refresh()
        listener?.applyFilter()
    }

    private val layoutInflater: LayoutInflater by layoutInflaterLazy

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            applyFilter()
        }
    }

    private fun updateCategoryChip(chip: Chip) {
        if (updatingChips) return

        val id = chip.tag as Long
        if (chip.isChecked) {
            checkedIds.add(id)
        } else {
            checkedIds.remove(id)
        }
        scheduleFilter(true)
    }

    fun refresh() {
        updatingChips = true
        checkedIds.clear()
        // Keeps only ids that are current categories; for filter ids {2, 9} and categories {1, 2},
        // checkedIds ends as {2}.
        filter.categoryIds?.forEach { id ->
            if (categoryIds.contains(id)) {
                checkedIds.add(id)
            }
        }
        syncChipStates()
        // Counts the filter's active settings, not just the checked chips.
        txtFilterCount.setCount(filter.countActiveFilters(baseCount))
        updatingChips = false
    }

    fun getFilter(): SearchFilter = filter

    fun getListener(): FilterListener? = listener

    fun getScrollPosition(): Int {
        return scrollView.scrollX
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!initialized) return
        when (buttonView.id) {
            R.id.chipCategory -> updateCategoryChip(buttonView as Chip)
            R.id.chipAll -> scheduleFilter(true)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnMore -> listener?.openFilter()
            R.id.chipMore -> listener?.openFilter()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        maybeRebuildChips()
    }

    fun setFilter(value: SearchFilter) {
        filter = value
        bindViews()
    }

    fun setListener(value: FilterListener?) {
        listener = value
    }

    fun setScrollPosition(value: Int) {
        scrollView.scrollX = value
        // Sets the offset right away and again in a posted runnable, so it also takes effect after
        // the pending layout has run.
        post { scrollView.setScrollX(value) }
    }

    fun maybeRebuildChips() {
        if (!sizeAdjusted && initialized) {
            rebuildChips()
        }
    }

    fun rebuildChips() {
        val categories = BookingDataStore.getInstance(context).categories
        // With no categories yet, sizeAdjusted stays false so maybeRebuildChips tries again on the
        // next layout.
        if (categories.isEmpty()) {
            sizeAdjusted = false
            return
        }
        if (!sizeAdjusted) {
            sizeAdjusted = true
            // Switches the height to WRAP_CONTENT once, on the first build that has categories,
            // and reassigns the params to apply it.
            layoutParams?.apply {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                layoutParams = this
            }
        }
        // Uses the filter's own main-category set when present, otherwise every category marked
        // isMain.
        val mainCategories = filter.mainCategoryIds ?: HashSet<Long>().apply {
            categories.forEach { if (it.isMain) add(it.id) }
        }
        // The favourites chip is taken out first so the detach loop below handles only category
        // chips.
        allChip?.apply {
            chipGroupCategories.removeView(this)
        }
        // Detach category chips (all but the last child) and keep them for reuse
        repeat(chipGroupCategories.childCount - 1) {
            val chip = chipGroupCategories.getChildAt(0) as Chip
            chipGroupCategories.removeView(chip)
            pendingChips.add(chip)
        }
        categoryIds.clear()

        // Next insert position; it starts at 1 when the favourites chip sits at index 0.
        var i = 0
        allChip?.let {
            chipGroupCategories.addView(it, 0)
            i++
        }
        categories.forEach { category ->
            categoryIds.add(category.id)
            if (category.id in mainCategories) {
                val chip = layoutInflater.inflate(R.layout.category_my_filter_item, chipGroupCategories, false) as Chip
                (if (pendingChips.isEmpty()) chip else pendingChips.remove()).apply {
                    id = R.id.chipCategory
                    text = category.title
                    tag = category.id
                    setOnCheckedChangeListener(this@FilterViewMini)
                    // The "gym" category is always placed at index 1, right after the favourites
                    // chip when present, while others follow in list order.
                    if (category.code == "gym") {
                        chipGroupCategories.addView(this, 1)
                    } else {
                        chipGroupCategories.addView(this, i)
                    }
                    i++
                }
            }
        }
        refresh()
    }
}
