/*
 * Home list row for the search entry: a fixed layout with no carousel, whose root view passes taps
 * to the item's listener. It uses a constant item id from ItemType.SEARCH and has nothing to
 * refresh.
 */
package app.account.items

import app.account.items.ClickableListItem.ItemType

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R

class SearchCardItem(eventListener: ClickableListItem.ItemClickListener) : ClickableListItem<SearchCardItem, SearchCardItem.SearchHolder>(eventListener) {

    init {
        itemId = ItemType.SEARCH.ordinal.toLong()
    }

    override fun getViewType() = R.id.cardHolder_search.toInt()

    override val layoutId = R.layout.card_home_search

    override fun createViewHolder(v: View) = SearchHolder(v)

    override fun bindViewHolder(holder: SearchHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)

        // Attached on every bind, so a recycled holder always points at this item's listener.
        holder.rootView.setOnClickListener(eventListener)
    }

    override fun refreshData() {
    }

    class SearchHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view.findViewById(R.id.rootView)
    }
}
