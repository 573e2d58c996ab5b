/*
 * Exposes the code and email from an optional parakey_access object; both getters return null when
 * that object is absent.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class CreateParakeyUserResponse {
	@SerializedName("parakey_access")
	private ParakeyAccess parakeyAccess;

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
