package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Company field.
 */
public interface p1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
