/*
 * Names the fields of the class model, and dotted paths into the objects it links to, as string
 * constants for Realm query and sort calls. Top-level constants are plain field names. Each nested
 * class starts from a $ constant holding the link field's name and appends the target's field
 * names, so STUDIO.CITY_ID is "studio.cityId". Realm resolves these strings at run time, so a
 * renamed model field still compiles, but a query using the old string fails.
 */
package com.lorrora.bruce.api.model;

/**
 * Keys for sorting for a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassFields {

    /**
     * Each value is the Java field name, not the JSON key; StudioClassInfo, for example, reads
     * booking_count but is queried as bookingCount.
     */
    public static final String ALERT                           = "alert";
    public static final String AUTO_CHECK_IN                   = "autoCheckIn";
    public static final String AVAILABLE_SPOTS                 = "availableSpots";
    public static final String BOOKABLE_EARLIEST               = "bookableEarliest";
    public static final String BOOKABLE_LATEST                 = "bookableLatest";
    public static final String CANCELABLE_LATEST_SECONDS       = "cancelableLatestSeconds";
    public static final String CHECK_IN_EARLIEST_MINUTES       = "checkInEarliestMinutes";
    public static final String CHECK_IN_LATEST_MINUTES         = "checkInLatestMinutes";
    public static final String CURRENCY                        = "currency";
    public static final String DEDICATED                       = "dedicated";
    public static final String DEDICATED_CANCELABLE_LATEST     = "dedicatedCancelableLatest";
    public static final String DEDICATED_SPOTS                 = "dedicatedSpots";
    public static final String DELETED                         = "deleted";
    public static final String DESCRIPTION                     = "description";
    public static final String DROP_IN_SPOTS                   = "dropInSpots";
    public static final String END_TIME                        = "endTime";
    public static final String HAS_STUDIO                      = "hasStudio";
    /**
     * ID is also defined in ADDRESS, STUDIO and CLASS_CATEGORIES. Qualify the reference:
     * StudioClassFields.ID is the class's own field, while STUDIO.ID is the linked studio's.
     */
    public static final String ID                              = "id";
    public static final String INSTRUCTOR                      = "instructor";
    public static final String INTEGRATION_TYPE                = "integrationType";
    public static final String KEYWORDS                        = "keywords";
    public static final String MASTER_ID                       = "masterId";
    public static final String NORMALIZED_SEARCH_STRING        = "normalizedSearchString";
    public static final String OPENING                         = "opening";
    public static final String PHOTO_ID                        = "photoId";
    public static final String PRESENTATION_STUDIO_ID          = "presentationStudioId";
    public static final String REFUND_DISABLED                 = "refundDisabled";
    public static final String SPOTS                           = "spots";
    public static final String START_TIME                      = "startTime";
    public static final String STATIC_PRICE                    = "staticPrice";
    public static final String STUDIO_EXCLUSIVE                = "studioExclusive";
    public static final String STUDIO_ID                       = "studioId";
    /**
     * TIER_LEVEL names the class's own field; STUDIO.TIER_LEVEL and USER_INFO.USER_TIER_LEVEL are
     * separate fields on linked objects.
     */
    public static final String TIER_LEVEL                      = "tierLevel";
    public static final String TIME_ZONE                       = "timeZone";
    public static final String TITLE                           = "title";
    public static final String UNMANNED                        = "unmanned";
    public static final String VERSION                         = "version";

    // Sub-fields: ADDRESS
    public static final class ADDRESS {
        /**
         * Because $ is a compile-time constant, each concatenation below is one too, so these
         * paths can appear in annotations and switch cases; ADDRESS.CITY becomes "address.city".
         */
        public static final String $        = "address";
        /**
         * This is the field named address inside the address link, giving the path
         * "address.address"; it is not the same string as $.
         */
        public static final String ADDRESS  = $ + ".address";
        public static final String CITY     = $ + ".city";
        public static final String COUNTRY  = $ + ".country";
        public static final String COUNTRY_CODE  = $ + ".countryCode";
        public static final String ID       = $ + ".id";
        public static final String LATITUDE = $ + ".latitude";
        public static final String LONGITUDE = $ + ".longitude";
        public static final String NAME     = $ + ".name";
        public static final String VICINITY = $ + ".vicinity";
    }

    // Sub-fields: BOOKING_CREDIT_COSTS
    public static final class BOOKING_CREDIT_COSTS {
        /**
         * The prefix is the link field's name on the class model, bookingCreditCosts, while the
         * suffixes repeat StudioClassBookingCreditsCostsFields. Renaming a field there means
         * renaming it here too.
         */
        public static final String $     = "bookingCreditCosts";
        public static final String BASE  = $ + ".base";
        public static final String BLACK = $ + ".black";
        public static final String EPIC  = $ + ".epic";
        public static final String FREE  = $ + ".free";
        public static final String LIGHT = $ + ".light";
    }

    // Sub-fields: CLASS_CATEGORIES
    public static final class CLASS_CATEGORIES {
        /**
         * Suffixes match StudioClassCategoryFields, so CLASS_CATEGORIES.MAIN is
         * "classCategories.main", a query on the main field reached through this link.
         */
        public static final String $           = "classCategories";
        public static final String CATEGORY_ID = $ + ".categoryId";
        public static final String ID          = $ + ".id";
        public static final String MAIN        = $ + ".main";
        public static final String ORDER       = $ + ".order";
    }

    // Sub-fields: DYNAMIC_PRICE_INFO
    public static final class DYNAMIC_PRICE_INFO {
        public static final String $           = "dynamicPriceInfo";
        /**
         * Paths use the Java names from StudioClassDynamicPriceInfo, so the JSON key BASE is
         * queried as "dynamicPriceInfo.basePrice", not "dynamicPriceInfo.BASE".
         */
        public static final String BASE_PRICE  = $ + ".basePrice";
        public static final String BLACK_PRICE = $ + ".blackPrice";
        public static final String EPIC_PRICE  = $ + ".epicPrice";
        public static final String FREE_PRICE  = $ + ".freePrice";
        public static final String LIGHT_PRICE = $ + ".lightPrice";
    }

    // Sub-fields: INFO
    public static final class INFO {
        public static final String $             = "info";
        /**
         * Path to the counter that StudioClassInfo raises and lowers; its decrement stops at 0.
         */
        public static final String BOOKING_COUNT = $ + ".bookingCount";
    }

    // Sub-fields: STUDIO
    public static final class STUDIO {
        /**
         * Paths into the linked studio let a class query filter on studio data. For example,
         * equalTo(STUDIO.CITY_ID, id) uses the path "studio.cityId". Each suffix must stay equal
         * to the studio model's field name, because nothing checks it before run time.
         */
        public static final String $               = "studio";
        public static final String ADDRESSES       = $ + ".addresses";
        public static final String ALERT_MESSAGES  = $ + ".alertMessages";
        public static final String APPROVED        = $ + ".approved";
        public static final String BLOCK_BOOKING_VOUCHERS = $ + ".blockBookingVouchers";
        public static final String BOOKING_LIMIT_ID = $ + ".bookingLimitId";
        public static final String CATEGORIES      = $ + ".categories";
        public static final String CHECK_IN_STUDIO_ID = $ + ".checkInStudioId";
        public static final String CITY            = $ + ".city";
        public static final String CITY_ID         = $ + ".cityId";
        public static final String DELETED         = $ + ".deleted";
        public static final String DESCRIPTION     = $ + ".description";
        public static final String DOOR_CONFIG     = $ + ".doorConfig";
        public static final String DOOR_TYPE       = $ + ".doorType";
        public static final String FACILITIES      = $ + ".facilities";
        public static final String FAVORITE        = $ + ".favorite";
        public static final String GEOFENCING_ENABLED = $ + ".geofencingEnabled";
        public static final String HAS_ADDRESS     = $ + ".hasAddress";
        public static final String HAS_CLASSES     = $ + ".hasClasses";
        public static final String HAS_OPENINGS    = $ + ".hasOpenings";
        public static final String ID              = $ + ".id";
        public static final String INSTAGRAM       = $ + ".instagram";
        public static final String KEYWORDS        = $ + ".keywords";
        public static final String NAME            = $ + ".name";
        public static final String NORMALIZED_SEARCH_STRING = $ + ".normalizedSearchString";
        public static final String PHOTO           = $ + ".photo";
        public static final String PHOTOS          = $ + ".photos";
        public static final String PRICE           = $ + ".price";
        public static final String QR_CODE_ID      = $ + ".qrCodeId";
        public static final String RATING          = $ + ".rating";
        public static final String REMOTE          = $ + ".remote";
        public static final String STATUS          = $ + ".status";
        public static final String STUDIO_CATEGORIES = $ + ".studioCategories";
        public static final String TIER            = $ + ".tier";
        public static final String TIER_LEVEL      = $ + ".tierLevel";
        public static final String TIME_ZONE       = $ + ".timeZone";
        public static final String VICINITY        = $ + ".vicinity";
    }

    // Sub-fields: USER_INFO
    public static final class USER_INFO {
        /**
         * Links to the per-user data held in StudioClassUserInfo. There, price, booking credits
         * and access flags decide hasAnyAccess, so queries on these paths filter on the same
         * stored values that method reads.
         */
        public static final String $                       = "userInfo";
        public static final String BOOKING_CREDITS         = $ + ".bookingCredits";
        public static final String BOOKING_CREDITS_PREVIEW = $ + ".bookingCreditsPreview";
        public static final String BOOKING_LIMIT_REACHED   = $ + ".bookingLimitReached";
        /**
         * Uses the Java name, giving "userInfo.bookingVoucherAccess", even though the JSON key is
         * booking_voucher.
         */
        public static final String BOOKING_VOUCHER_ACCESS  = $ + ".bookingVoucherAccess";
        public static final String MEMBERSHIP_ACCESS = $ + ".membershipAccess";
        public static final String PRICE                   = $ + ".price";
        public static final String TRIAL_PERIOD            = $ + ".trialPeriod";
        /**
         * Points at a nullable Integer. StudioClassUserInfo.getUserTierLevel reads null as 0, but
         * a query for 0 and a query for null select different rows.
         */
        public static final String USER_TIER_LEVEL         = $ + ".userTierLevel";
    }
}
