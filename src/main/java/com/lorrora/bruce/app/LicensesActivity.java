/*
 * Shows the bundled license HTML in a WebView that is built after the screen appears. 250 ms after
 * onCreate the WebView is inserted at index 0 of base_container, so it is drawn below the other
 * children. One second later the light or dark asset page is loaded and the ticker stopped.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.util.UiUtils;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

public class LicensesActivity extends AppActivity {
    private Ticker progressView;

    private void loadLicensesPage(WebView webView) {
        this.progressView.stop();
        // The night asset is chosen in dark mode so the page matches the app theme.
        webView.loadUrl(isDarkMode() ? "file:///android_asset/licenses_night.html" : "file:///android_asset/licenses.html");
    }

    private void showLicensesWebView() {
        FrameLayout frameLayout = findViewById(R.id.base_container);
        WebView webView = new WebView(this);
        UiUtils.applyBottomPadding(webView);
        webView.setClipChildren(false);
        webView.setClipToPadding(false);
        webView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.mercury, null));
        frameLayout.addView(webView, 0);
        this.progressView.start();
        frameLayout.postDelayed(() -> loadLicensesPage(webView), 1000L);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_licenses);
        this.actionBar.setBarContent(getString(R.string.licenses), R.drawable.ic_left_arrow, 0);
        this.actionBar.postDelayed(() -> showLicensesWebView(), 250L);
        // Assigned after the 250 ms callback is posted, but the callback reads it only when it
        // runs, by which time onCreate has finished.
        this.progressView = (Ticker) findViewById(R.id.ticker);
    }
}
