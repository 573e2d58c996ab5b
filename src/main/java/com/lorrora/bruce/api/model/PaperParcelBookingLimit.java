/*
 * Parcel reader and writer for BookingLimit's two strings, type then description, both through
 * STRING_ADAPTER. Both values are strings, so if either side swapped their order the values would
 * exchange silently rather than fail.
 */
package com.lorrora.bruce.api.model;

import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelBookingLimit {
    static final Parcelable.Creator<BookingLimit> CREATOR = new Parcelable.Creator<BookingLimit>() {
        @Override
        public BookingLimit createFromParcel(Parcel in) {
            String type = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String description = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

            // Fields are assigned after both reads, so the object is filled only once the whole
            // record has been consumed.
            BookingLimit result = new BookingLimit();

            result.type = type;
            result.description = description;

            return result;
        }

        @Override
        public BookingLimit[] newArray(int size) {
            return new BookingLimit[size];
        }
    };

    static void writeToParcel(BookingLimit bookingLimit, Parcel parcel, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(bookingLimit.type, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(bookingLimit.description, parcel, flags);
    }

    private PaperParcelBookingLimit() {
    }
}
