/*
 * Holds credit pricing settings as a Realm object: days of validity, a per-credit price, a
 * currency, and two lists read from discount_intervals and cost_estimates. Public getters read
 * through the realmGet$ accessors. Only price and currency have public setters, so the other
 * values change only through realmSet$ or deserialization.
 */
package com.lorrora.bruce.api.model;

import io.realm.Z0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class BookingCreditInfo extends RealmObject implements Z0_2 {

    @SerializedName(BookingCreditInfoFields.ID)
    private int id;

    /**
     * Protected rather than private, so subclasses in or outside this package can reach it
     * directly.
     */
    @SerializedName("days_valid")
    protected int daysValid;

    @SerializedName("booking_credit_price")
    protected double bookingCreditPrice;

    @SerializedName(BookingCreditInfoFields.CURRENCY)
    protected String currency;

    /**
     * Not initialized here, so an instance created with new keeps a null list until one is set or
     * deserialized; callers must handle null.
     */
    @SerializedName("discount_intervals")
    protected RealmList<BookingCreditDiscountInterval> discountIntervals;

    /**
     * Null by default for the same reason as discountIntervals.
     */
    @SerializedName("cost_estimates")
    protected RealmList<BookingCreditCostEstimate> costEstimates;

    /**
     * Calls realm$injectObjectContext only when this instance is a RealmObjectProxy; plain
     * instances start with null lists and a null currency.
     */
    public BookingCreditInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getBookingCreditPrice(){
        return this.realmGet$bookingCreditPrice();
    }

    /**
     * Narrows the raw RealmList returned by realmGet$costEstimates to its element type through an
     * unchecked conversion; the elements are only as typed as what was stored.
     */
    public RealmList<BookingCreditCostEstimate> getCostEstimates(){
        return this.realmGet$costEstimates();
    }

    public String getCurrency(){
        return this.realmGet$currency();
    }

    public int getDaysValid(){
        return this.realmGet$daysValid();
    }

    public RealmList<BookingCreditDiscountInterval> getDiscountIntervals(){
        return this.realmGet$discountIntervals();
    }

    /**
     * Writes through realmSet$ instead of the field, so a proxy that overrides the setter stores
     * the value.
     */
    public void setBookingCreditPrice(double bookingCreditPrice){
        this.realmSet$bookingCreditPrice(bookingCreditPrice);
    }

    public void setCurrency(String currency){
        this.realmSet$currency(currency);
    }

    @Override
    public double realmGet$bookingCreditPrice() {
        return this.bookingCreditPrice;
    }

    /**
     * Uses a raw RealmList type to match the interface, so the typed getters above convert the
     * result without a compile-time element check.
     */
    @Override
    public RealmList realmGet$costEstimates() {
        return this.costEstimates;
    }

    @Override
    public String realmGet$currency() {
        return this.currency;
    }

    @Override
    public int realmGet$daysValid() {
        return this.daysValid;
    }

    @Override
    public RealmList realmGet$discountIntervals() {
        return this.discountIntervals;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$bookingCreditPrice(double bookingCreditPrice) {
        this.bookingCreditPrice = bookingCreditPrice;
    }

    @Override
    public void realmSet$costEstimates(RealmList costEstimates) {
        this.costEstimates = costEstimates;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$daysValid(int daysValid) {
        this.daysValid = daysValid;
    }

    @Override
    public void realmSet$discountIntervals(RealmList discountIntervals) {
        this.discountIntervals = discountIntervals;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }
}
