/*
 * Builds a popup list for picking a phone country. It has three sections: a short list of
 * suggested countries, a spacer row and the full sorted list. They appear in that order because
 * the three item adapters are passed to one FastAdapter in that order. Everything is wired in the
 * constructor, so the popup can be shown as soon as it is created. Tapping a country row passes
 * its PhoneCountry to listener and then dismisses the popup.
 */
package com.lorrora.bruce.widget

import app.adapters.CountryCodeItem
import app.adapters.SimpleSpacerItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.adapters.ModelAdapter
import app.country.PhoneCountry
import app.util.UiUtils

class CountryPickerPopup(context: Context) : PopupWindow() {
    /**
     * Receives the tapped country; when it is null, a tap only dismisses the popup.
     */
    var listener: Callback? = null

    init {
        setWidth(UiUtils.dpToPx(context, 300f).toInt())
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside-touchable, so taps outside the window close the popup and key
        // events reach it.
        setFocusable(true)
        setOutsideTouchable(true)
        // The list needs no soft keyboard, so the popup does not interact with the input method.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED)
        setElevation(UiUtils.dpToPx(context, 18f))

        setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_background))

        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(R.layout.popup_country_search, null)
        val nearbyAdapter = ItemAdapter<CountryCodeItem>()
        val spacerAdapter = ItemAdapter<SimpleSpacerItem>()
        val allAdapter = ItemAdapter<CountryCodeItem>()

        val footerAdapters: MutableList<ModelAdapter<*, *>> = ArrayList()
        footerAdapters.add(nearbyAdapter)
        footerAdapters.add(spacerAdapter)
        footerAdapters.add(allAdapter)

        val fastAdapter = FastAdapter.with<IItem<out RecyclerView.ViewHolder>>(footerAdapters)
        fastAdapter.setHasStableIds(true)
        // Every click is reported as handled, but only CountryCodeItem rows trigger the callback
        // and dismissal, so a tap on the spacer row does nothing.
        fastAdapter.onClickListener = { v: View?, adapter: IAdapter<IItem<out RecyclerView.ViewHolder>>, item: IItem<out RecyclerView.ViewHolder>, position: Int ->
            if (item is CountryCodeItem) {
                if (listener != null) {
                    listener!!.onSelected(item.country)
                }
                dismiss()
            }
            true
        }

        val allCountries = PhoneCountry.getCountryCodes().map {
            val (iso, dialingCode) = it
            // The name is looked up as a string resource built from the ISO code, e.g. "SE" gives
            // "country_SE"; if that lookup yields null, the raw ISO code is shown instead.
            val localizedName = UiUtils.getStringResourceByName(context, "country_" + iso) ?: iso
            PhoneCountry(iso, localizedName, dialingCode)
        }.toMutableList()
        // sort() uses PhoneCountry's natural ordering, so the full list follows whatever its
        // compareTo defines.
        allCountries.sort()

        val countryItems = allCountries.mapTo(ArrayList<CountryCodeItem>(allCountries.size)) { CountryCodeItem(it) }
        allAdapter.set(countryItems)
        spacerAdapter.set(
            listOf(
                SimpleSpacerItem(R.layout.row_spacer_list_item)
            )
        )

        run {
            // The same list is refilled with the countries shown on top
            countryItems.clear()

            val current = PhoneCountry.detectCurrentCountry(context)
            countryItems.add(CountryCodeItem(current))

            // The detected country always comes first, then SE, NO and DK in that order; each is
            // skipped if it is the current country or is not found, e.g. a current "NO" yields NO,
            // SE, DK.
            if (current.isoAlpha2Code != "SE") {
                val se = PhoneCountry.getCountryByIso(context, "SE")
                if (se != null) {
                    countryItems.add(CountryCodeItem(se))
                }
            }

            if (current.isoAlpha2Code != "NO") {
                val se = PhoneCountry.getCountryByIso(context, "NO")
                if (se != null) {
                    countryItems.add(CountryCodeItem(se))
                }
            }

            if (current.isoAlpha2Code != "DK") {
                val se = PhoneCountry.getCountryByIso(context, "DK")
                if (se != null) {
                    countryItems.add(CountryCodeItem(se))
                }
            }

            nearbyAdapter.set(countryItems)
        }

        // The layout must contain a view with id recycler, otherwise the !! throws during
        // construction.
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler)!!
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        recyclerView.setAdapter(fastAdapter)

        contentView = root
    }
}
