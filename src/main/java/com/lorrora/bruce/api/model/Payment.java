/*
 * Gson model of a payment record with type and status codes, plus a display title and tag built
 * lazily for a given time zone. When an admission is attached, the title spans the admission's
 * start and end dates and the tag comes from the admission. Otherwise both come from createdAt.
 * The boolean helpers classify a payment by comparing its type and status against the constants
 * declared here.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Payment {
    public static final String TYPE_RECURRING = "recurring";
    public static final String TYPE_UNSUSPEND = "unsuspend";
    public static final String TYPE_BOOKING = "booking";
    public static final String TYPE_DEBIT = "debit";
    public static final String TYPE_BOOKING_CREDIT = "booking_credit";
    public static final String TYPE_FREE = "free";
    public static final String TYPE_EXTERNAL = "external";
    public static final String TYPE_PENALTY = "penalty";
    public static final String TYPE_OUTSTANDING = "outstanding";
    public static final String STATUS_SUCCESSFUL = "successful";
    public static final String STATUS_PENDING = "pending";

    @SerializedName("admission")
    private Admission admission;
    @SerializedName("id")
    private long id;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("amount")
    private double amount;
    @SerializedName("currency")
    private String currency;

    /**
     * mTitle and mTag are caches that createTitleAndTag fills together, and null means they have
     * not been computed yet.
     */
    private String mTitle;
    private String mTag;

    /**
     * Fills both caches in one pass so that title and tag always come from the same source and
     * time zone. The en dash joins the formatted start and end dates.
     */
    private void createTitleAndTag(String timeZone) {
        if (admission != null) {
            mTitle = String.format("%s \u2013 %s",
                    DateFormatter.formatDateLongYear(admission.getStartDate(timeZone), timeZone),
                    DateFormatter.formatDateLongYear(admission.getEndDate(timeZone), timeZone));
            mTag = admission.getTag();
        } else {
            mTitle = DateFormatter.formatDateLongYear(createdAt, timeZone);
            // Without an admission, the tag is createdAt turned into a compact date integer and
            // rendered as text.
            mTag = String.valueOf(DateFormatter.toCompactDateInt(createdAt, timeZone));
        }
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public long getId() {
        return id;
    }

    public Date getPaidDate() {
        return createdAt;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Computes the value on first use with the given zone. Later calls return the cached value
     * even if they pass a different timeZone.
     */
    public String getTag(String timeZone) {
        if (mTag == null) {
            createTitleAndTag(timeZone);
        }
        return mTag;
    }

    /**
     * Shares the cache with getTag, so whichever is called first fixes the time zone for both.
     */
    public String getTitle(String timeZone) {
        if (mTitle == null) {
            createTitleAndTag(timeZone);
        }
        return mTitle;
    }

    public String getType() {
        return type;
    }

    public boolean hasAdmission() {
        return admission != null;
    }

    /**
     * True only when status is successful and type is none of free, debit or external. A null type
     * passes the type checks, because equals on a constant returns false for null.
     */
    public boolean isSuccessfulPayment() {
        return !TYPE_FREE.equals(type) && !TYPE_DEBIT.equals(type) &&
                !TYPE_EXTERNAL.equals(type) && STATUS_SUCCESSFUL.equals(status);
    }

    /**
     * Only an outstanding charge that is still pending counts as upcoming.
     */
    public boolean isUpcoming() {
        return TYPE_OUTSTANDING.equals(type) && STATUS_PENDING.equals(status);
    }
}
