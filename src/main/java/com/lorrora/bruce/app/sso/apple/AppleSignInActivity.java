/*
 * Hosts the Sign in with Apple flow. onCreate starts the ticker and, half a second later, adds an
 * AppleSignInWebView that loads the authorize URL with a fresh nonce. The web view reports back in
 * two ways. setLoading reveals the hidden container once the page has loaded. onSignInResult fills
 * in cached names and returns the result to the caller as the "apple_sign_in_result" extra with
 * RESULT_OK. The finished flag, set in finish, stops a late result from being delivered after the
 * screen is already closing.
 */
package com.lorrora.bruce.app.sso.apple;

import app.base.AppActivity;

import app.util.UiUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

import java.util.UUID;

public class AppleSignInActivity extends AppActivity {
    /**
     * Asks for a code and id_token posted back as a form to the redirect URI. The redirect host
     * here is the same text that AppleWebViewClient looks for in POST requests, so the two must
     * stay equal.
     */
    static final String authUrl = String.format("https://appleid.apple.com/auth/authorize?response_type=%s&response_mode=%s&client_id=%s&scope=%s&redirect_uri=%s",
            "code%20id_token",
            "form_post",
            "YOUR_APPLE_CLIENT_ID",
            "name%20email",
            "https://signin.example");
    private FrameLayout signInContainer;
    private Ticker progressView;
    /**
     * Set by every path through finish, including back-confirm, cancel and a delivered result;
     * onSignInResult checks it so at most one result is returned.
     */
    private boolean finished;

    private void onCancelClicked(DialogInterface dialog, int which) {
        finish();
    }

    private void addWebView() {
        // One random nonce per web view; a retry reloads the same URL and so reuses it.
        String nonce = UUID.randomUUID().toString();
        String url = String.format("%s&nonce=%s", authUrl, nonce);
        AppleSignInWebView webView = new AppleSignInWebView(this, url);
        signInContainer.addView(webView);
    }

    @Override
    public boolean onBackRequested() {
        // Consumes the back press; the screen closes only through the dialog's listener, which
        // calls onCancelClicked.
        AlertDialogBuilder.showConfirm(this, 2131952689, 2131952540, (dialog, which) -> onCancelClicked(dialog, which));
        return true;
    }

    @Override
    public void finish() {
        // The flag is set before super.finish, so any result arriving afterwards is dropped by
        // onSignInResult.
        finished = true;
        super.finish();
        overridePendingTransition(2130771980, 2130771981);
    }

    void onSignInResult(AppleSignInResult result) {
        String userId = result.getUserId();
        SharedPreferences prefs = getSharedPreferences("apple", MODE_PRIVATE);
        // Without a user id, nothing is cached or looked up, as for an error result from forError.
        if (userId != null) {
            // Apple only sends the name on the first sign-in, so it is cached per user
            if (result.hasName()) {
                prefs.edit().putString(userId + "_first_name", result.getFirstName())
                        .putString(userId + "_last_name", result.getLastName())
                        .apply();
            } else {
                // Missing cache entries read back as null, so hasName stays false when this user
                // never sent a name.
                String firstName = prefs.getString(userId + "_first_name", null);
                String lastName = prefs.getString(userId + "_last_name", null);
                result.setNames(firstName, lastName);
            }
        }
        // Name caching above still runs, but only the first result reaches the caller.
        if (!finished) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("apple_sign_in_result", result));
            finish();
        }
    }

    void setLoading(boolean loading) {
        // Called from the chrome client's progress updates; the container becomes visible only
        // when a page reports 100%.
        if (loading) {
            progressView.start();
        } else {
            progressView.stop();
            signInContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.apple_signin);

        keepScreenOn();
        toolbar.setup(getString(R.string.sign_in_with_apple), R.drawable.ic_apple_white, 0);

        signInContainer = findViewById(R.id.apple_signin_container);
        // Stays hidden until setLoading(false) reveals it.
        signInContainer.setVisibility(View.INVISIBLE);
        progressView = findViewById(R.id.apple_progress);

        UiUtils.applyBottomPadding(signInContainer);

        progressView.start();
        progressView.postDelayed(() -> addWebView(), 500);

    }

    @Override
    protected void onSecondaryAction() {
        finish();
    }
}
