/*
 * Holds per-tier booking-credit costs for a class as a Realm object, read from the JSON keys BASE,
 * BLACK, EPIC, FREE and LIGHT. getPrice turns a tier level into one of the five costs through the
 * realmGet$ accessors, which a managed Realm proxy overrides to read stored values.
 */
package com.lorrora.bruce.api.model;

import io.realm.R1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class StudioClassBookingCreditsCosts extends RealmObject implements R1_2 {

    /**
     * Boxed so that a key missing from the JSON stays null rather than 0, and getPrice can return
     * that null.
     */
    @SerializedName("BASE") private Integer base;
    @SerializedName("BLACK") private Integer black;
    @SerializedName("EPIC") private Integer epic;
    @SerializedName("FREE") private Integer free;
    @SerializedName("LIGHT") private Integer light;

    public StudioClassBookingCreditsCosts() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Tiers 3 and 4 map to light and epic, not to field order; any other value, such as 0, -1 or
     * 7, returns free. Example: getPrice(2) returns black.
     */
    public Integer getPrice(int tierLevel) {
        switch (tierLevel) {
            case 1:
                return realmGet$base();
            case 2:
                return realmGet$black();
            case 3:
                return realmGet$light();
            case 4:
                return realmGet$epic();
            default:
                return realmGet$free();
        }
    }

    //region - getters/setters

    @Override
    public Integer realmGet$base() {
        return base;
    }

    @Override
    public Integer realmGet$black() {
        return black;
    }

    @Override
    public Integer realmGet$epic() {
        return epic;
    }

    @Override
    public Integer realmGet$free() {
        return free;
    }

    @Override
    public Integer realmGet$light() {
        return light;
    }

    @Override
    public void realmSet$base(Integer base) {
        this.base = base;
    }

    @Override
    public void realmSet$black(Integer black) {
        this.black = black;
    }

    @Override
    public void realmSet$epic(Integer epic) {
        this.epic = epic;
    }

    @Override
    public void realmSet$free(Integer free) {
        this.free = free;
    }

    @Override
    public void realmSet$light(Integer light) {
        this.light = light;
    }

    //endregion
}
