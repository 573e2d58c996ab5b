/*
 * Sends an invite code to attach, with include_user always set to TRUE.
 */
package com.lorrora.bruce.api.model.request;

import com.google.gson.annotations.SerializedName;

public class AttachInviteCodeRequest {

    @SerializedName("code")
    private String inviteCode;
    @SerializedName("include_user")
    private Boolean includeUser;

    public AttachInviteCodeRequest(String inviteCode) {
        this.inviteCode = inviteCode;
        includeUser = Boolean.TRUE;
    }
}
