/*
 * Converts UserBookingLimit objects to and from an Android Parcel field by field. writeToParcel
 * writes total, used, remaining, totalTrial, month, resetsAt, withinLimit and note in that order,
 * and the CREATOR's createFromParcel reads them back in the same order. Both sides must therefore
 * change together, or every later field is read from the wrong position. Nullable Integer and Date
 * values go through Utils.writeNullable and readNullable so that null survives the round trip.
 */
package com.lorrora.bruce.api.model;

import paperparcel.TypeAdapter;
import paperparcel.internal.SerializableAdapter;
import paperparcel.internal.StaticAdapters;
import paperparcel.internal.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class PaperParcelUserBookingLimit {

    /**
     * Date travels by Java serialization, and the reader and the writer share this one adapter so
     * both use the same encoding.
     */
    static final TypeAdapter<Date> DATE_SERIALIZABLE_ADAPTER = new SerializableAdapter<>();
    static final Parcelable.Creator<UserBookingLimit> CREATOR = new Parcelable.Creator<UserBookingLimit>() {
        @Override
        public UserBookingLimit createFromParcel(Parcel parcel) {
            int total = parcel.readInt();
            int used = parcel.readInt();
            int remaining = parcel.readInt();
            Integer totalTrial = Utils.readNullable(parcel, StaticAdapters.INTEGER_ADAPTER);
            int month = parcel.readInt();
            Date resetsAt = Utils.readNullable(parcel,
                    PaperParcelUserBookingLimit.DATE_SERIALIZABLE_ADAPTER);
            // Booleans travel as int. The writer emits 1 for true and 0 for false, and any value
            // other than 1 reads back as false.
            boolean withinLimit = parcel.readInt() == 1;
            String note = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            // The target is built with its no-arg constructor and its fields are assigned
            // directly, which relies on those fields being visible from this package.
            UserBookingLimit target = new UserBookingLimit();
            target.total = total;
            target.used = used;
            target.remaining = remaining;
            target.totalTrial = totalTrial;
            target.month = month;
            target.resetsAt = resetsAt;
            target.withinLimit = withinLimit;
            target.note = note;
            return target;
        }

        @Override
        public UserBookingLimit[] newArray(int size) {
            return new UserBookingLimit[size];
        }
    };

    private PaperParcelUserBookingLimit() {}

    static void writeToParcel(UserBookingLimit value, Parcel parcel, int flags) {
        parcel.writeInt(value.total);
        parcel.writeInt(value.used);
        parcel.writeInt(value.remaining);
        Utils.writeNullable(value.totalTrial, parcel, flags, StaticAdapters.INTEGER_ADAPTER);
        parcel.writeInt(value.month);
        Utils.writeNullable(value.resetsAt, parcel, flags, DATE_SERIALIZABLE_ADAPTER);
        // Mirrors the read above: true becomes 1 and false becomes 0.
        parcel.writeInt(value.withinLimit ? 1 : 0);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.note, parcel, flags);
    }
}
