/*
 * Builds a home card that lists the highlighted city categories in a horizontal two-row grid, with
 * an all-categories subtitle link. loadItems pulls the highlighted city categories from the data
 * store, unwraps each into its Category and hands them to the card's item adapter as
 * CategoryItems. A store listener registered at construction calls reload whenever city categories
 * change, and refreshData unregisters it.
 */
package app.account.items

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.CategoryItem
import app.booking.sync.BookingDataStore
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.api.model.CityCategory

class CategoriesItem(private val miscManager: BookingDataStore, eventListener: ClickableListItem.ItemClickListener) :
    HomeCardItem(eventListener) {
    /**
     * Never changes from false, so isSnapEnabled always returns false.
     */
    private val expanded = false
    private var itemId: Long = ClickableListItem.ItemType.CATEGORIES.ordinal.toLong()
    private val layoutResId = R.layout.list_home_categories
    private val miscListener: BookingDataStore.NoOpListener = object : BookingDataStore.NoOpListener() {
        override fun onCityCategoriesChanged() {
            reload()
        }
    }

    init {
        miscManager.addListener(miscListener)
    }

    override fun loadItems() {
        val categoryList: List<CityCategory> = miscManager.getHighlightedCityCategories()
        val categories = ArrayList<Category>(categoryList.size)
        // Keeps the store's order, so the card shows categories in the order the store returns
        // them; an empty list gives an empty card.
        for (category in categoryList) {
            categories.add(category.category)
        }
        bindCategories(categories)
    }

    override fun bindViewHolder(holder: HomeCardItem.CardHolder, payloads: List<Any>) {
        holder.titleView.setText(R.string.categories_title)
        holder.subtitleView.visibility = View.VISIBLE
        holder.subtitleView.setText(R.string.all_categories)
        // The CATEGORIES item type on the tag lets the shared click listener tell this link apart
        // from other clicks.
        holder.subtitleView.tag = ClickableListItem.ItemType.CATEGORIES
        holder.subtitleView.setOnClickListener { view -> eventListener.onClick(view) }
        // Title and subtitle are set first, and the base bind then binds the rest of the card.
        super.bindViewHolder(holder, payloads)
    }

    private fun bindCategories(categories: List<Category>) {
        val items: MutableList<CategoryItem> = ArrayList(categories.size)
        for (category in categories) {
            items.add(CategoryItem(category))
        }
        itemAdapter.set(items)
    }

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    override fun getItemId(): Long {
        return itemId
    }

    override fun setItemId(itemId: Long) {
        this.itemId = itemId
    }

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Two spans on a horizontal axis give two rows that scroll sideways; for example, six
        // categories fill three columns.
        return GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
    }

    override val isSnapEnabled: Boolean
        get() {
            return expanded
        }

    override fun refreshData() {
        miscManager.removeListener(miscListener)
    }
}
