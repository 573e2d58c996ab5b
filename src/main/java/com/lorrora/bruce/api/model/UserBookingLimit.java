/*
 * Carries a user's simultaneous booking limit as read by Gson. When a trial allowance is present,
 * it replaces the ordinary total for display and drives a separate remaining count. The class is
 * Parcelable: both CREATOR and writeToParcel delegate to PaperParcelUserBookingLimit, so reading
 * and writing a parcel stay in that one helper.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class UserBookingLimit implements Parcelable {
    public static final Creator<UserBookingLimit> CREATOR = PaperParcelUserBookingLimit.CREATOR;
    public static final int UNLIMITED = -1;

    @SerializedName("remaining") protected int remaining;
    @SerializedName("total") protected int total;
    @SerializedName("used") protected int used;
    @SerializedName("within_limit") protected boolean withinLimit;
    @SerializedName("month") protected int month;
    @SerializedName("note") protected String note;
    @SerializedName("resets_at") protected Date resetsAt;
    @SerializedName("total_trial") protected Integer totalTrial;

    public UserBookingLimit() {
    }

    @Override public int describeContents() {
        return 0;
    }

    public int getDisplayTotal() {
        // Shows the trial total whenever one was sent, otherwise the regular total.
        return totalTrial != null ? totalTrial : total;
    }

    public int getMonth() {
        return month;
    }

    public String getNote() {
        return note;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getRemainingTrial() {
        // Computed locally as totalTrial minus used, floored at zero. A trial of 3 with 5 used
        // gives 0, and no trial also gives 0.
        return totalTrial == null ? 0 : Math.max(0, totalTrial - used);
    }

    public Date getResetsAt() {
        return resetsAt;
    }

    public int getTotal() {
        return total;
    }

    public Integer getTotalTrial() {
        return totalTrial;
    }

    public int getUsed() {
        return used;
    }

    public boolean isWithinLimit() {
        return withinLimit;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        PaperParcelUserBookingLimit.writeToParcel(this, dest, flags);
    }
}
