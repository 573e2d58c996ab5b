package com.lorrora.bruce.api.model.request;

import v6.c_2;

public class VerifyIdentityRevokeRequest {
	@c_2("user_id")
	private final long userId;

	/**
	 * A primitive long, so unlike boxed ids it can never be null.
	 */
	public VerifyIdentityRevokeRequest(long userId) {
		this.userId = userId;
	}
}
