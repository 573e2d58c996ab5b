/*
 * Card listing the user's subscription booking methods from BookingDataStore, each shown as a
 * BookingMethodItem. A listener registered at construction calls reload when booking access
 * changes, and refreshData unregisters it. Items are read synchronously in loadItems during the
 * next bind.
 */
package app.account.items

import app.account.items.ClickableListItem.ItemType

import app.adapters2.BookingMethodItem
import app.booking.sync.BookingDataStore
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod

class MembershipCardItem(
        private val miscManager: BookingDataStore,
        eventListener: ClickableListItem.ItemClickListener
) : HomeCardItem(eventListener) {

    override fun getViewType() = R.id.cardHolder_memberships.toInt()

    override val isSnapEnabled = true

    private val refreshListener = object : BookingDataStore.NoOpListener() {
        override fun onBookingAccessChanged() {
            // Sets the pending-refresh flag so the next bind rereads the subscription methods.
            reload()
        }
    }

    init {
        itemId = ItemType.MEMBERSHIPS.ordinal.toLong()
        miscManager.addListener(refreshListener)
    }

    private fun bindMemberships(data: List<BookingMethod>) {
        itemAdapter.set(data.map { BookingMethodItem(it) })
    }

    override fun loadItems() {
        bindMemberships(miscManager.getSubscriptionMethods())
    }

    override fun refreshData() {
        miscManager.removeListener(refreshListener)
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        // Set before the base bind, so updateEmptyState can still hide the title when there are no
        // memberships.
        holder.titleView.setText(R.string.section_title_memberships)

        super.bindViewHolder(holder, payloads)
    }
}
