package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.BookingVoucher;

import java.util.List;

/**
 * Vouchers view.
 */

public interface VouchersView extends ToggleView {

    /**
     * Shows voucher error.
     *
     * @param message the error message
     */
    void showVoucherError(final String message);

    /**
     * Show expiry date.
     *
     * @param expiryDate the expiry date
     */
    void showExpiry(long expiryDate);

    /**
     * Shows the voucher.
     *
     * @param active the active voucher
     * @param used the used voucher
     */
    void showVouchers(final List<BookingVoucher> active, final List<BookingVoucher> used);
}
