/*
 * Stores one cost estimate row as a Realm object: an id, a min, a max and a tier level, all ints
 * read from the JSON keys id, min, max and tier_level. Public getters read through the realmGet$
 * accessors, and only the realmSet$ methods change values, since there are no public setters.
 */
package com.lorrora.bruce.api.model;

import io.realm.V0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class BookingCreditCostEstimate extends RealmObject implements V0_2  {

    @SerializedName("id")
    private int id;

    @SerializedName("min")
    private int min;

    @SerializedName("max")
    private int max;

    @SerializedName("tier_level")
    private int tierLevel;

    /**
     * Calls realm$injectObjectContext only when this instance is a RealmObjectProxy; plain
     * instances keep every int at 0 until set.
     */
    public BookingCreditCostEstimate() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$max rather than the field, so a proxy that overrides the accessor
     * supplies the stored value.
     */
    public int getMax(){
        return this.realmGet$max();
    }

    public int getMin(){
        return this.realmGet$min();
    }

    public int getTierLevel() {
        return this.realmGet$tierLevel();
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$max() {
        return this.max;
    }

    @Override
    public int realmGet$min() {
        return this.min;
    }

    @Override
    public int realmGet$tierLevel() {
        return this.tierLevel;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$max(int max) {
        this.max = max;
    }

    @Override
    public void realmSet$min(int min) {
        this.min = min;
    }

    @Override
    public void realmSet$tierLevel(int tierLevel) {
        this.tierLevel = tierLevel;
    }
}
