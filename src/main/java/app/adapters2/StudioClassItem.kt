/*
 * Adapts one StudioClass into a card sized by the given ImageSize. bindViewHolder clears every
 * field for an invalid class. Otherwise it picks the title and builds the time range text through
 * UiUtils. It then writes a location line pairing the studio name with either a distance from
 * ClassSuggestionItem.location or the class vicinity. Finally it loads the class photo, or the
 * studio's photo when the class has none, and stores the class as the row tag.
 */
package app.adapters2

import app.adapters.BaseItem
import android.view.View
import android.widget.ImageView
import app.account.items.ClassSuggestionItem
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.format.DistanceFormatter
import app.map.CameraHelper
import app.util.ImageLoader
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.widget.BetterTextView

class StudioClassItem(
    private val studioClass: StudioClass,
    private val size: ImageSize
) : BaseItem<StudioClassItem.StudioClassViewHolder>() {

    override val layoutId: Int
        get() = R.layout.card_light_v5

    override val viewType: Int
        get() = R.id.anko_internals_id_studioClass

    init {
        identifier = studioClass.id.toLong()
    }

    override fun createViewHolder(view: View): StudioClassViewHolder {
        return StudioClassViewHolder(view,size)
    }

    override fun bindViewHolder(holder: StudioClassViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)

        // All texts, the image and the tag are cleared for an invalid class, so a recycled holder
        // keeps nothing from a previous class.
        if (!studioClass.isValid()) {
            holder.itemView.tag = null
            holder.title.text = ""
            holder.subtitle.text = ""
            holder.location.text = ""
            holder.image.setImageBitmap(null)
        } else {
            val studio = studioClass.studio
            // An opening class is titled with the studio's "swimming" category title, falling back
            // to the studio's categories string when that category is missing. Any other class
            // uses its own title.
            holder.title.text = if (studioClass.isOpening) {
                val cat = studio.getCategory("swimming")
                if (cat == null) studioClass.studio.categoriesString else cat.title
            } else {
                if (studioClass.isOpening) studioClass.studio.name else studioClass.title
            }
            holder.subtitle.text = UiUtils.getClassTimeRangeText(
                holder.subtitle.context,
                studioClass,
                false,
                true
            )

            val homeLocation = ClassSuggestionItem.location
            // The condition groups as homeLocation == null || (!class && !studio), since && binds
            // tighter than ||. With a home location and only the studio address, distance is still
            // computed, from studioClass.position. NaN marks the fallback case tested below.
            val distance =
                if (homeLocation == null || !studioClass.hasAddress() && !studio.hasAddress()) Float.NaN
                else CameraHelper.distanceMeters(studioClass.position, homeLocation)
            // Without a distance the line reads studio name, a bar padded with U+2004 spaces, then
            // the vicinity, for example "Gym | Harbour".
            if (distance.isNaN()) {
                holder.location.text = studioClass.vicinity
                holder.location.text = String.format(
                    "%s%s%s",
                    studio.name, "\u2004|\u2004",
                    studioClass.vicinity
                )
            } else {
                // With a distance, the vicinity is replaced by DistanceFormatter's text for the
                // metre value.
                holder.location.text = String.format(
                    "%s%s%s",
                    studio.name, "\u2004|\u2004",
                    DistanceFormatter.formatDistance(distance)
                )
            }

            ImageLoader.loadImage(holder.image, studioClass.photoId ?: studio.photo, true)
            // Both branches write the tag, so a rebound holder never keeps an earlier class as its
            // tag.
            holder.itemView.tag = studioClass
        }
    }

    class StudioClassViewHolder(view: View, size: ImageSize) : ClassViewHolder(view, size) {
        val image = view.findViewById<ImageView>(R.id.image)!!
        val title = view.findViewById<BetterTextView>(R.id.title)!!
        val subtitle = view.findViewById<BetterTextView>(R.id.studioClassSubtitle)!!
        val location = view.findViewById<BetterTextView>(R.id.studioClassLocation)!!

        init {
            image.isEnabled = false
        }
    }
}
