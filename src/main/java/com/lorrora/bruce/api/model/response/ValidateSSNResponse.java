/*
 * Gson-mapped response with one validity flag, false when the key is absent.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class ValidateSSNResponse {
    @SerializedName("valid")
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
