/*
 * Gson-mapped reply to an unblock request; a non-null client secret means the payment still needs
 * Stripe authentication.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class UnblockUserResponse {
    @SerializedName("stripe_requires_action_client_secret")
    private String stripeClientSecret;

    public String getStripeClientSecret() {
        return stripeClientSecret;
    }

    public boolean requiresStripeAuthentication() {
        return stripeClientSecret != null;
    }
}
