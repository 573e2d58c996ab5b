/*
 * Query names for StudioFacility's fields, plus dotted paths into its linked Facility. For
 * example, FACILITY.TITLE gives "facility.title", the same value getTitle reads through the link.
 */
package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioFacilityFields {

    public static final String FACILITY_ID = "facilityId";
    public static final String ID          = "id";

    // Sub-fields: FACILITY
    public static final class FACILITY {
        public static final String $     = "facility";
        public static final String CODE  = $ + ".code";
        public static final String FIXED = $ + ".fixed";
        public static final String ID    = $ + ".id";
        public static final String ORDER = $ + ".order";
        public static final String TITLE = $ + ".title";
    }
}
