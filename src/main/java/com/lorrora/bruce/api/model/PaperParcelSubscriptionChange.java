package com.lorrora.bruce.api.model;

import serialization.Serializer;

import adapters.ParcelableAdapter;
import adapters.NullableParcelUtils;
import adapters.Serializers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel codec for SubscriptionChange. The parcel carries no field names, so read and write order
 * must agree field by field.
 */
final class PaperParcelSubscriptionChange {
    static final Serializer<City> CITY_PARCELABLE_ADAPTER =
            new ParcelableAdapter<>(null);

    static final Parcelable.Creator<SubscriptionChange> CREATOR = new Parcelable.Creator<SubscriptionChange>() {
        @Override
        public SubscriptionChange createFromParcel(Parcel source) {
            // priceTotal is the only nullable numeric here. It goes through NullableParcelUtils so
            // that null survives the round trip, while the other numbers are primitives and are
            // written directly.
            Double priceTotal = NullableParcelUtils.read(source, Serializers.decimal);
            double priceOriginal = source.readDouble();
            double creditsAmount = source.readDouble();
            double pauseCreditsAmount = source.readDouble();
            String currency = Serializers.string.read(source);
            String creditsCurrency = Serializers.string.read(source);
            int tierId = source.readInt();
            double tierPrice = source.readDouble();
            double tierPriceOriginal = source.readDouble();
            String tierDiscountName = Serializers.string.read(source);
            String tierDiscountDescription = Serializers.string.read(source);
            double affiliateCreditDiscountAmount = source.readDouble();
            String information = Serializers.string.read(source);
            int startDay = source.readInt();
            int endDay = source.readInt();
            // needsNationalIdentity, hasNoticePeriod and enabled are stored as 1 or 0. Any other
            // value reads as false.
            boolean needsNationalIdentity = source.readInt() == 1;
            int expires = source.readInt();
            boolean hasNoticePeriod = source.readInt() == 1;
            int noticePeriodStartDay = source.readInt();
            // city is a nested parcelable written by its adapter between noticePeriodStartDay and
            // enabled. Moving it on one side only would break every field after it.
            City city = CITY_PARCELABLE_ADAPTER.read(source);
            boolean enabled = source.readInt() == 1;
            // length is the last value in the parcel.
            int length = source.readInt();

            SubscriptionChange value = new SubscriptionChange();

            value.priceTotal = priceTotal;
            value.priceOriginal = priceOriginal;
            value.creditsAmount = creditsAmount;
            value.pauseCreditsAmount = pauseCreditsAmount;
            value.currency = currency;
            value.creditsCurrency = creditsCurrency;
            value.tierId = tierId;
            value.tierPrice = tierPrice;
            value.tierPriceOriginal = tierPriceOriginal;
            value.tierDiscountName = tierDiscountName;
            value.tierDiscountDescription = tierDiscountDescription;
            value.affiliateCreditDiscountAmount = affiliateCreditDiscountAmount;
            value.information = information;
            value.startDay = startDay;
            value.endDay = endDay;
            value.needsNationalIdentity = needsNationalIdentity;
            value.expires = expires;
            value.hasNoticePeriod = hasNoticePeriod;
            value.noticePeriodStartDay = noticePeriodStartDay;
            value.city = city;
            value.enabled = enabled;
            value.length = length;

            return value;
        }

        @Override
        public SubscriptionChange[] newArray(int size) {
            return new SubscriptionChange[size];
        }
    };

    /**
     * Must write the same 22 values in the same order that createFromParcel reads. If a field is
     * added on one side only, all later values are misread.
     */
    static void writeToParcel(SubscriptionChange value, Parcel parcel, int flags) {
        //noinspection ResourceType
        NullableParcelUtils.write(value.priceTotal, parcel, flags, Serializers.decimal);
        parcel.writeDouble(value.priceOriginal);
        parcel.writeDouble(value.creditsAmount);
        parcel.writeDouble(value.pauseCreditsAmount);
        //noinspection ResourceType
        Serializers.string.write(value.currency, parcel, flags);
        Serializers.string.write(value.creditsCurrency, parcel, flags);
        parcel.writeInt(value.tierId);
        parcel.writeDouble(value.tierPrice);
        parcel.writeDouble(value.tierPriceOriginal);
        //noinspection ResourceType
        Serializers.string.write(value.tierDiscountName, parcel, flags);
        Serializers.string.write(value.tierDiscountDescription, parcel, flags);
        parcel.writeDouble(value.affiliateCreditDiscountAmount);
        //noinspection ResourceType
        Serializers.string.write(value.information, parcel, flags);
        parcel.writeInt(value.startDay);
        parcel.writeInt(value.endDay);
        parcel.writeInt(value.needsNationalIdentity ? 1 : 0);
        parcel.writeInt(value.expires);
        parcel.writeInt(value.hasNoticePeriod ? 1 : 0);
        parcel.writeInt(value.noticePeriodStartDay);
        CITY_PARCELABLE_ADAPTER.write(value.city, parcel, flags);
        parcel.writeInt(value.enabled ? 1 : 0);
        parcel.writeInt(value.length);
    }

    private PaperParcelSubscriptionChange() {
    }
}
