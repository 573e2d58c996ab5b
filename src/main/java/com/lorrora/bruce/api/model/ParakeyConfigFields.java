/*
 * Field-name constants for ParakeyConfig, which uses them as its JSON keys.
 */
package com.lorrora.bruce.api.model;

public final class ParakeyConfigFields {
    public final static String ID = "id";
    public final static String OPTIONAL = "optional";
}
