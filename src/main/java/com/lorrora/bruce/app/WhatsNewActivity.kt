/*
 * Slide screen that always shows the same six pages, whatever the launch extras hold. After the
 * base class builds the pager, it resets the stored what's-new version code.
 */
package com.lorrora.bruce.app

import android.os.Bundle
import com.lorrora.bruce.app.SlideActivity.SlideActivityCompanion.Slide
import app.booking.sync.AppPrefs

class WhatsNewActivity : SlideActivity() {
    override val backgroundColorRes: Int
        get() = 2131100451

    override fun getSlides(extras: Bundle): List<Slide> {
        return SLIDES
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate has built the pager and indicator.
        AppPrefs.resetWhatsNewVersionCode(this)
    }

    companion object {
        /**
         * In each entry the first argument is the image id and the third and fourth are the title
         * and description ids; the second argument is 0 in every entry.
         */
        private val SLIDES = arrayListOf(
                Slide(2131231519, 0, 2131954342, 2131954341),
                Slide(2131231520, 0, 2131954346, 2131954345),
                Slide(2131231521, 0, 2131954350, 2131954349),
                Slide(2131231522, 0, 2131954344, 2131954343),
                Slide(2131231523, 0, 2131954340, 2131954339),
                Slide(2131231524, 0, 2131954348, 2131954347)
        )
    }
}
