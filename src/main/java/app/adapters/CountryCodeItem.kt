/*
 * Shows one phone country as a row with its flag, name and dial code. The item id and the flag
 * image both come from the country's two-letter ISO code.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.country.PhoneCountry
import app.adapters.BaseItem
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView

class CountryCodeItem(val country: PhoneCountry) :
  BaseItem<CountryCodeItem.CountryCodeHolder>() {

  /**
   * Derived from the ISO code's string hash, so the same country code always yields the same id.
   */
  override var id: Long = country.isoAlpha2Code.hashCode().toLong()

  override val placeholderLayoutId = R.id.country_code_item_placeholder
  override val layoutId = R.layout.country_code_item

  override fun bindView(holder: CountryCodeHolder, payloads: List<Any>) {
    super.bindView(holder, payloads)
    holder.name.text = country.name
    // Prefixes the calling code with a plus, so "44" shows as "+44".
    holder.dialCode.text = String.format("+%s", country.callingCode)
    ImageLoader.loadFlag(holder.flag, country.isoAlpha2Code)
  }

  override fun getViewHolder(view: View): CountryCodeHolder {
    return CountryCodeHolder(view)
  }

  class CountryCodeHolder(view: View) : RecyclerView.ViewHolder(view) {
    val flag: ImageView = view.findViewById(R.id.flag)
    val name: BetterTextView = view.findViewById(R.id.title)
    val dialCode: BetterTextView = view.findViewById(R.id.dial_code)
  }
}
