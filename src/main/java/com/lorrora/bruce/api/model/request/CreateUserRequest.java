/*
 * Builds a sign-up body with name, email, password, photo, locale and campaign attribution,
 * copying each constructor argument unchanged into its field.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateUserRequest {

	@SerializedName("first_name")
	private String firstName;
    @SerializedName("last_name")
	private String lastName;
    @SerializedName("email")
	private String email;
    @SerializedName("password")
	private String password;
	@SerializedName("locale")
	private String languageCode;
	@SerializedName("photo")
	private String photo;
	@SerializedName("campaign_link")
	private String campaignLink;
	@SerializedName("google_play_install_referrer")
	private String googlePlayInstallReferrer;

	/**
	 * The parameter order differs from the field order: photo is the fifth argument and the locale
	 * code the sixth, so swapping them sends each value under the wrong name.
	 */
	public CreateUserRequest(String firstName, String lastName, String email, String password, String photo, String languageCode, String campaignLink, String googlePlayInstallReferrer) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.password = password;
		this.photo = photo;
		this.languageCode = languageCode;
		this.campaignLink = campaignLink;
		this.googlePlayInstallReferrer = googlePlayInstallReferrer;
	}
}
