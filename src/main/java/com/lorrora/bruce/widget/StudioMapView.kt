/*
 * A card that shows a studio's name, address and a static lite-mode Google map. `setup` or
 * `bindClass` fills the name, address text and location, or hides the card when there is no
 * address. Those must run before `addMapFragment`, which does nothing without a location. The map
 * fragment reports back through `onMapReady`, which styles the map by theme, adds a marker and
 * fades out the overlay. Tapping the directions view, the map or the marker all open an external
 * maps intent built from the stored name, address and location.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Address
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.api.model.StudioClass
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import app.navigation.ActivityRouter
import app.map.CameraHelper
import app.map.MarkerIcons
import app.util.UiUtils

class StudioMapView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener, OnMapReadyCallback {

    private lateinit var overlayView: MapOverlayView
    /**
     * Set by `showAddress` and read by `openDirections` and `onMapReady`.
     */
    private var studioName: kotlin.String? = null
    private var addressText: kotlin.String? = null
    private var location: LatLng? = null

    /**
     * Returning true consumes the marker click, so the map's default marker behaviour does not
     * run.
     */
    private fun onMarkerClicked(marker: Marker): Boolean {
        openDirections()
        return true
    }

    private fun showAddress(name: kotlin.String?, address: Address?) {
        if (address == null) {
            // With no address the whole card is hidden, and earlier field values are kept.
            visibility = GONE
            return
        }

        studioName = name
        addressText = address.toString()
        location = UiUtils.toLatLng(address)

        findViewById<TextView>(R.id.studio_location_name)!!.text = studioName
        findViewById<TextView>(R.id.studio_address)!!.text = addressText
        visibility = VISIBLE
    }

    private fun openDirections() {
        // The intent label joins the studio name and address text with a comma.
        val name = String.format("%s, %s", studioName, addressText)
        context.startActivity(CameraHelper.createMapsIntent(context, location, name))
    }

    private fun onMapClicked(latlng: LatLng) {
        openDirections()
    }

    /**
     * A class with its own address shows that address; otherwise the studio's main address is
     * used. The name is always the studio's.
     */
    fun bindClass(studio: Studio, cls: StudioClass) {
        val name: kotlin.String
        val address: Address?
        if (cls.hasAddress()) {
            name = studio.name
            address = cls.address
        } else {
            name = studio.name
            address = studio.mainAddress
        }
        showAddress(name, address)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.studio_directions) {
            openDirections()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        overlayView = findViewById(R.id.studio_overlay)!!
        findViewById<View>(R.id.studio_directions)!!.setOnClickListener(this)
        // The map container is disabled.
        findViewById<FrameLayout>(R.id.studio_map)!!.isEnabled = false
        if (!BruceApplication.mapsAvailable) {
            // Inflates a banner stub when `mapsAvailable` is false.
            findViewById<ViewStub>(R.id.studio_map_banner_stub)!!.inflate()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        map.addMarker(MarkerIcons.locationMarker(context, location))
        map.isBuildingsEnabled = false
        map.isIndoorEnabled = false
        val isDark = UiUtils.isDarkMode(context)
        val styleRes = ActivityRouter.resolveResId(isDark, R.raw.google_maps_dark)
        // Uses the light style when `resolveResId` gives null.
        val options = MapStyleOptions.loadRawResourceStyle(context, styleRes?: R.raw.google_maps)
        map.setMapStyle(options)
        map.setOnMapClickListener { latLng -> onMapClicked(latLng) }
        map.setOnMarkerClickListener { marker -> onMarkerClicked(marker) }
        // Adds 8dp of left padding and 3dp of bottom padding.
        map.setPadding(UiUtils.dpToPx(context, 8f).toInt(), 0, 0, UiUtils.dpToPx(context, 3f).toInt())
        // The overlay fades out only if it is currently faded in.
        if (overlayView.isFadedIn) {
            overlayView.fadeOut()
        }
    }

    fun setup(studio: Studio) {
        val name: kotlin.String = studio.name
        val address = studio.mainAddress
        showAddress(name, address)
    }

    fun addMapFragment(fragmentManager: FragmentManager?) {
        // Without a fragment manager or a known location, no map is added.
        fragmentManager?: return
        val latlng = location ?: return
        // Lite mode renders a static map centred on the location at zoom 14.
        val options = GoogleMapOptions().liteMode(true).mapType(GoogleMap.MAP_TYPE_NORMAL)
        val zoom = 14f
        options.camera(CameraPosition.fromLatLngZoom(latlng, zoom))
        val fragment = SupportMapFragment.newInstance(options)
        val ft = fragmentManager.beginTransaction()
        ft.add(R.id.studio_map, fragment)
        ft.commit()
        // Registers this view for the `onMapReady` callback.
        fragment.getMapAsync(this)
    }
}
