/*
 * Spacer list item whose item type and secondary layout are given by the caller. It keeps
 * selection and visibility flags in private fields, and its holder has no views to bind.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R

class SpacerItem(
    override val itemType: Int,
    override val secondaryLayoutRes: Int
) : BaseItem<SpacerItem.SpacerHolder>() {
    override val layoutRes: Int = R.id.item_spacer

    private var selected: Boolean = false
    private var visible: Boolean = false

    override var isSelected: Boolean
        get() = selected
        set(selected) {
            this.selected = selected
        }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun createViewHolder(v: View): SpacerHolder = SpacerHolder(v)

    class SpacerHolder(view: View) : RecyclerView.ViewHolder(view)
}
