/*
 * Sends a list of friend user ids as user_ids; the list is stored as passed, not copied.
 */
package com.lorrora.bruce.api.model.request;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SendClassInviteRequest {

    @SerializedName("user_ids")
    private List<Long> friendUserIds;

    public SendClassInviteRequest(List<Long> friendUserIds) {
        this.friendUserIds = friendUserIds;
    }
}
