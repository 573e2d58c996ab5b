package checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a payment summary: a label and its formatted amount, with an optional subtitle. A
 * discount row is shown highlighted; the total row is shown bold. Rows travel between the
 * checkout and card payment screens as parcels.
 */
public class CheckoutItem implements Parcelable {

    public final String label;
    public final String value;
    public final String subtitle;
    public final boolean isDiscount;
    public final boolean highlighted;
    public final boolean bold;

    public CheckoutItem(String label, String value, String subtitle, boolean discount, boolean bold) {
        this.label = label;
        this.value = value;
        this.subtitle = subtitle;
        this.isDiscount = discount;
        this.highlighted = discount;
        this.bold = bold;
    }

    protected CheckoutItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
        dest.writeString(subtitle);
        dest.writeInt(isDiscount ? 1 : 0);
        dest.writeInt(bold ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckoutItem> CREATOR = new Creator<CheckoutItem>() {
        @Override
        public CheckoutItem createFromParcel(Parcel in) {
            return new CheckoutItem(in);
        }

        @Override
        public CheckoutItem[] newArray(int size) {
            return new CheckoutItem[size];
        }
    };
}
