package app.list.expandable

import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseItem
import com.mikepenz.fastadapter.IExpandable
import com.mikepenz.fastadapter.IParentItem
import com.mikepenz.fastadapter.ISubItem
import com.mikepenz.fastadapter.MutableSubItemList

/**
 * A BaseItem that can hold sub items and be expanded (FastAdapter's expandable extension shows
 * and hides them). Items added to subItems get this item as their parent.
 */
abstract class PlainItem<VH : RecyclerView.ViewHolder> : BaseItem<VH>(), IExpandable<VH> {

    override var parent: IParentItem<*>? = null

    override var subItems: MutableList<ISubItem<*>> = MutableSubItemList(this)

    override val isAutoExpanding: Boolean
        get() = true

    /**
     * An item with sub items expands on click instead of being selected.
     */
    override var isSelectable: Boolean
        get() = subItems.isEmpty() && super.isSelectable
        set(value) {
            super.isSelectable = value
        }
}
