/*
 * A disabled filler row that inflates the placeholder layout and binds no data. Its holder looks
 * up no views.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R

internal class PlaceholderItem(override val spanCount: Int) : BaseItem<PlaceholderItem.PlaceholderViewHolder>() {
    override val viewType: Int = R.id.placeholder
    override val layoutResId: Int = R.layout.item_placeholder
    override var isExpanded: Boolean = false

    /**
     * This init runs before isSelectable below is initialized, because Kotlin runs initializers in
     * the order they are declared.
     */
    init {
        isEnabled = false
    }

    override var isSelectable: Boolean = true

    override fun createViewHolder(view: View): PlaceholderViewHolder = PlaceholderViewHolder(view)

    internal class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
