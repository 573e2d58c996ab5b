/*
 * Wraps one class id as the class_id field of a bookmark body.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class BookmarkRequest {

	@SerializedName("class_id")
	private long classId;
	
	public BookmarkRequest(long classId) {
		this.classId = classId;
	}
}
