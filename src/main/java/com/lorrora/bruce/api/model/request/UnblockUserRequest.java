package com.lorrora.bruce.api.model.request;

import v6.c_2;

/**
 * Only one of the two Stripe id fields is filled per request; the others stay null.
 */
public class UnblockUserRequest {
	@c_2("expected_amount")
	private Integer expectedAmount;

	@c_2("stripe_source_id")
	private String stripeSourceId;

	@c_2("stripe_payment_intent_id")
	private String stripePaymentIntentId;

	@c_2("stripe_payment_method_id")
	private String stripePaymentMethodId;

	@c_2("stripe_return_url")
	private String stripeReturnUrl;

	public UnblockUserRequest(double expectedAmount, String paymentId, String stripeReturnUrl) {
		// The cast truncates toward zero, e.g. 99.9 becomes 99. Values beyond int range clamp to
		// Integer.MAX_VALUE or MIN_VALUE.
		this.expectedAmount = (int) expectedAmount;

		// With no return URL, the id is sent as a payment intent. With a URL, it is sent as a
		// payment method together with that URL.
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
