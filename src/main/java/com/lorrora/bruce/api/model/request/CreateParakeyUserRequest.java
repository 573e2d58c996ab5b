/*
 * Copies a user id, an optional studio id and an email unchanged into a user creation body; a null
 * studioId stays null.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class CreateParakeyUserRequest {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("studio_id")
    private Long studioId;
    @SerializedName("email")
    private String email;

    public CreateParakeyUserRequest(long userId, Long studioId, String email) {
        this.userId = userId;
        this.studioId = studioId;
        this.email = email;
    }
}
