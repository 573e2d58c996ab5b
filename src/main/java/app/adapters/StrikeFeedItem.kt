/*
 * Shows one strike from the strike feed as a disabled class row. It has the class time and
 * duration, tier price, title, studio, location with instructor, a status line, and an overlay
 * driven by the visible flag. Binding goes down from the strike to its booking, studio class and
 * studio, and fills views only when every link is present. The holder hides the booked indicator
 * and the opening indicator once, at creation, so binding never touches them.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.format.DateFormatter
import app.navigation.ActivityRouter
import app.util.DateUtils
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StrikeFeedEntry
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.OpeningIndicatorView
import com.lorrora.bruce.widget.TierBadge

class StrikeFeedItem(
    private val entry: StrikeFeedEntry,
    override val itemType: Int,
    private val index: Int
) : BaseItem<StrikeFeedItem.StrikeFeedHolder>() {
    override val layoutRes: Int = R.id.item_strike_feed
    override val secondaryLayoutRes: Int = R.layout.item_strike_feed_strike_card

    override var itemId: Long = entry.id.hashCode().toLong()

    private var selected: Boolean = false
    private var visible: Boolean = true

    override fun createViewHolder(v: View): StrikeFeedHolder = StrikeFeedHolder(v)

    fun isVisible(): Boolean = visible

    override var isSelected: Boolean
        get() = selected
        set(selected) {
            this.selected = selected
        }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun bindViewHolder(holder: StrikeFeedHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // If the strike, booking, class or studio is null, nothing is bound, not even the overlay.
        entry.strike?.let { strike ->
            strike.booking?.studioClass?.let { studioClass ->
                studioClass.studio?.let { studio ->
                    holder.timeView.text =
                        DateFormatter.formatTime(studioClass.startTime, studioClass.timeZone)

                    // The duration is the class length in whole minutes, taken from its start and
                    // end times.
                    val duration = DateUtils.minutesBetween(
                        studioClass.startTime, studioClass.endTime
                    )
                    // A length of zero, or one longer than a day (1440 minutes), shows no
                    // duration. For example, 45 minutes uses the x_minutes_abbrev plural with 45.
                    if (duration == 0L || duration > 1440) {
                        holder.durationView.text = ""
                    } else {
                        holder.durationView.setQuantityText(
                            R.plurals.x_minutes_abbrev, duration.toInt()
                        )
                    }

                    holder.tierBadge.bindClassPrice(studioClass, null)
                    holder.titleView.text = studioClass.title
                    holder.studioView.text = studio.name

                    val instructor: String = UiUtils.getInstructorText(
                        holder.locationView.context, studioClass
                    )
                    // Joins the vicinity and the instructor text with a bar between two
                    // three-per-em spaces. For example, vicinity X and instructor Y become "X |
                    // Y".
                    holder.locationView.text = String.format(
                        "%s%s%s",
                        studioClass.vicinity, "\u2004|\u2004", instructor
                    )

                    // Zero means no text and no icon. It stays zero for any strike type not listed
                    // below.
                    var statusText = 0
                    var statusIcon = 0

                    when (strike.type) {
                        "NO_SHOW" -> {
                            statusText = R.string.no_show
                            statusIcon = R.drawable.ic_no_show_sm
                        }
                        "LATE_CANCEL" -> {
                            statusText = R.string.late_cancelation
                            statusIcon = R.drawable.ic_late_cancel_sm
                        }
                        "LATE_CHECK_IN" -> {
                            statusText = R.string.late_check_in
                            statusIcon = R.drawable.ic_late_checkin_sm
                        }
                        else -> holder.statusView.text = ""
                    }

                    // Any unknown type blanks the status text.
                    if (statusText == 0) {
                        holder.statusView.text = ""
                    } else {
                        holder.statusView.setText(statusText)
                    }

                    // With an icon of 0, the status view has no start drawable.
                    holder.statusView.setCompoundDrawablesWithIntrinsicBounds(statusIcon, 0, 0, 0)

                    // Forgiven strikes get strikethrough and a light gray text and icon tint.
                    // Other strikes use the secondary text colour for both.
                    if (strike.isForgiven) {
                        holder.statusView.setStrikethrough()
                        val gray = R.color.gt_light_gray
                        holder.statusView.setTextResColor(gray)
                        holder.statusView.setCompoundDrawablesTint(gray)
                    } else {
                        val black = R.color.secondary_text
                        holder.statusView.setTextResColor(black)
                        holder.statusView.setCompoundDrawablesTint(black)
                    }

                    // visibilityFor returns a nullable value, and null falls back to INVISIBLE.
                    holder.overlay.visibility = ActivityRouter.visibilityFor(isVisible(), 0) ?: View.INVISIBLE
                }
            }
        }
    }

    class StrikeFeedHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView: BetterTextView = view.findViewById(R.id.time_text)
        val durationView: BetterTextView = view.findViewById(R.id.duration)
        val tierBadge: TierBadge = view.findViewById(R.id.tier)
        val titleView: BetterTextView = view.findViewById(R.id.title)
        val studioView: BetterTextView = view.findViewById(R.id.studio)
        val locationView: BetterTextView = view.findViewById(R.id.location)
        val statusView: BetterTextView = view.findViewById(R.id.status)
        val overlay: View = view.findViewById(R.id.overlay)

        /**
         * The row is disabled, and the two indicators are hidden once, here, because
         * bindViewHolder never changes them. The cast requires the openingIndicator view to be an
         * OpeningIndicatorView.
         */
        init {
            view.isEnabled = false

            // Hide non-applicable views
            view.findViewById<View>(R.id.bookedIndicator).visibility = View.GONE
            (view.findViewById<View>(R.id.openingIndicator) as OpeningIndicatorView).showHidden()
        }
    }
}
