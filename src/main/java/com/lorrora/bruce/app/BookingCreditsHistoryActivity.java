/*
 * Lists the user's booking credit history. The presenter starts loading as soon as it is created
 * and calls back setActive and showCredits; the adapter formats entries with the session's time
 * zone, and an empty-state view shows when the list comes back empty.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;
import app.presenter.BookingCreditsHistoryPresenter;
import app.view.CreditsView;

import app.util.UiUtils;

import app.adapter.BookingCreditAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.BookingCredit;
import com.lorrora.bruce.widget.Ticker;

import java.util.List;

public class BookingCreditsHistoryActivity extends PresenterActivity<BookingCreditsHistoryPresenter> implements CreditsView {

    private Ticker loadingIndicator;
    private BookingCreditAdapter creditsAdapter;
    private View emptyView;

    @Override
    public void showCredits(List<BookingCredit> creditHistory) {
        creditsAdapter.setCredits(creditHistory);
        // The empty view is visible only for an empty list and hidden otherwise, so it also hides
        // again after a later non-empty load.
        emptyView.setVisibility(creditHistory.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BookingCreditsHistoryPresenter createPresenter() {
        BookingCreditsHistoryPresenter presenter = new BookingCreditsHistoryPresenter(this, getPrefs(), getUserSession());
        presenter.loadCredits();
        return presenter;
    }

    @Override
    public void setActive(boolean active) {
        // Only the indicator toggles here; the list stays visible while loading.
        if (active) {
            loadingIndicator.startDelayed();
        } else {
            loadingIndicator.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_credits_history);

        toolbar.setup(getString(R.string.booking_credits_history_message), R.drawable.ic_back, 0);

        loadingIndicator = findViewById(R.id.loading_indicator);
        emptyView = findViewById(R.id.empty_view);

        RecyclerView rvParams = findViewById(R.id.recycler_view);
        UiUtils.applyBottomPadding(rvParams);

        rvParams.setHasFixedSize(true);
        rvParams.setLayoutManager(new LinearLayoutManager(this));

        // The session's time zone goes to the adapter so credit dates are formatted for it.
        creditsAdapter = new BookingCreditAdapter(this, getUserSession().getTimeZone());
        rvParams.setAdapter(creditsAdapter);
    }
}
