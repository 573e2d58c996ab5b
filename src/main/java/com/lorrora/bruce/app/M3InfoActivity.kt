/*
 * Shows introductory text about M3 for the studio whose id arrives in the "studio_id" extra. It
 * closes when the id is missing or the studio can't be found, and when the got-it view is tapped.
 */
package com.lorrora.bruce.app

import android.os.Bundle
import android.text.util.Linkify
import android.view.View
import app.base.AppActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import app.util.UiUtils

/**
 * Activity for showing generic info about M3
 */
class M3InfoActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_m3_info)
        bruceActionBar?.setBarContent(getString(R.string.m3), R.drawable.bruce_logo, 0)
        val studioId = intentExtras.getString("studio_id")
        if (studioId == null) {
            finish()
            return
        }
        val studio = classStore.findStudio(studioId)
        if (studio == null) {
            finish()
            return
        }
        val container = findViewById<View>(R.id.container)
        UiUtils.applyBottomPadding(container)
        findViewById<BetterTextView>(R.id.intro_title)!!.setFormattedText(R.string.intro_title, studio.name)
        // The activity is the click listener; onClick finishes for got_it and passes every other
        // id to the base class.
        findViewById<BetterTextView>(R.id.got_it)!!.setOnClickListener(this)
        val txt1 = findViewById<BetterTextView>(R.id.intro_text_1)!!
        // Link detection is on only while this text is set, so web URLs in intro_text_1 become
        // links and it is then switched off again.
        txt1.autoLinkMask = Linkify.WEB_URLS
        txt1.setText(R.string.intro_text_1)
        txt1.autoLinkMask = 0.toChar().code
    }

    override fun onClick(v: View) {
        if (v.id == R.id.got_it) {
            finish()
        } else {
            super.onClick(v)
        }
    }
}
