/*
 * Parses the location URL of a status reply to pull out a code or detect an error.
 */
package com.lorrora.bruce.api.model.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class CriiptoStatusResponse {

	@SerializedName("location")
	private String location;

	private Uri getUri() {
		return Uri.parse(location);
	}

	public String getCode() {
		return getUri().getQueryParameter("code");
	}

	/**
	 * True if an error parameter appears at all, even empty; each call reparses location.
	 */
	public boolean hasError() {
		return getUri().getQueryParameters("error").size() > 0;
	}
}
