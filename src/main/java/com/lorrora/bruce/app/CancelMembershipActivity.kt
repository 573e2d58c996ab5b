/*
 * Runs the screen where a member cancels a trial or paid membership and is steered toward
 * alternatives first. CancelMembershipPresenter, built in createPresenter, drives the view through
 * callbacks. setActive toggles loading, showDiscounts fills the retention offers, and
 * showDateRange or showNoDiscounts switch to the finished state. The cancel button launches a
 * survey, and onActivityResult maps its answer to one of four things: a BookingDialog offer, a
 * credits screen, a pause screen, or the MessageDialog confirmation, whose cancel button finally
 * calls the presenter. mStep, mSurveyCompleted, mContinuePurchase and mCancellationPath carry
 * state across these round trips and feed every analytics event.
 */
package com.lorrora.bruce.app

import app.base.PresenterActivity
import app.country.EventParams
import app.country.EventParams.EventType
import app.country.PurchaseItem
import app.dialog.InfoDialogFragment
import app.fragment.dialog.BookingDialog
import app.fragment.dialog.MessageDialog
import app.format.CurrencyFormatter
import app.format.DateFormatter
import app.presenter.CancelMembershipPresenter
import app.util.IntercomManager
import app.util.UiUtils
import app.view.MembershipView
import carousel.AlertDialogBuilder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.MembershipInfo
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.InfoView
import com.lorrora.bruce.widget.Ticker
import logging.Logger
import java.util.Date

/**
 * Implements the presenter's view contract and the MessageDialog and BookingDialog listener
 * interfaces; those dialogs and the presenter reach the activity through the override methods
 * below.
 */
class CancelMembershipActivity : PresenterActivity<CancelMembershipPresenter?>(), MembershipView, MessageDialog.MessageListener, BookingDialog.BookingListener {
    /**
     * Request codes for startActivityForResult. onActivityResult has named branches only for the
     * survey and audit codes; signup, pause and purchase results all land in its else branch.
     */
    private val BUNDLE_CANCEL_SURVEY_REQUEST_CODE = 37
    /**
     * Compared against resultCode, not requestCode: a child screen returning this value sends the
     * user back into the survey or to the confirmation.
     */
    private val BUNDLE_CANCEL_SURVEY_RESULT_CODE = 2
    private val BUNDLE_CANCEL_SURVEY_AUDIT = 38
    private val BUNDLE_SIGNUP_REQUEST_CODE = 18
    private val BUNDLE_PAUSE_REQUEST_CODE = 35
    private val BUNDLE_BOOKINGS_PURCHASE = 19
    /**
     * Extra keys: the survey response parcelable, the path handed to the survey, and the flag
     * BookingCreditsInfoActivity returns.
     */
    private val BUNDLE_SURVEY = "data"
    private val BUNDLE_CANCELLATION_PATH = "cancellation_path"
    private val BUNDLE_BOOKINGS_CONTINUE_WITH_PURCHASE = "continue_with_purchase"

    /**
     * Assigned in createPresenter; onCancel dereferences it with !!, so it must be set before the
     * confirmation dialog can be answered.
     */
    private var mPresenter: CancelMembershipPresenter? = null

    private var mTxtTitle: BetterTextView? = null
    private var mTxtInfo: BetterTextView? = null
    private var mTxtOptionsTitle: BetterTextView? = null
    private var mTxtDiscountInfo: BetterTextView? = null

    private var mInfoViewSwitchMembership: InfoView? = null
    private var mInfoViewCredits: InfoView? = null

    private var mInfoViewLastPaymentDate: InfoView? = null
    private var mInfoViewLastAccessDate: InfoView? = null

    private var mContainerDiscounts: ViewGroup? = null

    private var mBtnCancelMembership: BetterTextView? = null
    private var mBtnPauseMembership: View? = null

    private var mBtnFinish: BetterTextView? = null

    private var mContent: View? = null
    private var mActivityIndicator: Ticker? = null
    /**
     * Read in onCreate; chooses trial or subscription wording, event types and which presenter
     * call onCancel makes.
     */
    private var mIsTrial: Boolean = false
    /**
     * Set only in the non-trial branch of showDiscounts, so it stays false for trials; after the
     * survey it gates whether the pause screen opens.
     */
    private var mCanPause: Boolean = false
    private var mHasDiscounts: Boolean = false

    /**
     * Holds userManager().subscriptionTierId from onCreate; the final cancellation events pass it
     * as the tier. The default 1 is replaced before any event uses it.
     */
    private var mUserId: Int = 1
    /**
     * True once a survey returns OK. It adds the estimate title to the confirmation, and it
     * decides whether result code 2 reopens the confirmation or restarts the survey.
     */
    private var mSurveyCompleted: Boolean = false
    /**
     * Label of the entry point the user took, rewritten by trackCancelPath and attached to every
     * cancellation event.
     */
    private var mCancellationPath: String = "Cancel Membership"
    /**
     * Survey level from the last response. Offer events report eventTypeForStep(mStep + 1) as the
     * current step and eventTypeForStep(mStep) as the previous one.
     */
    private var mStep: Int = 0
    /**
     * Set from the credits screen's result; when true, the finished screen's button opens the
     * credit purchase screen instead of closing.
     */
    private var mContinuePurchase: Boolean = false

    /**
     * The title is passed only after a completed survey and is null otherwise; the two buttons
     * offer cancelling or continuing.
     */
    private fun showConfirmDialog() {
        MessageDialog.FACTORY
                .show(this, if (mSurveyCompleted) getString(R.string.SurveyCompletedEstimate) else null,
                        getString(R.string.SurveyCompletedMessage),
                        getString(R.string.CancelMembershipButton),
                        getString(R.string.CancelSurveyContinue))
    }

    /**
     * The reason is ignored; skipping just shows the confirmation again.
     */
    override fun onSkip(reason: Int) {
        showConfirmDialog()
    }

    /**
     * The final cancel action: trials go through startFreeSubscription, others through
     * createSubscription. The presenter then answers with showNoDiscounts, showDateRange or an
     * error callback.
     */
    override fun onCancel() {
        if (mIsTrial)
            mPresenter!!.startFreeSubscription()
        else
            mPresenter!!.createSubscription()
    }

    /**
     * Clears per-attempt survey state, so a new entry point starts at step 0 with no estimate
     * title and no pending purchase.
     */
    private fun resetState() {
        mSurveyCompleted = false
        mStep = 0
        mContinuePurchase = false
    }

    private fun startSurvey() {
        // Resetting first means a restarted survey counts from step 0.
        resetState()
        val surveyIntent = Intent(this, SurveyActivity::class.java)
        // In onClick this runs before trackCancelPath, so the survey receives the path held before
        // the click, which starts as "Cancel Membership".
        surveyIntent.putExtra(BUNDLE_CANCELLATION_PATH, mCancellationPath)
        startActivityForResult(surveyIntent, BUNDLE_CANCEL_SURVEY_REQUEST_CODE)
    }

    /**
     * Stores the path before tracking so later events reuse it. A paid user's step-1 event also
     * records whether pause and discounts were offered, so it reflects showDiscounts only if that
     * has already run.
     */
    private fun trackCancelPath(cancelPath: String) {
        mCancellationPath = cancelPath
        val event = if (mIsTrial)
            EventParams(EventType.TRIAL_CANCELLED_STEP_1)
        else
            EventParams(EventType.SUBSCRIPTION_CANCELLED_STEP_1).setPauseDays(mCanPause).setDiscount(mHasDiscounts)
        dataStore!!.track(event
                .setCancellationPath(cancelPath)
                .setSubscriptionTier(this, userManager().subscriptionTierId))
    }

    /**
     * Finished state for a paid cancellation. RESULT_OK tells the caller a cancellation happened,
     * and every offer and option is hidden so only the done button remains.
     */
    override fun showDateRange(startDate: Date?, endDate: Date?) {
        setResult(Activity.RESULT_OK)

        dataStore!!.track(EventParams(EventType.SUBSCRIPTION_CANCELLED)
                .setSubscriptionTier(this, mUserId)
                .setCancellationPath(mCancellationPath))

        mTxtTitle!!.setText(R.string.CancelMembershipSubscribeTitle)
        mTxtInfo!!.setFormattedText(R.string.CancelMembershipSubscribeInfo, userManager().email)
        mBtnCancelMembership!!.setVisibility(View.GONE)
        mBtnPauseMembership!!.setVisibility(View.GONE)
        mBtnFinish!!.setVisibility(View.VISIBLE)
        mInfoViewSwitchMembership!!.setVisibility(View.GONE)
        mInfoViewCredits!!.setVisibility(View.GONE)
        mTxtOptionsTitle!!.setVisibility(View.GONE)
        mContainerDiscounts!!.setVisibility(View.GONE)

        // Both dates must be present; endDate fills the last-access row and startDate the
        // last-payment row, formatted in the user's time zone.
        if (startDate != null && endDate != null) {
            mInfoViewLastAccessDate!!.setVisibility(View.VISIBLE)
            mInfoViewLastPaymentDate!!.setVisibility(View.VISIBLE)
            val timeZone = userManager().timeZone
            mInfoViewLastAccessDate!!.setText(DateFormatter.formatIsoDate(endDate, timeZone))
            mInfoViewLastPaymentDate!!.setText(DateFormatter.formatIsoDate(startDate, timeZone))
        }

        // Relabels the done button so onClick routes it to the purchase screen.
        if (mContinuePurchase)
            mBtnFinish!!.setText(R.string.BookingCreditsInfoPurchase)
    }

    // Maps a survey step to its analytics event type
    private fun eventTypeForStep(step: Int): EventType {
        // Example: a paid user at mStep 1 gets SUBSCRIPTION_CANCELLED_STEP_3 for mStep + 1 and
        // STEP_2 as the previous step. Trials map only steps 1 and 2, so step 3 falls back to
        // TRIAL_CANCELLED_STEP_1.
        return if (mIsTrial) {
            when (step) {
                1 -> EventType.TRIAL_CANCELLED_STEP_2
                2 -> EventType.TRIAL_CANCELLED_STEP_3
                else -> EventType.TRIAL_CANCELLED_STEP_1
            }
        } else {
            when (step) {
                1 -> EventType.SUBSCRIPTION_CANCELLED_STEP_2
                2 -> EventType.SUBSCRIPTION_CANCELLED_STEP_3
                3 -> EventType.SUBSCRIPTION_CANCELLED_STEP_4
                4 -> EventType.SUBSCRIPTION_CANCELLED_STEP_5
                else -> EventType.SUBSCRIPTION_CANCELLED_STEP_1
            }
        }
    }

    override fun createPresenter(): CancelMembershipPresenter? {
        mPresenter = CancelMembershipPresenter(this, gateway(), userManager())
        return mPresenter
    }

    override fun hideLoading() {
        AlertDialogBuilder.showNoConnection(this)
    }

    /**
     * INVISIBLE keeps the content's layout space while the indicator runs; startDelayed and stop
     * are the indicator's own calls.
     */
    override fun setActive(isLoading: Boolean) {
        if (isLoading) {
            mActivityIndicator!!.startDelayed()
            mContent!!.setVisibility(View.INVISIBLE)
        } else {
            mActivityIndicator!!.stop()
            mContent!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Cancel and update failures both go to the same generic error dialog.
     */
    override fun showCancelError(error: ApiError?) {
        AlertDialogBuilder.showError(this, error)
    }

    override fun showUpdateError(error: ApiError?) {
        AlertDialogBuilder.showError(this, error)
    }

    /**
     * Fills the pre-cancel screen. The trial branch ignores the discount list and the pause values
     * and only offers credits and, if available, switching; the paid branch builds discount rows
     * and decides whether pausing is offered.
     */
    override fun showDiscounts(discounts: List<MembershipInfo.Discount>, pauseCount: Int, pauseDuration: Int) {
        var discountCount = 0
        if (mIsTrial) {
            mTxtTitle!!.setText(R.string.CancelTrialTitle)
            mTxtInfo!!.setText(R.string.CancelTrialInfo)
            mTxtOptionsTitle!!.setVisibility(View.VISIBLE)
            mInfoViewCredits!!.setVisibility(View.VISIBLE)
            // Elvis binds tighter than ==, so an unknown method list counts as one and hides the
            // switch option; with two or more methods it shows.
            mInfoViewSwitchMembership!!.setVisibility(if (bookingStore.subscriptionMethods?.size ?: 1 == 1) View.GONE else View.VISIBLE)
            mTxtOptionsTitle!!.setText(R.string.YourOptions)
            mContainerDiscounts!!.setVisibility(View.GONE)
            mBtnCancelMembership!!.setText(R.string.CancelTrialConfirm)
        } else {
            for (discount in discounts) {
                // Only AGREEMENT discounts that are not flagged hidden get a row; the others are
                // skipped and not counted.
                if (discount.isType("AGREEMENT") && !discount.shouldHideFromCancellationFlow()) {
                    // Inflated with attachToRoot false to get the container's layout params, then
                    // added explicitly on the next line.
                    val layout = layoutInflater.inflate(R.layout.view_discount_cancel_row,
                            mContainerDiscounts, false)
                    mContainerDiscounts!!.addView(layout)

                    val discountTitle = layout.findViewById<BetterTextView>(R.id.txt_title)!!
                    discountTitle.setText(discount.title ?: getString(R.string.Membership))

                    val discountPrice = layout.findViewById<BetterTextView>(R.id.price)!!
                    // The amount is negated before formatting, so a discount amount of 10 shows as
                    // the currency-formatted -10 followed by the per-month string.
                    discountPrice.setText(java.lang.String.format("%s %s", CurrencyFormatter.formatCurrency(-discount.amount, userManager().currency), getString(R.string.PerMonth)))

                    layout.findViewById<View>(R.id.txt_info)!!.setVisibility(View.GONE)

                    discountCount++
                }
            }

            // Also reported by trackCancelPath on the paid step-1 event.
            mHasDiscounts = discountCount > 0

            mContainerDiscounts!!.setVisibility(if (mHasDiscounts) View.VISIBLE else View.GONE)

            // Pausing needs both a remaining pause and a duration above 6: pauseDuration 6 gives
            // false, 7 with pauseCount 1 gives true.
            mCanPause = pauseDuration > 6 && pauseCount > 0

            if (mCanPause) {
                mTxtTitle!!.setText(R.string.CancelSubscriptionPauseTitle)
                mBtnPauseMembership!!.setVisibility(View.VISIBLE)
                // The duration is rendered as a pluralised month count, and the info text wording
                // depends on whether any discount rows were added.
                val time = getPluralString(R.plurals.Months, pauseDuration)
                if (discountCount == 0) {
                    mTxtInfo!!.setFormattedText(R.string.CancelSubscriptionPauseInfoNoDiscountsFormat, time)
                } else {
                    mTxtInfo!!.setFormattedText(R.string.CancelSubscriptionPauseInfoHasDiscountsFormat, time)
                    mTxtDiscountInfo!!.setText(R.string.CancelSubscriptionPauseDiscountsInfo)
                }
            } else {
                // Without pause, the info text is hidden and the options list (credits, and
                // switching when more than one method exists) takes its place.
                mTxtTitle!!.setText(R.string.CancelSubscriptionTitle)
                mTxtInfo!!.setVisibility(View.GONE)
                mTxtOptionsTitle!!.setVisibility(View.VISIBLE)
                mInfoViewCredits!!.setVisibility(View.VISIBLE)
                mInfoViewSwitchMembership!!.setVisibility(if (bookingStore.subscriptionMethods?.size ?: 1 != 1) View.VISIBLE else View.GONE)

                if (discountCount > 0) {
                    mTxtDiscountInfo!!.setText(R.string.CancelSubscriptionDiscountsInfo)
                    mTxtOptionsTitle!!.setText(R.string.CancelSubscriptionSpecialOptionsContent)
                } else {
                    mTxtOptionsTitle!!.setText(R.string.OurOptionsContent)
                }
            }
        }
    }

    /**
     * Trial counterpart of showDateRange. It tracks TRIAL_CANCELLED with the same path and tier
     * and shows the same finished layout without the date rows.
     */
    override fun showNoDiscounts() {
        setResult(Activity.RESULT_OK)
        dataStore!!.track(EventParams(EventType.TRIAL_CANCELLED)
                .setSubscriptionTier(this, mUserId)
                .setCancellationPath(mCancellationPath))
        mTxtTitle!!.setText(R.string.CancelMembershipTrialTitle)
        mTxtInfo!!.setFormattedText(R.string.CancelMembershipTrialInfo, userManager().email)
        mBtnCancelMembership!!.setVisibility(View.GONE)
        mBtnPauseMembership!!.setVisibility(View.GONE)
        mBtnFinish!!.setVisibility(View.VISIBLE)
        mInfoViewSwitchMembership!!.setVisibility(View.GONE)
        mInfoViewCredits!!.setVisibility(View.GONE)
        mTxtOptionsTitle!!.setVisibility(View.GONE)
        mContainerDiscounts!!.setVisibility(View.GONE)

        if (mContinuePurchase)
            mBtnFinish!!.setText(R.string.BookingCreditsInfoPurchase)
    }

    /**
     * Shows a warning about charges with a single confirm button; nothing else happens here.
     */
    override fun onConfirm() {
        InfoDialogFragment.showDialog(supportFragmentManager,
                null, getString(R.string.CrewBookingsPurchaseWarning), getString(R.string.CancelMembershipConfirmCharge),
                getString(R.string.Confirm))
    }

    /**
     * Routes child-screen results. The two survey-related request codes have their own branches,
     * and every other code shares the else branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Returning OK from the credits info screen leads to the confirmation; a cancelled
            // result does nothing.
            BUNDLE_CANCEL_SURVEY_AUDIT -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent or extras leaves the flag false.
                    mContinuePurchase = if (data != null)
                        data.extras?.getBoolean(BUNDLE_BOOKINGS_CONTINUE_WITH_PURCHASE) ?: false
                    else
                        false
                    showConfirmDialog()
                }
            }
            BUNDLE_CANCEL_SURVEY_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null response still marks the survey completed with step 0, but no offer
                    // or confirmation follows.
                    val surveyResponse = data?.extras?.getParcelable<SurveyActivity.SurveyResponse>(BUNDLE_SURVEY)
                    Logger.debug(surveyResponse.toString())

                    mSurveyCompleted = true
                    mStep = surveyResponse?.getLevel() ?: 0

                    if (surveyResponse != null) {
                        var answer = surveyResponse.getCurrentAnswer()

                        // "Other" under the "Health" title is treated as "Injured", so it gets the
                        // option-3 dialog.
                        if (answer == "Other" && surveyResponse.getCurrentTitle() == "Health")
                            answer = "Injured"

                        // Answers that open their own offer skip the pause / confirm step
                        var shouldPause = false
                        val skipPause = when (answer) {
                            "Price too high" -> {
                                // With several subscriptions and a tier level above 1, a price
                                // complaint gets the switch dialog (option 1); otherwise it gets
                                // the credits info screen, whose result comes back under the audit
                                // code.
                                if (bookingStore.hasMultipleSubscriptions() && userManager().maxTierLevel > 1) {
                                    BookingDialog.FACTORY.show(this, 1)
                                } else {
                                    val intent = Intent(this, BookingCreditsInfoActivity::class.java)
                                    intent.putExtra("from_cancel_membership", true)
                                    startActivityForResult(intent, BUNDLE_CANCEL_SURVEY_AUDIT)
                                }
                                true
                            }
                            "Student" -> {
                                BookingDialog.FACTORY.show(this, 4)
                                true
                            }
                            "Moving" -> {
                                BookingDialog.FACTORY.show(this, 2)
                                true
                            }
                            "Traveling" -> {
                                BookingDialog.FACTORY.show(this, 2)
                                true
                            }
                            "Injured" -> {
                                BookingDialog.FACTORY.show(this, 3)
                                true
                            }
                            "Pregnant" -> {
                                BookingDialog.FACTORY.show(this, 3)
                                true
                            }
                            "Using too little" -> {
                                val intent = Intent(this, BookingCreditsInfoActivity::class.java)
                                intent.putExtra("from_cancel_membership", true)
                                startActivityForResult(intent, BUNDLE_CANCEL_SURVEY_AUDIT)
                                true
                            }
                            else -> {
                                // Unmatched answers fall to the question title. Two titles open
                                // the option-5 dialog. "Found other place" and "Other" go straight
                                // to confirmation. Any other title sets shouldPause.
                                val pauseHealth = when (surveyResponse.getCurrentTitle()) {
                                    "Venues and Classes" -> {
                                        BookingDialog.FACTORY.show(this, 5)
                                        true
                                    }
                                    "App. Customer Support" -> {
                                        BookingDialog.FACTORY.show(this, 5)
                                        true
                                    }
                                    "Found other place" -> false
                                    "Other" -> false
                                    else -> {
                                        shouldPause = true
                                        false
                                    }
                                }
                                pauseHealth
                            }
                        }

                        // When no offer was opened, the pause screen appears only if the title
                        // asked for it and showDiscounts allowed pausing; otherwise the
                        // confirmation shows.
                        if (!skipPause) {
                            if (shouldPause && mCanPause) {
                                val intent = Intent(this, MembershipPauseActivity::class.java)
                                intent.putExtra("from_cancel_membership", true)
                                startActivityForResult(intent, BUNDLE_PAUSE_REQUEST_CODE)
                            } else {
                                showConfirmDialog()
                            }
                        }
                    }
                }
            }
            else -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A completed credit purchase is tracked as the next survey step, with the
                    // quantity bought.
                    if (requestCode == BUNDLE_BOOKINGS_PURCHASE && data != null) {
                        val purchaseItem = data.getParcelableExtra<PurchaseItem>("booking_credit_package")
                        if (purchaseItem != null) {
                            dataStore!!.track(EventParams(eventTypeForStep(mStep + 1))
                                    .setCancellationPath(mCancellationPath)
                                    .setSubscriptionTier(this, userManager().subscriptionTierId)
                                    .setCreditAmount(purchaseItem.quantity)
                                    .setPreviousStep(eventTypeForStep(mStep).label))
                        }
                    }

                    // Any OK result here, including signup or pause, ends the flow and reports
                    // success to the caller.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (resultCode == BUNDLE_CANCEL_SURVEY_RESULT_CODE) {
                    if (mSurveyCompleted) {
                        showConfirmDialog()
                    } else {
                        startSurvey()
                    }
                }
            }
        }
    }

    /**
     * BookingDialog selections. Option 1 opens signup, 2 closes, 3 and 4 open the messenger, and 5
     * proceeds to confirmation; any other value is ignored.
     */
    override fun onSelect(option: Int, extra: Any?) {
        when (option) {
            1 -> {
                val signupIntent = Intent(this, MembershipsActivity::class.java)

                // A tier level is sent only when extra is an Int; it is converted to a tier id for
                // the signup screen and tracked as the new tier.
                if (extra is Int) {
                    val tierId = Tier.idForLevel(extra)
                    signupIntent.putExtra("tier_id", tierId)
                    dataStore!!.track(EventParams(eventTypeForStep(mStep + 1))
                            .setCancellationPath(mCancellationPath)
                            .setSubscriptionTier(this, userManager().subscriptionTierId)
                            .setNewSubscriptionTier(this, tierId)
                            .setPreviousStep(eventTypeForStep(mStep).label))
                }

                startActivityForResult(signupIntent, BUNDLE_SIGNUP_REQUEST_CODE)
            }
            2 -> finish()
            3, 4 -> {
                IntercomManager.showMessenger(this)
            }
            // A String extra is tracked as the survey response before the confirmation opens.
            5 -> {
                if (extra is String) {
                    dataStore!!.track(EventParams(eventTypeForStep(mStep + 1))
                            .setCancellationPath(mCancellationPath)
                            .setSubscriptionTier(this, userManager().subscriptionTierId)
                            .setSurveyResponse(extra)
                            .setPreviousStep(eventTypeForStep(mStep).label))
                }
                showConfirmDialog()
            }
        }
    }

    /**
     * Each entry button records its path. The pause, switch and credits paths then reset survey
     * state, so later offer events count from step 0.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancel_membership -> {
                startSurvey()
                trackCancelPath("Cancel Membership")
            }
            R.id.btn_done -> {
                // mContinuePurchase is set only by the credits screen's result, so the purchase
                // screen opens only after that route.
                if (mContinuePurchase) {
                    val intent = Intent(this, PurchaseBookingCreditsActivity::class.java)
                    intent.putExtra("from_cancel_membership", true)
                    startActivityForResult(intent, BUNDLE_BOOKINGS_PURCHASE)
                } else {
                    finish()
                }
            }
            R.id.btn_pause_membership -> {
                val intent = Intent(this, MembershipPauseActivity::class.java)
                intent.putExtra("from_cancel_membership", true)
                startActivityForResult(intent, BUNDLE_PAUSE_REQUEST_CODE)
                trackCancelPath("Pause")
                resetState()
            }
            R.id.itm_switch_membership -> {
                BookingDialog.FACTORY.show(this, 1)

                trackCancelPath("Switch Membership")
                resetState()
            }
            R.id.itm_workout_for_free -> {
                val intent = Intent(this, BookingCreditsInfoActivity::class.java)
                intent.putExtra("from_cancel_membership", true)
                startActivityForResult(intent, BUNDLE_CANCEL_SURVEY_AUDIT)
                trackCancelPath("Workout with Credits")
                resetState()
            }
            else -> super.onClick(view)
        }
    }

    /**
     * Binds every view the callbacks later dereference with !!, so no presenter callback may
     * arrive before this completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_cancel)

        feedbackView.show("", R.drawable.vd_logout, 0)

        mContent = findViewById(R.id.content)
        mActivityIndicator = findViewById(R.id.activity_indicator)

        UiUtils.applyBottomPadding(mContent!!)

        mBtnPauseMembership = findViewById(R.id.btn_pause_membership)
        mBtnPauseMembership!!.setOnClickListener(this)
        mBtnCancelMembership = findViewById(R.id.btn_cancel_membership)
        mBtnCancelMembership!!.setOnClickListener(this)
        mBtnFinish = findViewById(R.id.btn_done)
        mBtnFinish!!.setOnClickListener(this)
        mTxtTitle = findViewById(R.id.txt_title)
        mTxtInfo = findViewById(R.id.txt_info)
        mTxtOptionsTitle = findViewById(R.id.txt_options_title)
        mTxtDiscountInfo = findViewById(R.id.txt_discounts_info)
        mInfoViewSwitchMembership = findViewById(R.id.itm_switch_membership)
        mInfoViewSwitchMembership!!.setOnClickListener(this)
        mInfoViewCredits = findViewById(R.id.itm_workout_for_free)
        mInfoViewCredits!!.setOnClickListener(this)
        mInfoViewLastPaymentDate = findViewById(R.id.itm_last_payment_date)
        mInfoViewLastAccessDate = findViewById(R.id.itm_last_access_date)
        mContainerDiscounts = findViewById(R.id.container_discounts)

        // Cached once here, these two values drive the trial/paid branching and the final event
        // tier.
        mIsTrial = userManager().isCurrentAdmissionTrial
        mUserId = userManager().subscriptionTierId

        // Records the start of the flow with the current tier before any user action.
        dataStore!!.track(EventParams(if (mIsTrial)
            EventType.TRIAL_CANCELLED_STARTED
        else
            EventType.SUBSCRIPTION_CANCELLED_STARTED).setSubscriptionTier(this, userManager().subscriptionTierId))
    }

    /**
     * Besides returning the base answer, each call launches MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and tab_index 1, which closes activities above an existing
     * MainActivity instance.
     */
    override fun shouldAnimate(): Boolean {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("tab_index", 1)
        startActivity(intent)
        return super.shouldAnimate()
    }
}
