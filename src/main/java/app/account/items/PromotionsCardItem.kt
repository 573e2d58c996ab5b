/*
 * Card showing promotions for the user's city, with the premium flag choosing one of two modes.
 * Premium shows new-studio promos with large images. Otherwise spotlight promos fill the width and
 * get a pager indicator. The view type, item id and title follow the same flag. When promos
 * change, the listener loads items at once if the card is empty and also marks it for reload on
 * the next bind.
 */
package app.account.items

import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize

import app.adapters2.PromotionItem
import app.booking.sync.BookingDataStore
import app.booking.sync.UserSession
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Promotion

class PromotionsCardItem(
        private val userManager: UserSession,
        private val miscManager: BookingDataStore,
        private val premium: Boolean,
        eventListener: ClickableListItem.ItemClickListener
) : HomeCardItem(eventListener, !premium) {

    override fun getViewType() = (if (premium) R.id.cardHolder_newStudios else R.id.homeItemSpotlight).toInt()

    private val refreshListener = object : BookingDataStore.NoOpListener() {
        override fun onPromosChanged() {
            // An empty card loads immediately, and loadItems calls updateEmptyState, so an already
            // bound holder is shown again without waiting for a rebind.
            refreshIfEmpty()
            reload()
        }
    }

    init {
        itemId = (if (premium) ItemType.NEW_STUDIOS else ItemType.SPOTLIGHT).ordinal.toLong()
        miscManager.addListener(refreshListener)
    }

    private fun bindPromotions(promotions: List<Promotion>) {
        val cityId = userManager.cityId
        val imageSize = if (premium) {
            ImageSize.LARGE
        } else {
            ImageSize.MATCH_PARENT
        }
        // Unsupported promotions are dropped, so a list with only unsupported ones leaves the card
        // empty and collapsed.
        itemAdapter.set(promotions.filter { it.isSupported }.map { PromotionItem(it, cityId, imageSize) })
    }

    override fun loadItems() {
        val data = miscManager.getPromotions(userManager.cityId, premium)
        bindPromotions(data)
        updateEmptyState()
    }

    fun refreshIfEmpty() {
        if (fastAdapter.itemCount == 0) {
            loadItems()
        }
    }

    override fun refreshData() {
        miscManager.removeListener(refreshListener)
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        holder.titleView.setText(if (premium) R.string.section_title_new_studios else R.string.section_title_premium_promos)

        super.bindViewHolder(holder, payloads)
    }
}
