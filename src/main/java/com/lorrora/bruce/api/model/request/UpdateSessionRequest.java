package com.lorrora.bruce.api.model.request;

import v6.c_2;

public class UpdateSessionRequest {
	@c_2("gcm_token")
	private final String firebaseToken;

	@c_2("invalidate")
	private Boolean invalidate;

	/**
	 * Private, so requests are only built through the static factory.
	 */
	private UpdateSessionRequest(String firebaseToken) {
		this.firebaseToken = firebaseToken;
	}

	/**
	 * Only the token is set here; invalidate stays null.
	 */
	public static UpdateSessionRequest newFirebaseTokenRequest(String firebaseToken) {
		return new UpdateSessionRequest(firebaseToken);
	}
}
