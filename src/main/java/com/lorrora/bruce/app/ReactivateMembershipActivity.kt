/*
 * Shows a membership reactivation screen: it lists the last payment, access and reactivation dates
 * plus any agreement discounts, asks for confirmation, and reports the outcome. onCreate binds the
 * views, and createPresenter builds the presenter and keeps it in presenter2. The presenter then
 * drives the screen through the PackageView callbacks. Confirming the dialog opened by the confirm
 * button is what reaches the presenter, through onConfirm.
 */
package com.lorrora.bruce.app

import app.country.EventParams
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.PresenterActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.MembershipInfo
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.InfoView
import com.lorrora.bruce.widget.Ticker
import app.dialog.InfoDialogFragment
import app.format.CurrencyFormatter
import app.format.DateFormatter
import app.fragment.dialog.MessageDialog
import app.presenter.ReactivateMembershipPresenter
import carousel.AlertDialogBuilder
import app.util.UiUtils
import app.view.PackageView
import java.util.Date

/**
 * PackageView lets the presenter push data and results into this screen, and MessageListener
 * routes the confirmation dialog's buttons back to onConfirm and onCancel.
 */
class ReactivateMembershipActivity : PresenterActivity<ReactivateMembershipPresenter?>(), PackageView, MessageDialog.MessageListener {
    /**
     * Only createPresenter assigns this, so onConfirm depends on the base class having created the
     * presenter first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter2: ReactivateMembershipPresenter
    private lateinit var contentView: View
    private lateinit var loadingView: Ticker
    private lateinit var infoText: BetterTextView
    private lateinit var lastPaymentInfo: InfoView
    private lateinit var lastAccessInfo: InfoView
    private lateinit var lastReactivationInfo: InfoView
    /**
     * While active, the content is made INVISIBLE rather than GONE, so it keeps its layout space
     * behind the delayed ticker; inactive reverses both.
     */
    override fun setActive(active: Boolean) {
        if (active) {
            loadingView.startDelayed()
            contentView.visibility = View.INVISIBLE
        } else {
            loadingView.stop()
            contentView.visibility = View.VISIBLE
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reactivate_membership)
        actionBarView?.setBarContent(getString(R.string.membership_reactivate_toast), R.drawable.vd_close, 0)
        contentView = findViewById<View>(R.id.membership_content)!!
        loadingView = findViewById<View>(R.id.loading_ticker) as Ticker
        // contentView has to be bound first, since the padding is applied to it.
        UiUtils.applyBottomPadding(contentView)
        // Clicks come back to onClick, which singles out this button by id.
        findViewById<View>(R.id.action_confirm)!!.setOnClickListener(this)
        infoText = findViewById<BetterTextView>(R.id.info_text)!!
        lastPaymentInfo = findViewById<InfoView>(R.id.info_last_payment)!!
        lastAccessInfo = findViewById<InfoView>(R.id.info_day_access)!!
        lastReactivationInfo = findViewById<InfoView>(R.id.info_days_left)!!
    }

    /**
     * Any other id, such as the action bar's close icon, falls through to the base handler.
     */
    public override fun onClick(v: View) {
        if (v.id == R.id.action_confirm) {
            MessageDialog.FACTORY.show(this, null, getString(R.string.dialog_membership_reactivate_message), getString(R.string.action_reactivate), getString(R.string.action_cancel))
        } else {
            super.onClick(v)
        }
    }

    /**
     * Runs only when the dialog's positive button (labelled reactivate) is chosen, and calls
     * cancelMembership on the stored presenter.
     */
    override fun onConfirm() {
        presenter2.cancelMembership()
    }

    /**
     * Dismissing the dialog leaves the screen unchanged.
     */
    public override fun onCancel() {
    }

    override fun createPresenter(): ReactivateMembershipPresenter {
        presenter2 = ReactivateMembershipPresenter(this, gateway(), userManager())
        return presenter2
    }

    /**
     * Dates are formatted in the user's time zone. Discount rows are added only for type
     * AGREEMENT, and every other type is skipped.
     */
    override fun showPackages(daysLeft: Int, lastPaymentDate: Date, lastAccessDate: Date, lastReactivationDate: Date, discounts: List<MembershipInfo.Discount>) {
        infoText.setFormattedText(R.string.membership_reactivate_info_text, getPluralString(R.plurals.membership_days_left, daysLeft))
        val timeZone = userManager().getTimeZone()
        lastPaymentInfo.setText(DateFormatter.formatIsoDate(lastPaymentDate, timeZone))
        lastAccessInfo.setText(DateFormatter.formatIsoDate(lastAccessDate, timeZone))
        lastReactivationInfo.setText(DateFormatter.formatIsoDate(lastReactivationDate, timeZone))
        val discountsView = findViewById<ViewGroup>(R.id.info_discounts)!!
        // Counts the rows added, and decides below whether the discount group is shown.
        var hasDiscounts = 0
        for (discount in discounts) {
            if (discount.isType("AGREEMENT")) {
                // Inflated with attachToRoot false so the layout params come from discountsView,
                // then attached explicitly.
                val discountView = layoutInflater.inflate(R.layout.view_package_discount, discountsView, false)
                discountsView.addView(discountView)
                // A null title falls back to the generic discount label.
                val name = if (discount.title != null) discount.title else getString(R.string.membership_discount)
                (discountView.findViewById<View?>(R.id.discount_name) as BetterTextView).text = name
                // The amount is negated before formatting, so a discount of 10 is shown as minus
                // 10 in the user's currency, followed by the signup fee label.
                val discountAmount = String.format("%s %s", CurrencyFormatter.formatCurrency(-discount.amount, userManager().getCurrency()), getString(R.string.membership_signupfee))
                (discountView.findViewById<View?>(R.id.discount_amount) as BetterTextView).text = discountAmount
                discountView.findViewById<View>(R.id.info_text)!!.visibility = View.GONE
                hasDiscounts++
            }
        }
        // With an empty list or no AGREEMENT entries, the count stays 0 and the whole group is
        // hidden.
        discountsView.visibility = (if (hasDiscounts > 0) View.VISIBLE else View.GONE)
    }

    /**
     * Marks the result OK and hands the activity to AlertDialogBuilder to close.
     */
    override fun showLoading() {
        setResult(Activity.RESULT_OK)
        AlertDialogBuilder.closeActivity(this)
    }

    /**
     * Marks the result OK, shows the success dialog, and logs a cancellation-regretted event
     * tagged with the user's subscription tier.
     */
    override fun hideLoading() {
        setResult(Activity.RESULT_OK)
        InfoDialogFragment.showDialog(supportFragmentManager, getString(R.string.membership_reactivate_success_title), getString(R.string.membership_reactivate_success_message), null, getString(R.string.action_done))
        dataStore.logEvent(EventParams(EventParams.EventType.SUBSCRIPTION_CANCELLATION_REGRETTED).setSubscriptionTier(this, userManager().getSubscriptionTierId()))
    }

    override fun showPurchaseError(error: ApiError?) {
        // The error is passed through as is, including when it is null.
        AlertDialogBuilder.showApiError(this, error)
    }

    /**
     * Finishes the activity as a side effect, then reports that no animation should run.
     */
    override fun shouldAnimate(): Boolean {
        finish()
        return false
    }
}
