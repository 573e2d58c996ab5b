/*
 * Realm column accessors for a tier: a numeric id, a code, a price and a removed flag.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Tier field.
 */
public interface com_lorrora_bruce_api_model_TierRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * A primitive double, so price cannot be null.
     */
    public double realmGet$price();
    public void realmSet$price(double value);
    public boolean realmGet$removed();
    public void realmSet$removed(boolean value);
}
