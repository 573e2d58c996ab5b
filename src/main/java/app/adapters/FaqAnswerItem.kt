/*
 * Renders the answer part of an FAQ entry as markdown in an expandable list, with the item id
 * supplied by the caller.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.HolderItem
import app.list.expandable.PlainItem
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.FaqItem
import com.lorrora.bruce.widget.MarkdownTextView

class FaqAnswerItem(private val faqItem: FaqItem, override var id: Long) :
  PlainItem<FaqAnswerItem.FaqAnswerHolder>(), HolderItem<FaqAnswerItem.FaqAnswerHolder> {

  override val placeholderLayoutId = R.id.faq_answer_placeholder
  override val layoutId = R.layout.faq_answer_item

  override fun bindView(holder: FaqAnswerHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)

    holder.answer.setMarkdown(faqItem.answer)
  }

  override fun getViewHolder(view: View): FaqAnswerHolder {
    return FaqAnswerHolder(view)
  }

  class FaqAnswerHolder(view: View) : RecyclerView.ViewHolder(view) {
    val answer: MarkdownTextView = itemView.findViewById(R.id.title)

    /**
     * Set once when the holder is built rather than on each bind, so it applies to every answer
     * this text view later shows.
     */
    init {
      answer.setSpecialHandleLinkClicks(true)
    }
  }
}
