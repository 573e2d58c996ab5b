// Stand-in for Stripe's StripeIntentResult (com.stripe:payments-core): the intent as it stands after its
// next action was handled.
package com.stripe.android;

import com.stripe.android.model.StripeIntent;

public abstract class StripeIntentResult<T extends StripeIntent> {

    private final T intent;

    StripeIntentResult(T intent) {
        this.intent = intent;
    }

    public T getIntent() {
        return intent;
    }
}
