/*
 * Realm column accessors for a notification user: a numeric id, first and last name, and a photo.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted NotificationUser field.
 */
public interface com_lorrora_bruce_api_model_NotificationUserRealmProxyInterface {
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    /**
     * photo is a String, not a link to a Photo object.
     */
    public String realmGet$photo();
    public void realmSet$photo(String value);
}
