/*
 * Field-name constants for Photo, which uses them as its JSON keys.
 */
package com.lorrora.bruce.api.model;

public final class PhotoFields {
    public final static String FILE = "file";
    public final static String ID = "id";
    public final static String ORDER = "order";
}
