/*
 * Reads the result of creating a subscription: the subscription, any payment and payment method
 * made with it, and optional follow-up data, a Stripe client secret or a Trustly URL.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Subscription;

import com.google.gson.annotations.SerializedName;

public class CreateSubscriptionResponse {
	@SerializedName("created_payment")
	private Payment createdPayment;

	@SerializedName("created_payment_method")
	private PaymentMethod createdPaymentMethod;

	@SerializedName("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	@SerializedName("subscription")
	private Subscription subscription;

	@SerializedName("trustly_url")
	private String trustlyUrl;

	public Payment getCreatedPayment() {
		return createdPayment;
	}

	/**
	 * Returns 0 when no payment was created, so callers get a number either way.
	 */
	public long getCreatedPaymentId() {
		return createdPayment == null ? 0 : createdPayment.getId();
	}

	public PaymentMethod getCreatedPaymentMethod() {
		return createdPaymentMethod;
	}

	public String getStripeClientSecret() {
		return stripeClientSecret;
	}

	public Subscription getSubscription() {
		return subscription;
	}

	public String getTrustlyUrl() {
		return trustlyUrl;
	}

	/**
	 * Only the presence of the secret is tested, not its content.
	 */
	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
