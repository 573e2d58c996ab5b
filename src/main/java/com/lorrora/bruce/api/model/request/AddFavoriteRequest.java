/*
 * Parses a studio id from text into the numeric studio_id field; a null or non-numeric id throws
 * NumberFormatException.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class AddFavoriteRequest {

	@SerializedName("studio_id")
	private long studioId;
	
	public AddFavoriteRequest(String studioId) {
		this.studioId = Long.parseLong(studioId);
	}
}
