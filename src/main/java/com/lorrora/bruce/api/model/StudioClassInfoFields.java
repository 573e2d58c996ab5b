package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassInfoFields {

    /**
     * Must equal the field name in StudioClassInfo.
     */
    public static final String BOOKING_COUNT = "bookingCount";
}
