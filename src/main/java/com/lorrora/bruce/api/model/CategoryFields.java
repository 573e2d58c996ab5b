/*
 * Realm field names for querying and sorting Category objects. PHOTO_ID is the Java name
 * "photoId", not the JSON key "photo".
 */
package com.lorrora.bruce.api.model;

public final class CategoryFields {
    public static final String ID = "id";
    public static final String PHOTO_ID = "photoId";
    public static final String TITLE = "title";
    public static final String CODE = "code";
    public static final String ORDER = "order";
    public static final String VERSION = "version";
    public static final String DELETED = "deleted";
    public static final String MAIN = "main";
}
