/*
 * Shows the city categories held by bookingStore as image tiles in a RecyclerView laid out by
 * SuperSlimLayoutManager, and opens SearchActivity for a tapped category. onViewCreated creates
 * itemAdapter and its FastAdapter before anything else, because loadCategories writes into
 * itemAdapter and fails on the lateinit field if it runs earlier. After the views are wired, the
 * fragment either reveals emptyView or fills the list.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.items.ClickableListItem
import app.adapter.SuperSlimWrapperAdapter
import app.adapters.BaseItem
import app.adapters.CityCategoryItem
import app.base.AppFragment
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.CityCategory
import com.lorrora.bruce.app.SearchActivity
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * Each field is set in onViewCreated, so none of them may be read before the view exists.
 */
class CityCategoryFragment : AppFragment() {

    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FastAdapter<BaseItem<*>>
    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>


    /**
     * Rebuilds the full item list from bookingStore on each call and replaces whatever the adapter
     * held.
     */
    private fun loadCategories() {
        val categories = bookingStore.getCityCategories()

        val fastAdapterItems = ArrayList<BaseItem<*>>()

        if (!categories.isEmpty()) {
            val displayMetrics = resources.displayMetrics
            val density = displayMetrics.density

            // Converts pixels to dp so the column count does not depend on screen density; 1080px
            // at density 3.0 gives 360dp.
            val screenWidth = (displayMetrics.widthPixels / density).toInt()

            // One column per 180dp of screen width
            val spanCount = screenWidth / 180

            for (category in categories) {
                fastAdapterItems.add(
                    CityCategoryItem(
                        category,
                        ClickableListItem.ClassViewHolder.Companion.ImageSize.MATCH_PARENT,
                        "7:5",
                        spanCount,
                        0
                    )
                )
            }
        }

        // last() throws on an empty list, so the divider is hidden only when at least one item
        // exists.
        if (!fastAdapterItems.isEmpty()) {
            fastAdapterItems.last().setShowDivider(false)
        }

        // Replaces the adapter contents, so an empty list clears the grid.
        itemAdapter.set(fastAdapterItems)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.city_category_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyView = view.findViewById(R.id.emptyView)
        recyclerView = view.findViewById(R.id.recyclerView)

        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter)

        adapter.setHasStableIds(true)
        // Only a view whose tag is a CityCategory with isValid true starts a search; any other
        // click does nothing, and the handler still returns true.
        adapter.onClickListener = { v, _, _, _ ->
            val category = v?.tag
            if (category is CityCategory) {
                val cityCategory = category
                if (cityCategory.isValid) {
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("category_id", cityCategory.categoryId)
                    intent.putExtra("mode", 1)
                    startActivity(intent)
                }
            }

            true
        }

        recyclerView.setHasFixedSize(true)
        // A null animator turns off change animations when itemAdapter.set swaps the items.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = SuperSlimLayoutManager(context)
        // The RecyclerView receives the SuperSlim wrapper, while items are still supplied through
        // itemAdapter behind it.
        recyclerView.adapter =
            SuperSlimWrapperAdapter<BaseItem<*>>(SuperSlimLayout.DEFAULT).setDelegate(adapter)
        UiUtils.applyBottomPadding(recyclerView)

        super.onViewCreated(view, savedInstanceState)

        // emptyView is only made visible here and nothing in this class hides it again.
        if (!bookingStore.hasCityCategories()) {
            emptyView.visibility = View.VISIBLE
        } else {
            loadCategories()
        }
    }

    companion object {

        fun create(): CityCategoryFragment {
            return CityCategoryFragment()
        }
    }
}
