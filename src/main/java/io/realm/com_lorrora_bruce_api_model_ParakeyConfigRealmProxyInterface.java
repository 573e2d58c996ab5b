package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted ParakeyConfig field.
 */
public interface com_lorrora_bruce_api_model_ParakeyConfigRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$optional();
    public void realmSet$optional(boolean value);
}
