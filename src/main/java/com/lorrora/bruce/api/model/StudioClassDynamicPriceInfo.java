/*
 * Per-tier prices for a class, stored as a Realm object and read from the JSON keys BASE, BLACK,
 * EPIC, FREE and LIGHT into fields with a Price suffix. getPrice picks one value by tier level
 * through the realmGet$ accessors, which a managed Realm proxy overrides, so it works on both
 * stored and unmanaged copies. Its tier mapping is the same as in
 * StudioClassBookingCreditsCosts.getPrice.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.V1_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class StudioClassDynamicPriceInfo extends RealmObject implements V1_2 {

    /**
     * Double rather than double, so a missing JSON key leaves null, which getPrice returns
     * unchanged.
     */
    @SerializedName("BASE") private Double basePrice;
    @SerializedName("BLACK") private Double blackPrice;
    @SerializedName("EPIC") private Double epicPrice;
    @SerializedName("FREE") private Double freePrice;
    @SerializedName("LIGHT") private Double lightPrice;

    public StudioClassDynamicPriceInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Same mapping as the credits-cost lookup: 1 is base, 2 black, 3 light and 4 epic, and any
     * other level, such as 0, falls to freePrice. Keep both switches in step.
     */
    public Double getPrice(int tierLevel) {
        switch (tierLevel) {
            case 1:
                return realmGet$basePrice();
            case 2:
                return realmGet$blackPrice();
            case 3:
                return realmGet$lightPrice();
            case 4:
                return realmGet$epicPrice();
            default:
                return realmGet$freePrice();
        }
    }

    //region - getters/setters

    @Override
    public Double realmGet$basePrice() {
        return basePrice;
    }

    @Override
    public Double realmGet$blackPrice() {
        return blackPrice;
    }

    @Override
    public Double realmGet$epicPrice() {
        return epicPrice;
    }

    @Override
    public Double realmGet$freePrice() {
        return freePrice;
    }

    @Override
    public Double realmGet$lightPrice() {
        return lightPrice;
    }

    @Override
    public void realmSet$basePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    @Override
    public void realmSet$blackPrice(Double blackPrice) {
        this.blackPrice = blackPrice;
    }

    @Override
    public void realmSet$epicPrice(Double epicPrice) {
        this.epicPrice = epicPrice;
    }

    @Override
    public void realmSet$freePrice(Double freePrice) {
        this.freePrice = freePrice;
    }

    @Override
    public void realmSet$lightPrice(Double lightPrice) {
        this.lightPrice = lightPrice;
    }

    //endregion
}
