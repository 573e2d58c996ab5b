/*
 * Sends a user id with include_from_user and include_to_user both set to true.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class ReceiveFriendRequestRequest {

	@SerializedName("user_id")
	private Long userId;
	@SerializedName("include_from_user")
	private boolean includeFromUser;
	@SerializedName("include_to_user")
	private boolean includeToUser;

	public ReceiveFriendRequestRequest(long userId) {
		// The long argument is boxed into the Long field, so user_id is never null.
		this.userId = userId;
		includeFromUser = true;
		includeToUser = true;
	}
}
