/*
 * Shows a search string as a list row whose divider view forwards taps to the given listener, with
 * the string set as the tag on both the row and the divider. An action view is shown or made
 * invisible according to a flag that setVisible changes.
 */
package app.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.then
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Item for displaying a search string.
 *
 * @constructor Creates a SearchItem.
 *
 * @param searchString the search string
 * @param onClickListener the click listener
 */
class SearchItem(
        private val searchString: String,
        private val onClickListener: View.OnClickListener
) : AbstractItem<SearchItem.SearchViewHolder>() {

    override val layoutRes: Int = R.layout.item_search

    /**
     * Equal strings give equal identifiers.
     */
    private var itemId: Long = searchString.hashCode().toLong()

    private val viewType: Int = R.id.invite_type_search

    private var visible = true

    override val type: Int
        get() = viewType

    override var identifier: Long
        get() = itemId
        set(identifier) {
            itemId = identifier
        }

    override fun bindView(viewHolder: SearchViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        viewHolder.itemView.tag = searchString
        viewHolder.textView.text = searchString
        viewHolder.dividerView.tag = searchString
        viewHolder.dividerView.setOnClickListener(onClickListener)
        // When `then` yields null for a false flag, INVISIBLE is used, which keeps the action
        // view's space so the row layout does not shift.
        viewHolder.actionView.visibility = visible then 0 ?: View.INVISIBLE
    }

    override fun getViewHolder(v: View): SearchViewHolder {
        return SearchViewHolder(v)
    }

    /**
     * Sets the visibility.
     *
     * @param visible the visibility
     */
    fun setVisible(visible: Boolean) {
        // Only stores the flag; the row reflects it on its next bind.
        this.visible = visible
    }

    /**
     * SearchViewHolder
     */
    class SearchViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {

        val textView
                = view.findViewById<BetterTextView>(R.id.text)

        val dividerView
                = view.findViewById<View>(R.id.divider)

        val actionView
                = view.findViewById<View>(R.id.action)
    }
}
