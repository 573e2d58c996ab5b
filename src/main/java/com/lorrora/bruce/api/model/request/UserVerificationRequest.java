/*
 * Wraps a verification code as the single code field of a JSON request body.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class UserVerificationRequest {
	@SerializedName("code")
	private String code;

	public UserVerificationRequest(String code) {
		this.code = code;
	}
}
