/*
 * Holds affiliate pricing read from JSON and formats its amounts as currency text through
 * CurrencyFormatter, using "-" for an absent or zero amount.
 */
package com.lorrora.bruce.api.model;

import app.format.CurrencyFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class AffiliateInfo {

    @SerializedName("campaign_amount")
    private Double campaignAmount;
    @SerializedName("campaign_expires")
    private Date campaignExpirationDate;
    @SerializedName("currency")
    private String currency;
    @SerializedName("eligible_for_discount")
    private boolean eligibleForDiscount;
    @SerializedName("amount")
    private Double originalAmount;

    public Date getCampaignExpirationDate() {
        return campaignExpirationDate;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedAmount() {
        // The campaign amount wins whenever it is present, even if it is zero. For example,
        // campaignAmount 0.0 with originalAmount 50.0 yields "-", not the formatted 50.
        Double amount = campaignAmount != null ? campaignAmount : originalAmount;
        if (amount == null || amount == 0) return "-";
        return CurrencyFormatter.formatCurrency(amount, currency);
    }

    /**
     * Ignores the campaign amount and always formats originalAmount, with the same "-" rule.
     */
    public String getFormattedOriginalAmount() {
        if (originalAmount == null || originalAmount == 0) return "-";
        return CurrencyFormatter.formatCurrency(originalAmount, currency);
    }

    public boolean isEligibleForDiscount() {
        return eligibleForDiscount;
    }
}
