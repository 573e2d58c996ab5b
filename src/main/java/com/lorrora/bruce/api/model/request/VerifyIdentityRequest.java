package com.lorrora.bruce.api.model.request;

import v6.c_2;

public class VerifyIdentityRequest {
	@c_2("code")
	private final String code;

	@c_2("provider")
	private final String provider;

	@c_2("flow")
	private final String flow;

	/**
	 * All three fields are final, so the request is fixed once built.
	 */
	public VerifyIdentityRequest(String code, String provider, String flow) {
		this.code = code;
		this.provider = provider;
		this.flow = flow;
	}
}
