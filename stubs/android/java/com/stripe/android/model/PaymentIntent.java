// Stand-in for Stripe's PaymentIntent (com.stripe:payments-model).
package com.stripe.android.model;

/**
 * Only id and status, unlike Stripe's.
 */
public final class PaymentIntent implements StripeIntent {

    private final String id;
    private final Status status;

    public PaymentIntent(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
