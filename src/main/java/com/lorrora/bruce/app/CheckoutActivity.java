/*
 * Runs one checkout screen whose behaviour depends on the integer `mode` read from the intent
 * extras in onCreate. After the views are bound, onPostCreate hands the extras to the
 * BillingPresenter, which calls back show* methods to fill the header, the notice bullets, the
 * line-item tables, the total and the payment-method rows. The submit button goes through
 * proceedWithCheckout: an identity gate, then an optional confirmation dialog, then a per-mode
 * call to the presenter or to startCardPayment. When the presenter hands back a client secret,
 * showCouponError starts Stripe's next-action handling, and onActivityResult sends the outcome
 * through handleStripeResult to completeWithIntent, which calls the presenter again with the
 * intent id. Most methods share `mode`, `totalPrice`, `currency`, `activeChange` and
 * `selectedPaymentMethod`, so the order of callbacks decides what gets submitted.
 */
package com.lorrora.bruce.app;

import carousel.AlertDialogBuilder;
import app.country.EventParams;
import app.country.PurchaseItem;
import app.base.PresenterActivity;
import checkout.CheckoutItem;
import app.dialog.InfoDialogFragment;
import app.format.CurrencyFormatter;
import app.format.DateFormatter;
import app.fragment.dialog.IdentityVerificationSheet;
import logging.Logger;
import app.presenter.BillingPresenter;
import app.util.DateUtils;
import app.util.UiUtils;
import app.view.CheckoutView;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.SubscriptionChange;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.IdentityVerificationView;
import com.lorrora.bruce.widget.MarkdownTextView;
import com.lorrora.bruce.widget.PaymentDetailsTable;
import com.lorrora.bruce.widget.PaymentMethodView;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.StripeIntentResult;
import com.stripe.android.model.StripeIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Mode values act only as dispatch keys. In proceedWithCheckout, 0 goes to the new subscription
 * flow, 2 to the class booking flow, 3 to the credit package flow, 4 to
 * checkoutExistingSubscription and 5 to the subscription change flow. Mode 1 has no checkout
 * branch there and falls to the default branch. It appears only in the Stripe setup-intent,
 * cancellation and completion paths.
 */
@SuppressLint("StringFormatMatches")
public class CheckoutActivity extends PresenterActivity<BillingPresenter> implements CheckoutView, IdentityVerificationView.VerificationListener {
    /**
     * Amount charged on submit. It is written only by updateTotalPrice, and it is compared with
     * zero in checkoutSubscription to skip payment entirely.
     */
    private double totalPrice;
    private StudioClass studioClass;
    /**
     * Set by showPaymentOption and passed unchanged to purchaseCredits in mode 3.
     */
    private PurchaseItem creditPackage;
    private String currency;
    /**
     * The same instance that createPresenter returns, stored there so the checkout methods can
     * reach the presenter without casting.
     */
    private BillingPresenter checkoutPresenter;
    private View progressContainer;
    private Ticker progressIndicator;
    private CompoundButton commitCheckbox;
    /**
     * `baseChange` is the plan without the commitment option and `commitChange` is the one with it
     * (it may be null). `activeChange` is whichever one showPlanChange last rendered, and it is
     * the one every subscription call submits.
     */
    private SubscriptionChange baseChange, activeChange, commitChange;
    /**
     * The zero default is always replaced in onCreate by the "mode" extra, which reads as 0 when
     * the extra is absent.
     */
    private int mode = 0;
    /**
     * Set only in restricted mode for modes 0 and 3. When non-null it is shown in the restricted
     * warning and appended, trimmed, to the confirmation dialog text.
     */
    private String noticeText;
    private BetterTextView titleView, priceView, subtitleView;
    private MarkdownTextView descriptionView;
    /**
     * Stays null until SSNActivity returns a "ssn" extra under request code 20.
     * checkoutSubscription keeps launching that activity while `activeChange` needs it and it is
     * still null.
     */
    private String nationalIdentity;
    /**
     * Filled from showBookingTotal's bookingId and used only as the first argument of unblockUser
     * in mode 4.
     */
    private Long subscriptionId;
    /**
     * Captured once in onCreate. showLoading uses it to choose between the "changed" success text
     * and the "created" one.
     */
    private boolean isChangingTier;
    private IdentityVerificationView identityVerificationView;
    private BetterTextView commitOptionText, actionButton;
    private View planSection;
    private PaymentMethodView firstSavedMethodView, secondSavedMethodView, newCardMethodView, newBankMethodView;
    private View methodSection;
    /**
     * `selectedPaymentMethod` is the saved method to charge, and each checkout path tests it for
     * null before falling back to the new-card or new-bank rows. `pendingPaymentMethod` holds the
     * method passed to showCardAdded until onPaymentCompleted promotes it or onPaymentAborted
     * clears it.
     */
    private PaymentMethod selectedPaymentMethod, pendingPaymentMethod;
    /**
     * `cardEnabled` and `bankEnabled` come from showPaymentMethods. `studioFlag` is the `paid`
     * argument of showClassCharge and is passed through to bookClass.
     */
    private boolean cardEnabled, bankEnabled, studioFlag;
    /**
     * Seeded from the "stripe_publishable_key" extra in onCreate and overwritten by
     * showPaymentMethods. showCouponError refuses to continue while it is null.
     */
    private String publishableKey;
    /**
     * Session snapshots taken at the end of onCreate. showLoading uses them only to pick the
     * analytics event type.
     */
    private int resumableCount, tierLevel;
    /**
     * Created lazily in showCouponError. Until then, onActivityResult ignores request codes other
     * than 16 and 20.
     */
    private Stripe stripe;

    /**
     * Click listener for the showConfirmation alert; pressing the button closes the screen
     * regardless of which button it was.
     */
    private void finishOnOk(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Click listener for the showPromoResult alert, so every promo outcome ends the screen once it
     * is acknowledged.
     */
    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Installed by showSubscriptionChange only when a commitment option exists, so `commitChange`
     * is non-null whenever this runs. Re-rendering also replaces `activeChange`, the total and the
     * line items.
     */
    private void onCommitToggled(CompoundButton button, boolean checked) {
        showPlanChange(checked ? commitChange : baseChange);
    }

    /**
     * Click listener for the showBillingUpdated alert; acknowledging it finishes the activity.
     */
    private void finishOnAcknowledge(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Positive button of the confirmation dialog. Passing false makes the second pass skip the
     * dialog and go straight to the mode dispatch.
     */
    private void retryCheckout(DialogInterface dialog, int which) {
        proceedWithCheckout(false);
    }

    /**
     * Mode 5 skips the confirmation dialog and dispatches at once; all other modes ask for
     * confirmation first.
     */
    private void onSubmitPressed() {
        proceedWithCheckout(mode != 5);
    }

    private void proceedWithCheckout(boolean attemptSubmit) {
        // The identity gate runs on both passes. An unverified user with a selected provider gets
        // the verification sheet and must press submit again afterwards, because nothing resumes
        // checkout from here.
        if (!getUserSession().hasIdentityVerification() && identityVerificationView.hasSelectedProvider()) {
            IdentityVerificationSheet.Companion.showIdentity(CheckoutActivity.this);
            return;
        }

        if (attemptSubmit) {
            // The message is the formatted total inside plan_confirm_payment, followed by a blank
            // line and the trimmed restricted-mode notice when one is set.
            String message = getString(R.string.plan_confirm_payment, CurrencyFormatter.formatCurrency(totalPrice, currency));

            if (noticeText != null) {
                message += "\n\n" + noticeText.trim();
            }

            new AlertDialogBuilder(this)
                    .setTitle(R.string.dialog_confirm_checkout_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> retryCheckout(dialog, which))
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
            return;
        }

        switch (mode) {
            case 0:
                checkoutSubscription();
                break;

            case 2:
                checkoutDropIn();
                break;

            case 3:
                checkoutCreditPackage();
                break;

            case 4:
                checkoutExistingSubscription();
                break;

            case 5:
                checkoutSubscriptionChange();
                break;

            default:
                Logger.warn("Unknown mode %s", mode);
                showDefaultToast();
                finish();
                break;
        }
    }

    /**
     * A saved method is charged through its Stripe payment method id, with null intent and
     * customer ids. A selected new-card row starts the card flow with the "payment_details" items
     * from the extras. With neither selected nothing happens, since bank is never offered in mode
     * 3.
     */
    private void checkoutCreditPackage() {
        if (selectedPaymentMethod != null) {
            checkoutPresenter.purchaseCredits(creditPackage, null, null,
                    selectedPaymentMethod.getStripePaymentMethodId());
        } else if (newCardMethodView.isSelected()) {
            Bundle extras = getIntentExtras();
            ArrayList<CheckoutItem> items = extras.getParcelableArrayList("payment_details");
            startCardPayment(mode, totalPrice, currency, items, publishableKey);
        }
    }

    /**
     * The order matters. A missing national identity is requested first, and the SSN result
     * re-enters this method. A zero total then subscribes without any payment method. Only after
     * that are the saved method (passed by getId, not by its Stripe id), the new card row and the
     * new bank row tried.
     */
    private void checkoutSubscription() {
        if (activeChange != null && activeChange.needsNationalIdentity() && nationalIdentity == null) {
            startSsnActivity();
        } else if (totalPrice == 0) {
            checkoutPresenter.subscribe(activeChange, nationalIdentity);
        } else if (selectedPaymentMethod != null) {
            checkoutPresenter.subscribeWithPaymentMethod(activeChange, nationalIdentity, selectedPaymentMethod.getId());
        } else if (newCardMethodView.isSelected()) {
            Bundle extras = getIntentExtras();
            ArrayList<CheckoutItem> items = extras.getParcelableArrayList("payment_details");
            startCardPayment(mode, totalPrice, currency, items, publishableKey);
        } else if (newBankMethodView.isSelected()) {
            checkoutPresenter.subscribeWithTrustly(activeChange, nationalIdentity);
        }
    }

    /**
     * Same selection logic as the credit package flow, but it books `studioClass` with the charged
     * total and `studioFlag`.
     */
    private void checkoutDropIn() {
        if (selectedPaymentMethod != null) {
            checkoutPresenter.bookClass(studioClass, totalPrice, studioFlag, null, null,
                    selectedPaymentMethod.getStripePaymentMethodId());
        } else if (newCardMethodView.isSelected()) {
            Bundle extras = getIntentExtras();
            ArrayList<CheckoutItem> items = extras.getParcelableArrayList("payment_details");
            startCardPayment(mode, totalPrice, currency, items, publishableKey);
        }
    }

    /**
     * With no saved method this starts adding one, using "bank" when the bank row is selected and
     * "card" otherwise. Once a method exists it asks the presenter to load the user.
     * onPaymentCompleted and showDefaultCard call back into this method after they set
     * `selectedPaymentMethod`.
     */
    private void checkoutSubscriptionChange() {
        if (selectedPaymentMethod == null) {
            showCardError(newBankMethodView.isSelected() ? "bank" : "card");
            return;
        }

        checkoutPresenter.loadUser();
    }

    /**
     * Pays for the booking whose id showBookingTotal stored in `subscriptionId`, charging the
     * shown total.
     */
    private void checkoutExistingSubscription() {
        if (selectedPaymentMethod != null) {
            checkoutPresenter.unblockUser(subscriptionId, totalPrice, null, null,
                    selectedPaymentMethod.getStripePaymentMethodId());
        } else if (newCardMethodView.isSelected()) {
            Bundle extras = getIntentExtras();
            ArrayList<CheckoutItem> items = extras.getParcelableArrayList("payment_details");
            startCardPayment(mode, totalPrice, currency, items, publishableKey);
        }
    }

    /**
     * Trimming strips the leading "\n" that every bullet from showPlanChange starts with, so the
     * list does not open with a blank line. Text that is empty after trimming is set as a single
     * space rather than as markdown.
     */
    private void setNoticeText(String notice) {
        notice = notice.trim();

        if (TextUtils.isEmpty(notice)) {
            descriptionView.setText(" ");
        } else {
            descriptionView.setMarkdownWithOptions(notice, true);
        }
    }

    /**
     * Builds a markdown bullet list, each item prefixed with "\n* ", and makes `change` the one
     * that will be submitted.
     */
    private void showPlanChange(SubscriptionChange change) {
        activeChange = change;

        StringBuilder text = new StringBuilder();
        String tz = getUserSession().getTimeZone();
        Date startDay = change.getStartDay(tz);
        Date endDay = change.getEndDay(tz);

        // The period bullet appears when something is charged or when the period spans more than
        // one day. A free change that starts and ends on the same day gets no period bullet.
        if (change.getTotalPrice() > 0.0 || !DateUtils.isSameDay(startDay, endDay)) {
            String dateLabel = getString(R.string.plan_period, DateFormatter.formatDateLong(startDay, tz),
                    DateFormatter.formatDateLong(endDay, tz));

            text.append("\n* ");
            text.append(dateLabel);
        }

        Date commitDate = change.getCommitEndDay(tz);

        // Commitment bullets appear only for a positive length. Without a commit end date, the
        // optional-commit bullets depend on the checkbox being enabled; with one, the commit
        // period bullet shows its ISO date.
        if (change.getLength() > 0) {
            if (commitDate == null) {
                if (commitCheckbox.isEnabled()) {
                    text.append("\n* ");
                    text.append(getString(R.string.plan_commit_optional, change.getLength()));
                    text.append("\n* ");
                    text.append(getString(R.string.plan_commit_review));
                }
            } else {
                text.append("\n* ");
                text.append(getString(R.string.plan_commit_period, DateFormatter.formatIsoDate(commitDate, tz)));
                text.append("\n* ");
                text.append(getString(R.string.plan_commit_review));
            }
        }

        if (change.hasNoticePeriod()) {
            Date noticeStart = change.getNoticePeriodStartDay(tz);

            if (noticeStart == null) {
                text.append("\n* ");
                text.append(getString(R.string.plan_notice));
            } else {
                // The notice is counted as the days strictly before the start. A start 10 days
                // away yields a 9-day bullet, while a start 1 day away yields 0 and only the date
                // bullet is shown.
                long days = DateUtils.daysBetween(DateUtils.now(), noticeStart) - 1;

                if (days > 0) {
                    text.append("\n* ");
                    text.append(getString(R.string.plan_notice_days, days));
                }

                text.append("\n* ");
                text.append(getString(R.string.plan_notice_date, DateFormatter.formatIsoDate(noticeStart, tz)));
            }
        }

        setNoticeText(text.toString());

        // A null third argument here, unlike the 0.0 that showSubscriptionPeriod passes, lets the
        // presenter build the items without an overridden amount.
        ArrayList<CheckoutItem> items = checkoutPresenter.buildSubscriptionItems(change,
                getUserSession().getTimeZone(), null);
        showCheckoutItems(items);

        updateTotalPrice(change.getTotalPrice(), change.getCurrency());
        // Runs after the total update so the savings text matches the checkbox state that selected
        // this change.
        updateCommitCheckbox();
    }

    /**
     * Stores the amount that submit will charge. A zero total outside mode 5 hides the action
     * container and relabels the button "next". Any other total shows it in plan_button, and mode
     * 5 always takes that branch, even at zero.
     */
    private void updateTotalPrice(double price, String cur) {
        totalPrice = price;
        currency = cur;

        if (price == 0 && mode != 5) {
            findViewById(R.id.action_container).setVisibility(View.GONE);
            actionButton.setText(R.string.next);
        } else {
            actionButton.setFormattedText(R.string.plan_button, CurrencyFormatter.formatCurrency(price, cur));
        }
    }

    /**
     * An unchecked commitment shows its savings struck through in grey; checking it restores the
     * text in the primary colour.
     */
    private void updateCommitCheckbox() {
        if (commitCheckbox.isChecked()) {
            commitOptionText.reapplyText();
            commitOptionText.setTextResColor(R.color.primary_dark);
        } else {
            commitOptionText.setStrikethrough();
            commitOptionText.setTextResColor(R.color.grey);
        }
    }

    /**
     * Bank payment is offered only for modes outside 2 to 5, which in practice means the
     * subscription modes 0 and 1, and only when the presenter enabled it.
     */
    private boolean isBankAllowed() {
        return mode != 2 && mode != 3
                && mode != 4 && mode != 5
                && bankEnabled;
    }

    private void startSsnActivity() {
        // Request code 20 is matched in onActivityResult, which stores the returned "ssn" and
        // retries checkoutSubscription.
        openActivityForResult(SSNActivity.class, 20);
    }

    private void logStripeFailure(Exception e) {
        Logger.error(e, "Stripe auth failed");
        AlertDialogBuilder.showGenericError(this);
    }

    /**
     * Turns a finished Stripe intent into the next step. A null status is treated as Canceled.
     */
    private void handleStripeResult(StripeIntentResult<?> result) {
        StripeIntent intent = result.getIntent();
        StripeIntent.Status status = intent.getStatus();

        if (status == null) {
            status = StripeIntent.Status.Canceled;
        }

        Logger.info("handleStripeResult with status %s", status);

        switch (status) {
            // Both of these statuses continue checkout with the intent id. The customer id is null
            // because the intent alone identifies the payment.
            case Succeeded:
            case RequiresConfirmation:
                completeWithIntent(intent.getId(), null);
                break;

            case Canceled:
            case RequiresAction:
                onPaymentCancelled();
                break;

            // A rejected payment method closes out mode 1 with a generic error. Every other mode
            // keeps the screen, offers a retry and stops the spinner so the user can pick again.
            case RequiresPaymentMethod:
                if (mode == 1) {
                    AlertDialogBuilder.showGenericError(this);
                } else {
                    AlertDialogBuilder.showRetryDialog(this);
                    setLoadingState(false);
                }
                break;

            default:
                AlertDialogBuilder.showGenericError(this);
                break;
        }
    }

    @Override
    public void showConfirmation(String status, String err) {
        // Pressing OK always finishes the activity.
        DialogInterface.OnClickListener listener =
                (dialog, which) -> finishOnOk(dialog, which);

        String title = getString(R.string.plan_confirm_message);

        // Only "payment_failed" gets a message when the presenter supplied none. Any other status
        // shows the confirmation title with a null message.
        if (err == null) {
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (status) {
                case "payment_failed":
                    if (err == null) {
                        err = getString(R.string.payment_failed_message);
                    } else {
                        title = getString(R.string.payment_failed_message);
                    }
                    break;
            }
        }

        AlertDialogBuilder.showAlert(this, null, title,
                err, listener);
    }

    @Override
    public void showProcessing() {
        // RESULT_OK is set before the dialog appears, so the caller sees success even if the user
        // leaves without pressing OK.
        setResult(RESULT_OK);
        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialogFragment.showDialog(fragmentManager, getString(R.string.success),
                getString(R.string.subscription_processing), null,
                getString(R.string.dialog_ok));
    }

    /**
     * VerificationListener callback; it refreshes the verification view so it reflects that the
     * sheet was dismissed.
     */
    @Override
    public void onCancelled() {
        identityVerificationView.updateViews();
    }

    /**
     * Starts Stripe authentication for the given client secret. Without a publishable key the
     * screen shows a toast and closes, because PaymentConfiguration cannot be initialised.
     */
    @Override
    public void showCouponError(String clientSecret) {
        if (publishableKey == null) {
            showDefaultToast();
            finish();
            return;
        }

        PaymentConfiguration.init(this, publishableKey);

        // Configures the 3DS2 challenge screen: a timeout of 5, the app's accent and toolbar
        // colours, and a cancel button label.
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(new PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                                .setAccentColor(UiUtils.formatHexColor(getResources().getColor(R.color.secondary_dark)))
                                .setToolbarCustomization(new PaymentAuthConfig.Stripe3ds2ToolbarCustomization.Builder()
                                        .setTextColor(UiUtils.formatHexColor(getResources().getColor(R.color.secondary_dark)))
                                        .setBackgroundColor(UiUtils.formatHexColor(getResources().getColor(R.color.white)))
                                        .setStatusBarColor(UiUtils.formatHexColor(getResources().getColor(R.color.white)))
                                        .setTextFontSize(getResources().getDimensionPixelSize(R.dimen.stripe_threeds_font_size))
                                        .setTextFontName("bold")
                                        .setButtonText(getString(R.string.dialog_cancel))
                                        .build())
                                .build())
                        .build())
                .build());

        // The key is read back from PaymentConfiguration, which was initialised two steps earlier
        // with `publishableKey`.
        stripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());

        // Payment modes authenticate a payment intent, while modes 1 and 5 authenticate a setup
        // intent. Any other mode starts nothing. onActivityResult must use the same split so it
        // parses the result it started.
        switch (mode) {
            case 0:
            case 2:
            case 3:
            case 4:
                stripe.handleNextActionForPayment(this, clientSecret);
                break;

            case 1:
            case 5:
                stripe.handleNextActionForSetupIntent(this, clientSecret);
                break;
        }
    }

    /**
     * Maps a presenter result code to an error text. Closing the alert always finishes the screen.
     */
    @Override
    public void showPromoResult(String resultLocalized, String err) {
        DialogInterface.OnClickListener listener =
                (dialog, which) -> finishOnCancel(dialog, which);

        String title = getString(R.string.dialog_error_title);

        if (err == null) {
            switch (resultLocalized) {
                case "already_booked":
                    err = getString(R.string.discount_already_booked);
                    break;

                case "class_full":
                    err = getString(R.string.discount_class_full);
                    break;

                case "user_blocked":
                    title = getString(R.string.simple_blocked_title);
                    err = getString(R.string.blocked_message);
                    break;

                // Besides showing the message, this marks the session as suspended.
                case "user_suspended":
                    getUserSession().setSuspended(true);
                    err = getString(R.string.discount_suspended);
                    break;

                // Reads the studio name from `studioClass`, so it relies on showClassCharge having
                // run first.
                case "studio_limit":
                    err = getString(R.string.discount_studio_limit, studioClass.getStudio().getName());
                    break;

                case "membership_limit":
                    err = getString(R.string.discount_membership_limit);
                    break;

                case "overlapping":
                    err = getString(R.string.discount_overlapping);
                    break;

                case "too_late":
                    err = getString(R.string.discount_too_late);
                    break;

                case "too_many":
                    err = getString(R.string.discount_too_many);
                    break;

                case "payment_failed":
                    if (err == null) {
                        err = getString(R.string.payment_failed_message);
                    } else {
                        title = getString(R.string.payment_failed_message);
                    }
                    break;

                // Unknown codes leave `err` null, so the alert shows only the error title, and the
                // credits store is told no refresh is needed.
                default:
                    getCreditsStore().setRefreshNeeded(false);
                    break;
            }
        }

        AlertDialogBuilder.showAlert(this, null, title, err, listener);
    }

    /**
     * Records a completed checkout; the payment method is always reported as "card", whatever the
     * mode.
     */
    @Override
    public void hideProcessing() {
        EventParams event = new EventParams(EventParams.EventType.CHECKOUT_COMPLETED);
        populateAnalyticsEvent(event);
        event.setPaymentMethod("card");

        getDataStore().track(event);
    }

    @Override
    public boolean onHomePressed() {
        return super.onHomePressed();
    }

    @Override
    public void showError(ApiError error) {
        AlertDialogBuilder.showErrorDialog(this, error);
    }

    @Override
    public void showPaymentSuccess(Payment payment) {}

    /**
     * Adds the booking to both local stores before finishing, so the caller's lists include it.
     * The standby entry is removed only when one was passed.
     */
    @Override
    public void showStandbyBooked(Booking booking, Standby standby) {
        getCreditsStore().addBooking(booking);
        getMembershipStore().addBooking(booking);
        getDataStore().track(new EventParams(EventParams.EventType.CLASS_BOOKED));

        if (standby != null) {
            getCreditsStore().deleteStandby(standby.getId());
        }

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSubscriptionChange(SubscriptionChange optionA, SubscriptionChange optionB, boolean commit) {
        baseChange = optionA;
        commitChange = optionB;
        // Preselects the commitment option only when one exists and the checkbox, seeded from the
        // "add_commit" extra in onCreate, is already checked.
        activeChange = commitChange != null && commitCheckbox.isChecked() ? commitChange : baseChange;

        titleView.setText(UiUtils.getOptionLabel(this, optionA.getTierId()));
        priceView.setFormattedText(R.string.default_price, CurrencyFormatter.formatCurrency(
                optionA.getTierPriceOriginal(), optionA.getCurrency()));

        // With no city the subtitle is left exactly as it was, not hidden.
        City city = optionA.getCity();

        if (city != null) {
            subtitleView.setText(city.getName());
            subtitleView.setVisibility(View.VISIBLE);
        }

        if (optionB == null) {
            planSection.setVisibility(View.GONE);
        } else {
            planSection.setVisibility(View.VISIBLE);

            boolean commitEnabled = optionA.isEnabled();
            BetterTextView commitText = planSection.findViewById(R.id.text_view);

            // A forced commitment locks the checkbox and replaces the months label with the
            // "selected" text.
            if (commit) {
                activeChange = optionB;
                commitText.setText(R.string.plan_commit_selected);
                commitEnabled = false;
            } else {
                commitText.setFormattedText(R.string.plan_commit_months, optionB.getLength());
            }

            // Savings are the difference in original tier prices. For example, 300.0 and 250.0
            // give 50.0, shown with a leading minus sign. Zero or negative savings leave the text
            // empty.
            double savings = optionA.getTierPriceOriginal() - optionB.getTierPriceOriginal();

            if (savings > 0) {
                commitOptionText.setText(String.format("-%s", getString(R.string.default_price,
                        CurrencyFormatter.formatCurrency(savings, optionB.getCurrency()))));
            } else {
                commitOptionText.setText("");
            }

            // The listener is detached so that syncing the checkbox does not re-render through
            // onCommitToggled before the single showPlanChange call at the end.
            commitCheckbox.setOnCheckedChangeListener(null);
            commitCheckbox.setChecked(activeChange == optionB);
            commitCheckbox.setOnCheckedChangeListener((v, isChecked) -> onCommitToggled(v, isChecked));
            commitCheckbox.setEnabled(commitEnabled);

            // Runs after the listener is reattached. If option A is disabled and the box was
            // unchecked, this fires onCommitToggled and switches to the commitment option. The
            // final render then shows that same option.
            if (!commitEnabled) {
                commitCheckbox.setChecked(true);
            }
        }

        // `activeChange` may have been replaced by onCommitToggled just above, so this renders
        // whichever option is now current.
        showPlanChange(activeChange);
    }

    @Override
    public void showCheckoutItems(ArrayList<CheckoutItem> items) {
        // Moves every discount item out of `items` into a separate list. The caller's list is
        // modified in place and ends up holding only non-discount items.
        ArrayList<CheckoutItem> discounts = new ArrayList<>();
        Iterator<CheckoutItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            CheckoutItem item = iterator.next();

            if (item.isDiscount) {
                discounts.add(item);
                iterator.remove();
            }
        }

        ((PaymentDetailsTable) findViewById(R.id.details)).setItems(items);
        ((PaymentDetailsTable) findViewById(R.id.additional_details)).setItems(discounts);

        // The discount label is only ever hidden here; this method never makes it visible again.
        if (discounts.isEmpty()) {
            findViewById(R.id.additional_details_label).setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubscriptionError(ApiError error) {
        AlertDialogBuilder.showApiError(this, error, null, null);
    }

    @Override
    public void showPending() {
        AlertDialogBuilder.showGenericError(this);
    }

    @Override
    public void showCardAdded(String clientSecret, long bookingId, PaymentMethod paymentMethod) {
        // A missing secret in the subscription modes 0 and 5 is treated as retryable and the
        // spinner is stopped. In other modes it is a generic error. With a secret, the method is
        // remembered so that onPaymentCompleted can use it in mode 5.
        if (clientSecret == null && (mode == 0 || mode == 5)) {
            setLoadingState(false);
            AlertDialogBuilder.showRetryDialog(this);
        } else if (clientSecret == null) {
            AlertDialogBuilder.showGenericError(this);
        } else {
            pendingPaymentMethod = paymentMethod;
            attachPaymentMethod(clientSecret, bookingId);
        }
    }

    @Override
    public void showBillingUpdated(String status, String err) {
        DialogInterface.OnClickListener listener =
                (dialog, which) -> finishOnAcknowledge(dialog, which);

        String title = getString(R.string.billing_updated);

        // Same mapping as showConfirmation: only "payment_failed" gains a message, and
        // acknowledging the alert finishes the screen.
        if (err == null) {
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (status) {
                case "payment_failed":
                    if (err == null) {
                        err = getString(R.string.payment_failed_message);
                    } else {
                        title = getString(R.string.payment_failed_message);
                    }
                    break;
            }
        }

        AlertDialogBuilder.showAlert(this, null, title, err, listener);
    }

    @Override
    public void setActive(boolean active) {
        setLoadingState(active);
    }

    /**
     * INVISIBLE keeps the content's layout space while the spinner runs. The indicator starts with
     * a delay, so short requests may never show it.
     */
    @Override
    public void setLoadingState(boolean loading) {
        if (loading) {
            progressIndicator.startDelayed();
            progressContainer.setVisibility(View.INVISIBLE);
        } else {
            progressIndicator.stop();
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 1 closes the screen when authentication is cancelled. The checkout modes just return to
     * an interactive state; unknown modes do nothing.
     */
    @Override
    protected void onPaymentCancelled() {
        switch (mode) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                setLoadingState(false);
                break;

            case 1:
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        setResult(RESULT_OK);

        String message;

        // Both the message and the analytics below read `activeChange`, so a subscription must
        // have been rendered before this callback.
        if (isChangingTier) {
            String planName = UiUtils.getOptionLabel(this, activeChange.getTierId());
            message = getString(R.string.subscription_changed, planName);
        } else {
            message = getString(R.string.subscription_created);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialogFragment.showDialog(fragmentManager, getString(R.string.success),
                message, null, getString(R.string.dialog_finish));

        EventParams event;

        // Without a previous tier, a positive `resumableCount` reports a resumed subscription and
        // otherwise a changed one. With a previous tier the event is always "changed" and also
        // carries the old tier id.
        if (tierLevel <= 0) {
            if (resumableCount > 0) {
                event = new EventParams(EventParams.EventType.SUBSCRIPTION_RESUMED);
            } else {
                event = new EventParams(EventParams.EventType.SUBSCRIPTION_CHANGED);
            }
        } else {
            event = new EventParams(EventParams.EventType.SUBSCRIPTION_CHANGED);
            event.setPreviousSubscriptionTier(this, Tier.idForLevel(tierLevel));
        }

        event.setSubscriptionTier(this, activeChange.getTierId());
        getDataStore().track(event);
    }

    /**
     * Finishes the mode's purchase using the authenticated intent. Each call passes null where the
     * earlier call passed a Stripe payment method id, since the intent now stands in for it. Modes
     * 1 and 5 only save the payment method.
     */
    @Override
    protected void completeWithIntent(String intentId, String customerId) {
        switch (mode) {
            case 0:
                checkoutPresenter.subscribeWithCard(activeChange, nationalIdentity, intentId, customerId);
                break;

            case 4:
                checkoutPresenter.unblockUser(subscriptionId, totalPrice, intentId, customerId, null);
                break;

            case 2:
                checkoutPresenter.bookClass(studioClass, totalPrice, studioFlag, intentId, customerId, null);
                break;

            case 3:
                checkoutPresenter.purchaseCredits(creditPackage, intentId, customerId, null);
                break;

            case 5:
            case 1:
                checkoutPresenter.addPaymentMethod(intentId, customerId);
                break;
        }
    }

    /**
     * The pending method is dropped so a later success in mode 5 cannot promote a stale one. Only
     * modes 0, 5 and 1 react beyond that.
     */
    @Override
    protected void onPaymentAborted() {
        pendingPaymentMethod = null;

        switch (mode) {
            case 5:
            case 0:
                setLoadingState(false);
                break;

            case 1:
                finish();
                break;
        }
    }

    @Override
    protected void onPaymentCompleted(boolean succeeded, long bookingId) {
        if (succeeded) {
            setResult(RESULT_OK);

            // A zero booking id means there is nothing left to settle, so the screen closes with
            // RESULT_OK.
            if (mode == 1 || bookingId == 0) {
                finish();
            } else if (mode == 5) {
                // use the payment method we successfully attached
                if (pendingPaymentMethod != null) {
                    selectedPaymentMethod = pendingPaymentMethod;
                    pendingPaymentMethod = null;
                }

                // Now that `selectedPaymentMethod` is set, checkoutSubscriptionChange skips adding
                // a method and goes straight to loadUser.
                checkoutSubscriptionChange();
            } else {
                checkoutPresenter.cancelBooking(bookingId);
            }
        } else {
            onPaymentAborted();
        }
    }

    @Override
    public void showBookingTotal(long bookingId, double totalPrice, String currency) {
        // The booking id is what checkoutExistingSubscription later passes to unblockUser.
        this.subscriptionId = bookingId;

        titleView.setText(R.string.payment_details);
        priceView.setText(CurrencyFormatter.formatCurrency(totalPrice, currency));

        updateTotalPrice(totalPrice, currency);
    }

    @Override
    public void showVoucherApplied(String msgRes, String err) {
        String title = getString(R.string.payment_failed_message);

        // Mode 0 re-enables the screen and shows the message; other modes show the same title and
        // text as an API error.
        if (mode == 0) {
            setLoadingState(false);
            AlertDialogBuilder.showAlertMessage(this, null, title, err);
        } else {
            AlertDialogBuilder.showApiError(this, null, title, err);
        }
    }

    @Override
    public void showPlanUpdated() {
        // The trial event's end date is set 13 days after now.
        Date endDate = DateUtils.addDays(new Date(), 13);
        EventParams event = new EventParams(EventParams.EventType.TRIAL_STARTED).setEndDate(endDate);

        getDataStore().track(event);

        setResult(RESULT_OK);
        InfoDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.success),
                getString(R.string.subscription_updated), null,
                getString(R.string.dialog_finish));
    }

    @Override
    public void showPaymentOption(PurchaseItem purchaseItem) {
        this.creditPackage = purchaseItem;

        // The charged total comes from getDiscount(), and getProductId() is passed wherever a
        // currency code is expected. The header price instead shows getGrossTotal().
        double total = purchaseItem.getDiscount();
        String currency = purchaseItem.getProductId();

        titleView.setQuantityText(R.plurals.class_credits, purchaseItem.getQuantity());
        priceView.setText(CurrencyFormatter.formatCurrency(purchaseItem.getGrossTotal(), purchaseItem.getProductId()));

        // The expiry date is today plus getMaxUses() days, formatted with a null time zone.
        setNoticeText("* " + getString(R.string.credit_pack_expiry_notice,
                DateFormatter.formatIsoDate(DateUtils.addDays(new Date(), purchaseItem.getMaxUses()), null)));

        String name = purchaseItem.getProductName();

        if (name != null) {
            subtitleView.setText(name);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        updateTotalPrice(total, currency);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Result of DiscountCodeInputActivity. In mode 0 a successful entry reloads the tier
            // changes for the current tier, which needs `activeChange` to be set.
            case 16:
                if (resultCode == RESULT_OK && mode == 0) {
                    checkoutPresenter.loadTierChanges(activeChange.getTierId(), mode);
                }
                break;

            // A cancelled result, or one without an "ssn" extra, leaves `nationalIdentity` null
            // and checkout stays idle.
            case 20:
                if (resultCode == RESULT_OK && data != null) {
                    String ssn = data.getStringExtra("ssn");

                    if (ssn != null) {
                        nationalIdentity = ssn;
                        checkoutSubscription();
                    }
                }

                break;

            default:
                // Any other request code is treated as a Stripe result, but only after
                // showCouponError has created `stripe`. The setup and payment split mirrors the
                // one showCouponError used.
                if (stripe != null) {
                    switch (mode) {
                        case 1:
                        case 5:
                            stripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
                                @Override
                                public void onSuccess(SetupIntentResult setupIntentResult) {
                                    CheckoutActivity.this.handleStripeResult(setupIntentResult);
                                }

                                @Override
                                public void onError(Exception e) {
                                    CheckoutActivity.this.logStripeFailure(e);
                                }
                            });
                            break;

                        case 0:
                        case 2:
                        case 3:
                        case 4:
                            stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                                @Override
                                public void onSuccess(PaymentIntentResult paymentIntentResult) {
                                    CheckoutActivity.this.handleStripeResult(paymentIntentResult);
                                }

                                @Override
                                public void onError(Exception e) {
                                    CheckoutActivity.this.logStripeFailure(e);
                                }
                            });
                            break;
                    }
                }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_payment:
                // Hides the "add" row and reveals the new card and new bank rows allowed for this
                // mode. The new card row is selected only when neither saved row already is.
                methodSection.setVisibility(View.GONE);
                newCardMethodView.setVisibility(cardEnabled ? View.VISIBLE : View.GONE);
                newBankMethodView.setVisibility(isBankAllowed() && bankEnabled ? View.VISIBLE : View.GONE);

                if (!firstSavedMethodView.isSelected() && !secondSavedMethodView.isSelected()) {
                    newCardMethodView.setSelected(true);
                }

                break;

            case R.id.saved_method_one:
            case R.id.saved_method_two:
            case R.id.new_card_method:
            case R.id.new_bank_method:
                // Keeps the four rows single-select. The clicked row's payment method becomes the
                // one to charge, and any checkout path that finds it null falls back to the
                // new-card or new-bank rows.
                firstSavedMethodView.setSelected(false);
                secondSavedMethodView.setSelected(false);
                newCardMethodView.setSelected(false);
                newBankMethodView.setSelected(false);
                view.setSelected(true);

                selectedPaymentMethod = ((PaymentMethodView) view).getPaymentMethod();
                break;

            case R.id.action_button:
                onSubmitPressed();
                break;

            case R.id.add_commit:
                // toggle can be disabled
                if (commitCheckbox.isEnabled()) {
                    commitCheckbox.toggle();
                }

                break;

            case R.id.apply_discount:
                // Request code 16 is handled in onActivityResult.
                openActivityForResult(DiscountCodeInputActivity.class, 16);
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);

        Bundle extras = getIntentExtras();
        // Read before anything else, because the toolbar label, the discount section and the
        // restricted notice all depend on it.
        mode = extras.getInt("mode");

        int walletLabel = mode == 1 ? R.string.wallet_anon : R.string.wallet_title;
        toolbar.setup(getString(walletLabel), R.drawable.ic_wallet, 0);

        progressContainer = findViewById(R.id.progress_container);
        progressIndicator = findViewById(R.id.progress_indicator);
        UiUtils.applyBottomPadding(progressContainer);

        View discountButton = findViewById(R.id.apply_discount);
        discountButton.setOnClickListener(this);

        // Discount codes are unavailable when paying for an existing subscription (mode 4), when
        // changing one (mode 5), and in restricted mode.
        if (mode == 5 || mode == 4
                || BruceApplication.restrictedMode) {
            discountButton.setVisibility(View.GONE);
            findViewById(R.id.discount_section).setVisibility(View.GONE);
        }

        planSection = findViewById(R.id.add_commit);
        commitOptionText = planSection.findViewById(R.id.secondary_multiple_text_view);
        commitCheckbox = planSection.findViewById(R.id.plan_options);
        // Must be set before the presenter callbacks, since showSubscriptionChange reads it to
        // pick the initial option.
        commitCheckbox.setChecked(extras.getBoolean("add_commit", false));
        findViewById(R.id.add_commit).setOnClickListener(this);

        identityVerificationView = findViewById(R.id.identity_verification_view);
        identityVerificationView.registerLauncher(getActivityResultRegistry(),
                null);

        // Hide the identity section unless the user is verified or a provider is selected
        if (!getUserSession().hasIdentityVerification() && !identityVerificationView.hasSelectedProvider()) {
            findViewById(R.id.identity_section).setVisibility(View.GONE);
        }

        firstSavedMethodView = findViewById(R.id.saved_method_one);
        secondSavedMethodView = findViewById(R.id.saved_method_two);
        newCardMethodView = findViewById(R.id.new_card_method);
        newBankMethodView = findViewById(R.id.new_bank_method);

        firstSavedMethodView.setOnClickListener(this);
        secondSavedMethodView.setOnClickListener(this);
        newCardMethodView.setOnClickListener(this);
        newBankMethodView.setOnClickListener(this);

        // Rows start without their selection indicator; showPaymentMethods and onClick manage
        // selection afterwards.
        firstSavedMethodView.setSelectionVisible(false);
        secondSavedMethodView.setSelectionVisible(false);
        newCardMethodView.setSelectionVisible(false);
        newBankMethodView.setSelectionVisible(false);

        methodSection = findViewById(R.id.add_payment);
        methodSection.setOnClickListener(this);

        // The extra is only a fallback; showPaymentMethods replaces this key when the presenter
        // supplies one.
        if (publishableKey == null) {
            publishableKey = extras.getString("stripe_publishable_key");
        }

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);

        titleView = findViewById(R.id.title);
        priceView = findViewById(R.id.total_price);
        subtitleView = findViewById(R.id.subtitle);
        descriptionView = findViewById(R.id.plan_description);

        isChangingTier = getUserSession().hasActiveSubscription();

        BetterTextView restrictedWarning = findViewById(R.id.restricted);

        // Only modes 0 and 3 get a restricted notice. Outside restricted mode `noticeText` keeps
        // its null default and the warning is hidden.
        if (BruceApplication.restrictedMode) {
            switch (mode) {
                case 0:
                    noticeText = getString(R.string.restricted_checkout_notice);
                    break;

                case 3:
                    noticeText = getString(R.string.restricted_pack_notice);
                    break;

                default:
                    noticeText = null;
                    break;
            }
        }

        if (noticeText == null) {
            restrictedWarning.setVisibility(View.GONE);
        } else {
            restrictedWarning.setText(noticeText);
            restrictedWarning.setVisibility(View.VISIBLE);
        }

        resumableCount = getUserSession().getMembershipCancelledAtDay();
        tierLevel = getUserSession().getTierLevel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the view's registered launcher does not outlive the activity.
        identityVerificationView.release();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting the presenter here, after onCreate, guarantees every view and listener the
        // callbacks touch is already bound.
        checkoutPresenter.handleRequest(getIntentExtras());
    }

    @Override
    public void hideLoading() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String showStep(int step) {
        return UiUtils.getOptionLabel(this, step);
    }

    /**
     * Stores the class and paid flag that checkoutDropIn and completeWithIntent pass to bookClass.
     */
    @Override
    public void showClassCharge(StudioClass studioClass, double totalPrice, boolean paid) {
        this.studioClass = studioClass;
        this.studioFlag = paid;

        boolean opening = studioClass.isOpening();
        String title = opening ? getString(R.string.opening_class) : studioClass.getTitle();

        titleView.setText(title);
        priceView.setText(CurrencyFormatter.formatCurrency(totalPrice, studioClass.getCurrency()));

        Studio studio = studioClass.getStudio();

        if (studio != null) {
            subtitleView.setText(studio.getName());
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // The first bullet is the capitalised "<weekday date>, <start>-<end>" label, with both
        // times formatted in the class's own time zone.
        String dateLabel = DateFormatter.formatWeekdayDate(studioClass.getStartTime(),
                studioClass.getTimeZone());
        String timeLabel = String.format("%s-%s", DateFormatter.formatTime(studioClass.getStartTime(),
                studioClass.getTimeZone()), DateFormatter.formatTime(studioClass.getEndTime(),
                studioClass.getTimeZone()));
        String classTime = dateLabel + ", " + timeLabel;
        String dateNotice = String.format("* %s", UiUtils.capitalize(classTime));

        // Refundable classes get the normal confirmation notice, and the rest get the no-credit
        // one. Every class that is not an opening class also gets the series notice.
        if (studioClass.isRefundable()) {
            dateNotice += "\n* " + getString(R.string.booking_confirm_notice);
        } else {
            dateNotice += "\n* " + getString(R.string.booking_confirm_no_credit_notice);
        }

        if (!studioClass.isOpening()) {
            dateNotice += "\n* " + getString(R.string.booking_confirm_series_notice);
        }

        setNoticeText(dateNotice);

        updateTotalPrice(totalPrice, studioClass.getCurrency());
    }

    @Override
    public void showDefaultCard(PaymentMethod selectedMethod) {
        // In mode 5 a default card lets the change continue straight to loadUser; other modes
        // treat it as done.
        selectedPaymentMethod = selectedMethod;

        if (mode == 5) {
            checkoutSubscriptionChange();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void populateAnalyticsEvent(EventParams event) {
        // The transaction value is always set. Mode 3 reads the package from the
        // "booking_credit_package" extra rather than from `creditPackage`, and mode 0 reports the
        // "tier_id" extra, defaulting to 0.
        event.setTransactionValue(totalPrice, currency);

        switch (mode) {
            case 4:
                event.setBlockUnlock(totalPrice, currency);
                break;

            case 5:
                event.setFreeTrial(Boolean.TRUE);
                break;

            case 3:
                PurchaseItem item = getIntentExtras().getParcelable("booking_credit_package");

                if (item != null) {
                    event.setCreditAmount(item.getQuantity());
                }
                break;

            case 2:
                event.setClass(this, studioClass);
                break;

            case 0:
                event.setSubscriptionTier(this, getIntentExtras().getInt("tier_id", 0));
                break;
        }
    }

    /**
     * Starts adding a payment method rather than displaying an error. "card" opens the card flow
     * with a zero amount and no line items, "bank" asks the presenter to start a bank payment, and
     * anything else ends the screen.
     */
    @Override
    public void showCardError(String type) {
        switch (type) {
            case "card":
                startCardPayment(mode, 0.0, null, null, publishableKey);
                break;

            case "bank":
                checkoutPresenter.startTrustlyPayment();
                break;

            default:
                Logger.warn("Unknown type %s", type);
                showDefaultToast();
                finish();
        }
    }

    @Override
    public void showCancelled() {
        setResult(RESULT_OK);
        FragmentManager fragmentManager = getSupportFragmentManager();
        InfoDialogFragment.showDialog(fragmentManager, getString(R.string.success), getString(R.string.subscription_cancelled), null,
                getString(R.string.dialog_finish));
    }

    /**
     * Renders a single plan with no commitment section and a zero total, so outside mode 5 the
     * action container is hidden.
     */
    @Override
    public void showSubscriptionPeriod(SubscriptionChange change, Date fromDay, Date endDay) {
        baseChange = change;
        activeChange = baseChange;

        titleView.setText(UiUtils.getOptionLabel(this, change.getTierId()));
        priceView.setFormattedText(R.string.default_price, CurrencyFormatter.formatCurrency(
                change.getTierPriceOriginal(), change.getCurrency()));

        City city = change.getCity();

        if (city != null) {
            subtitleView.setText(city.getName());
            subtitleView.setVisibility(View.VISIBLE);
        }

        planSection.setVisibility(View.GONE);

        ArrayList<CheckoutItem> items = checkoutPresenter.buildSubscriptionItems(change,
                getUserSession().getTimeZone(), 0.0);

        showCheckoutItems(items);

        String tz = getUserSession().getTimeZone();
        String chargedNotice = getString(R.string.plan_credit_notice, DateFormatter.formatDateLong(fromDay, tz),
                DateFormatter.formatDateLong(endDay, tz));
        // The change date is the day after the charged period ends, and the notice bullet always
        // states 14 days.
        String changeNotice = getString(R.string.plan_notice_date,
                DateFormatter.formatIsoDate(DateUtils.addDays(endDay, 1), tz));
        String noticePeriod = getString(R.string.plan_notice_days, 14);

        setNoticeText("* " + chargedNotice + "\n* " + noticePeriod + "\n* " + changeNotice);

        updateTotalPrice(0.0, change.getCurrency());
    }

    @Override
    public boolean onBackRequested() {
        // Closes the screen itself, and false is returned after it does so.
        finish();
        return false;
    }

    @Override
    protected BillingPresenter createPresenter() {
        // The field is assigned in the same expression, so the checkout methods share this
        // presenter.
        return checkoutPresenter = new BillingPresenter(this, getPrefs(), getUserSession(),
                getCreditsStore());
    }

    @Override
    public void showPaymentMethods(List<PaymentMethod> paymentMethods, boolean cardEnabled,
                                   boolean bankEnabled, String publishableKey) {
        this.cardEnabled = cardEnabled;
        this.bankEnabled = bankEnabled;
        this.publishableKey = publishableKey;

        boolean hasMethods = paymentMethods != null && !paymentMethods.isEmpty();

        // When bank is not allowed, saved bank methods are removed from the caller's list in
        // place. `hasMethods` is recomputed because the list may now be empty.
        if (!isBankAllowed() && hasMethods) {
            for (Iterator<PaymentMethod> iterator = paymentMethods.iterator();
                 iterator.hasNext(); ) {
                PaymentMethod option = iterator.next();

                if ("bank".equals(option.getType())) {
                    iterator.remove();
                }
            }

            hasMethods = !paymentMethods.isEmpty();
        }

        methodSection.setVisibility(View.VISIBLE);
        newCardMethodView.reset();
        newBankMethodView.reset();

        firstSavedMethodView.reset();
        secondSavedMethodView.reset();

        newCardMethodView.setTypeLabels("card", hasMethods);

        BetterTextView bankWarning = findViewById(R.id.bank_warning);
        int bankVisibility = View.GONE;

        // The warning explaining why bank is unavailable appears only in modes 2, 3 and 4. In mode
        // 5, or when bank is disabled, it stays hidden. The new bank row gets its labels only when
        // bank is allowed.
        if (!isBankAllowed()) {
            if (mode == 2) {
                bankWarning.setText(studioClass != null && studioClass.isOpening()
                        ? R.string.bank_not_allowed_opening_class
                        : R.string.bank_not_allowed_class);
                bankVisibility = View.VISIBLE;
            } else if (mode == 3) {
                bankVisibility = View.VISIBLE;
                bankWarning.setText(R.string.bank_not_allowed_package);
            } else if (mode == 4) {
                bankVisibility = View.VISIBLE;
                bankWarning.setText(R.string.bank_not_allowed_unblock);
            }
        } else {
            newBankMethodView.setTypeLabels("bank", hasMethods);
        }

        bankWarning.setVisibility(bankVisibility);

        // At most two saved methods are shown. The first is preselected and becomes the method to
        // charge; the second is listed but not selected.
        PaymentMethod firstMethod = hasMethods ? paymentMethods.get(0) : null;
        PaymentMethod secondMethod = hasMethods && paymentMethods.size() > 1 ? paymentMethods.get(1) : null;

        firstSavedMethodView.setPaymentMethod(firstMethod);
        firstSavedMethodView.setSelected(firstMethod != null);

        secondSavedMethodView.setPaymentMethod(secondMethod);

        selectedPaymentMethod = firstMethod;

        if (!hasMethods) {
            // With nothing saved, this simulates a tap on the "add" row, which reaches onClick and
            // exposes the new-method rows with the new card row preselected.
            methodSection.performClick();
        }
    }
}
