/*
 * Gson model of a class review that takes its date, instructor, title, time zone and open-training
 * flag from the attached booking's studio class. The studio name is not part of the JSON and is
 * filled in afterwards through setStudioName.
 */
package com.lorrora.bruce.api.model;

import android.text.TextUtils;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Review {
    @SerializedName("created_at")
    private Date createdDate;
    @SerializedName("public")
    private boolean isPublic;
    @SerializedName("rating")
    private int rating;
    @SerializedName("booking")
    private Booking booking;
    @SerializedName("comment")
    private String comment;
    @SerializedName("response")
    private String response;

    /**
     * Not mapped by Gson, so it stays null until setStudioName is called.
     */
    private String studioName;

    public String getComment() {
        return comment;
    }

    /**
     * Requires a non-null booking with a non-null studio class, as do all the other
     * booking-derived getters here.
     */
    public Date getDate() {
        return booking.getStudioClass().getStartTime();
    }

    public String getInstructor() {
        return booking.getStudioClass().getInstructor();
    }

    public int getRating() {
        return rating;
    }

    public String getResponse() {
        return response;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getTimeZone() {
        return booking.getStudioClass().getTimeZone();
    }

    public String getTitle() {
        return booking.getStudioClass().getTitle();
    }

    /**
     * Returns the booking's user only for public reviews, and null for a non-public review even
     * when the booking has a user.
     */
    public User getUser() {
        return isPublic ? booking.getUser() : null;
    }

    public boolean hasResponse() {
        // Both a null and an empty response count as having no response.
        return !TextUtils.isEmpty(response);
    }

    public boolean isOpenTraining() {
        return booking.getStudioClass().isOpening();
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }
}
