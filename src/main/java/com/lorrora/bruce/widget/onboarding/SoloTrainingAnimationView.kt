/*
 * Shows an onboarding list of three sample solo-training venues, picked once from the session's
 * country code when the view is constructed. `count` and `layoutResId` give the base class the
 * number of items and the item layout. `bindItem` fills one item view from the venue at the given
 * position. `studiosForCountry` holds the fixed data, and each venue's opening and closing times
 * are built through `OnboardingAnimationView`'s `getTimeOfDay`.
 */
package com.lorrora.bruce.widget.onboarding

import com.lorrora.bruce.widget.onboarding.SoloTrainingAnimationView.Companion.StudioInfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.booking.sync.UserSession
import app.format.DateFormatter
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.OpeningIndicatorView
import onboarding.view.AnimatedItemsView
import java.util.Date

class SoloTrainingAnimationView(
    context: Context, attrs: AttributeSet?
) : AnimatedItemsView(context, attrs) {
    /**
     * Resolved only once, at construction, so a later change of the session country is not picked
     * up by an existing view.
     */
    private val studios: List<StudioInfo> = studiosForCountry(
        UserSession.getInstance(
            context
        ).countryCode
    )

    /**
     * Must stay declared after `studios`, because Kotlin runs property initializers in order and
     * `studios` would still be null here otherwise.
     */
    override var count: Int = studios.size

    override var layoutResId: Int = R.layout.onboarding_animation_solotraining_item

    override fun bindItem(view: View, position: Int) {
        // `position` must lie in 0 until `count`, or the list lookup throws
        // `IndexOutOfBoundsException`.
        val studio = studios[position]

        // force a 16:9 ratio on the photo
        val photo = view.findViewById<ImageView>(R.id.image)!!
        // The cast requires the image's parent to be a `ConstraintLayout`, otherwise it throws
        // `ClassCastException`.
        val layoutParams = photo.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "16:9"

        ImageLoader.loadImage(photo, studio.photo, true)
        view.findViewById<BetterTextView>(R.id.title)!!.text = studio.title
        view.findViewById<BetterTextView>(R.id.subtitle)!!.text = studio.vicinity
        // `category` is a string resource id, so the `Int` overload of `setText` resolves it to
        // text.
        view.findViewById<BetterTextView>(R.id.category)!!.setText(studio.category)
        // For example, a gym entry built from 5:00 and 23:00 shows both times, each formatted by
        // `DateFormatter.formatTime`, joined as "start - end".
        view.findViewById<BetterTextView>(R.id.time)!!.text = String.format(
            "%s - %s",
            DateFormatter.formatTime(studio.startTime, null),
            DateFormatter.formatTime(studio.endTime, null)
        )
        // Always shows the closing-soon state, whatever the venue's start and end times are.
        view.findViewById<OpeningIndicatorView>(R.id.open)!!.showClosingSoon()
    }

    companion object {
        /**
         * Matching is on exact lowercase codes, so null, uppercase or any other code gets the
         * `else` list. Every branch has three venues, and the hours follow the category: gym
         * 5:00–23:00, pool 7:00–19:00, climbing 9:00–22:00.
         */
        fun studiosForCountry(country: String?): List<StudioInfo> {
            val formatter = OnboardingAnimationView
            return when (country) {
                "no" -> listOf(
                    StudioInfo(
                        "SIO Athletic", "onboarding/gym", R.string.booking_provider_sats_studio,
                        "Oslo", formatter.getTimeOfDay(5, 0),
                        formatter.getTimeOfDay(23, 0)
                    ),
                    StudioInfo(
                        "Ado Arena", "onboarding/swimming", R.string.booking_provider_sats_pool,
                        "Bergen", formatter.getTimeOfDay(7, 0),
                        formatter.getTimeOfDay(19, 0)
                    ),
                    StudioInfo(
                        "Klatreverket", "onboarding/climbing", R.string.booking_provider_sats_climb,
                        "Oslo", formatter.getTimeOfDay(9, 0),
                        formatter.getTimeOfDay(22, 0)
                    )
                )
                "dk" -> listOf(
                    StudioInfo(
                        "Hillerødgade Bad og Hal", "onboarding/swimming", R.string.booking_provider_sats_pool,
                        "København", formatter.getTimeOfDay(7, 0),
                        formatter.getTimeOfDay(19, 0)
                    ),
                    StudioInfo(
                        "SHC", "onboarding/gym", R.string.booking_provider_sats_studio,
                        "København", formatter.getTimeOfDay(5, 0),
                        formatter.getTimeOfDay(23, 0)
                    ),
                    StudioInfo(
                        "Boulders", "onboarding/climbing", R.string.booking_provider_sats_climb,
                        "København", formatter.getTimeOfDay(9, 0),
                        formatter.getTimeOfDay(22, 0)
                    )
                )
                else -> listOf(
                    StudioInfo(
                        "STC", "onboarding/gym", R.string.booking_provider_sats_studio,
                        "Hötorget, Stockholm", formatter.getTimeOfDay(5, 0),
                        formatter.getTimeOfDay(23, 0)
                    ),
                    StudioInfo(
                        "Valhallabadet", "onboarding/swimming", R.string.booking_provider_sats_pool,
                        "City, Göteborg", formatter.getTimeOfDay(7, 0),
                        formatter.getTimeOfDay(19, 0)
                    ),
                    StudioInfo(
                        "Klättercentret", "onboarding/climbing", R.string.booking_provider_sats_climb,
                        "Annelund, Malmö", formatter.getTimeOfDay(9, 0),
                        formatter.getTimeOfDay(22, 0)
                    )
                )
            }
        }

        /**
         * `photo` is the image path handed to `ImageLoader`, and `category` is a string resource
         * id, not text.
         */
        data class StudioInfo(
            val title: String, val photo: String, val category: Int,
            val vicinity: String, val startTime: Date, val endTime: Date
        )
    }
}
