// Stand-in for Stripe's PaymentMethod (com.stripe:payments-model). Payment methods are made by Stripe's
// servers, which these machines cannot reach, so the stand-in never makes one (see Stripe).
package com.stripe.android.model;

public final class PaymentMethod {

    public final String id;

    private PaymentMethod(String id) {
        this.id = id;
    }

    public static final class BillingDetails {
        private BillingDetails() {
        }
    }
}
