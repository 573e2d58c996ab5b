/*
 * Shows a payment page from the url extra in a PaymentWebView and reports the outcome to the
 * caller. The activity registers itself as the view's callback, event listener and listener.
 * Success, cancellation, failure and a confirmed close request all go through finishWithResult,
 * which returns trustly_success and the payment_id extra. The finished flag, set in the overridden
 * finish, turns later outcomes into no-ops.
 */
package com.lorrora.bruce.app.payment.trustly;

import app.base.AppActivity;

import app.util.UiUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

import carousel.AlertDialogBuilder;

import webpay.PaymentCallback;
import webpay.PaymentEventListener;
import webpay.PaymentListener;
import webpay.PaymentWebView;

public class TrustlyActivity extends AppActivity implements PaymentListener,
PaymentEventListener,
PaymentCallback {

   // Loading spinner view
   private Ticker loadingSpinner;

   // Web view container
   private FrameLayout webContainer;

   // Whether the activity has been finished
   private boolean finished;

   // Trustly payment id
   private long paymentId;

   /**
    * true hides the web container (INVISIBLE, so it keeps its layout space) and runs the spinner;
    * false does the reverse.
    */
   private void setLoading(boolean isLoading) {
      if (isLoading) {
         this.loadingSpinner.start();
         this.webContainer.setVisibility(4);
      } else {
         this.loadingSpinner.stop();
         this.webContainer.setVisibility(0);
      }
   }

   /**
    * The result code is always -1 (RESULT_OK), and the outcome travels in trustly_success. Calls
    * from other threads are reposted to the UI thread through the container, where finished is
    * checked again, so a second outcome is dropped.
    */
   private void finishWithResult(boolean success) {
      if (!this.finished) {
         if (UiUtils.isMainThread()) {
            this.webContainer.setVisibility(4);
            Intent intent = new Intent()
               .putExtra("trustly_success", success)
               .putExtra("payment_id", this.paymentId);
            this.setResult(-1, intent);
            this.finish();
         } else {
            this.webContainer.post(() -> {
               this.finishWithResultDeferred(success);
            });
         }
      }
   }

   private void finishWithResultDeferred(boolean success) {
      this.finishWithResult(success);
   }

   /**
    * Positive button of the close confirmation, so confirming the close reports failure.
    */
   private void onErrorDialogDismissed(
      DialogInterface dialogInterface,
      int buttonIndex
   ) {
      this.finishWithResult(false);
   }

   private void hideLoading() {
      this.setLoading(false);
   }

   private void loadPaymentUrl(String url) {
      PaymentWebView webView = new PaymentWebView(this, url);
      webView.callback = this;
      webView.eventListener = this;
      webView.listener = this;
      this.webContainer.addView(webView);

      // Hide the spinner after a second
      this.webContainer.postDelayed(() -> {
         this.hideLoading();
      }, 1000L);
   }

   @Override
   public boolean onCloseRequested() {
      // The positive button finishes with a false result; the negative button has no listener and
      // only dismisses the dialog.
      new AlertDialogBuilder(this)
         .setTitle(2131952689)
         .setMessage(2131952540)
         .setPositiveButton(2131952015, (dialog, btn) -> {
            this.onErrorDialogDismissed(dialog, btn);
         })
         .setNegativeButton(2131951943, null)
         .show();
      return true;
   }

   @Override
   public void onPaymentSuccess() {
      this.finishWithResult(true);
   }

   @Override
   public void onPaymentCancelled() {
      this.finishWithResult(false);
   }

   @Override
   public void finish() {
      // Set before super.finish, so any finish call, not just one from finishWithResult, blocks
      // later results.
      this.finished = true;
      super.finish();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131624034);
      this.keepScreenOn();

      // Read url from intent
      String paymentUrl = this.getIntentExtras().getString("url");
      this.paymentId = this.getIntentExtras().getLong("payment_id");

      // Get views
      this.webContainer = this.findViewById(R.id.webview_container);
      this.loadingSpinner = this.findViewById(R.id.spinner);

      // Apply bottom padding
      UiUtils.applyBottomPadding(this.webContainer);

      // Show loading spinner, then load the payment url
      this.setLoading(true);
      // The web view is created on a later UI-thread pass, after onCreate has returned.
      this.webContainer.post(() -> {
         this.loadPaymentUrl(paymentUrl);
      });
   }

   @Override
   public void onPaymentFailed() {
      this.finishWithResult(false);
   }
}
