/*
 * Trial offer screen for tier 2. It shows featured studios, a list of selling points, and a
 * description with the trial's flex price and a link to a strike system document. onCreate looks
 * up the tier-2 subscription method to format the price and then fills the views. The start button
 * opens checkout in mode 5 with request code 14, unless debug mode is on, in which case a dialog
 * is shown instead. Any OK result returned to this screen finishes it with OK as well.
 */
package com.lorrora.bruce.app

import app.base.AppActivity
import app.booking.sync.BookingDataStore
import app.format.CurrencyFormatter
import app.util.SpanTextBuilder
import app.util.UiUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import carousel.AlertDialogBuilder
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BruceCheckBox
import com.lorrora.bruce.widget.FeaturedStudiosView

class TrialActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131624031)

        actionBarView?.setBarContent(getString(2131954294), 2131231080, 0)

        UiUtils.applyBottomPadding(findViewById<View>(R.id.scrollView)!!)

        val trialMethod = BookingDataStore.getInstance(this).getSubscriptionMethodByTier(2)
        // Stays null when there is no tier-2 method or it has no flex price, and is still passed
        // to the formatted description.
        var price: String? = null
        if (trialMethod != null) {
            val si = trialMethod.subscriptionInfo
            val flexPrice = si?.flexPrice
            if (flexPrice != null) {
                // The flex price is converted to a Double for the formatter and paired with the
                // currency from the same subscription info.
                val strike = flexPrice.toDouble()
                val currency = trialMethod.subscriptionInfo?.currency
                price = CurrencyFormatter.formatCurrency(strike, currency)
            }
        }

        val studios = findViewById<FeaturedStudiosView>(R.id.studios)!!
        studios.tierId = 2

        val tierLabel = UiUtils.getOptionLabel(this, 2)

        val intro = findViewById<BruceCheckBox>(R.id.pointIntro)!!
        // The format arguments are the tier label, the fixed text "14" and a plural string
        // resolved for the quantity 1.
        intro.text = getString(2131954297, tierLabel, "14", getPluralStringArgs(2131820565, 1, 1))

        findViewById<BruceCheckBox>(R.id.pointNoFees)!!.setText(2131954298)
        findViewById<BruceCheckBox>(R.id.pointSecondAfter)!!.setText(getString(2131954299, UiUtils.getOptionLabel(this, 2)))

        findViewById<View>(R.id.moreButton)!!.setOnClickListener(this)
        findViewById<View>(R.id.startTrialButton)!!.setOnClickListener(this)

        // Captured so the link callback opens the document from this activity.
        val activity = this
        val strikeSystemLink = findViewById<TextView>(R.id.descriptionView)!!

        // Builds the description text: a formatted sentence with the tier label and price,
        // followed by a tappable link.
        SpanTextBuilder(strikeSystemLink)
                .appendFormatted(2131954293, tierLabel, price)
                .appendLink(2131951964) { openStrikeSystemDocument(activity) }
                .apply()
    }

    private fun openStrikeSystemDocument(activity: TrialActivity) {
        val intent = Intent(activity, DocumentActivity::class.java)
        intent.putExtra("type", "document_text_strike_system_general")
        activity.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code; of the screens launched here,
        // only checkout is started for a result.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.startTrialButton -> {
                // In debug mode the dialog replaces checkout entirely.
                if (BruceApplication.DEBUG_MODE) {
                    AlertDialogBuilder.show(this)
                } else {
                    val intent = Intent(this, CheckoutActivity::class.java)
                    intent.putExtra("mode", 5)
                    intent.putExtra("tier_id", 2)
                    startActivityForResult(intent, 14)
                }
            }

            R.id.moreButton -> {
                startActivity(Intent(this, FaqActivity::class.java))
            }

            else -> {
                super.onClick(v)
            }
        }
    }
}
