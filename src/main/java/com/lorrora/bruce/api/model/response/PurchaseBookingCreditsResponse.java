package com.lorrora.bruce.api.model.response;

import v6.c_2;

public class PurchaseBookingCreditsResponse {
	@c_2("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	public String getStripeClientSecret() {
		return stripeClientSecret;
	}

	/**
	 * True exactly when a client secret came back for a further Stripe action.
	 */
	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
