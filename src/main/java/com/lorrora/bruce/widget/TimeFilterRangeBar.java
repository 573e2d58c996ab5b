/*
 * Turns a generic range bar into an hour-of-day picker whose ticks run from 0 to 2400 in steps of
 * 100, so each tick index equals an hour from 0 to 24. The bar is its own change listener and pin
 * formatter. Range changes and touch releases go through notifyListener to a single TimeFilterView
 * listener. The isTouching flag, set by onTouchEvent, tells that listener whether a change
 * happened mid-drag. Pin, line and selector colours switch to the inactive grey when the range is
 * the full 0 to 24 day, but not while a drag is in progress.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.rangebar.RangeBar;

import app.format.DateFormatter;

import logging.Logger;

public class TimeFilterRangeBar extends RangeBar implements RangeBar.OnRangeBarChangeListener, RangeBar.PinTextFormatter {

    /**
     * Tick values are hours times 100, so the 25 ticks give indices 0 to 24, which this class
     * reads directly as hours.
     */
    private static final float TICK_START = 0.0F;
    private static final float TICK_END = 2400.0F;
    private static final float TICK_INTERVAL = 100.0F;

    private int activeColor;
    private int inactiveColor;
    private boolean active = true;
    private TimeFilterView.OnTimeChangeListener timeFilterListener;
    private boolean isTouching;

    public TimeFilterRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = context.getResources().getColor(R.color.bruce_normal);
        inactiveColor = context.getResources().getColor(R.color.bruce_lighter_grey);
        setTickStart(TICK_START);
        setTickEnd(TICK_END);
        setTickInterval(TICK_INTERVAL);
        setOnRangeBarChangeListener(this);
        setPinTextFormatter(this);
    }

    /**
     * Recolours only when the state actually changes, so repeated calls with the same state do
     * nothing.
     */
    private void setActive(boolean newActive) {
        if (newActive != active) {
            int color = newActive ? activeColor : inactiveColor;
            setPinColor(color);
            setConnectingLineColor(color);
            setSelectorColor(color);
            active = newActive;
            Logger.log("activated: %s", newActive);
        }
    }

    /**
     * The colour is not recomputed during a drag, so the bar keeps its active colour until release
     * even if the pins reach the full range.
     */
    private void notifyListener(int startHour, int endHour, boolean dragging, boolean canceled) {
        if (!dragging) {
            refreshActive();
        }
        if (timeFilterListener != null) {
            timeFilterListener.onTimeChanged(startHour, endHour, dragging, canceled);
        }
    }

    private void refreshActive() {
        // The full range of 0 to 24 counts as no filter and is drawn inactive; any narrower range
        // is drawn active.
        setActive(getLeftIndex() != 0 || getRightIndex() != 24);
    }

    @Override
    public String formatPinText(String s) {
        // Pin text is the tick value, e.g. "1300" / 100 = 13, which shows as 13 on a 24-hour clock
        // or 1 on a 12-hour clock; 0 and 24 become 12, and 12 stays 12.
        int v = Integer.parseInt(s) / 100;
        if (DateFormatter.use24HourClock) {
            return String.format("%s%s", v < 10 ? "0" : "", v);
        } else {
            if ((v == 0) || (v == 24)) {
                v = 12;
            } else if (v > 12) {
                v %= 12;
            }
            return String.valueOf(v);
        }
    }

    @Override
    public void onRangeChanged(RangeBar rangeBar, int start, int end, String s, String s1) {
        // Passes the isTouching flag as dragging, and true as the fourth argument on every change.
        notifyListener(start, end, isTouching, true);
    }

    @Override
    protected Typeface getTypeface() {
        // Returns null in the layout editor, so the preview does not load the font resource.
        return isInEditMode() ? null : ResourcesCompat.getFont(getContext(), R.font.drawline);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is set before super handles the event, so range changes during a drag reach
        // listeners with dragging true.
        isTouching = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press shows the active colour at once, even while the range is still the full day.
            setActive(true);
        }
        if (!super.onTouchEvent(event)) {
            // When the base bar does not handle the event, the flag is cleared and the colour
            // recomputed, so an unhandled press leaves no touch state behind.
            refreshActive();
            isTouching = false;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // dragging is false here, so notifyListener runs refreshActive and the colour
                // settles after release.
                notifyListener(getLeftIndex(), getRightIndex(), false, true);
                break;
            default:
                isTouching = true;
                break;
        }
        return true;
    }

    public void setTimeFilterListener(TimeFilterView.OnTimeChangeListener timeFilterListener) {
        this.timeFilterListener = timeFilterListener;
    }

    public void reset() {
        // Indices 0 and 24 are the two ends of the day, meaning no time filter.
        setRange(0, 24);
    }

    public void setRange(int startHour, int endHour) {
        // Colour is refreshed right after the pins move, so a change made in code also updates it.
        setRangePinsByIndices(startHour, endHour);
        refreshActive();
    }
}
