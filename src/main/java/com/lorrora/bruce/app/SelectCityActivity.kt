/*
 * Shows countries, each followed by its cities, and lets the user pick a city through
 * CityPickerPresenter, which reports back through showCitySelected or showCityUpdateError.
 * createPresenter either groups a "cities" list passed in the extras or asks the presenter to load
 * cities. Either way the list reaches showCountries, which fills the item adapter built in
 * onCreate, so onCreate must have run first. The "simple" extra picks the outcome: simple mode
 * returns RESULT_OK and closes, while full mode marks cityChosen, clears the application's
 * selecting-city flag and opens the next screen as a fresh task.
 */
package com.lorrora.bruce.app

import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.api.model.Country
import app.adapter.SuperSlimWrapperAdapter
import app.adapters.BaseItem
import app.adapters.CityItem
import app.adapters.CountryItem
import app.base.PresenterActivity
import app.presenter.CityPickerPresenter
import app.util.UiUtils
import app.view.CountriesView
import carousel.AlertDialogBuilder
import com.lorrora.bruce.widget.Ticker
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import app.navigation.ActivityRouter
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

class SelectCityActivity : PresenterActivity<CityPickerPresenter>(), CountriesView {
    private lateinit var content: View
    private lateinit var loadingView: Ticker
    private lateinit var recyclerView: RecyclerView
    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>
    private lateinit var adapter: FastAdapter<BaseItem<*>>

    /**
     * Set only by showCitySelected outside simple mode; it decides whether openNextScreen starts
     * another activity and makes canNavigateBack return true.
     */
    private var cityChosen = false
    private var simpleMode = false
    private lateinit var presenter: CityPickerPresenter

    /**
     * Runs from the delayed runnables in showCitySelected, so it also stops the ticker that may
     * still be spinning.
     */
    private fun openNextScreen() {
        loadingView.stop()

        if (cityChosen) {
            // Falls back to StartActivity whenever ActivityRouter.ifTrue returns null.
            val mainClass = ActivityRouter.ifTrue(BruceApplication.loggedIn, MainActivity::class.java)
            val nextActivity = Intent(this, mainClass ?: StartActivity::class.java)
            // Clearing the task makes the new screen the only one, so back cannot return to this
            // picker or to anything beneath it.
            nextActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(nextActivity)
        }

        // Runs in both modes; in simple mode the caller receives the RESULT_OK set earlier.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun canNavigateBack(): Boolean = if (cityChosen) {
        true
    } else {
        super.canNavigateBack()
    }

    override fun showCityUpdateError() {
        AlertDialogBuilder.showCitiesError(this)
    }

    /**
     * Simple mode waits 1200 ms and full mode 800 ms before openNextScreen, and both refresh the
     * data manager first; the runnables are posted through loadingView, so they run on the UI
     * thread.
     */
    override fun showCitySelected() {
        if (simpleMode) {
            setResult(RESULT_OK)

            dataManager().refresh()

            loadingView.postDelayed(Runnable { openNextScreen() }, 1200)
        } else {
            cityChosen = true

            val bruce = getApplication() as BruceApplication
            bruce.setSelectingCity(false)

            dataManager().refresh()

            loadingView.postDelayed(Runnable { openNextScreen() }, 800)
        }
    }

    override fun setLoadingState(loading: Boolean) = setActive(loading)

    override fun setActive(isActive: Boolean) {
        if (isActive) {
            loadingView.startDelayed()
            content.visibility = View.INVISIBLE
        } else {
            loadingView.stop()
            content.visibility = View.VISIBLE
        }
    }

    override fun showCountries(countriesMap: Map<Country, List<City>>, totalCitiesSize: Int) {
        // Capacity is one slot per country header plus one per city, so cities dropped by the
        // filter only leave spare room.
        val items = ArrayList<BaseItem<*>>(totalCitiesSize + countriesMap.size)
        var position = 0

        // Worked example: country A with 3 cities, one unavailable and the user not an admin,
        // gives header 0, two city items tagged 0 and nextPosition 3, so country B's header sits
        // at adapter index 3.
        for ((country, cities) in countriesMap) {
            items.add(CountryItem(country, false, position))
            // city items carry the position of their country header
            var nextPosition = position + 1

            for (city in cities) {
                // Unavailable cities are shown only to admins.
                if (city.isAvailable || userManager().isAdmin()) {
                    items.add(CityItem(city, false, position))
                    nextPosition++
                }
            }
            // Hides the divider on the last city of the group, or on the header itself when no
            // city passed the filter.
            items.last().setShowDivider(false)
            position = nextPosition
        }

        itemAdapter.set(items)
    }

    override fun createPresenter(): CityPickerPresenter {
        // The TelephonyManager is cast as nullable, so the presenter may receive null.
        presenter = CityPickerPresenter(this, gateway(), userManager(), miscManager(), getSystemService(TELEPHONY_SERVICE) as TelephonyManager?)

        // A non-empty prefilled list skips the network load; an empty or missing list falls back
        // to loadCities.
        val cities = extras().getParcelableArrayList<City>("cities")
        if (cities != null && !cities.isEmpty()) {
            val map = presenter.groupCitiesByCountry(cities)
            showCountries(map, cities.size)
        } else {
            presenter.loadCities()
        }

        return presenter
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        simpleMode = extras().getBoolean("simple")

        setContentView(R.layout.activity_select_city)
        actionBarView?.setBarContent(getString(R.string.info_choose_city), R.drawable.toast_black, 0)

        content = findViewById<View>(R.id.contentView)!!

        loadingView = findViewById<View>(R.id.loadingView) as Ticker

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView

        UiUtils.applyBottomPadding(recyclerView)

        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter)
        adapter.setHasStableIds(true)
        // Logged-in users always go through presenter.selectCity. Guests who tap their current
        // city skip the request: simple mode runs the success path directly, and full mode just
        // closes. RESULT_OK is set for every city tap, even if the later request fails. Returning
        // true marks the click as handled, and taps on country headers do nothing.
        adapter.onClickListener = { _, _, item, _ ->
            if (item is CityItem) {
                val city = item.city

                if (BruceApplication.loggedIn) {
                    presenter.selectCity(city)
                } else {
                    val cityId = currentCityId()
                    if (cityId == city.id) {
                        if (simpleMode) {
                            setActive(true)
                            showCitySelected()
                        } else {
                            finish()
                        }
                    } else {
                        presenter.selectCity(city)
                    }
                }
                setResult(RESULT_OK)
            }
            true
        }

        this.recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(null)

        recyclerView.setLayoutManager(SuperSlimLayoutManager(this))
        // Items reach the RecyclerView through the SuperSlim wrapper, which delegates to the
        // FastAdapter built above.
        recyclerView.setAdapter(SuperSlimWrapperAdapter<BaseItem<*>>().setDelegate(adapter))
    }

    companion object
}
