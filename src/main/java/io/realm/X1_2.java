package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted StudioClassInfo field.
 */
public interface X1_2 {
    public int realmGet$bookingCount();
    public void realmSet$bookingCount(int value);
}
