/*
 * Asks for a verification to be issued, either a phone number check or a resent email check,
 * through two factories over a private constructor.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class IssueUserVerificationRequest {

	private static final String TYPE_EMAIL = "EMAIL";

    @SerializedName("type")
    private String type;
    @SerializedName("phone")
    private String phoneNumber;

    private IssueUserVerificationRequest(String type, String phoneNumber) {
        this.type = type;
        this.phoneNumber = phoneNumber;
    }

    /**
     * type stays null here, so the phone number is the only value set.
     */
    public static IssueUserVerificationRequest phoneNumberVerification(String phoneNumber) {
        return new IssueUserVerificationRequest(null, phoneNumber);
    }

	/**
	 * Sends type EMAIL with no phone number.
	 */
	public static IssueUserVerificationRequest resendEmailVerification() {
        return new IssueUserVerificationRequest(TYPE_EMAIL, null);
    }
}
