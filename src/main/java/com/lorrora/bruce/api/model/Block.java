/*
 * Describes a priced date range read from JSON. Start and end are kept as compact integer days and
 * turned into Date objects on request for a given time zone.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Block {

    @SerializedName("id")
    private long id;

    @SerializedName("start_day")
    private int startDate;

    @SerializedName("end_day")
    private int endDate;

    @SerializedName("price")
    private Double price;

    /**
     * The same compact day can map to different instants depending on the timeZoneString passed.
     */
    public Date getEndDate(String timeZoneString){
        return DateFormatter.parseCompactDate(this.endDate, timeZoneString);
    }

    public long getId(){
        return this.id;
    }

    public double getPrice(){
        // A missing price reads as 0 here, so this getter cannot tell absent from zero; hasPrice
        // makes that distinction.
        return this.price != null ? this.price : 0;
    }

    public Date getStartDate(String timeZoneString){
        return DateFormatter.parseCompactDate(this.startDate, timeZoneString);
    }

    public boolean hasPrice(){
        // Returns false for null, zero or a negative price; for example, -5.0 gives false while
        // getPrice returns -5.0.
        return this.price != null && this.price > 0;
    }
}
