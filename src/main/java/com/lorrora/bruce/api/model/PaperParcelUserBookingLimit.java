package com.lorrora.bruce.api.model;

import adapter.Serializer;

import adapters.DateSerializer;
import adapters.ParcelHelper;
import adapters.Serializers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcel codec for UserBookingLimit. Both methods handle the fields in one fixed order, so adding
 * or moving a field means changing both in the same way.
 */
final class PaperParcelUserBookingLimit {

    static final Serializer<Date> DATE_SERIALIZABLE_ADAPTER = new DateSerializer<>();
    static final Parcelable.Creator<UserBookingLimit> CREATOR = new Parcelable.Creator<UserBookingLimit>() {
        @Override
        public UserBookingLimit createFromParcel(Parcel parcel) {
            // The read order must match writeToParcel exactly: total, used, remaining, totalTrial,
            // month, resetsAt, withinLimit, note. One value out of place shifts every value after
            // it.
            int total = parcel.readInt();
            int used = parcel.readInt();
            int remaining = parcel.readInt();
            // totalTrial and resetsAt go through the nullable helper so that null survives the
            // round trip; the plain int fields have no null state.
            Integer totalTrial = ParcelHelper.readNullable(parcel, Serializers.INTEGER);
            int month = parcel.readInt();
            Date resetsAt = ParcelHelper.readNullable(parcel,
                    PaperParcelUserBookingLimit.DATE_SERIALIZABLE_ADAPTER);
            // The boolean is stored as an int, 1 or 0; any other value reads back as false.
            boolean withinLimit = parcel.readInt() == 1;
            String note = Serializers.STRING.read(parcel);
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

    /**
     * Writes the fields in the same order createFromParcel reads them.
     */
    static void writeToParcel(UserBookingLimit value, Parcel parcel, int flags) {
        parcel.writeInt(value.total);
        parcel.writeInt(value.used);
        parcel.writeInt(value.remaining);
        ParcelHelper.writeNullable(value.totalTrial, parcel, flags, Serializers.INTEGER);
        parcel.writeInt(value.month);
        ParcelHelper.writeNullable(value.resetsAt, parcel, flags, DATE_SERIALIZABLE_ADAPTER);
        parcel.writeInt(value.withinLimit ? 1 : 0);
        Serializers.STRING.write(value.note, parcel, flags);
    }
}
