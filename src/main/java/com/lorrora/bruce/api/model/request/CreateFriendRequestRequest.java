/*
 * Builds a friend request body from a sender id and, optionally, a recipient id; both constructors
 * set include_from_user and include_to_user to true.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateFriendRequestRequest {

    @SerializedName("from_user_id")
    private Long fromUserId;
    @SerializedName("to_user_id")
    private Long toUserId;
    @SerializedName("include_from_user")
    private boolean includeFromUser;
    @SerializedName("include_to_user")
    private boolean includeToUser;

    public CreateFriendRequestRequest(long fromUserId, long toUserId) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        includeFromUser = true;
        includeToUser = true;
    }

	/**
	 * toUserId stays null here, so from_user_id is the only id sent.
	 */
	public CreateFriendRequestRequest(long fromUserId) {
		this.fromUserId = fromUserId;
		includeFromUser = true;
		includeToUser = true;
	}
}
