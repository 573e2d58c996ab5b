/*
 * Shows the user's payment methods in a bank section and a card section and starts the checkout
 * screen to add or change them. createPresenter builds the presenter and refreshes it at once, and
 * setActive hides the content behind a delayed progress ticker while it works. showCardUpdated
 * fills the bank section with one method and stores the publishable key, and showDefaultChange
 * fills the card section with up to two methods. Both links start CheckoutActivity for a result,
 * and an OK result with the same request code triggers another refresh so the sections redraw.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.PaymentMethodsPresenter;

import app.view.PaymentMethodsView;

import app.util.UiUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.PaymentMethodView;
import com.lorrora.bruce.widget.Ticker;

/**
 * Activity to display and change Payment methods.
 */
public class PaymentMethodsActivity extends PresenterActivity<PaymentMethodsPresenter> implements PaymentMethodsView
{
    private View contentView;
    private Ticker progressView;
    private View bankContainer;
    private PaymentMethodView bankMethodView;
    private View bankNotice;
    private BetterTextView bankLink;
    private View cardContainer;
    private PaymentMethodView primaryMethodView;
    private PaymentMethodView secondaryMethodView;
    private View cardNotice;
    private BetterTextView actionText;
    private PaymentMethodsPresenter presenter;
    /**
     * Set only by showCardUpdated, so it stays null until that callback runs, and onClick passes
     * whatever it holds as the key extra.
     */
    private String stripeKey;

    @Override
    public void showDefaultChange(boolean canChange, PaymentMethod primary, PaymentMethod secondary)
    {
        // The section still shows with no method when canChange is true, so the user can add one;
        // with neither, the whole card container is hidden.
        boolean hasMethod = primary != null || secondary != null;
        if (canChange || hasMethod) {
            primaryMethodView.setPaymentMethod(primary);
            secondaryMethodView.setPaymentMethod(secondary);
            // The notice appears only when both primary and secondary are null.
            cardNotice.setVisibility(hasMethod ? View.GONE : View.VISIBLE);
            if (canChange) {
                actionText.setText(hasMethod ? R.string.manage_payment_methods : R.string.add_payment_method);
                actionText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the link's space in the layout.
                actionText.setVisibility(View.INVISIBLE);
            }
            cardContainer.setVisibility(View.VISIBLE);
        } else {
            cardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected PaymentMethodsPresenter createPresenter()
    {
        // The field is kept so onActivityResult can refresh later; the first refresh runs before
        // the base class receives the presenter.
        presenter = new PaymentMethodsPresenter(this, getPrefs(), getUserSession());
        presenter.refresh();
        return presenter;
    }

    @Override
    public void setActive(boolean active)
    {
        if (active) {
            progressView.startDelayed();
            contentView.setVisibility(View.INVISIBLE);
        } else {
            progressView.stop();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 17 is the request code passed in onClick; cancelled checkouts and other requests
            // leave the screen as it is.
            if (requestCode == 17) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.manage_banks:
            case R.id.manage_cards:
                Intent intent = new Intent(this, CheckoutActivity.class);
                intent.putExtra("mode", 1);
                // One handler serves both links: the manage_banks id sends type "bank", and
                // manage_cards sends "card".
                intent.putExtra("type", view.getId() == R.id.manage_banks ? "bank" : "card");
                intent.putExtra("stripe_publishable_key", stripeKey);
                startActivityForResult(intent, 17);
                break;
            default:
                super.onClick(view);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        actionBar.setBarContent(getString(R.string.payment_methods_feedback), R.drawable.ic_back, 0);

        contentView = findViewById(R.id.content);
        progressView = (Ticker)findViewById(R.id.progress);
        // Content starts hidden and becomes visible only through setActive(false).
        contentView.setVisibility(View.INVISIBLE);
        UiUtils.applyBottomPadding(contentView);

        bankContainer = findViewById(R.id.bank_container);
        bankMethodView = findViewById(R.id.primary_payment_method);
        // Radio buttons are hidden on all three method views, so the rows only display methods
        // here.
        bankMethodView.setRadioButtonVisible(false);
        bankNotice = findViewById(R.id.bank_notice);
        // bankLink is the view with id manage_cards, so a tap on it reaches onClick under that id
        // and sends type "card".
        bankLink = findViewById(R.id.manage_cards);
        bankLink.setOnClickListener(this);

        cardContainer = findViewById(R.id.card_container);
        primaryMethodView = findViewById(R.id.credit_primary_payment_method);
        primaryMethodView.setRadioButtonVisible(false);
        secondaryMethodView = findViewById(R.id.credit_secondary_payment_method);
        secondaryMethodView.setRadioButtonVisible(false);
        cardNotice = findViewById(R.id.card_notice);
        // actionText is the view with id manage_banks, so a tap on it sends type "bank" in
        // onClick.
        actionText = findViewById(R.id.manage_banks);
        actionText.setOnClickListener(this);
    }

    @Override public void showCardUpdated(boolean canChange, PaymentMethod bank, String publishableKey)
    {
        // The key is stored even when the section ends up hidden, so either link can pass it to
        // checkout.
        stripeKey = publishableKey;
        boolean hasMethod = bank != null;
        if (canChange || hasMethod) {
            bankMethodView.setPaymentMethod(bank);
            bankNotice.setVisibility(hasMethod ? View.GONE : View.VISIBLE);
            if (canChange) {
                // change_card is shown when a method is set, add_card when bank is null.
                bankLink.setText(hasMethod ? R.string.change_card : R.string.add_card);
                bankLink.setVisibility(View.VISIBLE);
            } else {
                bankLink.setVisibility(View.INVISIBLE);
            }
            bankContainer.setVisibility(View.VISIBLE);
        } else {
            bankContainer.setVisibility(View.GONE);
        }
    }
}
