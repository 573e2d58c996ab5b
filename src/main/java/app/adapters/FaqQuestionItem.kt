/*
 * Shows an FAQ question row with an arrow that turns to reflect whether the entry is expanded, as
 * part of an expandable list whose expansion state comes from PlainItem, with the caller supplying
 * the item id.
 */
package app.adapters

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.list.HolderItem
import app.list.expandable.PlainItem
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.FaqItem
import com.lorrora.bruce.widget.BetterTextView

class FaqQuestionItem(private val faqItem: FaqItem, override var id: Long) :
  PlainItem<FaqQuestionItem.FaqQuestionHolder>(), HolderItem<FaqQuestionItem.FaqQuestionHolder> {

  override val placeholderLayoutId: Int = R.id.faq_question_placeholder
  override val layoutId: Int = R.layout.faq_question_item

  override fun bindView(holder: FaqQuestionHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)

    holder.question.text = faqItem.question
    // The arrow sits at 90 degrees when the entry is expanded and at 0 when collapsed.
    val arrowRotation = if(isExpanded) 90f else 0f
    // Full binds set the rotation directly, partial rebinds animate it
    if(payloads.isEmpty()) {
      holder.arrow.rotation = arrowRotation
    } else {
      // Any non-empty payload, such as a rebind after toggling, runs a 120 ms eased turn to the
      // new angle instead of a jump.
      holder.arrow.animate().rotation(arrowRotation).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(120).start()
    }
  }

  override fun getViewHolder(view: View): FaqQuestionHolder {
    return FaqQuestionHolder(view)
  }

  class FaqQuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
    val question: BetterTextView = view.findViewById(R.id.title)
    val arrow: ImageView = view.findViewById(R.id.arrow)
  }
}
