/*
 * Shows a strike-feed entry about a booking block as a disabled row. bindViewHolder chooses the
 * icon, title and subtitle from the entry type and always hides the action view. It then sets the
 * overlay from the visible flag, which starts true and changes only through setVisible. A change
 * to that flag appears only on the next bind. The holder disables the row once at creation and,
 * when the 12-hour clock is in use, widens the title's left margin.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.format.DateFormatter
import app.navigation.ActivityRouter
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StrikeFeedEntry
import com.lorrora.bruce.widget.BetterTextView

class StrikeBlockItem(
    private val entry: StrikeFeedEntry,
    override val itemType: Int,
    private val userCurrency: String
) : BaseItem<StrikeBlockItem.StrikeBlockHolder>() {
    override val layoutRes: Int = R.id.item_strike_block
    override val secondaryLayoutRes: Int = R.layout.item_strike_feed_expired_card

    override var itemId: Long = entry.id.hashCode().toLong()

    private var selected: Boolean = false
    private var visible: Boolean = true

    override fun createViewHolder(v: View): StrikeBlockHolder = StrikeBlockHolder(v)

    fun isVisible(): Boolean = visible

    override var isSelected: Boolean
        get() = selected
        set(selected) {
            this.selected = selected
        }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun bindViewHolder(holder: StrikeBlockHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // Only these two types are handled. For any other type, the icon, title, subtitle and
        // action keep whatever the layout or an earlier binding left there.
        when (entry.type) {
            "BLOCKED" -> {
                holder.icon.setImageResource(R.drawable.ic_strike_block_both_md)
                holder.title.setText(R.string.block_applied)
                holder.subtitle.setText(R.string.block_subtitle)
                holder.action.visibility = View.GONE
            }
            "BLOCK_UN_LOCKED" -> {
                holder.icon.setImageResource(R.drawable.ic_strike_block_none_md)
                holder.title.setText(R.string.block_expired)
                holder.subtitle.setText(R.string.block_expired_subtitle)
                holder.action.visibility = View.GONE
            }
        }
        // visibilityFor returns a nullable value, and null falls back to INVISIBLE. The overlay is
        // set whatever the entry type.
        holder.overlay.visibility = ActivityRouter.visibilityFor(isVisible(), 0) ?: View.INVISIBLE
    }

    class StrikeBlockHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.strike_block_icon)
        val title: BetterTextView = view.findViewById(R.id.title)
        /**
         * The subtitle is the view with the location id.
         */
        val subtitle: BetterTextView = view.findViewById(R.id.location)
        val action: BetterTextView = view.findViewById(R.id.action)
        val overlay: View = view.findViewById(R.id.overlay)

        init {
            view.isEnabled = false
            // The left margin is set to spacing_8 only when the 24-hour clock is not in use.
            if (!DateFormatter.use24HourClock) {
                (title.layoutParams as ConstraintLayout.LayoutParams).leftMargin =
                    title.resources.getDimensionPixelSize(R.dimen.spacing_8)
            }
        }
    }
}
