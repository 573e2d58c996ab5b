/*
 * Shows one invite as a row with avatar, name and affiliate amount. The person shown is the
 * invite's user, or its owner when there is no user. Old invites hide the amount. Invites eligible
 * for a discount show it in the primary color, and the rest show a zero label in the border color.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.ifEnabled
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Invite
import com.lorrora.bruce.widget.BetterTextView

internal class InviteItem(val invite: Invite, override val spanCount: Int) : BaseItem<InviteItem.InviteViewHolder>() {
    override val viewType: Int = R.id.invite
    override val layoutResId: Int = R.layout.item_invite
    override var isExpanded: Boolean = false
    override var itemId = invite.id
    override var isSelectable: Boolean = true

    override fun createViewHolder(view: View) = InviteViewHolder(view)

    override fun bindViewHolder(holder: InviteViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // When both user and owner are null, the row shows the default avatar and "-".
        val user = invite.user ?: invite.owner
        val avatar = user?.photoId

        ImageLoader.loadProfile(holder.avatarView, false, R.drawable.bg_avatar_default, avatar)
        val fullName = user?.fullName ?: "-"
        holder.nameView.text = fullName

        // isOld is checked first, so an old invite stays hidden even when it is also eligible.
        // Each branch sets both color and visibility, because a recycled holder keeps what was set
        // before.
        if (invite.isOld) {
            holder.amountView.setTextResColor(R.color.border)
            holder.amountView.isGone = true
        } else if (invite.isEligibleForDiscount) {
            holder.amountView.text = invite.affiliateAmount
            holder.amountView.setTextResColor(R.color.primary)
            holder.amountView.isVisible = true
        } else {
            holder.amountView.setText(R.string.affiliate_zero)
            holder.amountView.setTextResColor(R.color.border)
            holder.amountView.isVisible = true
        }

        // When the expression yields null, the divider turns INVISIBLE and keeps its space.
        holder.divider.visibility = (isSelectable ifEnabled View.VISIBLE) ?: View.INVISIBLE
    }

    class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        val nameView: BetterTextView = itemView.findViewById(R.id.name)
        val amountView: BetterTextView = itemView.findViewById(R.id.amount)
        val divider: View = itemView.findViewById(R.id.divider)
    }
}
