/*
 * Holds a suspension amount and its currency as read from JSON, with getters only and no derived
 * values.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class SuspensionInfo {

    @SerializedName("amount")
    private double amount;

    @SerializedName("currency")
    private String currency;

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

}
