package com.lorrora.bruce.api.model.response;

import v6.c_2;

public class CreateParakeyUserResponse {
	@c_2("parakey_access")
	private ParakeyAccess parakeyAccess;

	/**
	 * Both getters return null rather than throw when parakey_access is absent.
	 */
	public String getParakeyCode() {
		return hasParakeyData() ? parakeyAccess.code : null;
	}

	public String getParakeyEmail() {
		return hasParakeyData() ? parakeyAccess.email : null;
	}

	public boolean hasParakeyData() {
		return parakeyAccess != null;
	}
}
