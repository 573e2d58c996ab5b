package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Friend;

import v6.c_2;

/**
 * Both sides of the request; either one may be null when absent.
 */
public class FriendRequestResponse {

	@c_2("from_friend")
	private Friend fromFriend;

	@c_2("to_friend")
	private Friend toFriend;

	public Friend getFromFriend() {
		return fromFriend;
	}

	public Friend getToFriend() {
		return toFriend;
	}
}
