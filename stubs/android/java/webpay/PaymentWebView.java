// Stand-in for Trustly's checkout web view (the code's absent `webpay` package). It shows the checkout
// page at the given URL, but there is no Trustly service here to settle a bank payment, so it answers
// UNPAID: once it is on screen it reports the payment as failed (listener.onPaymentFailed), and it
// never reports success. Should the page close itself (window.close()), the event listener is asked
// first, and the payment counts as cancelled if it does not take the request.
package webpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PaymentWebView extends WebView {

    public PaymentCallback callback;
    public PaymentEventListener eventListener;
    public PaymentListener listener;

    private boolean reported;

    @SuppressLint("SetJavaScriptEnabled")
    public PaymentWebView(Context context, String url) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                requestClose();
            }
        });
        if (url != null) {
            loadUrl(url);
        }
        // Runs once the view is attached, after the host has set the listeners.
        post(this::reportUnpaid);
    }

    private void reportUnpaid() {
        if (!reported && listener != null) {
            reported = true;
            listener.onPaymentFailed();
        }
    }

    private void requestClose() {
        if (eventListener == null || !eventListener.onCloseRequested()) {
            if (callback != null) {
                callback.onPaymentCancelled();
            }
        }
    }
}
