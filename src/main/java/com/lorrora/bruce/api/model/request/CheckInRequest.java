/*
 * Carries a scanned QR code id and a map of string metadata for a check-in, with include_class
 * always true.
 */
package com.lorrora.bruce.api.model.request;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class CheckInRequest {

	@SerializedName("qr_code_id")
	private String qrCodeId;
	@SerializedName("studio_id")
	private Long studioId;
	@SerializedName("meta")
	private Map<String, String> meta;
	@SerializedName("include_class")
	private final boolean includeClass = true;

	/**
	 * The map is stored as passed, not copied, so changes the caller makes later show up when the
	 * body is serialized.
	 */
	public CheckInRequest(String qrCodeId, Map<String, String> meta) {
		this.qrCodeId = qrCodeId;
		this.meta = meta;
	}
}
