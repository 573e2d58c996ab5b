/*
 * Holds the JSON key name that M3FitConfig uses for its id.
 */
package com.lorrora.bruce.api.model;

public final class M3FitConfigFields {

    public static final String ID = "id";

}
