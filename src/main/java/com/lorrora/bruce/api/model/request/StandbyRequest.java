/*
 * Wraps one class id as the class_id field of a standby body.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class StandbyRequest {

	@SerializedName("class_id")
	private long classId;

	public StandbyRequest(long classId) {
		this.classId = classId;
	}
}
