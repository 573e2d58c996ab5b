package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassBookingCreditsCostsFields {

    /**
     * Values are the Java field names, not the upper-case annotation keys, because Realm queries
     * match field names. Renaming a field in StudioClassBookingCreditsCosts requires changing
     * these too.
     */
    public static final String BASE  = "base";
    public static final String BLACK = "black";
    public static final String EPIC  = "epic";
    public static final String FREE  = "free";
    public static final String LIGHT = "light";
}
