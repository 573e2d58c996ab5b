package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted DoorConfig field.
 */
public interface t1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public boolean realmGet$optional();
    public void realmSet$optional(boolean value);
}
