/*
 * Reads the result of making a booking: the booking itself plus, when present, a deleted bookmark,
 * an updated standby, the user and a Stripe client secret.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.User;

import com.google.gson.annotations.SerializedName;

public class BookingResponse {
	@SerializedName("booking")
	private Booking booking;

	/**
	 * Read from the deleted_bookmark key, so this is the bookmark the server reports as deleted,
	 * not a new one.
	 */
	@SerializedName("deleted_bookmark")
	private Bookmark bookmark;

	@SerializedName("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	@SerializedName("updated_standby")
	private Standby standby;

	@SerializedName("user")
	private User user;

	public Booking getBooking() {
		return booking;
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	public Standby getStandby() {
		return standby;
	}

	public String getStripeClientSecret() {
		return stripeClientSecret;
	}

	public User getUser() {
		return user;
	}

	/**
	 * True exactly when a client secret was sent, whatever its content.
	 */
	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
