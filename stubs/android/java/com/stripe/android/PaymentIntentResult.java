// Stand-in for Stripe's PaymentIntentResult (com.stripe:payments-core).
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult extends StripeIntentResult<PaymentIntent> {

    /**
     * Carries only the intent; Stripe's result also holds an outcome.
     */
    PaymentIntentResult(PaymentIntent intent) {
        super(intent);
    }
}
