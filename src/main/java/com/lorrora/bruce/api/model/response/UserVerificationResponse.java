/*
 * Gson-mapped response holding a single URI string from the reply.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class UserVerificationResponse {

    @SerializedName("uri")
    private String uri;

    public String getUri() {
        return uri;
    }
}
