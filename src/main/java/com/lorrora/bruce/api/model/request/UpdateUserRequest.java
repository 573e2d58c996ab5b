/*
 * Builds a partial user-update JSON body: each static factory creates a blank request and fills
 * only the field or fields for one kind of change, leaving the rest null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateUserRequest {
	/**
	 * Boxed types let an unset value stay null rather than defaulting to 0 or false.
	 */
	@SerializedName("city_id")
	private Long cityId;

	@SerializedName("email")
	private String email;

	@SerializedName("parakey_email")
	private String parakeyEmail;

	@SerializedName("phone")
	private String phone;

	@SerializedName("photo")
	private String photo;

	@SerializedName("locale_id")
	private Long localeId;

	@SerializedName("social")
	private Boolean social;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	/**
	 * Private so that instances only come from the factories below.
	 */
	private UpdateUserRequest() {}

	public static UpdateUserRequest cityUpdate(long cityId) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.cityId = cityId;

		return request;
	}

	public static UpdateUserRequest emailUpdate(String email) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.email = email;

		return request;
	}

	/**
	 * The image content goes into the photo field as given, with no conversion here.
	 */
	public static UpdateUserRequest imageUpdate(String imageContent) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.photo = imageContent;

		return request;
	}

	public static UpdateUserRequest localeUpdate(long localeId) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.localeId = localeId;

		return request;
	}

	public static UpdateUserRequest parakeyEmailUpdate(String parakeyEmail) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.parakeyEmail = parakeyEmail;

		return request;
	}

	public static UpdateUserRequest socialUpdate(boolean social) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.social = social;

		return request;
	}

	/**
	 * Sets email as passed, even when null; parakeyEmail is assigned only when it is non-null, so
	 * a null leaves that field unset.
	 */
	public static UpdateUserRequest userUpdate(String email, String parakeyEmail) {
		UpdateUserRequest request = new UpdateUserRequest();
		request.email = email;
		if (parakeyEmail != null) {
			request.parakeyEmail = parakeyEmail;
		}

		return request;
	}
}
