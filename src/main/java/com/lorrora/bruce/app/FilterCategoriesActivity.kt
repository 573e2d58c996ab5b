/*
 * Lets the user pick categories for a search filter, either the main-category set or the general
 * set depending on the category_type extra. Categories from the booking store become letter
 * headers and category rows in a multi-select FastAdapter, and the saved filter ids are
 * preselected. Each selection change goes through updateSelection into selectedIds.
 * updateCountLabel then rewrites the count label and copies selectedIds back into the filter, so
 * the filter changes live rather than on exit. Reset selects exactly the main categories and hides
 * the reset button.
 */
package com.lorrora.bruce.app

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import app.navigation.ActivityRouter
import app.adapter.SuperSlimWrapperAdapter
import app.adapters.BaseItem
import app.adapters.CategoryItem
import app.adapters.HeaderItem2
import app.base.AppActivity
import app.util.UiUtils
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import com.lorrora.bruce.widget.filter.SearchFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FilterCategoriesActivity : AppActivity() {
    private lateinit var recyclerViewCategories: RecyclerView
    private lateinit var fastAdapterAll: FastAdapter<BaseItem<*>>
    private lateinit var filter: SearchFilter
    private lateinit var itemAdapterAll: ItemAdapter<BaseItem<*>>
    private lateinit var txtNumCategories: TextView
    private lateinit var btnReset: BetterTextView
    /**
     * Mirrors the adapter's selection by category id, and is the set written into the filter.
     */
    private val selectedIds: MutableSet<Long> = HashSet()
    private var categoryCount = 0
    private var categoryType = 0
    /**
     * True while reset() walks the list, so selection callbacks only touch selectedIds and the
     * label and button are refreshed once afterwards.
     */
    private var resetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState) 
        val categories = bookingStore.getCategories()
        // With no categories there is nothing to pick, so the screen closes before any view is set
        // up.
        if (categories.isEmpty()) {
            finish()
            return
        }
        // -1 is Activity.RESULT_OK, set before any change so the caller receives it however the
        // screen is left.
        setResult(-1)
        // 1, the default, edits mainCategoryIds; any other value edits categoryIds.
        categoryType = intentExtras.getInt("category_type", 1)
        setContentView(2131623992)
        actionBar.setup(getString(2131951675), 2131231080, 0)
        txtNumCategories = findViewById(2131429037)!!
        btnReset = findViewById(2131427712)!!
        btnReset.setOnClickListener(this)
        recyclerViewCategories = findViewById(2131428653)!!
        UiUtils.applyBottomPadding(recyclerViewCategories)
        recyclerViewCategories.setHasFixedSize(true)
        recyclerViewCategories.itemAnimator = null
        recyclerViewCategories.layoutManager = SuperSlimLayoutManager(this)
        itemAdapterAll = ItemAdapter<BaseItem<*>>()
        fastAdapterAll = FastAdapter.with(itemAdapterAll)
        fastAdapterAll.setHasStableIds(true)
        val selectExtension = fastAdapterAll.getSelectExtension()
        selectExtension.multiSelect = true
        selectExtension.isSelectable = true
        // Only category rows affect the selection; headers are ignored.
        selectExtension.selectionListener = object : ISelectionListener<BaseItem<*>> {
            override fun onSelectionChanged(baseItem: BaseItem<*>, checked: Boolean) {
                if (baseItem is CategoryItem) {
                    updateSelection(baseItem.category.id, checked)
                }
            }
        }
        recyclerViewCategories.adapter = SuperSlimWrapperAdapter<BaseItem<*>>()
            .setDelegate(fastAdapterAll)
        filter = userSession.getFilter()
        bindCategories(categories)
        updateCountLabel()
    }

    override fun onClick(view: View) {
        if (view.id == 2131427712) {
            reset()
        } else {
            super.onClick(view)
        }
    }

    private fun updateSelection(id: Long, selected: Boolean) {
        val currentlySelected = selectedIds.contains(id)
        // Acts only when the new state differs from membership. Selecting an id already present,
        // or deselecting an absent one, is a no-op, so repeated callbacks don't refresh the label
        // or show the button.
        if ((!selected || !currentlySelected) && (selected || currentlySelected)) {
            if (selected) {
                selectedIds.add(id)
            } else {
                selectedIds.remove(id)
            }
            if (!resetting) {
                updateCountLabel()
                btnReset.visibility = View.VISIBLE
            }
        }
    }

    private fun reset() {
        resetting = true
        selectedIds.clear()
        val lastPosition = fastAdapterAll.itemCount
        val selectExtension = fastAdapterAll.getSelectExtension()
        if (lastPosition >= 0) {
            var position = 0
            while (true) {
                val item = fastAdapterAll.getItem(position) as? CategoryItem
                if (item != null) {
                    if (item.category.isMain) {
                        // Main categories become selected and all others deselected, matching the
                        // default used when no main-category ids are saved.
                        selectExtension.select(position, false)
                    } else {
                        selectExtension.deselect(position, null)
                    }
                }
                if (position == lastPosition) {
                    break
                }
                position++
            }
        }
        resetting = false
        // One refresh after the loop updates the count and writes the new selection into the
        // filter.
        updateCountLabel()
        btnReset.visibility = View.INVISIBLE
    }

    private fun bindCategories(list: List<Category>) {
        categoryCount = list.size
        val allCategoryIds = HashSet<Long>()
        val allMainIds = HashSet<Long>()
        val convertedList: MutableList<BaseItem<*>> = ArrayList(list.size)
        var index = 0
        var headerIndex = 0
        // A space, so the first title normally opens a header.
        var currentPrefix = ' '
        // Categories are grouped under a header for each first letter
        for (category in list) {
            allCategoryIds.add(category.id)
            // Example: titles Apple, Avocado, Banana give Header A(0), Apple(0), Avocado(0),
            // Header B(3), Banana(3). Each row carries its header's index, and the row before each
            // new header loses its divider. A letter that reappears later gets a second header, so
            // the grouping relies on list order.
            val prefix = category.title[0]
            if (prefix != currentPrefix) {
                if (convertedList.isNotEmpty()) {
                    convertedList.last().setShowDivider(false)
                }
                convertedList.add(HeaderItem2(prefix.toString(), index))
                headerIndex = index
                index++
                currentPrefix = prefix
            }
            convertedList.add(CategoryItem(category, headerIndex))
            if (category.isMain) {
                allMainIds.add(category.id)
            }
            index++
        }
        if (convertedList.isNotEmpty()) {
            convertedList.last().setShowDivider(false)
        }
        itemAdapterAll.set(convertedList)

        val savedCategoryIds = if (categoryType == 1) {
            filter.mainCategoryIds
        } else {
            filter.categoryIds
        }

        // For main categories, a filter never saved defaults to all main categories. For the other
        // type a null stays null and nothing is preselected.
        val categoryIds = if (categoryType == 1 && savedCategoryIds == null) {
            allMainIds
        } else {
            savedCategoryIds
        }

        // The reset button shows when the selection differs from the main set, first by size and
        // then by any selected id that is not main. Example: main {1,2} with saved {1,3} has equal
        // sizes, but 3 is not main, so hasChanged becomes true. Ids missing from the current list
        // are skipped but still count toward the size.
        var hasChanged = allMainIds.size != (categoryIds?.size ?: 0)

        val selectExtension = fastAdapterAll.getSelectExtension()
        if (categoryIds != null) {
            for (id in categoryIds) {
                val categoryId = id.toLong()
                if (allCategoryIds.contains(categoryId)) {
                    if (!hasChanged && !allMainIds.contains(categoryId)) {
                        hasChanged = true
                    }
                    selectedIds.add(categoryId)
                    // The adapter position is looked up by category id.
                    val position = fastAdapterAll.getPosition(categoryId)
                    selectExtension.select(position)
                }
            }
        }
        val visibility = ActivityRouter.ifTrue(hasChanged, 0)
        // Falls back to INVISIBLE when ifTrue yields null.
        btnReset.visibility = visibility?.toInt() ?: View.INVISIBLE
    }

    private fun updateCountLabel() {
        val count = selectedIds.size
        // Example: 3 selected out of 12 categories shows "3/12".
        val label = java.lang.String.format("%d/%d", *arrayOf(count, categoryCount))
        txtNumCategories.text = label
        if (categoryType == 1) {
            // toSet() stores a copy, so later edits to selectedIds reach the filter only through
            // the next call here.
            filter.mainCategoryIds = selectedIds.toSet()
        } else {
            filter.categoryIds = selectedIds.toSet()
        }
    }

    companion object
}
