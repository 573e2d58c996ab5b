/*
 * Builds subscription bodies for three jobs: cancelling, changing tier or length, and starting a
 * subscription paid by a stored payment method, Stripe or Trustly. Every factory runs the private
 * constructor, which sets tier, length and national identity and drops zero values, then adds only
 * its own payment or cancel fields. CancelReason is the nested pair of type and comment sent as
 * cancel_reason, both here and by TrialRequest in the same package.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateSubscriptionRequest {

    /**
     * Reason type strings; passed as cancelReason, they become the type inside the cancel_reason
     * object.
     */
    public static final String CANCEL_REASON_NO_SPOTS = "few_available_spots";
    public static final String CANCEL_REASON_TOO_FEW_STUDIOS = "few_studios";
    public static final String CANCEL_REASON_TOO_EXPENSIVE = "too_expensive";
    public static final String CANCEL_REASON_NOT_USING_MEMBERSHIP = "not_using_membership";
    public static final String CANCEL_REASON_OTHER = "other";

	@SerializedName("tier_id")
	private Integer tierId;
    @SerializedName("national_identity")
    private String ssn;
    @SerializedName("payment_method_id")
    private Long paymentMethodId;
    @SerializedName("stripe_payment_intent_id")
    private String stripePaymentIntentId;
    @SerializedName("stripe_payment_method_id")
    private String stripePaymentMethodId;
    @SerializedName("stripe_return_url")
    private String stripeReturnUrl;
    @SerializedName("trustly")
    private Boolean trustly;
    @SerializedName("trustly_gui")
    private Boolean trustlyGui;
    @SerializedName("length")
    private Integer length;
	@SerializedName("cancel_reason")
	private CancelReason cancelReason;

	private CreateSubscriptionRequest(int tierId, Integer length, String ssn) {
		// A tier id of 0 leaves tierId null, so tier_id is only set for a nonzero tier.
		if (tierId != 0) this.tierId = tierId;
        this.ssn = ssn;
        // The null check must come first, because comparing a null Integer with 0 unboxes it and
        // throws NullPointerException. Both null and 0 leave length null.
        if (length != null && length != 0) this.length = length;
	}

	public static CreateSubscriptionRequest cancelSubscriptionRequest(String cancelReason, String cancelReasonComment) {
		// Passing 0 for both tier and length leaves them null, so the body carries cancel_reason
		// and nothing else.
		CreateSubscriptionRequest request = new CreateSubscriptionRequest(0, 0, null);
		request.cancelReason = new CancelReason(cancelReason, cancelReasonComment);
		return request;
	}

	public static CreateSubscriptionRequest changeSubscriptionRequest(int tierId, Integer length) {
		return new CreateSubscriptionRequest(tierId, length, null);
	}

	/**
	 * The stored payment method id is set on top of the shared tier, length and identity fields.
	 */
	public static CreateSubscriptionRequest paymentMethodSubscriptionRequest(int tierId, Integer length, String ssn, long paymentMethodId) {
		CreateSubscriptionRequest request = new CreateSubscriptionRequest(tierId, length, ssn);
        request.paymentMethodId = paymentMethodId;
        return request;
    }

	public static CreateSubscriptionRequest stripeSubscriptionRequest(int tierId, Integer length, String ssn, String paymentIntentIdOrPaymentMethodId, String returnUrl) {
		CreateSubscriptionRequest request = new CreateSubscriptionRequest(tierId, length, ssn);
		// A null return URL marks the id as a payment intent id; otherwise it is a payment method
		// id sent with the URL.
		if (returnUrl == null) {
			request.stripePaymentIntentId = paymentIntentIdOrPaymentMethodId;
		} else {
			request.stripePaymentMethodId = paymentIntentIdOrPaymentMethodId;
			request.stripeReturnUrl = returnUrl;
		}
		return request;
	}

	public static CreateSubscriptionRequest trustlySubscriptionRequest(int tierId, Integer length, String ssn) {
		CreateSubscriptionRequest request = new CreateSubscriptionRequest(tierId, length, ssn);
		// One chained assignment sets both Trustly flags to TRUE.
		request.trustlyGui = request.trustly = Boolean.TRUE;
		return request;
	}

	final static class CancelReason {

		@SerializedName("type")
		private String type;
		@SerializedName("comment")
		private String comment;

		public CancelReason(String type, String comment) {
			this.type = type;
			this.comment = comment;
		}
	}
}
