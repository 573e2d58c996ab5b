/*
 * Parcel reader and writer for BookingLimit.Limit as three raw ints in the order limit, remaining,
 * endDay. Limit 10, remaining 3 and endDay 5 are written as 10, 3, 5 and read back into the same
 * fields. The parcel carries no field names, so both sides must keep this order.
 */
package com.lorrora.bruce.api.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelBookingLimit_Limit {
    static final Parcelable.Creator<BookingLimit.Limit> CREATOR = new Parcelable.Creator<BookingLimit.Limit>() {
        @Override
        public BookingLimit.Limit createFromParcel(Parcel in) {
            int limitLimit = in.readInt();
            int limitRemaining = in.readInt();
            int limitEndDay = in.readInt();

            BookingLimit.Limit result = new BookingLimit.Limit();

            result.limit = limitLimit;
            result.remaining = limitRemaining;
            result.endDay = limitEndDay;

            return result;
        }

        @Override
        public BookingLimit.Limit[] newArray(int size) {
            return new BookingLimit.Limit[size];
        }
    };

    static void writeToParcel(BookingLimit.Limit limit, Parcel parcel, int flags) {
        parcel.writeInt(limit.limit);
        parcel.writeInt(limit.remaining);
        parcel.writeInt(limit.endDay);
    }

    private PaperParcelBookingLimit_Limit() {
    }
}
