// Stand-in for the Trustly checkout web view's page-event listener (the code's absent `webpay` package).
package webpay;

public interface PaymentEventListener {

    /** The checkout page asks to be closed; true when the host handles it. */
    boolean onCloseRequested();
}
