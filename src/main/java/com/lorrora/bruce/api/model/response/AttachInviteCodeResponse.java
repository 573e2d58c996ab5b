package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.User;

import v6.c_2;

/**
 * Each field stays null when its key is absent, so callers must check before use.
 */
public class AttachInviteCodeResponse {

	@c_2("booking_voucher")
	private BookingVoucher bookingVoucher;

	@c_2("invite")
	private Invite invite;

	@c_2("user")
	private User user;

	public BookingVoucher getBookingVoucher() {
		return bookingVoucher;
	}

	public Invite getInvite() {
		return invite;
	}

	public User getUser() {
		return user;
	}
}
