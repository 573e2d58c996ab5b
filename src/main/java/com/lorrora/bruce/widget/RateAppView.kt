/*
 * Shows a two-step rating prompt in a ViewSwitcher. The first page asks for a reaction, and either
 * answer switches to a second page with positive or negative text. On that page the positive
 * button opens this package's store listing or the Intercom messenger, while the negative or close
 * button hides the view. Every hide records the dismissal in AppPrefs.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.annotation.StringRes
import com.lorrora.bruce.R
import app.booking.sync.AppPrefs
import app.util.IntercomManager
import app.util.UiUtils

class RateAppView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs),
    View.OnClickListener {
    private lateinit var viewSwitcher: ViewSwitcher

    private var positiveFeedback = false
    /**
     * True until either first-page button is pressed; onClick reads it together with
     * positiveFeedback to choose the action.
     */
    private var initialPrompt = true

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewSwitcher = findViewById<ViewSwitcher>(R.id.view_switcher)!!

        findViewById<View>(R.id.btn_close)!!.setOnClickListener(this)
        bindPage(viewSwitcher.getCurrentView(), R.string.rate_app__title, R.string.rate_app__text, R.string.rate_app__button_negative)
    }

    private fun hide(animate: Boolean) {
        if (animate) {
            // Hide after a short delay
            postDelayed(Runnable { this.hide(false) }, 500)
        } else {
            setVisibility(GONE)
            AppPrefs.setHasDismissedRateApp(getContext())
        }
    }

    private fun showNextPage(positiveFeedback: Boolean) {
        initialPrompt = false
        this.positiveFeedback = positiveFeedback

        // Set text before transitioning
        val nextView: View = viewSwitcher.getNextView()
        bindPage(
            nextView,
            if (this.positiveFeedback) R.string.rate_app__title_positive else R.string.rate_app__title_negative,
            if (this.positiveFeedback) R.string.rate_app__text_positive else R.string.rate_app__text_negative,
            R.string.rate_app__button_positive
        )

        viewSwitcher.showNext()
    }

    private fun bindPage(view: View, @StringRes titleResId: Int, @StringRes positiveButtonResId: Int, @StringRes negativeButtonResId: Int) {
        val titleView = view.findViewById<View>(R.id.title) as BetterTextView
        val positiveButton = view.findViewById<View>(R.id.button_positive) as BetterTextView
        val negativeButton = view.findViewById<View>(R.id.button_negative) as BetterTextView

        titleView.setText(titleResId)
        positiveButton.setText(positiveButtonResId)
        negativeButton.setText(negativeButtonResId)

        // Listeners are set on each bind because each page has its own button views.
        positiveButton.setOnClickListener(this)
        negativeButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.button_negative -> {
                if (initialPrompt) {
                    showNextPage(false)
                } else {
                    hide(false)
                }
            }

            R.id.button_positive -> if (initialPrompt) {
                showNextPage(true)
            } else if (positiveFeedback) {
                UiUtils.openUrl(getContext(), "market://details?id=" + getContext().getPackageName())
                hide(true)
            } else {
                IntercomManager.showMessenger(getContext())
                hide(true)
            }

            R.id.btn_close -> hide(false)
            else -> {}
        }
    }

    companion object
}
