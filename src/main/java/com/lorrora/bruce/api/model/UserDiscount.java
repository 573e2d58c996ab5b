/*
 * Describes a discount read from JSON and formats its amount with its currency for display.
 */
package com.lorrora.bruce.api.model;

import app.format.CurrencyFormatter;

import com.google.gson.annotations.SerializedName;

public class UserDiscount {
    @SerializedName("id") private String id;
    @SerializedName("description") private String description;
    @SerializedName("amount") private Double amount;
    @SerializedName("currency") private String currency;

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedAmount() {
        // A null or zero amount shows as a dash instead of a formatted zero. Any other amount goes
        // to CurrencyFormatter along with the stored currency, which is passed even when null.
        if (amount == null || amount == 0.0) return "-";
        return CurrencyFormatter.formatCurrency(amount, currency);
    }

    public String getId() {
        return id;
    }
}
