/*
 * Stores a place as a Realm object whose fields Gson fills from JSON keys, and turns those fields
 * into display strings. Every public getter reads through the realmGet$ accessors rather than the
 * fields, so a managed proxy subclass can supply the values from the database. The realmSet$
 * methods are the matching write path. The text getters replace a null address or name with "",
 * while the id and coordinate getters pass values through unchanged.
 */
package com.lorrora.bruce.api.model;

import android.text.TextUtils;

import io.realm.L0_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Address extends RealmObject implements L0_2 {

    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("id")
    private long id;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("name")
    private String name;
    @SerializedName("vicinity")
    private String vicinity;

    public Address() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Yields an unsaved instance whose address is "" rather than null; every other field keeps its
     * Java default, so id is 0 and both coordinates are 0.0.
     */
    public static Address emptyAddress() {
        Address address = new Address();
        address.realmSet$address("");
        return address;
    }

    public String getAddress() {
        return realmGet$address() == null ? "" : realmGet$address();
    }

    public String getAddressShort() {
        return realmGet$name() == null ? "" : realmGet$name();
    }

    /**
     * With name "Main St" and city "Springfield" the result is "Main St, Springfield". A null city
     * gives just the name, and a null name gives "" even when the city is set.
     */
    public String getAddressShortWithCity() {
        if (realmGet$name() == null) return "";
        return realmGet$city() == null ? realmGet$name() : String.format("%s, %s", realmGet$name(), realmGet$city());
    }

    public long getId() {
        return realmGet$id();
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    /**
     * Unlike getAddress, this may return null; hasVicinity treats null and "" alike as absent.
     */
    public String getVicinity() {
        return realmGet$vicinity();
    }

    public boolean hasVicinity() {
        return !TextUtils.isEmpty(realmGet$vicinity());
    }

    /**
     * Strips every occurrence of ", " followed by the country from the address, so "1 Main St,
     * Springfield, Norway" with country "Norway" becomes "1 Main St, Springfield".
     */
    @Override
    public String toString() {
        String addrStr = getAddress();
        return addrStr.replace(", " + realmGet$country(), "");
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$vicinity() {
        return vicinity;
    }

    @Override
    public void realmSet$address(String value) {
        this.address = value;
    }

    @Override
    public void realmSet$city(String value) {
        this.city = value;
    }

    @Override
    public void realmSet$country(String value) {
        this.country = value;
    }

    @Override
    public void realmSet$countryCode(String value) {
        this.countryCode = value;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public void realmSet$latitude(double value) {
        this.latitude = value;
    }

    @Override
    public void realmSet$longitude(double value) {
        this.longitude = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$vicinity(String value) {
        this.vicinity = value;
    }
}
