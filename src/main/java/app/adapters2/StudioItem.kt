/*
 * Shows a nullable Studio as a card with photo, name, vicinity plus distance from the last known
 * location, and opening hours with an indicator. A null or invalid studio hides the card content
 * but keeps its space. Studios that are not live are dimmed and labeled for admins instead of
 * showing a distance.
 */
package app.adapters2

import android.view.View
import android.widget.ImageView
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.account.items.NearbyGymsCardItem
import app.format.DistanceFormatter
import app.map.CameraHelper
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.OpeningIndicatorView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Item for displaying [Studio].
 *
 * @constructor Creates a StudioItem.
 *
 * @param studio the studio
 * @param size the size
 */
class StudioItem(
        private val studio: Studio?,
        private val size: ImageSize
) : AbstractItem<StudioItem.StudioViewHolder>() {

    override val layoutRes: Int = R.layout.item_studio

    /**
     * A null studio gets identifier 0.
     */
    private var itemId: Long = studio?.id?.toLong() ?: 0

    private val viewType: Int = R.id.invite_type_studio

    override val type: Int
        get() = viewType

    override var identifier: Long
        get() = itemId
        set(identifier) {
            itemId = identifier
        }

    override fun bindView(viewHolder: StudioViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        val studio = studio
        if (studio == null || !studio.isValid) {
            viewHolder.itemView.tag = null
            // INVISIBLE rather than GONE keeps the row's height.
            viewHolder.container.visibility = View.INVISIBLE
            return
        }
        viewHolder.itemView.tag = studio
        viewHolder.container.visibility = View.VISIBLE
        viewHolder.nameView.text = studio.name
        val userLocation = NearbyGymsCardItem.getLastLocation()
        // NaN marks an unknown location; it is tested with isNaN below because NaN never compares
        // equal to itself.
        val distance: Float = when (userLocation) {
            null -> Float.NaN
            else -> CameraHelper.distanceMeters(
                    studio.position, userLocation)
        }
        // Studios that are not live show a fixed "ADMIN ONLY" line in place of vicinity and
        // distance, at half opacity; otherwise both alphas are reset to 1 so a recycled holder
        // does not stay dimmed.
        if (!studio.isLive) {
            viewHolder.nameView.alpha = 0.5f
            viewHolder.vicinityView.alpha = 0.5f
            viewHolder.vicinityView.text = "ADMIN ONLY"
        } else {
            viewHolder.nameView.alpha = 1f
            viewHolder.vicinityView.alpha = 1f
            if (java.lang.Float.isNaN(distance)) {
                viewHolder.vicinityView.text = studio.vicinity
            } else {
                // Joins vicinity and the formatted distance as "vicinity | distance", with narrow
                // spaces around the bar.
                val vicinityText = java.lang.String.format(
                        "%s%s%s",
                        studio.vicinity,
                        "\u2004|\u2004",
                        DistanceFormatter.formatDistance(distance))
                viewHolder.vicinityView.text = vicinityText
            }
        }
        if (studio.hasOpenings()) {
            val openingHoursText = studio.openingHoursString
            // With openings but an empty hours string, the hours view stays visible yet blank and
            // the indicator is hidden.
            if (openingHoursText.isEmpty()) {
                viewHolder.openingHoursView.text = ""
                viewHolder.openingIndicator.showHidden()
            } else {
                viewHolder.openingHoursView.text = openingHoursText
                viewHolder.openingIndicator.updateFromStudio(studio)
            }
            viewHolder.openingHoursView.visibility = View.VISIBLE
        } else {
            // Without openings, the hours row is removed from the layout entirely.
            viewHolder.openingIndicator.showHidden()
            viewHolder.openingHoursView.visibility = View.GONE
        }
        // The photo is loaded for every valid studio, live or not.
        ImageLoader.loadImage(viewHolder.imageView, studio.photo, true)
    }

    override fun getViewHolder(v: View): StudioViewHolder {
        return StudioViewHolder(v, size)
    }

    /**
     * StudioViewHolder
     */
    class StudioViewHolder(view: View,
                           size: ImageSize)
        : ClassViewHolder(view, size) {

        val container
                = view.findViewById<View>(R.id.container)

        val imageView
                = view.findViewById<ImageView>(R.id.image)

        val nameView
                = view.findViewById<BetterTextView>(R.id.title)

        val vicinityView
                = view.findViewById<BetterTextView>(R.id.subtitle)

        val openingHoursView
                = view.findViewById<BetterTextView>(R.id.opening_hours)

        val openingIndicator
                = view.findViewById<OpeningIndicatorView>(R.id.available)

        init {
            imageView.isEnabled = false
        }
    }
}
