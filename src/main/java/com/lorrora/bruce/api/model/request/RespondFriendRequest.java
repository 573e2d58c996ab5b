/*
 * Sends whether a friend request is accepted, always with include_friend_user set to true.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class RespondFriendRequest {

    @SerializedName("accept")
    private boolean accept;
    @SerializedName("include_friend_user")
    private boolean includeFriendUser;

    public RespondFriendRequest(boolean accept) {
        this.accept = accept;
        includeFriendUser = true;
    }
}
