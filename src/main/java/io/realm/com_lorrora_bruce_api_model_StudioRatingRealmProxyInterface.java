/*
 * Realm column accessors for a rating summary: an average, a count and a distribution map.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted StudioRating field.
 */
public interface com_lorrora_bruce_api_model_StudioRatingRealmProxyInterface {
    public int realmGet$average();
    public void realmSet$average(int value);
    public int realmGet$count();
    public void realmSet$count(int value);
    /**
     * A dictionary with String keys and Integer values, kept in one map column.
     */
    public RealmDictionary<Integer> realmGet$distribution();
    public void realmSet$distribution(RealmDictionary<Integer> value);
}
