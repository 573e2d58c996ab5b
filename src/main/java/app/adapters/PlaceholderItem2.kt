/*
 * Supplies an item whose row is never visible. The holder hides its view at creation, and this
 * class adds no bind code that shows it again.
 */
package app.adapters

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseItem

class PlaceholderItem2 : BaseItem<PlaceholderItem2.PlaceholderHolder> {

  constructor() : super()

  override val layoutRes: Int
    get() {
      // Uses the same layout as StudioItem.
      return 2131624271;
    }

  override val type: Int
    get() {
      return 2131427468;
    }

  override fun createViewHolder(itemView: View): PlaceholderHolder {
    return PlaceholderHolder(itemView);
  }

  class PlaceholderHolder : RecyclerView.ViewHolder {
    constructor(view: View) : super(view) {
      view.visibility = View.GONE;
      view.setBackgroundColor(Color.RED);
    }
  }
}
