/*
 * A city record that Gson fills from JSON and Realm stores, also passed between Android components
 * as a Parcelable through PaperParcelCity. Getters read persisted fields through the realmGet$
 * accessors, which a Realm proxy subclass can override. The country and affiliateConfig fields
 * have no accessor pair and live only in plain fields. Country data is attached afterwards with
 * setCountry, and the country-code getter falls back to a static table keyed by city code when
 * none is attached. Static helpers map a city code to a currency, a country code or a community
 * link.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.n1_2;

import timber.log.Timber;

import com.google.gson.annotations.SerializedName;

public class City extends RealmObject implements Comparable<City>, Parcelable, n1_2 {

    public static final Creator<City> CREATOR = PaperParcelCity.CREATOR;

    public static final String CODE_OSLO = "OSL";
    public static final String CODE_BERGEN = "BGO";
    public static final String CODE_COPENHAGEN = "CPH";
    public static final String CODE_STOCKHOLM = "STO";
    public static final String CODE_MALMO = "MMA";
    public static final String CODE_GOTHENBURG = "GOT";

    /**
     * DEFAULT_CODE is the Stockholm code and DEFAULT_ID equals ID_STOCKHOLM, so both defaults
     * point at the same city.
     */
    public static final String DEFAULT_CODE = CODE_STOCKHOLM;
    public static final String DEFAULT_NAME = "Stockholm";
    public static final int DEFAULT_ID = 1;
    public static final int ID_STOCKHOLM = 1;

    @SerializedName("id")
    protected int id;

    @SerializedName("code")
    protected String code;

    @SerializedName("name")
    protected String name;

    @SerializedName("localized_name")
    protected String localizedName;

    @SerializedName("country_id")
    protected int countryId;

    @SerializedName("country")
    protected Country country;

    @SerializedName("affiliate_config")
    protected AffiliateConfig affiliateConfig;

    @SerializedName("hidden")
    protected boolean hidden;

    @SerializedName("user_strike_block_un_lock_price")
    protected double blockUnblockPrice;

    /**
     * When the instance is a Realm proxy subclass, its object context is injected here; a plain
     * instance skips this and keeps its values in its own fields.
     */
    public City() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public String getCode() {
        return realmGet$code();
    }

    public int getCountryId() {
        return realmGet$countryId();
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Reads only the attached country and returns null until setCountry has stored one; it does
     * not consult the static currency table.
     */
    public String getCurrency() {
        if (country != null) {
            return country.currency;
        } else {
            return null;
        }
    }

    /**
     * With no attached country the code is derived from the city code, e.g. "BGO" gives
     * Country.CODE_NORWAY and an unknown code gives Country.CODE_SWEDEN.
     */
    public String getCountryCode() {
        if (country != null) {
            return country.code;
        } else {
            return getCountryCode(realmGet$code());
        }
    }

    public boolean isAvailable() {
        return !realmGet$hidden();
    }

    /**
     * Returns a fixed 14 that does not depend on any field.
     */
    public int getBlockDuration() {
        return 14;
    }

    public AffiliateConfig getAffiliateConfig() {
        return affiliateConfig;
    }

    /**
     * A null or empty localized name falls back to the base name.
     */
    public String getName() {
        return (TextUtils.isEmpty(realmGet$localizedName()))?realmGet$name():realmGet$localizedName();
    }

    public double getBlockUnblockPrice() {
        return realmGet$blockUnblockPrice();
    }

    /**
     * Accepts the country only when its id matches countryId; on a mismatch a warning is logged
     * and any country stored before is kept. The argument must not be null.
     */
    public void setCountry(Country country) {
        if (this.realmGet$countryId() == country.id) {
            this.country = country;
        } else {
            Timber.w("Ignoring country with incorrect id");
        }
    }

    /**
     * Copenhagen maps to DKK, the three Swedish cities to SEK and the two Norwegian ones to NOK;
     * any other code returns null.
     */
    public static String getCurrency(String cityCode) {
        switch (cityCode) {
            case CODE_COPENHAGEN:
                return "DKK";
            case CODE_STOCKHOLM:
            case CODE_GOTHENBURG:
            case CODE_MALMO:
                return "SEK";
            case CODE_BERGEN:
            case CODE_OSLO:
                return "NOK";
        }
        return null;
    }

    /**
     * Unlike getCurrency, an unrecognised code falls through to Sweden rather than null.
     */
    public static String getCountryCode(String cityCode) {
        switch (cityCode) {
            case CODE_COPENHAGEN:
                return Country.CODE_DENMARK;
            case CODE_STOCKHOLM:
            case CODE_GOTHENBURG:
            case CODE_MALMO:
                return Country.CODE_SWEDEN;
            case CODE_BERGEN:
            case CODE_OSLO:
                return Country.CODE_NORWAY;
        }
        return Country.CODE_SWEDEN;
    }

    /**
     * Stockholm and Gothenburg each get their own link, Bergen and Oslo share one, and every other
     * code, Copenhagen and Malmö included, gets the default.
     */
    public static String getCommunityUrl(String cityCode) {
        switch (cityCode) {
            case CODE_STOCKHOLM:
                return "https://community.example/groups/sto";
            case CODE_GOTHENBURG:
                return "https://community.example/groups/got";
            case CODE_BERGEN:
            case CODE_OSLO:
                return "https://community.example/no";
            default:
                return "https://community.example/main";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelCity.writeToParcel(this, dest, flags);
    }

    /**
     * Orders by the base name ignoring case, not by the localized name that getName returns.
     */
    @Override
    public int compareTo(City city) {
        return this.realmGet$name().compareToIgnoreCase(city.realmGet$name());
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$localizedName() {
        return localizedName;
    }

    @Override
    public int realmGet$countryId() {
        return countryId;
    }

    @Override
    public boolean realmGet$hidden() {
        return hidden;
    }

    @Override
    public double realmGet$blockUnblockPrice() {
        return blockUnblockPrice;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$localizedName(String value) {
        localizedName = value;
    }

    @Override
    public void realmSet$countryId(int value) {
        countryId = value;
    }

    @Override
    public void realmSet$hidden(boolean value) {
        hidden = value;
    }

    @Override
    public void realmSet$blockUnblockPrice(double value) {
        blockUnblockPrice = value;
    }
}
