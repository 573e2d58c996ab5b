/*
 * Realm column accessors for a facility: a code and a title, a numeric id, an order number and a
 * fixed flag.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Facility field.
 */
public interface com_lorrora_bruce_api_model_FacilityRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    public boolean realmGet$fixed();
    public void realmSet$fixed(boolean value);
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * order is a primitive int, so it always holds a number.
     */
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
