/*
 * Holds a created session and whether the server created a new user for it; a missing user_created
 * key leaves the flag false.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Session;

import com.google.gson.annotations.SerializedName;

public class CreateSessionResponse {
	@SerializedName("session")
	private Session session;

	@SerializedName("user_created")
	private boolean userCreated;

	public Session getSession() {
		return session;
	}

	public boolean userWasCreated() {
		return userCreated;
	}
}
