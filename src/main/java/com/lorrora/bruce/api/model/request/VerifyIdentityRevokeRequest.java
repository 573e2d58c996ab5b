/*
 * Immutable JSON body holding a single numeric user id under the user_id key.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class VerifyIdentityRevokeRequest {
	@SerializedName("user_id")
	private final long userId;

	public VerifyIdentityRevokeRequest(long userId) {
		this.userId = userId;
	}
}
