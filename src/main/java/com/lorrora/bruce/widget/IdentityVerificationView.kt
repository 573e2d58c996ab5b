/*
 * The view keeps no copy of the user state: every updateViews call reads the verified flag, the
 * name and, through the country id, the provider from UserSession. At most one backend request
 * runs at a time, held in subscription; while it is set, clicks are ignored and the button is
 * disabled. The host calls registerLauncher so the provider page's result comes back to onResult,
 * and release when done, which drops the request, the launcher and the listener. Without a
 * registered launcher the page is started with startActivity and its result is never read here.
 */
package com.lorrora.bruce.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.api.ApiHelper
import app.booking.sync.UserSession
import app.util.UiUtils
import carousel.AlertDialogBuilder
import com.lorrora.bruce.R
import com.lorrora.bruce.app.IdentityVerificationWebViewActivity
import logging.Logger
import rx.Subscription
import v4.ApiClient

/**
 * Identity check with the e-ID provider of the user's country. Shows the user's name and either
 * a "verify" button or the verified state. A tap asks the backend for the provider's authorize
 * URI, opens it in IdentityVerificationWebViewActivity, and hands the returned code to the backend;
 * the verified user is stored in the session and the listener is told that the flow ended.
 */
class IdentityVerificationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {

    /**
     * Told when a verification flow has ended with the user verified.
     */
    fun interface VerificationListener {
        /**
         * Called from onResult after the verify request succeeds and the session user has been
         * updated.
         */
        fun onCancelled()
    }

    /**
     * The e-ID providers, one per country id.
     */
    enum class AuthProvider(val countryId: Int, val key: String, val displayName: String, val color: Int) {
        /**
         * countryId is matched against the session's country, key is sent to the backend, and
         * color goes to the web view activity. A literal such as 0xFF193E4F is larger than
         * Int.MAX_VALUE, so toInt keeps the same ARGB bits as a negative Int.
         */
        SE_BANKID(1, "se_bankid", "BankID", 0xFF193E4F.toInt()),
        NO_BANKID(2, "no_bankid", "BankID", 0xFF39134C.toInt()),
        DK_MITID(3, "dk_mitid", "MitID", 0xFF0060E6.toInt());

        companion object {
            /**
             * Returns null for a country with no entry; each country id appears once, so the first
             * match is the only one.
             */
            @JvmStatic
            fun fromCountryId(countryId: Int): AuthProvider? = values().firstOrNull { it.countryId == countryId }

            /**
             * Takes a country id, not a key, and gives exactly the result of fromCountryId.
             */
            @JvmStatic
            fun fromKey(countryId: Int): AuthProvider? = fromCountryId(countryId)

            /**
             * Also a plain lookup by country id, identical to fromCountryId.
             */
            @JvmStatic
            fun forTier(countryId: Int): AuthProvider? = fromCountryId(countryId)
        }
    }

    private val nameView = BetterTextView(context, null)
    private val statusView = BetterTextView(context, null)
    private val verifyButton = BetterTextView(context, null)

    /**
     * Null until registerLauncher runs and again after release; openProvider then falls back to
     * startActivity.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var listener: VerificationListener? = null
    /**
     * Non-null while an authorize or verify request is in flight.
     */
    private var subscription: Subscription? = null
    private var alwaysDisplayFullName = false

    /**
     * Getters, so a country change in the session shows at the next updateViews without any reset
     * here.
     */
    private val session get() = UserSession.getInstance(context)
    private val provider get() = AuthProvider.fromCountryId(session.countryId)

    init {
        orientation = VERTICAL
        nameView.textSize = 16f
        statusView.textSize = 14f
        statusView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        val padding = UiUtils.dpToPx(context, 12f).toInt()
        verifyButton.gravity = Gravity.CENTER
        verifyButton.setPadding(padding, padding, padding, padding)
        verifyButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        verifyButton.setBackgroundResource(R.color.primary)
        verifyButton.setOnClickListener(this)
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(verifyButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = padding
        })
        // The layout editor preview skips updateViews, which reads the session.
        if (!isInEditMode) {
            updateViews()
        }
    }

    /**
     * Registers the launcher for the provider's page with the host's registry. The listener (may
     * be null) hears when the user got verified.
     */
    fun registerLauncher(registry: ActivityResultRegistry, listener: VerificationListener?) {
        this.listener = listener
        // Any earlier registration is dropped first. The key is built from the view id, so two of
        // these views sharing one registry need different ids.
        launcher?.unregister()
        launcher = registry.register("identity_verification_" + id, ActivityResultContracts.StartActivityForResult()) {
            onResult(it)
        }
    }

    fun release() {
        // Unsubscribing stops the pending request's callbacks from running after the host is gone.
        subscription?.unsubscribe()
        subscription = null
        launcher?.unregister()
        launcher = null
        listener = null
    }

    fun hasSelectedProvider(): Boolean = provider != null

    fun setAlwaysDisplayFullName(alwaysDisplayFullName: Boolean) {
        this.alwaysDisplayFullName = alwaysDisplayFullName
        updateViews()
    }

    fun updateViews() {
        val verified = session.hasIdentityVerification()
        val fullName = session.fullName
        // The name is the one the e-ID check confirms, so it is shown once verified, or always
        // when asked to.
        nameView.text = fullName
        // The name is hidden when it is null or empty, even if display was asked for.
        nameView.visibility = if ((verified || alwaysDisplayFullName) && !fullName.isNullOrEmpty()) VISIBLE else GONE
        val provider = provider
        if (verified) {
            statusView.setText(R.string.lb_identity_verified)
            statusView.visibility = VISIBLE
            verifyButton.visibility = GONE
        } else if (provider != null) {
            statusView.visibility = GONE
            verifyButton.setFormattedText(R.string.prompt_identity_verification, provider.displayName)
            verifyButton.visibility = VISIBLE
        } else {
            statusView.visibility = GONE
            verifyButton.visibility = GONE
        }
        // Every place that sets or clears subscription calls updateViews afterwards, so the button
        // follows the request state.
        verifyButton.isEnabled = subscription == null
    }

    override fun onClick(v: View) {
        // Without a provider for the user's country a click does nothing.
        val provider = provider ?: return
        if (subscription != null) return
        subscription = ApiClient.getInstance(context).checkUserVerification(provider.key, FLOW)
            .subscribe({ response ->
                subscription = null
                val uri = response.uri
                // A response without a URI has nothing to open, so only a generic error is shown.
                if (uri == null) {
                    AlertDialogBuilder.showGenericError(context)
                } else {
                    openProvider(provider, uri)
                }
                updateViews()
            }, { error ->
                subscription = null
                Logger.error(error, "identity authorize uri")
                AlertDialogBuilder.showApiError(context, ApiHelper.parseApiError(error))
                updateViews()
            })
        // Runs right after subscribing, which disables the button while the request is pending.
        updateViews()
    }

    private fun openProvider(provider: AuthProvider, uri: String) {
        val intent = Intent(context, IdentityVerificationWebViewActivity::class.java)
            .setData(Uri.parse(uri))
            .putExtra("title", provider.displayName)
            .putExtra("color", provider.color)
            .putExtra("use_custom_tab", false)
        // Copied to a local so the nullable property can be smart-cast.
        val launcher = launcher
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            context.startActivity(intent)
        }
    }

    private fun onResult(result: ActivityResult) {
        // Any result other than OK, such as the user backing out, ends the flow silently.
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val code = data.getStringExtra("code")
        if (code == null) {
            // A failed check comes back without a code; its message tells why.
            val message = data.getStringExtra("message")
            Logger.warn("identity verification failed: %s", message)
            AlertDialogBuilder.showAlert(context, R.string.error_identity_verification_required, R.string.s_130956)
            return
        }
        // The provider is read again; if the session no longer has one, the code is dropped.
        val provider = provider ?: return
        subscription = ApiClient.getInstance(context).verifyIdentity(code, provider.key, FLOW)
            .subscribe({ response ->
                subscription = null
                // When the response carries no user, the session stays as it was, but the view is
                // still refreshed and the listener still called.
                response.data?.let { session.updateUser(it) }
                updateViews()
                listener?.onCancelled()
            }, { error ->
                subscription = null
                Logger.error(error, "identity verify")
                AlertDialogBuilder.showApiError(context, ApiHelper.parseApiError(error))
                updateViews()
            })
        // Disables the button while the verify request is pending.
        updateViews()
    }

    companion object {
        /**
         * Sent as the flow value with both the authorize and the verify request.
         */
        private const val FLOW = "app"
    }
}
