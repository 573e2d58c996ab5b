package app.fragment.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import app.booking.sync.UserSession
import app.format.DateFormatter
import com.lorrora.bruce.R
import com.lorrora.bruce.app.DocumentActivity
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.IdentityVerificationView
import app.tier.TierConstants

/**
 * Sheet that asks the user to verify their identity.
 *
 * Use [showIdentity] or [showReminder] to show it. When shown as a reminder, the
 * [onCancelled] callback switches the sheet to a view with a close button instead of
 * dismissing it.
 */
class IdentityVerificationSheet : BaseDialogFragment(), View.OnClickListener,
    IdentityVerificationView.VerificationListener {

    /**
     * The view that contains the verification prompt and the privacy button
     */
    private lateinit var verifyView: View

    /**
     * The view that contains the button that dismisses the sheet
     */
    private lateinit var verifiedView: View

    /**
     * Provides the boolean flag that indicates if this sheet is a reminder
     *
     * @return true if this sheet is a reminder
     */
    private val isReminder get() = arguments?.getBoolean("reminder") ?: false

    init {
        isCancelable = true
    }

    /**
     * Attaches the sheet to [ctx], applies [func] to it and shows it on the main thread
     */
    fun show(
        ctx: Context,
        theme: Int? = null,
        func: IdentityVerificationSheet.() -> Unit
    ): IdentityVerificationSheet {
        bindContext(ctx)
        setThemeOverride(theme)
        func()
        // The show call is posted to the main looper, so this method can be called from any
        // thread. It returns before the sheet is on screen, and func has already been applied by
        // then.
        Handler(ctx.mainLooper).post { showSheet() }
        return this
    }

    @SuppressLint("StringFormatMatches")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable the swipe gesture of the sheet
        setSwipeEnabled(false)

        // Resolve the identity verification provider for the user's country
        val authProvider = IdentityVerificationView.AuthProvider.fromCountryId(
            UserSession.getInstance(context).countryId
        ) ?: run {
            // When the provider does not exist, hide the sheet
            dismissAllowingStateLoss()
            // This returns before any view is bound, so verifyView and verifiedView stay
            // unassigned on this path.
            return
        }

        verifyView = view.findViewById(R.id.view_verify)
        verifiedView = view.findViewById(R.id.view_verified)

        val headerTextView = verifyView.findViewById<BetterTextView>(R.id.text_view)

        // Are we showing this as a reminder or not
        if (isReminder) {
            // Get the date where the identity verification was performed
            val verificationDate = TierConstants
                .getLastIdentityVerificationDate(context)

            // Set the header view text string, this requires the verification provider name
            // and the verification date
            headerTextView.setFormattedText(
                R.string.prompt_identity_reminder,
                authProvider.displayName,
                DateFormatter.formatDateShortYear(verificationDate, null)
            )
        } else {
            // Set the header view text string, this requires the verification provider name
            headerTextView.setFormattedText(
                R.string.prompt_identity_verification,
                authProvider.displayName
            )
        }

        val verificationView = verifyView
            .findViewById<IdentityVerificationView>(R.id.identity_verification_view)

        // Register the activity results callbacks
        (activity as? ComponentActivity)?.apply {
            // The sheet is passed as the VerificationListener, so verification callbacks come back
            // here. No launcher is registered when the host activity is not a ComponentActivity.
            verificationView.registerLauncher(activityResultRegistry, this@IdentityVerificationSheet)
        }

        // Set a click listener for the privacy button
        verifyView.findViewById<View>(R.id.button_privacy).setOnClickListener(this)

        // Set a click listener for the close button
        verifiedView.findViewById<View>(R.id.button_close).setOnClickListener(this)

        // If the user already has an identity verification, run the callback right away
        if (UserSession.getInstance(context).hasIdentityVerification()) {
            // This must run after both views and their listeners are bound, because onCancelled
            // reads them in reminder mode. A verified reminder opens straight on the close-button
            // view; a verified non-reminder is dismissed at once.
            onCancelled()
        }
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_bottom_sheet_identity_verification, null)
    }

    /**
     * The call is forwarded to the host activity even when it is triggered by an existing
     * verification at open time.
     */
    override fun onCancelled() {
        // Forward the callback to the activity
        (activity as? IdentityVerificationView.VerificationListener)
            ?.onCancelled()

        // Are we showing this as a reminder or not
        if (isReminder) {
            // Hide the verification request view and show the view that has the close button
            verifyView.visibility = View.INVISIBLE
            // INVISIBLE rather than GONE keeps the layout space of verifyView while the close view
            // is shown.
            verifiedView.visibility = View.VISIBLE
        } else {
            // When we are not a reminder sheet, just hide the sheet
            dismissAllowingStateLoss()
        }
    }

    /**
     * Called when the user clicks one of the buttons in the dialog, this can be:
     * [R.id.button_privacy] in the [verifyView] to open the privacy policy
     * [R.id.button_close] in the [verifiedView] to dismiss the sheet
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_privacy -> {
                Intent(context, DocumentActivity::class.java).apply {
                    // Set the document to open for the intent
                    putExtra("type", "privacy")
                }.also { intent ->
                    // Start the activity that shows the privacy policy
                    startActivity(intent)
                }
            }
            R.id.button_close -> dismissAllowingStateLoss()
        }
    }

    companion object {

        /**
         * The "reminder" key must match the one read by isReminder. Missing arguments read as
         * false, which gives the plain verification sheet.
         */
        private fun createInstance(reminder: Boolean): IdentityVerificationSheet {
            return IdentityVerificationSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("reminder", reminder)
                }
            }
        }

        /**
         * A convenience method that shows the [IdentityVerificationSheet] sheet
         * in the provided [context]
         *
         * @param context the context used to show the sheet.
         */
        fun showIdentity(context: Context) {
            createInstance(false).show(context) { }
        }

        /**
         * A convenience method that shows the [IdentityVerificationSheet] sheet
         * as a reminder in the provided [context]
         *
         * @param context the context used to show the sheet.
         */
        fun showReminder(context: Context) {
            createInstance(true).show(context) { }
        }
    }
}
