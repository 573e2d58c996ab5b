/*
 * Shows one booking's class details and lets the user edit and submit its comment. The booking id
 * comes from the intent; onCreate closes the screen when it is absent, and loadBookingDetails
 * closes it when the booking, its class or the class's studio cannot be found in the credits
 * store. Submitting, by the button or by any keyboard editor action, passes the trimmed text to
 * the presenter, which reports back through setActive and the retry callbacks.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.BookingCodePresenter;

import app.util.UiUtils;
import app.util.DateUtils;

import app.format.DateFormatter;
import app.view.RetryView;

import carousel.AlertDialogBuilder;

import timber.log.Timber;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.Ticker;

import java.util.Date;

public class BookingCommentActivity extends PresenterActivity<BookingCodePresenter> implements RetryView, TextView.OnEditorActionListener {

    private Ticker loadingIndicator;
    private View loadingView;
    private View contentArea;
    private BetterEditText commentField;
    private long bookingId;
    private BookingCodePresenter commentPresenter;

    private void submitComment() {
        // Focus moves to the content area before the keyboard is hidden, so the comment field no
        // longer holds focus.
        contentArea.requestFocus();
        UiUtils.hideKeyboard(contentArea);

        String trimmedString = commentField.getTrimmedString();

        // The trimmed text is passed on even when it is empty.
        commentPresenter.loadBookingByCode(trimmedString);
    }

    private void loadBookingDetails() {
        // Each lookup below logs and ends the activity when its link is missing, so the later view
        // setup can rely on booking, class and studio all existing.
        Booking booking = getCreditsStore().getBooking(bookingId);
        if (booking == null) {
            Timber.e("No booking found with id %d", bookingId);
            finish();
            return;
        }

        StudioClass studioClass = booking.getStudioClass();
        if (studioClass == null) {
            Timber.e("No class found with id %d", booking.getClassId());
            finish();
            return;
        }

        Studio studio = studioClass.getStudio();
        if (studio == null) {
            Timber.e("No studio found for class with id %d", studioClass.getId());
            finish();
            return;
        }

        // An opening entry shows the check-in time and the word for open with the duration hidden;
        // a regular class shows its start time, title and length, e.g. 18:00 to 18:45 gives 45
        // minutes.
        final boolean open = studioClass.isOpening();
        ((BetterTextView) findViewById(R.id.content_date)).setText(DateFormatter.formatWeekdayDate(studioClass.getStartTime(), studioClass.getTimeZone()));
        Date time = null;

        if (open) {
            time = booking.getCheckInTime();
            findViewById(R.id.content_left).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.content_type)).setText(R.string.open);
        } else {
            time = studioClass.getStartTime();

            ((BetterTextView) findViewById(R.id.content_left)).setFormattedText(R.string.class_duration, DateUtils.minutesBetween(time, studioClass.getEndTime()));
            ((TextView) findViewById(R.id.content_type)).setText(studioClass.getTitle());
        }

        ((TextView) findViewById(R.id.content_time)).setText(DateFormatter.formatTime(time, studioClass.getTimeZone()));
        ((TextView) findViewById(R.id.content_studio_name)).setText(studio.getName());
        ((TextView) findViewById(R.id.content_vicinity)).setText(studioClass.getVicinity());

        // Hides layout parts this screen does not use.
        findViewById(R.id.bottom_right).setVisibility(View.GONE);

        findViewById(R.id.content_waitlisted).setVisibility(View.GONE);
        findViewById(R.id.status_label).setVisibility(View.GONE);

        // Pre-fills the field with the comment already stored on the booking.
        commentField.setTextSafe(booking.getComment());
    }

    @Override
    public void showRetry() {
        finish();
    }

    @Override
    public void hideRetry() {
        AlertDialogBuilder.showError(this);
    }

    @Override
    protected BookingCodePresenter createPresenter() {
        // Also kept in a field so submitComment can call the presenter directly.
        commentPresenter = new BookingCodePresenter(this, bookingId, getPrefs(), getCreditsStore());
        return commentPresenter;
    }

    @Override
    public void setActive(boolean active) {
        // While busy, the content is hidden but keeps its space and the indicator starts after its
        // delay; both are reversed when work ends.
        if (active) {
            loadingIndicator.startDelayed();
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingIndicator.stop();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                submitComment();
                break;

            default:
                super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_comment);

        // A missing extra defaults to 0, which is treated as no booking and closes the screen.
        bookingId = getIntentExtras().getLong("booking_id", 0);

        if (bookingId == 0) {
            finish();
            return;
        }

        loadingView = findViewById(R.id.loading_view);
        toolbar.setup(getString(R.string.booking_comment_message), R.drawable.ic_close, 0);

        loadingIndicator = findViewById(R.id.loading_indicator);
        contentArea = findViewById(R.id.invite_content);

        UiUtils.applyBottomPadding(loadingView);

        commentField = findViewById(R.id.comment);
        commentField.setOnEditorActionListener(this);

        // Runs only after commentField is found, since it fills that field.
        loadBookingDetails();

        findViewById(R.id.submit_button).setOnClickListener(this);
        commentField.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action submits regardless of its id, and returning true consumes it.
        submitComment();
        return true;
    }
}
