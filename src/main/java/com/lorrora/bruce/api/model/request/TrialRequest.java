/*
 * Builds trial bodies for a user: the start factory sends only the user id, and the cancel factory
 * adds a cancel reason.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class TrialRequest {

	@SerializedName("user_id")
	private Long userId;
	/**
	 * Reuses the package-private CancelReason nested in CreateSubscriptionRequest, so it sends the
	 * same object of type and comment.
	 */
	@SerializedName("cancel_reason")
	private CreateSubscriptionRequest.CancelReason cancelReason;

    private TrialRequest(Long userId) {
        this.userId = userId;
	}

	public static TrialRequest cancelTrialRequest(long userId, String cancelReason, String cancelReasonComment) {
		TrialRequest request = new TrialRequest(userId);
		request.cancelReason = new CreateSubscriptionRequest.CancelReason(cancelReason, cancelReasonComment);
		return request;
    }

	public static TrialRequest startTrialRequest(long userId) {
		return new TrialRequest(userId);
	}
}
