/*
 * Reads a check-in result: existing bookings, door access data and classes that could be paid for,
 * and decides from them whether payment is needed.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CheckInResponse {
	@SerializedName("bookings")
	private List<Booking> bookings;

	@SerializedName("integration_door_data")
	private DoorData doorData;

	@SerializedName("payable_openings")
	private List<StudioClass> payableOpenings;

	private boolean hasBookings() {
		return bookings != null && !bookings.isEmpty();
	}

	private boolean hasPayableOpenings() {
		return payableOpenings != null && !payableOpenings.isEmpty();
	}

	public List<Booking> getBookings() {
		// Never returns null, so callers can iterate directly; payable openings have no such
		// guard.
		return bookings == null ? new ArrayList<>() : bookings;
	}

	public DoorData getDoorData() {
		return doorData;
	}

	public List<StudioClass> getPayableOpenings() {
		return payableOpenings;
	}

	/**
	 * Example: no bookings and one payable opening gives true; any booking gives false, as does
	 * having neither.
	 */
	public boolean isPaymentRequired() {
		return !hasBookings() && hasPayableOpenings();
	}
}
