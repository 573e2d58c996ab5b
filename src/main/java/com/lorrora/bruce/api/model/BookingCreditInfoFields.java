package com.lorrora.bruce.api.model;

/**
 * The values are BookingCreditInfo's field names, not its serialized keys. For example, DAYS_VALID
 * is "daysValid" while the key is "days_valid".
 */
public final class BookingCreditInfoFields {

    /**
     * {@link int}
     */
    public static final String ID = "id";

    /**
     * {@link int}
     */
    public static final String DAYS_VALID = "daysValid";

    /**
     * {@link double}
     */
    public static final String BOOKING_CREDIT_PRICE = "bookingCreditPrice";

    /**
     * {@link String}
     */
    public static final String CURRENCY = "currency";

    /**
     * Object fields embedded in {@link BookingCreditInfo}.
     */
    public static final class DISCOUNT_INTERVALS{

        /**
         * {@link BookingCreditDiscountInterval}
         */
        public static final String $ = "discountIntervals";

        /**
         * {@link BookingCreditDiscountInterval} {@link DISCOUNT_INTERVALS#ID}.
         */
        public static final String ID = "discountIntervals.id";

        /**
         * {@link BookingCreditDiscountInterval} {@link DISCOUNT_INTERVALS#FROM}.
         */
        public static final String FROM = "discountIntervals.from";

        /**
         * {@link BookingCreditDiscountInterval} {@link DISCOUNT_INTERVALS#TO}.
         */
        public static final String TO = "discountIntervals.to";

        /**
         * {@link BookingCreditDiscountInterval} {@link DISCOUNT_INTERVALS#PERCENT}.
         */
        public static final String PERCENT = "discountIntervals.percent";
    }

    /**
     * Object fields embedded in {@link BookingCreditInfo}.
     */
    public static final class COST_ESTIMATES{

        /**
         * {@link BookingCreditCostEstimate}
         */
        public static final String $ = "costEstimates";

        /**
         * {@link BookingCreditCostEstimate} {@link COST_ESTIMATES#ID}.
         */
        public static final String ID = "costEstimates.id";

        /**
         * {@link BookingCreditCostEstimate} {@link COST_ESTIMATES#MIN}.
         */
        public static final String MIN = "costEstimates.min";

        /**
         * {@link BookingCreditCostEstimate} {@link COST_ESTIMATES#MAX}.
         */
        public static final String MAX = "costEstimates.max";

        /**
         * {@link BookingCreditCostEstimate} {@link COST_ESTIMATES#TIER_LEVEL}.
         */
        public static final String TIER_LEVEL = "costEstimates.tierLevel";
    }
}
