/*
 * Gson model of a login session that holds its id, its access token and the id of the user it
 * belongs to, exposed through getters only.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName(value = "id")
    private long id;

    @SerializedName(value = "access_token")
    private String accessToken;

    @SerializedName(value = "user_id")
    private long userId;

    public String getAccessToken() {
        return accessToken;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }
}
