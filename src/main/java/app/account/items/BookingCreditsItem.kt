/*
 * Shows a booking-credits card whose title and button appear only when the data store reports a
 * valid credit booking method. A listener registered with the store at construction sets the
 * loaded flag and calls reload when booking access changes. refreshData unregisters that listener,
 * so after it the card no longer follows store changes. The holder styles the card and sets its
 * fixed texts once, when it is created. Each bind reads the store again and stores the credit
 * parameters on the button's tag, so the click listener can read them from the view.
 */
package app.account.items

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.booking.sync.BookingDataStore
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import com.google.android.material.card.MaterialCardView

class BookingCreditsItem(private val miscManager: BookingDataStore, eventListener: ClickableListItem.ItemClickListener) : ClickableListItem<BookingCreditsItem, BookingCreditsItem.ViewHolder>(eventListener) {
    private var itemId: Long = ClickableListItem.ItemType.BOOKING_CREDITS.ordinal.toLong()
    private val layoutResId = R.layout.list_item_credits
    private val placeholderLayoutResId = R.layout.list_item_credits_placeholder

    /**
     * Starts true and is only ever set to true, so every bind reads the store.
     */
    private var creditsLoaded = true

    private val creditsListener: BookingDataStore.NoOpListener = object : BookingDataStore.NoOpListener() {
        override fun onBookingAccessChanged() {
            creditsLoaded = true
            reload()
        }
    }

    init {
        // Registered during construction, so the item follows booking access changes as soon as it
        // exists; the matching removal is in refreshData.
        miscManager.addListener(creditsListener)
    }

    override fun createViewHolder(v: View): ViewHolder {
        return ViewHolder(v, eventListener)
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

    override fun refreshData() {
        miscManager.removeListener(creditsListener)
    }

    override fun bindViewHolder(holder: ViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        if (creditsLoaded) {
            val creditParams = miscManager.getCreditBookingMethod()
            // A null or invalid method hides both the title and the button rather than showing a
            // button with no parameters behind it.
            if (creditParams != null && creditParams.isValid) {
                holder.titleView.visibility = View.VISIBLE
                holder.actionButton.visibility = View.VISIBLE
                // The listener only receives the clicked view, so the credit parameters travel on
                // its tag.
                holder.actionButton.tag = creditParams
            } else {
                holder.itemView.tag = null
                holder.titleView.visibility = View.GONE
                holder.actionButton.visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(view) {
        val titleView: View = view.findViewById<View>(R.id.list_item_title)
        val actionButton: View = view.findViewById(R.id.credits_button)

        init {
            // Bound once here rather than in bindViewHolder, so the click listener stays with the
            // holder across rebinds.
            actionButton.setOnClickListener(onClickListener)
            val cardView = view.findViewById<MaterialCardView>(R.id.card_view)
            val firstText = view.findViewById<BetterTextView>(R.id.first_text)
            val secondText = view.findViewById<BetterTextView>(R.id.second_text)
            // Colors and texts are the same for every credits card, so they are set once when the
            // holder is built, not on each bind.
            cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.dark_500))
            cardView.setStrokeColor(ContextCompat.getColor(cardView.getContext(), R.color.violet_100))
            firstText.setTextResColor(R.color.dark_300)
            firstText.setText(R.string.bookings_get_credits)
            secondText.setTextResColor(R.color.dark_300)
            secondText.setText(R.string.credits_available)
        }
    }
}
