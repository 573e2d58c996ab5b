/*
 * Models an invite or referral record read from JSON. The type string marks referral and affiliate
 * invites, while a non-null classId or studioId marks class or studio invites. Affiliate figures
 * are read through the nested affiliate info, with fallback returns when it is absent. Age is
 * judged against a fixed threshold day, and Metadata carries optional target and message data.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import app.format.DateFormatter;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Invite {

    /**
     * Values expected in the type field; isReferralCode and isAffiliateInvite compare against some
     * of them.
     */
    public static final String TYPE_CLASS = "class";

    public static final String TYPE_PENDING_AFFILIATE = "pending-affiliate";

    public static final String TYPE_REFERRAL = "referral";

    public static final String TYPE_USED_AFFILIATE = "used-affiliate";

    public static final String TYPE_USED_BOOKING = "used-booking";

    /**
     * Template with one %s slot, which getClassInviteUrl fills with the invite code.
     */
    private static final String CLASS_INVITE_URL_FORMAT = "https://www.workout-app.example/invite/%s";

    // Invites created before this day count as old
    private static final Date OLD_INVITE_THRESHOLD_DATE = DateFormatter.parseCompactDate(20201120, null);

    @SerializedName("affiliate_info")
    private AffiliateInfo affiliateInfo;

    /**
     * Boxed so that a value absent from the JSON stays null, which isClassInvite relies on.
     */
    @SerializedName("class_id")
    private Long classId;

    @SerializedName("code")
    private String code;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("id")
    private long id;

    @SerializedName("meta")
    private Metadata metadata;

    @SerializedName("name")
    private String name;

    @SerializedName("owner")
    private User owner;

    @SerializedName("class")
    private StudioClass studioClass;

    @SerializedName("studio_id")
    private String studioId;

    @SerializedName("type")
    private String type;

    /**
     * isUsed treats any non-null value here as marking the invite used.
     */
    @SerializedName("user")
    private User user;

    /**
     * Returns "-" rather than null when no affiliate info came with the invite;
     * getOriginalAffiliateAmount does the same.
     */
    public String getAffiliateAmount() {
        return affiliateInfo == null ? "-" : affiliateInfo.getFormattedAmount();
    }

    public Date getAffiliateCampaignExpirationDate() {
        return affiliateInfo == null ? null : affiliateInfo.getCampaignExpirationDate();
    }

    public String getAffiliateCurrency() {
        return affiliateInfo == null ? null : affiliateInfo.getCurrency();
    }

    public Long getClassId() {
        return classId;
    }

    /**
     * String.format inserts the code into the template, and a null code becomes the text null in
     * the URL.
     */
    public String getClassInviteUrl() {
        return String.format(CLASS_INVITE_URL_FORMAT, code);
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getOriginalAffiliateAmount() {
        return affiliateInfo == null ? "-" : affiliateInfo.getFormattedOriginalAmount();
    }

    public User getOwner() {
        return owner;
    }

    public StudioClass getStudioClass() {
        return studioClass;
    }

    public String getStudioId() {
        return studioId;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public boolean hasMetadata() {
        return metadata != null;
    }

    /**
     * Matches both the pending and the used affiliate type strings; any other type, or a null
     * type, gives false.
     */
    public boolean isAffiliateInvite() {
        return TYPE_USED_AFFILIATE.equals(type) || TYPE_PENDING_AFFILIATE.equals(type);
    }

    public boolean isClassInvite() {
        return classId != null;
    }

    /**
     * True when either classId or studioId is set; both can be set at once.
     */
    public boolean isClassOrStudioInvite() {
        return isClassInvite() || isStudioInvite();
    }

    /**
     * Gives false when no affiliate info is present, without calling into it.
     */
    public boolean isEligibleForDiscount() {
        return affiliateInfo != null && affiliateInfo.isEligibleForDiscount();
    }

    /**
     * Delegates to the static helper, which compares createdAt with the threshold day through
     * DateUtils.isBeforeDay.
     */
    public boolean isOld() {
        return isOld(this);
    }

    public boolean isReferralCode() {
        return TYPE_REFERRAL.equals(type);
    }

    public boolean isStudioInvite() {
        return studioId != null;
    }

    public boolean isUsed() {
        return user != null;
    }

    private static boolean isOld(Invite invite) {
        return DateUtils.isBeforeDay(invite.createdAt, OLD_INVITE_THRESHOLD_DATE, true);
    }

    /**
     * Extra data delivered under the meta key; each getter returns its raw field, and hasTarget
     * reports whether target was present.
     */
    public static final class Metadata {

        @SerializedName("class_id")
        private Long classId;

        @SerializedName("studio_id")
        private String studioId;

        @SerializedName("target")
        private String target;

        @SerializedName("user_message")
        private String userMessage;

        public Long getClassId() {
            return classId;
        }

        public String getStudioId() {
            return studioId;
        }

        public String getTarget() {
            return target;
        }

        public String getUserMessage() {
            return userMessage;
        }

        public boolean hasTarget() {
            return target != null;
        }

    }

}
