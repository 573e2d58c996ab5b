/*
 * Realm model holding a class's booking count, read from the JSON key booking_count.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.X1_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class StudioClassInfo extends RealmObject implements X1_2 {

    @SerializedName("booking_count") private int bookingCount;

    public StudioClassInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Stops at 0: a count of 1 becomes 0 and a count of 0 stays 0, so repeated calls never make it
     * negative.
     */
    void decrementBookingCount() {
        if (realmGet$bookingCount() > 0) {
            realmSet$bookingCount(realmGet$bookingCount() - 1);
        }
    }

    //region - getters/setters

    public int getBookingCount() {
        return realmGet$bookingCount();
    }

    /**
     * Package-private like decrementBookingCount, so only code in this package adjusts the count.
     */
    void incrementBookingCount() {
        realmSet$bookingCount(realmGet$bookingCount() + 1);
    }

    @Override
    public int realmGet$bookingCount() {
        return bookingCount;
    }

    @Override
    public void realmSet$bookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    //endregion
}
