/*
 * Builds a sign-in session body for one of three credential kinds: a Google token, an Apple token,
 * or an email and password. Each static factory first runs the private constructor, which fills
 * the device, locale and attribution fields all three share. It then sets only its own credential
 * fields, so the other kinds' fields stay null. The Google and Apple factories also carry a first
 * and last name; the email factory does not.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateSessionRequest {
    @SerializedName("apple_jwt")
    private String appleToken;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("google_jwt")
    private String googleToken;

    @SerializedName("device_identity")
    private String deviceId;

    @SerializedName("device_model")
    private String deviceModel;

	@SerializedName("locale")
	private String languageCode;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("campaign_link")
	private String campaignLink;

	@SerializedName("google_play_install_referrer")
	private String googlePlayInstallReferrer;

	@SerializedName("override_session")
	private final Boolean overrideSession;

    private CreateSessionRequest(String deviceId, String deviceModel, String languageCode, String campaignLink, String googlePlayInstallReferrer, boolean overrideSession) {
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
		this.languageCode = languageCode;
		this.campaignLink = campaignLink;
		this.googlePlayInstallReferrer = googlePlayInstallReferrer;
		// A false flag is stored as null rather than FALSE, so override_session is only ever TRUE
		// or null.
		this.overrideSession = overrideSession ? Boolean.TRUE : null;
    }

    public static CreateSessionRequest google(String accessToken, String firstName, String lastName, String deviceId, String deviceModel, String languageCode, String campaignLink, String googlePlayInstallReferrer, boolean overrideSession) {
		CreateSessionRequest request = new CreateSessionRequest(deviceId, deviceModel, languageCode, campaignLink, googlePlayInstallReferrer, overrideSession);
		// The access token goes into google_jwt, and appleToken, email and password stay null.
		request.googleToken = accessToken;
		request.firstName = firstName;
		request.lastName = lastName;
        return request;
    }

	public static CreateSessionRequest apple(String accessToken, String firstName, String lastName, String deviceId, String deviceModel, String languageCode, String campaignLink, String googlePlayInstallReferrer, boolean overrideSession) {
		CreateSessionRequest request = new CreateSessionRequest(deviceId, deviceModel, languageCode, campaignLink, googlePlayInstallReferrer, overrideSession);
		// The access token goes into apple_jwt, and googleToken, email and password stay null.
		request.appleToken = accessToken;
		request.firstName = firstName;
		request.lastName = lastName;
		return request;
	}

    public static CreateSessionRequest email(String email, String password, String deviceId, String deviceModel, String languageCode, String campaignLink, String googlePlayInstallReferrer, boolean overrideSession) {
		CreateSessionRequest request = new CreateSessionRequest(deviceId, deviceModel, languageCode, campaignLink, googlePlayInstallReferrer, overrideSession);
		// Email sign-in sets no names, so first_name and last_name stay null.
		request.email = email;
		request.password = password;
        return request;
    }
}
