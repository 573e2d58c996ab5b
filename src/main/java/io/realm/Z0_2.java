/*
 * Realm column accessors for an id, days valid, a price, a currency, and two to-many lists of
 * linked discount intervals and cost estimates.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditCostEstimate;
import com.lorrora.bruce.api.model.BookingCreditDiscountInterval;

/**
 * One realmGet$/realmSet$ pair per persisted BookingCreditInfo field.
 */
public interface Z0_2 {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$daysValid();
    public void realmSet$daysValid(int value);
    /**
     * A primitive double, so the price column cannot hold null.
     */
    public double realmGet$bookingCreditPrice();
    public void realmSet$bookingCreditPrice(double value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
    /**
     * RealmList is an ordered to-many link whose elements are Realm objects; the two lists are
     * separate columns of different element types.
     */
    public RealmList<BookingCreditDiscountInterval> realmGet$discountIntervals();
    public void realmSet$discountIntervals(RealmList<BookingCreditDiscountInterval> value);
    public RealmList<BookingCreditCostEstimate> realmGet$costEstimates();
    public void realmSet$costEstimates(RealmList<BookingCreditCostEstimate> value);
}
