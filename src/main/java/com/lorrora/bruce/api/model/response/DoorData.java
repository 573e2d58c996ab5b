/*
 * Holds door access data from a check-in response: a code, an email and optional QR data.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class DoorData {
	@SerializedName("code")
	String code;

	@SerializedName("email")
	String email;

	@SerializedName("qr_data")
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

	public boolean hasQrData() {
		return qrData != null;
	}
}
