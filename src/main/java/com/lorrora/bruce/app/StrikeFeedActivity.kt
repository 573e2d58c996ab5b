/*
 * Shows the user's strike feed as a list grouped under date headers. StrikeFeedPresenter is
 * created in createPresenter and hands entries to showStrikeFeed, which rebuilds every item and
 * replaces the adapter's content. setActive swaps between the ticker and the list, and
 * showLoadingFeed only raises an error dialog.
 */
package com.lorrora.bruce.app

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StrikeFeedEntry
import app.adapter.SuperSlimWrapperAdapter
import app.adapters.BaseItem
import app.adapters.HeaderItem
import app.adapters.StrikeBlockItem
import app.adapters.StrikeFeedItem
import app.base.PresenterActivity
import app.presenter.StrikeFeedPresenter
import app.util.DateHelper
import app.util.UiUtils
import app.view.StrikeFeedView
import carousel.AlertDialogBuilder
import com.lorrora.bruce.widget.Ticker
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

class StrikeFeedActivity : PresenterActivity<StrikeFeedPresenter>(), StrikeFeedView {

    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: Ticker
    private lateinit var emptyView: View

    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>
    private lateinit var presenter: StrikeFeedPresenter

    /**
     * Shows just a generic error dialog and leaves the list and loading state as they are.
     */
    override fun showLoadingFeed() {
        AlertDialogBuilder.showGenericError(this)
    }

    override fun showStrikeFeed(strikeFeed: List<StrikeFeedEntry>) {
        val strikeCount = strikeFeed.size
        // An empty feed shows the empty view; the code below still runs and sets an empty list,
        // which clears any old items.
        if (strikeCount == 0) {
            emptyView.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.INVISIBLE)
        }

        val cityId = userManager().getCityId()
        val cityCurrency = userManager().getCurrency()
        // Capacity counts entries only; each date header grows the list past it.
        val items = ArrayList<BaseItem<*>>(strikeCount)
        // Holds the most recently added entry item so its divider can be hidden when a new date
        // group starts and after the loop.
        var item: BaseItem<*>? = null
        var headerDate: String? = null
        var position = 0
        var headerCount = 0
        var headerPos = 0

        for (strikeFeedEntry in strikeFeed) {
            val date: String? = DateHelper.formatFullDate(strikeFeedEntry.date)
            // A new header starts whenever the formatted date differs from the previous entry's
            // date, so entries must arrive grouped by day or a date gets repeated headers. Worked
            // example: dates D1, D1, D2 give header 0, entries tagged 0, then a second header at 2
            // + 1 = 3.
            if (date != headerDate) {
                // a header's position counts the entries and headers before it
                headerPos = position + headerCount
                items.add(HeaderItem(date!!, headerPos, R.layout.layout_list_header))
                headerCount++
                item?.setShowDivider(false)
                headerDate = date
            }
            // Only the type "STRIKE" gives a strike item. Every other type becomes a block item,
            // which needs a non-null user currency or the !! throws.
            if (strikeFeedEntry.type == "STRIKE") {
                item = StrikeFeedItem(strikeFeedEntry, headerPos, cityId)
            } else {
                item = StrikeBlockItem(strikeFeedEntry, headerPos, cityCurrency!!)
            }
            items.add(item)
            position++
        }
        // Hides the divider under the final entry; item is still null for an empty feed, so
        // nothing happens then.
        item?.setShowDivider(false)

        itemAdapter.set(items)
    }

    override fun createPresenter(): StrikeFeedPresenter {
        presenter = StrikeFeedPresenter(this, gateway(), userManager())
        return presenter
    }

    /**
     * Loading hides both the list and the empty view. Finishing shows only the list, leaving the
     * empty view hidden until showStrikeFeed reveals it.
     */
    override fun setActive(isActive: Boolean) {
        if (isActive) {
            loadingView.startDelayed()
            recyclerView.setVisibility(View.INVISIBLE)
            emptyView.setVisibility(View.INVISIBLE)
        } else {
            loadingView.stop()
            recyclerView.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strike_feed)
        actionBarView?.setBarContent(getString(R.string.cap_strike_feed), R.drawable.toast_black, 0)

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        loadingView = findViewById<View>(R.id.loadingView) as Ticker
        emptyView = findViewById<View>(R.id.emptyView)!!

        UiUtils.applyBottomPadding(recyclerView)

        itemAdapter = ItemAdapter()
        // No click listener is set, so feed rows are display-only.
        val fastAdapter = FastAdapter.with(itemAdapter)
        fastAdapter.setHasStableIds(true)

        recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(null)
        recyclerView.setLayoutManager(SuperSlimLayoutManager(this))

        val wrapperAdapter = SuperSlimWrapperAdapter<BaseItem<*>>()
        recyclerView.setAdapter(wrapperAdapter.setDelegate(fastAdapter))
    }

}
