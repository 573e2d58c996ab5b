/*
 * Realm column accessors for a category: a numeric id, a photo id and text fields, version and
 * order numbers, and deleted and main flags.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted Category field.
 */
public interface com_lorrora_bruce_api_model_CategoryRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * photoId is a String, unlike the numeric id of the category itself.
     */
    public String realmGet$photoId();
    public void realmSet$photoId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * version and order are primitive ints, so neither can be null.
     */
    public int realmGet$version();
    public void realmSet$version(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public boolean realmGet$main();
    public void realmSet$main(boolean value);
}
