// Stand-in for the Trustly checkout web view's cancel callback (the code's absent `webpay` package).
package webpay;

public interface PaymentCallback {

    void onPaymentCancelled();
}
