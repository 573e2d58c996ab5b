/*
 * Represents one entry in a strike feed read from JSON. Each entry has a date, a string id and a
 * type string whose known values are the TYPE_ constants, and it may hold a block, a strike or
 * neither.
 */
package com.lorrora.bruce.api.model;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class StrikeFeedEntry
{
    public static final String TYPE_BLOCK = "BLOCKED";
    public static final String TYPE_STRIKE = "STRIKE";
    public static final String TYPE_UNBLOCK = "BLOCK_UN_LOCKED";

    @SerializedName("block")
    private Block block;
    @SerializedName("strike")
    private Strike strike;

    @SerializedName("date")
    private Date date;
    /**
     * Unlike Strike, whose id is a long, this id is kept as a string.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;

    public StrikeFeedEntry() {

    }

    public Block getBlock() {
        return block;
    }

    public Date getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public Strike getStrike() {
        return strike;
    }

    public String getType() {
        return type;
    }

    /**
     * Delegates to Strike.isForgiven; an entry with no strike reports false rather than throwing.
     */
    public boolean isForgiven() {
        return this.strike != null && this.strike.isForgiven();
    }

}
