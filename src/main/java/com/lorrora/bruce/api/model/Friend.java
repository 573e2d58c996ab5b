/*
 * Links a friendship record id to the friend user, either embedded or given by id, and sorts
 * friends by full name.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class Friend implements Comparable<Friend> {

    @SerializedName("id")
    private long id;

    @SerializedName("friend_user")
    private User user;

    @SerializedName("friend_user_id")
    private long userId;

    public long getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public int compareTo(Friend another) {
        // When both users are present they compare by full name. A missing user sorts after a
        // present one, so a null user against a set one gives 1, and two missing users compare
        // equal.
        if (user != null && another.user != null) {
            return user.getFullName().compareTo(another.user.getFullName());
        } else if (user == null && another.user == null) {
            return 0;
        } else {
            return user == null ? 1 : -1;
        }
    }

    public enum Status {
        FRIEND,
        REQUESTED,
        NONE
    }

}
