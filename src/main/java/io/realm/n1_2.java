/*
 * Realm column accessors for a city: an int id, a code, a name and a localized name, a country id,
 * a hidden flag and a price.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted City field.
 */
public interface n1_2 {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * localizedName is a separate column from name; setting one leaves the other unchanged.
     */
    public String realmGet$localizedName();
    public void realmSet$localizedName(String value);
    public int realmGet$countryId();
    public void realmSet$countryId(int value);
    public boolean realmGet$hidden();
    public void realmSet$hidden(boolean value);
    /**
     * A primitive double, so blockUnblockPrice cannot be null.
     */
    public double realmGet$blockUnblockPrice();
    public void realmSet$blockUnblockPrice(double value);
}
