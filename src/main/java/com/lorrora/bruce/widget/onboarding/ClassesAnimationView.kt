/*
 * Supplies a country-specific list of sample classes to AnimatedItemsView, which uses one item
 * layout per entry and calls bindItem to fill it. The list is chosen once, when the view is
 * constructed, from the session's country code. count comes from that same list, so positions and
 * data stay aligned. bindItem copies each ClassInfo field into its own child view, formatting the
 * start time and duration on the way.
 */
package com.lorrora.bruce.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.booking.sync.UserSession
import app.format.DateFormatter
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.OpeningIndicatorView
import com.lorrora.bruce.widget.TierBadge
import onboarding.view.AnimatedItemsView
import java.util.Date

/**
 * Only overrides count, layoutResId and bindItem from AnimatedItemsView.
 */
class ClassesAnimationView(
    context: Context,
    attributeSet: AttributeSet?
) :
    AnimatedItemsView(context, attributeSet) {

    /**
     * The data class and sample lists live in the companion so they can be read without an
     * instance.
     */
    companion object {

        /**
         * One sample class as shown in an item. duration is a plain number passed to the
         * class_duration string, and tierLevel goes unchanged to TierBadge.bindTierBasic. photo is
         * null in every entry below, and bindItem never reads it.
         */
        data class ClassInfo(
            val title: String,
            val photo: String?,
            val studio: String,
            val vicinity: String,
            val startTime: Date,
            val duration: Int,
            val tierLevel: Int
        )

        /**
         * Matching is exact, so only the lower-case strings "no" and "dk" select their lists;
         * null, any other value and upper-case variants fall through to the third list. Every
         * branch returns six classes with the same getTimeOfDay arguments, (12, 20) up to (20, 0),
         * and the same durations 60, 75, 60, 60, 75, 80, so only names, places and tier levels
         * differ by country.
         */
        fun getClassesForCountry(countryCode: String?): List<ClassInfo> {
            /**
             * The lists are rebuilt on every call, and each startTime comes from
             * OnboardingAnimationView.getTimeOfDay rather than from a fixed Date.
             */
            return when (countryCode) {
                "no" -> listOf(
                    ClassInfo(
                        "Abs & Ass",
                        photo = null,
                        studio = "Barry's",
                        vicinity = "Bergen",
                        startTime = OnboardingAnimationView.getTimeOfDay(12, 20),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Vinyasa Flow",
                        photo = null,
                        studio = "Bare Flyt",
                        vicinity = "Oslo",
                        startTime = OnboardingAnimationView.getTimeOfDay(13, 30),
                        duration = 75,
                        tierLevel = 1
                    ),
                    ClassInfo(
                        "The Rush",
                        photo = null,
                        studio = "Crew",
                        vicinity = "Oslo",
                        startTime = OnboardingAnimationView.getTimeOfDay(15, 0),
                        duration = 60,
                        tierLevel = 1
                    ),
                    ClassInfo(
                        "IR HIT Box",
                        photo = null,
                        studio = "Mash Studios",
                        vicinity = "Oslo",
                        startTime = OnboardingAnimationView.getTimeOfDay(16, 30),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Sauna",
                        photo = null,
                        studio = "Heit",
                        vicinity = "Bergen",
                        startTime = OnboardingAnimationView.getTimeOfDay(18, 30),
                        duration = 75,
                        tierLevel = 1
                    ),
                    ClassInfo(
                        "Hot Yoga",
                        photo = null,
                        studio = "Yogahuset Fana",
                        vicinity = "Bergen",
                        startTime = OnboardingAnimationView.getTimeOfDay(20, 0),
                        duration = 80,
                        tierLevel = 2
                    )
                )

                "dk" -> listOf(
                    ClassInfo(
                        "Chest, Back & Abs",
                        photo = null,
                        studio = "Barry's",
                        vicinity = "København",
                        startTime = OnboardingAnimationView.getTimeOfDay(12, 20),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Hot Vinyasa",
                        photo = null,
                        studio = "Dottir Hot Yoga",
                        vicinity = "København",
                        startTime = OnboardingAnimationView.getTimeOfDay(13, 30),
                        duration = 75,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Nordic Cardio",
                        photo = null,
                        studio = "Nordic Strong",
                        vicinity = "København",
                        startTime = OnboardingAnimationView.getTimeOfDay(15, 0),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Saunagus",
                        photo = null,
                        studio = "Plugin Heat Club",
                        vicinity = "København",
                        startTime = OnboardingAnimationView.getTimeOfDay(16, 30),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Boxing",
                        photo = null,
                        studio = "Heit",
                        vicinity = "SHC Borups Allé",
                        startTime = OnboardingAnimationView.getTimeOfDay(18, 30),
                        duration = 75,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Power Flow",
                        photo = null,
                        studio = "Rive Gauche",
                        vicinity = "København",
                        startTime = OnboardingAnimationView.getTimeOfDay(20, 0),
                        duration = 80,
                        tierLevel = 2
                    )
                )

                else -> listOf(
                    ClassInfo(
                        "CrossFit Intro",
                        photo = null,
                        studio = "EF CrossFit",
                        vicinity = "Stockholm",
                        startTime = OnboardingAnimationView.getTimeOfDay(12, 20),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Street Dance",
                        photo = null,
                        studio = "Dansakademin",
                        vicinity = "Malmö",
                        startTime = OnboardingAnimationView.getTimeOfDay(13, 30),
                        duration = 75,
                        tierLevel = 1
                    ),
                    ClassInfo(
                        "Spinning",
                        photo = null,
                        studio = "St Jörgen SC",
                        vicinity = "Göteborg",
                        startTime = OnboardingAnimationView.getTimeOfDay(15, 0),
                        duration = 60,
                        tierLevel = 1
                    ),
                    ClassInfo(
                        "Kickbox Fusion",
                        photo = null,
                        studio = "Brave Fitness",
                        vicinity = "Malmö",
                        startTime = OnboardingAnimationView.getTimeOfDay(16, 30),
                        duration = 60,
                        tierLevel = 2
                    ),
                    ClassInfo(
                        "Ignite Running",
                        photo = null,
                        studio = "Ignite Training Hub",
                        vicinity = "Stockholm",
                        startTime = OnboardingAnimationView.getTimeOfDay(18, 30),
                        duration = 75,
                        tierLevel = 3
                    ),
                    ClassInfo(
                        "Yin Yoga",
                        photo = null,
                        studio = "Upper House Yoga",
                        vicinity = "Göteborg",
                        startTime = OnboardingAnimationView.getTimeOfDay(20, 0),
                        duration = 80,
                        tierLevel = 2
                    )
                )
            }
        }

    }

    /**
     * Read once during construction, so later changes to the session's country code don't reach a
     * view that already exists.
     */
    private val classes = getClassesForCountry(UserSession.getInstance(context).countryCode)

    /**
     * Always 6 with the current lists. It is derived rather than hard-coded, so adding or removing
     * an entry keeps bindItem's index in range.
     */
    override var count = classes.size
    /**
     * Layout used for each item; it must contain every id looked up in bindItem.
     */
    override var layoutResId = R.layout.onboarding_classes_animation_item

    /**
     * position must be in 0 until count, otherwise classes[position] throws. Each lookup uses !!,
     * so an item layout missing any of these ids fails with a NullPointerException when the item
     * is bound.
     */
    override fun bindItem(view: View, position: Int) {
        val classInfo = classes[position]

        // Title and studio are copied straight from ClassInfo, with no formatting applied here.
        val titleView = view.findViewById<BetterTextView>(R.id.navItemMore)!!
        titleView.text = classInfo.title

        val academyView = view.findViewById<BetterTextView>(R.id.bottomSheetCategories)!!
        academyView.text = classInfo.studio

        val vicinityView = view.findViewById<BetterTextView>(R.id.axisLabel36)!!
        vicinityView.text = classInfo.vicinity

        val timeView = view.findViewById<BetterTextView>(R.id.navItemProfile)!!
        timeView.text = DateFormatter.formatTime(classInfo.startTime, null)

        val durationView = view.findViewById<BetterTextView>(R.id.eventDetailsStartTime)!!
        // The raw number fills the class_duration string resource, e.g. 75 for the second entry of
        // every list.
        durationView.setFormattedText(R.string.class_duration, classInfo.duration)

        val tierView = view.findViewById<TierBadge>(R.id.detailsShareBrand)!!
        // tierLevel is 1 to 3 in the lists above, and 3 is used only by the Ignite Running entry.
        tierView.bindTierBasic(classInfo.tierLevel, true)

        val openingView = view.findViewById<OpeningIndicatorView>(R.id.bottomTabWorkouts)!!
        // Called for every item, whatever its ClassInfo holds, because ClassInfo has no field for
        // it.
        openingView.showHidden()
    }

}
