/*
 * Builds the JSON body that updates a session with a token sent under the gcm_token key.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateSessionRequest {
	@SerializedName("gcm_token")
	private final String firebaseToken;

	@SerializedName("invalidate")
	private Boolean invalidate;

	private UpdateSessionRequest(String firebaseToken) {
		this.firebaseToken = firebaseToken;
	}

	/**
	 * Only way to create an instance; the token is the sole field set.
	 */
	public static UpdateSessionRequest newFirebaseTokenRequest(String firebaseToken) {
		return new UpdateSessionRequest(firebaseToken);
	}
}
