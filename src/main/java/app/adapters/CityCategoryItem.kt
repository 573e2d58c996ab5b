/*
 * Binds a city category tile with a photo and a title inside a SuperSlim layout, giving each tile
 * its own column span. getViewHolder applies the optional aspect ratio to the container once per
 * holder, while bindView loads the photo through ImageLoader and sets the span on every bind. An
 * invalid category blanks the tile instead and leaves its span as it was.
 */
package app.adapters

import app.adapters.CityCategoryItem.CityCategoryHolder

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.CityCategory
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayout.SuperSlimLayoutParams

class CityCategoryItem(
  private val category: CityCategory,
  private val size: ImageSize,
  private val dimensionRatio: String?,
  private val columnSpan: Int,
  override val spanSize: Int
) : BaseItem<CityCategoryItem.CityCategoryHolder>() {

  override var id: Long = category.id

  override val placeholderLayoutId = R.id.city_category_item_placeholder
  override val layoutId = R.layout.city_category_item
  override val selectable = false

  private var visible = false

  override var isSelected: Boolean
    get() = super.isSelected
    set(selected) {
      this.visible = selected
    }

  override fun bindView(holder: CityCategoryHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)

    // A recycled holder may still show another category, so the tag, title and photo are all
    // cleared before returning, and the span step below is skipped.
    if (!category.isValid) {
      holder.itemView.tag = null
      holder.title.text = ""
      holder.photo.setImageBitmap(null)
      return
    }

    holder.itemView.tag = category
    holder.title.text = category.title
    ImageLoader.loadImage(holder.photo, category.photoId, true)

    // Layout params are converted only once per view. The span is set on every bind so a
    // recycled holder takes this item's columnSpan.
    val lp = holder.itemView.layoutParams as? SuperSlimLayoutParams
      ?: SuperSlimLayoutParams.from(holder.itemView.layoutParams)
    lp.setSpan(columnSpan)
    holder.itemView.layoutParams = lp
  }

  override fun getViewHolder(view: View): CityCategoryHolder {
    val holder = CityCategoryHolder(view, size)
    // A null ratio keeps the layout's own ratio; otherwise a value such as "1:1" is set on the
    // container, whose parent must be a ConstraintLayout or the cast throws.
    if(dimensionRatio != null) {
      (holder.container.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = dimensionRatio
    }
    return holder
  }

  class CityCategoryHolder(view: View, size: ImageSize) : ClassViewHolder(view, size) {
    val container: View = view.findViewById(R.id.container)
    val photo: ImageView = view.findViewById(R.id.photo)
    val title: BetterTextView = view.findViewById(R.id.title)

    /**
     * Done once per holder, and no bind turns the photo back on.
     */
    init {
      photo.isEnabled = false
    }
  }
}
