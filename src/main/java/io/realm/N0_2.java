/*
 * Declares the accessor pairs through which Realm reads and writes each stored column; the
 * parameter and return types fix each column's type.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted AlertMessage field.
 */
public interface N0_2 {
    public int realmGet$endDay();
    public void realmSet$endDay(int value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * Boxed Integer, so order can be null, unlike the primitive int day fields.
     */
    public Integer realmGet$order();
    public void realmSet$order(Integer value);
    public int realmGet$startDay();
    public void realmSet$startDay(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
