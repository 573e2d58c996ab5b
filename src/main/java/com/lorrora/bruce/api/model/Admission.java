/*
 * Holds one admission record read from JSON and turns its compact start and end day numbers into
 * dates, parsed in a timezone that the caller supplies. Admissions sort by start day alone.
 * hasStarted compares the current time against the parsed start date.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Admission implements Comparable<Admission> {

    @SerializedName("city")
    private City city;
    @SerializedName("deleted")
    private boolean deleted;
    /**
     * Has no SerializedName; getEndDate fills it lazily from endDay, and startDate below is
     * handled the same way by getStartDate.
     */
    private Date endDate;
    @SerializedName("end_day")
    private int endDay;
    @SerializedName("id")
    private long id;
    @SerializedName("payment")
    private Payment payment;
    @SerializedName("payment_id")
    private long paymentId;
    private Date startDate;
    @SerializedName("start_day")
    private int startDay;
    @SerializedName("tier_id")
    private Integer tierId;
    @SerializedName("type")
    private String type;

    public String getCityName() {
        return city == null ? null : city.getName();
    }

    public long getId() {
        return id;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public int getStartDay() {
        return startDay;
    }

    public String getTag() {
        return String.valueOf(startDay);
    }

    /**
     * A missing tier reads as 0 here, while getTierIdOrNull keeps null distinct from a real 0.
     */
    public int getTierId() {
        return tierId == null ? 0 : tierId;
    }

    public Integer getTierIdOrNull() {
        return tierId;
    }

    public boolean hasStarted(String timezone) {
        return DateUtils.isAfterOrEqual(new Date(), getStartDate(timezone));
    }

    /**
     * Parses once and caches the result, so the timezone passed on the first call fixes the date
     * returned by every later call on this instance.
     */
    public Date getStartDate(String timezone) {
        if (startDate == null) {
            startDate = DateFormatter.parseCompactDate(startDay, timezone);
        }
        return startDate;
    }

    public Date getEndDate(String timezone) {
        if (endDate == null) {
            endDate = DateFormatter.parseCompactDate(endDay, timezone);
        }
        return endDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isFree() {
        return payment != null && payment.isFree();
    }

    public boolean isTrial() {
        return "TRIAL".equals(type);
    }

    /**
     * Orders by start day only, so two admissions with the same start day compare as equal.
     */
    @Override
    public int compareTo(Admission another) {
        return Integer.compare(startDay, another.startDay);
    }

    protected static class Payment {

        @SerializedName("type")
        private String type;

        public boolean isFree() {
            return "free".equals(type);
        }
    }
}
