/*
 * String paths naming BookingMethod's Java fields for Realm queries and sorts. Each nested class
 * holds a $ prefix naming a linked field, and it builds dotted paths into that object. For
 * example, SUBSCRIPTION_INFO.CURRENCY is "subscriptionInfo.currency". The strings follow the Java
 * field names, not the JSON keys, so "subscriptionInfo" is used and not "subscription_info".
 */
package com.lorrora.bruce.api.model;

public final class BookingMethodFields {
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String NOTE = "note";
    public static final String TYPE = "type";
    public static final String DELETED = "deleted";

    /**
     * Paths into the linked bookingCreditInfo object; a Realm query using one matches methods
     * whose linked object has that value, and it passes over methods with no link.
     */
    public final static class BOOKING_CREDIT_INFO {
        public static final String $ = "bookingCreditInfo";
            public static final String ID = $ + ".id";
            public static final String CURRENCY = $ + ".currency";
            public static final String COST_ESTIMATES = $ + ".costEstimates";
            public static final String BOOKING_CREDIT_PRICE = $ + ".bookingCreditPrice";
            public static final String DAYS_VALID = $ + ".daysValid";
            public static final String DISCOUNT_INTERVALS = $ + ".discountIntervals";
    }

    /**
     * Paths into the linked subscriptionInfo object, all built on the $ prefix.
     */
    public final static class SUBSCRIPTION_INFO {
        public static final String $ = "subscriptionInfo";
            public static final String TIER_ID = $ + ".tierId";
            public static final String CURRENCY = $ + ".currency";
            public static final String COMMIT_PRICE = $ + ".commitPrice";
            public static final String FLEX_PRICE = $ + ".flexPrice";
            public static final String COMMIT_LENGTH = $ + ".commitLength";
    }

    /**
     * usps is a list, so a Realm query on a path such as "usps.title" matches a method if any
     * element in the list matches.
     */
    public final static class USPS {
        public static final String $ = "usps";
            public static final String ID = $ + ".id";
            public static final String DESCRIPTION = $ + ".description";
            public static final String DESTINATION = $ + ".destination";
            public static final String TITLE = $ + ".title";
            public static final String NOTE_TITLE = $ + ".noteTitle";
            public static final String NOTE = $ + ".note";
    }

    /**
     * Same field set as USPS in a different order, prefixed with "generalUsps" for the second
     * list.
     */
    public static final class GENERAL_USPS {
        public static final String $ = "generalUsps";
            public static final String ID = $ + ".id";
            public static final String TITLE = $ + ".title";
            public static final String DESTINATION = $ + ".destination";
            public static final String DESCRIPTION = $ + ".description";
            public static final String NOTE_TITLE = $ + ".noteTitle";
            public static final String NOTE = $ + ".note";
    }
}
