package com.lorrora.bruce.api.model.response;

import v6.c_2;

/**
 * Package-private; CreateParakeyUserResponse reads its fields directly.
 */
class ParakeyAccess {
	@c_2("code")
	String code;

	@c_2("email")
	String email;
}
