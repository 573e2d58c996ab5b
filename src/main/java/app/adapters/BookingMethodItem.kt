/*
 * Shows one booking method as a list row with its price, its tier, an action label and a list of
 * selling points with footnotes. bindViewHolder fills the header views only when the method is
 * valid and has subscription info, and then hands off to the companion bind for the selling
 * points, description and note. One click listener is shared by the action text and the clickable
 * selling point rows. Each view carries its own tag: the action text holds the booking method, and
 * each clickable row holds its destination.
 */
package app.adapters

import app.adapters.BookingMethodItem.BookingMethodHolder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.BookingMethodItem.BookingMethodStyler
import app.format.CurrencyFormatter
import app.adapters.BaseItem
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView
import com.lorrora.bruce.widget.TierBadge

class BookingMethodItem(
    private val bookingMethod: BookingMethod,
    private val onClickListener: View.OnClickListener
) : BaseItem<BookingMethodItem.BookingMethodHolder>() {
    override val layoutRes: Int
        get() = R.id.item_booking_method

    override val secondaryLayoutRes: Int
        get() = R.layout.remote_booking_method_expired_placeholder

    /**
     * Derived from the hash of the id, so two items with equal ids get the same itemId.
     */
    override var itemId: Long = bookingMethod.id.hashCode().toLong()

    override fun createViewHolder(v: View): BookingMethodHolder {
        val holder = BookingMethodHolder(v)
        // Bottom padding is applied once, when the holder is created, not on each bind.
        UiUtils.applyBottomPadding(holder.itemView)
        return holder
    }

    override fun bindViewHolder(holder: BookingMethodHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // An invalid method only gets its row tag cleared, so the row carries no booking method;
        // no other view is touched.
        if (!bookingMethod.isValid) {
            holder.itemView.tag = null
            return
        }

        bookingMethod.subscriptionInfo?.let { info ->
            holder.itemView.tag = bookingMethod
            // The tier badge, price and action text are nullable, so a layout without them just
            // skips these steps.
            holder.tierBadge?.bindTier(info.tierId)
            // The price is flexPrice converted to a Double and formatted in the subscription's own
            // currency.
            holder.price?.let { price ->
                price.text = CurrencyFormatter.formatCurrency(info.flexPrice.toDouble(), info.currency)
            }

            // The styler's label for this method is inserted into the book_with_x format string.
            holder.actionText?.let { actionText ->
                actionText.setFormattedText(
                    R.string.book_with_x,
                    actionText.context.getString(BookingMethodStyler.getLabelRes(bookingMethod))
                )
            }

            // The shared click listener gets the booking method from this tag, while the selling
            // point rows carry their destination as their tag instead.
            holder.actionText?.let { actionText ->
                actionText.tag = bookingMethod
            }

            holder.actionText?.let { actionText ->
                actionText.setOnClickListener(onClickListener)
            }

            // Runs only after the header is filled, and only in the subscription branch.
            bind(bookingMethod, holder, onClickListener)

        } ?: run {
            // With no subscription info, only the tag is cleared, and the selling points,
            // description and note are not bound.
            holder.itemView.tag = null
        }
    }

    /**
     * The three nullable fields may be absent from the layout. Each non-null field is checked when
     * assigned, so a layout missing one of those ids fails when the holder is built.
     */
    class BookingMethodHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tierBadge: TierBadge? = view.findViewById<TierBadge>(R.id.tier)
        val price: BetterTextView? = view.findViewById<BetterTextView>(R.id.price)
        val uspContainer: LinearLayout = view.findViewById(R.id.usp_container)
        val uspNotes: BetterTextView = view.findViewById(R.id.usp_notes)
        val description: MarkdownTextView = view.findViewById(R.id.description)
        val note: MarkdownTextView = view.findViewById(R.id.note)
        val actionText: BetterTextView? = view.findViewById<BetterTextView>(R.id.action_text)
    }

    companion object {
        /**
         * Rebuilds the selling point rows and footnotes, then shows or hides the description and
         * the note. It can be called with any holder, not only from bindViewHolder.
         */
        fun bind(
            bookingMethod: BookingMethod,
            holder: BookingMethodHolder,
            onClickListener: View.OnClickListener
        ) {
            val inflater = LayoutInflater.from(holder.itemView.context)

            val usps = bookingMethod.usps
            // A null or empty list hides both the row container and the footnote text.
            if (usps == null || usps.isEmpty()) {
                holder.uspContainer.visibility = View.GONE
                holder.uspNotes.visibility = View.GONE
            } else {
                // Old rows are removed first, so rebinding a recycled holder does not stack
                // duplicates.
                holder.uspContainer.removeAllViews()
                holder.uspContainer.visibility = View.VISIBLE

                // The footnotes build up here: lastNote is the most recent non-empty note, and
                // noteCount is how many distinct footnotes have been written so far.
                val sb = StringBuilder()
                var lastNote: String? = null
                var noteCount = 0

                for (usp in usps) {
                    val root = inflater.inflate(R.layout.item_booking_method_usp, holder.uspContainer, false)
                    val uspTitle = usp.title
                    val uspDescription = usp.description
                    val uspNote = usp.note

                    // Null or empty notes are skipped, and lastNote stays as it was.
                    if (!TextUtils.isEmpty(uspNote)) {
                        // Only a note that differs from the one just before it counts as new.
                        // Example: notes A, A, B, A give "* A", "** B" and "*** A", because the
                        // second A repeats its neighbour but the last A does not.
                        val newNote = uspNote != lastNote
                        if (newNote) {
                            lastNote = uspNote
                            noteCount++
                        }

                        // The footnote marker is noteCount asterisks.
                        var noteCharacter = ""
                        for (i in 0 until noteCount) {
                            noteCharacter += "*"
                        }
                        if (newNote) {
                            sb.append(noteCharacter)
                               .append(" ")
                               .append(uspNote)
                               .append("\n")
                        }
                    }

                    val uspTitleView = root.findViewById<BetterTextView>(R.id.usp_title)
                    val uspDescView = root.findViewById<BetterTextView>(R.id.usp_desc)

                    uspTitleView.text = uspTitle

                    // Each row is freshly inflated, so hiding the description affects only this
                    // row.
                    if (TextUtils.isEmpty(uspDescription)) {
                        uspDescView.visibility = View.GONE
                    } else {
                        uspDescView.text = uspDescription
                    }

                    val destination = usp.destination
                    // A row with no destination loses its action icon and is disabled, and it gets
                    // no click listener.
                    if (destination == null) {
                        val externalIcon = root.findViewById<View>(R.id.action_icon)
                        externalIcon.visibility = View.GONE
                        root.isEnabled = false
                    } else {
                        root.setOnClickListener(onClickListener)
                        root.tag = destination
                    }

                    // Rows are added in the order of the list.
                    holder.uspContainer.addView(root)
                }

                // The builder stays empty when no selling point had a note. Otherwise each
                // footnote line ends in a newline, including the last one.
                if (TextUtils.isEmpty(sb)) {
                    holder.uspNotes.visibility = View.GONE
                } else {
                    holder.uspNotes.visibility = View.VISIBLE
                    holder.uspNotes.text = sb
                }
            }

            // The description and the note are each rendered as markdown when non-empty, and
            // hidden otherwise.
            if (TextUtils.isEmpty(bookingMethod.description)) {
                holder.description.visibility = View.GONE
            } else {
                holder.description.setMarkdown(bookingMethod.description)
                holder.description.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(bookingMethod.note)) {
                holder.note.visibility = View.GONE
            } else {
                holder.note.setMarkdown(bookingMethod.note)
                holder.note.visibility = View.VISIBLE
            }
        }
    }
}
