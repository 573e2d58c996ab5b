/*
 * Describes a friend request between two users and, from a given user's point of view, reports
 * whether the request is incoming and who the other party is. Requests sort by ascending id.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class FriendRequest implements Comparable<FriendRequest> {

    @SerializedName("from_user")
    private User fromUser;

    @SerializedName("from_user_id")
    private long fromUserId;

    @SerializedName("id")
    private long id;

    @SerializedName("to_user")
    private User toUser;

    @SerializedName("to_user_id")
    private long toUserId;

    @SerializedName("token")
    private String token;

    /**
     * Builds a shareable link by placing the token into a fixed URL template.
     */
    public static String getUrl(String token) {
        return String.format("https://www.workout-app.example/friend/request/%s", token);
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getId() {
        return id;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the other party: the sender when who equals toUserId, otherwise the recipient, so
     * passing the sender's own id yields toUser.
     */
    public User getUser(long who) {
        return isIncoming(who) ? fromUser : toUser;
    }

    public boolean isIncoming(long who) {
        return who == toUserId;
    }

    @Override
    public int compareTo(FriendRequest another) {
        return Long.compare(id, another.id);
    }

}
