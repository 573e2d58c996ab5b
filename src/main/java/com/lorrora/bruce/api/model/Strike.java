/*
 * Models one strike from JSON: the booking it concerns, an id, a type string whose known values
 * are the TYPE_ constants, and two fields that together decide forgiveness.
 */
package com.lorrora.bruce.api.model;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Strike
{
    public static final String TYPE_LATE_CANCEL = "LATE_CANCEL";
    public static final String TYPE_LATE_CHECK_IN = "LATE_CHECK_IN";
    public static final String TYPE_NO_SHOW = "NO_SHOW";

    @SerializedName("booking")
    private Booking booking;
    @SerializedName("id")
    private long id;
    @SerializedName("type")
    private String type;
    @SerializedName("forgiven_at")
    private Date forgivenAt;
    @SerializedName("manually_forgiven")
    private boolean manuallyForgiven;

    public Strike()
    {

    }

    public Booking getBooking() {
        return booking;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Forgiven only when a forgiven_at date is present and manually_forgiven is true; a date with
     * the flag false, or the flag with no date, gives false.
     */
    public boolean isForgiven() {
        return forgivenAt != null && this.manuallyForgiven;
    }

}
