package com.lorrora.bruce.api.model;

import v6.c_2;

public class Config {

    /**
     * Stays 0 unless a value is assigned, since that is the int default.
     */
    @c_2("min_android_app_version")
    private int minVersion;

    public int getMinVersion() {
        return minVersion;
    }

}
