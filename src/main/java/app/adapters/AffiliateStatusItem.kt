/*
 * Binds a user's affiliate status into one list row: who invited them and for how long, a discount
 * progress bar, the next payment or a lifetime-discount label, what they have earned, their tier,
 * invite link, note and invite code. The constructor takes every value already resolved, and
 * bindViewHolder only copies them into the views the holder looked up once. Tapping or
 * long-pressing the code copies it in upper case, with a short vibration and a toast.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.booking.sync.UserSession.AffiliateStatus as Status
import app.extensions.formatPlural
import app.extensions.ifEnabled
import app.format.CurrencyFormatter
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.AffiliateProgressBar
import com.lorrora.bruce.widget.BetterTextView

/**
 * The item takes no itemId from its data, so every instance reports zero.
 */
internal class AffiliateStatusItem(
    private val inviteCode: String,
    private val affiliateStatus: Status,
    private val showPercent: Boolean,
    private val inviterName: String?,
    private val inviterCode: String?,
    private val affiliateCurrency: String,
    private val inviteUrl: String?,
    private val membershipTierLevel: String,
    private val note: String?,
    override val spanCount: Int,
) : BaseItem<AffiliateStatusItem.AffiliateStatusViewHolder>() {
    override val viewType: Int = R.id.affiliate_status
    override val layoutResId: Int = R.layout.item_affiliate_status
    override var isExpanded = false
    override var itemId: Long = 0
    override var isSelectable = true

    /**
     * This runs after the property initializers above, so isEnabled is turned off once the item
     * exists.
     */
    init {
        isEnabled = false
    }

    override fun createViewHolder(view: View) = AffiliateStatusViewHolder(view)

    override fun bindViewHolder(holder: AffiliateStatusViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // This is zero formatted in the affiliate currency. It fills the payment, link and note
        // views whenever their value is null.
        val negativeCurrency = CurrencyFormatter.formatCurrency(0.0, affiliateCurrency)
        // The invited-by title shows only when the inviter's name differs from their code and an
        // invite URL exists. If name and code are both null they count as equal, and the title is
        // hidden.
        if (inviterName != inviterCode && inviteUrl != null) {
            // This is integer division into whole months, so 90 valid days gives 3, 45 gives 1 and
            // anything under 30 gives 0.
            val days = affiliateStatus.affiliateCampaignValidDays / 30
            val duration = holder.titleView.formatPlural(R.plurals.duration_month, days)
            holder.titleView.setFormattedText(R.string.affiliate_invited_by,inviterName, inviteUrl, duration, inviterCode)
            holder.titleView.isVisible = true
        } else {
            holder.titleView.isGone = true
        }

        // When the ifEnabled expression yields null, the bar is drawn full at 100.
        holder.progressBar.setProgress((showPercent ifEnabled affiliateStatus.discountPercentage) ?: 100 );
        holder.progressBar.isVisible = true

        // A full 100 percent discount replaces the payment amount with the lifetime label. Any
        // other percentage shows the next payment, or formatted zero when there is none.
        if (affiliateStatus.discountPercentage == 100) {
            holder.statusView.setText(R.string.affiliate_lifetime_discount)
        } else {
            holder.statusView.text = affiliateStatus.nextPaymentAmount ?: negativeCurrency
        }
        // With no earned amount yet, the row shows generic discount text instead of a formatted
        // sum.
        if (affiliateStatus.discountAmount == null) {
            holder.detailView.setText(R.string.affiliate_discount_text)
        } else {
            holder.detailView.setFormattedText(R.string.affiliate_earned_discount, affiliateStatus.discountAmount)
        }

        holder.tierView.text = membershipTierLevel
        holder.inviteLinkView.setFormattedText(R.string.affiliate_invite_link, inviteUrl ?:negativeCurrency)
        holder.noteView.text = note ?: negativeCurrency
        holder.codeView.text = inviteCode
        // The name line gets the inviter code plus a freshly formatted zero, not any stored
        // amount.
        holder.nameView.setFormattedText(R.string.affiliate_invite_name, inviterCode, CurrencyFormatter.formatCurrency(0.0, affiliateCurrency))

    }

    /**
     * Views are looked up once per holder, and the copy listeners are attached here, so a recycled
     * holder keeps them.
     */
    internal class AffiliateStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: BetterTextView = itemView.findViewById(R.id.title)
        val progressBar: AffiliateProgressBar = itemView.findViewById(R.id.progress)
        val statusView: BetterTextView = itemView.findViewById(R.id.status)
        val detailView: BetterTextView = itemView.findViewById(R.id.details)
        val codeView: TextView = itemView.findViewById(R.id.affiliate_code)
        val nameView: BetterTextView = itemView.findViewById(R.id.affiliate_name)
        val tierView: BetterTextView = itemView.findViewById(R.id.affiliate_tier)
        val inviteLinkView: BetterTextView = itemView.findViewById(R.id.affiliate_link)
        val noteView: BetterTextView = itemView.findViewById(R.id.membership_note)


        init {
            codeView.setOnClickListener { v: View -> this.onCodeClick(v) }
            codeView.setOnLongClickListener { v: View -> this.onCodeLongClick(v) }
        }

        private fun onCodeClick(view: View) {
            copyCodeToClipboard()
        }

        /**
         * Returning true consumes the long press, so the click handler does not also run and copy
         * a second time.
         */
        private fun onCodeLongClick(view: View): Boolean {
            copyCodeToClipboard()
            return true
        }

        @SuppressLint("DefaultLocale")
        private fun copyCodeToClipboard() {
            val context = codeView.context
            // The copied text is read back from the view, not the item, so it matches what is on
            // screen, in upper case.
            val code = codeView.text.toString().uppercase()
            UiUtils.copyToClipboard(context, code)
            UiUtils.vibrateShort(codeView.context)
            Toast.makeText(codeView.context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        }
    }
}
