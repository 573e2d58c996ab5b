/*
 * Builds a class booking body for three payment paths: booking credits or a single-entry credit, a
 * plain pay flag, or a paid booking with a Stripe id. Every instance sends include_user and
 * include_user_booking_limits as true, and any field a constructor leaves alone stays null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class BookClassRequest {

    @SerializedName("class_id")
    private long classId;
	@SerializedName("pay")
	private Boolean pay;
	@SerializedName("pay_booking_limit")
	private Boolean payBookingLimit;
    @SerializedName("expected_amount")
    private Integer expectedAmount;
	@SerializedName("drop_in")
	private Boolean dropIn;
	@SerializedName("pay_with_booking_credits")
	private Boolean payWithBookingCredits;
	@SerializedName("expected_booking_credits")
	private Integer expectedBookingCredits;
    @SerializedName("stripe_source_id")
    private String stripeSourceId;
	@SerializedName("stripe_payment_intent_id")
	private String stripePaymentIntentId;
	@SerializedName("stripe_payment_method_id")
	private String stripePaymentMethodId;
	@SerializedName("stripe_return_url")
	private String stripeReturnUrl;
    @SerializedName("include_user")
    private Boolean includeUser = true;
	@SerializedName("include_user_booking_limits")
	private Boolean includeUserBookingLimits = includeUser;

	public BookClassRequest(long classId, boolean useSingleEntryCredit, int useBookingCredits) {
		this.classId = classId;
		if (useSingleEntryCredit) {
			// dropIn takes TRUE from includeUserBookingLimits; when useSingleEntryCredit is false
			// it stays null.
			dropIn = includeUserBookingLimits;
		}
		// A count of 0 or less leaves both credit fields null; for example, 2 sends
		// pay_with_booking_credits true and expected_booking_credits 2.
		if (useBookingCredits > 0) {
			payWithBookingCredits = includeUserBookingLimits;
			expectedBookingCredits = useBookingCredits;
		}
	}

	public BookClassRequest(long classId, boolean payLimit, String token) {
        this.classId = classId;
		pay = includeUserBookingLimits;
		payBookingLimit = payLimit;
    }

	public BookClassRequest(long classId, double expectedAmount, boolean payLimit, String paymentIntentIdOrPaymentMethodId, String returnUrl) {
		this.classId = classId;
		pay = includeUserBookingLimits;
		payBookingLimit = payLimit;
		// The cast truncates toward zero, so 12.9 is sent as 12.
		this.expectedAmount = (int) expectedAmount;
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
