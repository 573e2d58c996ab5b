/*
 * Collects a card number, expiry date and CVC and checks them locally. If all three pass, it asks
 * the Stripe SDK to create a card PaymentMethod with the publishable key from the intent and
 * returns that method's id to the caller. onCreate reads the intent extras (key, mode, title,
 * payment details, amount and currency) and sets up the toolbar, the terms link, the pay button
 * and an expiry auto-formatter. Tapping the pay button runs submitPayment, which runs all three
 * validators and shows the busy state. It then either returns the id through setResult or shows an
 * error dialog.
 */
package com.lorrora.bruce.app.payment.stripe;

import app.base.AppActivity;

import app.util.LinkTouchMovement;
import app.util.UiUtils;

import app.format.CurrencyFormatter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrora.bruce.app.DocumentActivity;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.CardEditText;
import com.lorrora.bruce.widget.InputLayout;
import com.lorrora.bruce.widget.PaymentDetailsTable;
import com.lorrora.bruce.widget.Ticker;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import card.CardType;
import checkout.CheckoutItem;
import carousel.AlertDialogBuilder;
import logging.Logger;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Calendar;

public class StripePaymentActivity extends AppActivity implements TextView.OnEditorActionListener, LinkTouchMovement.LinkClickListener {
    /**
     * Set in onDestroy and checked by returnPaymentId, so a Stripe success that arrives after
     * teardown does nothing.
     */
    private boolean destroyed;
    private BetterEditText cvcField;
    private View loadingOverlay;
    /**
     * A required intent extra: onCreate finishes the activity when it is absent, so submitPayment
     * can hand it straight to the Stripe constructor.
     */
    private String publishableKey;
    private InputLayout cvcLayout;
    private BetterEditText expiryField;
    private InputLayout cardLayout;
    private InputLayout expiryLayout;
    private Ticker loadingSpinner;
    private Subscription subscription;
    private CardEditText cardNumberField;
    /**
     * Takes focus in clearFieldFocus so that none of the three input fields keeps it.
     */
    private View focusSink;

    private void showPaymentDetails(ArrayList<CheckoutItem> arrayList) {
        ((PaymentDetailsTable) this.findViewById(2131428591)).setItems(arrayList);
    }

    /**
     * Called from submitPayment before validation and from onEditorAction.
     */
    private void clearFieldFocus() {
        this.cvcField.clearFocus();
        this.expiryField.clearFocus();
        this.cardNumberField.clearFocus();
        this.focusSink.requestFocus();
        UiUtils.hideKeyboard(this.expiryField);
    }

    // Accepts dates from the current month up to nine years ahead
    public static boolean isExpiryValid(int month, int year) {
        if (month < 1 || 12 < month) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR and field 2 is MONTH, which is zero-based, hence the +1; in
        // March currentMonth is 3.
        int currentYear = calendar.get(1);
        int currentMonth = calendar.get(2) + 1;
        if (year < currentYear) {
            return false;
        }
        if (year == currentYear && month < currentMonth) {
            return false;
        }
        // If the current year is Y, year Y+9 passes and Y+10 fails; a month earlier than the
        // current one fails only when the year is Y.
        return year <= currentYear + 9;
    }

    /**
     * Positive-button handler of the Stripe error dialog; setLoading(true) makes the overlay
     * visible again and stops the spinner.
     */
    private void onErrorDialogDismissed(DialogInterface dialogInterface, int which) {
        this.setLoading(true);
    }

    /**
     * Reached from the onError callback of the Stripe request started in submitPayment.
     */
    private void showStripeError(Throwable throwable) {
        this.loadingSpinner.stop();
        try {
            new AlertDialogBuilder(this)
                    .setTitle(2131952721)
                    .setMessageText(this.getString(2131952612, throwable.getMessage()))
                    .setPositiveButton(2131951946, (dialogInterface, which) -> this.onErrorDialogDismissed(dialogInterface, which))
                    .setCancelable(false)
                    .showDialog(false);
        }
        catch (Throwable dialogError) {
            // If building or showing the dialog throws, the toast and setLoading(true) leave the
            // screen in the same state the dialog button would have.
            Logger.e(dialogError, "Failed to show Stripe error dialog", new Object[0]);
            this.showDefaultToast();
            this.setLoading(true);
        }
        // The Stripe error is logged whether or not the dialog appeared.
        Logger.e(throwable, "Stripe error", new Object[0]);
    }

    private void returnPaymentId(String paymentId) {
        if (this.destroyed) {
            return;
        }
        // -1 is RESULT_OK; the caller reads the payment method id under stripe_payment_id and a
        // fixed return URL under stripe_return_url.
        this.setResult(-1, new Intent().putExtra("stripe_payment_id", paymentId).putExtra("stripe_return_url", "payapp://www.payapp.example/3dsecure"));
        this.finish();
        // Zero for both animation resources suppresses the exit transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * true makes the overlay VISIBLE (0) and stops the spinner; false makes it INVISIBLE (4) and
     * starts the spinner, which is the state submitPayment sets while the Stripe request runs.
     */
    private void setLoading(boolean loaded) {
        this.loadingOverlay.setVisibility(loaded ? 0 : 4);
        if (loaded) {
            this.loadingSpinner.stop();
            return;
        }
        this.loadingSpinner.start();
    }

    /**
     * CardEditText decides validity; this method only copies the result into the layout's error
     * text and clears the error on success.
     */
    private boolean validateCardNumber() {
        boolean valid = this.cardNumberField.isValid();
        if (valid) {
            this.cardLayout.setError(null);
        } else {
            this.cardLayout.setError(this.getString(2131953857));
        }
        return valid;
    }

    private boolean validateCvc() {
        String cvc = this.cvcField.getTrimmedString();
        boolean valid = false;
        // Non-numeric input, or a code made only of zeros, leaves cvcNumber at 0 and is rejected.
        int cvcNumber = 0;
        try {
            cvcNumber = Integer.parseInt(cvc);
        }
        catch (Exception ignored) {}
        if (cvcNumber != 0) {
            CardType cardType = this.cardNumberField.getCardType();
            int length = cvc.length();
            // && binds tighter than ||, so any 3-digit code passes, AMEX also accepts 4 digits and
            // an unknown card type accepts 3 or more; e.g. 1234 passes for AMEX or an unknown type
            // but fails for any other type.
            if (cardType == CardType.UNKNOWN && length > 2 || cardType == CardType.AMEX && length == 4 || length == 3) {
                valid = true;
            }
        }
        if (valid) {
            this.cvcLayout.setError(null);
        } else {
            this.cvcLayout.setError(this.getString(2131953858));
        }
        return valid;
    }

    private boolean validateExpiry() {
        boolean valid = true;
        int month = 0;
        int year;
        try {
            // Expects MM/YY as built by the TextWatcher in onCreate; a missing slash or a
            // non-numeric part throws and sets year to 0, which becomes 2000 below and then fails
            // isExpiryValid.
            String[] parts = this.expiryField.getTrimmedString().split("/");
            month = Integer.parseInt(parts[0]);
            year = Integer.parseInt(parts[1]);
        }
        catch (Exception e) {
            year = 0;
        }
        // Puts the two-digit year on Calendar's scale, e.g. 31 becomes 2031.
        year += 2000;
        if (StripePaymentActivity.isExpiryValid(month, year)) {
            this.expiryLayout.setError(null);
        } else {
            this.expiryLayout.setError(this.getString(2131953859));
            valid = false;
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        // Only the pay button is handled here; any other click goes to AppActivity.
        if (view.getId() != 2131427694) {
            super.onClick(view);
            return;
        }
        this.submitPayment();
    }

    @Override
    @SuppressLint(value={"SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131624009);
        this.keepScreenOn();
        this.publishableKey = this.getIntentExtras().getString("stripe_publishable_key");
        if (this.publishableKey == null) {
            this.showDefaultToast();
            this.finish();
            return;
        }
        // Mode picks the toolbar title. Modes 0, 2–4 and 5 use the title extra, each with its own
        // default string. Mode 1 always uses a fixed string, skips the payment details and gets a
        // fixed pay label. Any other value finishes the activity.
        int mode = this.getIntentExtras().getInt("mode");
        String title = this.getIntentExtras().getString("title");
        String toolbarTitle;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2 && mode != 3 && mode != 4) {
                    if (mode != 5) {
                        Logger.i("Unknown mode %s", mode);
                        this.showDefaultToast();
                        this.finish();
                        return;
                    }
                    toolbarTitle = title;
                    if (title == null) {
                        toolbarTitle = this.getString(2131954294);
                    }
                    this.toolbar.setup(toolbarTitle, 2131231080, 0);
                } else {
                    toolbarTitle = title;
                    if (title == null) {
                        toolbarTitle = this.getString(2131951664);
                    }
                    this.toolbar.setup(toolbarTitle, 2131231080, 0);
                }
            } else {
                this.toolbar.setup(this.getString(2131951658), 2131231080, 0);
            }
        } else {
            toolbarTitle = title;
            if (title == null) {
                toolbarTitle = this.getString(2131951657);
            }
            this.toolbar.setup(toolbarTitle, 2131231080, 0);
        }
        BetterTextView termsView = (BetterTextView)this.findViewById(2131429002);
        // Every <LINK> placeholder becomes an anchor rendered through Html.fromHtml; taps on it
        // reach onLinkClick through LinkTouchMovement.
        String termsHtml = this.getString(2131951684).replaceAll("<LINK>", String.format("<a href='https://www.payapp.example/terms'>%s</a>", this.getString(2131951685)));
        termsView.setText(Html.fromHtml(termsHtml));
        termsView.reapplySpannable();
        LinkTouchMovement linkMovement = LinkTouchMovement.newInstance();
        linkMovement.setClickListener(this);
        termsView.setMovementMethod(linkMovement);
        ArrayList<CheckoutItem> paymentDetails;
        // Details are shown only outside mode 1 and when the extra is present and non-empty;
        // otherwise three views are set GONE (8) and another view gets 34dp top and 50dp bottom
        // padding instead.
        if (mode != 1 && (paymentDetails = this.getIntentExtras().getParcelableArrayList("payment_details")) != null && !paymentDetails.isEmpty()) {
            this.showPaymentDetails(paymentDetails);
        } else {
            this.findViewById(2131428590).setVisibility(8);
            this.findViewById(2131429160).setVisibility(8);
            this.findViewById(2131429161).setVisibility(8);
            this.findViewById(2131428766).setPadding(0, (int)UiUtils.dpToPx(this, 34.0f), 0, (int)UiUtils.dpToPx(this, 50.0f));
        }
        // Amount and currency only feed the pay-button label; submitPayment does not send them to
        // Stripe.
        double amount = this.getIntentExtras().getDouble("amount");
        String currency = this.getIntentExtras().getString("currency");
        this.loadingOverlay = this.findViewById(2131427970);
        this.loadingSpinner = (Ticker)this.findViewById(2131428402);
        this.focusSink = this.findViewById(2131428202);
        UiUtils.applyBottomPadding(this.loadingOverlay);
        // Clicks on this button reach onClick, which matches this id and calls submitPayment.
        TextView payButton = (TextView)this.findViewById(2131427694);
        payButton.setOnClickListener(this);
        if (mode == 1) {
            payButton.setText(2131951835);
        } else {
            payButton.setText(this.getString(2131951958, CurrencyFormatter.formatCurrency(amount, currency)));
        }
        this.cardLayout = (InputLayout)this.findViewById(2131428329);
        this.expiryLayout = (InputLayout)this.findViewById(2131428328);
        this.cvcLayout = (InputLayout)this.findViewById(2131428327);
        this.cardNumberField = (CardEditText)this.cardLayout.findViewById(2131428065);
        this.expiryField = (BetterEditText)this.expiryLayout.findViewById(2131428064);
        this.cvcField = (BetterEditText)this.cvcLayout.findViewById(2131428063);
        // The CVC field's editor action, such as Done on the keyboard, is handled by
        // onEditorAction.
        this.cvcField.setOnEditorActionListener(this);
        // Inserts the '/' separator after the month while typing the expiry date
        this.expiryField.addTextChangedListener(new TextWatcher(){
            // Length before the current edit, recorded in beforeTextChanged. It tells typing the
            // second digit (1 to 2) apart from deleting back to two characters (3 to 2), so
            // backspacing over the slash does not add it again.
            int lastLength;

            @Override
            public void afterTextChanged(Editable editable) {
                String currentText = StripePaymentActivity.this.expiryField.getTrimmedString();
                int length = editable.length();
                if (length == 0) {
                    return;
                }
                char lastChar = editable.charAt(editable.length() - 1);
                // A typed non-digit becomes the separator, so 1- turns into 1/. It is simply
                // removed when it is the only character or when a slash already exists, as in
                // 12/3-.
                if (!Character.isDigit((int)lastChar)) {
                    String withoutLast = currentText.substring(0, length - 1);
                    if (withoutLast.length() == 0 || withoutLast.contains("/")) {
                        StripePaymentActivity.this.expiryField.setText(withoutLast);
                        StripePaymentActivity.this.expiryField.setSelection(withoutLast.length());
                    } else if (lastChar != '/') {
                        StripePaymentActivity.this.expiryField.setText(withoutLast + "/");
                        StripePaymentActivity.this.expiryField.setSelection(withoutLast.length() + 1);
                    }
                } else if (length == 2 && this.lastLength < 2) {
                    StripePaymentActivity.this.expiryField.setText(currentText + "/");
                    StripePaymentActivity.this.expiryField.setSelection(currentText.length() + 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                this.lastLength = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        this.cardNumberField.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Fields are disabled while focus moves to focusSink and are re-enabled afterwards;
        // returning true consumes the editor action.
        this.cardNumberField.setEnabled(false);
        this.expiryField.setEnabled(false);
        this.cvcField.setEnabled(false);
        this.clearFieldFocus();
        this.cardNumberField.setEnabled(true);
        this.expiryField.setEnabled(true);
        this.cvcField.setEnabled(true);
        return true;
    }

    public void submitPayment() {
        this.clearFieldFocus();
        // All validators run so that every field shows its error
        boolean hasErrors = !this.validateCardNumber() | !this.validateExpiry() | !this.validateCvc();
        // A failed check leaves the error text on the fields and makes no request.
        if (hasErrors) {
            return;
        }
        // false shows the busy state: spinner running, overlay invisible.
        this.setLoading(false);
        String cardNumber = this.cardNumberField.getTrimmedString();
        // Parsing cannot throw here because validateExpiry already accepted the same text; the
        // two-digit year is passed as typed, without the +2000 used during validation.
        String[] expiryParts = this.expiryField.getTrimmedString().split("/");
        int expiryMonth = Integer.parseInt(expiryParts[0]);
        int expiryYear = Integer.parseInt(expiryParts[1]);
        String cvc = this.cvcField.getTrimmedString();
        PaymentMethodCreateParams.Card card = new PaymentMethodCreateParams.Card.Builder().setNumber(cardNumber).setExpiryMonth(expiryMonth).setExpiryYear(expiryYear).setCvc(cvc).build();
        // Only the card is set; the billing-details argument is null.
        PaymentMethodCreateParams params = PaymentMethodCreateParams.create(card, null);
        Stripe stripe = new Stripe(this, this.publishableKey);
        // Results go to showStripeError or returnPaymentId; returnPaymentId ignores a success that
        // arrives after onDestroy.
        stripe.createPaymentMethod(params, new ApiResultCallback<PaymentMethod>(){

            @Override
            public void onError(Exception exception) {
                StripePaymentActivity.this.showStripeError(exception);
            }

            @Override
            public void onSuccess(PaymentMethod paymentMethod) {
                StripePaymentActivity.this.returnPaymentId(paymentMethod.id);
            }
        });
    }

    @Override
    public boolean onLinkClick(TextView textView, String url) {
        // The clicked url is ignored: any link opens DocumentActivity with type
        // terms_and_conditions, and returning true marks the click as handled.
        Intent intent = new Intent(this, DocumentActivity.class);
        intent.putExtra("type", "terms_and_conditions");
        this.startActivity(intent);
        return true;
    }

}
