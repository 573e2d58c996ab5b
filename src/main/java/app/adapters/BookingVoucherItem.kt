/*
 * Shows a voucher's holder as a row with avatar, name and code, plus either a friend-status label
 * or an add-friend button. The voucher's friendStatus picks which of the two is visible. Because
 * holders are recycled, each branch sets the visibility of both views.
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
import com.lorrora.bruce.api.model.BookingVoucher
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.widget.BetterTextView

internal class BookingVoucherItem(
    private val voucher: BookingVoucher,
    private val onClickListener: View.OnClickListener,
    override val spanCount: Int,
) : BaseItem<BookingVoucherItem.BookingVoucherViewHolder>() {
    override val viewType: Int = R.id.booking_voucher
    override val layoutResId: Int = R.layout.item_booking_voucher
    override var isExpanded: Boolean = false
    override var itemId = voucher.id
    override var isSelectable: Boolean = true

    override fun createViewHolder(view: View): BookingVoucherViewHolder = BookingVoucherViewHolder(view)

    override fun bindViewHolder(holder: BookingVoucherViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)

        holder.codeView.text = voucher.code
        // A voucher with no user still binds: the avatar gets a null photo id with the default
        // background, and the name shows "-".
        val user = voucher.user
        val avatar = user?.photoId
        ImageLoader.loadProfile(holder.avatarView, false, R.drawable.bg_avatar_default, avatar)
        holder.nameView.text = user?.fullName ?: "-"

        // Friends and pending requests get a fixed label and no button. Every other status,
        // including any not listed, shows the add-friend button.
        when (voucher.friendStatus) {
            Friend.Status.FRIEND -> {
                holder.addFriendButton.isGone = true
                holder.statusView.isVisible = true
                holder.statusView.setText(R.string.user_action_profile_friend)
            }
            Friend.Status.REQUESTED -> {
                holder.addFriendButton.isGone = true
                holder.statusView.isVisible = true
                holder.statusView.setText(R.string.user_action_profile_requested)
            }
            else -> {
                holder.addFriendButton.isVisible = true
                // Here the listener and tag are set on each bind, not once at creation, so the
                // button always carries the voucher now shown.
                holder.addFriendButton.setOnClickListener(onClickListener)
                holder.addFriendButton.tag = voucher
                holder.statusView.isGone = true
            }
        }

        // When the expression yields null, the divider is INVISIBLE rather than gone, which keeps
        // the row height.
        holder.footerView.visibility = (isSelectable ifEnabled View.VISIBLE) ?: View.INVISIBLE
    }

    class BookingVoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: ImageView = itemView.findViewById(R.id.avatar)
        val nameView: BetterTextView = itemView.findViewById(R.id.name)
        val codeView: BetterTextView = itemView.findViewById(R.id.code)
        val addFriendButton: View = itemView.findViewById(R.id.action_button)
        val statusView: BetterTextView = itemView.findViewById(R.id.friend_status)
        val footerView: View = itemView.findViewById(R.id.divider)
    }
}
