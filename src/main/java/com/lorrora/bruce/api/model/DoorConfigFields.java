/*
 * Field names of DoorConfig for use in Realm queries.
 */
package com.lorrora.bruce.api.model;

public final class DoorConfigFields {

    public static final String ID = "id";
    public static final String OPTIONAL = "optional";
}
