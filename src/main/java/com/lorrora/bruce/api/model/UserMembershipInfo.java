/*
 * Holds membership billing, pause and trial details as read by Gson. Day fields are integers in a
 * compact date form. The date getters turn them into Date values through
 * DateFormatter.parseCompactDate, using a time zone the caller must supply. A single currency
 * field serves both the next payment and the affiliate discount.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class UserMembershipInfo {
    /**
     * These day fields are compact integers, not Dates; use the getters that take a time zone to
     * convert them.
     */
    @SerializedName("last_access_day") private int lastAccessDay;
    @SerializedName("last_payment_day") private int lastPaymentDay;
    @SerializedName("next_payment_day") private int nextPaymentDay;
    /**
     * Boxed so a missing amount can be told apart from zero through hasNextPaymentAmount.
     */
    @SerializedName("next_payment_amount") private Double nextPaymentAmount;
    @SerializedName("next_payment_credits_amount") private double nextPaymentCreditsAmount;
    @SerializedName("currency") private String currency;
    @SerializedName("cancelled") private boolean cancelled;
    @SerializedName("pause_days_remaining") private int pauseDaysRemaining;
    @SerializedName("pause_days_total") private int pauseDaysTotal;
    @SerializedName("total_pause_periods") private int pausePeriodsTotal;
    @SerializedName("remaining_pause_periods") private int pausePeriodsRemaining;
    @SerializedName("pause_period_end") private int pausePeriodEnd;
    @SerializedName("next_payment_original_amount") private double nextPaymentOriginalAmount;
    @SerializedName("affiliate_credit_discount_amount") private double affiliateCreditDiscountAmount;
    @SerializedName("affiliate_credit_discount_percentage") private int affiliateCreditDiscountPercentage;
    @SerializedName("length_expires") private int lengthExpires;
    @SerializedName("eligible_for_trial") private boolean eligibleForTrial;

    public double getAffiliateCreditDiscountAmount() {
        return affiliateCreditDiscountAmount;
    }

    public String getAffiliateCreditDiscountCurrency() {
        // Returns the same currency as getNextPaymentCurrency, since the class has only one
        // currency field.
        return currency;
    }

    public int getAffiliateCreditDiscountPercentage() {
        return affiliateCreditDiscountPercentage;
    }

    public Date getExpirationDate(String timeZone) {
        return DateFormatter.parseCompactDate(lengthExpires, timeZone);
    }

    public Date getLastAccessDate(String timeZone) {
        return DateFormatter.parseCompactDate(lastAccessDay, timeZone);
    }

    public int getLastAccessDay() {
        return lastAccessDay;
    }

    public Date getLastPaymentDate(String timeZone) {
        return DateFormatter.parseCompactDate(lastPaymentDay, timeZone);
    }

    public Double getNextPaymentAmount() {
        // Never returns null: a missing value becomes 0.0. Because the conditional mixes an int
        // and a Double, the result is computed as a primitive double and then boxed again.
        return nextPaymentAmount == null ? 0 : nextPaymentAmount;
    }

    public double getNextPaymentCreditsAmount() {
        return nextPaymentCreditsAmount;
    }

    public String getNextPaymentCurrency() {
        return currency;
    }

    public Date getNextPaymentDate(String timeZone) {
        return DateFormatter.parseCompactDate(nextPaymentDay, timeZone);
    }

    public int getPauseDaysRemaining() {
        return pauseDaysRemaining;
    }

    public int getPauseDaysTotal() {
        return pauseDaysTotal;
    }

    public int getPausePeriodEnd() {
        return pausePeriodEnd;
    }

    public int getPausePeriodsRemaining() {
        return pausePeriodsRemaining;
    }

    public int getPausePeriodsTotal() {
        return pausePeriodsTotal;
    }

    public boolean hasNextPaymentAmount() {
        return nextPaymentAmount != null;
    }

    public boolean isEligibleForTrial() {
        return eligibleForTrial;
    }

    public boolean isMembershipCancelled() {
        return cancelled;
    }

    /**
     * Penalty counters read by Gson; the count excludes ignored entries.
     */
    private static final class PenaltyInfoData {
        @SerializedName("active") private boolean active;
        @SerializedName("max_free") private int maxFree;
        @SerializedName("total") private int total;
        @SerializedName("free") private int free;
        @SerializedName("ignored") private int ignored;
        @SerializedName("reset_day") private int resetDay;

        private int getCount() {
            // Ignored entries are subtracted, so a total of 5 with 2 ignored counts 3.
            return total - ignored;
        }

        private int getLeft() {
            // Free entries left, floored at zero: maxFree 4 with a count of 3 leaves 1, and any
            // count above 4 leaves 0.
            return Math.max(0, maxFree - getCount());
        }

        public int getResetDay() {
            // An inactive record reports 0 rather than its stored reset day.
            return active ? resetDay : 0;
        }
    }
}
