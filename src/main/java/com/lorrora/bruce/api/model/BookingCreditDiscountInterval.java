/*
 * Stores one discount band as a Realm object: a percent paired with a from/to range whose bounds
 * may be null in the JSON. The getters turn a null from into 0 and a null to into
 * Integer.MAX_VALUE, so a band can be open at either end, and instances sort by their lower bound.
 */
package com.lorrora.bruce.api.model;

import io.realm.X0_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class BookingCreditDiscountInterval extends RealmObject
        implements Comparable, X0_2 {

    @SerializedName(BookingCreditDiscountIntervalFields.ID)
    private int id;

    /**
     * Boxed so that a missing lower bound stays null; getFrom reads that null as 0.
     */
    @SerializedName(BookingCreditDiscountIntervalFields.FROM)
    private Integer from;

    /**
     * Boxed so that a missing upper bound stays null; getTo reads that null as Integer.MAX_VALUE.
     */
    @SerializedName(BookingCreditDiscountIntervalFields.TO)
    private Integer to;

    @SerializedName(BookingCreditDiscountIntervalFields.PERCENT)
    private int percent;

    public BookingCreditDiscountInterval() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * For example, a band stored with from null and to 5 reports the range 0 to 5.
     */
    public int getFrom(){
        return this.realmGet$from() == null ? 0 : this.realmGet$from();
    }

    public int getPercent(){
        return this.realmGet$percent();
    }

    public int getTo(){
        return this.realmGet$to() == null ? Integer.MAX_VALUE : this.realmGet$to();
    }

    /**
     * Compares only getFrom in ascending order, so a null from sorts as 0 and two bands with equal
     * lower bounds compare as 0 whatever their upper bounds.
     */
    public int compareTo(BookingCreditDiscountInterval interval){
        return Integer.compare(this.getFrom(), interval.getFrom());
    }

    /**
     * Raw Comparable bridge: it casts its argument, so comparing with any other type throws
     * ClassCastException. Sorting through the raw interface lands in the typed overload.
     */
    @Override
    public int compareTo(Object o) {
        return compareTo((BookingCreditDiscountInterval) o);
    }

    @Override
    public Integer realmGet$from() {
        return this.from;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$percent() {
        return this.percent;
    }

    @Override
    public Integer realmGet$to() {
        return this.to;
    }

    @Override
    public void realmSet$from(Integer from) {
        this.from = from;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$percent(int percent) {
        this.percent = percent;
    }

    @Override
    public void realmSet$to(Integer to) {
        this.to = to;
    }
}
