/*
 * Combines two hour labels with a TimeFilterRangeBar and relays the bar's changes. Each change
 * from the bar rewrites both labels through formatHour and then reaches the single outside
 * listener. The bar, the labels and this wiring are looked up in onFinishInflate, so resetRange,
 * setRange and the hour getters need inflation to have finished. Hours are bar indices from 0 to
 * 24, and the two ends mean an open bound.
 */
package com.lorrora.bruce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrora.bruce.R;

import app.format.DateFormatter;

public class TimeFilterView extends ConstraintLayout {

    private TextView startText, endText;
    private TimeFilterRangeBar rangeBar;
    private OnTimeChangeListener timeFilterListener;

    public TimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(int startHour, int endHour, boolean dragging, boolean fromUser);
    }

    private void updateTimes(int startHour, int endHour, boolean dragging, boolean canceled) {
        startText.setText(formatHour(startHour));
        endText.setText(formatHour(endHour));
        if (timeFilterListener != null) {
            // The fourth argument is always true here; the bar's canceled flag is not forwarded.
            timeFilterListener.onTimeChanged(startHour, endHour, dragging, true);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatHour(int hour24) {
        String text, suffix;

        if (DateFormatter.use24HourClock) {
            text = String.format("%s:00", (hour24 < 10 ? "0" : "") + hour24);
            return text;
        }

        if (hour24 == 0) {
            suffix = DateFormatter.amMarker;
            hour24 = 12;
        } else if (hour24 == 24) {
            suffix = DateFormatter.pmMarker;
            hour24 = 12;
        } else if (hour24 >= 12) {
            suffix = DateFormatter.pmMarker;
            hour24 = hour24 == 12 ? 12 : hour24 % 12;
        } else {
            suffix = DateFormatter.amMarker;
        }

        return String.format("%s %s", hour24, suffix);
    }

    /** returns NULL if any time selected */
    public Integer getEndHour() {
        int end = rangeBar.getRightIndex();
        return end == 24 ? null : end;
    }

    /** returns NULL if any time selected */
    public Integer getStartHour() {
        int start = rangeBar.getLeftIndex();
        return start == 0 ? null : start;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        startText = findViewById(R.id.start_time);
        endText = findViewById(R.id.end_time);
        rangeBar = findViewById(R.id.rangebar);

        // Every bar change goes through updateTimes, so the labels update before the outside
        // listener is called.
        rangeBar.setTimeFilterListener(this::updateTimes);
    }

    public void setTimeFilterListener(OnTimeChangeListener listener) {
        timeFilterListener = listener;
    }

    public void resetRange() {
        rangeBar.reset();
    }

    public void setRange(int start, int end) {
        rangeBar.setRange(start, end);
    }
}
