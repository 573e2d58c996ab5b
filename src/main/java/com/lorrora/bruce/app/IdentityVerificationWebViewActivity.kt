package com.lorrora.bruce.app

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.base.AppActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.Ticker
import app.util.UiUtils
import java.net.URISyntaxException

class IdentityVerificationWebViewActivity : AppActivity() {
    companion object {
        /**
         * Forwards to finishWithResult; CallbackWebViewClient uses it once a callback URL carries
         * a code.
         */
        fun deliverResult(activity: IdentityVerificationWebViewActivity, code: String?, message: String?) {
            activity.finishWithResult(code, message)
        }

        fun deliverError(activity: IdentityVerificationWebViewActivity, error: String, message: String, url: String) {
            activity.finishWithError(error, message, url)
        }

        /**
         * Runs from onCreate 500 ms after start; the WebView loads the URL as soon as it is
         * constructed.
         */
        private fun addWebView(activity: IdentityVerificationWebViewActivity, url: Uri?, colour: Int) {
            activity.webViewContainer.addView(CallbackWebView(activity, url.toString(), colour))
        }

        fun matchesCallbackUrl(url: String): Boolean =
            url.contains("callback/eid?") ||
                    url.contains("callback/criipto?") ||
                    url.contains("service-one.example/auth/") ||
                    url.contains("service-one.example/?code=") ||
                    url.contains("serviceone://auth") ||
                    url.contains("service-two.example/auth/") ||
                    url.contains("service-two.example/?code=") ||
                    url.contains("servicetwo://auth")

        /**
         * Case-sensitive prefix check on the raw URL string.
         */
        fun startsWithIntent(url: String): Boolean = url.startsWith("intent://")

        /**
         * Exact string equality, so the same path with a trailing slash or any query string does
         * not match.
         */
        fun matchesDkMitIdUrl(url: String): Boolean =
            url == "https://service-one.example/auth/app/dk_mit_id" ||
                    url == "https://www.service-one.example/auth/app/dk_mit_id" ||
                    url == "https://service-two.example/auth/app/dk_mit_id" ||
                    url == "https://www.service-two.example/auth/app/dk_mit_id"

        /**
         * Both conditions are substring checks: the host text may appear anywhere, together with
         * the access_denied error parameter.
         */
        fun matchesAccessDenied(url: String): Boolean =
            (url.contains("service-one.example") || url.contains("service-two.example")) && url.contains("error=access_denied")
    }

    /**
     * Left invisible by onCreate until setLoading(false) reveals it after the first page
     * completes.
     */
    private lateinit var webViewContainer: FrameLayout
    private lateinit var loadingView: Ticker
    /**
     * Set by the first onResume; in custom tab mode any later resume finishes the activity.
     */
    private var hasResumed = false

    /**
     * Errors also use RESULT_OK; the caller tells them apart by a null code and a non-null
     * message.
     */
    private fun finishWithResult(code: String?, message: String?) {
        val i = Intent()
        i.putExtra("code", code)
        i.putExtra("message", message)
        setResult(RESULT_OK, i)
        finish()
    }

    private fun finishWithError(error: String?, message: String?, url: String) {
        // For example, error "access_denied" with message "cancelled" gives "access_denied:
        // cancelled", a blank line, then the URL; a null message is printed as "null".
        finishWithResult(null, "$error: $message\n\n$url")
    }

    /**
     * Checks in order: code, then error, then the exact dk_mit_id URL, and returns true only when
     * the activity has been finished. Opaque URIs are rejected first because Uri.getQueryParameter
     * throws on them.
     */
    private fun handleIntent(intent: Intent): Boolean {
        val data = intent.data ?: return false
        if (!data.isHierarchical) return false

        val code = data.getQueryParameter("code")
        if (code != null) {
            finishWithResult(code, null)
            return true
        }

        val error = data.getQueryParameter("error")
        if (error != null) {
            val errorDescription = data.getQueryParameter("error_description")
            finishWithError(error, errorDescription, data.toString())
            return true
        }

        val url = data.toString()
        // A return to the dk_mit_id URL with neither parameter closes the activity without setting
        // a result, so the caller sees RESULT_CANCELED.
        if (matchesDkMitIdUrl(url)) {
            finish()
            return true
        }
        return false
    }

    /**
     * Called on every progress change; stopping also makes the container visible, and it stays
     * visible from then on.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingView.start()
        } else {
            loadingView.stop()
            webViewContainer.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When launched straight with a result URI, the activity finishes before inflating the
        // layout, so the lateinit views are never set.
        if (handleIntent(intent)) {
            return
        }
        setContentView(R.layout.activity_identityverification_webview)
        keepScreenOn()
        val title = intentExtras.getString("title")
        actionBarView?.setBarContent(title, R.drawable.bruce_logo, 0)
        webViewContainer = findViewById<FrameLayout>(R.id.webview_container)!!
        webViewContainer.visibility = View.INVISIBLE
        loadingView = findViewById<View>(R.id.loading) as Ticker
        UiUtils.applyBottomPadding(webViewContainer)
        val url = this.intent.data
        // A value of 0 means no custom colour is applied to the tab or the navigation bar.
        val colour = intentExtras.getInt("color")
        if (intentExtras.getBoolean("use_custom_tab")) {
            val customTabsIntentBuilder = CustomTabsIntent.Builder()
                .setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.bruce_logo))
                .setShowTitle(true)
            if (colour != 0) {
                customTabsIntentBuilder.setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder().setToolbarColor(colour).setNavigationBarColor(colour).build()
                )
            }
            val customTabsIntent = customTabsIntentBuilder.build()
            // The non-null assertion requires intent data in custom tab mode. The outcome then
            // arrives as a new intent in onNewIntent; otherwise onResume closes the activity once
            // the user returns.
            customTabsIntent.launchUrl(this, url!!)
        } else {
            loadingView.start()
            // Posting on the view runs addWebView on the main thread after the delay, while the
            // ticker is already running.
            loadingView.postDelayed({ addWebView(this, url, colour) }, 500L)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The return value is ignored, so an intent without a recognised result leaves the
        // activity open.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreate only sets the flag. In custom tab mode a later resume
        // means the user came back without a result intent, and the activity finishes with none
        // set. In WebView mode the flag has no effect.
        if (hasResumed && intentExtras.getBoolean("use_custom_tab")) {
            finish()
        } else {
            hasResumed = true
        }
    }

    /**
     * Built on the application context. Both clients are assigned in init before loadInitialUrl,
     * so the very first load is already observed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private class CallbackWebView(
        activity: IdentityVerificationWebViewActivity,
        private val url: String,
        colour: Int
    ) : WebView(activity.applicationContext) {

        init {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            webViewClient = CallbackWebViewClient(activity, colour)
            webChromeClient = ProgressChromeClient(activity)
            loadInitialUrl()
        }

        private fun loadInitialUrl() {
            val url = url
            loadUrl(url)
        }

        /**
         * Only direct loadUrl calls pass through here; callback URLs are logged and dropped. Link
         * navigations inside the page go through shouldOverrideUrlLoading instead.
         */
        override fun loadUrl(url: String) {
            if (matchesCallbackUrl(url)) {
                timber.log.Timber.d("callback url: %s", url)
                return
            }
            super.loadUrl(url)
            timber.log.Timber.d("load: %s", url)
        }

        private class ProgressChromeClient(private val activity: IdentityVerificationWebViewActivity) : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Any value below 100 keeps or restarts the ticker; reaching 100 stops it and
                // shows the page.
                activity.setLoading(newProgress < 100)
            }
        }

        /**
         * colour is consumed once: after the navigation bar is tinted it is set to 0, so later
         * page loads leave the bar unchanged.
         */
        private class CallbackWebViewClient(private val activity: IdentityVerificationWebViewActivity, private var colour: Int) : WebViewClient() {
            private val handler = Handler(Looper.getMainLooper())

            /**
             * about:blank does not match matchesCallbackUrl, so the overridden loadUrl loads it
             * and clears the failing page before the activity finishes with the error.
             */
            private fun reportError(errorKind: String, errorDesc: String, url: String, view: CallbackWebView) {
                // Reset view
                view.stopLoading()
                view.loadUrl("about:blank")

                deliverError(activity, errorKind, errorDesc, url)
            }

            /**
             * Runs once the page's current content has been drawn; the request id is not used.
             */
            private fun onVisualStateReady(requestId: Long) {
                if (colour != 0) {
                    activity.setNavigationBarColor2(colour)
                    colour = 0
                }
            }

            /**
             * A callback URL without a code becomes an error result whose kind is
             * "shouldOverrideUrlLoading" and whose message is "missing code"; otherwise the code
             * is delivered with a null message.
             */
            private fun finishCallback(view: WebView, code: String?, url: String) {
                view.stopLoading()
                if (code == null) {
                    reportError("shouldOverrideUrlLoading", "missing code", url, view as CallbackWebView)
                } else {
                    deliverResult(activity, code, null)
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                // Where the visual state callback is available, tinting waits until the page has
                // been drawn; otherwise the bar is tinted straight away.
                if (colour != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && WebViewFeature.isFeatureSupported(WebViewFeature.VISUAL_STATE_CALLBACK)) {
                        WebViewCompat.postVisualStateCallback(view, 0L) {
                            onVisualStateReady(it)
                        }
                    } else {
                        activity.setNavigationBarColor2(colour)
                        colour = 0
                    }
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Any error passed to this overload ends the flow with the description and the
                // failing URL.
                reportError("onReceivedError", description, failingUrl, view as CallbackWebView)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The load is cancelled rather than allowed to proceed, and then the activity
                // finishes with the SSL error text and its URL.
                handler.cancel()
                reportError("onReceivedSslError", error.toString(), error.url, view as CallbackWebView)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                timber.log.Timber.d("shouldOverrideUrlLoading url: %s", url)
                if (startsWithIntent(url)) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // With the component and selector cleared and BROWSABLE added, resolution
                        // uses only action, data and categories, and only activities accepting
                        // browsable intents match.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivityForResult(intent, 0)
                    } catch (e: URISyntaxException) {
                        timber.log.Timber.d("malformed intent url: %s", url)
                    } catch (e: ActivityNotFoundException) {
                        timber.log.Timber.d("no activity for intent url: %s", url)
                    }
                    return true
                }

                if (matchesAccessDenied(url)) {
                    // Finishes without a result, so the caller sees RESULT_CANCELED.
                    activity.finish()
                    return true
                }

                if (matchesCallbackUrl(url)) {
                    val code = request.url.getQueryParameter("code")
                    timber.log.Timber.d("code present: %s", code != null)

                    // Posting defers stopping the view and finishing until after this callback has
                    // returned true.
                    handler.post { finishCallback(view, code, url) }
                    return true
                }

                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
