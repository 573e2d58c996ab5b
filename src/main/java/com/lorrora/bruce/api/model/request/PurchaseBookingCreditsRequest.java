/*
 * Builds a booking credit purchase body from a user id and a PurchaseItem, with an optional Stripe
 * id. Both public constructors first run the private one, which copies the item's values.
 */
package com.lorrora.bruce.api.model.request;

import app.country.PurchaseItem;

import com.google.gson.annotations.SerializedName;

public class PurchaseBookingCreditsRequest {

	@SerializedName("user_id")
	private long userId;
	@SerializedName("city_id")
	private long cityId;
	@SerializedName("amount")
	private int amount;
	@SerializedName("expected_price")
	private Integer expectedPrice;
    @SerializedName("stripe_source_id")
    private String stripeSourceId;
	@SerializedName("stripe_payment_intent_id")
	private String stripePaymentIntentId;
	@SerializedName("stripe_payment_method_id")
	private String stripePaymentMethodId;
	@SerializedName("stripe_return_url")
	private String stripeReturnUrl;

	private PurchaseBookingCreditsRequest(long userId, PurchaseItem purchaseItem) {
		this.userId = userId;
		// city_id comes from the item's sort order and expected_price from its discount narrowed
		// by an int cast. A null item throws NullPointerException here.
		cityId = purchaseItem.getSortOrder();
		amount = purchaseItem.getQuantity();
		expectedPrice = (int) purchaseItem.getDiscount();
	}

	/**
	 * Only the shared fields are set; every Stripe field stays null.
	 */
	public PurchaseBookingCreditsRequest(long userId, PurchaseItem purchaseItem, String token) {
		this(userId, purchaseItem);
	}

	public PurchaseBookingCreditsRequest(long userId, PurchaseItem purchaseItem, String paymentIntentIdOrPaymentMethodId, String returnUrl) {
		this(userId, purchaseItem);
		// A null return URL marks the id as a payment intent id; otherwise it is a payment method
		// id sent with the URL.
		if (returnUrl == null) {
			stripePaymentIntentId = paymentIntentIdOrPaymentMethodId;
		} else {
			stripePaymentMethodId = paymentIntentIdOrPaymentMethodId;
			stripeReturnUrl = returnUrl;
		}
	}
}
