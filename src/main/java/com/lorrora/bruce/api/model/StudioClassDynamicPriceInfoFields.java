package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassDynamicPriceInfoFields {

    /**
     * These must match the field names in StudioClassDynamicPriceInfo, including the Price suffix.
     */
    public static final String BASE_PRICE  = "basePrice";
    public static final String BLACK_PRICE = "blackPrice";
    public static final String EPIC_PRICE  = "epicPrice";
    public static final String FREE_PRICE  = "freePrice";
    public static final String LIGHT_PRICE = "lightPrice";
}
