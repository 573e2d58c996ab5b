package com.lorrora.bruce.api.model;

import app.format.CurrencyFormatter;

import json.JsonName;

public class UserDiscount {
    @JsonName("id") private String id;
    @JsonName("description") private String description;
    @JsonName("amount") private Double amount;
    @JsonName("currency") private String currency;

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A missing or zero amount shows as "-" instead of a formatted zero. Any other amount is
     * formatted with its currency.
     */
    public String getFormattedAmount() {
        if (amount == null || amount == 0.0) return "-";
        return CurrencyFormatter.formatCurrency(amount, currency);
    }

    public String getId() {
        return id;
    }
}
