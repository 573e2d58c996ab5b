package app.country;

import android.os.Parcel;
import android.os.Parcelable;

import Ya.c_2;

/**
 * Reads and writes {@link PurchaseItem} fields to and from a {@link Parcel}.
 */
final class PurchaseItemParcelHelper {
    /**
     * Fields must be read in exactly the order writeItem writes them: int, double, string, int,
     * string, int, double, int. Any mismatch shifts every later field.
     */
    static final Parcelable.Creator<PurchaseItem> CREATOR = new Parcelable.Creator<PurchaseItem>() {
        @Override
        public PurchaseItem createFromParcel(Parcel parcel) {
            int quantity = parcel.readInt();
            double discount = parcel.readDouble();

            String productId = c_2.x.b(parcel);
            int sortOrder = parcel.readInt();
            String productName = c_2.x.b(parcel);

            int maxUses = parcel.readInt();
            double unitPrice = parcel.readDouble();
            int stock = parcel.readInt();

            return new PurchaseItem(quantity, discount, productId, sortOrder, productName, maxUses, unitPrice, stock);
        }

        @Override
        public PurchaseItem[] newArray(int i) {
            return new PurchaseItem[i];
        }
    };

    /**
     * A new field must be written here and read in createFromParcel at the same position.
     */
    static void writeItem(PurchaseItem item, Parcel dest, int flags) {
        dest.writeInt(item.quantity);
        dest.writeDouble(item.discount);
        c_2.x.a(item.productId, dest, flags);
        dest.writeInt(item.sortOrder);
        c_2.x.a(item.productName, dest, flags);

        dest.writeInt(item.maxUses);
        dest.writeDouble(item.unitPrice);
        dest.writeInt(item.stock);
    }
}
