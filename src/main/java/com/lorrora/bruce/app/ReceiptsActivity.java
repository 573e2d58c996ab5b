/*
 * Lists the user's upcoming and recent payments and opens the receipt screen for a tapped one. The
 * presenter starts loading at creation and delivers both lists through showPayments, while
 * setActive drives the loading ticker. The adapter is given this activity, and onClick treats any
 * view whose tag is a Payment as a row tap, building the ReceiptActivity intent from that payment.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.PaymentsPresenter;

import app.view.PaymentsView;

import app.util.UiUtils;

import app.adapter.PaymentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.widget.Ticker;

import java.util.List;

public class ReceiptsActivity extends PresenterActivity<PaymentsPresenter> implements PaymentsView
{
    private PaymentAdapter paymentsAdapter;
    private View emptyView;
    private Ticker loadingView;

    @Override public void showPayments(List<Payment> upcoming, List<Payment> recent)
    {
        paymentsAdapter.setPayments(upcoming, recent);
        // The empty view is shown only when both lists are empty; this method never hides it.
        if (upcoming.isEmpty() && recent.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override protected PaymentsPresenter createPresenter()
    {
        PaymentsPresenter presenter = new PaymentsPresenter(this, getPrefs(), getUserSession());
        presenter.loadPayments();
        return presenter;
    }

    @Override public void setActive(boolean active)
    {
        if (active) {
            loadingView.startDelayed();
        } else {
            loadingView.stop();
        }
    }

    @Override public void onClick(View view)
    {
        if (view.getTag() instanceof Payment) {
            Payment payment = (Payment)view.getTag();

            Intent intent = new Intent(ReceiptsActivity.this, ReceiptActivity.class);
            // The session's time zone is passed as the locale to getTitle and getTag; the tag
            // becomes part of the receipt's file name in ReceiptActivity.
            String locale = getUserSession().getTimeZone();
            intent.putExtra("title", payment.getTitle(locale));
            // ReceiptActivity finishes at once if this id is 0.
            intent.putExtra("payment_id", payment.getId());
            intent.putExtra("payment_tag", payment.getTag(locale));

            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts);
        actionBar.setBarContent(getString(R.string.receipts_feedback), R.drawable.ic_back, 0);

        loadingView = (Ticker)findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty_view);

        RecyclerView recyclerView = findViewById(R.id.payments_list);
        UiUtils.applyBottomPadding(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so showPayments can hand it the lists later.
        recyclerView.setAdapter(paymentsAdapter = new PaymentAdapter(this, this, getUserSession().getTimeZone()));
    }
}
