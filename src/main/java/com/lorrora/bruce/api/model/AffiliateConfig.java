/*
 * Carries one optional affiliate setting from JSON and is Parcelable, with both writing and the
 * CREATOR handed to PaperParcelAffiliateConfig.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AffiliateConfig implements Parcelable {

    public static final Creator<AffiliateConfig> CREATOR = PaperParcelAffiliateConfig.CREATOR;

    @SerializedName("campaign_amount_valid_days")
    protected Integer campaignAmountValidDays;

    /**
     * Returns 0 when the value is absent.
     */
    public int getCampaignAmountValidDays() {
        return campaignAmountValidDays == null ? 0 : campaignAmountValidDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelAffiliateConfig.writeToParcel(this, dest, flags);
    }
}
