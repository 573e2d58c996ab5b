/*
 * Lets the user pick a number of booking credits on a slider, shows the price, discount and
 * per-tier estimates for that amount, and sends the chosen package to checkout. The presenter is
 * built with the booking store and told about the booking method at creation; it answers through
 * showWaitlistPosition with the price per credit, currency and tier ids. Only then are the tier
 * rows built and the slider listener attached, so slider changes before that reach no listener
 * here. A tap on purchase builds a package, asks for confirmation and starts CheckoutActivity;
 * when checkout returns OK, the package goes back to the caller as this activity's result.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.country.PurchaseItem;

import app.presenter.BookingCreditsPresenter;

import app.view.WaitlistView;

import app.util.UiUtils;

import app.format.CurrencyFormatter;

import carousel.AlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.BookingCreditsSlider;
import com.lorrora.bruce.widget.TierBadge;
import com.lorrora.bruce.widget.Ticker;

import java.util.HashMap;
import java.util.List;

public class PurchaseBookingCreditsActivity extends PresenterActivity<BookingCreditsPresenter> implements WaitlistView, BookingCreditsSlider.AmountListener
{
    private View contentView;
    private Ticker progressView;
    private BetterTextView amountText;
    private BetterTextView currencyText;
    private BetterTextView priceText;
    private BetterTextView totalText;
    private BetterTextView discountText;
    private BetterTextView discountAmountText;
    private BetterTextView netText;
    private BookingCreditsSlider slider;
    /**
     * Keyed by tier id; null until showWaitlistPosition runs, and replaced with a new map each
     * time it runs.
     */
    private HashMap<Integer, BetterTextView> tierTextViews;
    private String currencyCode;
    /**
     * Set by showWaitlistPosition and 0.0 until then.
     */
    private double pricePerCredit;
    /**
     * Stored just before checkout starts so onActivityResult can return it; null if checkout was
     * never started.
     */
    private PurchaseItem selectedPackage;
    private BookingCreditsPresenter presenter;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 is the request code given in startPurchase; a cancelled checkout leaves the user on
        // this screen.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("booking_credit_package", selectedPackage);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override protected BookingCreditsPresenter createPresenter()
    {
        presenter = new BookingCreditsPresenter(this, getPrefs(), getUserSession(), getBookingStore());
        presenter.onBookingMethodChanged();
        return presenter;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_credits);
        actionBar.setBarContent(getString(R.string.purchase_booking_credits_feedback), R.drawable.ic_back, 0);

        contentView = findViewById(R.id.content);
        progressView = (Ticker)findViewById(R.id.progress);
        amountText = findViewById(R.id.markdown_of);
        currencyText = findViewById(R.id.currency_label);
        priceText = findViewById(R.id.price_label);
        totalText = findViewById(R.id.slider_credit_total);
        discountText = findViewById(R.id.slider_discount_percent);
        discountAmountText = findViewById(R.id.slider_discounted_credit_total);
        netText = findViewById(R.id.slider_net_price);
        slider = findViewById(R.id.seek_bar);

        // A non-zero amount extra preselects the slider; 0 or a missing extra keeps the slider's
        // own default. No listener is attached yet at this point.
        int amount = getIntentExtras().getInt("amount", 0);
        if (amount != 0) {
            slider.setAmount(amount);
        }

        UiUtils.applyBottomPadding(contentView);
        findViewById(R.id.purchase_text).setOnClickListener(this);
    }

    @Override public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.purchase_text:
                purchaseSelected();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override public void onAmountChanged(int amount)
    {
        // Worked example: pricePerCredit 2.5, amount 40 and a 15 percent discount give totalPrice
        // 100.0, totalDiscount floor(15.0) = 15.0 and discountedPrice 85.0. Flooring rounds the
        // discount down to a whole unit, so 12.5 percent of 10.0 gives 1.0 rather than 1.25.
        int discount = presenter.discountPercent(amount);
        double totalPrice = pricePerCredit * amount;
        double totalDiscount = (double)Math.floor(discount / 100.0 * totalPrice);
        double discountedPrice = totalPrice - totalDiscount;

        String amountStr = String.valueOf(amount);
        // Below 1000 the amount text gets a minimum width of 0.8 times the text size per digit;
        // "250" at a 40px text size gets 96px. From 1000 up, the minimum last set stays in place.
        if (amount < 1e3) {
            amountText.setMinimumWidth((int)(amountStr.length() * amountText.getTextSize() * .8f));
        }
        amountText.setText(amountStr);

        currencyText.setText(getPluralStringArgs(R.plurals.booking_credits, amount, ""));
        priceText.setQuantityText(R.plurals.booking_credits, amount);
        discountText.setFormattedText(R.string.percent_off, discount, "%");
        totalText.setText(CurrencyFormatter.formatCurrency(totalPrice, currencyCode));
        // A zero discount, including any positive discount below one unit that floors to zero,
        // shows a green dash instead of a negative amount.
        if (totalDiscount == 0.0) {
            discountAmountText.setText("-");
            discountAmountText.setTextResColor(R.color.green);
        } else {
            discountAmountText.setText(CurrencyFormatter.formatCurrency(-totalDiscount, currencyCode));
            discountAmountText.setTextResColor(R.color.yellow);
        }
        netText.setText(CurrencyFormatter.formatCurrency(discountedPrice, currencyCode));

        // Only tiers received in showWaitlistPosition get an estimate; each row is updated through
        // its own text view, so the map's iteration order does not matter.
        for (Integer tier : tierTextViews.keySet()) {
            int numCredits = presenter.estimateCredits(tier, amount);
            BetterTextView textView = tierTextViews.get(tier);
            textView.setFormattedText(R.string.credit_estimate, getPluralString(R.plurals.credit, numCredits));
        }
    }

    @Override public void setActive(boolean active)
    {
        if (active) {
            progressView.startDelayed();
            contentView.setVisibility(View.INVISIBLE);
        } else {
            progressView.stop();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showWaitlistPosition(double pricePerCredit, String currencyCode, List<Integer> tierIds)
    {
        this.currencyCode = currencyCode;
        this.pricePerCredit = pricePerCredit;
        // This local shadows the contentView field; both come from R.id.content, and the
        // assignment needs that view to be a LinearLayout.
        LinearLayout contentView = findViewById(R.id.content);
        // index starts at the slider's position so the first tier row goes directly below it.
        int index = contentView.indexOfChild(this.contentView.findViewById(R.id.seek_bar));

        // One row per tier, inserted below the slider
        tierTextViews = new HashMap<>();
        LayoutInflater inflater = getLayoutInflater();
        for (Integer tier : tierIds) {
            FrameLayout itemView = (FrameLayout)inflater.inflate(R.layout.layout_tier_item, contentView, false);
            TierBadge tierBadge = itemView.findViewById(R.id.tier_badge);
            tierBadge.bindTier(Tier.idForLevel(tier), true);
            tierTextViews.put(tier, (BetterTextView)itemView.findViewById(R.id.credits));
            // Pre-increment puts each row after the previous one and keeps tierIds order: with the
            // slider at index 3 and two tiers, the rows land at 4 and 5.
            contentView.addView(itemView, ++index);
        }

        // Attached last so the first amount callback finds price, currency and tier rows already
        // set.
        slider.setListener(this);
    }

    @Override public void hideWaitlist()
    {
        // The screen stays open behind the load error dialog.
        AlertDialogBuilder.showLoadError(this);
    }

    private void purchaseSelected()
    {
        final int numCredits = slider.getAmount();
        final String title = getPluralString(R.plurals.booking_credits, numCredits);
        // The presenter may return null; startPurchase answers that with a generic error dialog.
        final PurchaseItem packageItem = presenter.buildCreditOption(numCredits);
        startPurchase(packageItem, title, true);
    }

    private void startPurchase(final PurchaseItem packageItem, final String title, final boolean confirm)
    {
        if (packageItem == null) {
            timber.log.Timber.w("Null credit package");
            AlertDialogBuilder.showGenericError(this);
            return;
        }

        // Every purchase is confirmed first: the dialog's positive button re-enters here with
        // confirm=false, so the dialog appears at most once per purchase.
        if (confirm) {
            new AlertDialogBuilder(this)
                .title(R.string.credit_purchase_title)
                .message(R.string.credit_purchase_body)
                .negativeButton(R.string.cancel, null)
                .positiveButton(R.string.purchase, (dialogInterface, which) -> onPurchaseConfirmed(packageItem, title, dialogInterface, which))
                .display();
            return;
        }

        // Reached only after confirmation, when startPurchase runs with confirm=false.
        selectedPackage = packageItem;

        Intent intent = new Intent(PurchaseBookingCreditsActivity.this, CheckoutActivity.class);
        // CheckoutActivity receives the amount extra from getDiscount and the currency extra from
        // getProductId, along with the full package.
        intent.putExtra("amount", packageItem.getDiscount());
        intent.putExtra("currency", packageItem.getProductId());
        intent.putExtra("title", title);
        intent.putExtra("mode", 3);
        intent.putExtra("booking_credit_package", packageItem);

        startActivityForResult(intent, 14);
    }

    /**
     * Adapts the dialog's button callback to startPurchase; the dialog and button index are
     * ignored.
     */
    private void onPurchaseConfirmed(PurchaseItem packageItem, String title, DialogInterface dialogInterface, int i)
    {
        startPurchase(packageItem, title, false);
    }
}
