/*
 * Carries only an optional Stripe client secret; its presence signals that the purchase needs
 * further Stripe authentication.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class PurchaseBookingCreditsResponse {
	@SerializedName("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	public String getStripeClientSecret() {
		return stripeClientSecret;
	}

	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
