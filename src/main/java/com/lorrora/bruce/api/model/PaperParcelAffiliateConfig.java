/*
 * Parcelable support for AffiliateConfig, whose only parcelled value is the Integer
 * campaignAmountValidDays. writeToParcel writes it with Utils.writeNullable and CREATOR reads it
 * back with the matching readNullable, so a null value comes back as null and is not forced to a
 * number.
 */
package com.lorrora.bruce.api.model;

import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelAffiliateConfig {
    static final Parcelable.Creator<AffiliateConfig> CREATOR =
            new Parcelable.Creator<AffiliateConfig>() {
                @Override public AffiliateConfig createFromParcel(Parcel source) {
                    //noinspection ResourceType
                    Integer campaignAmountValidDays = Utils.readNullable(source, StaticAdapters.INTEGER_ADAPTER);
                    // The object is built with the no-arg constructor and its field is set
                    // afterwards. AffiliateConfig must therefore keep an accessible no-arg
                    // constructor and a field that this package can reach.
                    AffiliateConfig value = new AffiliateConfig();
                    value.campaignAmountValidDays = campaignAmountValidDays;
                    return value;
                }

                @Override public AffiliateConfig[] newArray(int size) {
                    return new AffiliateConfig[size];
                }
            };

    static void writeToParcel(AffiliateConfig value, Parcel parcel, int flags) {
        //noinspection ResourceType
        Utils.writeNullable(value.campaignAmountValidDays, parcel, flags, StaticAdapters.INTEGER_ADAPTER);
    }

    private PaperParcelAffiliateConfig() {
    }
}
