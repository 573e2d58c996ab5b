/*
 * Parcel reader and writer for City. CREATOR rebuilds an instance from exactly the sequence
 * writeToParcel emits: id, code, name, localizedName, hidden, blockUnblockPrice, countryId, then
 * the nested Country and AffiliateConfig. The scalar values go through City's realmSet$ and
 * realmGet$ accessors, while the two nested objects are assigned as fields and parcelled through
 * the two static adapters. A new field needs its read and its write at the same position in both
 * methods.
 */
package com.lorrora.bruce.api.model;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelCity {
    /**
     * Each nested type has one adapter, shared by reading and writing, so the nested encoding on
     * both sides comes from the same object.
     */
    static final TypeAdapter<Country> COUNTRY_PARCELABLE_ADAPTER =
            new ParcelableAdapter<>(null);

    static final TypeAdapter<AffiliateConfig> AFFILIATE_CONFIG_PARCELABLE_ADAPTER =
            new ParcelableAdapter<>(null);

    static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            int cityId = source.readInt();
            String cityCode = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String cityName = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String cityLocalizedName = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            // hidden travels as an int. Only 1 reads as true, which matches the 1 or 0 the writer
            // emits.
            boolean cityHidden = source.readInt() == 1;
            double cityBlockUnblockPrice = source.readDouble();
            int cityCountryId = source.readInt();
            // Read last, after countryId, because writeToParcel writes the nested objects after
            // every scalar.
            Country cityCountry = COUNTRY_PARCELABLE_ADAPTER.readFromParcel(source);
            AffiliateConfig cityAffiliateConfig =
                    AFFILIATE_CONFIG_PARCELABLE_ADAPTER.readFromParcel(source);

            City value = new City();

            // Values are stored through the realmSet$ accessors, the same accessors writeToParcel
            // reads with realmGet$.
            value.realmSet$id(cityId);
            value.realmSet$code(cityCode);
            value.realmSet$name(cityName);
            value.realmSet$localizedName(cityLocalizedName);
            value.realmSet$hidden(cityHidden);
            value.realmSet$blockUnblockPrice(cityBlockUnblockPrice);
            value.realmSet$countryId(cityCountryId);
            value.country = cityCountry;
            value.affiliateConfig = cityAffiliateConfig;

            return value;
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    static void writeToParcel(City city, Parcel parcel, int flags) {
        parcel.writeInt(city.realmGet$id());
        //noinspection ResourceType
        StaticAdapters.STRING_ADAPTER.writeToParcel(city.realmGet$code(), parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(city.realmGet$name(), parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(city.realmGet$localizedName(), parcel, flags);
        parcel.writeInt(city.realmGet$hidden() ? 1 : 0);
        parcel.writeDouble(city.realmGet$blockUnblockPrice());
        parcel.writeInt(city.realmGet$countryId());
        COUNTRY_PARCELABLE_ADAPTER.writeToParcel(city.country, parcel, flags);
        AFFILIATE_CONFIG_PARCELABLE_ADAPTER.writeToParcel(city.affiliateConfig, parcel, flags);
    }

    private PaperParcelCity() {
    }
}
