/*
 * Holds the links for starting an external authentication and the complete and cancel URLs, read
 * from camelCase JSON keys.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class CriiptoAuthenticationResponse {

	@SerializedName("launchLinks")
	private LaunchLinks launchLinks;

	@SerializedName("completeUrl")
	private String completeUrl;

	@SerializedName("cancelUrl")
	private String cancelUrl;

	public String getCancelUrl() {
		return cancelUrl;
	}

	public String getCompleteUrl() {
		return completeUrl;
	}

	/**
	 * Returns null when the launchLinks object is absent, otherwise its universalLink, which may
	 * itself be null.
	 */
	public String getUniversalLink() {
		return launchLinks == null ? null : launchLinks.universalLink;
	}

	public class LaunchLinks {

		@SerializedName("universalLink")
		private String universalLink;

		@SerializedName("customFileHandlerUrl")
		private String customFileHandlerUrl;
	}
}
