/*
 * Shows a country row with its flag and name, loading the flag from the country code. Unlike the
 * city and category rows it is selectable and keeps its own selection flag, and its enabled state
 * is fixed from the constructor argument when the item is created.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Country
import com.lorrora.bruce.widget.BetterTextView

class CountryItem(private val country: Country, enabled: Boolean, override val spanSize: Int) :
  BaseItem<CountryItem.CountryHolder>() {

  override val placeholderLayoutId = R.id.country_item_placeholder
  override val layoutId = R.layout.country_item
  override val selectable = true
  /**
   * Backing field for isSelected; the getter and setter read and write only this field, not the
   * base class state.
   */
  private var selected: Boolean = false

  init {
    isEnabled = enabled
  }

  override var isSelected: Boolean
    get() = selected
    set(selected) {
      this.selected = selected
    }

  override fun bindView(holder: CountryHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)
    holder.name.text = country.name
    ImageLoader.loadFlag(holder.flag, country.code)
  }

  override fun getViewHolder(view: View): CountryHolder {
    return CountryHolder(view)
  }

  class CountryHolder(view: View) : RecyclerView.ViewHolder(view) {
    val flag: ImageView = itemView.findViewById(R.id.flag)
    val name: BetterTextView = itemView.findViewById(R.id.title)
  }
}
