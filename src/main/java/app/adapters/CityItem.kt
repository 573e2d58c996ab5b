/*
 * Shows a city as a list row with its name and a divider, striking the name through when the city
 * is not available. As in the category row, setting selection only updates isVisible, which the
 * next bind turns into the divider's visibility.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ActivityRouter
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.widget.BetterTextView

class CityItem(val city: City, enabled: Boolean, override val spanSize: Int) :
  BaseItem<CityItem.CityHolder>() {

  /**
   * The city id is widened to Long to serve as the item id.
   */
  override var id: Long = city.id.toLong()

  override val placeholderLayoutId = R.id.city_item_placeholder
  override val layoutId = R.layout.city_item
  override val selectable = false
  var isVisible: Boolean = true
    private set

  override var isSelected: Boolean
    get() = super.isSelected
    set(selected) {
      this.isVisible = selected
    }

  override fun bindView(holder: CityHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)

    holder.name.text = city.name
    // Only unavailable cities trigger the strikethrough call.
    if (!city.isAvailable) {
      holder.name.setStrikethrough()
    }
    // The divider is hidden (but keeps its space) unless the item is visible
    holder.divider.visibility = ActivityRouter.visibilityOf(isVisible, 0) ?: View.INVISIBLE
  }

  override fun getViewHolder(view: View): CityHolder {
    return CityHolder(view)
  }

  class CityHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: BetterTextView = view.findViewById(R.id.title)
    val divider: View = view.findViewById(R.id.divider)
  }
}
