/*
 * Shows the credit booking method and the current credit balance, with entries for purchase
 * history and credit packages. When it is started from membership cancellation, it also shows a
 * confirmation panel whose two buttons end the screen with RESULT_OK. The caller can tell the
 * buttons apart only by the continue_with_purchase extra. onCreate finishes before inflating
 * anything when the store has no credit booking method. onResume refreshes the balance on every
 * return, for example after coming back from a purchase screen.
 */
package com.lorrora.bruce.app

import app.adapters.BookingMethodItem
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.base.AppActivity
import carousel.AlertDialogBuilder
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.AccountOptionView
import com.lorrora.bruce.widget.BetterTextView
import com.google.android.material.card.MaterialCardView
import app.util.UiUtils

class BookingCreditsInfoActivity : AppActivity() {
    @SuppressLint("StringFormatMatches")
    private fun updateCreditsSubtitle() {
        val creditsOption: AccountOptionView = findViewById(R.id.booking_credits)!!
        creditsOption.setSubtitle(userSession.getBookingCredits().toString())
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.purchase_credits_history -> {
                // Both purchase entries check the same flag, and when it is set neither screen
                // opens.
                if (BruceApplication.e) {
                    AlertDialogBuilder.q(this)
                } else {
                    openActivity(BookingCreditsHistoryActivity::class.java)
                }
            }
            R.id.purchase_credits_package -> {
                if (BruceApplication.e) {
                    AlertDialogBuilder.q(this)
                } else {
                    openActivity(PurchaseBookingCreditsActivity::class.java)
                }
            }
            // Only this exit adds the extra, while dont_cancel returns RESULT_OK without data.
            R.id.credits_continue -> {
                val data = Intent()
                data.putExtra("continue_with_purchase", true)
                setResult(RESULT_OK, data)
                finish()
            }
            R.id.dont_cancel -> {
                setResult(RESULT_OK)
                finish()
            }
            else -> {
                super.onClick(view)
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bookingMethod = bookingStore.getCreditBookingMethod()
        // Finishing here skips setContentView, so none of the view lookups below run without a
        // booking method.
        if (bookingMethod == null) {
            finish()
            return
        }

        setContentView(R.layout.booking_credits_info)
        feedbackView.setup(getString(R.string.action_credit_info), R.drawable.feedback_info, 0)

        val rootView: View = findViewById(R.id.booking_credits_layout)!!
        UiUtils.applyBottomPadding(rootView)

        val headerLayout: View = findViewById(R.id.booking_method_credits)!!
        val titleText: BetterTextView = headerLayout.findViewById(R.id.title)!!
        val subtitleText: BetterTextView = headerLayout.findViewById(R.id.subtitle)!!
        val cardView: MaterialCardView = headerLayout.findViewById(R.id.card)!!

        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.bruce_credits_gold))
        cardView.setStrokeColor(ContextCompat.getColor(this, R.color.bruce_credits_stroke))
        titleText.setTextResColor(R.color.credits_info_text)
        titleText.setText(R.string.action_complete_class)
        subtitleText.setTextResColor(R.color.credits_info_text)
        subtitleText.setText(R.string.dont_show_credits_info)

        val topLayout: View = findViewById(R.id.booking_credits_layout)!!
        // The holder wraps the whole screen layout, so bind fills whichever of its views it finds
        // under that root.
        val bookingHolder = BookingMethodItem.BookingMethodHolder(topLayout)
        BookingMethodItem.bind(bookingMethod, bookingHolder, this)

        findViewById<View>(R.id.purchase_credits_history)!!.setOnClickListener(this)
        findViewById<View>(R.id.purchase_credits_package)!!.setOnClickListener(this)

        // A missing extra reads as false and keeps the plain info screen.
        val fromCancelMembership = intentExtras.getBoolean("from_cancel_membership")
        if (fromCancelMembership) {
            // In cancellation mode the feedback title is replaced with an empty string.
            feedbackView.setup("", R.drawable.feedback_info, 0)
            val cancelContainer = findViewById<View>(R.id.cancel_membership_container)!!
            cancelContainer.visibility = View.VISIBLE

            // Buying packages is hidden during cancellation, while the history entry stays
            // reachable.
            findViewById<View>(R.id.purchase_credits_package)!!.visibility = View.GONE

            val cancelMembership = findViewById<View>(R.id.cancel_membership_confirmation_layout)!!
            cancelMembership.visibility = View.VISIBLE

            cancelMembership.findViewById<View>(R.id.dont_cancel)!!.setOnClickListener(this)

            val dontCancelText = findViewById<BetterTextView>(R.id.dont_cancel)!!
            // The button label depends on whether a pause period is active, but both labels lead
            // to the same result.
            dontCancelText.setText(
                when {
                    userSession.isPausePeriodActive() -> R.string.action_continue_account_pause
                    else -> R.string.action_continue_membership
                }
            )

            cancelMembership.findViewById<View>(R.id.credits_continue)!!.setOnClickListener(this)

            // After the panel is laid out, the root's bottom padding grows by the panel's height
            // so the content can scroll clear of it. The listener removes itself on its first
            // call, so this happens once.
            cancelMembership.viewTreeObserver.addOnGlobalLayoutListener(
                PaddingOnLayoutListener(cancelMembership, rootView)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        updateCreditsSubtitle()
    }
}
