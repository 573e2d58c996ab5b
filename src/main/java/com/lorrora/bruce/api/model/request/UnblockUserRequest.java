/*
 * Builds the JSON body for a payment that lifts a user's block: an expected amount plus Stripe
 * identifiers.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class UnblockUserRequest {
	@SerializedName("expected_amount")
	private Integer expectedAmount;

	@SerializedName("stripe_source_id")
	private String stripeSourceId;

	@SerializedName("stripe_payment_intent_id")
	private String stripePaymentIntentId;

	@SerializedName("stripe_payment_method_id")
	private String stripePaymentMethodId;

	@SerializedName("stripe_return_url")
	private String stripeReturnUrl;

	/**
	 * A null return URL sends paymentId as the payment intent id; otherwise it goes out as the
	 * payment method id together with the URL.
	 */
	public UnblockUserRequest(double expectedAmount, String paymentId, String stripeReturnUrl) {
		// The cast truncates toward zero, so 99.9 is sent as 99.
		this.expectedAmount = (int) expectedAmount;

		if (stripeReturnUrl == null) {
			this.stripePaymentIntentId = paymentId;
		} else {
			this.stripePaymentMethodId = paymentId;
			this.stripeReturnUrl = stripeReturnUrl;
		}
	}

	public UnblockUserRequest(double expectedAmount, String stripeSourceId) {
		this.expectedAmount = (int) expectedAmount;
	}
}
