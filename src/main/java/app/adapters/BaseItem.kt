package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Base of the app's list items, over FastAdapter's AbstractItem.
 *
 * Items describe themselves with these properties, each falling back to the next:
 * - id: itemId, or id, or getStableId() (the FastAdapter identifier, used for stable ids);
 * - view type: viewType, else placeholderLayoutId, else layoutRes;
 * - layout: layoutResId, else layoutId; secondaryLayoutRes, when set, is inflated instead of
 *   layoutRes (then layoutRes only names the view type);
 * - holder: createViewHolder(view), or getViewHolder(view);
 * - binding: bindView → bindViewHolder → bindHolder → onBindViewHolder, each calling the next
 *   by default, so an item overrides the one it uses and calls super.
 * A section list (SuperSlim) reads sectionIndex (itemType by default) and isHeader.
 */
abstract class BaseItem<VH : RecyclerView.ViewHolder> : AbstractItem<VH>() {

    private var storedId: Long = -1L

    open var itemId: Long
        get() = storedId
        set(value) {
            storedId = value
        }

    open var id: Long
        get() = itemId
        set(value) {
            itemId = value
        }

    open fun getStableId(): Long = id

    open fun setStableId(id: Long) {
        this.id = id
    }

    override var identifier: Long
        get() = getStableId()
        set(value) = setStableId(value)

    open val placeholderLayoutId: Int
        get() = 0

    open val viewType: Int
        get() = placeholderLayoutId

    override val type: Int
        get() = if (viewType != 0) viewType else layoutRes

    open val layoutId: Int
        get() = 0

    open val layoutResId: Int
        get() = layoutId

    override val layoutRes: Int
        get() = layoutResId

    open val secondaryLayoutRes: Int
        get() = 0

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val layout = if (secondaryLayoutRes != 0) secondaryLayoutRes else layoutRes
        return LayoutInflater.from(ctx).inflate(layout, parent, false)
    }

    open fun createViewHolder(view: View): VH {
        error("${javaClass.name} overrides neither createViewHolder nor getViewHolder")
    }

    override fun getViewHolder(v: View): VH = createViewHolder(v)

    override fun bindView(holder: VH, payloads: List<Any>) {
        super.bindView(holder, payloads)
        bindViewHolder(holder, payloads)
    }

    open fun bindViewHolder(holder: VH, payloads: List<Any>) {
        bindHolder(holder, payloads)
    }

    open fun bindHolder(holder: VH, payloads: List<Any>) {
        onBindViewHolder(holder, payloads)
    }

    open fun onBindViewHolder(holder: VH, payloads: List<Any>) {
    }

    /**
     * The section this item belongs to in a sectioned list.
     */
    open val itemType: Int
        get() = 0

    open val sectionIndex: Int
        get() = itemType

    open val isHeader: Boolean
        get() = false

    open val spanCount: Int
        get() = 1

    /**
     * Grid columns the item spans.
     */
    open val spanSize: Int
        get() = spanCount

    open var isExpanded: Boolean = false

    /**
     * False makes the item unselectable whatever setSelectable says.
     */
    open val selectable: Boolean
        get() = true

    private var selectionAllowed = true

    override var isSelectable: Boolean
        get() = selectable && selectionAllowed
        set(value) {
            selectionAllowed = value
        }

    /**
     * Shows or hides the item's divider (or similar trailing decoration). Items that have one
     * override this and read the flag when binding.
     */
    open fun setVisible(visible: Boolean) {
    }

    fun showDivider(show: Boolean) = setVisible(show)

    fun setShowDivider(show: Boolean) = setVisible(show)

    fun setDividerVisible(visible: Boolean) = setVisible(visible)
}
