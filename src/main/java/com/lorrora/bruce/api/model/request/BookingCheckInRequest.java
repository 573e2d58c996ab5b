/*
 * Wraps a single booking id as the booking_id field of a check-in body.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class BookingCheckInRequest {

	@SerializedName("booking_id")
	private long bookingId;

	public BookingCheckInRequest(long bookingId) {
		this.bookingId = bookingId;
	}
}
