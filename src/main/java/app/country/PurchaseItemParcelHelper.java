/*
 * Parcels PurchaseItem by writing its eight fields in a fixed order and reading them back in that
 * same order. It reads the protected fields directly, because both classes share a package. The
 * two strings go through the PaperParcel string adapter, while the numbers use Parcel's own
 * methods.
 */
package app.country;

import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes {@link PurchaseItem} fields to and from a {@link Parcel}.
 */
final class PurchaseItemParcelHelper {
    static final Parcelable.Creator<PurchaseItem> CREATOR = new Parcelable.Creator<PurchaseItem>() {
        @Override
        public PurchaseItem createFromParcel(Parcel parcel) {
            // Reads in exactly the order writeItem writes: int, double, string, int, string, int,
            // double, int. Any reordering or added field on one side only shifts every later read
            // and produces wrong values.
            int quantity = parcel.readInt();
            double discount = parcel.readDouble();

            String productId = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);
            int sortOrder = parcel.readInt();
            String productName = StaticAdapters.STRING_ADAPTER.readFromParcel(parcel);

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
     * Writes quantity, discount, productId, sortOrder, productName, maxUses, unitPrice, stock;
     * createFromParcel must read them in the same order.
     */
    static void writeItem(PurchaseItem item, Parcel dest, int flags) {
        dest.writeInt(item.quantity);
        dest.writeDouble(item.discount);
        StaticAdapters.STRING_ADAPTER.writeToParcel(item.productId, dest, flags);
        dest.writeInt(item.sortOrder);
        StaticAdapters.STRING_ADAPTER.writeToParcel(item.productName, dest, flags);

        dest.writeInt(item.maxUses);
        dest.writeDouble(item.unitPrice);
        dest.writeInt(item.stock);
    }
}
