/*
 * Realm column accessors for a notification: a creation date, a numeric id, text fields for
 * message, title, info and type, and a map of extra values.
 */
package io.realm;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted Notification field.
 */
public interface com_lorrora_bruce_api_model_NotificationRealmProxyInterface {
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$info();
    public void realmSet$info(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * A RealmDictionary with String keys and String values, stored as one map column.
     */
    public RealmDictionary<String> realmGet$meta();
    public void realmSet$meta(RealmDictionary<String> value);
}
