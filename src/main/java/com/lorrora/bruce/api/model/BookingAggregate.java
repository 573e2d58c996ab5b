/*
 * Pairs a booking count with an integer day, both read as-is from JSON; day is not converted to a
 * date here.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class BookingAggregate {

    @SerializedName("count")
    private int count;

    @SerializedName("day")
    private int day;

    public int getCount(){
        return this.count;
    }

    public int getDay(){
        return this.day;
    }
}
