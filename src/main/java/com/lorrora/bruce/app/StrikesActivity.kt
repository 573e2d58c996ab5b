/*
 * Shows the user's strike status: the strike count, any active block with a paid unblock option,
 * and links to documents about the strike system. CityPresenter is created in createPresenter and
 * passes the user and city to showUserCity, which fills every text view and stores the block on
 * the unblock button's tag. onClick routes the buttons, and unblocking goes through a confirm
 * dialog to CheckoutActivity for a result. A RESULT_OK for REQUEST_UNBLOCK makes presenter.load()
 * fetch fresh data, which comes back through showUserCity.
 */
package com.lorrora.bruce.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Block
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.api.model.User
import app.base.PresenterActivity
import app.format.CurrencyFormatter
import app.format.DateFormatter
import app.presenter.CityPresenter
import app.util.DateUtils
import app.util.SpanTextBuilder
import app.util.UiUtils
import app.view.ProfileLocationView
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.StrikeCountView
import com.lorrora.bruce.widget.Ticker
import carousel.AlertDialogBuilder

/**
 * Request code that lets onActivityResult recognise the checkout started for unblocking.
 */
private const val REQUEST_UNBLOCK = 14

class StrikesActivity : PresenterActivity<CityPresenter>(), ProfileLocationView {

    private lateinit var content: View
    private lateinit var loadingView: Ticker
    private lateinit var strikeCountView: StrikeCountView
    private lateinit var txtStrikeCount: BetterTextView
    private lateinit var txtTitle: BetterTextView
    private lateinit var txtInfo: BetterTextView
    private lateinit var btnUnblock: BetterTextView

    private lateinit var presenter: CityPresenter

    /**
     * A null user counts as zero strikes and no block, so only the no-block branch runs.
     */
    override fun showUserCity(user: User?, city: City) {
        val strikeCount = user?.strikeCount ?: 0
        strikeCountView.setStrikeCount(strikeCount)

        val block = user?.block
        if (user != null && block != null) {
            // The shown date is the day after the block's end date, both taken in the user's time
            // zone, so an end on day N reads as day N+1.
            val startDate = DateFormatter.formatDateLong(DateUtils.addDays(block.getEndDate(user.timeZone), 1), user.timeZone)
            txtStrikeCount.setTextResColor(R.color.red_770000)
            txtStrikeCount.setFormattedText(R.string.block_ends, startDate)
            txtTitle.visibility = View.GONE

            // onClick reads this tag to know which block to pay for.
            btnUnblock.setTag(block)
            btnUnblock.visibility = View.VISIBLE
            btnUnblock.setFormattedText(R.string.pay_x_to_unblock, CurrencyFormatter.formatCurrency(block.price, user.currency))
        }

        // block == null covers a null user, because a non-null block implies a non-null user, so
        // exactly one of the two branches runs.
        if (block == null) {
            txtTitle.visibility = View.VISIBLE
            btnUnblock.visibility = View.GONE
            txtStrikeCount.setTextResColor(R.color.black_222222)

            if (strikeCount == 0) {
                val daysWithoutStrikes = user?.daysWithoutStrikes ?: 0
                val titleMessage: Int
                // Worked example: 0 or fewer days gives proud_of_you, 1–7 gives the week tip, 8–14
                // the two-week tip, and 15 or more the long-time tip; 10 days picks
                // two_weeks_without_strikes_tip.
                when {
                    daysWithoutStrikes <= 0 -> titleMessage = R.string.proud_of_you_tip
                    daysWithoutStrikes <= 7 -> titleMessage = R.string.week_without_strikes_tip
                    daysWithoutStrikes <= 14 -> titleMessage = R.string.two_weeks_without_strikes_tip
                    else -> titleMessage = R.string.long_time_without_strikes_tip
                }
                txtStrikeCount.setFormattedText(R.string.x_days_without_strikes_tip,
                        pluralString(R.plurals.x_days, daysWithoutStrikes), getString(titleMessage))
            } else {
                // The user is non-null here, because a null user gives strikeCount 0; the fallback
                // 0 only covers a missing count.
                val daysWithoutStrikesHorizon = user?.daysUntilLastStrikeForgiven ?: 0
                txtStrikeCount.setFormattedText(R.string.strikes_forgiven_tip,
                        pluralString(R.plurals.x_days, daysWithoutStrikesHorizon))
            }
        }

        // These city-based texts are filled in whether or not a block exists; txtTitle is updated
        // even when it is hidden.
        val blockPrice = CurrencyFormatter.formatCurrency(city.blockUnblockPrice, city.currency)
        val blockDuration = city.blockDuration
        // blockDuration serves both as the plural quantity and as the number formatted into the
        // string.
        val blockDurationDays = formattedPluralString(R.plurals.x_days, blockDuration, blockDuration)
        txtTitle.setFormattedText(R.string.strikes_block_tip, blockDurationDays)

        // Builds the info text with a clickable "read more" that opens the general strike-system
        // document.
        SpanTextBuilder(txtInfo)
                .append(getString(R.string.strike_system_block, blockDurationDays, blockPrice))
                .appendSpace()
                .appendClickable(getString(R.string.read_more)) {
                    val intent = Intent(this, DocumentActivity::class.java)
                    intent.putExtra("type", "document_text_strike_system_general")
                    startActivity(intent)
                }
                .apply()
    }

    /**
     * Shows only a generic error dialog; no loading state is changed here.
     */
    override fun hideProgress() {
        AlertDialogBuilder.showGenericError(this)
    }

    override fun setActive(isActive: Boolean) {
        if (isActive) {
            loadingView.startDelayed()
            content.setVisibility(View.INVISIBLE)
        } else {
            loadingView.stop()
            content.setVisibility(View.VISIBLE)
        }
    }

    override fun createPresenter(): CityPresenter {
        presenter = CityPresenter(this, gateway(), userManager())
        return presenter
    }

    /**
     * Only a successful unblock checkout reloads the data; a cancelled one is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_UNBLOCK -> if (resultCode == RESULT_OK) {
                presenter.load()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.unblockButton -> AlertDialogBuilder(this)
                    .setTitle(R.string.unblock)
                    .setMessage(R.string.unblock_tip)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        val block = v.getTag() as Block
                        // The block comes from the button's tag, which showUserCity sets before
                        // making the button visible. The amount is the block's price, while the
                        // currency comes from userManager.
                        val checkoutIntent = Intent(this, CheckoutActivity::class.java)
                        checkoutIntent.putExtra("mode", 4)
                        checkoutIntent.putExtra("block_id", block.id)
                        checkoutIntent.putExtra("amount", block.price)
                        checkoutIntent.putExtra("currency", userManager().getCurrency())
                        startActivityForResult(checkoutIntent, REQUEST_UNBLOCK)
                    }
                    .show()
            // Opens the list of individual strikes and blocks.
            R.id.strikesListButton -> openActivity(StrikeFeedActivity::class.java)
            R.id.strikeLateCheckInButton -> {
                // DocumentActivity picks which text to show from the "type" extra, as the three
                // document buttons here and the read-more link do.
                val lateCheckInIntent = Intent(this, DocumentActivity::class.java)
                lateCheckInIntent.putExtra("type", "document_text_strike_system_late_check_in")
                startActivity(lateCheckInIntent)
            }
            R.id.strikeLateCancelButton -> {
                val lateCancelIntent = Intent(this, DocumentActivity::class.java)
                lateCancelIntent.putExtra("type", "document_text_strike_system_late_cancel")
                startActivity(lateCancelIntent)
            }
            R.id.strikeNoShowButton -> {
                val noShowIntent = Intent(this, DocumentActivity::class.java)
                noShowIntent.putExtra("type", "document_text_strike_system_no_show")
                startActivity(noShowIntent)
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strikes)
        actionBarView?.setBarContent(getString(R.string.strike_system), R.drawable.toast_black, 0)

        content = findViewById<View>(R.id.contentView)!!
        loadingView = findViewById<View>(R.id.loadingView) as Ticker
        // Padding goes on the whole content view, not on a list.
        UiUtils.applyBottomPadding(content)

        btnUnblock = findViewById<View>(R.id.unblockButton) as BetterTextView
        // The activity handles all five buttons in onClick; the unblock button stays hidden until
        // showUserCity finds a block.
        btnUnblock.setOnClickListener(this)
        findViewById<View>(R.id.strikeLateCheckInButton)!!.setOnClickListener(this)
        findViewById<View>(R.id.strikeLateCancelButton)!!.setOnClickListener(this)
        findViewById<View>(R.id.strikeNoShowButton)!!.setOnClickListener(this)
        findViewById<View>(R.id.strikesListButton)!!.setOnClickListener(this)
        txtTitle = findViewById<View>(R.id.titleText) as BetterTextView
        txtInfo = findViewById<View>(R.id.infoText) as BetterTextView
        txtStrikeCount = findViewById<View>(R.id.strikeCountText) as BetterTextView
        strikeCountView = findViewById<View>(R.id.strikeCountView) as StrikeCountView
    }
}
