/*
 * Builds an invite of type "booking" for either a class or a studio; only the matching id is set
 * and the other stays null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateInviteRequest {

    @SerializedName("class_id")
    private Long classId;
	@SerializedName("studio_id")
	private Long studioId;
	@SerializedName("type")
	private String type = "booking";

    public CreateInviteRequest(Long classId) {
		this.classId = classId;
    }

	/**
	 * The studio id is parsed from text, so a null or non-numeric value throws
	 * NumberFormatException.
	 */
	public CreateInviteRequest(String studioId) {
		this.studioId = Long.parseLong(studioId);
	}
}
