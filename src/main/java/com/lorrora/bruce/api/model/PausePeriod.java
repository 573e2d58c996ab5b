/*
 * Gson model of a pause interval whose start and end arrive as compact integer days. Each is
 * turned into a Date only on first request and then cached in its own field.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class PausePeriod {
    @SerializedName("payment")
    private Payment payment;
    @SerializedName("id")
    private long id;
    @SerializedName("payment_id")
    private long paymentId;
    @SerializedName("start_day")
    private int startDay;
    @SerializedName("end_day")
    private int endDay;
    @SerializedName("tier_id")
    private Integer tierId;
    @SerializedName("deleted")
    private boolean deleted;

    /**
     * startDate and endDate are lazy caches, and null means the value has not been parsed yet.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Parses endDay once with DateFormatter.parseCompactDate and caches it. The time zone of the
     * first call wins, so a later call with another zone still gets the cached Date.
     */
    public Date getEndDate(String timeZone) {
        if (endDate == null) {
            endDate = DateFormatter.parseCompactDate(endDay, timeZone);
        }
        return endDate;
    }

    public long getId() {
        return id;
    }

    public long getPaymentId() {
        return paymentId;
    }

    /**
     * Same lazy scheme as getEndDate: the first call's time zone fixes the cached value.
     */
    public Date getStartDate(String timeZone) {
        if (startDate == null) {
            startDate = DateFormatter.parseCompactDate(startDay, timeZone);
        }
        return startDate;
    }

    public int getStartDay() {
        return startDay;
    }

    /**
     * The tag is the raw startDay written as decimal text, not a formatted date.
     */
    public String getTag() {
        return String.valueOf(startDay);
    }

    /**
     * A missing or null tier maps to 0. Use getTierIdOrNull to tell a missing tier apart from a
     * real 0.
     */
    public int getTierId() {
        return tierId == null ? 0 : tierId;
    }

    public Integer getTierIdOrNull() { return tierId; }

    public boolean isDeleted() {
        return deleted;
    }
}
