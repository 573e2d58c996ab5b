/*
 * Holds a map of translation strings from the translations key; null if the key is missing.
 */
package com.lorrora.bruce.api.model.response;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class GetStringsResponse {
	@SerializedName("translations")
	private Map<String, String> strings;

	public Map<String, String> getStrings() {
		return strings;
	}
}
