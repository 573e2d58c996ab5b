/*
 * Shows one sample class card whose cancel-booking button cross-fades into a booking-cancelled
 * button. Setting `progress` drives the whole effect. It fades the view in and zooms the
 * background, runs `play` on reaching 1, and runs `stop` on reaching 0. The `cancelled` flag keeps
 * `play` from repeating until `stop` clears it.
 */
package com.lorrora.bruce.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.booking.sync.UserSession
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView
import com.lorrora.bruce.widget.BetterTextView

class StrikesAnimationView(context: Context, attrs: AttributeSet?) :
    OnboardingAnimationView(context, attrs) {
    private lateinit var btnCancelBooking: View
    private lateinit var btnBookingCancelled: View
    private lateinit var imgBackground: ImageView

    // true once play() has run, until stop() resets it, so play() runs once per cycle
    private var cancelled = false

    /**
     * Every view used by the `progress` setter is bound here, so setting `progress` before
     * inflation finishes throws `UninitializedPropertyAccessException`.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        alpha = 0f
        imgBackground = findViewById(R.id.image)!!
        btnCancelBooking = findViewById(R.id.cancel_booking_button)!!
        btnBookingCancelled = findViewById(R.id.booking_cancelled_button)!!
        btnBookingCancelled.alpha = 0f
        val info = classForCountry(
            UserSession.getInstance(context).countryCode
        )
        ImageLoader.loadImage(imgBackground, info.photo, true)
        findViewById<BetterTextView>(R.id.title)!!.text = info.title
        // Builds a subtitle like "studio | vicinity", with a three-per-em space (U+2004) on each
        // side of the bar.
        findViewById<BetterTextView>(R.id.subtitle)!!.text = String.format(
            "%s%s%s",
            info.studio,
            "\u2004|\u2004",
            info.vicinity
        )
    }

    override var progress: Float = Float.NaN
        set(value) {
            // Returns early on an unchanged value, so repeating 0 or 1 does not call `stop` or
            // `play` again.
            if (field == value) return
            field = value
            setAlpha(value)

            // zoom effect on background image
            val scale = progress * 0.1f + 1f
            imgBackground.scaleX = scale
            imgBackground.scaleY = scale

            // Only the exact values 1 and 0 trigger a transition. For example, going 1 → 0.9 → 1
            // does not replay, because `stop` only runs at 0.
            if (value == 1f) {
                if (!cancelled) play()
            } else if (value == 0f) stop()
        }

    override fun reset() {
        // Goes through the setter, so `stop` runs unless `progress` is already 0, in which case
        // the early return skips it.
        progress = 0f
    }

    override fun play() {
        cancelled = true

        // animate buttons simultaneously
        btnCancelBooking
            .animate()
            .alpha(0f)
            .setDuration(450L)
            .start()
        // Uses the same 450 ms duration as the fade-out above, so the two buttons cross-fade.
        btnBookingCancelled
            .animate()
            .alpha(1f)
            .setDuration(450L)
            .start()
    }

    override fun stop() {
        // Each running animation is cancelled before its alpha is set, so it cannot overwrite the
        // restored value.
        btnCancelBooking.animate().cancel()
        btnCancelBooking.alpha = 1f
        btnBookingCancelled.animate().cancel()
        btnBookingCancelled.alpha = 0f
        cancelled = false
    }

    companion object {
        /**
         * Null or unknown codes fall to `else`. Only `title`, `photo`, `studio` and `vicinity` are
         * read in this file.
         */
        fun classForCountry(country: String?): ClassesAnimationView.Companion.ClassInfo {
            val formatter = OnboardingAnimationView
            return when (country) {
                "no" -> ClassesAnimationView.Companion.ClassInfo(
                    "IR HIT BOX", "onboarding/crossfit", "Mash Studios",
                    "Oslo", formatter.getTimeOfDay(12, 20), 60, 2
                )
                "dk" -> ClassesAnimationView.Companion.ClassInfo(
                    "Hot Vinyasa", "onboarding/yoga", "Dottir Hot Yoga",
                    "København", formatter.getTimeOfDay(12, 20), 60, 2
                )
                else -> ClassesAnimationView.Companion.ClassInfo(
                    "CrossFit Intro", "onboarding/crossfit", "EF CrossFit",
                    "Stockholm", formatter.getTimeOfDay(12, 20), 60, 2
                )
            }
        }
    }
}
