/*
 * Holds one purchase line: quantity, unit price, an absolute discount, product identity, ordering
 * and stock figures. Totals are computed on demand from these fields, not stored. Parceling goes
 * through PurchaseItemParcelHelper, which both writes the fields and rebuilds items from a parcel.
 */
package app.country;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseItem implements Parcelable {

    /**
     * Android needs a public static CREATOR to rebuild items from a parcel; this one comes from
     * the helper so that reading stays next to writing.
     */
    public static final Parcelable.Creator<PurchaseItem> CREATOR = PurchaseItemParcelHelper.CREATOR;

    protected int quantity;

    protected double discount;

    protected String productId;

    protected int sortOrder;

    protected String productName;

    protected int maxUses;

    protected double unitPrice;

    protected int stock;

    public PurchaseItem(int quantity, double discount, String productId, int sortOrder, String productName, int maxUses, double unitPrice, int stock) {
        this.quantity = quantity;
        this.discount = discount;
        this.productId = productId;
        this.sortOrder = sortOrder;
        this.productName = productName;
        this.maxUses = maxUses;
        this.unitPrice = unitPrice;
        this.stock = stock;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMaxUses() {
        return maxUses;
    }

    /**
     * Discount is an amount subtracted from the total, not a rate. For example, unit price 5.0,
     * quantity 3 and discount 2.0 give gross 15.0 and net 13.0.
     */
    public double getNetTotal() {
        return getGrossTotal() - getDiscount();
    }

    public int getStock() {
        return stock;
    }

    public double getGrossTotal() {
        return unitPrice * quantity;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Zero or negative stock counts as out of stock.
     */
    public boolean isInStock() {
        return stock > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PurchaseItemParcelHelper.writeItem(this, dest, flags);
    }
}
