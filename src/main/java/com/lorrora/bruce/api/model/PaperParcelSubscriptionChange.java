/*
 * Parcel reader and writer for SubscriptionChange. The format is a flat run of price, credit,
 * tier, discount, day-range and notice-period values, then a nested City, then enabled and length.
 * CREATOR reads every value into a local first, in exactly the order writeToParcel writes them,
 * and only then fills a new SubscriptionChange. The two methods therefore define one format and
 * must change together. Primitives are written directly, strings go through STRING_ADAPTER, and
 * the nested city goes through CITY_PARCELABLE_ADAPTER.
 */
package com.lorrora.bruce.api.model;

import paperparcel.TypeAdapter;
import paperparcel.internal.ParcelableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelSubscriptionChange {
    /**
     * One adapter serves both directions, so the city read back is encoded the same way it was
     * written.
     */
    static final TypeAdapter<City> CITY_PARCELABLE_ADAPTER =
            new ParcelableAdapter<>(null);

    static final Parcelable.Creator<SubscriptionChange> CREATOR = new Parcelable.Creator<SubscriptionChange>() {
        @Override
        public SubscriptionChange createFromParcel(Parcel source) {
            // priceTotal is the only nullable numeric here. It goes through Utils.readNullable so
            // that null survives the round trip, while the other numbers are primitives and are
            // written directly.
            Double priceTotal = Utils.readNullable(source, StaticAdapters.DOUBLE_ADAPTER);
            double priceOriginal = source.readDouble();
            double creditsAmount = source.readDouble();
            double pauseCreditsAmount = source.readDouble();
            // The two currency strings follow the three doubles. Inserting a new double before
            // them would make these string reads consume numeric bytes.
            String currency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String creditsCurrency = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            int tierId = source.readInt();
            double tierPrice = source.readDouble();
            double tierPriceOriginal = source.readDouble();
            String tierDiscountName = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            String tierDiscountDescription = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            double affiliateCreditDiscountAmount = source.readDouble();
            String information = StaticAdapters.STRING_ADAPTER.readFromParcel(source);
            int startDay = source.readInt();
            int endDay = source.readInt();
            // Each boolean here is a 1/0 int, and only 1 reads back as true.
            boolean needsNationalIdentity = source.readInt() == 1;
            int expires = source.readInt();
            boolean hasNoticePeriod = source.readInt() == 1;
            int noticePeriodStartDay = source.readInt();
            // The city sits between noticePeriodStartDay and enabled. The adapter must consume
            // exactly what it wrote, or enabled and length would be read from the wrong bytes.
            City city = CITY_PARCELABLE_ADAPTER.readFromParcel(source);
            boolean enabled = source.readInt() == 1;
            int length = source.readInt();

            // Assignment waits until every value is read, so a read that throws partway leaves no
            // half-filled object behind.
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
     * Mirrors createFromParcel one value at a time. For example, a null priceTotal goes through
     * writeNullable and comes back as null, while priceOriginal 99.0 is written as a raw double
     * and read as 99.0.
     */
    static void writeToParcel(SubscriptionChange value, Parcel parcel, int flags) {
        //noinspection ResourceType
        Utils.writeNullable(value.priceTotal, parcel, flags, StaticAdapters.DOUBLE_ADAPTER);
        parcel.writeDouble(value.priceOriginal);
        parcel.writeDouble(value.creditsAmount);
        parcel.writeDouble(value.pauseCreditsAmount);
        //noinspection ResourceType
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.currency, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.creditsCurrency, parcel, flags);
        parcel.writeInt(value.tierId);
        parcel.writeDouble(value.tierPrice);
        parcel.writeDouble(value.tierPriceOriginal);
        //noinspection ResourceType
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.tierDiscountName, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.tierDiscountDescription, parcel, flags);
        parcel.writeDouble(value.affiliateCreditDiscountAmount);
        //noinspection ResourceType
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.information, parcel, flags);
        parcel.writeInt(value.startDay);
        parcel.writeInt(value.endDay);
        // Booleans are written as 1 or 0 to match the == 1 checks in createFromParcel.
        parcel.writeInt(value.needsNationalIdentity ? 1 : 0);
        parcel.writeInt(value.expires);
        parcel.writeInt(value.hasNoticePeriod ? 1 : 0);
        parcel.writeInt(value.noticePeriodStartDay);
        // Written at the same position the reader expects the city, after noticePeriodStartDay and
        // before enabled.
        CITY_PARCELABLE_ADAPTER.writeToParcel(value.city, parcel, flags);
        parcel.writeInt(value.enabled ? 1 : 0);
        parcel.writeInt(value.length);
    }

    private PaperParcelSubscriptionChange() {
    }
}
