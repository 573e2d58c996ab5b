package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Payment;

import java.util.List;

/**
 * Payments view.
 */

public interface PaymentsView extends ToggleView {
    /**
     * Show payments view.
     *
     * @param payments the payments
     * @param pending the pending payments
     */
    void showPayments(List<Payment> payments, List<Payment> pending);
}
