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
import S7.s_2
import T6.b_2
import U6.a_2
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.CityCategory
import com.lorrora.bruce.app.SearchActivity
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager

class CityCategoryFragment : AppFragment() {

    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: b_2<BaseItem<*>>
    private lateinit var itemAdapter: a_2<BaseItem<*>>


    private fun loadCategories() {
        val categories = bookingStore.getCityCategories()
        bookingStore.getCitySettings()

        val fastAdapterItems = ArrayList<BaseItem<*>>()

        if (!categories.isEmpty()) {
            val displayMetrics = resources.displayMetrics
            val density = displayMetrics.density

            // Converts the pixel width to dp. For example, 1080px at density 3.0 gives 360dp, so
            // spanCount is 2. A screen narrower than 180dp gives a spanCount of 0.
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

        if (!fastAdapterItems.isEmpty()) {
            (s_2.u0(fastAdapterItems) as BaseItem<*>).setShowDivider(false)
        }

        itemAdapter.v(fastAdapterItems)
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

        itemAdapter = a_2()
        adapter = b_2.t.g(itemAdapter)

        adapter.setHasStableIds(true)
        // Returns true for every click, including clicks whose tag is not a CityCategory or whose
        // category is not valid. Only valid categories open the search screen, passing their id
        // with mode 1.
        adapter.Q { v, _, _, _ ->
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
        // Disables item animations for list updates.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = SuperSlimLayoutManager(context)
        recyclerView.adapter =
            SuperSlimWrapperAdapter(SuperSlimLayout.DEFAULT).wrap(adapter)
        UiUtils.applyBottomPadding(recyclerView)

        super.onViewCreated(view, savedInstanceState)

        // The empty view is only ever made visible here. When categories exist it is left as the
        // layout defines it.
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
