package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted M3FitConfig field.
 */
public interface com_lorrora_bruce_api_model_M3FitConfigRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
}
