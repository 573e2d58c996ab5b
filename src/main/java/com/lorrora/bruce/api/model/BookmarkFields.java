/*
 * Realm field names and dotted paths for querying and sorting Bookmark objects. The top-level
 * constants name Bookmark's own fields. STUDIO_CLASS builds paths into the linked studioClass
 * object from its $ prefix, for example "studioClass.title". Realm rejects a query path that names
 * a field its schema lacks, so these strings must match the Java field names.
 */
package com.lorrora.bruce.api.model;

public final class BookmarkFields {
    public static final String ID = "id";
    public static final String CLASS_ID = "classId";
    /**
     * This names the bookmark's own copied startTime, filled by setStudioClass.
     * STUDIO_CLASS.START_TIME reaches the same value through the link as "studioClass.startTime".
     */
    public static final String START_TIME = "startTime";
    public static final String BOOKMARK = "bookmark";
    /**
     * This is the bookmark's own deleted flag, separate from STUDIO_CLASS.DELETED, which is
     * "studioClass.deleted" on the linked class.
     */
    public static final String DELETED = "deleted";

    /**
     * Each constant is "studioClass." plus one field name; for example, TIME_ZONE is
     * "studioClass.timeZone". A query with one of these paths skips bookmarks that have no linked
     * class.
     */
    public final static class STUDIO_CLASS {
        public static final String $ = "studioClass";
            public static final String ID = $ + ".id";
            public static final String TITLE = $ + ".title";
            public static final String INSTRUCTOR = $ + ".instructor";
            public static final String STUDIO_EXCLUSIVE = $ + ".studioExclusive";
            public static final String STUDIO = $ + ".studio";
            public static final String ADDRESS = $ + ".address";
            public static final String DESCRIPTION = $ + ".description";
            public static final String KEYWORDS = $ + ".keywords";
            public static final String INFO = $ + ".info";
            /**
             * Sorting through this path goes across the link, while START_TIME at the top level
             * sorts on the bookmark's own field.
             */
            public static final String START_TIME = $ + ".startTime";
            public static final String END_TIME = $ + ".endTime";
            public static final String TIME_ZONE = $ + ".timeZone";
            public static final String SPOTS = $ + ".spots";
            public static final String AVAILABLE_SPOTS = $ + ".availableSpots";
            public static final String DROP_IN_SPOTS = $ + ".dropInSpots";
            public static final String CLASS_CATEGORIES = $ + ".classCategories";
            public static final String BOOKABLE_EARLIEST = $ + ".bookableEarliest";
            public static final String BOOKABLE_LATEST = $ + ".bookableLatest";
            public static final String CANCELABLE_LATEST_SECONDS = $ + ".cancelableLatestSeconds";
            public static final String DYNAMIC_PRICE_INFO = $ + ".dynamicPriceInfo";
            public static final String STATIC_PRICE = $ + ".staticPrice";
            public static final String BOOKING_CREDIT_COSTS = $ + ".bookingCreditCosts";
            public static final String CURRENCY = $ + ".currency";
            public static final String INTEGRATION_TYPE = $ + ".integrationType";
            public static final String MASTER_ID = $ + ".masterId";
            public static final String STUDIO_ID = $ + ".studioId";
            public static final String PRESENTATION_STUDIO_ID = $ + ".presentationStudioId";
            public static final String UNMANNED = $ + ".unmanned";
            public static final String OPENING = $ + ".opening";
            public static final String REFUND_DISABLED = $ + ".refundDisabled";
            /**
             * This path tests the linked class's deleted flag and leaves the bookmark's own
             * DELETED field untouched.
             */
            public static final String DELETED = $ + ".deleted";
            public static final String USER_INFO = $ + ".userInfo";
            public static final String PHOTO_ID = $ + ".photoId";
            public static final String ALERT = $ + ".alert";
            public static final String VERSION = $ + ".version";
            public static final String HAS_STUDIO = $ + ".hasStudio";
            public static final String AUTO_CHECK_IN = $ + ".autoCheckIn";
            public static final String DEDICATED = $ + ".dedicated";
            public static final String DEDICATED_SPOTS = $ + ".dedicatedSpots";
            public static final String DEDICATED_CANCELABLE_LATEST = $ + ".dedicatedCancelableLatest";
            public static final String TIER_LEVEL = $ + ".tierLevel";
            public static final String NORMALIZED_SEARCH_STRING = $ + ".normalizedSearchString";
            public static final String CHECK_IN_EARLIEST_MINUTES = $ + ".checkInEarliestMinutes";
            /**
             * Both check-in paths, like every other path here, use the same $ prefix, so renaming
             * the studioClass field means changing only $.
             */
            public static final String CHECK_IN_LATEST_MINUTES = $ + ".checkInLatestMinutes";
    }
}
