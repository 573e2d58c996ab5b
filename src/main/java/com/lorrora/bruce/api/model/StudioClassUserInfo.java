/*
 * Realm model of per-user booking terms for a class, read from JSON: credits, a credits preview, a
 * price, access flags and a tier level. The query methods combine these counts and flags into
 * booking decisions. Price takes precedence over the preview, since getBookingCreditsPreview
 * reports 0 whenever a price is set. getWithBookingCredits builds an unmanaged copy with only the
 * credits filled in.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.b2_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

/**
 * Model for user information (such as booking credits and membership access) included when loading a class
 * from the server.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class StudioClassUserInfo extends RealmObject implements b2_2 {

    @SerializedName("booking_credits")
    private int bookingCredits;
    @SerializedName("booking_credits_preview")
    private int bookingCreditsPreview;
    @SerializedName("booking_limit_reached")
    private boolean bookingLimitReached;
    @SerializedName("booking_voucher")
    private boolean bookingVoucherAccess;
    @SerializedName("membership_access")
    private boolean membershipAccess;
    @SerializedName("price")
    private int price;
    @SerializedName("trial_period")
    private boolean trialPeriod;
    // Boxed so that an absent user_tier_level stays null; getUserTierLevel turns that into 0.
    @SerializedName("user_tier_level")
    private Integer userTierLevel;

    public StudioClassUserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Builds a plain unmanaged object in which every other field keeps its Java default, so
    // hasPrice is false and getUserTierLevel returns 0. Example: getWithBookingCredits(3) makes
    // hasAnyAccess true, since credits 3 > 0.
    public static StudioClassUserInfo getWithBookingCredits(int bookingCredits) {
        StudioClassUserInfo instance = new StudioClassUserInfo();
        instance.realmSet$bookingCredits(bookingCredits);
        return instance;
    }

    // Reads the raw field, so it can return true while getBookingCreditsPreview returns 0 because
    // a price is set.
    public boolean areBookingCreditsPreview() {
        return realmGet$bookingCreditsPreview() > 0;
    }

    public int getBookingCredits() {
        return realmGet$bookingCredits();
    }

    public int getBookingCreditsPreview() {
        // Example: price 5 with preview 2 returns 0; price 0 with preview 2 returns 2.
        return hasPrice() ? 0 : realmGet$bookingCreditsPreview();
    }

    public int getPrice() {
        return realmGet$price();
    }

    public int getUserTierLevel() {
        return realmGet$userTierLevel() != null ? realmGet$userTierLevel() : 0;
    }

    // Any one of the five conditions is enough; zero or negative counts and false flags all count
    // as no access. The trial-period and booking-limit flags play no part.
    public boolean hasAnyAccess() {
        return realmGet$membershipAccess()
                || realmGet$bookingVoucherAccess()
                || realmGet$price() > 0
                || realmGet$bookingCredits() > 0
                || realmGet$bookingCreditsPreview() > 0;
    }

    public boolean hasMembershipAccess() {
        return realmGet$membershipAccess();
    }

    public boolean hasPrice() {
        return realmGet$price() > 0;
    }

    // Parsed as (allow && preview > 0) ? true : (price > 0 || credits > 0), since && binds tighter
    // than ?:. Example: allow true, preview 1, price 0 and credits 0 gives true; allow false with
    // the same values gives false.
    public boolean hasPriceOrBookingCredits(boolean allowBookingCreditsPreview) {
        return allowBookingCreditsPreview
                && realmGet$bookingCreditsPreview() > 0
                ? true
                : realmGet$price() > 0 || realmGet$bookingCredits() > 0;
    }

    public boolean isBookingLimitReached() {
        return realmGet$bookingLimitReached();
    }

    //region - getters/setters

    @Override
    public int realmGet$bookingCredits() {
        return bookingCredits;
    }

    @Override
    public int realmGet$bookingCreditsPreview() {
        return bookingCreditsPreview;
    }

    @Override
    public boolean realmGet$bookingLimitReached() {
        return bookingLimitReached;
    }

    @Override
    public boolean realmGet$bookingVoucherAccess() {
        return bookingVoucherAccess;
    }

    @Override
    public boolean realmGet$membershipAccess() {
        return membershipAccess;
    }

    @Override
    public int realmGet$price() {
        return price;
    }

    @Override
    public boolean realmGet$trialPeriod() {
        return trialPeriod;
    }

    @Override
    public Integer realmGet$userTierLevel() {
        return userTierLevel;
    }

    @Override
    public void realmSet$bookingCredits(int bookingCredits) {
        this.bookingCredits = bookingCredits;
    }

    @Override
    public void realmSet$bookingCreditsPreview(int bookingCreditsPreview) {
        this.bookingCreditsPreview = bookingCreditsPreview;
    }

    @Override
    public void realmSet$bookingLimitReached(boolean bookingLimitReached) {
        this.bookingLimitReached = bookingLimitReached;
    }

    @Override
    public void realmSet$bookingVoucherAccess(boolean bookingVoucherAccess) {
        this.bookingVoucherAccess = bookingVoucherAccess;
    }

    @Override
    public void realmSet$membershipAccess(boolean membershipAccess) {
        this.membershipAccess = membershipAccess;
    }

    @Override
    public void realmSet$price(int price) {
        this.price = price;
    }

    @Override
    public void realmSet$trialPeriod(boolean trialPeriod) {
        this.trialPeriod = trialPeriod;
    }

    @Override
    public void realmSet$userTierLevel(Integer userTierLevel) {
        this.userTierLevel = userTierLevel;
    }

    //endregion
}
