/*
 * Field-path constants for Promotion and the objects it links to. The top-level names match
 * Promotion's Java field names, such as cityId and expiresAt, rather than its JSON keys. The
 * nested STUDIO and STUDIO_CLASS classes build dotted paths by prefixing a field name on the
 * linked object with the link's own name. For example, STUDIO.CITY_ID is "studio.cityId".
 * Promotion also uses DELETED, ID, ORDER and TYPE as Gson keys, which works only because those
 * names are the same in JSON and in Java.
 */
package com.lorrora.bruce.api.model;

public final class PromotionFields {
    /**
     * Holds the camelCase field name, whereas the Gson key on Promotion's cityId field is city_id.
     */
    public final static String CITY_ID = "cityId";
    public final static String DELETED = "deleted";
    /**
     * Java name of the field whose JSON key is expires_at.
     */
    public final static String EXPIRES_AT = "expiresAt";
    /**
     * Java name of the field whose JSON key is force_show.
     */
    public final static String FORCE_SHOW = "forceShow";
    public final static String ID = "id";
    /**
     * Also serves as the JSON key for Promotion's order field.
     */
    public final static String ORDER = "order";
    public final static String TYPE = "type";

    /**
     * Paths into the linked studio. Each constant is $ followed by a dot and a field name on the
     * linked object, so changing $ changes every path in this class.
     */
    public final static class STUDIO {
        /**
         * Matches the name of Promotion's studio field and is the base of every path below.
         */
        public final static String $ = "studio";
        /**
         * For example, this resolves to "studio.addresses".
         */
        public final static String ADDRESSES = STUDIO.$ + ".addresses";
        public final static String ALERT_MESSAGES = STUDIO.$ + ".alertMessages";
        public final static String APPROVED = STUDIO.$ + ".approved";
        public static final String BLOCK_BOOKING_VOUCHERS = STUDIO.$ + ".blockBookingVouchers";
        public static final String BOOKING_LIMIT_ID = STUDIO.$ + ".bookingLimitId";
        public final static String CATEGORIES = STUDIO.$ + ".categories";
        public final static String CHECK_IN_STUDIO_ID = STUDIO.$ + ".checkInStudioId";
        public final static String CITY = STUDIO.$ + ".city";
        public final static String CITY_ID = STUDIO.$ + ".cityId";
        public final static String DELETED = STUDIO.$ + ".deleted";
        public final static String DESCRIPTION = STUDIO.$ + ".description";
        public final static String DOOR_CONFIG = STUDIO.$ + ".doorConfig";
        public final static String DOOR_TYPE = STUDIO.$ + ".doorType";
        public final static String FACILITIES = STUDIO.$ + ".facilities";
        public final static String FAVORITE = STUDIO.$ + ".favorite";
        public static final String GEOFENCING_ENABLED = STUDIO.$ + ".geofencingEnabled";
        public final static String HAS_ADDRESS = STUDIO.$ + ".hasAddress";
        public final static String HAS_CLASSES = STUDIO.$ + ".hasClasses";
        public final static String HAS_OPENINGS = STUDIO.$ + ".hasOpenings";
        public final static String ID = STUDIO.$ + ".id";
        public final static String INSTAGRAM = STUDIO.$ + ".instagram";
        public final static String KEYWORDS = STUDIO.$ + ".keywords";
        public final static String NAME = STUDIO.$ + ".name";
        /**
         * Split across two lines only for length, and it resolves to
         * "studio.normalizedSearchString".
         */
        public final static String NORMALIZED_SEARCH_STRING = STUDIO.$ +
                ".normalizedSearchString";
        public final static String PHOTO = STUDIO.$ + ".photo";
        public final static String PHOTOS = STUDIO.$ + ".photos";
        public final static String PRICE = STUDIO.$ + ".price";
        public final static String QR_CODE_ID = STUDIO.$ + ".qrCodeId";
        public final static String RATING = STUDIO.$ + ".rating";
        public final static String REMOTE = STUDIO.$ + ".remote";
        public final static String STATUS = STUDIO.$ + ".status";
        public static final String STUDIO_CATEGORIES = STUDIO.$ + ".studioCategories";
        public final static String TIER = STUDIO.$ + ".tier";
        public final static String TIER_LEVEL = STUDIO.$ + ".tierLevel";
        public final static String TIME_ZONE = STUDIO.$ + ".timeZone";
        public final static String VICINITY = STUDIO.$ + ".vicinity";
    }

    /**
     * Same scheme for the linked class. $ matches Promotion's studioClass field, whose JSON key is
     * "class", so these paths follow the Java name.
     */
    public final static class STUDIO_CLASS {
        /**
         * Base of every path in this class, and it must stay equal to the studioClass field name.
         */
        public final static String $ = "studioClass";
        public static final String ADDRESS = STUDIO_CLASS.$ + ".address";
        public final static String ALERT = STUDIO_CLASS.$ + ".alert";
        public static final String AUTO_CHECK_IN = STUDIO_CLASS.$ + ".autoCheckIn";
        public final static String AVAILABLE_SPOTS = STUDIO_CLASS.$ + ".availableSpots";
        public static final String BOOKABLE_EARLIEST = STUDIO_CLASS.$ + ".bookableEarliest";
        public static final String BOOKABLE_LATEST = STUDIO_CLASS.$ + ".bookableLatest";
        public static final String BOOKING_CREDIT_COSTS = STUDIO_CLASS.$ + ".bookingCreditCosts";
        /**
         * Resolves to "studioClass.cancelableLatestSeconds".
         */
        public final static String CANCELABLE_LATEST_SECONDS = STUDIO_CLASS.$ +
                ".cancelableLatestSeconds";
        public static final String CHECK_IN_EARLIEST_MINUTES = STUDIO_CLASS.$ +
                ".checkInEarliestMinutes";
        public static final String CHECK_IN_LATEST_MINUTES = STUDIO_CLASS.$ +
                ".checkInLatestMinutes";
        public final static String CLASS_CATEGORIES = STUDIO_CLASS.$ + ".classCategories";
        public final static String CURRENCY = STUDIO_CLASS.$ + ".currency";
        public final static String DEDICATED = STUDIO_CLASS.$ + ".dedicated";
        public static final String DEDICATED_CANCELABLE_LATEST = STUDIO_CLASS.$ +
                ".dedicatedCancelableLatest";
        public static final String DEDICATED_SPOTS = STUDIO_CLASS.$ + ".dedicatedSpots";
        public final static String DELETED = STUDIO_CLASS.$ + ".deleted";
        public final static String DESCRIPTION = STUDIO_CLASS.$ + ".description";
        public final static String DROP_IN_SPOTS = STUDIO_CLASS.$ + ".dropInSpots";
        public final static String DYNAMIC_PRICE_INFO = STUDIO_CLASS.$ + ".dynamicPriceInfo";
        public final static String END_TIME = STUDIO_CLASS.$ + ".endTime";
        public final static String HAS_STUDIO = STUDIO_CLASS.$ + ".hasStudio";
        public final static String ID = STUDIO_CLASS.$ + ".id";
        public final static String INFO = STUDIO_CLASS.$ + ".info";
        public final static String INSTRUCTOR = STUDIO_CLASS.$ + ".instructor";
        public final static String INTEGRATION_TYPE = STUDIO_CLASS.$ + ".integrationType";
        public final static String KEYWORDS = STUDIO_CLASS.$ + ".keywords";
        public final static String MASTER_ID = STUDIO_CLASS.$ + ".masterId";
        public final static String NORMALIZED_SEARCH_STRING = STUDIO_CLASS.$ +
                ".normalizedSearchString";
        public final static String OPENING = STUDIO_CLASS.$ + ".opening";
        public final static String PHOTO_ID = STUDIO_CLASS.$ + ".photoId";
        public static final String PRESENTATION_STUDIO_ID = STUDIO_CLASS.$ +
                ".presentationStudioId";
        public final static String REFUND_DISABLED = STUDIO_CLASS.$ + ".refundDisabled";
        public final static String SPOTS = STUDIO_CLASS.$ + ".spots";
        public final static String START_TIME = STUDIO_CLASS.$ + ".startTime";
        public final static String STATIC_PRICE = STUDIO_CLASS.$ + ".staticPrice";
        /**
         * Path two links deep, from the promotion through its class to that class's studio.
         */
        public final static String STUDIO = STUDIO_CLASS.$ + ".studio";
        public final static String STUDIO_EXCLUSIVE = STUDIO_CLASS.$ + ".studioExclusive";
        public final static String STUDIO_ID = STUDIO_CLASS.$ + ".studioId";
        public final static String TIER_LEVEL = STUDIO_CLASS.$ + ".tierLevel";
        public final static String TIME_ZONE = STUDIO_CLASS.$ + ".timeZone";
        public final static String TITLE = STUDIO_CLASS.$ + ".title";
        public final static String UNMANNED = STUDIO_CLASS.$ + ".unmanned";
        public final static String USER_INFO = STUDIO_CLASS.$ + ".userInfo";
        public final static String VERSION = STUDIO_CLASS.$ + ".version";
    }
}
