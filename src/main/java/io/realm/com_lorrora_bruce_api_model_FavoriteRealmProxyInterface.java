package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Favorite field.
 */
public interface com_lorrora_bruce_api_model_FavoriteRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
}
