package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.User;

import v6.c_2;

/**
 * Fields bind to differently named keys, e.g. the bookmark comes from "deleted_bookmark".
 */
public class BookingResponse {
	@c_2("booking")
	private Booking booking;

	@c_2("deleted_bookmark")
	private Bookmark bookmark;

	@c_2("stripe_requires_action_client_secret")
	private String stripeClientSecret;

	@c_2("updated_standby")
	private Standby standby;

	@c_2("user")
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
	 * True exactly when a client secret came back, which the caller then gets from
	 * getStripeClientSecret.
	 */
	public boolean requiresStripeAuthentication() {
		return stripeClientSecret != null;
	}
}
