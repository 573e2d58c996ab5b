/*
 * Represents a text header row in a RecyclerView list of BaseItem rows. The view holder looks up
 * its text view once when created, each bind writes the header text into it, and selection is only
 * stored in a flag.
 */
package app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorrora.bruce.widget.BetterTextView

/**
 * Header row. layoutRes can be passed in so callers can give headers a layout other than the
 * default.
 */
class HeaderItem(private val header: CharSequence, override val spanSize: Int, override val layoutRes: Int = 2131624244) : BaseItem<HeaderItem.HeaderViewHolder>() {
    /**
     * Backing flag for isSelected; it only records the state and does not change how the header is
     * drawn.
     */
    private var selected = false
    override val viewType: Int = 2131427471
    private val sticky = true
    override fun createViewHolder(view: View): HeaderViewHolder {
        return HeaderViewHolder(view)
    }

    override var isSelected: Boolean
        get() {
            return selected
        }
        set(selected) {
            this.selected = selected
        }

    override fun onBindViewHolder(holder: HeaderViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(holder, payloads)
        holder.headerView.setText(header)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: BetterTextView

        init {
            headerView = itemView.findViewById(2131429091)
        }
    }
}
