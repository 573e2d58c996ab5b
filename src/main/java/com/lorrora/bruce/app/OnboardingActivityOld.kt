/*
 * Older onboarding on top of SlideActivity that supplies a background colour and a slide list.
 * When the CHECK_IN_ONLY extra is true, only the beer slide is returned; otherwise the list holds
 * intro, charts and beer, in that order.
 */
package com.lorrora.bruce.app

import android.os.Bundle

import androidx.annotation.ColorRes

import com.lorrora.bruce.R
import com.lorrora.bruce.app.SlideActivity.SlideActivityCompanion.Slide

import java.util.ArrayList

class OnboardingActivityOld : SlideActivity() {

    @ColorRes override val backgroundColorRes = R.color.buff_body
    override fun getSlides(extras : Bundle) : List<Slide> {
        val ret = ArrayList<Slide>()
        if (!extras.getBoolean("CHECK_IN_ONLY")) {
            ret.add(Slide(R.drawable.ic_guide, 0, R.string.ob_intro_title, R.string.ob_intro_desc))
            ret.add(Slide(R.drawable.ic_charts, 0, R.string.ob_dt_title, R.string.ob_dt_desc))
        }
        ret.add(Slide(R.drawable.ic_beer, 0, R.string.ob_beer_title, R.string.ob_beer_desc))
        return ret
    }
}
