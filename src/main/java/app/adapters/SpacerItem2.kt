/*
 * Inserts an empty spacer row into the FAQ list; its layout provides the gap and nothing is bound
 * to it.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.list.HolderItem
import app.list.expandable.PlainItem
import com.lorrora.bruce.R

class SpacerItem2 : PlainItem<SpacerItem2.SpacerHolder>(), HolderItem<SpacerItem2.SpacerHolder> {

  override val placeholderLayoutId = R.id.faq_spacer_item_placeholder
  override val layoutId = R.layout.faq_spacer_item

  override fun getViewHolder(view: View): SpacerHolder {
    return SpacerHolder(view)
  }

  /**
   * Holds no view references because the spacer shows no data.
   */
  class SpacerHolder(view: View) : RecyclerView.ViewHolder(view)
}
