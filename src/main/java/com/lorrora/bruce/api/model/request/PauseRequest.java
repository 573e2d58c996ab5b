/*
 * Builds a pause body with start and end day numbers. newPause also names the user, while
 * changePause leaves userId null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class PauseRequest {

	@SerializedName("start")
	private Integer startDay;
    @SerializedName("end")
    private Integer endDay;
    @SerializedName("user_id")
	private Long userId;
	@SerializedName("deleted")
	private Boolean deleted;
	@SerializedName("tier_id")
	private Integer tierId;

	/**
	 * The int days are boxed into Integer fields, so start and end are always set.
	 */
	private PauseRequest(Long userId, int startDay, int endDay) {
		this.userId = userId;
        this.startDay = startDay;
		this.endDay = endDay;
    }

	public static PauseRequest changePause(int startDay, int endDay) {
		return new PauseRequest(null, startDay, endDay);
	}

	public static PauseRequest newPause(long userId, int startDay, int endDay) {
		return new PauseRequest(userId, startDay, endDay);
	}
}
