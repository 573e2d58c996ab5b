/*
 * Parcel reader and writer for PaymentMethod, in the fixed order: id as a long, type, name and
 * lastDigits as strings, expiration as an int, deleted as a 1/0 int, then status and one final
 * string id. Both sides must keep these widths as well as the order. Reading id with readInt
 * instead of readLong, for example, would shift every later value.
 */
package com.lorrora.bruce.api.model;

import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class PaperParcelPaymentMethod {
    static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            long cardId = in.readLong();
            String cardType = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String cardName = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String cardLastDigits = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            // Unlike id, expiration is a 4-byte int, and the writer uses writeInt for it to match.
            int cardExpiration = in.readInt();
            // Only 1 reads as true, which matches the 1 or 0 written for deleted.
            boolean cardDeleted = in.readInt() == 1;
            String cardStatus = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String cardStripePaymentMethodId = StaticAdapters.STRING_ADAPTER.readFromParcel(in);

            PaymentMethod card = new PaymentMethod();

            card.id = cardId;
            card.type = cardType;
            card.name = cardName;
            card.lastDigits = cardLastDigits;
            card.expiration = cardExpiration;
            card.deleted = cardDeleted;
            card.status = cardStatus;
            card.stripePaymentMethodId = cardStripePaymentMethodId;

            return card;
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    static void writeToParcel(PaymentMethod card, Parcel parcel, int flags) {
        parcel.writeLong(card.id);
        StaticAdapters.STRING_ADAPTER.writeToParcel(card.type, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(card.name, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(card.lastDigits, parcel, flags);
        parcel.writeInt(card.expiration);
        parcel.writeInt(card.deleted ? 1 : 0);
        StaticAdapters.STRING_ADAPTER.writeToParcel(card.status, parcel, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(card.stripePaymentMethodId, parcel, flags);
    }

    private PaperParcelPaymentMethod() {
    }
}
