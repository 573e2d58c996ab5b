/*
 * Shows a country map that grows to full size, with markers that pop in one after another.
 * onFinishInflate finds the container and map, then waits for the first global layout so the
 * container has a real height. onLayoutReady sizes the container, loads the country's map and adds
 * each marker at scale 0. play animates the map and markers up to scale 1; progress only sets
 * alpha.
 */
package com.lorrora.bruce.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.booking.sync.UserSession
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView

class ExploreAnimationView(
    context: Context,
    attributeSet: AttributeSet?
) :
    OnboardingAnimationView(context, attributeSet) {

    companion object {

        /**
         * Same matching as the class lists: exact "no" and "dk", while everything else, null
         * included, gets the Sweden map.
         */
        fun getMapImageRes(countryCode: String?): Int {
            return when (countryCode) {
                "no" -> R.drawable.onboarding_map_norway
                "dk" -> R.drawable.onboarding_map_denmark
                else -> R.drawable.onboarding_map_sweden
            }
        }

        /**
         * Points are x to y in the map's pixel space and are scaled in onLayoutReady. The "no"
         * list has 12 points and the other two have 11; index 0 gets the selected colour.
         */
        fun getMarkerPositions(countryCode: String?): List<Pair<Int, Int>> {
            return when (countryCode) {
                "no" -> listOf(
                    700 to 660, 660 to 560, 510 to 590,
                    730 to 440, 890 to 600, 1000 to 640,
                    380 to 530, 840 to 360, 1050 to 940,
                    880 to 960, 580 to 290, 250 to 320
                )

                "dk" -> listOf(
                    660 to 680, 740 to 820, 650 to 580,
                    900 to 560, 720 to 490, 500 to 570,
                    990 to 760, 560 to 870, 510 to 340,
                    790 to 330, 300 to 600
                )

                else -> listOf(
                    770 to 775, 885 to 865, 590 to 650,
                    1085 to 950, 970 to 350, 400 to 755,
                    515 to 515, 600 to 869, 540 to 280,
                    315 to 290, 200 to 850
                )
            }
        }
    }

    private lateinit var mapContainer: FrameLayout
    private lateinit var mapView: ImageView

    private val markerViews = mutableListOf<ImageView>()

    /**
     * Runs once, after the first layout. Example with a 1195 px high container: width 1332, scale
     * 1, mapSize 995 and padding 100, so the container is pulled up by 100 px.
     */
    private fun onLayoutReady() {
        val height = mapContainer.height.toFloat()

        val ratio = 1.1146444f

        val width = (height * ratio).toInt()

        // Marker positions are given in pixels of a 1195 px high map and scaled to the container
        val scale = height / 1195f

        // The map starts at 0.8333333 of its size, and play() grows it back to 1.
        mapView.scaleX = 0.8333333f
        mapView.scaleY = 0.8333333f

        val mapSize = (height * 0.8333333f).toInt()

        val containerPadding = ((height - mapSize) / 2f).toInt()
        val containerParams = mapContainer.layoutParams as FrameLayout.LayoutParams
        containerParams.height = height.toInt()
        containerParams.width = width
        containerParams.topMargin = -containerPadding
        mapContainer.layoutParams = containerParams

        val countryCode = UserSession.getInstance(context).countryCode
        mapView.setImageResource(getMapImageRes(countryCode))

        val markerViewResId = R.drawable.ic_marker
        val markerDrawable = ResourcesCompat.getDrawable(resources, markerViewResId, null)!!
            .apply { setTint(ContextCompat.getColor(context, R.color.white)) }
        val markerDrawableSelected = ResourcesCompat.getDrawable(resources, markerViewResId, null)!!
            .apply { setTint(ContextCompat.getColor(context, R.color.bruceCyan)) }

        // Each marker's bottom-centre sits on its point: it is shifted left by half its width and
        // up by its full height. The pivot is set to the same spot, so the marker grows from its
        // tip.
        val markerXMargin = markerDrawable.intrinsicWidth / 2
        val markerYMargin = markerDrawable.intrinsicHeight

        getMarkerPositions(countryCode).forEachIndexed { index, pair ->
            val (x, y) = pair

            val markerView = ImageView(context)

            // Only the first marker uses the cyan-tinted drawable, and all the others share the
            // white one.
            if (index == 0) {
                markerView.setImageDrawable(markerDrawableSelected)
            } else {
                markerView.setImageDrawable(markerDrawable)
            }

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = (x.toFloat() * scale).toInt() - markerXMargin
            params.topMargin = (y.toFloat() * scale).toInt() - markerYMargin

            // Markers stay invisible at scale 0 until play() animates them.
            markerView.scaleX = 0f
            markerView.scaleY = 0f
            markerView.pivotX = markerXMargin.toFloat()
            markerView.pivotY = markerYMargin.toFloat()

            mapContainer.addView(markerView, params)

            markerViews.add(markerView)
        }
    }

    override fun play() {
        mapView.animate()
            .withLayer()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(450L)
            .start()

        // Delays by index: 0–2 start at once, 3–4 wait 150 ms, 5–7 wait 200 ms, 8 waits 250 ms, 9
        // waits 350 ms, and 10 onward wait 500 ms, so the 12th "no" marker shares the last delay.
        markerViews.forEachIndexed { index, markerView ->
            val delay = when {
                index > 9 -> 500L
                index > 8 -> 350L
                index > 7 -> 250L
                index > 4 -> 200L
                index > 2 -> 150L
                else -> 0L
            }
            markerView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(450L)
                .setStartDelay(delay)
                .start()
        }
    }

    /**
     * Nothing is undone here, so the map and markers keep the scale they reached in play().
     */
    override fun reset() {
    }

    override fun stop() {
    }

    /**
     * Alpha follows progress directly; unlike play(), this doesn't touch the map or the markers.
     */
    override var progress: Float = 0f
        set(value) {
            if (field == value) {
                return
            }

            field = value
            alpha = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mapContainer = findViewById(R.id.onboardingBackButton)!!
        mapView = mapContainer.findViewById(R.id.onboardingExploreMap)!!

        // The listener removes itself before calling onLayoutReady; otherwise the layout caused by
        // adding markers would fire it again and add a second set.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                onLayoutReady()
            }
        })
    }

}
