/*
 * Base screen that shows a swipeable series of pages from a subclass, each with an image, a title
 * and a description, plus a page indicator and a close button. onCreate paints the window with the
 * subclass's background colour and sets up the layout. It then asks getSlides for the pages, using
 * the launch extras, and hands them to a pager adapter that fills each page view from a Slide's
 * resource ids. Subclasses must supply both backgroundColorRes and getSlides, since onCreate reads
 * both.
 */
package com.lorrora.bruce.app

import com.lorrora.bruce.app.SlideActivity.SlideActivityCompanion.Slide

import app.base.AppActivity
import app.pager.ListPagerAdapter
import app.util.UiUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.pager.CirclePageIndicator

abstract class SlideActivity : AppActivity() {

    /**
     * Colour resource id used as the window background; it is read once in onCreate, before the
     * layout is set.
     */
    abstract val backgroundColorRes: Int

    /**
     * Called once from onCreate with the launch extras; the list it returns sets the page count
     * and decides whether the indicator shows.
     */
    abstract fun getSlides(extras: Bundle): List<Slide>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(backgroundColorRes)

        applyLightNavigationBar()
        setStatusBarColor2(0)

        setContentView(2131624021)
        UiUtils.applyBottomPadding(findViewById<View>(R.id.buttonBar)!!)

        val extras = getExtras()
        val slides = getSlides(extras)

        val pager = findViewById<ViewPager>(R.id.pager)!!
        pager.adapter = SlidePagerAdapter(this, slides)

        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)!!
        indicator.setPageColor(ContextCompat.getColor(this, 2131100452))
        indicator.setFillColor(ContextCompat.getColor(this, 2131100453))

        // The indicator is bound only when there are at least two pages; for example, two slides
        // bind it, while one slide or none hides it with GONE.
        if (slides.size > 1) {
            indicator.setViewPager(pager)
        } else {
            indicator.visibility = View.GONE
        }

        // The activity itself is the listener, and onClick below routes taps by view id.
        findViewById<View>(R.id.closeButton)!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.closeButton -> finish()

            else -> super.onClick(v)
        }
    }

    /**
     * Receives the full slide list once, at construction, and relies on ListPagerAdapter for
     * getItem and inflate.
     */
    private class SlidePagerAdapter(context: Context, slides: List<Slide>) : ListPagerAdapter<Slide>(context) {
        init {
            setItems(slides)
        }

        /**
         * Reuses contentView when one is given and otherwise inflates a new page; a null item
         * returns the view without filling it.
         */
        override fun createItemView(position: Int, contentView: View?): View {
            val view = contentView ?: inflate(2131624300)

            val item = getItem(position)
            if (item != null) {
                val imageView = view.findViewById<ImageView>(R.id.imageView)!!
                imageView.setImageResource(item.getImageRes())

                val titleView = view.findViewById<BetterTextView>(R.id.titleView)!!
                titleView.setText(item.getTitleRes())

                val descriptionView = view.findViewById<BetterTextView>(R.id.descriptionView)!!
                descriptionView.setText(item.getDescriptionRes())
            }
            return view
        }
    }

    companion object SlideActivityCompanion {
        /**
         * Holds the resource ids for one page; only image, title and description have getters, and
         * the pager adapter reads just those three.
         */
        class Slide(private val imageRes: Int, private val extraRes: Int, private val titleRes: Int, private val descriptionRes: Int) {
            fun getImageRes(): Int {
                return imageRes
            }

            fun getDescriptionRes(): Int {
                return descriptionRes
            }

            fun getTitleRes(): Int {
                return titleRes
            }
        }
    }
}
