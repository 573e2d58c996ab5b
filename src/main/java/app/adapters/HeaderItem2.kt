/*
 * Shows a section header text row spanning the given number of columns. It is selectable, and its
 * selection flag is stored locally and only read back through isSelected, without affecting how
 * the header is bound.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView

class HeaderItem2(
  private val header: String,
  override val spanSize: Int
) : BaseItem<HeaderItem2.HeaderHolder>() {

  /**
   * Backing field for isSelected; every header starts unselected.
   */
  private var selected = false

  override val placeholderLayoutId: Int = R.id.discovery_header_placeholder
  override val layoutId: Int = R.layout.discovery_header
  override val selectable: Boolean = true

  override var isSelected: Boolean
    get() = selected
    set(selected) {
      this.selected = selected
    }

  override fun bindView(holder: HeaderHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)
    holder.headerText.text = header
  }

  override fun getViewHolder(view: View): HeaderHolder {
    return HeaderHolder(view)
  }

  class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerText: BetterTextView = itemView.findViewById(R.id.title)
  }
}
