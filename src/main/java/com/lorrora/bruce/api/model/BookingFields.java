package com.lorrora.bruce.api.model;

/**
 * The values are Booking's Java field names, and most differ from the serialized keys.
 * BOOKING_CREDITS is "bookingCredits" while the key is "booking_credits", and NO_SHOW_FORGIVEN is
 * "noShowForgiven" while the key is "no_show_ignored". ID, COMMENT, MESSAGE and DELETED are the
 * exceptions: Booking also uses them as serialized keys, so renaming one changes both the field
 * name and the expected key.
 */
public final class BookingFields {

    /**
     * {@link Number}
     */
    public static final String ID = "id";

    /**
     * {@link String}
     */
    public static final String COMMENT = "comment";

    /**
     * {@link Number}
     */
    public static final String REVIEW_ID = "reviewId";

    /**
     * {@link String}
     */
    public static final String MESSAGE = "message";

    /**
     * {@link String}
     */
    public static final String STUDIO_ID = "studioId";

    /**
     * {@link Date}
     */
    public static final String CREATED_AT = "createdAt";

    /**
     * {@link Date}
     */
    public static final String START_TIME = "startTime";

    /**
     * {@link Date}
     */
    public static final String CHECK_IN_TIME = "checkInTime";


    /**
     * {@link boolean}
     */
    public static final String CHECKED_IN = "checkedIn";


    /**
     * {@link boolean}
     */
    public static final String DELETED = "deleted";


    /**
     * {@link boolean}
     */
    public static final String NO_SHOW = "noShow";

    /**
     * {@link Boolean}
     */
    public static final String NO_SHOW_FORGIVEN = "noShowForgiven";

    /**
     * {@link boolean}
     */
    public static final String DROP_IN = "dropIn";

    /**
     * {@link Number}
     */
    public static final String BOOKING_CREDITS = "bookingCredits";

    /**
     * {@link Long}
     */
    public static final String BOOKING_VOUCHER_ID = "bookingVoucherId";
    
    /**
     * {@link Long}
     */
    public static final String PAYMENT_ID = "paymentId";
    
    /**
     * {@link Number}
     */
    public static final String USER_ID = "userId";

    /**
     * {@link Number}
     */
    public static final String CLASS_ID = "classId";


    /**
     * Included object: {@link StudioClass}.
     */
    public static final class STUDIO_CLASS{

        /**
         * {@link StudioClass}
         */
        public static final String $ = "studioClass";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#ID}.
         */
        public static final String ID = "studioClass.id";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#START_TIME}.
         */
        public static final String START_TIME = "studioClass.startTime";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#END_TIME}.
         */
        public static final String END_TIME = "studioClass.endTime";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#ALERT}.
         */
        public static final String ALERT = "studioClass.alert";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#VERSION}.
         */
        public static final String VERSION = "studioClass.version";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#PHOTO_ID}.
         */
        public static final String PHOTO_ID = "studioClass.photoId";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#OPENING}.
         */
        public static final String OPENING = "studioClass.opening";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#CLASS_CATEGORIES}.
         */
        public static final String CLASS_CATEGORIES = "studioClass.classCategories";


        /**
         * {@link StudioClass} {@link STUDIO_CLASS#AUTO_CHECK_IN}.
         */
        public static final String AUTO_CHECK_IN = "studioClass.autoCheckIn";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#CANCELABLE_LATEST_SECONDS}.
         */
        public static final String CANCELABLE_LATEST_SECONDS = "studioClass.cancelableLatestSeconds";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#CHECK_IN_EARLIEST_MINUTES}.
         */
        public static final String CHECK_IN_EARLIEST_MINUTES = "studioClass.checkInEarliestMinutes";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#TITLE}.
         */
        public static final String TITLE = "studioClass.title";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#STUDIO_ID}.
         */
        public static final String STUDIO_ID = "studioClass.studioId";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#INSTRUCTOR}.
         */
        public static final String INSTRUCTOR = "studioClass.instructor";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#INFO}.
         */
        public static final String INFO = "studioClass.info";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DESCRIPTION}.
         */
        public static final String DESCRIPTION = "studioClass.description";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#SPOTS}.
         */
        public static final String SPOTS = "studioClass.spots";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#BOOKING_CREDIT_COSTS}.
         */
        public static final String BOOKING_CREDIT_COSTS = "studioClass.bookingCreditCosts";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#STATIC_PRICE}.
         */
        public static final String STATIC_PRICE = "studioClass.staticPrice";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DROP_IN_SPOTS}.
         */
        public static final String DROP_IN_SPOTS = "studioClass.dropInSpots";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#CURRENCY}.
         */
        public static final String CURRENCY = "studioClass.currency";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#ADDRESS}.
         */
        public static final String ADDRESS = "studioClass.address";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#AVAILABLE_SPOTS}.
         */
        public static final String AVAILABLE_SPOTS = "studioClass.availableSpots";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#BOOKABLE_EARLIEST}.
         */
        public static final String BOOKABLE_EARLIEST = "studioClass.bookableEarliest";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#BOOKABLE_LATEST}.
         */
        public static final String BOOKABLE_LATEST = "studioClass.bookableLatest";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#PRESENTATION_STUDIO_ID}.
         */
        public static final String PRESENTATION_STUDIO_ID = "studioClass.presentationStudioId";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#INTEGRATION_TYPE}.
         */
        public static final String INTEGRATION_TYPE = "studioClass.integrationType";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DEDICATED}.
         */
        public static final String DEDICATED = "studioClass.dedicated";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#CHECK_IN_LATEST_MINUTES}.
         */
        public static final String CHECK_IN_LATEST_MINUTES = "studioClass.checkInLatestMinutes";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#REFUND_DISABLED}.
         */
        public static final String REFUND_DISABLED = "studioClass.refundDisabled";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#UNMANNED}.
         */
        public static final String UNMANNED = "studioClass.unmanned";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#STUDIO_EXCLUSIVE}.
         */
        public static final String STUDIO_EXCLUSIVE = "studioClass.studioExclusive";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#MASTER_ID}.
         */
        public static final String MASTER_ID = "studioClass.masterId";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#TIER_LEVEL}.
         */
        public static final String TIER_LEVEL = "studioClass.tierLevel";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DEDICATED_CANCELABLE_LATEST}.
         */
        public static final String DEDICATED_CANCELABLE_LATEST = "studioClass.dedicatedCancelableLatest";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DEDICATED_SPOTS}.
         */
        public static final String DEDICATED_SPOTS = "studioClass.dedicatedSpots";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#TIME_ZONE}.
         */
        public static final String TIME_ZONE = "studioClass.timeZone";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DYNAMIC_PRICE_INFO}.
         */
        public static final String DYNAMIC_PRICE_INFO = "studioClass.dynamicPriceInfo";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#HAS_STUDIO}.
         */
        public static final String HAS_STUDIO = "studioClass.hasStudio";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#KEYWORDS}.
         */
        public static final String KEYWORDS = "studioClass.keywords";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#NORMALIZED_SEARCH_STRING}.
         */
        public static final String NORMALIZED_SEARCH_STRING = "studioClass.normalizedSearchString";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#STUDIO}.
         */
        public static final String STUDIO = "studioClass.studio";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#DELETED}.
         */
        public static final String DELETED = "studioClass.deleted";

        /**
         * {@link StudioClass} {@link STUDIO_CLASS#USER_INFO}.
         */
        public static final String USER_INFO = "studioClass.userInfo";
    }
}
