/*
 * Package-private holder for a code and email, read by CreateParakeyUserResponse.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

class ParakeyAccess {
	@SerializedName("code")
	String code;

	@SerializedName("email")
	String email;
}
