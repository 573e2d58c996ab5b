/*
 * Shows a category as a list row: the title text and a divider line beneath it, with the Category
 * object stored as the row view's tag. The adapter's selection call is redirected into isVisible,
 * which the next bind reads to show or hide the divider; the selection getter still reports the
 * base class state.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActivityRouter
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.widget.BetterTextView

class CategoryItem(val category: Category, override val spanSize: Int) :
  BaseItem<CategoryItem.CategoryHolder>() {

  override var id: Long = category.id

  override val placeholderLayoutId = R.id.category_item_placeholder
  override val layoutId = R.layout.category_item2
  override val selectable = false
  var isVisible: Boolean = true
    private set

  override var isSelected: Boolean
    get() = super.isSelected
    set(selected) {
      this.isVisible = selected
    }

  override fun bindView(holder: CategoryHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)

    // Code holding only the row view can read the bound Category back from this tag.
    holder.itemView.tag = category

    holder.title.text = category.title

    // The divider is hidden (but keeps its space) unless the item is visible
    holder.divider.visibility = ActivityRouter.visibilityOf(isVisible, 0) ?: View.INVISIBLE
  }

  override fun getViewHolder(view: View): CategoryHolder {
    return CategoryHolder(view)
  }

  class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: BetterTextView = view.findViewById(R.id.title)
    val divider: View = view.findViewById(R.id.divider)
  }
}
