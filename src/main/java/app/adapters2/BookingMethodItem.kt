/*
 * Shows a BookingMethod as a colored pricing card with a tier or credit label and its flex price.
 * bindView stops early with an empty title unless the method is valid and has subscription info.
 * Otherwise it asks the companion styler for the background, stroke and text colors and the label,
 * each derived from whether credit info exists and from the subscription tier id. getViewHolder
 * sizes the holder from the matchParent flag.
 */
package app.adapters2

import android.view.View
import androidx.core.content.ContextCompat
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.extensions.then
import app.format.CurrencyFormatter
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.widget.BetterTextView
import com.google.android.material.card.MaterialCardView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Item for displaying [BookingMethod].
 *
 * @constructor Creates a BookingMethodItem.
 *
 * @param bookingMethod the bookingMethod
 * @param matchParent the match parent flag
 */
class BookingMethodItem(
        private val bookingMethod: BookingMethod,
        private val matchParent: Boolean = false
) : AbstractItem<BookingMethodItem.BookingMethodViewHolder>() {

    override val layoutRes: Int = R.layout.item_booking_method

    /**
     * Derived from the id's hash, so two methods with equal ids share an identifier, and the value
     * lies in the Int range before widening.
     */
    private var itemId: Long = bookingMethod.id.hashCode().toLong()

    private val viewType: Int = R.id.invite_type_booking_method

    override val type: Int
        get() = viewType

    override var identifier: Long
        get() = itemId
        set(identifier) {
            itemId = identifier
        }

    override fun bindView(viewHolder: BookingMethodViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        // Only the tag and title are reset on these early returns; card colors, subtitle and
        // divider keep whatever the recycled holder last showed.
        if (!bookingMethod.isValid) {
            viewHolder.itemView.tag = null
            viewHolder.titleView.text = ""
            return
        }
        val info = bookingMethod.subscriptionInfo
        // A method with credit info but no subscription info also stops here, even though the
        // styler has credit styling for it.
        if (info == null) {
            viewHolder.itemView.tag = null
            viewHolder.titleView.text = ""
            return
        }
        // Tagging the view with the method lets code holding the view recover it; a null tag marks
        // a card with nothing bound.
        viewHolder.itemView.tag = bookingMethod
        viewHolder.cardView.setCardBackgroundColor(
                ContextCompat.getColor(
                        viewHolder.cardView.context,
                        BookingMethodStyler.getBackgroundColor(bookingMethod)))
        viewHolder.cardView.strokeColor = ContextCompat.getColor(
                viewHolder.cardView.context,
                BookingMethodStyler.getStrokeColor(bookingMethod))
        val textColorRes: Int = BookingMethodStyler.getTextColorRes(bookingMethod)
        viewHolder.titleView.setTextResColor(textColorRes)
        viewHolder.subtitleView.setTextResColor(textColorRes)
        val titleRes: Int = BookingMethodStyler.getLabelRes(bookingMethod)
        if (titleRes != 0) {
            viewHolder.titleView.setText(titleRes)
        } else {
            viewHolder.titleView.text = ""
        }
        // flexPrice may be any Number and is widened to Double before being formatted with the
        // subscription currency into the fixed-amount string.
        val price: Number = info.flexPrice
        viewHolder.subtitleView.setFormattedText(
                R.string.pricing_credit_fixed_amount_format,
                CurrencyFormatter.formatCurrency(price.toDouble(), info.currency))
        // The divider is hidden on every fully bound card.
        viewHolder.dividerView.visibility = View.GONE
    }

    override fun getViewHolder(v: View): BookingMethodViewHolder {
        return BookingMethodViewHolder(
                v,
                matchParent then ImageSize.MATCH_PARENT ?: ImageSize.MEDIUM)
    }

    /**
     * BookingMethodStyler
     *
     * Tiers 2, 3 and 4 have their own style; any other tier uses the default one.
     */
    companion object BookingMethodStyler {

        /**
         * Gets the background color res id.
         */
        fun getBackgroundColor(bookingMethod: BookingMethod): Int {
            // Credit info wins over any tier. Otherwise a null info or tier, like an unlisted tier
            // such as 1 or 5, falls through to the gold background.
            if (bookingMethod.hasBookingCreditInfo()) {
                return R.color.credit_package_background
            }
            val subscriptionInfo = bookingMethod.subscriptionInfo
            val subscriptionTierId: Int? = subscriptionInfo?.tierId
            return when (subscriptionTierId) {
                3 -> R.color.subscription_background_diamond
                2 -> R.color.subscription_background_silver
                4 -> R.color.subscription_background_bronze
                else -> R.color.subscription_background_gold
            }
        }

        /**
         * Gets the stroke color res id.
         */
        fun getStrokeColor(bookingMethod: BookingMethod): Int {
            // Credit info is not checked here: only tier 3 gets the diamond stroke, and every
            // other case, credit packages included, gets the shared stroke.
            val subscriptionInfo = bookingMethod.subscriptionInfo
            val subscriptionTierId: Int? = subscriptionInfo?.tierId
            return if (subscriptionTierId == 3) {
                R.color.stroke_subscription_diamond
            } else {
                R.color.stroke_subscription
            }
        }

        /**
         * Gets the text color res id.
         */
        fun getTextColorRes(bookingMethod: BookingMethod): Int {
            if (bookingMethod.hasBookingCreditInfo()) {
                return R.color.credit_package_text
            }
            val subscriptionInfo = bookingMethod.subscriptionInfo
            val subscriptionTierId: Int? = subscriptionInfo?.tierId
            // Only tier 2 differs from the default text color; e.g. tier 3 uses the default text
            // on a diamond background.
            return if (subscriptionTierId == 2) {
                R.color.subscription_text_silver
            } else {
                R.color.subscription_text_default
            }
        }

        /**
         * Gets the label string res id.
         */
        fun getLabelRes(bookingMethod: BookingMethod): Int {
            // Follows getBackgroundColor's order, so a tier 4 method without credit info gets the
            // bronze label, bronze background, default stroke and default text.
            if (bookingMethod.hasBookingCreditInfo()) {
                return R.string.pricing_credit_category_standard
            }
            val subscriptionInfo = bookingMethod.subscriptionInfo
            val subscriptionTierId: Int? = subscriptionInfo?.tierId
            return when (subscriptionTierId) {
                3 -> R.string.pricing_subscription_category_diamond
                2 -> R.string.pricing_subscription_category_silver
                4 -> R.string.pricing_subscription_category_bronze
                else -> R.string.pricing_subscription_category_gold
            }
        }
    }

    /**
     * BookingMethodViewHolder
     */
    class BookingMethodViewHolder(
            view: View,
            size: ImageSize
    ) : ClassViewHolder(view, size) {

        val cardView
                = view.findViewById<MaterialCardView>(R.id.card)

        val dividerView
                = view.findViewById<View>(R.id.booking_method_divider)

        val titleView
                = view.findViewById<BetterTextView>(R.id.pricing_title)

        val subtitleView
                = view.findViewById<BetterTextView>(R.id.pricing_subtitle)
    }
}
