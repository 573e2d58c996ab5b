/*
 * Holds a member's current subscription as read from JSON and answers simple questions about it,
 * such as whether a commitment end or a notice period applies.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("tier_id")
    private int tierId;

    @SerializedName("length")
    private int length;

    @SerializedName("expires")
    private int expires;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("canceled_at")
    private Date cancelledAt;

    @SerializedName("cancel_at")
    private Date cancelAt;

    @SerializedName("city")
    private City city;

    @SerializedName("notice_period_from")
    private Integer noticePeriodFromDay;

    @SerializedName("has_notice_period")
    private boolean hasNoticePeriod;

    /**
     * Only tierId is set, to the free id; dates and city stay null, and numbers and flags stay
     * zero or false.
     */
    public static Subscription freeSubscription() {
        Subscription subscription = new Subscription();
        subscription.tierId = Tier.ID_FREE;
        return subscription;
    }

    public Date getCancelAt() {
        return cancelAt;
    }

    public Date getCancelledAt() {
        return cancelledAt;
    }

    public String getCityName() {
        if (city == null) {
            return null;
        } else {
            return city.getName();
        }
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getLength() {
        return length;
    }

    public int getTierId() {
        return tierId;
    }

    /**
     * A zero expires value means no commitment end day was sent.
     */
    public boolean hasCommitEndDay() {
        return expires != 0;
    }

    /**
     * Requires a tier id above free, so free (0) and paused (-1) report false even when the flag
     * is set.
     */
    public boolean hasNoticePeriod() {
        return tierId > Tier.ID_FREE && hasNoticePeriod;
    }

    /**
     * noticePeriodFromDay is boxed, so an absent value gives null here instead of a parsed zero.
     */
    public Date getNoticePeriodFrom(String dateTimeFormat) {
        return noticePeriodFromDay == null ? null : DateFormatter.parseCompactDate(noticePeriodFromDay, dateTimeFormat);
    }
}
