/*
 * Stores a tier's prices and commitment length as a Realm object read from JSON. The price and
 * length fields are boxed, so missing values stay null. The getters and setCurrency go through the
 * realmGet$ and realmSet$ accessors, and dummy builds an instance from given values the same way.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_SubscriptionInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class SubscriptionInfo extends RealmObject implements com_lorrora_bruce_api_model_SubscriptionInfoRealmProxyInterface {

    @SerializedName("tier_id")
    private int tierId;

    /**
     * Flex price, commit price, commit length and currency may each be null when absent, and
     * unboxing a null value throws NullPointerException.
     */
    @SerializedName("flex_price")
    protected Double flexPrice;

    @SerializedName("commit_price")
    protected Double commitPrice;

    @SerializedName("commit_length")
    protected Integer commitLength;

    @SerializedName("currency")
    protected String currency;

    public SubscriptionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Creates a plain instance with new, so it is unmanaged until a caller stores it in Realm;
     * each argument, null included, is written through its realmSet$ accessor.
     */
    public static SubscriptionInfo dummy(int tierId, Double flexPrice, Double commitPrice, String currency, Integer commitLength) {
        SubscriptionInfo dummy = new SubscriptionInfo();

        dummy.realmSet$tierId(tierId);
        dummy.realmSet$flexPrice(flexPrice);
        dummy.realmSet$commitPrice(commitPrice);
        dummy.realmSet$currency(currency);
        dummy.realmSet$commitLength(commitLength);

        return dummy;
    }

    public Integer getCommitLength() {
        return realmGet$commitLength();
    }

    public Double getCommitPrice() {
        return realmGet$commitPrice();
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public Double getFlexPrice() {
        return realmGet$flexPrice();
    }

    /**
     * tierId is a primitive int, so a missing tier_id reads as 0, the free tier id.
     */
    public int getTierId() {
        return realmGet$tierId();
    }

    /**
     * Writes through realmSet$currency, the same path dummy uses.
     */
    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    @Override
    public Integer realmGet$commitLength() {
        return commitLength;
    }

    @Override
    public Double realmGet$commitPrice() {
        return commitPrice;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public Double realmGet$flexPrice() {
        return flexPrice;
    }

    @Override
    public int realmGet$tierId() {
        return tierId;
    }

    @Override
    public void realmSet$commitLength(Integer commitLength) {
        this.commitLength = commitLength;
    }

    @Override
    public void realmSet$commitPrice(Double commitPrice) {
        this.commitPrice = commitPrice;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$flexPrice(Double flexPrice) {
        this.flexPrice = flexPrice;
    }

    @Override
    public void realmSet$tierId(int tierId) {
        this.tierId = tierId;
    }
}
