/*
 * Holds a member's account and payment state from JSON: trial eligibility, cancellation, payment
 * amounts, pause allowances and the affiliate credit discount. Day fields arrive as compact
 * integers, and the date getters convert them with DateFormatter.parseCompactDate in the caller's
 * zone. A single currency field serves both the affiliate discount getters and the next payment
 * getters. The nested PenaltyInfoData derives a count and a remaining free allowance from its raw
 * totals.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class NewUserMembershipInfo {

    @SerializedName("affiliate_credit_discount_amount")
    private double affiliateCreditDiscountAmount;

    @SerializedName("affiliate_credit_discount_percentage")
    private int affiliateCreditDiscountPercentage;

    @SerializedName("cancelled")
    private boolean cancelled;

    @SerializedName("currency")
    private String currency;

    @SerializedName("eligible_for_trial")
    private boolean eligibleForTrial;

    @SerializedName("last_access_day")
    private int lastAccessDay;

    @SerializedName("last_payment_day")
    private int lastPaymentDay;

    @SerializedName("length_expires")
    private int lengthExpires;

    @SerializedName("membership")
    private boolean membership;

    /**
     * Boxed, so a missing membership_id stays null rather than 0.
     */
    @SerializedName("membership_id")
    private Long membershipid;

    /**
     * Boxed so that an absent amount can be told apart from 0; see hasNextPaymentAmount.
     */
    @SerializedName("next_payment_amount")
    private Double nextPaymentAmount;

    @SerializedName("next_payment_credits_amount")
    private double nextPaymentCreditsAmount;

    @SerializedName("next_payment_day")
    private int nextPaymentDay;

    @SerializedName("next_payment_original_amount")
    private double nextPaymentOriginalAmount;

    @SerializedName("pause_days_remaining")
    private int pauseDaysRemaining;

    @SerializedName("pause_days_total")
    private int pauseDaysTotal;

    /**
     * Unlike the other day fields, getPausePeriodEnd returns this raw integer without parsing it
     * into a Date.
     */
    @SerializedName("pause_period_end")
    private int pausePeriodEnd;

    @SerializedName("remaining_pause_periods")
    private int pausePeriodsRemaining;

    @SerializedName("total_pause_periods")
    private int pausePeriodsTotal;

    public double getAffiliateCreditDiscountAmount() {
        return affiliateCreditDiscountAmount;
    }

    /**
     * Returns the same currency field as getNextPaymentCurrency.
     */
    public String getAffiliateCreditDiscountCurrency() {
        return currency;
    }

    public int getAffiliateCreditDiscountPercentage() {
        return affiliateCreditDiscountPercentage;
    }

    /**
     * Parses lengthExpires as a compact day in the given zone, like the other date getters here.
     */
    public Date getExpirationDate(String zoneId) {
        return DateFormatter.parseCompactDate(lengthExpires, zoneId);
    }

    public Date getLastAccessDate(String zoneId) {
        return DateFormatter.parseCompactDate(lastAccessDay, zoneId);
    }

    public Date getLastPaymentDate(String zoneId) {
        return DateFormatter.parseCompactDate(lastPaymentDay, zoneId);
    }

    public Long getMembershipid() {
        return membershipid;
    }

    /**
     * Yields 0.0 when the amount is absent: the int 0 is promoted to double and boxed, so the
     * result is never null.
     */
    public Double getNextPaymentAmount() {
        return nextPaymentAmount == null ? 0 : nextPaymentAmount;
    }

    public double getNextPaymentCreditsAmount() {
        return nextPaymentCreditsAmount;
    }

    public String getNextPaymentCurrency() {
        return currency;
    }

    public Date getNextPaymentDate(String zoneId) {
        return DateFormatter.parseCompactDate(nextPaymentDay, zoneId);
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

    public boolean hasMembership() {
        return membership;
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

    private static final class PenaltyInfoData {

        @SerializedName("active")
        private boolean active;

        @SerializedName("free")
        private int free;

        @SerializedName("ignored")
        private int ignored;

        @SerializedName("max_free")
        private int maxFree;

        @SerializedName("reset_day")
        private int resetDay;

        @SerializedName("total")
        private int total;

        /**
         * Counts total minus ignored, so a total of 5 with 1 ignored gives 4.
         */
        private int getCount() {
            return total - ignored;
        }

        /**
         * Free allowance left, clamped at zero: maxFree 3 with a count of 4 gives max(0, -1) = 0,
         * and with a count of 1 it gives 2.
         */
        private int getLeft() {
            return Math.max(0, maxFree - getCount());
        }

        /**
         * Returns 0 instead of the stored day while inactive.
         */
        public int getResetDay() {
            return active ? resetDay : 0;
        }

    }

}
