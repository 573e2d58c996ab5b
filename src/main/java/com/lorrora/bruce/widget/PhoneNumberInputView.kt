/*
 * Lets the user pick a calling code from a popup and type a phone number formatted for the chosen
 * country, with a send button and a loading state. Picking a country runs setCountry, which swaps
 * the flag, calling code and formatter and then reformats the text already typed. The keyboard
 * action either clicks send or hides the keyboard, depending on the input's IME options, which
 * setSendButtonVisible can change.
 */
package com.lorrora.bruce.widget

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrora.bruce.R
import app.country.PhoneCountry
import app.util.ImageLoader
import app.util.UiUtils

/**
 * Input for phone numbers with a country calling code picker, number formatting,
 * a send button and a loading state.
 */
class PhoneNumberInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener, TextView.OnEditorActionListener {
    private lateinit var loadingView: LoadingView
    private lateinit var edtPhoneNumber: BetterEditText
    private lateinit var btnCallingCode: View
    private lateinit var imgFlag: ImageView
    private lateinit var txtCallingCode: BetterTextView
    private lateinit var btnSend: View
    private lateinit var focusBlocker: View

    /**
     * Created on first use and reused afterwards, so its listener is set once.
     */
    private var countryPopup: CountryPickerPopup? = null
    private var selectedCallingCode: String? = null

    private var phoneFormatWatcher: PhoneNumberFormattingTextWatcher? = null

    private fun showCountryPicker() {
        if (countryPopup == null) {
            countryPopup = CountryPickerPopup(getContext()).apply {
                listener = object : Callback {
                    override fun onSelected(country: PhoneCountry) {
                        this@PhoneNumberInputView.setCountry(country)
                    }
                }

            }
        }

        countryPopup?.showAsDropDown(
            this,
            0,
            UiUtils.dpToPx(getContext(), 6f).toInt()
        )
    }

    private fun setCountry(country: PhoneCountry) {
        // A country with the same calling code as the current one is ignored, so its flag and
        // formatter are not applied.
        if (country.callingCode == selectedCallingCode) {
            return
        }

        // Flag and calling code
        selectedCallingCode = country.callingCode
        ImageLoader.loadFlag(imgFlag, country.isoAlpha2Code)
        txtCallingCode.setText("+" + selectedCallingCode)

        // Formatter
        if (phoneFormatWatcher != null) {
            edtPhoneNumber.removeTextChangedListener(phoneFormatWatcher)
        }
        phoneFormatWatcher = PhoneNumberFormattingTextWatcher(country.isoAlpha2Code)
        edtPhoneNumber.addTextChangedListener(phoneFormatWatcher)

        // And finally set formatted domestic number
        val domestic = digitsOnly(edtPhoneNumber.getText().toString())
        edtPhoneNumber.setText(domestic)
        edtPhoneNumber.requestFocus()
        edtPhoneNumber.postDelayed(Runnable { edtPhoneNumber.showKeyboard() }, 50)
    }

    fun selectDefaultCountry() {
        setCountry(PhoneCountry.detectCurrentCountry(getContext()))
    }

    private fun digitsOnly(phoneNumber: String): String {
        return phoneNumber.trim()
            .replace("[^0-9]".toRegex(), "")
    }

    private fun setLoadingViewVisible(visible: Boolean) {
        edtPhoneNumber.setEnabled(!visible)
        btnCallingCode.setEnabled(!visible)
        // INVISIBLE rather than GONE keeps the send button's space, so the row does not shift
        // while loading.
        if (visible) {
            loadingView.startDelayed()
            btnSend.setVisibility(INVISIBLE)
        } else {
            loadingView.stop()
            btnSend.setVisibility(VISIBLE)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        loadingView = findViewById<View>(R.id.ticker) as LoadingView
        btnCallingCode = findViewById<View>(R.id.calling_code_box)!!
        btnCallingCode.setOnClickListener(this)
        imgFlag = findViewById<ImageView>(R.id.flag)!!
        txtCallingCode = findViewById<BetterTextView>(R.id.calling_code)!!
        edtPhoneNumber = findViewById<BetterEditText>(R.id.edit_phone_number)!!
        edtPhoneNumber.setOnEditorActionListener(this)
        btnSend = findViewById<View>(R.id.btn_send)!!
        focusBlocker = findViewById<View>(R.id.focus_blocker)!!

        // Only the layout preview picks a country here; at runtime no country is set until
        // selectDefaultCountry or the picker runs.
        if (isInEditMode) {
            selectDefaultCountry()
        }
    }

    /**
     * Only the calling-code box and the input change state. super is not called, so the view's own
     * enabled flag stays as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        btnCallingCode.setEnabled(enabled)
        edtPhoneNumber.setEnabled(enabled)
    }

    fun setOnSendClickListener(listener: View.OnClickListener?) {
        btnSend.setOnClickListener(listener)
    }

    fun setSendButtonVisible(visible: Boolean) {
        val divider = findViewById<View>(R.id.divider)!!
        divider.setVisibility(if (visible) VISIBLE else GONE)
        btnSend.setVisibility(if (visible) VISIBLE else GONE)

        // Hiding the button also switches the keyboard action to Done, so onEditorAction takes its
        // focus-clearing branch. Showing the button again leaves the IME options unchanged.
        if (!visible) {
            edtPhoneNumber.setImeOptions(EditorInfo.IME_ACTION_DONE)
        }
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.calling_code_box) {
            showCountryPicker()
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Checks the input's configured IME options rather than the actionId passed in.
        if (edtPhoneNumber.getImeOptions() == EditorInfo.IME_ACTION_SEND) {
            btnSend.performClick()
        } else {
            // Clear focus from the input
            v.clearFocus()

            // Redirect focus
            focusBlocker.requestFocus()

            // Hide keyboard
            UiUtils.hideKeyboard(v)
        }
        // Every editor action is consumed.
        return true
    }

}
