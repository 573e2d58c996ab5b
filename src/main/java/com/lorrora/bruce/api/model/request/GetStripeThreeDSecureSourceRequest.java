/*
 * Carries a Stripe source token id, an int amount, a currency and a return URL, each copied
 * unchanged from the constructor.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class GetStripeThreeDSecureSourceRequest {

    /**
     * The source token id is sent under the name three_d_secure.
     */
    @SerializedName("three_d_secure")
    private String stripeSourceTokenId;
    @SerializedName("amount")
    private int amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("return_url")
    private String returnUrl;

    public GetStripeThreeDSecureSourceRequest(String sourceTokenId, int amount, String currency, String returnUrl) {
        this.stripeSourceTokenId = sourceTokenId;
        this.amount = amount;
        this.currency = currency;
        this.returnUrl = returnUrl;
    }
}
