/*
 * Sends a Stripe token id under the JSON name token.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class GetStripeSourceRequest {
    @SerializedName("token")
    private String stripeTokenId;

    public GetStripeSourceRequest(String tokenId) {
        this.stripeTokenId = tokenId;
    }
}
