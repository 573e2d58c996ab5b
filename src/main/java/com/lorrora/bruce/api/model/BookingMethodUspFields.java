/*
 * Realm field names and dotted paths for querying BookingMethodUsp. The nested DESTINATION class
 * prefixes paths into the linked destination object.
 */
package com.lorrora.bruce.api.model;

public final class BookingMethodUspFields {
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String NOTE_TITLE = "noteTitle";
    public static final String NOTE = "note";

    /**
     * Each path is "destination." plus a field name; for example, VIEW is "destination.view".
     */
    public static final class DESTINATION {
        public static final String $ = "destination";
            public static final String TIER_ID = $ + ".tierId";
            public static final String TITLE = $ + ".title";
            public static final String DESCRIPTION = $ + ".description";
            public static final String VIEW = $ + ".view";
            public static final String TYPE = $ + ".type";
    }
}
