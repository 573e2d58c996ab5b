/*
 * Wraps one comment string as the comment field of a request body.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class SetCommentRequest {

	@SerializedName("comment")
	private String comment;

	public SetCommentRequest(String comment) {
		this.comment = comment;
	}
}
