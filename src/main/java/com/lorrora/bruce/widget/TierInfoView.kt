/*
 * Shows one subscription booking method: tier badge, price, one or two buy buttons, a list of
 * selling points with numbered footnotes, and a markdown description and note. The holder is
 * created in onFinishInflate, so bind must not run before inflation finishes. bind fills the
 * header views and then hands the rest to the static bindDetails, which only needs a
 * BookingViewHolder. Buttons and the item view are tagged with the BookingMethod, and clickable
 * selling points with their destination, so one shared click listener gets a different tag type
 * from each. Instances also register themselves in a shared set while their window has focus.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod
import app.format.CurrencyFormatter
import app.adapters2.BookingMethodItem
import app.booking.sync.UserSession

class TierInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Set in onFinishInflate; because it is lateinit, reading it before then throws.
     */
    private lateinit var holder: BookingViewHolder

    class BookingViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val root: View = root.findViewById<View>(R.id.root)!!
        /**
         * tierBadge and priceText are nullable, so layouts without them are accepted and their
         * binding is skipped.
         */
        val tierBadge: TierBadge? = root.findViewById<TierBadge?>(R.id.tier_badge)
        val priceText: BetterTextView? = root.findViewById<BetterTextView?>(R.id.price_text)
        val uspContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.usp_container)!!
        val noteText: BetterTextView = root.findViewById<BetterTextView>(R.id.note_text)!!
        val descriptionView: MarkdownTextView = root.findViewById<MarkdownTextView>(R.id.description_text)!!
        val noteView: MarkdownTextView = root.findViewById<MarkdownTextView>(R.id.note)!!
        val primaryButton: BetterTextView = root.findViewById<BetterTextView>(R.id.booking_method_buy_option)!!
        val secondaryButton: BetterTextView = root.findViewById<BetterTextView>(R.id.booking_method_buy_option2)!!
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.holder = BookingViewHolder(this)
    }

    public override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Keeps windowFocusedViews equal to the instances whose window has focus; attach and
            // detach below cover views that gain or lose a window while focus is already held.
            windowFocusedViews.add(this)
        } else {
            windowFocusedViews.remove(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasWindowFocus()) windowFocusedViews.add(this)
    }

    override fun onDetachedFromWindow() {
        windowFocusedViews.remove(this)
        super.onDetachedFromWindow()
    }

    fun bind(bookingMethod: BookingMethod, onClickListener: View.OnClickListener) {
        // Invalid methods, or ones without subscription info, clear the tag and return early,
        // leaving every other view as it was.
        if (!bookingMethod.isValid()) {
            this.holder.itemView.tag = null
            return
        }

        val info = bookingMethod.subscriptionInfo
        if (info == null) {
            this.holder.itemView.tag = null
            return
        }
        this.holder.itemView.tag = bookingMethod

        this.holder.tierBadge?.bindTierBasic(info.tierId)
        this.holder.priceText?.text = CurrencyFormatter.formatCurrency(info.flexPrice.toDouble(), info.currency)

        val button: BetterTextView
        // For tier 2 with a trial-eligible user, the primary button shows the try text (formatted
        // with 14) and the buy label moves to the now visible secondary button; otherwise the
        // primary button carries the buy label and the secondary button is hidden.
        if (info.tierId == 2 && UserSession.getInstance(getContext()).isTrialEligible) {
            this.holder.primaryButton.setFormattedText(R.string.booking_method_list_item_try_button, 14)
            this.holder.primaryButton.tag = bookingMethod
            this.holder.primaryButton.setOnClickListener(onClickListener)

            button = this.holder.secondaryButton
            this.holder.secondaryButton.visibility = VISIBLE
        } else {
            button = this.holder.primaryButton
            this.holder.secondaryButton.visibility = GONE
        }
        // The label comes from the resource that BookingMethodStyler picks for this method and is
        // inserted into the simple button string.
        button.setFormattedText(R.string.booking_method_list_item_simple_button, this.holder.primaryButton.getContext().getString(BookingMethodItem.BookingMethodStyler.getLabelRes(bookingMethod)))
        // The tag lets the shared listener identify which booking method the button belongs to.
        button.tag = bookingMethod
        button.setOnClickListener(onClickListener)

        bindDetails(bookingMethod, this.holder, onClickListener)
    }

    companion object {
        private val windowFocusedViews = HashSet<TierInfoView>()


        /**
         * Static so it can fill any BookingViewHolder; it rebuilds the selling point rows from
         * scratch and shows or hides each optional text section depending on whether it has
         * content.
         */
        fun bindDetails(bookingMethod: BookingMethod, holder: BookingViewHolder, onClickListener: View.OnClickListener) {
            val layoutInflater = LayoutInflater.from(holder.itemView.getContext())
            val usps = bookingMethod.usps
            if (usps == null || usps.isEmpty()) {
                holder.uspContainer.visibility = GONE
                holder.noteText.visibility = GONE
            } else {
                var noteText: StringBuilder? = null
                // Cleared first so that rebinding does not add rows on top of earlier ones.
                holder.uspContainer.removeAllViews()
                holder.uspContainer.visibility = VISIBLE

                var lastNote: String? = null
                var asterisks = 0
                for (usp in usps) {
                    val title = usp.title
                    val description = usp.description

                    val uspView = layoutInflater.inflate(R.layout.row_simple_booking_usp, holder.uspContainer, false)
                    val note = usp.note
                    if (!TextUtils.isEmpty(note)) {
                        // Each new note is marked with one more asterisk than the previous one
                        val different = (note != lastNote)
                        if (different) {
                            ++asterisks
                            lastNote = note
                        }
                        var text = ""
                        for (i in 0..<asterisks) {
                            text += "*"
                        }
                        if (different) {
                            if (noteText == null) noteText = StringBuilder()
                            noteText.append(text).append(" ").append(note).append("\n")
                        }
                    }
                    val titleView = uspView.findViewById<BetterTextView>(R.id.bubble_text)!!
                    val descriptView = uspView.findViewById<BetterTextView>(R.id.bubble_description)!!
                    titleView.setText(title)
                    if (TextUtils.isEmpty(description)) {
                        descriptView.visibility = GONE
                    } else {
                        descriptView.text = description
                    }

                    val destination = usp.destination
                    // Rows without a destination lose their divider and are disabled; the others
                    // pass clicks to the shared listener with the destination as their tag.
                    if (destination == null) {
                        val divider = uspView.findViewById<View>(R.id.divider)!!
                        divider.visibility = GONE
                        uspView.isEnabled = false
                    } else {
                        uspView.setOnClickListener(onClickListener)
                        uspView.tag = destination
                    }

                    holder.uspContainer.addView(uspView)
                }
                // noteText stays null when no row had a note, and TextUtils.isEmpty(null) is true,
                // so the footer is hidden in that case.
                if (TextUtils.isEmpty(noteText)) {
                    holder.noteText.visibility = GONE
                } else {
                    holder.noteText.visibility = VISIBLE
                    holder.noteText.text = noteText
                }
            }

            if (TextUtils.isEmpty(bookingMethod.description)) {
                holder.descriptionView.visibility = GONE
            } else {
                holder.descriptionView.setMarkdown(bookingMethod.description)
                holder.descriptionView.visibility = VISIBLE
            }
            if (TextUtils.isEmpty(bookingMethod.note)) {
                holder.noteView.visibility = GONE
            } else {
                holder.noteView.setMarkdown(bookingMethod.note)
                holder.noteView.visibility = VISIBLE
            }
        }
    }
}
