package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.PaymentMethod;

/**
 * Payment methods view.
 */
public interface PaymentMethodsView extends ToggleView {

    /**
     * Show card has been set as default card.
     *
     * @param isMap {@code true} if event triggered by map card, otherwise {@code false}
     * @param paymentMethod the payment method
     * @param otherPaymentMethod the other payment method
     */
    void showDefaultChange(boolean isMap, PaymentMethod paymentMethod, PaymentMethod otherPaymentMethod);

    /**
     * Show card has been updated with given payment method.
     *
     * @param isMap {@code true} if event triggered by map card, otherwise {@code false}
     * @param paymentMethod the payment method
     * @param cardBrand the cart brand name
     */
    void showCardUpdated(boolean isMap, PaymentMethod paymentMethod, String cardBrand);
}
