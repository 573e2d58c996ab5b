/*
 * Holds the JSON key names that BookingCreditDiscountInterval's SerializedName annotations use;
 * the Javadoc notes give the value types.
 */
package com.lorrora.bruce.api.model;

public final class BookingCreditDiscountIntervalFields {

    public static final String ID = "id";

    /**
     * {@link Integer}
     */
    public static final String FROM = "from";

    /**
     * {@link Integer}
     */
    public static final String TO = "to";

    /**
     * {@link int}
     */
    public static final String PERCENT = "percent";
}
