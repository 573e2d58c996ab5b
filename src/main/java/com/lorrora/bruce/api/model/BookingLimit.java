/*
 * Gson-mapped booking limit carrying a type and description, parcelable through the
 * PaperParcelBookingLimit helpers. The base accessors return fixed values whatever type holds:
 * isMembershipLimit false, getEndDate null, getMonthlyLimit null and getRemaining 0. Limit groups
 * the limit, remaining and end_day numbers, and it parcels itself through
 * PaperParcelBookingLimit_Limit.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BookingLimit implements Parcelable {
    @SerializedName("type")
    protected String type;
    @SerializedName("description")
    protected String description;

    private static final String TYPE_AGREEMENT = "AGREEMENT";
    private static final String TYPE_STUDIO = "STUDIO";
    private static final String TYPE_TIER = "TIER";
    private static final String TYPE_CITY = "CITY";

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns false for every instance and ignores type, so nothing in this class marks a limit as
     * membership-based.
     */
    public boolean isMembershipLimit() {
        return false;
    }

    /**
     * The timezone argument is ignored, and callers must handle the null this returns.
     */
    public Date getEndDate(String timezone) {
        return null;
    }

    public Limit getMonthlyLimit() {
        return null;
    }

    public int getRemaining() {
        return 0;
    }

    /**
     * Protected, so it is reachable only from this package and subclasses; it maps the JSON keys
     * limit, remaining and end_day onto ints that default to 0 when a key is absent.
     */
    protected static class Limit implements Parcelable{
        @SerializedName("limit")
        protected int limit;
        @SerializedName("remaining")
        protected int remaining;
        @SerializedName("end_day")
        protected int endDay;

        /**
         * Reading uses the helper's CREATOR and writing uses the same helper, so the field order
         * on the parcel is defined in one place.
         */
        public static Creator<Limit> CREATOR = PaperParcelBookingLimit_Limit.CREATOR;

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            PaperParcelBookingLimit_Limit.writeToParcel(this, parcel, i);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        PaperParcelBookingLimit.writeToParcel(this, parcel, i);
    }

    /**
     * CREATOR and writeToParcel both come from PaperParcelBookingLimit, so a parcel written here
     * reads back through the matching layout.
     */
    public static Creator<BookingLimit> CREATOR = PaperParcelBookingLimit.CREATOR;

    @Override
    public int describeContents() {
        return 0;
    }
}
