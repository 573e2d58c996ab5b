/*
 * Names of City's persisted fields for Realm queries; country and affiliateConfig have no entry,
 * matching their missing accessor pair.
 */
package com.lorrora.bruce.api.model;

public final class CityFields {

    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String NAME = "name";
    public static final String LOCALIZED_NAME = "localizedName";
    public static final String COUNTRY_ID = "countryId";
    public static final String HIDDEN = "hidden";
    public static final String BLOCK_UNBLOCK_PRICE = "blockUnblockPrice";
}
