/*
 * Holds the two friend records on each side of a friend request, read from the from_friend and
 * to_friend keys.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Friend;

import com.google.gson.annotations.SerializedName;

public class FriendRequestResponse {

	@SerializedName("from_friend")
	private Friend fromFriend;

	@SerializedName("to_friend")
	private Friend toFriend;

	public Friend getFromFriend() {
		return fromFriend;
	}

	public Friend getToFriend() {
		return toFriend;
	}
}
