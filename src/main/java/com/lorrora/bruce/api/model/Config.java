/*
 * Holds the minimum app version read from JSON; it stays 0 when the key is absent.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("min_android_app_version")
    private int minVersion;

    public int getMinVersion() {
        return minVersion;
    }

}
