/*
 * Runs a two-step phone verification screen: the user picks a country and types a number, then
 * enters a six-digit code spread over six one-character fields or has it filled in from an SMS.
 * Clicks, editor actions and key presses are handled here and passed to SmsVerificationPresenter
 * through submitPhoneNumber and verifyCode. The presenter answers through the SmsVerificationView
 * callbacks to switch layouts, fill the code, show errors or finish. The number layout and the
 * code layout share the screen and are switched by visibility, and setActive, onKeyUp and
 * handleBackPressed branch on which one is visible. The flags smsIgnored and codeFromSms decide
 * whether an incoming SMS code may still be applied and how long to wait before verifying it.
 */
package com.lorrora.bruce.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.PresenterActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterEditText
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.Callback
import com.lorrora.bruce.widget.CountryPickerPopup
import com.lorrora.bruce.widget.LoadingView
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.navigation.ActivityRouter
import app.country.PhoneCountry
import carousel.AlertDialogBuilder
import logging.Logger
import app.presenter.SmsVerificationPresenter
import app.util.ImageLoader
import app.util.NoOpTextWatcher
import app.util.UiUtils
import app.view.SmsVerificationView

class SmsVerificationActivity :
    PresenterActivity<SmsVerificationPresenter>(),
    SmsVerificationView,
    TextView.OnEditorActionListener,
    View.OnFocusChangeListener {

    /**
     * One instance is shared by all six code fields, so any edit moves focus relative to whichever
     * field is focused; a field left empty after the change passes advance as true.
     */
    private inner class CodeFieldWatcher : NoOpTextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            advanceCodeFocus(editable.length == 0, false)
        }
    }

    companion object {
        /**
         * These values are compared with view.id in onClick and passed to findViewById with a
         * non-null assertion, so each must exist in the layout set in onCreate or startup throws.
         */
        private const val ACTION_SUBMIT_PHONE_NUMBER = 2131427719
        private const val ACTION_INPUT_VERIFICATION_CODE = 2131427634
        private const val ACTION_SEND_VERIFICATION_CODE = 2131427711
        private const val ACTION_SELECT_COUNTRY = 2131427619
        private const val VIEW_LOADING_NUMBER = 2131428406
        private const val VIEW_LOADING_CODE = 2131428404
        private const val VIEW_CHECKMARK = 2131428295
        private const val CODE_FIELD_1 = 2131428066
        private const val CODE_FIELD_2 = 2131428067
        private const val CODE_FIELD_3 = 2131428068
        private const val CODE_FIELD_4 = 2131428069
        private const val CODE_FIELD_5 = 2131428070
        private const val CODE_FIELD_6 = 2131428071
        private const val SENT_INFO_TEXT = 2131429067
        private const val ERROR_PHONE_NUMBER = 2131428983
        private const val ERROR_CODE = 2131428982
        private const val CODE_INPUT_CONTAINER = 2131427840
        private const val PHONE_NUMBER_EDIT = 2131428081
        private const val VIEW_HERO = 2131427970
        private const val COUNTRY_FLAG = 2131428297
        private const val FOCUS_BLOCKER = 2131428202
        private const val VIEW_SMS_VERIFICATION_TITLE = 2131429002
        private const val CALLING_CODE = 2131428948
        private const val PHONE_NUMBER_LAYOUT = 2131428602
        private const val CODE_FIELD_CONTAINER = 2131427841
        private const val VIEW_SMS_VERIFICATION_SUMMARY = 2131429091
        private const val VIEW_COUNTRY_PICKER = 2131428333
    }

    private lateinit var presenter: SmsVerificationPresenter
    private lateinit var heroView: View
    private lateinit var phoneNumberEdit: BetterEditText
    private lateinit var loadingNumber: LoadingView
    private lateinit var loadingCode: LoadingView
    private lateinit var countryFlagImage: ImageView
    private lateinit var callingCodeText: BetterTextView
    private lateinit var submitButton: View
    private lateinit var summaryText: BetterTextView
    private lateinit var errorNumber: BetterTextView
    private lateinit var errorCode: BetterTextView
    private lateinit var callingCodeButton: View
    private lateinit var inputCodeButton: View
    private lateinit var checkmarkView: View
    private lateinit var resendCodeButton: View
    private lateinit var numberLayout: View
    private lateinit var codeLayout: View
    private lateinit var codeFieldContainer: View
    private lateinit var codeField1: BetterEditText
    private lateinit var codeField2: BetterEditText
    private lateinit var codeField3: BetterEditText
    private lateinit var codeField4: BetterEditText
    private lateinit var codeField5: BetterEditText
    private lateinit var codeField6: BetterEditText
    private lateinit var focusBlocker: View

    /**
     * Registered on every code field in onCreate.
     */
    private val textWatcher = CodeFieldWatcher()

    private var countryPopup: CountryPickerPopup? = null
    private var callingCode: String? = null
    private var phoneFormatter: PhoneNumberFormattingTextWatcher? = null
    /**
     * Set when showCount filled the fields, which lengthens the pause before verifyCode from 300
     * ms to 800 ms.
     */
    private var codeFromSms = false
    /**
     * While true, showCount drops incoming codes; it is cleared only when a number is submitted
     * and set again as soon as the user edits a code field or the fields are cleared.
     */
    private var smsIgnored = false
    private var codeSent = false
    /**
     * Set by showLoadingSocial; setActive(false) then shows the checkmark instead of restoring the
     * code fields.
     */
    private var verified = false

    override fun createPresenter(): SmsVerificationPresenter {
        return SmsVerificationPresenter(
            this,
            gateway(),
            userManager(),
            SmsRetriever.getClient(this),
            LocalBroadcastManager.getInstance(this)
        ).also { presenter = it }
    }

    /**
     * Focuses the earliest empty field; if fields one to five are all filled, field six gets focus
     * even when it is filled too.
     */
    private fun focusFirstEmptyCode() {
        val codeField = when {
            codeField1.isEmptyTrimmed() -> codeField1
            codeField2.isEmptyTrimmed() -> codeField2
            codeField3.isEmptyTrimmed() -> codeField3
            codeField4.isEmptyTrimmed() -> codeField4
            codeField5.isEmptyTrimmed() -> codeField5
            else -> codeField6
        }
        codeField.requestFocus()
        codeField.showKeyboard()
    }

    private fun showPhoneInput() {
        clearCodeFields()
        codeLayout.visibility = View.INVISIBLE
        numberLayout.visibility = View.VISIBLE
        submitButton.visibility = View.VISIBLE
        callingCodeButton.isEnabled = true
        phoneNumberEdit.isEnabled = true
        phoneNumberEdit.requestFocus()
    }

    /**
     * Also sets smsIgnored, so an SMS arriving after a reset or a finished verification cannot
     * refill the fields.
     */
    private fun clearCodeFields() {
        codeField6.clearText()
        codeField5.clearText()
        codeField4.clearText()
        codeField3.clearText()
        codeField2.clearText()
        codeField1.clearText()
        codeSent = false
        smsIgnored = true
        codeFromSms = false
    }

    private fun updateCountry(phoneCountry: PhoneCountry) {
        // Runs only when the calling code changes, so picking the same country again leaves the
        // typed number and formatter untouched.
        if (phoneCountry.callingCode != callingCode) {
            callingCode = phoneCountry.callingCode
            ImageLoader.loadFlag(countryFlagImage, phoneCountry.isoAlpha2Code)
            callingCodeText.text = "+$callingCode"
            // The old formatter is removed before the new one is added, so only one watcher
            // formats the text; resetting the text to bare digits lets the new country's formatter
            // format it from scratch.
            phoneFormatter?.let(phoneNumberEdit::removeTextChangedListener)
            phoneFormatter = PhoneNumberFormattingTextWatcher(phoneCountry.isoAlpha2Code)
            phoneNumberEdit.addTextChangedListener(phoneFormatter)
            phoneNumberEdit.setText(stripNonDigits(phoneNumberEdit.text.toString()))
            phoneNumberEdit.requestFocus()
            // The keyboard is shown after a 50 ms delay rather than right after requestFocus.
            phoneNumberEdit.postDelayed({ phoneNumberEdit.showKeyboard() }, 50L)
        }
    }

    private fun showCountryPicker() {
        // The popup is built once and reused, and its callback routes the chosen country through
        // updateCountry.
        if (countryPopup == null) {
            countryPopup = CountryPickerPopup(this).also {
                it.listener = (object : Callback {
                    override fun onSelected(phoneCountry: PhoneCountry) {
                        updateCountry(phoneCountry)
                    }
                })
            }
        }
        val popup = countryPopup
        popup?.showAsDropDown(
            findViewById<View>(VIEW_COUNTRY_PICKER),
            0,
            UiUtils.dpToPx(this, 6f).toInt()
        )
    }

    private fun highlightView(view: View) {
        UiUtils.vibrateShort(this)
        UiUtils.shakeView(view)
    }

    /**
     * Trims, then drops everything but ASCII digits, so "+1 (555) 01" becomes "155501".
     */
    private fun stripNonDigits(num: String): String {
        return num.trim().replace("[^0-9]".toRegex(), "")
    }

    override fun showMessage(errorType: String) {
        Logger.log("onRequestVerificationFailed")
        // Errors tied to the number appear under the number field with a vibration and shake; any
        // other type falls back to a generic dialog.
        when (errorType) {
            "conflict", "verification_verified" -> {
                errorNumber.setText(R.string.phone_used_title)
                highlightView(findViewById<View>(VIEW_COUNTRY_PICKER)!!)
            }
            "invalid_phone" -> {
                errorNumber.setText(R.string.invalid_phone_message)
                highlightView(findViewById<View>(VIEW_COUNTRY_PICKER)!!)
            }
            else -> AlertDialogBuilder.showGenericError(this)
        }
    }

    override fun setActive(loading: Boolean) {
        // Loading on the number screen disables number editing and swaps the submit button for the
        // spinner.
        if (numberLayout.visibility == View.VISIBLE) {
            phoneNumberEdit.isEnabled = !loading
            callingCodeButton.isEnabled = !loading
            if (loading) {
                loadingNumber.startDelayed()
                submitButton.visibility = View.INVISIBLE
            } else {
                loadingNumber.stop()
                submitButton.visibility = View.VISIBLE
            }
        } else {
            if (loading) {
                loadingCode.startDelayed()
                inputCodeButton.isEnabled = false
                // While the code is checked, the fields shrink to nothing over 250 ms and are
                // cleared only when the animation ends, so a failed attempt starts from empty
                // fields.
                codeFieldContainer.animate()
                    .scaleX(0f).scaleY(0f)
                    .setDuration(250L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            clearCodeFields()
                        }
                    })
                    .start()
            } else if (verified) {
                // On success the checkmark grows over 350 ms and the spinner stops 200 ms later.
                checkmarkView.postDelayed({ loadingCode.stop() }, 200L)
                checkmarkView.animate()
                    .scaleX(1f).scaleY(1f)
                    .setDuration(350L)
                    .start()
            } else {
                // Failure restores the full-size fields that the loading animation shrank.
                loadingCode.stop()
                inputCodeButton.isEnabled = true
                codeFieldContainer.scaleX = 1f
                codeFieldContainer.scaleY = 1f
            }
            loadingNumber.stop()
        }
    }

    override fun showError(errorType: String) {
        Logger.log("onVerificationFailed")
        when {
            errorType == "not_found" -> errorCode.setText(R.string.verification_code_invalid)
            errorType == "expired" -> errorCode.setText(R.string.verification_code_expired)
            else -> AlertDialogBuilder.showGenericError(this)
        }
        // Clicking the input-code button runs focusFirstEmptyCode, which returns focus to the now
        // cleared code fields.
        highlightView(codeFieldContainer)
        inputCodeButton.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_verification)
        UiUtils.applyBottomPadding(findViewById<View>(VIEW_HERO))
        actionBarView?.setBarContent("", R.drawable.ic_feedback_phone, 0)
        heroView = findViewById(VIEW_HERO)!!
        loadingNumber = findViewById(VIEW_LOADING_NUMBER)!!
        loadingCode = findViewById(VIEW_LOADING_CODE)!!
        focusBlocker = findViewById(FOCUS_BLOCKER)!!
        // Chooses the header texts: with confirm_details set, an already stored phone gets the
        // initial title and otherwise the confirm message; without it, edit picks the change
        // texts.
        val justEdit = intentExtras.getBoolean("edit")
        val justConfirm = intentExtras.getBoolean("confirm_details")
        val hasPhoneVerified = userManager().hasPhone()
        val summaryTitle = findViewById<BetterTextView>(VIEW_SMS_VERIFICATION_SUMMARY)!!
        summaryTitle.setText(
            if (justConfirm) {
                if (hasPhoneVerified) R.string.sms_phone_initial_title else R.string.confirm_phone_message
            } else {
                if (justEdit) R.string.sms_phone_change_title else R.string.sms_phone_initial_title
            }
        )
        val summaryBody = findViewById<BetterTextView>(VIEW_SMS_VERIFICATION_TITLE)!!
        summaryBody.setText(
            if (justConfirm) R.string.confirm_phone_title else if (justEdit) R.string.sms_phone_change_summary else R.string.sms_phone_initial_summary
        )
        numberLayout = findViewById(PHONE_NUMBER_LAYOUT)!!
        codeLayout = findViewById(CODE_FIELD_CONTAINER)!!
        callingCodeButton = findViewById(ACTION_SELECT_COUNTRY)!!
        callingCodeButton.setOnClickListener(this)
        countryFlagImage = findViewById(COUNTRY_FLAG)!!
        callingCodeText = findViewById(CALLING_CODE)!!
        summaryText = findViewById(SENT_INFO_TEXT)!!
        // The summary gets a sample number until a real one is submitted in onClick.
        summaryText.setFormattedText(R.string.verification_code_sent_summary, "+46701234567")
        phoneNumberEdit = findViewById(PHONE_NUMBER_EDIT)!!
        phoneNumberEdit.setOnEditorActionListener(this)
        errorNumber = findViewById(ERROR_PHONE_NUMBER)!!
        errorCode = findViewById(ERROR_CODE)!!
        phoneNumberEdit.onFocusChangeListener = this
        codeFieldContainer = findViewById(CODE_INPUT_CONTAINER)!!
        codeField1 = findViewById(CODE_FIELD_1)!!
        codeField2 = findViewById(CODE_FIELD_2)!!
        codeField3 = findViewById(CODE_FIELD_3)!!
        codeField4 = findViewById(CODE_FIELD_4)!!
        codeField5 = findViewById(CODE_FIELD_5)!!
        codeField6 = findViewById(CODE_FIELD_6)!!
        codeField1.addTextChangedListener(textWatcher)
        codeField2.addTextChangedListener(textWatcher)
        codeField3.addTextChangedListener(textWatcher)
        codeField4.addTextChangedListener(textWatcher)
        codeField5.addTextChangedListener(textWatcher)
        codeField6.addTextChangedListener(textWatcher)
        codeField1.onFocusChangeListener = this
        codeField2.onFocusChangeListener = this
        codeField3.onFocusChangeListener = this
        codeField4.onFocusChangeListener = this
        codeField5.onFocusChangeListener = this
        codeField6.onFocusChangeListener = this
        inputCodeButton = findViewById(ACTION_INPUT_VERIFICATION_CODE)!!
        checkmarkView = findViewById(VIEW_CHECKMARK)!!
        inputCodeButton.setOnClickListener(this)
        resendCodeButton = findViewById(ACTION_SEND_VERIFICATION_CODE)!!
        resendCodeButton.setOnClickListener(this)
        this.submitButton = findViewById(ACTION_SUBMIT_PHONE_NUMBER)!!
        this.submitButton.setOnClickListener(this)
        // A stored phone prefills the field only when not editing and its country can be found;
        // otherwise the country is detected and the field keeps its layout text.
        var defaultCountry: PhoneCountry? = null
        if (hasPhoneVerified && !justEdit) {
            val phone = userManager().phone!!
            defaultCountry = PhoneCountry.getCountryByPhoneNumber(this, phone)
            if (defaultCountry != null) {
                phoneNumberEdit.setText(UiUtils.formatPhoneNumber(this, phone, false))
            }
        }
        updateCountry(defaultCountry ?: PhoneCountry.detectCurrentCountry(this))
    }

    /**
     * Any editor action, whatever its id, submits the number.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        submitButton.performClick()
        return true
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            ACTION_SELECT_COUNTRY -> showCountryPicker()
            ACTION_SEND_VERIFICATION_CODE -> showPhoneInput()
            ACTION_SUBMIT_PHONE_NUMBER -> {
                clearFocusAndBlock()
                // A single leading zero is dropped, so with calling code "1" the input "(0)55-123"
                // becomes "055123", then "55123", and is sent as "+155123".
                var phone = stripNonDigits(phoneNumberEdit.text.toString())
                if (phone.startsWith("0")) {
                    phone = phone.substring(1)
                }
                // Input that is empty or just "0" ends here and is never sent.
                if (phone.isEmpty()) {
                    errorNumber.setText(R.string.invalid_phone_message)
                    highlightView(findViewById<View>(VIEW_COUNTRY_PICKER)!!)
                } else {
                    val phoneDisplay = "+$callingCode$phone"
                    errorNumber.setText("")
                    summaryText.setFormattedText(R.string.verification_code_sent_summary, phoneDisplay)
                    // From this point an SMS code delivered through showCount may fill the fields.
                    smsIgnored = false
                    presenter.submitPhoneNumber(phoneDisplay)
                }
            }
            ACTION_INPUT_VERIFICATION_CODE -> focusFirstEmptyCode()
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Focusing the number field clears its error text.
        if (view === phoneNumberEdit) {
            errorNumber.setText("")
        } else if (hasFocus) {
            // Moves focus back to the first empty field before the focused one
            val focusTarget = when (view) {
                codeField2 -> if (codeField1.isEmptyTrimmed()) codeField1 else null
                codeField3 -> if (codeField2.isEmptyTrimmed()) codeField2 else null
                codeField4 -> if (codeField3.isEmptyTrimmed()) codeField3 else null
                codeField5 -> if (codeField4.isEmptyTrimmed()) codeField4 else null
                codeField6 -> if (codeField5.isEmptyTrimmed()) codeField5 else null
                else -> null
            }
            focusTarget?.requestFocus()
            focusTarget?.showKeyboard()
        }
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Only the code screen has special delete handling.
        if (codeLayout.visibility != View.VISIBLE) {
            return super.onKeyUp(keyCode, keyEvent)
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val focusedView = currentFocus
            // Pressing delete in an already empty field goes to the previous field and clears it.
            if (focusedView is EditText && focusedView.text.isEmpty()) {
                advanceCodeFocus(true, true)
            }
        }
        return super.onKeyUp(keyCode, keyEvent)
    }

    override fun showCount(verificationCode: Int) {
        if (smsIgnored) {
            return
        }
        // Short codes are left-padded, so 4521 becomes "004521"; codes longer than six characters
        // fail the size check and are ignored.
        val codeChars: CharArray = verificationCode.toString().padStart(6, '0').toCharArray()
        if (codeChars.size == 6) {
            // Each setText below fires the shared watcher, which moves focus along the fields and
            // starts verification once field six is filled.
            codeFromSms = true
            codeField1.setText(codeChars[0].toString())
            codeField2.setText(codeChars[1].toString())
            codeField3.setText(codeChars[2].toString())
            codeField4.setText(codeChars[3].toString())
            codeField5.setText(codeChars[4].toString())
            codeField6.setText(codeChars[5].toString())
        }
    }

    override fun showEmpty() {
        // Switches to the code layout and keeps the button that returns to number entry disabled
        // for 5 seconds.
        codeSent = true
        numberLayout.visibility = View.INVISIBLE
        codeLayout.visibility = View.VISIBLE
        resendCodeButton.isEnabled = false
        resendCodeButton.postDelayed({ resendCodeButton.isEnabled = true }, 5000L)
        focusFirstEmptyCode()
    }

    override fun showLoadingSocial() {
        Logger.log("onVerified")
        // The result is set at once, while the screen closes 800 ms later so the checkmark
        // animation can be seen.
        verified = true
        setResult(RESULT_OK)
        checkmarkView.postDelayed({ finish() }, 800L)
    }

    override fun handleBackPressed(): Boolean {
        // Leaving without confirmation is allowed only from the number screen while no request is
        // loading; everywhere else a dialog asks first.
        if (numberLayout.visibility == View.VISIBLE && !loadingNumber.isRunning()) {
            finish()
            return true
        }
        AlertDialogBuilder(this)
            .setTitle(R.string.verification_cancel_title)
            .setMessage(R.string.verification_cancel_message)
            .setNegativeButton(R.string.continue_button, null)
            .setPositiveButton(R.string.leave) { _, _ -> finish() }
            .show()
        return true
    }

    override fun onSecondaryAction() {
        navigateBack()
    }

    /**
     * Walks focus through the code fields based on the focused one: if valueIf yields null, the
     * next field is used, and at field six a null result means the code is complete and gets
     * verified.
     */
    private fun advanceCodeFocus(advance: Boolean, clear: Boolean) {
        val currentFocus = currentFocus
        var codeField: BetterEditText? = null
        when {
            currentFocus === codeField1 -> codeField = ActivityRouter.valueIf(advance, codeField1) ?: codeField2
            currentFocus === codeField2 -> codeField = ActivityRouter.valueIf(advance, codeField1) ?: codeField3
            currentFocus === codeField3 -> codeField = ActivityRouter.valueIf(advance, codeField2) ?: codeField4
            currentFocus === codeField4 -> codeField = ActivityRouter.valueIf(advance, codeField3) ?: codeField5
            currentFocus === codeField5 -> codeField = ActivityRouter.valueIf(advance, codeField4) ?: codeField6
            currentFocus === codeField6 -> codeField = ActivityRouter.valueIf(advance, codeField5)
            else -> return
        }
        // Any typed or automatic change makes later SMS codes be ignored and clears the old error.
        smsIgnored = true
        errorCode.text = ""
        if (codeField == null) {
            clearFocusAndBlock()
            // The six field texts are joined in order; empty fields add nothing, so the string can
            // be shorter than six characters.
            val verificationCode = "${codeField1.getText()}${codeField2.getText()}${codeField3.getText()}${codeField4.getText()}${codeField5.getText()}${codeField6.getText()}"
            // Focus is dropped and the keyboard hidden before a short pause, 800 ms after an SMS
            // fill or 300 ms after typing, and then verifyCode runs.
            codeField6.postDelayed(
                { presenter.verifyCode(verificationCode) },
                ActivityRouter.valueIf(codeFromSms, 800L) ?: 300L
            )
        } else {
            codeField.requestFocus()
            // Clearing the field fires the watcher again before this method calls itself once more
            // with advance false, so focus may move twice.
            if (clear) {
                codeField.setText("")
                advanceCodeFocus(false, false)
            }
        }
    }

    /**
     * Focus is parked on a blocker view so no input field keeps it and the keyboard is hidden.
     */
    private fun clearFocusAndBlock() {
        currentFocus?.clearFocus()
        focusBlocker.requestFocus()
        UiUtils.hideKeyboard(focusBlocker)
    }
}
