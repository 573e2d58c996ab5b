/*
 * Shows one pause period from an Admission: the layout's status text appears only once the period
 * has started, and the other texts hold the start–end date range, the inclusive day count and the
 * date membership restarts. The view children are looked up once in onFinishInflate, so bind must
 * come after inflation. bind also gives the admission to the action view as its tag, so one shared
 * click listener can tell which period was tapped.
 */
package com.lorrora.bruce.widget;

import app.format.DateFormatter;
import app.util.DateUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Admission;

import java.util.Date;
import java.util.TimeZone;

public class PausePeriodView extends FrameLayout {
    
    private BetterTextView statusText;
    private BetterTextView dateRangeText;
    private BetterTextView daysText;
    private View dividerView;
    private View actionView;

    public PausePeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        statusText = findViewById(R.id.statusText);
        dateRangeText = findViewById(R.id.titleText);
        daysText = findViewById(R.id.daysText);
        dividerView = findViewById(R.id.divider);
        actionView = findViewById(R.id.actionView);
    }
    
    public void hideDivider() {
        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height with
        // or without it.
        dividerView.setVisibility(INVISIBLE);
    }

    public void bind(Admission admission, OnClickListener actionClickListener) {
        // The device's default zone ID is used for every date lookup and format below, so the
        // dates and the labels agree.
        final String timeZone = TimeZone.getDefault().getID();
        final Date startDate = admission.getStartDate(timeZone);
        final Date endDate = admission.getEndDate(timeZone);
        // The + 1 counts both the start and end days: a gap of 2 from daysBetween is shown as 3
        // days.
        final int numDays = (int) (DateUtils.daysBetween(startDate, endDate) + 1);

        // GONE removes the status label and its space while the period has not started.
        statusText.setVisibility(admission.hasStarted(timeZone) ? View.VISIBLE : View.GONE);
        
        // Set the main date range text.
        dateRangeText.setText(String.format("%s \u2013 %s",
                DateFormatter.formatDateLongYear(startDate, timeZone),
                DateFormatter.formatDateLongYear(endDate, timeZone)));

        // Set the number of days and the day after the period ends.
        daysText.setText(String.format("%s. %s",
                getResources().getQuantityString(R.plurals.days, numDays, numDays),
                getContext().getString(R.string._membership_restarts_on, DateFormatter.formatDateLong(DateUtils.addDays(endDate, 1), timeZone))));

        actionView.setOnClickListener(actionClickListener);
        actionView.setTag(admission);
    }
}
