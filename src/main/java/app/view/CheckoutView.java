package app.view;

import app.base.ToggleView;
import app.country.PurchaseItem;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.SubscriptionChange;

import checkout.CheckoutItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checkout view.
 */
public interface CheckoutView extends ToggleView {


    /**
     * Shows confirmation.
     *
     * @param title The title.
     * @param message The message.
     */
    void showConfirmation(String title, String message);

    /**
     * Shows checkout processing message.
     */
    void showProcessing();

    /**
     * Shows coupon error.
     *
     * @param message The coupon error message.
     */
    void showCouponError(String message);

    /**
     * Hides checkout processing message.
     */
    void hideProcessing();

    /**
     * Shows checkout error.
     *
     * @param error The error.
     */
    void showError(ApiError error);

    /**
     * Called to show that a payment was successful.
     *
     * @param originalPayment the pending payment that has just been paid for
     */
    void showPaymentSuccess(Payment originalPayment);

    /**
     * Shows standby booked.
     *
     * @param booking The booking.
     * @param standby The standby.
     */
    void showStandbyBooked(Booking booking, Standby standby);

    /**
     * Shows subscription change.
     *
     * @param newPlan the new {@link SubscriptionChange} to show
     * @param currentPlan the {@link SubscriptionChange} to show
     * @param isUpgrade whether the {@link SubscriptionChange} is an upgrade or a downgrade
     */
    void showSubscriptionChange(SubscriptionChange newPlan, SubscriptionChange currentPlan, boolean isUpgrade);

    /**
     * Shows checkout items.
     *
     * @param checkoutItems The checkout items.
     */
    void showCheckoutItems(ArrayList<CheckoutItem> checkoutItems);

    /**
     * Shows subscription error.
     *
     * @param error The subscription error.
     */
    void showSubscriptionError(ApiError error);

    /**
     * Shows checkout processing.
     */
    void showPending();

    /**
     * Shows card are added.
     *
     * @param brand The card brand.
     * @param last4 the 4 digit from card number.
     * @param paymentMethod the payment method.
     */
    void showCardAdded(String brand, long last4, PaymentMethod paymentMethod);

    /**
     * A call with only an id binds to this overload, because Java tries fixed-arity methods before
     * varargs ones.
     */
    String getString(int id);

    /**
     * Any extra arguments select this form. A single Object[] passed here becomes args itself
     * rather than one element of it.
     */
    String getString(int id, Object... args);

    /**
     * Set address and postcode values to display.
     *
     * @param address the billing address.
     * @param postcode the billing postcode.
     */
    void showBillingUpdated(String address, String postcode);

    /**
     * Shows loading spinner.
     */
    void showLoading();

    /**
     * Shows booking total.
     *
     * @param bookingId the booking id.
     * @param amount the payment amount.
     * @param currency the payment currency.
     */
    void showBookingTotal(long bookingId, double amount, String currency);

    /**
     * Shows purchase with voucher.
     *
     * @param voucherCode the voucher code.
     * @param voucherType the voucher type.
     */
    void showVoucherApplied(String voucherCode, String voucherType);

    /**
     * Shows subscription updated.
     */
    void showPlanUpdated();

    /**
     * Shows payment option by item.
     *
     * @param item the purchase item.
     */
    void showPaymentOption(PurchaseItem item);

    /**
     * Hides loading spinner.
     */
    void hideLoading();

    /**
     * Shows step.
     *
     * @param step the new step.
     * @return the text for the step.
     */
    String showStep(int step);

    /**
     * Shows membership promo result.
     *
     * @param type the promo type.
     * @param plan the subscription plan.
     */
    void showPromoResult(String type, String plan);

    /**
     * Shows book class and purchase credits.
     *
     * @param packageCredits to show the purchased package credits.
     * @param noOfClasses to show booking has been confirmed or added to watch-list.
     * @param isBookingConfirmed true: Booking confirmed, false: class not yet confirmed.
     */
    void showClassCharge(StudioClass packageCredits, double noOfClasses, boolean isBookingConfirmed);

    /**
     * Shows default card.
     *
     * @param paymentMethod the payment method.
     */
    void showDefaultCard(PaymentMethod paymentMethod);

    /**
     * Shows card not added, and negative button toast message.
     *
     * @param brand the card brand.
     */
    void showCardError(String brand);

    /**
     * Shows reload cards, and positive button toast message.
     */
    void showCancelled();

    /**
     * Shows subscription period.
     *
     * @param subscriptionRenewal the when subscription renews.
     * @param pausesUntil the membership paused date.
     * @param availableUntil the paid period end date.
     */
    void showSubscriptionPeriod(SubscriptionChange subscriptionRenewal, Date pausesUntil, Date availableUntil);

    /**
     * Shows payment methods.
     *
     * @param paymentMethods the payment methods.
     * @param hasCreditButton display credit button.
     * @param hasDefaultIcon display default action as icon instead of button.
     * @param paymentMethodId the payment method id as string.
     */
    void showPaymentMethods(List<PaymentMethod> paymentMethods, boolean hasCreditButton, boolean hasDefaultIcon, String paymentMethodId);
}
