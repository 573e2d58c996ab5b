/*
 * Turns FAQ sections into a three-level expandable list: fromSections nests each question item
 * under its section item and each answer item under its question, and gives every item an id from
 * one shared counter. The section row shows the section title and hides its top divider only for
 * id 1. Its icon sits at 90 degrees when expanded and 0 when collapsed, and the turn is animated
 * when the row is bound with a payload.
 */
package app.adapters

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.api.model.FaqItem
import com.lorrora.bruce.api.model.FaqSection
import com.lorrora.bruce.widget.BetterTextView
import app.list.HolderItem
import app.list.expandable.PlainItem
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong

class FaqSectionItem : PlainItem<FaqSectionItem.FaqSectionHolder>, HolderItem<FaqSectionItem.FaqSectionHolder> {
  companion object Factory {
    // Builds section -> question -> answer items, skipping sections without questions
    fun fromSections(faqSections: List<FaqSection>): List<PlainItem<*>> {
      val items = ArrayList<PlainItem<*>>()
      // One counter serves all three levels and starts at 1, so ids rise in build order. A first
      // section with two questions gets 1, its question and answer pairs get 2, 3 and 4, 5, and
      // the next section gets 6. Skipped sections use no id.
      val count = AtomicLong(1L)
      faqSections.forEach { faqSection ->
        val questions: List<FaqItem> = faqSection.questions
        if (questions.isEmpty()) {
          return@forEach
        }

        val sectionItem = FaqSectionItem(faqSection, count.getAndIncrement())
        items.add(sectionItem)

        questions.forEach { question ->
          val questionItem = FaqQuestionItem(question, count.getAndIncrement())
          sectionItem.subItems.add(questionItem)

          val answerItem = FaqAnswerItem(question, count.getAndIncrement())
          questionItem.subItems.add(answerItem)
        }
      }

      return items
    }
  }

  override var id: Long
  private val section: FaqSection

  constructor(section: FaqSection, id: Long) : super() {
    this.section = section
    this.id = id
  }

  override fun getStableId(): Long {
    return id
  }

  override fun setStableId(id: Long) {
    this.id = id
  }

  override val layoutRes: Int
    get() {
      return 2131624270
    }

  override val type: Int
    get() {
      return 2131427434
    }

  override fun createViewHolder(itemView: View): FaqSectionHolder {
    return FaqSectionHolder(itemView)
  }

  override fun bindHolder(
      holder: FaqSectionHolder,
      payloads: List<Any>
  ) {
    super.bindHolder(holder, payloads)

    holder.text.setText(section.title)
    // Only the item holding id 1, which is the first non-empty section built by fromSections,
    // drops its divider.
    holder.divider.visibility = if (id == 1L) View.GONE else View.VISIBLE
    val expandOffset = if (isExpanded) 90.0f else 0.0f
    // An empty payload list means a full bind, so the icon is set at once. A payload means an
    // in-place update, so the turn is animated over 120 ms.
    if (payloads.isEmpty()) {
      holder.icon.rotation = expandOffset
    } else {
      val interpolator = AccelerateDecelerateInterpolator()
      holder.icon.animate()
          .rotation(expandOffset)
          .setInterpolator(interpolator)
          .setDuration(120L)
          .start()
    }
  }

  class FaqSectionHolder : RecyclerView.ViewHolder {
    val text: BetterTextView
    val icon: ImageView
    val divider: View

    constructor(view: View) : super(view) {
      text = view.findViewById(2131429091)
      icon = view.findViewById(2131427741)
      divider = view.findViewById(2131428031)
    }
  }
}
