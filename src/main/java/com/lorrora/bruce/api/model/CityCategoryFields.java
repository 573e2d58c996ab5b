/*
 * String names of CityCategory's persisted fields, for building Realm queries without hard-coding
 * them.
 */
package com.lorrora.bruce.api.model;

public final class CityCategoryFields {

    public static final String ID = "id";
    public static final String CATEGORY_ID = "categoryId";
    public static final String HIGHLIGHTED = "highlighted";
    public static final String HIGHLIGHTED_ORDER = "highlightedOrder";
    public static final String DELETED = "deleted";

    /**
     * Paths through the category link: $ names the link itself, and each other entry prefixes a
     * field of the linked category with "category.", so a query on CityCategory can filter on it.
     */
    public static final class CATEGORY {
        public static final String $ = "category";
        public static final String MAIN = "category.main";
        public static final String ID = "category.id";
        public static final String TITLE = "category.title";
        public static final String PHOTO_ID = "category.photoId";
        public static final String ORDER = "category.order";
        public static final String CODE = "category.code";
        public static final String VERSION = "category.version";
        public static final String DELETED = "category.deleted";
    }
}
