/*
 * Reads the result of adding a payment method: the created method, and optionally a Stripe client
 * secret or a Trustly URL for a further step.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.PaymentMethod;

import com.google.gson.annotations.SerializedName;

public class AddPaymentMethodResponse {
	@SerializedName("payment_method")
	private PaymentMethod createdPaymentMethod;

	@SerializedName("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	@SerializedName("trustly_url")
	private String trustlyUrl;

	/**
	 * Returns 0 when the response carried no payment method.
	 */
	public long getCreatedPaymentId() {
		return createdPaymentMethod == null ? 0 : createdPaymentMethod.getId();
	}

	public PaymentMethod getCreatedPaymentMethod() {
		return createdPaymentMethod;
	}

	public String getStripeClientSecret() {
		return stripeClientSecret;
	}

	public String getTrustlyUrl() {
		return trustlyUrl;
	}

	/**
	 * True whenever a client secret is present; its content is not checked.
	 */
	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
