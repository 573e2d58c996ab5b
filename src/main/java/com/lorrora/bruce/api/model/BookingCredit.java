/*
 * Represents a batch of credits read from JSON, with a total amount, a used count, a price,
 * compact validity days and an expired flag. getAmountLeft feeds the package-private validity
 * check, and compareTo defines the sort order for lists of credits.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class BookingCredit implements Comparable<BookingCredit> {

    public static final int COST_BRUCE = 2;
    public static final int COST_BLACK = 3;

    @SerializedName("id")
    private long id;

    @SerializedName("company_id")
    private Long companyId;

    @SerializedName("amount")
    private int amount;

    @SerializedName("used")
    private int used;

    @SerializedName("price")
    private double price;

    @SerializedName("valid_from_day")
    private int validFrom;

    @SerializedName("expires_at_day")
    private int expiresAt;

    @SerializedName("expired")
    private boolean expired;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("city")
    private City city;

    /**
     * Requires, in order, that the expired flag is unset, that some amount is left, and that
     * DateUtils.isAfterDay(now, validFrom day, true) holds, with validFrom parsed in the given
     * time zone. expiresAt is not consulted, so expiry relies solely on the expired flag.
     */
    boolean areCompanyCreditsValid(Date now, String timeZoneString){
        if(expired){
            return false;
        }

        if (getAmountLeft() <= 0){
            return false;
        }

        Date validFromDate = DateFormatter.parseCompactDate(validFrom, timeZoneString);
        return DateUtils.isAfterDay(now, validFromDate, true);
    }

    /**
     * A negative used count gives 0 rather than amount plus the excess, and the result is never
     * below 0. For example, amount 10 with used 3 gives 7, used 12 gives 0, and used -1 gives 0.
     */
    public int getAmountLeft(){
        if (used < 0){
            return 0;
        }
        return Math.max(0, amount - used);
    }

    public String getCityName(){
        return city == null ? null : city.getName();
    }

    public int getExpiresAt(){
        return this.expiresAt;
    }

    public long getId() {
        return id;
    }

    public int getTotalAmount(){
        return this.amount;
    }

    public int getUsedAmount(){
        return this.used;
    }

    public boolean hasExpired(){
        return expired;
    }

    /**
     * Company credits are recognized only by a non-null company_id in the JSON.
     */
    public boolean isCompanyCredits(){
        return companyId != null;
    }

    public boolean isFree(){
        return price == 0;
    }

    /**
     * Orders unexpired credits before expired ones (Boolean.compare puts false first), then newest
     * createdAt first, by comparing the other credit's date with this one. createdAt must be
     * non-null on both when their expired flags match, otherwise a NullPointerException is thrown.
     */
    @Override
    public int compareTo(BookingCredit bookingCredit) {
        int expiredDiff = Boolean.compare(expired, bookingCredit.expired);
        if(expiredDiff == 0){
            return bookingCredit.createdAt.compareTo(createdAt);
        }
        return expiredDiff;
    }
}
