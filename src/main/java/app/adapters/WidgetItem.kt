package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.widget.Ticker

class WidgetItem : BaseItem<WidgetItem.WidgetHolder> {

  /**
   * selectable is never set to true here, so isSelectable always returns false. expanded is stored
   * but never read.
   */
  private var selectable = false
  private var expanded = false
  private val spanSize: Int

  constructor(spanSize: Int) : super() {
    this.spanSize = spanSize;
  }

  override fun getLayoutRes(): Int {
    return 2131624232
  }

  override fun getType(): Int {
    return 2131427461
  }

  override fun getSpanSize(): Int {
    return spanSize
  }

  override fun isSelectable(): Boolean {
    return selectable
  }

  override fun setExpanded(expanded: Boolean) {
    this.expanded = expanded
  }

  override fun createViewHolder(itemView: View): WidgetHolder {
    return WidgetHolder(itemView)
  }

  class WidgetHolder : RecyclerView.ViewHolder {

    private val widget: Ticker

    constructor(view: View) : super(view) {
      widget = view.findViewById(2131428402)

      // cancel() runs once per holder, at creation. No bind code in this item touches the ticker
      // again.
      widget.cancel();
    }
  }
}
