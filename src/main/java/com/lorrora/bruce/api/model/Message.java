/*
 * Represents a chat message, either received from JSON or composed locally to send to a user.
 */
package com.lorrora.bruce.api.model;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("content")
    private String message;

    @SerializedName("created_at")
    private Date timestamp;

    @SerializedName("user")
    private User user;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("deleted")
    private boolean deleted;

    /**
     * The no-argument constructor, which Gson uses, sets this to true; the sending constructor
     * leaves it false until setSent is called.
     */
    private boolean sent;

    public Message() {
        sent = true;
    }

    /**
     * Stores the recipient in userId and stamps the current time; user stays null.
     */
    public Message(long to, String message) {
        this.message = message;
        this.userId = to;
        timestamp = new Date();
    }

    public String getMessage() {
        return message;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Compares only the userId field, which holds the recipient for messages built with the
     * sending constructor.
     */
    public boolean isFromUser(long user) {
        return userId == user;
    }

    public void setSent() {
        this.sent = true;
    }
}
