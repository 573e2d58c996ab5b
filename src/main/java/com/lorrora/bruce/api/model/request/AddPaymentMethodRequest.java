/*
 * Builds the body that registers a payment method through Stripe or Trustly. The private
 * constructor makes callers use the two factories, and each factory fills only its own provider's
 * fields, leaving the others null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class AddPaymentMethodRequest {
	@SerializedName("stripe_setup_intent_id")
	private String stripePaymentIntentId;

	@SerializedName("stripe_payment_method_id")
	private String stripePaymentMethodId;

	@SerializedName("stripe_return_url")
	private String stripeReturnUrl;

	@SerializedName("trustly")
	private Boolean trustly;

	@SerializedName("trustly_gui")
	private Boolean trustlyGui;

	private AddPaymentMethodRequest() {
	}

	public static AddPaymentMethodRequest newStripeRequest(String paymentIntentIdOrPaymentMethodId, String returnUrl) {
		AddPaymentMethodRequest request = new AddPaymentMethodRequest();
		// A null return URL puts the id into stripe_setup_intent_id. Otherwise the id goes into
		// stripe_payment_method_id along with the URL, so exactly one of the two id fields is set.
		if (returnUrl == null) {
			request.stripePaymentIntentId = paymentIntentIdOrPaymentMethodId;
		} else {
			request.stripePaymentMethodId = paymentIntentIdOrPaymentMethodId;
			request.stripeReturnUrl = returnUrl;
		}
		return request;
	}

	public static AddPaymentMethodRequest newTrustlyRequest() {
		AddPaymentMethodRequest request = new AddPaymentMethodRequest();
		// One chained assignment sets both Trustly flags to TRUE.
		request.trustlyGui = request.trustly = Boolean.TRUE;
		return request;
	}
}
