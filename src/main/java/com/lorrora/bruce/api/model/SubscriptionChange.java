/*
 * Describes one subscription option or change, read from JSON, passed between Android components
 * as a Parcelable, and sortable for display. Day fields are compact integers that DateFormatter
 * turns into Date objects using a format the caller supplies. Money fields are returned as
 * doubles, with helpers for sums and flags. Parcel writing and the CREATOR both delegate to the
 * PaperParcel companion class.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

import paperparcel.PaperParcel;

@PaperParcel
public class SubscriptionChange implements Parcelable, Comparable<SubscriptionChange> {

    @SerializedName("tier_id")
    protected int tierId;

    @SerializedName("start_day")
    protected int startDay;

    @SerializedName("end_day")
    protected int endDay;

    @SerializedName("length")
    protected int length;

    @SerializedName("expires")
    protected int expires;

    @SerializedName("notice_period_from")
    protected int noticePeriodStartDay;

    /**
     * Boxed so that a missing total can be told apart from a total of zero; hasTotalPrice and
     * getTotalPrice rely on this.
     */
    @SerializedName("price_total")
    protected Double priceTotal;

    @SerializedName("price_original")
    protected double priceOriginal;

    @SerializedName("tier_price")
    protected double tierPrice;

    @SerializedName("original_tier_price")
    protected double tierPriceOriginal;

    @SerializedName("affiliate_credit_discount_amount")
    protected double affiliateCreditDiscountAmount;

    @SerializedName("pause_credits_amount")
    protected double pauseCreditsAmount;

    @SerializedName("credits_amount")
    protected double creditsAmount;

    @SerializedName("credits_currency")
    protected String creditsCurrency;

    @SerializedName("national_identity")
    protected boolean needsNationalIdentity;

    @SerializedName("information")
    protected String information;

    @SerializedName("tier_discount_name")
    protected String tierDiscountName;

    @SerializedName("tier_discount_description")
    protected String tierDiscountDescription;

    @SerializedName("has_notice_period")
    protected boolean hasNoticePeriod;

    @SerializedName("currency")
    protected String currency;

    @SerializedName("city")
    protected City city;

    @SerializedName("enabled")
    protected boolean enabled;

    /**
     * Parcelable needs a static CREATOR; this one comes from the PaperParcel companion class.
     */
    public static Parcelable.Creator<SubscriptionChange> CREATOR = PaperParcelSubscriptionChange.CREATOR;

    public double getAffiliateCreditDiscountAmount() {
        return affiliateCreditDiscountAmount;
    }

    public City getCity() {
        return city;
    }

    /**
     * Parses expires even when it is 0; hasCommitEndDay tells whether a commitment end was
     * actually sent.
     */
    public Date getCommitEndDay(String dateTimeFormat) {
        return DateFormatter.parseCompactDate(expires, dateTimeFormat);
    }

    public double getCreditsAmount() {
        return creditsAmount;
    }

    public String getCreditsCurrency() {
        return creditsCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    public Date getEndDay(String dateTimeFormat) {
        return DateFormatter.parseCompactDate(endDay, dateTimeFormat);
    }

    /**
     * Never returns null: a missing information string becomes empty.
     */
    public String getInformation() {
        return this.information == null ? "" : this.information;
    }

    public int getLength() {
        return length;
    }

    public Date getNoticePeriodStartDay(String dateTimeFormat) {
        return DateFormatter.parseCompactDate(noticePeriodStartDay, dateTimeFormat);
    }

    /**
     * Plain difference of the two compact day integers, not a calendar computation.
     */
    public int getNumberOfDays() {
        return endDay - startDay;
    }

    public double getOriginalPrice() {
        return priceOriginal;
    }

    public double getPauseCreditsAmount() {
        return pauseCreditsAmount;
    }

    public Date getStartDay(String dateTimeFormat) {
        return DateFormatter.parseCompactDate(startDay, dateTimeFormat);
    }

    public double getTierPrice() {
        return tierPrice;
    }

    public double getTierPriceOriginal() {
        return tierPriceOriginal;
    }

    public String getTierDiscountName() {
        return tierDiscountName;
    }

    public String getTierDiscountDescription() {
        return tierDiscountDescription;
    }

    public int getTierId() {
        return tierId;
    }

    /**
     * Adds regular and pause credits, e.g. 10.0 and 5.0 give 15.0.
     */
    public double getTotalCreditsAmount() {
        return creditsAmount + pauseCreditsAmount;
    }

    /**
     * A missing total reads as 0.0, so callers that must tell the two cases apart call
     * hasTotalPrice first.
     */
    public double getTotalPrice() {
        return priceTotal == null ? 0.0d : priceTotal;
    }

    public boolean hasCommitEndDay() {
        return expires != 0;
    }

    /**
     * True only when the current tier price is strictly below the original, e.g. 29.0 against
     * 39.0; equal prices mean no discount.
     */
    public boolean hasDiscount() {
        return tierPrice < tierPriceOriginal;
    }

    public boolean hasNoticePeriod() {
        return hasNoticePeriod;
    }

    public boolean hasTotalPrice() {
        return priceTotal != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean needsNationalIdentity() {
        return needsNationalIdentity;
    }

    /**
     * Does nothing when no city was sent, so the country is stored only on an existing City.
     */
    public void setCountry(Country country) {
        if (this.city != null) {
            this.city.setCountry(country);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        PaperParcelSubscriptionChange.writeToParcel(this, out, flags);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders by tier first and, within one tier, by length ascending.
     */
    @Override
    public int compareTo(@NonNull SubscriptionChange other) {
        // Lite's id 3 is replaced by -1, so lite (3) against base (1) compares -1 with 1 and lite
        // sorts first; other tiers keep their id order, with base before black before epic.
        if (this.tierId == other.tierId) {
            return Integer.compare(this.length, other.length);
        } else {
            // the lite tier is ordered before all other tiers
            return Integer.compare(this.tierId == Tier.ID_LITE ? -1 : this.tierId, other.tierId == Tier.ID_LITE ? -1 : other.tierId);
        }
    }

}
