// Stand-in for Stripe's StripeIntent (com.stripe:payments-model): a payment or setup intent.
package com.stripe.android.model;

public interface StripeIntent {

    String getId();

    Status getStatus();

    enum Status {
        Canceled,
        RequiresAction,
        RequiresConfirmation,
        RequiresPaymentMethod,
        Succeeded
    }
}
