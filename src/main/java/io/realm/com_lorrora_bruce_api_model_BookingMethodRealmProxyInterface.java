/*
 * Realm column accessors for a method keyed by a String id: its text fields, a type string, links
 * to subscription and credit info, a deleted flag and two lists of BookingMethodUsp objects.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditInfo;
import com.lorrora.bruce.api.model.BookingMethodUsp;
import com.lorrora.bruce.api.model.SubscriptionInfo;

/**
 * One realmGet$/realmSet$ pair per persisted BookingMethod field.
 */
public interface com_lorrora_bruce_api_model_BookingMethodRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$note();
    public void realmSet$note(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * A to-one link; it can be null when no SubscriptionInfo is linked.
     */
    public SubscriptionInfo realmGet$subscriptionInfo();
    public void realmSet$subscriptionInfo(SubscriptionInfo value);
    /**
     * A to-one link like subscriptionInfo, set and read independently of it.
     */
    public BookingCreditInfo realmGet$bookingCreditInfo();
    public void realmSet$bookingCreditInfo(BookingCreditInfo value);
    /**
     * A primitive boolean, so deleted always has a value and cannot be null.
     */
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * usps and generalUsps are two separate lists of the same element type; setting one leaves the
     * other as it was.
     */
    public RealmList<BookingMethodUsp> realmGet$usps();
    public void realmSet$usps(RealmList<BookingMethodUsp> value);
    public RealmList<BookingMethodUsp> realmGet$generalUsps();
    public void realmSet$generalUsps(RealmList<BookingMethodUsp> value);
}
