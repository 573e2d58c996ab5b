/*
 * Runs the Apple authorize page inside the activity and turns its outcome into an
 * AppleSignInResult. The constructor enables JavaScript, registers an AppleSignInBridge that holds
 * this view as its SignInCallback, installs both clients and starts loading. When the page posts
 * to the redirect URI, the view client asks the bridge to parse the form. Load and SSL errors show
 * a dialog: retry reloads the same URL, and cancel reports an error result. The chrome client
 * drives the activity's loading indicator from page progress.
 */
package com.lorrora.bruce.app.sso.apple;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrora.bruce.R;

import carousel.AlertDialogBuilder;

@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AppleSignInWebView extends WebView implements AppleSignInBridge.SignInCallback {
    private final AppleSignInActivity activity;
    private final String url;

    public AppleSignInWebView(AppleSignInActivity activity, String url) {
        // The WebView gets the application context; the activity is kept in its own field and used
        // for dialogs and result callbacks.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.url = url;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        AppleSignInBridge appleSignInBridge = new AppleSignInBridge(this);
        // Exposed to page JavaScript under this name.
        addJavascriptInterface(appleSignInBridge, "AppleSignInJavascriptInterface");
        setWebViewClient(new AppleWebViewClient(activity, appleSignInBridge));
        setWebChromeClient(new AppleWebChromeClient(activity));
        loadAuthUrl();
    }

    // Used by the error dialog's retry to load the original URL again, nonce included.
    static void reload(AppleSignInWebView webView) {
        webView.loadAuthUrl();
    }

    private void loadAuthUrl() {
        loadUrl(url);
    }

    @Override
    public void onAppleUser(String idToken, String userId, String firstName, String lastName) {
        // Wraps the bridge's values and hands them straight to the activity, which caches names
        // and finishes.
        AppleSignInResult signInResult = AppleSignInResult.create(idToken, userId, firstName, lastName);
        activity.onSignInResult(signInResult);
    }

    private static final class AppleWebViewClient extends WebViewClient {
        private final AppleSignInActivity activity;
        private final AppleSignInBridge jsBridge;
        /**
         * Bound to the main looper; shouldInterceptRequest is called off the main thread, so
         * redirect handling is posted here.
         */
        private final Handler handler;

        private void showErrorDialog(AppleSignInWebView webView) {
            // Stops the failed load and blanks the page before the dialog appears.
            webView.stopLoading();
            webView.loadUrl("about:blank");
            new AlertDialogBuilder(activity).setTitle(R.string.sign_in_error).setMessage(R.string.unable_to_sign_in_with_apple)
                    .setPositiveButton(R.string.try_again, (dialog, which) -> retry(webView, dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> cancelSignIn(dialog, which))
                    .show();
        }

        private static void retry(AppleSignInWebView webView, DialogInterface dialog, int which) {
            reload(webView);
        }

        private void cancelSignIn(DialogInterface dialog, int which) {
            // The error result has no user id, so the activity skips name caching and returns it
            // to the caller.
            activity.onSignInResult(AppleSignInResult.forError("error"));
        }

        private void handleRedirect(WebView webView) {
            // Stops the redirect page load, then has the bridge inject its form parser into the
            // current page.
            webView.stopLoading();
            jsBridge.injectFormParser(webView);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorDialog((AppleSignInWebView) view);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page with the bad certificate before the error dialog is
            // shown.
            handler.cancel();
            showErrorDialog((AppleSignInWebView) view);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Apple posts the sign-in form to the redirect URI; read it on the main thread
            if ("POST".equals(request.getMethod()) && request.getUrl().toString().contains("https://signin.example")) {
                handler.post(() -> handleRedirect(view));
            }
            // The request is never replaced; the default response is returned while handleRedirect
            // runs later on the main thread.
            return super.shouldInterceptRequest(view, request);
        }

        private AppleWebViewClient(AppleSignInActivity activity, AppleSignInBridge jsBridge) {
            this.activity = activity;
            this.jsBridge = jsBridge;
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    private static final class AppleWebChromeClient extends WebChromeClient {
        private final AppleSignInActivity activity;

        @Override public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Any value below 100 counts as loading; 100 stops the ticker and reveals the
            // container.
            activity.setLoading(progress < 100);
        }

        private AppleWebChromeClient(AppleSignInActivity activity) {
            this.activity = activity;
        }
    }
}
