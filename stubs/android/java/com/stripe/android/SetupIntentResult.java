// Stand-in for Stripe's SetupIntentResult (com.stripe:payments-core).
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

public final class SetupIntentResult extends StripeIntentResult<SetupIntent> {

    /**
     * Carries only the intent; Stripe's result also holds an outcome.
     */
    SetupIntentResult(SetupIntent intent) {
        super(intent);
    }
}
