package app.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorrora.bruce.widget.BetterTextView

/**
 * Header row. viewType can be passed in so callers can give headers a view type other than the
 * default.
 */
class HeaderItem(private val header: CharSequence, private val spanSize: Int, private val viewType: Int = 2131624244) : BaseItem<HeaderItem.HeaderViewHolder>() {
    private var selected = false
    private val layoutRes: Int = 2131427471
    private val sticky = true
    override fun createViewHolder(view: View): HeaderViewHolder {
        return HeaderViewHolder(view)
    }

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun getViewType(): Int {
        return viewType
    }

    override fun getSpanSize(): Int {
        return spanSize
    }

    override fun isSelected(): Boolean {
        return sticky
    }

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(holder, payloads)
        // The text is set on every bind because a recycled holder still shows the previous
        // header's text.
        holder.headerView.setText(header)
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView: BetterTextView

        init {
            headerView = itemView.findViewById(2131429091)
        }
    }
}
