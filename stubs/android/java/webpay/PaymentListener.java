// Stand-in for the Trustly checkout web view's outcome listener (the code's absent `webpay` package).
package webpay;

public interface PaymentListener {

    void onPaymentSuccess();

    void onPaymentFailed();
}
