package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.Session;

import v6.c_2;

public class CreateSessionResponse {
	@c_2("session")
	private Session session;

	/**
	 * A primitive boolean, so it stays false unless the response sets it.
	 */
	@c_2("user_created")
	private boolean userCreated;

	public Session getSession() {
		return session;
	}

	public boolean userWasCreated() {
		return userCreated;
	}
}
