/*
 * Gson-mapped session check reply; its validity flag stays false if the key is missing.
 */
package com.lorrora.bruce.api.model.response;

import com.google.gson.annotations.SerializedName;

public class ValidateSessionResponse {
    @SerializedName("valid")
    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
