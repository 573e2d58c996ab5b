/*
 * Shows one stored payment method as a selectable row, or generic labels for a method type.
 * setPaymentMethod keeps the method and goes by its type: cards get a brand icon, a masked number
 * and an attention level from the days to expiry, while bank accounts get a name with the last
 * digits and a subtitle coloured by status. Unknown types and null hide the row. setTypeLabels
 * fills in texts and icon for a type without a method. setSelected swaps the background, and reset
 * both unselects and hides the row.
 */
package com.lorrora.bruce.widget;

import app.format.DateFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.PaymentMethod;

import logging.Logger;

public class PaymentMethodView extends FrameLayout {
    
    private ImageView radioButton;
    private BetterTextView titleText;
    private BetterTextView subtitleText;
    private ImageView iconView;
    private AttentionIndicatorView attentionIndicator;
    /**
     * This is the view with id divider, shown or hidden through setSelectionVisible.
     */
    private View selectionView;

    /**
     * This holds the last value given to setPaymentMethod, null included, for getPaymentMethod.
     */
    private PaymentMethod paymentMethod;

    public PaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        radioButton = findViewById(R.id.paymentMethodRadio);
        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subtitleText);
        iconView = findViewById(R.id.iconView);
        attentionIndicator = findViewById(R.id.attentionIndicator);
        selectionView = findViewById(R.id.divider);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Each selection change swaps the whole background between the selected and normal
        // drawables.
        setBackgroundResource(selected ? R.drawable.bkg_payment_method_selected : R.drawable.bkg_payment_method);
    }
    
    public void setRadioButtonVisible(boolean visible) {
        radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void reset() {
        // After reset, only a later setPaymentMethod with a known type makes the row visible
        // again.
        setSelected(false);
        setVisibility(View.GONE);
    }
    
    public void setTypeLabels(String type, boolean expanded) {
        // A type other than bank or card leaves the texts and icon as they were.
        switch (type) {
        case "bank":
            titleText.setText(expanded ? R.string.fragment_payment_method_title_bank_expanded : R.string.fragment_payment_method_title_bank);
            subtitleText.setText(R.string.fragment_payment_method_subtitle_bank);
            iconView.setImageResource(R.drawable.bank_account_icon);
            break;
        case "card":
            titleText.setText(expanded ? R.string.fragment_payment_method_title_card_expanded : R.string.fragment_payment_method_title_card);
            subtitleText.setText(R.string.fragment_payment_method_subtitle_card);
            iconView.setImageResource(R.drawable.card_default_icon);
            break;
        }
    }
    
    public void setSelectionVisible(boolean visible) {
        selectionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        // This is stored before the null check, so getPaymentMethod returns null after a null is
        // set.
        this.paymentMethod = paymentMethod;

        if (paymentMethod == null) {
            setVisibility(View.GONE);
            return;
        }

        // The row is made visible here, and the default branch hides it again for an unknown type.
        setVisibility(View.VISIBLE);

        final String type = paymentMethod.getType();
        // A switch on a String throws NullPointerException for null, so getType must not return
        // null here.
        switch (type) {
        case "card":
            setCardInfo(paymentMethod);
            break;
        case "bank":
            setBankInfo(paymentMethod);
            break;
        default:
            Logger.i("Unknown payment method type %s", paymentMethod.getType());
            setVisibility(View.GONE);
            break;
        }
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    private void setCardInfo(PaymentMethod card) {
        // These defaults apply to any card name not listed below.
        int iconRes = R.drawable.card_default_icon;
        // Bullets masking three groups of four digits go before the last digits, which fill %s.
        String titleFormat = "\u2022 \u2022 \u2022 \u2022   \u2022 \u2022 \u2022 \u2022   \u2022 \u2022 \u2022 \u2022   %s"; // "•••• •••• •••• 1234"

        switch (card.getName()) {
        case "Visa":
            iconRes = R.drawable.card_icon_visa;
            break;
        case "MasterCard":
            iconRes = R.drawable.card_icon_mastercard;
            break;
        case "American Express":
            iconRes = R.drawable.card_icon_amex;
            // This brand uses a different grouping: bullet groups of four and six, then one more
            // bullet right before the last digits.
            titleFormat = "\u2022 \u2022 \u2022 \u2022   \u2022 \u2022 \u2022 \u2022 \u2022 \u2022   \u2022%s"; // "•••• •••••• •1234"
            break;
        }

        iconView.setImageResource(iconRes);
        titleText.setText(String.format(titleFormat, card.getLastDigits()));
        subtitleText.setFormattedText(R.string.fragment_payment_method_subtitle_card_expires_at, DateFormatter.formatCardExpiry(card.getExpiration()));

        final long daysUntilExpiration = card.getDaysUntilExpiration();
        // Zero or negative days give HIGH, 1 to 20 days give MEDIUM and 21 or more give NONE; for
        // example 20 days gives MEDIUM and 21 gives NONE.
        if (daysUntilExpiration <= 0) {
            attentionIndicator.setLevel(AttentionIndicatorView.Level.HIGH);
        } else if (daysUntilExpiration < 21) {
            attentionIndicator.setLevel(AttentionIndicatorView.Level.MEDIUM);
        } else {
            attentionIndicator.setLevel(AttentionIndicatorView.Level.NONE);
        }
    }

    private void setBankInfo(PaymentMethod bankAccount) {
        iconView.setImageResource(R.drawable.bank_account_icon);
        // The title is the account name, a space, an asterisk and the last digits.
        titleText.setText(String.format("%s *%s", bankAccount.getName(), bankAccount.getLastDigits()));

        // A status other than these three leaves the subtitle text and colour from any earlier
        // binding of this view.
        switch (bankAccount.getStatus()) {
        case "ready":
            // A ready account shows the bank title string as its subtitle, in light gray.
            subtitleText.setText(R.string.fragment_payment_method_title_bank);
            subtitleText.setTextResColor(R.color.gray_light);
            break;
        case "pending":
            subtitleText.setText(R.string.fragment_payment_method_subtitle_bank_status_pending);
            subtitleText.setTextResColor(R.color.gold_other);
            break;
        case "failed":
            subtitleText.setText(R.string.fragment_payment_method_subtitle_bank_status_failed);
            subtitleText.setTextResColor(R.color.red_somehow);
            break;
        }
    }
}
