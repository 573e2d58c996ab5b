package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassCategoryFields {

    /**
     * These must equal the field names in StudioClassCategory for Realm queries to match.
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String ID          = "id";
    public static final String MAIN        = "main";
    public static final String ORDER       = "order";
}
