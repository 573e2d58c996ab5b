/*
 * Realm-persisted booking method parsed from JSON by Gson, holding title texts, a type string,
 * optional subscription or booking-credit details, and two lists of BookingMethodUsp entries. Each
 * public getter goes through a realmGet$ accessor rather than the field. On a plain object those
 * accessors read the fields, while a Realm proxy subclass can override them to supply stored
 * values. setCurrency is the one mutator with public logic, and it pushes a currency into
 * whichever nested info objects exist.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_BookingMethodRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BookingMethod extends RealmObject implements com_lorrora_bruce_api_model_BookingMethodRealmProxyInterface {
    /**
     * Known values of the type field; getType returns the raw string, so compare against these
     * with equals.
     */
    public static final String TYPE_SUBSCRIPTION = "SUBSCRIPTION";
    public static final String TYPE_BOOKING_CREDITS = "BOOKING_CREDIT";

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("note")
    private String note;
    @SerializedName("type")
    private String type;
    @SerializedName("subscription_info")
    private SubscriptionInfo subscriptionInfo;
    @SerializedName("booking_credit_info")
    private BookingCreditInfo bookingCreditInfo;
    /**
     * deleted has no public getter; it is reachable only through realmGet$deleted and by queries
     * on BookingMethodFields.DELETED.
     */
    @SerializedName("deleted")
    private boolean deleted;
    /**
     * Both lists stay null on an unmanaged instance when the JSON lacks the key, so callers of
     * getUsps and getGeneralUsps should handle null.
     */
    @SerializedName("usps")
    protected RealmList<BookingMethodUsp> usps;
    @SerializedName("general_usps")
    protected RealmList<BookingMethodUsp> generalUsps;

    /**
     * A proxy needs its object context injected before any accessor runs, and a plain instance
     * skips this step.
     */
    public BookingMethod() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public BookingCreditInfo getBookingCreditInfo() {
        return realmGet$bookingCreditInfo();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public RealmList<BookingMethodUsp> getUsps() {
        return realmGet$usps();
    }

    public RealmList<BookingMethodUsp> getGeneralUsps() {
        return realmGet$generalUsps();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getNote() {
        return realmGet$note();
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return realmGet$subscriptionInfo();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * Presence is tested through the accessor, so on a proxy it reflects the stored link rather
     * than the Java field.
     */
    public boolean hasBookingCreditInfo() {
        return realmGet$bookingCreditInfo() != null;
    }

    public boolean hasSubscriptionInfo() {
        return realmGet$subscriptionInfo() != null;
    }

    /**
     * Each nested info is updated only when it is non-null. With neither present the call does
     * nothing; with both present, both receive the same currency.
     */
    public void setCurrency(String currency) {
        if (realmGet$subscriptionInfo() != null) {
            realmGet$subscriptionInfo().setCurrency(currency);
        }
        if (realmGet$bookingCreditInfo() != null) {
            realmGet$bookingCreditInfo().setCurrency(currency);
        }
    }

    /**
     * These accessors implement the Realm proxy interface, and the getters above depend on them.
     * The list accessors use the raw RealmList type that the interface declares.
     */
    @Override
    public BookingCreditInfo realmGet$bookingCreditInfo() {
        return bookingCreditInfo;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public RealmList realmGet$generalUsps() {
        return generalUsps;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$note() {
        return note;
    }

    @Override
    public SubscriptionInfo realmGet$subscriptionInfo() {
        return subscriptionInfo;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public RealmList realmGet$usps() {
        return usps;
    }

    @Override
    public void realmSet$bookingCreditInfo(BookingCreditInfo arg) {
        bookingCreditInfo = arg;
    }

    @Override
    public void realmSet$deleted(boolean arg) {
        deleted = arg;
    }

    @Override
    public void realmSet$description(String arg) {
        description = arg;
    }

    @Override
    public void realmSet$generalUsps(RealmList arg) {
        generalUsps = arg;
    }

    @Override
    public void realmSet$id(String arg) {
        id = arg;
    }

    @Override
    public void realmSet$note(String arg) {
        note = arg;
    }

    @Override
    public void realmSet$subscriptionInfo(SubscriptionInfo arg) {
        subscriptionInfo = arg;
    }

    @Override
    public void realmSet$title(String arg) {
        title = arg;
    }

    @Override
    public void realmSet$type(String arg) {
        type = arg;
    }

    @Override
    public void realmSet$usps(RealmList arg) {
        usps = arg;
    }
}
