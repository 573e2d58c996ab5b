/*
 * Declares getter and setter pairs for a long id, double latitude and longitude, and string
 * address, city, name, vicinity, country and countryCode. Code that receives a model can cast it
 * to this interface to read or write each field through the pair.
 */
package io.realm;

public interface L0_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$vicinity();
    public void realmSet$vicinity(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$countryCode();
    public void realmSet$countryCode(String value);
}
