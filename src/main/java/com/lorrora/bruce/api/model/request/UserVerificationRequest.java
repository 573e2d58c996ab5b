package com.lorrora.bruce.api.model.request;

import v6.c_2;

/**
 * Body with a single value, sent under the "code" key.
 */
public class UserVerificationRequest {
	@c_2("code")
	private String code;

	public UserVerificationRequest(String code) {
		this.code = code;
	}
}
