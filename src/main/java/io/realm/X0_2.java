/*
 * Realm column accessors for an interval with an id, two bounds and a percent.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted BookingCreditDiscountInterval field.
 */
public interface X0_2 {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * from and to are boxed, so either bound can be null, while id and percent cannot.
     */
    public Integer realmGet$from();
    public void realmSet$from(Integer value);
    public Integer realmGet$to();
    public void realmSet$to(Integer value);
    public int realmGet$percent();
    public void realmSet$percent(int value);
}
