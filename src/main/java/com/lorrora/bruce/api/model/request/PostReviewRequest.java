/*
 * Sends a rating and a comment for a booking, with a flag sent as public saying whether the
 * comment is public. The values are copied without any range check on the rating.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class PostReviewRequest {

    @SerializedName("booking_id")
    private long bookingId;
    @SerializedName("rating")
    private int rating;
    @SerializedName("comment")
    private String comment;
    @SerializedName("public")
    private boolean publicComment;

    public PostReviewRequest(long bookingId, int rating, String comment, boolean publicComment) {
        this.bookingId = bookingId;
        this.rating = rating;
        this.comment = comment;
        this.publicComment = publicComment;
    }
}
