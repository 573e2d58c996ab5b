/*
 * Realm field names for StudioCategory, used as query and sort keys. The top-level names match the
 * persisted fields, while the nested CATEGORY class puts "category." before each field of the
 * linked Category so that queries can reach through the link.
 */
package com.lorrora.bruce.api.model;

/**
 * Realm flat field accessors
 */
public final class StudioCategoryFields {
    // fields
    public static final String MAIN = "main";
    public static final String ID = "id";
    public static final String CATEGORY_ID = "categoryId";
    public static final String ORDER = "order";

    // Nested objects
    public static final class CATEGORY {
        /**
         * Names the link field itself, with no dotted suffix.
         */
        public static final String $ = "category";

        public static final String ID = "category.id";
        public static final String TITLE = "category.title";
        public static final String MAIN = "category.main";
        public static final String ORDER = "category.order";
        public static final String PHOTO_ID = "category.photoId";
        public static final String DELETED = "category.deleted";
        public static final String VERSION = "category.version";
        public static final String CODE = "category.code";
    }

}
