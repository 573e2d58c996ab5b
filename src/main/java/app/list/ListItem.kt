package app.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the home screen cards (ClickableListItem), over FastAdapter's AbstractItem. Cards give
 * their layout (layoutId or getLayoutResId()), view type (getViewType(), else
 * getPlaceholderLayoutResId(), else the layout), id (itemId, getItemId() or getStableId()), holder
 * (createViewHolder) and binding (bindViewHolder, calling super).
 */
abstract class ListItem<VH : RecyclerView.ViewHolder> : CardItem<VH>() {

    open val layoutId: Int
        get() = 0

    override fun getLayoutResId(): Int = layoutId
}
