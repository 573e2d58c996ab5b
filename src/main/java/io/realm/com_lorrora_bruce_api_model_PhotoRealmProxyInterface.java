package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Photo field.
 */
public interface com_lorrora_bruce_api_model_PhotoRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$file();
    public void realmSet$file(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
