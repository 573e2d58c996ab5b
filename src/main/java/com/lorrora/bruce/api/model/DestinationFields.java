/*
 * Names of Destination's persisted fields, matching its field names, for building Realm queries.
 */
package com.lorrora.bruce.api.model;

public final class DestinationFields {

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String VIEW = "view";
    public static final String TIER_ID = "tierId";
    public static final String TYPE = "type";
}
