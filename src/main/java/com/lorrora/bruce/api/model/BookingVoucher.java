/*
 * Gson-mapped voucher that one user (owner) can pass to another user (user). It is a plain object,
 * not stored in Realm. The state is derived from nullable fields: a non-null tierId means
 * activated, a non-null consumedAt means consumed, and expiresAt is checked against the current
 * day. friendStatus carries no JSON name annotation and is set locally through setFriendStatus.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BookingVoucher {
    @SerializedName("id")
    private long id;
    @SerializedName("code")
    private String code;
    @SerializedName("index")
    private int index;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("expires_at")
    private Date expiresAt;
    @SerializedName("consumed_at")
    private Date consumedAt;
    /**
     * Boxed so that null can mean not activated; isActivated tests for null and getTierId turns
     * null into 0.
     */
    @SerializedName("tier_id")
    private Integer tierId;
    @SerializedName("owner")
    private User owner;
    @SerializedName("owner_id")
    private long ownerId;
    @SerializedName("user")
    private User user;
    @SerializedName("user_id")
    private long userId;
    private Friend.Status friendStatus;

    public String getCode() {
        return code;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public Friend.Status getFriendStatus() {
        return friendStatus;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public User getOwner() {
        return owner;
    }

    public long getOwnerId() { return ownerId; }

    /**
     * Returns null when no owner object was parsed, even if ownerId is set.
     */
    public String getOwnerName() {
        return owner == null ? null : owner.getFirstName();
    }

    /**
     * A null tierId gives 0, so getTierLevel then calls Tier.levelForId(0).
     */
    public int getTierId() {
        return tierId == null ? 0 : tierId;
    }

    public int getTierLevel() {
        return Tier.levelForId(getTierId());
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isActivated() { return tierId != null; }

    public boolean isConsumed() {
        return consumedAt != null;
    }

    /**
     * Returns false whenever expiresAt is null, so a voucher with no expiry date never reports
     * expired; otherwise DateUtils.isBeforeDay decides by comparing expiresAt with now.
     */
    public boolean isExpired() {
        if (expiresAt != null && DateUtils.isBeforeDay(expiresAt, DateUtils.now(), true)) {
            return true;
        }
        return false;
    }

    public void setFriendStatus(Friend.Status status) {
        friendStatus = status;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Stores the tier id, so isActivated returns true from then on.
     */
    public void setSent(int tierId) {
        this.tierId = tierId;
    }
}
