/*
 * Plain spacer list item whose secondary layout is chosen by the caller; its holder binds nothing.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseItem
import com.lorrora.bruce.R

class SimpleSpacerItem(
    override val secondaryLayoutRes: Int
) : BaseItem<SimpleSpacerItem.SimpleSpacerHolder>() {
    override val layoutRes: Int = R.id.item_spacer

    override fun createViewHolder(v: View): SimpleSpacerHolder = SimpleSpacerHolder(v)

    class SimpleSpacerHolder(view: View) : RecyclerView.ViewHolder(view)
}
