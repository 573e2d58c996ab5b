/*
 * Builds a message body addressed to either a studio or a class; only the chosen id is set and the
 * other stays null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class SendMessageRequest {

    @SerializedName("studio_id")
    private Long studioId;
    @SerializedName("class_id")
    private Long classId;
    @SerializedName("content")
    private String message;

    /**
     * The studio id is parsed from text, so a null or non-numeric value throws
     * NumberFormatException.
     */
    public SendMessageRequest(String studioId, String message) {
        this.studioId = Long.parseLong(studioId);
        this.message = message;
    }
	public SendMessageRequest(long classId, String message) {
		this.classId = classId;
		this.message = message;
	}
}
