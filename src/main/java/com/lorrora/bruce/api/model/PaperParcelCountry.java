package com.lorrora.bruce.api.model;

import adapters.Serializers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec for Country. Its read and write sequences must stay identical.
 */
final class PaperParcelCountry {
    static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            // Order: id, code, name, localizedName, currency, vat, paymentMethodTypes,
            // stripePublishableKey, hideTrial.
            int countryId = in.readInt();
            String countryCode = Serializers.string.read(in);
            String countryName = Serializers.string.read(in);
            String countryLocalizedName = Serializers.string.read(in);
            String countryCurrency = Serializers.string.read(in);
            int countryVat = in.readInt();
            String countryPaymentMethodTypes = Serializers.string.read(in);
            String countryStripePublishableKey = Serializers.string.read(in);
            // hideTrial is stored as an int, 1 or 0. Any other value reads as false.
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

    /**
     * Any field added here needs a matching read at the same position in createFromParcel.
     * Otherwise every later field is read shifted.
     */
    static void writeToParcel(Country country, Parcel parcel, int flags) {
        parcel.writeInt(country.id);
        Serializers.string.write(country.code, parcel, flags);
        Serializers.string.write(country.name, parcel, flags);
        Serializers.string.write(country.localizedName, parcel, flags);
        Serializers.string.write(country.currency, parcel, flags);
        parcel.writeInt(country.vat);
        Serializers.string.write(country.paymentMethodTypes, parcel, flags);
        Serializers.string.write(country.stripePublishableKey, parcel, flags);
        parcel.writeInt(country.hideTrial ? 1 : 0);
    }

    private PaperParcelCountry() {
    }
}
