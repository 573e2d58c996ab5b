/*
 * Declares paired getters and setters for six fields: a long id, a string type, int start and end
 * days, a string message and a nullable Integer order.
 */
package io.realm;

public interface ScheduleEntryRealmInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$startDay();
    public void realmSet$startDay(int value);
    public int realmGet$endDay();
    public void realmSet$endDay(int value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public Integer realmGet$order();
    public void realmSet$order(Integer value);
}
