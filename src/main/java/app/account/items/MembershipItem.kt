/*
 * Renders one membership-related card whose content and buttons are chosen by the constructor: an
 * optional title, the info text, an optional icon, and either an action button or a secondary
 * button. The primary and action buttons share the event listener. Each carries the item type as
 * its tag and the caller's tag under item_data, so one listener can tell which kind of card was
 * clicked and with what data. The nested ItemType enum names the card kinds and also feeds the
 * default id.
 */
package app.account.items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView

class MembershipItem(
    private val itemType: ItemType,
    private val title: String?,
    private val info: String,
    private val iconResId: Int,
    private val showActions: Boolean,
    override var tag: Any?,
    eventListener: ClickableListItem.ItemClickListener
) : ClickableListItem<MembershipItem, MembershipItem.ViewHolder>(eventListener) {

    // Offset by the item type so each type gets its own id
    private var itemId: Long = (-1396342996 + itemType.ordinal).toLong()
    private val layoutResId = R.layout.list_membership_item
    private val placeholderLayoutResId = R.layout.list_membership_item_placeholder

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
        holder.titleView.text = title
        // A null title hides the title view rather than leaving an empty line.
        holder.titleView.visibility = if (title != null) View.VISIBLE else View.GONE
        holder.infoView.text = info
        // An icon id of 0 means no icon, so the view is hidden; the image is still set afterwards
        // with that id.
        holder.iconView.visibility = if (iconResId != 0) View.VISIBLE else View.GONE
        holder.iconView.setImageResource(iconResId)
        holder.primaryButton.setOnClickListener(eventListener)
        holder.actionButton.setOnClickListener(eventListener)
        // Each button gets two tags: the default tag holds the ItemType, and the item_data tag
        // holds the caller's object, which may be null.
        holder.primaryButton.tag = itemType
        holder.primaryButton.setTag(R.id.item_data, tag)
        holder.actionButton.tag = itemType
        holder.actionButton.setTag(R.id.item_data, tag)
        // showActions picks exactly one of the two buttons: true shows the action button and hides
        // the secondary one, and false does the reverse.
        holder.actionButton.visibility = if (showActions) View.VISIBLE else View.GONE
        holder.secondaryButton.visibility = if (showActions) View.GONE else View.VISIBLE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: BetterTextView = view.findViewById(R.id.membership_title)
        val infoView: BetterTextView = view.findViewById(R.id.membership_info)
        val iconView: ImageView = view.findViewById(R.id.membership_icon)
        val primaryButton: View = view.findViewById(R.id.primary_button)
        val secondaryButton: View = view.findViewById(R.id.secondary_button)
        val actionButton: View = view.findViewById(R.id.action_button)
    }

    /**
     * Adding or reordering constants changes their ordinals and so the default ids of items.
     */
    enum class ItemType {
        MEMBERSHIPS,
        TRIAL,
        VOUCHER_INTRO,
        VOUCHER_AVAILABLE,
        VOUCHER_ACCEPTED,
        IDENTITY_VERIFICATION_REMINDER,
        REACTIVATE
    }
}
