/*
 * Guides the user through installing an external companion app, identified by PARAKEY_PACKAGE, and
 * linking an e-mail account to it, then hands the result back to the caller. onCreate picks one of
 * four modes from two facts: whether that app is installed and whether the user manager knows its
 * e-mail. `step` then moves the screen through download, sign-in and done. While the app is not
 * installed, pollHandler and pollParakeyStatus check every POLL_INTERVAL until it appears.
 * Username input comes from the bottom sheet or the input dialog and goes to the presenter.
 * Presenter callbacks launch the app through a deep link, and its result arrives in
 * onActivityResult.
 */
package com.lorrora.bruce.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.util.Linkify
import android.view.View
import app.base.PresenterActivity
import carousel.AlertDialogBuilder
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterEditText
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.BottomSheetView
import com.lorrora.bruce.widget.InputLayout
import com.lorrora.bruce.widget.LoadingView
import app.navigation.ActivityRouter
import app.presenter.CheckInPresenter
import app.util.UiUtils
import app.view.LoginView
import org.apache.commons.validator.routines.EmailValidator

class ParakeyActivity : PresenterActivity<CheckInPresenter>(), LoginView, BottomSheetView.Listener {

    /**
     * Shows the current step and its instruction; refreshStepText rewrites it after every mode or
     * step change.
     */
    private lateinit var txtStep: BetterTextView
    private lateinit var btnAction: BetterTextView
    private lateinit var loadingViewAction: LoadingView
    private lateinit var loadingView: LoadingView
    private lateinit var content: View
    private lateinit var bottomSheet: BottomSheetView
    /**
     * Stops showBottomSheet from adding the same two options again each time the sheet is opened.
     */
    private var bottomSheetFilled: Boolean = false

    private lateinit var studioId: String
    private lateinit var qrCodeId: String
    private var mode = MODE_LINK_NEW
    /**
     * Set when the user is sent to install the app; pollHandler keeps rescheduling only while it
     * is true, and a detected install clears it.
     */
    private var awaitingParakey = false
    private lateinit var presenter: CheckInPresenter
    /**
     * Set in showSelectedIds after the booking result is stored, so later logins do not overwrite
     * that result, and a returning RESULT_OK in MODE_SIGNED_UP finishes the screen.
     */
    private var bookingCompleted = false
    /**
     * Holds an e-mail typed in the forced username dialog; submitRequest falls back to it when
     * called with null.
     */
    private var username: String? = null
    private var signUpOnly: Boolean = false
    private var parakeyRequired: Boolean = false

    /**
     * Starts at STEP_PARAKEY (1) and is only raised: by pollParakeyStatus to STEP_USERNAME (2),
     * and by onUserLoggedIn by one. Any value past the named steps falls into the `else` branches
     * that show the done prompt.
     */
    private var step = STEP_PARAKEY

    override fun createPresenter(): CheckInPresenter {
        presenter = CheckInPresenter(
                this,
                userManager().userId,
                qrCodeId,
                gateway(),
                userManager(),
                classesManager())
        return presenter
    }

    /**
     * Runs on every return from the launched app. For example, MODE_LINK_NEW at step 2 becomes
     * step 3, the done state. MODE_LINKED at step 1 becomes step 2, which that mode also treats as
     * done. The text is not redrawn here: onResume follows onActivityResult and calls
     * refreshStepText.
     */
    private fun onUserLoggedIn() {
        timber.log.Timber.d("onParakeyUserLoggedIn")
        if (!bookingCompleted) {
            setResult(Activity.RESULT_OK)
        }
        step++
    }

    /**
     * A missing app triggers recreate(), so onCreate recomputes the mode. With no typed username
     * and no account e-mail, the forced dialog opens; its confirm button clicks btnAction again,
     * and this method runs a second time. Modes where the app is installed offer the bottom sheet;
     * the others submit directly.
     */
    private fun proceedWithParakey() {
        if (!isParakeyInstalled) {
            recreate()
            return
        }

        if (username == null && !checkAccountReady()) {
            return
        }

        if (mode == MODE_LINKED || mode == MODE_SIGNED_IN) {
            showBottomSheet()
        } else {
            submitRequest(null)
        }
    }

    /**
     * Routes the single action button by mode and then by step, mirroring the labels set in
     * refreshStepText; any step past the mode's last active step just closes the screen.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.btn_action -> when (mode) {
                MODE_LINK_NEW -> when (step) {
                    STEP_PARAKEY -> promptOpenParakeyApp()
                    STEP_USERNAME -> proceedWithParakey()
                    else -> finish()
                }
                MODE_SIGNED_UP -> when (step) {
                    STEP_PARAKEY -> promptOpenParakeyApp()
                    STEP_USERNAME -> {
                        if (signUpOnly) {
                            finish()
                        } else {
                            presenter.checkIn(userManager().parakeyEmail)
                        }
                    }
                    else -> finish()
                }
                MODE_LINKED -> if (step == STEP_PARAKEY) {
                    proceedWithParakey()
                } else {
                    finish()
                }
                MODE_SIGNED_IN -> finish()
            }
        }
    }

    private fun promptOpenParakeyApp() {
        AlertDialogBuilder.showMessage(this, R.string.alert_information, R.string.alert_parakey_play_store,
                { _, _ -> openParakeyApp() }, true)
    }

    /**
     * The spinner started here is what pollParakeyStatus checks to decide whether to keep polling,
     * and hiding the button prevents a second tap while waiting.
     */
    private fun openParakeyApp() {
        awaitingParakey = true
        loadingViewAction.startDelayed()
        btnAction.visibility = View.INVISIBLE
        UiUtils.openPlayStore(this, PARAKEY_PACKAGE)
    }

    /**
     * Each mode/step pair picks the instruction and button label. Past the active steps, the label
     * is btn_sign_up when signUpOnly is set and btn_done otherwise.
     */
    private fun refreshStepText() {
        when (mode) {
            MODE_LINK_NEW -> when (step) {
                STEP_PARAKEY -> {
                    setStepAndAction(STEP_PARAKEY, R.string.alert_parakey_step_1, R.string.btn_download)
                }
                STEP_USERNAME -> setStepAndAction(2, R.string.alert_parakey_step_2, R.string.btn_sign_in)
                else -> {
                    val btnText = ActivityRouter.ifTrue(signUpOnly, R.string.btn_sign_up)
                    setStepAndAction(null, R.string.alert_parakey_step_2_prompt, btnText ?: R.string.btn_done)
                }
            }
            MODE_SIGNED_UP -> when (step) {
                STEP_PARAKEY -> {
                    setStepAndAction(STEP_PARAKEY, R.string.alert_parakey_step_1, R.string.btn_download)
                }
                STEP_USERNAME -> {
                    if (signUpOnly) {
                        setStepAndAction(null, R.string.alert_parakey_step_2_sign_up, R.string.btn_sign_up)
                    } else {
                        setStepAndAction(2, R.string.alert_parakey_step_2_check_in, R.string.btn_check_in)
                    }
                }
                else -> {
                    val btnText = ActivityRouter.ifTrue(signUpOnly, R.string.btn_sign_up)
                    setStepAndAction(null, R.string.alert_parakey_step_2_prompt, btnText ?: R.string.btn_done)
                }
            }
            MODE_LINKED -> if (step == STEP_PARAKEY) {
                setStepAndAction(STEP_PARAKEY, R.string.alert_parakey_step_2, R.string.btn_sign_in)
            } else {
                val btnText = ActivityRouter.ifTrue(signUpOnly, R.string.btn_sign_up)
                setStepAndAction(null, R.string.alert_parakey_step_2_prompt, btnText ?: R.string.btn_done)
            }
            MODE_SIGNED_IN -> {
                val btnText = ActivityRouter.ifTrue(signUpOnly, R.string.btn_sign_up)
                setStepAndAction(null, R.string.alert_parakey_step_2_prompt, btnText ?: R.string.btn_done)
            }
        }
    }

    /**
     * With a null stepNumber the instruction string is shown alone; otherwise it is wrapped in
     * template_step with the number.
     */
    private fun setStepAndAction(stepNumber: Int?, i: Int, actionRes: Int) {
        if (stepNumber == null) {
            txtStep.setText(i)
        } else {
            txtStep.setFormattedText(R.string.template_step, stepNumber, getString(i))
        }
        btnAction.setText(actionRes)
    }

    private fun showBottomSheet() {
        if (!bottomSheetFilled) {
            val email = userManager().email
            bottomSheet.addTextOption(R.id.btn_sign_up, email, null)
            bottomSheet.addOption(R.id.btn_sign_in, R.string.btn_sign_in_different, null)
            bottomSheetFilled = true
        }

        // Posting defers show() to the view's message queue instead of calling it immediately.
        bottomSheet.post { bottomSheet.show(this) }
    }

    override fun onBottomSheetAction(id: Int) {
        when (id) {
            R.id.btn_sign_up -> handleUsername(userManager().email)
            // A null username makes submitRequest fall back to the typed username or the account
            // e-mail check.
            R.id.btn_no_parakey -> handleUsername(null)
            R.id.btn_sign_in -> {
                // Open the sign-in dialog after a short delay
                bottomSheet.postDelayed({ showLoginDialog() }, 200L)
            }
        }
    }

    private fun showLoginDialog() {
        showInputDialog(false)
    }

    /**
     * forceShowUsername is true only when the account has no e-mail and the typed value must be
     * kept for a retry. Otherwise the value goes straight to handleUsername. A non-null input
     * reopens the dialog prefilled with the rejected text and an error. For example, typing "abc"
     * fails EmailValidator and brings the dialog back showing "abc".
     */
    private fun showInputDialog(forceShowUsername: Boolean, input: String? = null) {
        val view = layoutInflater.inflate(R.layout.dialog_username, null, false)

        val layout = view.findViewById<InputLayout>(R.id.input_username)!!
        val editText = view.findViewById<BetterEditText>(R.id.edit_username)!!
        if (forceShowUsername) {
            val txtUsername = view.findViewById<BetterTextView>(R.id.txt_instruction)!!
            txtUsername.setText(R.string.alert_parakey_username)
            txtUsername.visibility = View.VISIBLE
        } else {
            layout.setTitle(getString(R.string.sign_in_email))
        }

        if (input != null) {
            editText.setText(input)
            editText.setError(R.string.error_email)
        } else {
            editText.requestFocus()
        }

        AlertDialogBuilder(this)
                .setView(view)
                .setPositiveButton(R.string.btn_continue, { _, _ ->
                    val username = editText.trimmedString
                    if (EmailValidator.getInstance().isValid(username)) {
                        if (forceShowUsername) {
                            this.username = username
                            btnAction.performClick()
                        } else {
                            handleUsername(username)
                        }
                    } else {
                        showInputDialog(forceShowUsername, username)
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show()

        // Show the keyboard after a short delay
        editText.postDelayed({ UiUtils.showKeyboard(editText) }, 250L)
    }

    /**
     * Unlinked modes create a user through the presenter, even with a null username. Linked modes
     * can only open the app directly, so a null username does nothing there.
     */
    private fun handleUsername(username: String?) {
        when (mode) {
            MODE_LINK_NEW, MODE_LINKED -> submitRequest(username)
            else -> if (username != null) launchParakeyApp(username)
        }
    }

    /**
     * If _username is null, this.username is used; otherwise _username is used. For example, after
     * the forced dialog stored an e-mail, a bottom-sheet call with null still submits that stored
     * e-mail. If both are null, the account must already have an e-mail, or the dialog opens and
     * nothing is sent.
     */
    private fun submitRequest(_username: String?) {
        if (!isParakeyInstalled) {
            recreate()
            return
        }

        val username = ActivityRouter.ifTrue(_username == null, this.username) ?: _username
        if (username == null && !checkAccountReady()) {
            return
        }

        presenter.createParakeyUser(username, signUpOnly, parakeyRequired)
    }

    /**
     * Returns false and opens the forced username dialog when no account e-mail exists; callers
     * must stop in that case.
     */
    private fun checkAccountReady(): Boolean {
        val ready = userManager().hasEmail()
        if (!ready) {
            showInputDialog(true)
        }
        return ready
    }

    /**
     * Builds the deep link with username and an optional code, for example username=u and code=c
     * gives "...?username=u&code=c". It starts the link for a result under RC_PARAKEY, so the
     * return lands in onActivityResult.
     */
    private fun launchParakeyApp(username: String, code: String? = null) {
        if (!isParakeyInstalled) {
            recreate()
            return
        }

        var uriStr = "parakeyapp://parakey?username=$username"
        if (code != null) {
            uriStr += "&code=$code"
        }

        val parakeyIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uriStr))
        startActivityForResult(parakeyIntent, RC_PARAKEY)
    }

    override fun showCredentialsError(username: String, code: String?) {
        launchParakeyApp(username, code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RC_PARAKEY -> {
                setLoadingState(false)
                // This branch finishes only when a booking result was already stored in
                // MODE_SIGNED_UP and the app reported success; every other return is treated as a
                // completed login step.
                if (mode == MODE_SIGNED_UP && bookingCompleted && resultCode == Activity.RESULT_OK) {
                    finish()
                } else {
                    onUserLoggedIn()
                }
            }
        }
    }

    override fun showEmailSent(errorCode: String) {
        AlertDialogBuilder.showError(this)
    }

    override fun showResetError(errorCode: String) {
        AlertDialogBuilder.showRequestError(this)
    }

    override fun setActive(active: Boolean) = setLoadingState(active)

    override fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            loadingView.startDelayed()
            content.setVisibility(View.INVISIBLE)
        } else {
            loadingView.stop()
            content.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The result Intent is set before the app is launched, so finishing later returns studio_id
     * and booking_ids. Setting bookingCompleted keeps onUserLoggedIn from replacing this result
     * with a bare RESULT_OK.
     */
    override fun showSelectedIds(username: String, code: String?, bookingIds: LongArray) {
        val data = Intent()
        data.putExtra("studio_id", studioId)
        data.putExtra("booking_ids", bookingIds)

        setResult(Activity.RESULT_OK, data)
        bookingCompleted = true

        launchParakeyApp(username, code)
    }

    @SuppressLint("HandlerLeak")
    private val pollHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (isFinishing) {
                return
            }

            removeMessages(0)
            pollParakeyStatus()
            if (awaitingParakey) {
                sendEmptyMessageDelayed(0, POLL_INTERVAL)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops polling while in the background; onResume restarts it through pollParakeyStatus.
        pollHandler.removeMessages(0)
    }

    override fun onResume() {
        super.onResume()

        pollParakeyStatus()
        refreshStepText()
    }

    /**
     * Polls only in the two not-installed modes at STEP_PARAKEY. Detecting the install advances to
     * STEP_USERNAME and ends the wait. Otherwise it reschedules only while the spinner from
     * openParakeyApp is running, so it never polls before the user asked to download.
     */
    private fun pollParakeyStatus() {
        if (mode != MODE_LINK_NEW && mode != MODE_SIGNED_UP || step != STEP_PARAKEY) {
            return
        }
        val isInstalled = isParakeyInstalled

        if (isInstalled) {
            loadingViewAction.stop()
            btnAction.visibility = View.VISIBLE
            step = STEP_USERNAME
            refreshStepText()
            awaitingParakey = false
        } else if (loadingViewAction.isSpinning()) {
            pollHandler.sendEmptyMessageDelayed(0, POLL_INTERVAL)
        }
    }

    private val isParakeyInstalled: Boolean
        get() = UiUtils.isAppInstalled(this, PARAKEY_PACKAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_parakey)

        bruceActionBar?.setBarContent(getString(R.string.menu_add_parakey), R.drawable.ic_drawer, 0)

        // Without a studio_id extra or a matching studio the screen closes before any lateinit
        // field is set, so nothing later may run in that case.
        val studioId = intentExtras.getString("studio_id") ?: run {
            finish()
            return
        }
        val studio = classStore.findStudio(studioId) ?: run {
            finish()
            return
        }

        this.studioId = studioId
        this.qrCodeId = studio.qrCodeId
        signUpOnly = intentExtras.getBoolean("parakey_sign_up_only")
        parakeyRequired = !studio.isParakeyOptional

        content = findViewById(R.id.content)!!
        UiUtils.applyBottomPadding(content)

        loadingView = findViewById(R.id.loading_view)!!
        val txtInstruction: BetterTextView = findViewById(R.id.txt_instruction)!!
        txtInstruction.setFormattedText(R.string.template_followed_by, studio.name)

        val txtLinkMeta: BetterTextView = findViewById(R.id.txt_meta)!!
        // Setting the mask before setText makes TextView linkify web URLs in this text; clearing
        // it afterwards keeps later text changes from being linkified.
        txtLinkMeta.autoLinkMask = Linkify.WEB_URLS
        txtLinkMeta.setText(R.string.lable_parakey_meta)
        txtLinkMeta.autoLinkMask = 0
        txtLinkMeta.reapplySpannable()

        txtStep = findViewById(R.id.txt_step)!!
        btnAction = findViewById(R.id.btn_action)!!
        btnAction.setOnClickListener(this)

        bottomSheet = findViewById(R.id.bottom_sheet)!!
        bottomSheet.setListener(this)
        bottomSheet.setTitle(R.string.bottom_sheet_parakey)

        loadingViewAction = findViewById(R.id.loading_view_action)!!

        val isInstalled = isParakeyInstalled
        val linked = userManager().hasParakeyEmail()
        // The install flag and the known e-mail give four cases, matching the constant comments:
        // installed and known is MODE_SIGNED_IN, installed only is MODE_LINKED, known only is
        // MODE_SIGNED_UP, and neither is MODE_LINK_NEW.
        mode = when {
            isInstalled -> ActivityRouter.ifTrue(linked, MODE_SIGNED_IN) ?: MODE_LINKED
            else -> ActivityRouter.ifTrue(linked, MODE_SIGNED_UP) ?: MODE_LINK_NEW
        }
    }

    companion object {
        private const val PARAKEY_PACKAGE = "co.parakey.parakey"

        private const val RC_PARAKEY = 25

        private const val POLL_INTERVAL = 500L

        // Parakey is not installed, no Parakey e-mail is known
        private const val MODE_LINK_NEW = 0

        // Parakey is not installed, a Parakey e-mail is known
        private const val MODE_SIGNED_UP = 1

        // Parakey is installed, no Parakey e-mail is known
        private const val MODE_LINKED = 2

        // Parakey is installed, a Parakey e-mail is known
        private const val MODE_SIGNED_IN = 3

        private const val STEP_PARAKEY = 1
        private const val STEP_USERNAME = 2
    }
}
