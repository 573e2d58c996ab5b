/*
 * Holds the booking voucher, invite and user returned after attaching an invite code, each read
 * from its own JSON key; any of them is null when its key is absent.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.User;

import com.google.gson.annotations.SerializedName;

public class AttachInviteCodeResponse {

	@SerializedName("booking_voucher")
	private BookingVoucher bookingVoucher;

	@SerializedName("invite")
	private Invite invite;

	@SerializedName("user")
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
