package com.lorrora.bruce.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.UserBookingLimitView;

import app.base.AppActivity;
import app.fragments.ClassDetailFragment;
import app.booking.sync.AppPrefs;
import app.dialog.ReviewDialogFragment;
import app.util.DateUtils;
import app.util.UiUtils;

/**
 * Screen for one class, found by the "class_id" extra. It hands off to UrlSchemeActivity when the
 * class or its studio is not in the local stores.
 */
public class ClassActivity extends AppActivity {

    private long classId;
    private boolean hideStudio;

    private ClassDetailFragment classFragment;
    private UserBookingLimitView bookingLimitView;

    /**
     * actionId is a drawable resource id. updateActionBar sets the same drawables as button
     * images, so the drawable doubles as the button's identity.
     */
    private void onActionButtonClicked(int actionId) {
        final StudioClass studioClass = getCreditsStore().getStudioClassById(classId);

        switch (actionId) {
            case R.drawable.action_bookmark:
            case R.drawable.action_unbookmark:
                classFragment.onBookmarkClick();
                break;
            case R.drawable.action_overflow:
                final Booking booking = getCreditsStore().getBookingForClass(classId);
                // The shared class_options menu is cut down here to just the calendar
                // (checkInButton) and rate entries.
                final PopupMenu popup = addActionBarView(R.menu.class_options,
                        item -> onMenuItemClicked(studioClass, booking, item));
                popup.getMenu().removeItem(R.id.menuHide);
                popup.getMenu().removeItem(R.id.menuReportProblem);
                popup.getMenu().removeItem(R.id.menuAddMap);
                popup.getMenu().removeItem(R.id.menuMessageStudio);
                popup.getMenu().removeItem(R.id.menuShareClass);
                popup.getMenu().removeItem(R.id.menuMessageInstructor);
                popup.getMenu().removeItem(R.id.menuCheckInFriends);
                popup.getMenu().removeItem(R.id.menuShareFeedback);
                popup.getMenu().removeItem(R.id.menuLateCancel);
                popup.getMenu().removeItem(R.id.menuCancelBooking);
                // These rules must match hasBookingAction. Otherwise the overflow button can show
                // while both entries are removed, leaving an empty popup.
                final boolean isPast, canReview;
                if (booking != null) {
                    isPast = DateUtils.isBeforeDay(DateUtils.now(), studioClass.getEndTime(), true);
                    canReview = !isPast && !booking.isReviewed() && booking.hasCheckedIn();
                } else {
                    isPast = false;
                    canReview = false;
                }
                // The calendar entry stays only when isPast is true and calendar sync is off,
                // which is mustCheckIn in hasBookingAction.
                if (!isPast || AppPrefs.isSyncCalendar(this)) {
                    popup.getMenu().removeItem(R.id.checkInButton);
                }
                if (!canReview) {
                    popup.getMenu().removeItem(R.id.menuRateBooking);
                }
                popup.show();
                break;
            case R.drawable.action_share:
                UiUtils.shareClassLink(this, studioClass);
                break;
        }
    }

    /**
     * Always returns true, so every click counts as handled.
     */
    private boolean onMenuItemClicked(StudioClass studioClass, Booking booking, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.checkInButton:
                final Studio studio = getClassStore().findStudio(studioClass.getStudioId());
                UiUtils.addClassToCalendar(this, studio, studioClass);
                break;
            case R.id.menuRateBooking:
                // booking is non-null here: the rate entry is only left in the menu when
                // canReview, and canReview needs a booking.
                ReviewDialogFragment.newInstance(booking.getId(), true).show(getSupportFragmentManager(), null);
                break;
        }

        return true;
    }

    /**
     * True when the overflow menu would keep at least one entry. Keep this in step with the
     * filtering in onActionButtonClicked.
     */
    private boolean hasBookingAction() {
        final Booking booking = getCreditsStore().getBookingForClass(classId);
        if (booking == null) {
            return false;
        }

        final StudioClass studioClass = getCreditsStore().getStudioClassById(classId);
        final boolean isPast = DateUtils.isBeforeDay(DateUtils.now(), studioClass.getEndTime(), true);
        final boolean mustCheckIn = isPast && !AppPrefs.isSyncCalendar(this);
        final boolean canReview = !isPast && !booking.isReviewed() && booking.hasCheckedIn();
        return mustCheckIn || canReview;
    }

    @Override
    public void openStudioById(String studioId) {
        // With show_studio=false, this closes the screen instead of opening the studio on top of
        // it.
        if (hideStudio) {
            finish();
        } else {
            super.openStudioById(studioId);
        }
    }

    /**
     * Clears the primary button first, then decides which of overflow, share and bookmark appear.
     * A class that is booked or no longer bookable gets no bookmark button.
     */
    public void updateActionBar() {
        actionBar.setActionButton(0, true);

        final StudioClass studioClass = getCreditsStore().getStudioClassById(classId);
        final boolean isBooked = getCreditsStore().hasBooking(classId);
        final boolean isBookable = DateUtils.isBeforeDay(DateUtils.now(), studioClass.getBookableLatest(), true);
        final boolean canBookmark = !isBooked && isBookable;
        final boolean canShare = !studioClass.isDedicated();
        final boolean hasAction = hasBookingAction();
        if (hasAction) {
            actionBar.setActionButtonImage(R.drawable.action_overflow);
        }
        if (canShare) {
            actionBar.setActionButton(R.drawable.action_share, canBookmark || hasAction);
        }
        if (canBookmark) {
            final boolean isBookmarked = getCreditsStore().hasBookmark(classId);
            actionBar.setActionButton(isBookmarked ? R.drawable.action_unbookmark : R.drawable.action_bookmark, hasAction);
        }

        // The padding counts visible buttons, capped at 2 because only two ids are read back
        // (onPrimaryAction, onTertiaryAction). For example share + bookmark + overflow gives 3,
        // which becomes 2.
        int actionButtons = canShare ? 1 : 0;
        actionButtons += canBookmark ? 1 : 0;
        actionButtons += hasAction ? 1 : 0;
        actionButtons = Math.min(2, actionButtons);
        bookingLimitView.setActionButtonPadding(actionButtons);
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class);

        // The fragment gets the raw extra, which is -1 when it is missing.
        classFragment = ClassDetailFragment.newInstance(getIntentExtras().getLong("class_id", -1));
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.classFragment, classFragment);
        fragmentTransaction.commit();

        classId = getIntentExtras().getLong("class_id", -1);
        final StudioClass studioClass = getCreditsStore().getStudioClassById(classId);
        // A class missing from the local store is resolved through UrlSchemeActivity instead, and
        // this screen closes.
        if (studioClass == null) {
            // Open url scheme instead
            Intent intent = new Intent(this, UrlSchemeActivity.class);
            intent.putExtra("class_id", classId);
            startActivity(intent);
            finish();
            return;
        }
        Studio studio = studioClass.getStudio();
        // Falls back to the presentation studio when the class's own studio is missing or not
        // live.
        if ((studio == null || !studio.isLive()) && studioClass.getPresentationStudioId() != null) {
            studio = getClassStore().findStudio(studioClass.getPresentationStudioId());
        }
        if (studio == null) {
            Intent intent = new Intent(this, UrlSchemeActivity.class);
            intent.putExtra("class_id", classId);
            // Prefers the presentation studio id and otherwise uses the class's own studio id.
            intent.putExtra("studio_id", studioClass.getPresentationStudioId() == null ?
                    studioClass.getStudioId() : studioClass.getPresentationStudioId());
            startActivity(intent);
            finish();
            return;
        }

        if (studio.getCityId() != getUserSession().getCityId()) {
            // Select the studio's city
            getClassStore().selectCityOfStudio(studio.getId(), null);
        }

        // Defaults to true, so the studio stays reachable unless the caller passes
        // show_studio=false.
        hideStudio = !getIntentExtras().getBoolean("show_studio", true);

        actionBar.setBarContent("", R.drawable.ic_action_bar_logo, 0);

        final View overlayView = actionBar.inflateOverlay(R.layout.user_booking_limit);
        bookingLimitView = overlayView.findViewById(R.id.bookingLimit);
        bookingLimitView.load(studio.getId(), classId);

        updateActionBar();
        maybeShowRatingPrompt(false);
    }

    @Override
    protected void onPrimaryAction() {
        onActionButtonClicked(actionBar.getActionButtonId());
    }

    @Override
    protected void onTertiaryAction() {
        // The tertiary action maps to the secondary action-button slot.
        onActionButtonClicked(actionBar.getSecondaryActionButtonId());
    }

}
