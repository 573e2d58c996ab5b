/*
 * Builds a check-in body stamped with the time the object is built, not the time it is sent, plus
 * a studio id, an optional booking id and metadata.
 */
package com.lorrora.bruce.api.model.request;

import app.util.DateUtils;

import app.format.DateFormatter;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class OfflineCheckInRequest {

	@SerializedName("date")
	private String checkInDate;
	@SerializedName("studio_id")
	private Long studioId;
	@SerializedName("booking_id")
	private Long bookingId;
	@SerializedName("meta")
	private Map<String, String> meta;

	public OfflineCheckInRequest(long studioId, Map<String, String> meta) {
		// Passes 0 as the booking id, which leaves bookingId null.
		this(studioId, 0, meta);
	}

	public OfflineCheckInRequest(long studioId, long bookingId, Map<String, String> meta) {
		checkInDate = DateFormatter.formatUtcTimestamp(DateUtils.now());
		// A zero id is treated as absent and left null; for example, studio 0 with booking 7 sends
		// only booking_id.
		if (studioId != 0) this.studioId = studioId;
		if (bookingId != 0) this.bookingId = bookingId;
		this.meta = meta;
	}

	@Override
	public String toString() {
		// Prints only whether meta is present (true or false), never its contents.
		return String.format("%s, studio: %s, booking: %s, meta: %s", checkInDate, studioId, bookingId, meta != null);
	}
}
