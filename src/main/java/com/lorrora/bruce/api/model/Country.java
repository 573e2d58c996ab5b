/*
 * A country record read from JSON with Gson and passed as a Parcelable through PaperParcelCountry;
 * unlike City it is not a Realm object. Equality and hashing use only the id, while ordering uses
 * the name. A static helper maps the fixed ids to upper-case two-letter codes.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable, Comparable<Country> {

    public static final int ID_NONE = 0;
    public static final int ID_SWEDEN = 1;
    public static final int ID_NORWAY = 2;
    public static final int ID_DENMARK = 3;

    public static final String CODE_SWEDEN = "se";
    public static final String CODE_NORWAY = "no";
    public static final String CODE_DENMARK = "dk";

    public static final Creator<Country> CREATOR = PaperParcelCountry.CREATOR;

    @SerializedName("id")
    protected int id;

    @SerializedName("name")
    protected String name;

    @SerializedName("localized_name")
    protected String localizedName;

    @SerializedName("code")
    protected String code;

    @SerializedName("currency")
    protected String currency;

    @SerializedName("vat")
    protected int vat;

    @SerializedName("payment_method_types")
    protected String paymentMethodTypes;

    @SerializedName("hide_trial")
    protected boolean hideTrial;

    @SerializedName("stripe_publishable_key")
    protected String stripePublishableKey;

    public Country() {}

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Only a null localized name falls back; an empty one is returned as is.
     */
    public String getName() {
        return (localizedName == null) ? name : localizedName;
    }

    /**
     * Divides the stored integer by 10000, e.g. vat 2500 gives 0.25.
     */
    public double getVatPercent() {
        return (double) vat / 10000.0;
    }

    public boolean isTrialActive() {
        return !hideTrial;
    }

    /**
     * Matches any substring of the stored string, so type "card" is true for a value containing
     * "credit_card"; null stored types give false.
     */
    public boolean supportsPaymentMethod(String type) {
        return paymentMethodTypes != null && paymentMethodTypes.contains(type);
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    /**
     * Two countries with the same id are equal whatever their other fields, which keeps equals
     * consistent with hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Country that = (Country) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Returns upper-case codes, unlike the lower-case CODE_ constants; ID_NONE and any other
     * unlisted id give null.
     */
    public static String getIsoAlpha2Code(int id) {
        switch (id) {
            case ID_SWEDEN:
                return "SE";
            case ID_NORWAY:
                return "NO";
            case ID_DENMARK:
                return "DK";
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelCountry.writeToParcel(this, dest, flags);
    }

    /**
     * Compares the base name ignoring case, so countries with different ids can compare as 0 while
     * equals is false.
     */
    @Override
    public int compareTo(Country country) {
        return this.name.compareToIgnoreCase(country.name);
    }
}
