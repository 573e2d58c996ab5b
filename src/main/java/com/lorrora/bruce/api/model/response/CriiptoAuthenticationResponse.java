package com.lorrora.bruce.api.model.response;

import v6.c_2;

public class CriiptoAuthenticationResponse {

	/**
	 * These keys are camelCase, unlike the snake_case used elsewhere, and must match the response
	 * exactly.
	 */
	@c_2("launchLinks")
	private LaunchLinks launchLinks;

	@c_2("completeUrl")
	private String completeUrl;

	@c_2("cancelUrl")
	private String cancelUrl;

	public String getCancelUrl() {
		return cancelUrl;
	}

	public String getCompleteUrl() {
		return completeUrl;
	}

	/**
	 * Returns null when launchLinks is absent.
	 */
	public String getUniversalLink() {
		return launchLinks == null ? null : launchLinks.universalLink;
	}

	public class LaunchLinks {

		@c_2("universalLink")
		private String universalLink;

		@c_2("customFileHandlerUrl")
		private String customFileHandlerUrl;
	}
}
