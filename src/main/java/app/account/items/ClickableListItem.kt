/*
 * Base for home-list cards that hand clicks and reload requests to one ItemClickListener, plus a
 * view holder that fixes a card's width from its ImageSize.
 */
package app.account.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.list.ListItem
import app.util.UiUtils

abstract class ClickableListItem<Item : ListItem<out RecyclerView.ViewHolder>, VH : RecyclerView.ViewHolder>(protected val eventListener: ItemClickListener) : ListItem<VH>() {
    /**
     * Reloading is delegated: the listener receives this item through onItemSelected.
     */
    open fun reload() {
        eventListener.onItemSelected(this)
    }

    abstract fun refreshData()
    interface ItemClickListener : View.OnClickListener {
        fun onItemSelected(item: ClickableListItem<*, *>)
    }

    enum class ItemType {
        BOOKING_CREDITS, CATEGORIES, WELCOME, NEW_STUDIOS, NEWS, SEARCH, BLOCKED, SPOTLIGHT, NEARBY_GYMS, FIND_CLASSES, OUTDOOR_CLASSES, MEMBERSHIPS, MEMBERSHIPS_BANNER, TRIAL_BANNER, BOOKING_VOUCHER_INTRO, BOOKING_VOUCHER_AVAILABLE, BOOKING_VOUCHER_ADDED, IDENTITY_VERIFICATION_REMINDER, REACTIVATE_BANNER
    }

    open class ClassViewHolder(view: View, size: ImageSize) : RecyclerView.ViewHolder(view) {
        init {
            // MATCH_PARENT fills the parent; every other size takes a share of the shorter screen
            // side, capped at a dp maximum.
            val cardWidth: Int = when (size) {
                ImageSize.SMALL -> m_cachedSmallWidth ?: calculateWidth(view.context, 0.44f, 220f)
                ImageSize.MEDIUM -> m_cachedMediumWidth ?: calculateWidth(view.context, 0.72f, 290f)
                ImageSize.LARGE -> m_cachedLargeWidth ?: calculateWidth(view.context, 0.85f, 360f)
                ImageSize.MATCH_PARENT -> ViewGroup.LayoutParams.MATCH_PARENT
            }
            val lp = view.layoutParams
            // Only the width is changed; the other layout params stay as the view had them.
            lp.width = cardWidth
            view.layoutParams = lp
        }

        companion object {
            private var m_cachedSmallWidth: Int? = null
            private var m_cachedMediumWidth: Int? = null
            private var m_cachedLargeWidth: Int? = null

            fun calculateWidth(context: Context, screenRatio: Float, maxDp: Float): Int {
                // The result is the smaller of the ratio share and the cap in pixels. Example:
                // with a shorter side of 1080 px, MEDIUM gives 777; if dpToPx turns 290 dp into
                // 580 px, the width is 580.
                return (UiUtils.getScreenMinDimension(context) * screenRatio).toInt().coerceAtMost(UiUtils.dpToPx(context, maxDp).toInt())
            }

            enum class ImageSize {
                SMALL, MEDIUM, LARGE, MATCH_PARENT
            }
        }
    }
}
