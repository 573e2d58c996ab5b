/*
 * Realm column accessors for a locale entry: its id, a key and a name, and deleted and enabled
 * flags.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted UserLocale field.
 */
public interface com_lorrora_bruce_api_model_UserLocaleRealmProxyInterface {
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * key and name are separate String columns.
     */
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
