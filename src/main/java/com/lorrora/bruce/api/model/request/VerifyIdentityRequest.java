/*
 * Immutable JSON body carrying a verification code together with the provider and flow strings,
 * all passed through unchanged.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class VerifyIdentityRequest {
	@SerializedName("code")
	private final String code;

	@SerializedName("provider")
	private final String provider;

	@SerializedName("flow")
	private final String flow;

	public VerifyIdentityRequest(String code, String provider, String flow) {
		this.code = code;
		this.provider = provider;
		this.flow = flow;
	}
}
