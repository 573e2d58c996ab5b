/*
 * Card showing the gym studios nearest the user. updateLocation decides whether the current list
 * can stay or the card must reload. loadItems puts up a placeholder with a running carousel on
 * first load, then queries studios in the "gym" category asynchronously. The results are sorted by
 * distance and the nearest are kept, then published on the main thread. A non-empty result stores
 * the search location and time that updateLocation checks, and both success and error stop the
 * carousel.
 */
package app.account.items

import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize

import app.account.items.ClickableListItem.ItemType

import android.view.View
import app.adapters2.StudioItem
import app.booking.sync.BookingDataStore
import app.booking.sync.ClassRepository
import app.booking.sync.StudioRepository
import app.booking.sync.UserSession
import app.map.CameraHelper
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.widget.filter.SearchFilter
import com.google.android.gms.maps.model.LatLng
import logging.Logger
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class NearbyGymsCardItem(
        private val studiosManager: StudioRepository,
        private val classesManager: ClassRepository,
        private val miscManager: BookingDataStore,
        private val userManager: UserSession,
        lng: LatLng?,
        eventListener: ClickableListItem.ItemClickListener
) : HomeCardItem(eventListener, false) {

    override fun getViewType() = R.id.cardHolder_nearbyGyms.toInt()

    var currentLocation: LatLng? = null
        private set

    init {
        itemId = ItemType.NEARBY_GYMS.ordinal.toLong()
        updateLocation(lng)
    }

    companion object {
        private val defaultSize = ImageSize.MEDIUM
        /**
         * Shared by all instances; it holds the location exactly as passed in, null included,
         * while currentLocation falls back to ClassSuggestionItem.location.
         */
        private var lastLocation: LatLng? = null

        fun getLastLocation(): LatLng? = lastLocation
    }

    /**
     * Together with searchLocation and lastRefreshTime, this is set only after a non-empty search
     * result and is read by updateLocation to decide whether the cached list may stay.
     */
    private var openNowOnly = false
    private var searchLocation: LatLng? = null
    private var lastRefreshTime: Long = 0

    fun updateLocation(lng: LatLng?) {
        currentLocation = lng ?: ClassSuggestionItem.location
        lastLocation = lng

        // Recent results stay unless the location moved more than 500 m since the last search
        if (fastAdapter.itemCount > 0 && openNowOnly && UiUtils.getCurrentTimeMillis() - lastRefreshTime <= 3600000L) {
            // The cached list stays only if it is non-empty, openNowOnly holds and the search is
            // at most 3600000 ms (one hour) old; if the new location or the search location is
            // null, the list also stays and is just redrawn.
            if (lng != null && searchLocation != null && CameraHelper.distanceMeters(lng, searchLocation!!) > 500) {
                reload()
            } else {
                fastAdapter.notifyAdapterDataSetChanged()
            }
        } else {
            // Every other case, such as an empty list or a search older than an hour, marks the
            // card for a fresh query.
            reload()
        }
    }

    private var firstLoad = true

    override fun loadItems() {
        Logger.d("time %s", System.currentTimeMillis())
        if (firstLoad) {
            // A single StudioItem with no studio serves as a placeholder while the first query
            // runs.
            itemAdapter.set(listOf(StudioItem(null, defaultSize)))
            holderRef?.get()?.carousel?.start()
            updateEmptyState()
            firstLoad = false
        }

        val category = miscManager.getCategoryByCode("gym")
        if (category != null) {
            val categoryId = category.id

            // Cancels a search still in flight, so its older result cannot overwrite this one.
            searchJob?.unsubscribe()
            val filter = SearchFilter.createDefault().apply {
                categoryIds = setOf(categoryId)
            }

            // Changed inside flatMap and read in the success callback; it stays true only if every
            // added studio has a nonzero opening time.
            var openNowAvailable = true
            searchJob = studiosManager.queryStudiosAsync(filter, false, false, true, false, null).flatMap { firstResult ->
                val list = firstResult.items
                // With no current location, distances are measured from a location derived from
                // the user's city code.
                val location = currentLocation ?: CameraHelper.airportLocation(userManager.cityCode)
                list.sortWith(Comparator { lhs, rhs -> compareByDistance(location, lhs, rhs) })
                val result = ArrayList<StudioItem>(5)
                var added = 0
                for (studio in list) {
                    if (studio.hasCriticalAlertMessage()) {
                        continue
                    }
                    openNowAvailable = openNowAvailable && studio.getOpeningTime() != 0L
                    result.add(StudioItem(Studio.copyFromRealm(studio), defaultSize))
                    added++
                    // At least five studios, more as long as they are within 2.5 km
                    if (added >= 5 && !(studio.getDistanceToUserLocation() <= 2500)) {
                        // The studio that crosses the limit has already been added, so with five
                        // near studios and a sixth at 3000 m the card shows six; a NaN distance
                        // also ends the loop once five are in.
                        break
                    }
                }
                Single.just(result)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e -> Logger.d("Failed to get studios") }
                .subscribe({ studios ->
                    if (studios.isEmpty()) {
                        // An empty result leaves the current items, search location and refresh
                        // time unchanged.
                        return@subscribe
                    }
                    itemAdapter.set(studios)
                    // Cached results are trusted later only when opening hours are loaded and
                    // every listed studio had an opening time.
                    openNowOnly = openNowAvailable && classesManager.isOpeningHoursLoaded
                    searchLocation = currentLocation
                    lastRefreshTime = UiUtils.getCurrentTimeMillis()
                    updateEmptyState()
                    holderRef?.get()?.carousel?.stop()
                }, { holderRef?.get()?.carousel?.stop() })
        }
    }

    override fun refreshData() {
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        holder.titleView.setText(R.string.section_title_studios_nearby_me)
        holder.subtitleView.visibility = View.VISIBLE
        holder.subtitleView.setText(R.string.see_all_studios)
        // The tag travels with the clicked view to the shared listener.
        holder.subtitleView.tag = ItemType.NEARBY_GYMS
        holder.subtitleView.setOnClickListener { v ->
            eventListener.onClick(v)
        }
        super.bindViewHolder(holder, payloads)
    }

    private var searchJob: Subscription? = null

    private fun compareByDistance(location: LatLng, lhs: Studio, rhs: Studio): Int {
        // Unknown distances are computed from the given location and cached on the studio, but
        // only for studios that have an address.
        if (java.lang.Float.isNaN(lhs.getDistanceToUserLocation()) && lhs.hasAddress()) {
            lhs.setDistanceToUserLocation(CameraHelper.distanceMeters(location, lhs.position))
        }
        if (java.lang.Float.isNaN(rhs.getDistanceToUserLocation()) && rhs.hasAddress()) {
            rhs.setDistanceToUserLocation(CameraHelper.distanceMeters(location, rhs.position))
        }
        val leftDistance = lhs.getDistanceToUserLocation()
        val rightDistance = rhs.getDistanceToUserLocation()
        when {
            // A studio with a known distance sorts before one without, e.g. 300 m against NaN
            // gives -1; when both are unknown or the distances are equal, the case-insensitive
            // name decides.
            java.lang.Float.isNaN(leftDistance) || java.lang.Float.isNaN(rightDistance) -> if (!java.lang.Float.isNaN(leftDistance)) {
                return -1
            } else if (!java.lang.Float.isNaN(rightDistance)) {
                return 1
            }
            else -> {
                if (leftDistance < rightDistance) {
                    return -1
                } else if (leftDistance > rightDistance) {
                    return 1
                }
            }
        }
        return lhs.getName().compareTo(rhs.getName(), true)
    }
}
