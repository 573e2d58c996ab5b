/*
 * Holds Realm field names for StudioAddress as constants for building queries. The nested ADDRESS
 * class gives dotted paths into the linked Address, such as address.latitude.
 */
package com.lorrora.bruce.api.model;

/**
 * Realm flat field accessors
 */
public final class StudioAddressFields {
    // fields
    public static final String MAIN = "main";
    public static final String ID = "id";

    // Nested objects
    public static final class ADDRESS {
        /**
         * Names the link field itself, with no dotted suffix.
         */
        public static final String $ = "address";

        /**
         * Each path below puts the link name and a dot before the field name of the Address.
         */
        public static final String ID = "address.id";
        public static final String LATITUDE = "address.latitude";
        public static final String LONGITUDE = "address.longitude";
        public static final String NAME = "address.name";
        public static final String VICINITY = "address.vicinity";
        public static final String ADDRESS = "address.address";
        public static final String CITY = "address.city";
        public static final String COUNTRY_CODE = "address.countryCode";
        public static final String COUNTRY = "address.country";
    }

}
