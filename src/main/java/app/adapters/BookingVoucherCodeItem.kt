/*
 * Shows one booking voucher code with an action button and a divider. The click listener is
 * attached once, when the holder is built, and each bind tags the action view with its voucher so
 * that listener can tell which one was pressed.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.ifEnabled
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingVoucher
import com.lorrora.bruce.widget.BetterTextView

internal class BookingVoucherCodeItem(
    private val voucher: BookingVoucher,
    private val onClickListener: View.OnClickListener,
    override val spanCount: Int,
) : BaseItem<BookingVoucherCodeItem.BookingVoucherCodeViewHolder>() {
    override val viewType: Int = R.id.booking_voucher_code
    override val layoutResId: Int = R.layout.item_booking_voucher_code
    override var isExpanded: Boolean = false
    /**
     * The row's id comes from the voucher id.
     */
    override var itemId = voucher.id
    override var isSelectable: Boolean = true

    override fun createViewHolder(view: View): BookingVoucherCodeViewHolder =
        BookingVoucherCodeViewHolder(view, onClickListener)

    override fun bindViewHolder(holder: BookingVoucherCodeViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)

        holder.codeView.text = voucher.code
        holder.actionView.tag = voucher
        // When the ifEnabled expression yields null the divider becomes INVISIBLE, so it keeps its
        // space and the row height does not change.
        holder.footerView.visibility = (isSelectable ifEnabled View.VISIBLE) ?: View.INVISIBLE
    }

    class BookingVoucherCodeViewHolder(view: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(view) {
        val codeView: BetterTextView = itemView.findViewById(R.id.code)
        val actionView: BetterTextView = itemView.findViewById(R.id.voucher_action)
        val footerView: View = itemView.findViewById(R.id.divider)

        init {
            actionView.setOnClickListener(onClickListener)
        }
    }
}
