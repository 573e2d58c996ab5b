/*
 * Runs a paged onboarding flow in which each pager page has a matching animation view stacked in a
 * shared frame outside the pager. Pager scroll callbacks drive each animation's progress, and page
 * selection swaps the icon label with a fade and a scale twitch. A splash view fades out at start;
 * as it begins, the first animation plays and page 0 is selected by hand. On the last page the
 * continue button fades the splash back in, logs completion and finishes. If the ob_v2 flag is
 * false, onCreate only forces night mode and returns, leaving every lateinit unset.
 */
package com.lorrora.bruce.app

import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView

import com.lorrora.bruce.app.OnboardingActivity.Companion.Slide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager

import app.country.EventParams
import app.pager.ListPagerAdapter
import app.base.AppActivity
import app.booking.sync.AppPrefs
import app.util.UiUtils

import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Deeplink
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView
import com.lorrora.bruce.widget.SplashView
import com.lorrora.bruce.widget.pager.CustomViewPager

import java.util.Calendar
import java.util.Date

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class OnboardingActivity : AppActivity(), ViewPager.OnPageChangeListener {
    companion object {
        private const val EXTRA_FROM_USER = "from_user"

        /**
         * Resources for one page: icon, title, description, an optional deeplink that shows the
         * link button, and the animation view drawn behind the pager.
         */
        class Slide(
                @DrawableRes
                val iconRes : Int,
                @StringRes
                val titleRes : Int,
                @StringRes
                val descriptionRes : Int,
                val deeplink : Deeplink?,
                val animation : OnboardingAnimationView
        )

        /**
         * Base for the per-page animations. The activity writes progress on every scroll: 1 for
         * the settled page and 0 for its neighbours.
         */
        abstract class OnboardingAnimationView(ctx : Context, attrs : AttributeSet?) : FrameLayout(ctx, attrs) {
            abstract fun play()
            abstract fun stop()
            abstract fun reset()

            abstract var progress : Float

            companion object {
                /**
                 * One Calendar shared by every caller, so each getTimeOfDay call overwrites the
                 * fields set by the previous one.
                 */
                private val CALENDAR = Calendar.getInstance()

                /**
                 * Keeps the date, seconds and milliseconds from when the Calendar was created, and
                 * replaces only hour and minute; each call returns a new Date from Calendar.time.
                 */
                fun getTimeOfDay(hour : Int, minute : Int) : Date {
                    CALENDAR[Calendar.HOUR_OF_DAY] = hour
                    CALENDAR[Calendar.MINUTE] = minute
                    return CALENDAR.time
                }
            }
        }
    }

    private lateinit var viewPager : CustomViewPager
    private lateinit var txtIcon : BetterTextView
    private lateinit var btnContinue : BetterTextView
    private lateinit var splashView : SplashView

    /**
     * Icon fade and scale set for the current page, kept so a later page change can cancel it
     * before starting its own.
     */
    private var currentAnimator : Animator? = null

    private lateinit var slides : List<Slide>

    /**
     * Read from the intent and true when the extra is absent; it decides whether back can close
     * the screen and whether the seen flag is stored.
     */
    private var fromUser = true

    //<editor-fold desc="Lifecycle">
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips setContentView and every lateinit, which is why finish checks
        // slides before touching it.
        if (!resources.getBoolean(R.bool.ob_v2)) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            return
        }

        fromUser = intentExtras.getBoolean(EXTRA_FROM_USER, true)

        enableLayoutFullscreen()
        setStatusBarColor2(Color.TRANSPARENT)
        setContentView(R.layout.activity_onboarding)
        UiUtils.applyBottomPadding(findViewById<View>(R.id.container)!!)

        txtIcon = findViewById<BetterTextView>(R.id.txt_slide_icon)!!

        val container = findViewById<FrameLayout>(R.id.frame)!!

        // The time slide's animation is added first, so it sits lowest in the frame's draw order;
        // the loop below adds the rest in list order.
        val slideTime = Slide(R.drawable.ic_hour, R.string.ob_time_title, R.string.ob_time_desc, null,
                layoutInflater.inflate(R.layout.view_onboarding_animation_time, container, false) as OnboardingAnimationView)
        container.addView(slideTime.animation)
        val slideDst = Slide(R.drawable.ic_drop, R.string.ob_dst_title, R.string.ob_dst_desc, null,
                layoutInflater.inflate(R.layout.view_onboarding_animation_dst, container, false) as OnboardingAnimationView)
        val slideMine = Slide(R.drawable.ic_drop, R.string.ob_mine_title, R.string.ob_mine_desc, null,
                layoutInflater.inflate(R.layout.view_onboarding_animation_mine, container, false) as OnboardingAnimationView)
        val slideGuide = Slide(R.drawable.ic_drop, R.string.ob_guide_title, R.string.ob_guide_desc, null,
                layoutInflater.inflate(R.layout.view_onboarding_animation_guide, container, false) as OnboardingAnimationView)
        val slideDisclaimer = Slide(R.drawable.ic_about, R.string.ob_disclaimer_title, R.string.ob_disclaimer_desc,
                Deeplink("strikes"), layoutInflater.inflate(R.layout.view_onboarding_animation_disclaimer, container, false) as OnboardingAnimationView)
        // List order is page order: the time slide is fourth, and the disclaimer is last and the
        // only slide with a deeplink.
        slides = listOf(slideDst, slideMine, slideGuide, slideTime, slideDisclaimer)

        for (slide in slides) {
            if (slide != slideTime) { // Add all except the time slide, which was added earlier on
                container.addView(slide.animation)
            }
        }

        viewPager = findViewById<CustomViewPager>(R.id.pager_container)!!
        viewPager.setAdapter(SlideAdapter(this, slides, this))
        viewPager.addOnPageChangeListener(this)
        viewPager.setScrollFactors(1.25f, 1.8f)

        val pagerIndicator = findViewById<ScrollingPagerIndicator>(R.id.dots_indicator)!!
        pagerIndicator.attachToPager(viewPager)

        btnContinue = findViewById<BetterTextView>(R.id.btn_next)!!
        btnContinue.setOnClickListener(this)

        splashView = findViewById<SplashView>(R.id.spv_splash)!!

        // After a 750 ms delay the splash fades out. ViewPager does not report its initial page
        // through onPageSelected, so the start callback calls it for page 0 to set the icon and
        // button text.
        splashView.animate().alpha(0f).setStartDelay(750).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation : Animator) {
                val firstSlide = slides.first()
                firstSlide.animation.play()
                this@OnboardingActivity.onPageSelected(0)
            }

            override fun onAnimationEnd(animation : Animator) {
                // Hidden rather than removed, because the last page fades the same splash back in.
                splashView.visibility = View.INVISIBLE
            }
        }).start()
    }

    /**
     * Back is always consumed, and only closes the screen when fromUser is true.
     */
    override fun handleBackPressed() = true.also { if (fromUser) finish() }

    override fun finish() {
        // Guards the early-return path in onCreate, where slides was never assigned.
        if (::slides.isInitialized) {
            for (slide in slides) {
                slide.animation.stop()
            }
        }
        if (fromUser) {
            AppPrefs.setSeenOnboarding(this)
        }
        super.finish()
        overridePendingTransition(R.anim.null_anim, R.anim.npa_activity_exit)
    }
    //</editor-fold>

    override fun onClick(v : View) {
        when (v.id) {
            R.id.btn_next -> {
                val currentPosition = viewPager.currentItem
                // On the last page, the splash covers the screen first; the completion event and
                // finish only run once the fade-in ends.
                if (currentPosition == slides.size - 1) {
                    splashView.alpha = 0f
                    splashView.visibility = View.VISIBLE
                    splashView.animate()
                            .alpha(1f)
                            .setStartDelay(50)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation : Animator) {
                                    dataStore.logEvent(EventParams(EventParams.EventType.TUTORIAL_COMPLETED))
                                    this@OnboardingActivity.finish()
                                }
                            }).start()
                } else {
                    viewPager.goToNextPage()
                }
            }
            R.id.btn_link -> {
                // Any missing piece (slide, deeplink or resolvable intent) makes the tap do
                // nothing.
                val slide = slides.getOrNull(viewPager.currentItem) ?: return
                val link = slide.deeplink ?: return
                val intent = link.getIntent(this) ?: return
                startActivity(intent)
            }
            else -> super.onClick(v)
        }
    }

    /**
     * The half-way point picks which page counts as incoming. Example: pos 1, posOff 0.3 gives
     * slide 1 progress 0.7 and slide 2 progress 0.3; at posOff 0.8, slide 2 gets 0.8 and slide 1
     * gets 0.2. Both meet at 0.5, so progress stays continuous.
     */
    override fun onPageScrolled(pos : Int, posOff : Float, posOffPix : Int) {
        val incomingPosition = if (posOff < 0.5) pos else (pos + 1)
        val incomingProgress = if (posOff < 0.5) posOff else 1f - posOff
        val outgoingPosition = if (posOff < 0.5) (pos + 1) else pos
        val outgoingProgress = if (posOff < 0.5) 1f - posOff else posOff

        setSlideProgress(incomingPosition, incomingProgress)
        setSlideProgress(outgoingPosition, outgoingProgress)

        // Once a page has settled, reset the slides after it and clear the ones before it
        if (incomingProgress == 0f) {
            for ((i, slide) in slides.withIndex()) {
                // The incoming slide already received progress 1 from setSlideProgress above.
                if (i == incomingPosition) continue
                if (i > incomingPosition) {
                    slide.animation.reset()
                } else {
                    slide.animation.progress = 0f
                }
            }
        }
    }

    override fun onPageSelected(position : Int) {
        val slide = slides.getOrNull(position) ?: return
        // The tag holds the last icon shown, so consecutive pages with the same icon (the three
        // ic_drop slides) skip the label swap and animation.
        if (txtIcon.tag != slide.iconRes) {
            txtIcon.alpha = 0f
            // Cancelling the previous set stops its fade from overriding the alpha just reset to
            // 0.
            currentAnimator?.cancel()
            // The label follows the icon, not the slide, so every ic_drop slide shows the guide
            // label.
            val textRes = when (slide.iconRes) {
                R.drawable.ic_about -> R.string.ob_disclaimer_label
                R.drawable.ic_hour -> R.string.ob_time_label
                R.drawable.ic_drop -> R.string.ob_guide_label
                else -> R.string.empty_string
            }
            txtIcon.setText(textRes)
            txtIcon.setCompoundDrawablesWithIntrinsicBounds(0, slide.iconRes, 0, 0)
            val fadeIn = ObjectAnimator.ofFloat(txtIcon, View.ALPHA, 0f, 1f).setDuration(500)
            val twitch = ObjectAnimator.ofPropertyValuesHolder(txtIcon,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
            ).setDuration(300)
            twitch.interpolator = AccelerateDecelerateInterpolator()
            AnimatorSet().apply {
                // Fade in over 500 ms, then scale 1 to 1.2 and back over 300 ms, 800 ms in total.
                playSequentially(fadeIn, twitch)
                start()
            }.also { currentAnimator = it }
            txtIcon.tag = slide.iconRes
        }

        btnContinue.setText(
                if (position == slides.size - 1) {
                    R.string.ob_end
                } else {
                    R.string.ob_next
                }
        )
    }

    /**
     * Inverts the scroll-side progress, so a fully settled page gets 1. A position past the last
     * page, such as pos + 1 on the final page, is ignored.
     */
    private fun setSlideProgress(position : Int, progress : Float) {
        val slide = slides.getOrNull(position) ?: return
        slide.animation.progress = (1f - progress)
    }

    override fun onPageScrollStateChanged(state : Int) {}

    /**
     * Pages carry only text and the link button; the link button's taps go to the activity's
     * onClick, which looks up the deeplink of the current page.
     */
    private class SlideAdapter(ctx : Context, slides : List<Slide>,
                               private val clickListener : View.OnClickListener)
        : ListPagerAdapter<Slide>(ctx) {

        init {
            setItems(slides)
        }

        override fun createItemView(position : Int, convertView : View?): View {
            // Reuses convertView when the base adapter passes one in, and inflates a fresh page
            // otherwise.
            val layout = convertView ?: inflate(R.layout.view_onboarding)

            getItem(position)?.let { item ->
                layout.findViewById<BetterTextView>(R.id.txt_slide_title)!!.setText(item.titleRes)
                layout.findViewById<MarkdownTextView>(R.id.txt_slide_desc)!!.applyMarkdown(layout.context.getString(item.descriptionRes), false, -1)
                layout.findViewById<BetterTextView>(R.id.btn_link)!!.run {
                    setOnClickListener(clickListener)
                    // The link button only appears for a slide that has a deeplink.
                    visibility = if (item.deeplink != null) View.VISIBLE else View.GONE
                }
            }

            return layout
        }

    }
}
