package com.lorrora.bruce.api.model.response;

import java.util.Map;

import v6.c_2;

public class GetStringsResponse {
	@c_2("translations")
	private Map<String, String> strings;

	/**
	 * Returns the stored map itself, or null when translations were absent.
	 */
	public Map<String, String> getStrings() {
		return strings;
	}
}
