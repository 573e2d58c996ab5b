/*
 * Query names for the user-info model's fields. Each equals the Java field name, so
 * BOOKING_VOUCHER_ACCESS is bookingVoucherAccess even though the JSON key is booking_voucher. The
 * same suffixes appear under StudioClassFields.USER_INFO.
 */
package com.lorrora.bruce.api.model;

/**
 * Keys for sorting and searching in a RealmResults (using queries).
 */
@SuppressWarnings("WeakerAccess")
public final class StudioClassUserInfoFields {

    public static final String BOOKING_CREDITS         = "bookingCredits";
    public static final String BOOKING_CREDITS_PREVIEW = "bookingCreditsPreview";
    public static final String BOOKING_LIMIT_REACHED   = "bookingLimitReached";
    public static final String BOOKING_VOUCHER_ACCESS  = "bookingVoucherAccess";
    public static final String MEMBERSHIP_ACCESS = "membershipAccess";
    public static final String PRICE                   = "price";
    public static final String TRIAL_PERIOD            = "trialPeriod";
    public static final String USER_TIER_LEVEL         = "userTierLevel";
}
