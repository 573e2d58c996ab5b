/*
 * Holds one ticker widget with a span size given at construction. The item is not selectable,
 * starts collapsed and has no bind logic, so all of its work happens when the holder is created.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.widget.Ticker

class WidgetItem : BaseItem<WidgetItem.WidgetHolder> {

  override val selectable = false
  /**
   * Unlike the friend rows, this item starts collapsed.
   */
  private var expanded = false
  /**
   * Set once in the constructor, and there is no default.
   */
  override val spanSize: Int

  constructor(spanSize: Int) : super() {
    this.spanSize = spanSize;
  }

  override val layoutRes: Int
    get() {
      return 2131624232
    }

  override val type: Int
    get() {
      return 2131427461
    }

  override var isExpanded: Boolean
    get() {
      return expanded
    }
    set(expanded) {
      this.expanded = expanded
    }

  override fun createViewHolder(itemView: View): WidgetHolder {
    return WidgetHolder(itemView)
  }

  class WidgetHolder : RecyclerView.ViewHolder {

    private val widget: Ticker

    constructor(view: View) : super(view) {
      widget = view.findViewById(2131428402)

      // startDelayed() runs once per holder, at creation. No bind code in this item touches the ticker
      // again.
      widget.startDelayed();
    }
  }
}
