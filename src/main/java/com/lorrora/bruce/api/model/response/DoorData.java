package com.lorrora.bruce.api.model.response;

import v6.c_2;

public class DoorData {
	@c_2("code")
	String code;

	@c_2("email")
	String email;

	@c_2("qr_data")
	String qrData;

	public String getCode() {
		return code;
	}

	public String getEmail() {
		return email;
	}

	public String getQrData() {
		return qrData;
	}

	/**
	 * Only null counts as missing; an empty string still counts as present.
	 */
	public boolean hasQrData() {
		return qrData != null;
	}
}
