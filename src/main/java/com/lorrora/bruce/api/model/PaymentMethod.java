/*
 * Gson model of a stored card or bank payment method that is also Parcelable, with both parcel
 * directions handled by PaperParcelPaymentMethod. It maps the method's type or brand name to a
 * drawable resource. It also derives how many days remain before a card expires from a compact
 * month value, and hasExpired builds on that count.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;
import app.util.DateHelper;

import app.format.DateFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrora.bruce.R;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class PaymentMethod implements Parcelable {
    public static final String STATUS_READY = "ready";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_FAILED = "failed";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String AMEX = "American Express";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_BANK = "bank";
    /**
     * Reading is delegated here and writing is delegated in writeToParcel to the same helper
     * class, which keeps the parcel field order in one place.
     */
    public static Parcelable.Creator<PaymentMethod> CREATOR = PaperParcelPaymentMethod.CREATOR;

    @SerializedName("id")
    protected long id;
    @SerializedName("last_digits")
    protected String lastDigits;
    /**
     * Compact month of the card's expiry, where 0 means there is no expiry.
     */
    @SerializedName("expiration")
    protected int expiration;
    @SerializedName("name")
    protected String name;
    @SerializedName("status")
    protected String status;
    @SerializedName("type")
    protected String type;
    @SerializedName("stripe_payment_method_id")
    protected String stripePaymentMethodId;
    @SerializedName("deleted")
    protected boolean deleted;

    /**
     * Bank type takes precedence over the name, and cards map by exact brand name. An unknown
     * brand gets the generic card icon only when withFallback is set, and 0 otherwise. For
     * non-bank methods the name must be non-null, because switching on a null String throws
     * NullPointerException.
     */
    public static int getImageResId(PaymentMethod source, boolean withFallback) {
        if (PaymentMethod.TYPE_BANK.equals(source.type)) {
            return R.drawable.ic_payment_bank;
        } else {
            switch(source.getName()) {
                case PaymentMethod.VISA:
                    return R.drawable.ic_payment_visa;
                case PaymentMethod.MASTERCARD:
                    return R.drawable.ic_payment_mastercard;
                case PaymentMethod.AMEX:
                    return R.drawable.ic_payment_amex;
                default:
                    if (withFallback) return R.drawable.ic_payment_card;
            }
        }
        return 0;
    }

    /**
     * An expiration of 0 returns Long.MAX_VALUE, so such a method never counts as expired.
     * Otherwise the count runs from now up to one month after the parsed expiry month, which keeps
     * the card valid through its expiry month. Negative results clamp to 0.
     */
    public long getDaysUntilExpiration() {
        if (expiration == 0) return Long.MAX_VALUE;

        Date expirationDate = DateHelper.addMonths(DateFormatter.parseCompactMonth(expiration),
                1);
        return Math.max(0, DateUtils.daysBetween(DateUtils.now(), expirationDate));
    }

    public int getExpiration() {
        return expiration;
    }

    public long getId() {
        return id;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStripePaymentMethodId() {
        return stripePaymentMethodId;
    }

    public String getType() {
        return type;
    }

    /**
     * getDaysUntilExpiration never returns less than 0, so this is true exactly when that count is
     * 0.
     */
    public boolean hasExpired() {
        return getDaysUntilExpiration() <= 0;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPending() {
        return STATUS_PENDING.equals(status);
    }

    public boolean isReady() {
        return STATUS_READY.equals(status);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        PaperParcelPaymentMethod.writeToParcel(this, parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
