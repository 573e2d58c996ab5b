/*
 * Sends whether a cancellation is late. include_user_booking_limits copies includeUser, which is
 * initialized just before it, so both are true.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CancelBookingRequest {

	@SerializedName("late")
	private boolean late;
	@SerializedName("include_user")
	private Boolean includeUser = true;
	@SerializedName("include_user_booking_limits")
	private Boolean includeUserBookingLimits = includeUser;

	public CancelBookingRequest(boolean late) {
		this.late = late;
	}
}
