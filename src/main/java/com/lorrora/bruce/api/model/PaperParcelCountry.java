/*
 * Parcel reader and writer for Country, in one fixed sequence: id, code, name, localizedName,
 * currency, vat, paymentMethodTypes, stripePublishableKey, hideTrial. CREATOR reads that sequence
 * into locals and then assigns them to a new Country, and writeToParcel emits the same fields
 * directly from the object. Any change to one method must be mirrored in the other at the same
 * position.
 */
package com.lorrora.bruce.api.model;

import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelCountry {
    static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            int countryId = in.readInt();
            String countryCode = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String countryName = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String countryLocalizedName = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String countryCurrency = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            // vat is an int, so it travels as a whole number through readInt and writeInt.
            // paymentMethodTypes is parcelled as a single string.
            int countryVat = in.readInt();
            String countryPaymentMethodTypes = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String countryStripePublishableKey = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            // The boolean is stored as 1 or 0. Any other int read here becomes false.
            boolean countryHideTrial = in.readInt() == 1;

            Country country = new Country();

            country.id = countryId;
            country.code = countryCode;
            country.name = countryName;
            country.localizedName = countryLocalizedName;
            country.currency = countryCurrency;
            country.vat = countryVat;
            country.paymentMethodTypes = countryPaymentMethodTypes;
            country.stripePublishableKey = countryStripePublishableKey;
            country.hideTrial = countryHideTrial;

            return country;
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    static void writeToParcel(Country country, Parcel parcel, int flags) {
        parcel.writeInt(country.id);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.code, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.name, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.localizedName, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.currency, parcel, flags);
        parcel.writeInt(country.vat);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.paymentMethodTypes, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(country.stripePublishableKey, parcel, flags);
        parcel.writeInt(country.hideTrial ? 1 : 0);
    }

    private PaperParcelCountry() {
    }
}
