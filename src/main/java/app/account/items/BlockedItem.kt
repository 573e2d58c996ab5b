/*
 * Supplies a list row for a blocked state, with a blocked icon and an action button whose clicks
 * both go to the shared event listener. It holds no data of its own, so refreshData does nothing.
 */
package app.account.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R

class BlockedItem(eventListener: ClickableListItem.ItemClickListener) : ClickableListItem<BlockedItem, BlockedItem.ViewHolder>(eventListener) {
    /**
     * Starts as the BLOCKED ordinal, so the row has a fixed default id until setItemId replaces
     * it.
     */
    private var itemId: Long = ClickableListItem.ItemType.BLOCKED.ordinal.toLong()
    private val layoutResId = R.layout.list_item_blocked
    private val placeholderLayoutResId = R.layout.list_item_blocked_placeholder

    override fun createViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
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

    override fun getPlaceholderLayoutResId(): Int {
        return placeholderLayoutResId
    }

    override fun refreshData() {}

    override fun bindViewHolder(holder: ViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // Set after the base bind and on every bind, so a recycled holder always ends up pointing
        // at this item's listener.
        holder.blockedIcon.setOnClickListener(eventListener)
        holder.actionButton.setOnClickListener(eventListener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val blockedIcon: View = view.findViewById<View>(R.id.blocked_icon)
        val actionButton: View = view.findViewById<View>(R.id.action_button)
    }
}
