/*
 * Runs the booking actions for a studio class, shared by fragments that extend this abstract
 * class: booking (regular or drop-in), paying through checkout, cancelling and late-cancelling,
 * joining or leaving the wait list, and setting or removing an alternate. Booking, cancelling and
 * leaving the wait list first pass through confirmation dialogs. Each state-changing request then
 * shows a progress dialog, calls the API through getPrefs() on an Rx subscription, updates
 * getCreditsStore(), getMembershipStore() or getUserSession() on success, and calls
 * refreshBookingState(), which subclasses implement. The single progressDialog field and the
 * subscription fields are shared across these flows. onDestroyView unsubscribes the stored
 * subscriptions and clears pending handler posts. showClassMenu and the protected methods are the
 * entry points into these flows.
 */
package app.base;

import app.base.AppFragment.ParentCallback;

import app.dialog.ProgressDialogFragment;

import app.booking.sync.AppPrefs;

import app.booking.sync.ClassAlertPrefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import app.util.DateUtils;
import app.util.RxTransformers;
import app.util.UiUtils;
import app.format.CurrencyFormatter;
import app.format.DateFormatter;
import app.country.EventParams;
import app.api.ApiHelper;
import app.api.ErrorAwareSubscriber;
import carousel.AlertDialogBuilder;
import logging.Logger;
import rx.Subscriber;
import rx.Subscription;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioClassUserInfo;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.BookingResponse;
import com.lorrora.bruce.app.MembershipActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.OnboardingActivityOld;
import com.lorrora.bruce.app.SmsVerificationActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.widget.MarkdownTextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base class: subclasses must supply refreshBookingState() and may override
 * updateCachedClass, onClassSelected and the other protected entry points.
 */
public abstract class BookingClassFragment extends AppFragment {
    /**
     * Holds the latest cancel request. Each new request replaces the reference, and onDestroyView
     * unsubscribes whatever these five fields hold at that moment.
     */
    private Subscription cancelSubscription;
    /**
     * Shared by leaveWaitList and removeBookmark, so it holds whichever of the two ran last.
     */
    private Subscription leaveWaitListSubscription;
    /**
     * Also reused by addBookmark for the create-bookmark request.
     */
    private Subscription waitListSubscription;
    private Subscription bookingSubscription;
    private Subscription reloadSubscription;
    /**
     * Runs the delayed refresh after a successful cancel. onDestroyView clears it so a queued
     * refresh cannot run after the view is gone.
     */
    private final Handler cancelHandler = new Handler();

    /**
     * Single progress dialog reused by every request flow. Each flow replaces it with a new
     * instance before starting, and the subscriber callbacks dismiss whichever instance the field
     * holds when they run.
     */
    private ProgressDialogFragment progressDialog;

    /**
     * Dialog button callback; the dialog and the button index are ignored.
     */
    private void onMembershipRequiredClick(DialogInterface dialog, int which) {
        openActivity(MembershipActivity.class);
    }

    private void onMembershipsClick(DialogInterface dialog, int which) {
        // Opens the list screen when the user has more than one membership, otherwise the
        // single-membership screen.
        Intent intent = new Intent(getContext(), getUserSession().hasMultipleMemberships() ? MembershipsActivity.class : MembershipActivity.class);
        startActivity(intent);
    }

    /**
     * Called after a booking, cancel, wait-list or bookmark change succeeds, so the subclass can
     * redraw its booking controls.
     */
    protected abstract void refreshBookingState();

    /**
     * Opens the studio for class openings, otherwise the class itself.
     *
     * @param studioClass The selected class.
     */
    protected void onClassSelected(StudioClass studioClass) {
        if (studioClass.isOpening()) {
            openStudioById(studioClass.getStudioId());
        } else {
            openClassById(studioClass.getId());
        }
    }

    /**
     * The base version ignores canSync and only writes the class into the credits store.
     * reloadClass passes whether a progress dialog is currently showing as canSync.
     */
    protected void updateCachedClass(StudioClass studioClass, boolean canSync) {
        getCreditsStore().updateClass(studioClass);
    }

    /**
     * Reload the class asynchronously and update cache.
     *
     * @param classId Class ID.
     */
    protected void reloadClass(long classId) {
        // The fetch is retried using RxTransformers' default retry. onNext is the only callback
        // overridden here. The subscription is kept so onDestroyView can cancel it.
        reloadSubscription = getPrefs().fetchClass(classId)
                .compose(RxTransformers.retryDefault())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<StudioClass>>() {
                    @Override
                    public void onNext(BaseResponse<StudioClass> response) {
                        // canSync is true only while the shared progress dialog exists and is
                        // visible at the moment the response arrives.
                        updateCachedClass(response.data,
                                BookingClassFragment.this.progressDialog != null && BookingClassFragment.this.progressDialog.isVisible());
                    }
                });
    }

    /**
     * Remove the given bookmark with a loading indicator.
     *
     * @param bookmark    Bookmark to remove.
     * @param studioClass Class.
     */
    protected void removeBookmark(Bookmark bookmark, StudioClass studioClass) {
        // Does nothing when either object is missing or invalid, so the menu item then has no
        // effect.
        if (studioClass == null || !studioClass.isValid() ||
                bookmark == null || !bookmark.isValid()) {
            return;
        }

        // The message names the class and its start time, formatted in the class's own time zone;
        // the other progress messages follow the same pattern.
        String message = getString(R.string.removing_wait_your_item,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        // Replaces the shared progress dialog. It is shown through the child fragment manager, so
        // it lives under this fragment.
        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        // The id is captured as a plain long for use inside the callback.
        final long bookmarkId = bookmark.getId();

        // Stored in the leave-wait-list field. The delete request starts one second after the
        // progress dialog is shown.
        leaveWaitListSubscription = getPrefs().deleteBookmark(bookmarkId)
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure the dialog is closed and a generic error is shown; the
                        // local bookmark is left unchanged.
                        progressDialog.dismissAllowingStateLoss();
                        AlertDialogBuilder.showGenericError(requireContext());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The local bookmark is removed only after the server confirms. The dialog
                        // is then closed and the subclass redraws.
                        getCreditsStore().deleteBookmark(bookmarkId);

                        progressDialog.dismissAllowingStateLoss();
                        refreshBookingState();
                    }
                });
    }

    // Confirm cancel dialog -----------------------------------------------------------------------

    protected void confirmCancelBooking(final StudioClass studioClass) {
        // The booking is looked up locally by class id. Without a valid local booking, no dialog
        // appears.
        Booking booking = getCreditsStore().getBookingForClass(studioClass.getId());

        if (booking == null || !booking.isValid()) {
            return;
        }

        // isPaid decides whether the refund line is added; isDropIn switches the title and the
        // confirm button.
        boolean paid = booking.isPaid();
        boolean dropIn = booking.isDropIn();

        String classTitle = studioClass.getTitle();
        String classTime = DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone());

        CharSequence message = getString(R.string.cancel_class_message, classTitle, classTime);

        // For paid bookings, a second paragraph says whether the money is refunded, and
        // colorLastLine highlights it. Example: a refundable paid class shows the cancel text, a
        // blank line, then the booking_refunded string followed by a period.
        if (paid) {
            message = UiUtils.colorLastLine(getContext(), message + "\n\n"
                    + getString(studioClass.isRefundable() ? R.string.booking_refunded : R.string.booking_non_refundable) + ".");
        }

        // Confirming calls cancelBooking, which sends a regular (not late) cancel. Drop-in
        // bookings get their own title and a drop-out label.
        new AlertDialogBuilder(getContext())
                .setTitle(dropIn ? R.string.cancel_drop_in_title : R.string.cancel_class_title)
                .setMessage(message)
                .setPositiveButton(dropIn ? R.string.drop_out : R.string.did_cancel, (dialog, which) -> onCancelClick(booking, dialog, which))
                .setNegativeButton(R.string.not_now, null)
                .show();
    }

    private void onCancelClick(Booking booking, DialogInterface dialog, int which) {
        cancelBooking(booking);
    }

    // Late cancel dialog --------------------------------------------------------------------------

    private void showCancelDialog(final Booking booking, boolean noShow) {
        if (!isViewReady()) {
            // May be called from a network callback after the view is gone.
            return;
        }

        // Here "paid" means the booking used booking credits, unlike confirmCancelBooking, which
        // uses isPaid(). The flag picks the credits wording and hides the strikes button.
        boolean paid = booking.bookedWithBookingCredits();

        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());

        // For a no-show, only an acknowledgement button is offered. Otherwise the user can pay a
        // late cancel, which resends the cancel with lateCancel true.
        if (noShow) {
            builder.setTitle(R.string.no_show).setMessage(R.string.automatically_cancel_no_show).setPositiveButton(R.string.got_it, null);
        } else {
            builder.setTitle(R.string.late_cancel_title)
                    .setMessage(paid ? R.string.cancel_offer_credits_message : R.string.cancel_offer_message)
                    .setPositiveButton(R.string.pay_late_cancel, (dialog, which) -> onLateCancelClick(booking, dialog, which))
                    .setNegativeButton(R.string.close_dialog, null);
        }

        // The neutral button to the strikes screen is added in both the no-show and late-cancel
        // variants, but only when the booking did not use credits.
        if (!paid) {
            builder.setNeutralButton(R.string.learn_late_cancel, (dialog, which) -> onStrikesClick(dialog, which));
        }

        builder.show();
    }

    private void onLateCancelClick(Booking booking, DialogInterface dialogInterface, int i) {
        // This is the second attempt, with lateCancel true. If it fails too, requestCancel shows a
        // generic error rather than this dialog again, because it offers this dialog only when
        // lateCancel is false.
        requestCancel(booking, true);
    }

    private void onStrikesClick(DialogInterface dialog, int which) {
        openActivity(StrikesActivity.class);
    }

    // Leave wait list confirm dialog --------------------------------------------------------------

    protected void onLeaveWaitList(StudioClass studioClass) {
        // Uses the regular wait-list wording (alternate false).
        showLeaveWaitListDialog(studioClass, false);
    }

    private void showLeaveWaitListDialog(StudioClass studioClass, boolean alternate) {
        if (studioClass == null || !studioClass.isValid()) {
            return;
        }

        // The standby record is looked up locally. No dialog appears if the user has no valid
        // standby for this class.
        Standby standby = getCreditsStore().getStandbyForClass(studioClass.getId());

        if (standby == null || !standby.isValid()) {
            return;
        }

        // Confirming calls leaveWaitList with the standby found above and the same class.
        new AlertDialogBuilder(getContext())
                .setTitle(R.string.leave_wait_list)
                .setMessage(getString(alternate ? R.string.leave_alternate : R.string.leave_wait_list_message, studioClass.getTitle(),
                        DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone())))
                .setPositiveButton(R.string.leave, (dialog, which) -> onLeaveWaitListClick(standby, studioClass, dialog, which))
                .setNegativeButton(R.string.not_now, null).show();
    }

    private void onLeaveWaitListClick(Standby standby, StudioClass studioClass, DialogInterface dialog, int which) {
        leaveWaitList(standby, studioClass);
    }

    // Booking confirm dialog ----------------------------------------------------------------------

    /**
     * Shows the drop-in info dialog before booking as drop-in.
     *
     * @param studioClass The class/studio class.
     */
    private void showBookingConfirmDialog(StudioClass studioClass) {
        // The drop-in info dialog reuses the class-alert layout, with fixed drop-in strings in
        // place of a class's alert text.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_class_alert, null, false);

        ((TextView) dialogView.findViewById(R.id.text_class_alert_title)).setText(getString(R.string.alert_step_title));
        ((MarkdownTextView) dialogView.findViewById(R.id.text_class_alert)).setMarkdown(getString(R.string.alert_step_1));

        CompoundButton checkBox = dialogView.findViewById(R.id.check_class_alert);
        TextView proceedButton = dialogView.findViewById(R.id.btn_proceed_book);
        Dialog classAlertDialog = new AlertDialogBuilder(getContext()).setView(dialogView).create();

        // Tapping the text row also toggles the checkbox.
        dialogView.findViewById(R.id.append_class_alert_drop_in_info).setOnClickListener(view -> toggleConfirmCheckbox(checkBox, view));
        dialogView.findViewById(R.id.btn_cancel_book).setOnClickListener(view -> dismissConfirmDialog(classAlertDialog, view));
        proceedButton.setOnClickListener(view -> onConfirmBookClick(checkBox, studioClass, classAlertDialog, view));

        // Proceed starts disabled and is enabled 800 ms later by a post on the button itself, so
        // it cannot be pressed in the first 800 ms.
        proceedButton.setEnabled(false);
        proceedButton.postDelayed(() -> enableConfirmButton(proceedButton), 800L);

        classAlertDialog.show();
    }

    private static void toggleConfirmCheckbox(CompoundButton checkBox, View view) {
        checkBox.toggle();
    }

    private static void dismissConfirmDialog(Dialog classAlertDialog, View view) {
        classAlertDialog.dismiss();
    }

    private void onConfirmBookClick(CompoundButton checkBox, StudioClass studioClass, Dialog classAlertDialog, View view) {
        // Only a ticked box records the drop-in info as seen, so onBookPress skips this dialog
        // next time. If the box is unticked, the dialog shows again on the next drop-in.
        if (checkBox.isChecked()) {
            ClassAlertPrefs.markDropInfoSeen(getContext());
        }
        // Continues with a drop-in booking whether or not the box is ticked.
        attemptBooking(studioClass, true);
        classAlertDialog.dismiss();
    }

    private static void enableConfirmButton(TextView buttonProceed) {
        buttonProceed.setEnabled(true);
    }

    // -------------------------------------------------------------------------------------------

    /**
     * Attempt to book an open class asynchronously.
     *
     * @param studioClass Studio class (required)
     * @param dropIn      Whether to drop in.
     * @see #onBookPress(StudioClass)
     * @see #onBookRequested(StudioClass)
     */
    private void attemptBooking(StudioClass studioClass, boolean dropIn) {

        // A global flag on the application class blocks booking before any tier checks run.
        if (BruceApplication.bookingDisabled) {
            AlertDialogBuilder.showBookingDisabled(getHostActivity());
            return;
        }

        // Access rule: the user's tier for this class must be at least the class tier; otherwise
        // booking can still go ahead when there is a tier price or a credit cost. Example: user
        // tier 1, class tier 2, price 0, credit amount 0 gives tierHasAccess false and canPurchase
        // false, so the tier-2 message is shown. With a credit amount of 3, canPurchase is true
        // and the flow continues.
        final int tier = getUserSession().getUserTierLevel(studioClass);
        final int tierLevel = studioClass.getTierLevel();
        final boolean tierHasAccess = tier >= tierLevel;
        final boolean canPurchase = (!tierHasAccess && studioClass.getPrice(tier) > 0) ||
                studioClass.getBookingCreditAmount() > 0;

        if (!tierHasAccess && !canPurchase) {
            @StringRes int msgResId = 0;

            // The message resource is chosen from the class's required tier level.
            switch (tierLevel) {
                case 1:
                    msgResId = R.string.class_requires_tier_1;
                    break;
                case 2:
                    msgResId = R.string.class_requires_tier_2;
                    break;
                case 3:
                    msgResId = R.string.class_requires_tier_3;
                    break;
            }

            new AlertDialogBuilder(getContext())
                    .setTitle(R.string.insufficient_user_tier_title)
                    .setMessage(msgResId)
                    .setPositiveButton(R.string.see_memberships, this::onMembershipsClick)
                    .setNegativeButton(R.string.close, null)
                    .show();

            return;
        }

        // The alert counts as already confirmed when the class has none, or when ClassAlertPrefs
        // says it need not be shown for this class.
        final boolean alertConfirmed = !studioClass.hasAlert() || !ClassAlertPrefs.shouldShowClassAlert(getContext(), studioClass);
        final boolean markAlertSeen = false;

        // Alert acknowledgement starts as false. It becomes true only through the checkbox in
        // showAlertDialog.
        showBookingConfirmation(studioClass, alertConfirmed, markAlertSeen, dropIn);
    }

    @SuppressLint("StringFormatMatches")
    private void showBookingConfirmation(final StudioClass studioClass, boolean alertConfirmed, final boolean alertAcknowledged, final boolean dropIn) {

        // Order matters: an unconfirmed class alert is shown first, and its proceed button
        // re-enters this method with alertConfirmed true. Only after that can the photo check or a
        // confirmation dialog happen.
        if (!alertConfirmed && studioClass.hasAlert()) {
            showAlertDialog(studioClass, dropIn);
            return;
        }

        // When the session reports the photo as invalid, photo upload opens instead of any
        // confirmation dialog.
        if (!getUserSession().isPhotoValidOrUnknown()) {
            getHostActivity().openPhotoUpload(false, null);
            return;
        }

        Date cancelableLatest = studioClass.getCancelableLatest();

        @StringRes int msgResId = R.string.can_cancel_until_time;

        boolean freeAndWarn = false;

        // Minutes from now until the last moment the class can be cancelled. Example: if that
        // moment is 1 minute away, diffMinutes is 1, below 2, so the can_cancel_immediately text
        // is used and its last line is highlighted.
        long diffMinutes = DateUtils.minutesBetween(DateUtils.now(), cancelableLatest);

        if (diffMinutes < 2) {
            msgResId = R.string.can_cancel_immediately;
            freeAndWarn = true;
        }

        final long cancelMinutes = studioClass.getCancelableLatestMinutes();

        // A cancellation window longer than 180 minutes also highlights the text. Example: 240
        // minutes sets freeAndWarn even when diffMinutes is large.
        freeAndWarn |= cancelMinutes > 180;

        final String dateRepr = DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone());
        final CharSequence messageChunk1;

        // The drop-in text shows the number of drop-in spots and ignores msgResId. The regular
        // text shows the cancel window, passed to formatDuration multiplied by 60 (90 minutes
        // becomes 5400).
        if (dropIn) {
            messageChunk1 = getString(R.string.drop_in_info, studioClass.getTitle(), dateRepr, studioClass.getDropInSpots());
        } else {
            messageChunk1 = getString(msgResId, studioClass.getTitle(), dateRepr, UiUtils.formatDuration(getContext(), cancelMinutes * 60));
        }

        // When highlighted, colorLastLine styles the last line of the text.
        final CharSequence message = freeAndWarn ? UiUtils.colorLastLine(getContext(), messageChunk1) : messageChunk1;

        CharSequence messageText;


        // Priced path: when the class has price info and the user's tier price is above zero, a
        // pay dialog replaces the book dialog and leads to checkout instead of a direct booking.
        if (studioClass.hasPriceInfo()) {
            int userTier = getUserSession().getUserTierLevel(studioClass);
            double pricePaid = studioClass.getPrice(userTier);

            if (pricePaid > 0) {
                // Price > 0, the user is going to be charged.

                String currency = studioClass.getCurrency();
                String payText = CurrencyFormatter.formatCurrency(pricePaid, currency);
                int creditsOwed = studioClass.getBookingCreditAmount();

                if (creditsOwed > 0) {
                    // Credits come first in the pay text. Example: 2 credits and a price give the
                    // plural credit text, then " + ", then the formatted price.
                    payText = String.format("%s + %s", getHostActivity().formatQuantity(R.plurals.n_credit, creditsOwed), payText);
                }

                @StringRes int resId = R.string.confirm_class_booking_message_pay;
                // Refundable classes get the wording that mentions a refund.
                if (studioClass.isRefundable()) {
                    resId = R.string.confirm_class_booking_message_pay_refund;
                }
                messageText = getString(resId, payText);

                // The cancel-window text comes first, then a blank line, then the payment
                // sentence. colorLastLine then highlights the payment line.
                SpannableStringBuilder sb = new SpannableStringBuilder(message);
                sb.append("\n\n");
                sb.append(messageText);

                messageText = sb;

                new AlertDialogBuilder(getContext())
                        .setTitle(R.string.confirm_class_booking_title_pay)
                        .setMessage(UiUtils.colorLastLine(getContext(), messageText))
                        .setPositiveButton(R.string.pay, (dialog, i) -> onPayClick(studioClass, dialog, i))
                        .setNegativeButton(R.string.not_now, null)
                        .show();
                return;
            }
        }

        // Non-priced path: any credit cost is added to the button label in parentheses, e.g. the
        // book text followed by "(1 credit)" as the plural resource formats it.
        String positiveLabel = getString(R.string.book);

        int creditsOwed = studioClass.getBookingCreditAmount();
        if (creditsOwed > 0) {
            positiveLabel = String.format("%s (%s)", positiveLabel, getHostActivity().formatQuantity(R.plurals.n_credit, creditsOwed));
        }

        // Confirming books directly, passing on the drop-in flag and whether the alert checkbox
        // was ticked.
        new AlertDialogBuilder(getContext())
                .setTitle(dropIn ? R.string.drop_in : R.string.confirm_book)
                .setMessage(message)
                .setPositiveButton(positiveLabel, (dialog, i) -> onBookConfirmed(studioClass, dropIn, alertAcknowledged, dialog, i))
                .setNegativeButton(R.string.not_now, null)
                .show();
    }

    private void onPayClick(StudioClass studioClass, DialogInterface dialogInterface, int i) {
        // Opens checkout with no override price. Its result returns to onActivityResult with
        // request code 14.
        startCheckout(studioClass, null, false);
    }

    // Class alert dialog --------------------------------------------------------------------------

    private void showAlertDialog(final StudioClass studioClass, final boolean dropIn) {
        // Same layout as the drop-in info dialog, but filled with this class's title and its
        // markdown alert.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_class_alert, null, false);

        ((TextView) dialogView.findViewById(R.id.text_class_alert_title)).setText(studioClass.getTitle());
        ((MarkdownTextView) dialogView.findViewById(R.id.text_class_alert)).setMarkdown(studioClass.getAlert());

        CompoundButton checkBox = dialogView.findViewById(R.id.check_class_alert);
        TextView proceedButton = dialogView.findViewById(R.id.btn_proceed_book);
        Dialog classAlertDialog = new AlertDialogBuilder(getContext()).setView(dialogView).create();

        dialogView.findViewById(R.id.append_class_alert_drop_in_info).setOnClickListener(view -> toggleAlertCheckbox(checkBox, view));
        dialogView.findViewById(R.id.btn_cancel_book).setOnClickListener(view -> dismissAlertDialog(classAlertDialog, view));
        // Proceed continues the confirmation with alertConfirmed true and the checkbox state as
        // the acknowledgement. bookClass later remembers the alert only when the box was ticked.
        proceedButton.setOnClickListener(view -> onAlertConfirmClick(checkBox, studioClass, dropIn, classAlertDialog, view));

        // Enforce a short delay before the proceed button can be pressed.
        proceedButton.setEnabled(false);
        proceedButton.postDelayed(() -> enableAlertConfirm(proceedButton), 800L);

        classAlertDialog.show();
    }

    private static void toggleAlertCheckbox(CompoundButton checkBox, View view) {
        checkBox.toggle();
    }

    private static void dismissAlertDialog(Dialog classAlertDialog, View view) {
        classAlertDialog.dismiss();
    }

    private void onAlertConfirmClick(CompoundButton checkBox, StudioClass studioClass, boolean dropin, Dialog classAlertDialog, View view) {
        showBookingConfirmation(studioClass, true, checkBox.isChecked(), dropin);
        classAlertDialog.dismiss();
    }

    private static void enableAlertConfirm(TextView buttonProceed) {
        buttonProceed.setEnabled(true);
    }

    // -------------------------------------------------------------------------------------------

    private void onBookConfirmed(final StudioClass studioClass, boolean dropIn, boolean alertAcknowledged, DialogInterface
            dialogInterface, int i) {
        bookClass(studioClass, dropIn, alertAcknowledged);
    }

    /**
     * Actually book the class.
     *
     * @param studioClass                       The class to book.
     * @param dropIn                            Whether booking as drop-in.
     * @param classAlertAcknowledgedNotNeeded The user has seen the class alert.
     * @see #onBookConfirmed(StudioClass, boolean, boolean, DialogInterface, int)
     */
    private void bookClass(final StudioClass studioClass, boolean dropIn, final boolean classAlertAcknowledgedNotNeeded) {
        // Booking needs a tier level above zero for this class, a free class, or any subscription
        // tier. Otherwise a membership dialog is shown and no request is sent. Example: tier 0, a
        // class that is not free and no subscription tier give the dialog.
        final int employeeAdmissionTier = getUserSession().getUserTierLevel(studioClass);
        final boolean paidFor = employeeAdmissionTier > 0 || studioClass.isFree();
        final boolean hasMembership = getUserSession().hasSubscriptionTier();

        if (!paidFor && !hasMembership) {
            new AlertDialogBuilder(getContext())
                    .setTitle(R.string.open_class_buy_membership)
                    .setMessage(R.string.open_class_membership_help)
                    .setPositiveButton(R.string.change_membership, this::onMembershipRequiredClick)
                    .setNegativeButton(R.string.not_now, null)
                    .show();
            return;
        }

        String message = getString(R.string.booking_class_message,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        // The credit rate sent with the booking is zero unless the user's booking limit is reached
        // and the user's price is 0; then it is the user info's booking credits. Example: limit
        // reached, price 0, 2 credits gives creditRate 2.
        int creditRate = 0;

        StudioClassUserInfo userInfo = studioClass.getUserInfo();

        if (userInfo != null && userInfo.isBookingLimitReached() && userInfo.getPrice() == 0) {
            creditRate = userInfo.getBookingCredits();
        }

        final long classId = studioClass.getId();

        // Stored so onDestroyView can cancel it. The booking request starts one second after the
        // progress dialog is shown.
        bookingSubscription = getPrefs().bookClass(classId, dropIn, creditRate)
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BookingResponse>() {

                    // Both helpers open checkout with the price from the error meta and
                    // changePrice true; the dialog arguments are unused.
                    private void rebookWithPrice(StudioClass studioClass, double fullPrice, DialogInterface dialogInterface, int i) {
                        startCheckout(studioClass, fullPrice, true);
                    }

                    private void rebookAfterPayment(StudioClass studioClass, double fullPrice, DialogInterface dialogInterface, int i) {
                        startCheckout(studioClass, fullPrice, true);
                    }

                    // Shared handler for API and generic errors. It closes the progress dialog,
                    // returns if the view is gone, maps the error code to a dialog or an action,
                    // then reloads the class so the cached copy matches the server.
                    private void handleBookingError(ApiError error, String code, String message, ApiError.Meta meta) {
                        progressDialog.dismissAllowingStateLoss();

                        // Returning here also skips the class reload at the end.
                        if (!isViewReady()) {
                            return;
                        }

                        // Each known code gets its own title and message or action; any other code
                        // falls to the default case.
                        switch (code) {

                            case "class_full":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.class_full_message);
                                break;

                            case "membership_limit":
                                // With a price in the error meta, the server message (or the stock
                                // limit text) is followed by a help paragraph and the payable
                                // price, and the price line is highlighted. Pressing pay opens
                                // checkout at that price.
                                if (meta != null && meta.hasPrice()) {
                                    final double price = meta.getPrice();
                                    final String formattedPrice = CurrencyFormatter.formatCurrency(price, studioClass.getCurrency());
                                    StringBuilder sb = new StringBuilder(message != null ? message : getString(R.string.membership_limit_reached_message));
                                    sb.append("\n\n");
                                    sb.append(getString(R.string.membership_limit_reached_with_price_message_help));
                                    sb.append("\n\n");
                                    sb.append(getString(R.string.confirm_class_booking_message_pay_refund, formattedPrice));
                                    new AlertDialogBuilder(getContext())
                                            .setTitle(R.string.membership_limit_reached_title)
                                            .setMessage(UiUtils.colorLastLine(getContext(), sb.toString()))
                                            .setPositiveButton(R.string.pay, (dialog, i) -> rebookWithPrice(studioClass, price, dialog, i))
                                            .setNegativeButton(R.string.not_now, null)
                                            .show();
                                } else {
                                    // Without a price, only the limit message is shown, with no
                                    // way to pay.
                                    AlertDialogBuilder.showApiError(requireContext(), error,
                                            R.string.membership_limit_reached_title, getString(R.string.membership_limit_reached_message));
                                }
                                break;
                            case "requires_payment":
                                // Same pattern as membership_limit, but without the help
                                // paragraph.
                                if (meta != null && meta.hasPrice()) {
                                    final double fullPrice = meta.getPrice();
                                    final String price = CurrencyFormatter.formatCurrency(fullPrice, studioClass.getCurrency());
                                    StringBuilder sb = new StringBuilder(message != null ? message : getString(R.string.requires_payment_message));
                                    sb.append("\n\n");
                                    sb.append(getString(R.string.confirm_class_booking_message_pay_refund, price));
                                    new AlertDialogBuilder(getContext())
                                            .setTitle(R.string.requires_payment_title)
                                            .setMessage(UiUtils.colorLastLine(getContext(), sb.toString()))
                                            .setPositiveButton(R.string.pay, (dialog, i) -> rebookAfterPayment(studioClass, fullPrice, dialog, i))
                                            .setNegativeButton(R.string.not_now, null)
                                            .show();
                                } else {
                                    AlertDialogBuilder.showApiError(requireContext(), error);
                                }
                                break;

                            case "too_late":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.too_late_booking_message);
                                break;

                            case "overlapping":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.overlapping_bookings_message);
                                break;

                            case "already_booked":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.already_booked_message);
                                break;

                            case "studio_limit":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.studio_limit_reached_title, getString(R.string.studio_limit_reached_message, studioClass.getStudio().getName()));
                                break;

                            case "too_many":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.too_many_bookings_message);
                                break;

                            case "too_many_this_day":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.too_many_bookings_this_day_title, R.string.too_many_bookings_this_day_message);
                                break;

                            case "insufficient_user_admission_tier":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.insufficient_user_tier_title, R.string.class_requires_membership_message);
                                break;

                            case "user_suspended":
                                // The session is marked suspended before the error is shown.
                                getUserSession().setSuspended(true);
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.cannot_book_title, R.string.user_suspended_error);
                                break;

                            case "user_photo_invalid":
                                // Photo validity is cleared, and the upload screen opens instead
                                // of an error dialog.
                                getUserSession().clearPhotoValid();
                                getHostActivity().openPhotoUpload(false, null);
                                break;

                            case "user_blocked":
                                AlertDialogBuilder.showApiError(requireContext(), error,
                                        R.string.account_blocked_title, R.string.user_blocked_message);
                                break;

                            case "unconfirmed_user":
                                // Unconfirmed users are sent to SMS verification, with no dialog.
                                openActivity(SmsVerificationActivity.class);
                                break;

                            default:
                                // Codes not listed above, including "none" from onGenericError,
                                // show the error and ask the credits store to refresh bookings.
                                AlertDialogBuilder.showApiError(requireContext(), error);
                                getCreditsStore().refreshBookings(false);
                                break;
                        }

                        // Reached after every case once the view is ready, so the cached class is
                        // re-fetched after any booking failure.
                        reloadClass(classId);
                    }

                    @Override
                    public void onApiError(ApiError error) {
                        // A server error carries a code, a user-facing message and optional meta,
                        // which may include a price.
                        String errorCode = error.getCode();
                        String message = error.getUserMessage();
                        handleBookingError(error, errorCode, message, error.getMeta());
                    }

                    @Override
                    public void onGenericError() {
                        // Failures that are not API errors go through the same handler with code
                        // "none" and no message or meta, so they land in the default case.
                        String errorCode = "none";
                        handleBookingError(ApiError.with(errorCode), errorCode, null, null);
                    }

                    @Override
                    public void onNext(BookingResponse response) {
                        final Booking booking = response.getBooking();

                        // A user object in the response replaces the session user.
                        User user = booking.getUser();

                        if (user != null) {
                            getUserSession().updateUser(user);
                        }

                        // The new booking is added to both the credits store and the membership
                        // store.
                        getCreditsStore().addBooking(booking);

                        getMembershipStore().addBooking(booking);

                        // Checked before the standby is deleted below. It records whether this
                        // class had a local wait-list entry when it was booked, which the
                        // CLASS_BOOKED event reports. Checked after deleteStandby, it would report
                        // false once the standby is gone.
                        final boolean waitListConverted = getCreditsStore().hasStandby(studioClass.getId());
                        Standby standby = response.getStandby();
                        if (standby != null) {
                            getCreditsStore().deleteStandby(standby.getId());
                        }

                        // The response may carry a bookmark for this class; if so, its local copy
                        // is dropped.
                        Bookmark bookmark = response.getBookmark();
                        if (bookmark != null) {
                            getCreditsStore().deleteBookmark(bookmark.getId());
                        }

                        // A voucher booking clears the session's voucher and logs an invite
                        // redemption.
                        if (booking.bookedWithBookingVoucher()) {
                            getUserSession().clearBookingVoucher();
                            getDataStore().track(new EventParams(EventParams.EventType.INVITE_REDEEMED));
                        }

                        // The alert is remembered only after a successful booking, and only if its
                        // checkbox was ticked.
                        if (classAlertAcknowledgedNotNeeded) {
                            ClassAlertPrefs.markClassAlertSeen(getContext(), studioClass);
                        }

                        // The progress dialog closes before onboarding may open and before the
                        // subclass redraws.
                        progressDialog.dismissAllowingStateLoss();

                        showOnboardingIfNeeded();

                        refreshBookingState();

                        getDataStore().track(new EventParams(EventParams.EventType.CLASS_BOOKED)
                                .setClass(getContext(), studioClass)
                                .setWaitListConverted(waitListConverted));
                    }
                });
    }

    /**
     * Builds the checkout intent with an optional override price; changePrice is true when the
     * price came from a booking error. A null intent shows a generic error instead.
     */
    private void startCheckout(StudioClass studioClass, Double price, boolean changePrice) {
        Intent intent = UiUtils.createCheckoutIntent(getContext(), studioClass, price, changePrice);

        if (intent == null) {
            AlertDialogBuilder.showGenericError(requireContext());
            return;
        }

        // Request code 14 is matched in onActivityResult, which runs the onboarding check after a
        // successful checkout.
        startActivityForResult(intent, 14);
    }

    /**
     * Three-state flag. Null sets it to true with no onboarding. False sets it to true and opens
     * the check-in-only onboarding, so that happens once. True does nothing. Nothing runs when the
     * view is not ready.
     */
    private void showOnboardingIfNeeded() {
        if (isViewReady()) {
            Boolean hasBooked = AppPrefs.hasEverBookedClass(getContext());
            if (hasBooked == null) {
                AppPrefs.setHasEverBookedClass(getContext(), true);
            } else if (!hasBooked) {
                AppPrefs.setHasEverBookedClass(getContext(), true);
                Intent i = new Intent(getContext(), OnboardingActivityOld.class);
                i.putExtra("CHECK_IN_ONLY", true);
                startActivity(i);
            }
        }
    }

    // -------------------------------------------------------------------------------------------

    private boolean requestCancel(Booking booking, final boolean lateCancel) {
        // Returns false, with no request, for a missing or invalid booking. True means a request
        // was started, not that the cancel succeeded.
        if (booking == null || !booking.isValid()) {
            return false;
        }

        // The voucher flag and the class are read before the request, for use in the callbacks.
        final boolean voucher = booking.bookedWithBookingVoucher();
        final StudioClass studioClass = booking.getStudioClass();

        String message = getString(R.string.canceling_book_your_item,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        final long bookingId = booking.getId();

        // Unlike the other requests, this one has no start delay; the one-second delay comes after
        // success, in onNext.
        cancelSubscription = getPrefs().cancelBooking(bookingId, lateCancel).subscribe(new Subscriber<BookingResponse>() {

            private void refreshAfterCancel() {
                refreshBookingState();
                progressDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCompleted() {
                // Under the Rx contract, onCompleted follows success and is skipped on error, so
                // vouchers are refreshed only after a voucher booking is successfully cancelled.
                if (voucher) {
                    getUserSession().refreshVouchers();
                }
            }

            @Override
            public void onNext(BookingResponse response) {
                Booking booking = response.getBooking();

                // When the response has a user, both the session's booking credits and the session
                // user are updated from it.
                User user = booking.getUser();

                if (user != null) {
                    getUserSession().updateBookingCredits(user);
                    getUserSession().updateUser(user);
                }

                // The booking is removed from both stores, the class is re-fetched from the
                // server, and the credits store is asked to refresh bookings.
                getCreditsStore().deleteBooking(booking.getId());

                getMembershipStore().removeBooking(studioClass.getId(), booking.getId());

                reloadClass(studioClass.getId());

                getCreditsStore().refreshBookings(false);

                // Refresh and dismiss the progress dialog after a short delay.
                cancelHandler.postDelayed(this::refreshAfterCancel, 1000L);

                // The event type depends on whether this was the paid late-cancel retry.
                getDataStore().track(new EventParams(lateCancel ? EventParams.EventType.LATE_CANCELLATION :
                        EventParams.EventType.BOOKING_CANCELLED).setClass(getContext(), studioClass));
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismissAllowingStateLoss();

                // Only a parsed API error coded too_late or too_late_no_show on a first, non-late
                // attempt leads to the late-cancel or no-show dialog. Anything else, including a
                // failed late-cancel retry, logs the error, shows a generic error and refreshes
                // bookings.
                final ApiError apiError = ApiHelper.parseApiError(e);

                if (apiError != null && apiError.is("too_late", "too_late_no_show") && !lateCancel) {
                    showCancelDialog(booking, apiError.is("too_late_no_show"));
                } else {
                    Logger.error(e, "Error not handled");
                    AlertDialogBuilder.showGenericError(requireContext());
                    getCreditsStore().refreshBookings(false);
                }
            }
        });

        return true;
    }

    private boolean leaveWaitList(Standby standby, StudioClass studioClass) {
        // Returns false, with no request, when either object is missing or invalid.
        if (standby == null || !standby.isValid() || studioClass == null || !studioClass.isValid()) {
            return false;
        }

        String message = getString(R.string.leaving_wait_your_item,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        final long standbyId = standby.getId();

        // Stored in the same field as removeBookmark's request. It starts one second after the
        // progress dialog is shown.
        leaveWaitListSubscription = getPrefs().leaveStandby(standbyId)
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismissAllowingStateLoss();
                        AlertDialogBuilder.showGenericError(requireContext());
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The local standby is removed only after the server confirms.
                        getCreditsStore().deleteStandby(standbyId);

                        progressDialog.dismissAllowingStateLoss();
                        refreshBookingState();

                        getDataStore().track(new EventParams(EventParams.EventType.LEFT_WAIT_LIST).setClass(getContext(), studioClass));
                    }
                });

        return true;
    }

    protected void showClassMenu(StudioClass studioClass, boolean selectable, View sender) {
        // The anchor view's context is captured for the calendar action in the click handler.
        final Context context = sender.getContext();

        PopupMenu popupMenu = getHostActivity().createPopupMenu(sender);
        popupMenu.getMenuInflater().inflate(R.menu.class_actions_menu, popupMenu.getMenu());
        UiUtils.tintMenuItems(getContext(), popupMenu);

        Menu menu = popupMenu.getMenu();

        // The check-in, check-out, book and drop-in items are removed here every time. The
        // remaining items depend on booking state.
        menu.removeItem(R.id.menu_class_checkin);

        // booked comes from local bookings. canOverrideBooking means not booked but on the wait
        // list; canOverrideStandby means not booked but with an alternate set.
        boolean booked = getCreditsStore().hasBooking(studioClass.getId());
        boolean canOverrideBooking = !booked && getCreditsStore().hasStandby(studioClass.getId());
        boolean canOverrideStandby = !booked && getCreditsStore().hasBookmark(studioClass.getId());

        int spotsLeft = studioClass.getSpotsLeft();

        boolean dropInLocked = !booked && studioClass.isDropIn();
        // Join-wait-list is hidden when the user is already on the wait list, booked, spots
        // remain, or the class is drop-in while unbooked. Example: unbooked, no standby, 0 spots,
        // not drop-in keeps it visible.
        boolean waitListLocked = canOverrideBooking || booked || spotsLeft > 0 || dropInLocked;

        // Dedicated classes lose the share item.
        final boolean validPrice = (!studioClass.isDedicated());
        final int tierLevel = studioClass.getTierLevel();
        final int userTier = getUserSession().getUserTierLevel(studioClass);

        menu.removeItem(R.id.menu_class_check_out);

        // When booked, cancel is hidden after check-in or for openings, and reads as drop out for
        // drop-in bookings. When not booked, cancel and calendar sync are hidden.
        if (booked) {
            Booking booking = getCreditsStore().getBookingForClass(studioClass.getId());

            if (booking != null) {
                if (booking.hasCheckedIn() || studioClass.isOpening()) {
                    menu.removeItem(R.id.menu_class_cancel_book);
                } else if (booking.isDropIn()) {
                    menu.findItem(R.id.menu_class_cancel_book).setTitle(getString(R.string.drop_out));
                }
            }
        } else {
            menu.removeItem(R.id.menu_class_cancel_book);
            menu.removeItem(R.id.menu_class_sync_cal);
        }

        if (!validPrice) {
            menu.removeItem(R.id.menu_class_share);
        }

        menu.removeItem(R.id.menu_class_book);
        menu.removeItem(R.id.menu_class_drop_in);

        // Leave-wait-list shows only while the user is on the wait list.
        if (!canOverrideBooking) {
            menu.removeItem(R.id.menu_class_wait_list);
        }

        // Bookmark items: when booked, both are hidden. With a bookmark, only removal shows;
        // otherwise only set-alternate shows.
        if (booked) {
            menu.removeItem(R.id.menu_class_remove_bookmark);
            menu.removeItem(R.id.menu_class_set_alternate);
        } else if (canOverrideStandby) {
            menu.removeItem(R.id.menu_class_set_alternate);
        } else {
            menu.removeItem(R.id.menu_class_remove_bookmark);
        }

        if (waitListLocked) {
            menu.removeItem(R.id.menu_class_add_wait_list);
        }

        // The calendar item is also hidden when the calendar-sync preference is on.
        if (AppPrefs.isSyncCalendar(getContext())) {
            menu.removeItem(R.id.menu_class_sync_cal);
        }

        // Go-to-studio shows only when the caller passes selectable true.
        if (!selectable) {
            menu.removeItem(R.id.menu_class_go_studio);
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(studioClass, context, menuItem));

        popupMenu.show();
    }

    private boolean onMenuItemClick(StudioClass studioClass, Context context, MenuItem menuItem) {
        // Each item is routed to the matching flow; calendar, share and go-to-studio act directly.
        switch (menuItem.getItemId()) {
            case R.id.menu_class_sync_cal:
                UiUtils.addClassToCalendar(context, getClassStore().findStudio(studioClass.getStudioId()), studioClass);
                break;

            case R.id.menu_class_remove_bookmark:
                removeBookmark(getCreditsStore().getBookmarkForClass(studioClass.getId()), studioClass);
                break;

            case R.id.menu_class_drop_in:
                onBookPress(studioClass);
                break;

            case R.id.menu_class_book:
                onBookRequested(studioClass);
                break;

            case R.id.menu_class_cancel_book:
                confirmCancelBooking(studioClass);
                break;

            case R.id.menu_class_wait_list:
                onLeaveWaitList(studioClass);
                break;

            case R.id.menu_class_add_wait_list:
                joinWaitList(studioClass);
                break;

            case R.id.menu_class_set_alternate:
                addBookmark(studioClass);
                break;

            case R.id.menu_class_share:
                UiUtils.shareClassLink(getContext(), studioClass);
                break;

            case R.id.menu_class_go_studio:
                openStudioById(studioClass.getStudioId());
                break;
        }

        // Returns true for every item, including unmatched ones, so each click is consumed.
        return true;
    }

    protected void joinWaitList(final StudioClass studioClass) {
        if (BruceApplication.bookingDisabled) {
            AlertDialogBuilder.showBookingDisabled(getHostActivity());
            return;
        }

        // Same gate as bookClass: a tier above zero for this class, a free class, or any
        // subscription tier lets the request through. Otherwise a membership dialog is shown.
        if (getUserSession().getUserTierLevel(studioClass) <= 0 && !studioClass.isFree()) {
            boolean hasMembership = getUserSession().hasSubscriptionTier();
            if (!hasMembership) {
                new AlertDialogBuilder(getContext())
                        .setTitle(R.string.waitlist_insufficient_user_tier_title)
                        .setMessage(R.string.waiting_list_membership_help)
                        .setPositiveButton(R.string.change_membership, this::onMembershipRequiredClick)
                        .setNegativeButton(R.string.not_now, null)
                        .show();
                return;
            }
        }

        String message = getString(R.string.joining_waiting_your_item,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        // Stored for onDestroyView. The request starts 1.8 seconds after the progress dialog is
        // shown.
        waitListSubscription = getPrefs().joinStandby(studioClass.getId())
                .delaySubscription(1800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<Standby>>() {
                    @Override
                    public void onGenericError() {
                        AlertDialogBuilder.showGenericError(requireContext());
                        progressDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onApiError(ApiError error) {
                        // API errors show the server error and reload the class; generic errors
                        // only show a generic message.
                        progressDialog.dismissAllowingStateLoss();
                        AlertDialogBuilder.showApiError(requireContext(), error);
                        reloadClass(studioClass.getId());
                    }

                    @Override
                    public void onNext(BaseResponse<Standby> response) {
                        // The returned standby is added locally, then a welcome message is shown
                        // and the join is logged.
                        getCreditsStore().addStandby(response.data);

                        progressDialog.dismissAllowingStateLoss();
                        refreshBookingState();

                        AlertDialogBuilder.showInfo(requireContext(),
                                R.string.wait_list_welcome_title, R.string.wait_list_welcome_message);

                        getDataStore().track(new EventParams(EventParams.EventType.JOINED_WAIT_LIST)
                                .setClass(getContext(), studioClass));
                    }
                });
    }

    // Notify parent that an action has been performed.
    protected void notifyParentFragment(int reqCode) {
        Fragment parentFragment = getParentFragment();
        // Parents that do not implement ParentCallback are not notified.
        if (parentFragment instanceof ParentCallback) {
            ((ParentCallback) parentFragment).onChildAction(this, reqCode);
        }
    }

    protected void onBookRequested(StudioClass studioClass) {
        // Stops when the host activity reports that booking is blocked.
        if (getHostActivity().checkBookingBlocked(true)) {
            return;
        }

        // A class with neither price info nor a credit price, starting too soon for the session's
        // rules, needs a preload pass. The user gets an explanation instead of a booking.
        if (!studioClass.hasPriceInfoOrBookingCreditsPrice(true) &&
                getUserSession().requiresPreloadPass(studioClass.getStartTime(), studioClass.getTimeZone())) {

            new AlertDialogBuilder(getContext())
                    .setTitle(R.string.class_too_soon_title)
                    .setMessage(getString(R.string.class_requires_preload_pass_message))
                    .setPositiveButton(R.string.got_it, null).show();
            return;
        }

        // Regular (not drop-in) booking path.
        attemptBooking(studioClass, false);
    }

    protected void onBookPress(StudioClass studioClass) {
        if (getHostActivity().checkBookingBlocked(true)) {
            return;
        }

        // Drop-in path: the info dialog shows until the user has once ticked its checkbox and
        // proceeded. After that, it goes straight to attemptBooking with dropIn true.
        if (ClassAlertPrefs.shouldShowDropInfo(getContext())) {
            showBookingConfirmDialog(studioClass);
        } else {
            attemptBooking(studioClass, true);
        }
    }

    /**
     * Add the given class as an alternate.
     *
     * @param studioClass Class to add (required)
     */
    protected void addBookmark(final StudioClass studioClass) {
        // The same global booking flag blocks setting an alternate.
        if (BruceApplication.bookingDisabled) {
            AlertDialogBuilder.showBookingDisabled(getHostActivity());
            return;
        }

        String message = getString(R.string.setting_alternate_your_item,
                studioClass.getTitle(),
                DateFormatter.formatWeekdayDateTime(studioClass.getStartTime(), studioClass.getTimeZone()));

        progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.show(getChildFragmentManager(), null);

        // Stored in the wait-list field. The request starts 1.8 seconds after the progress dialog
        // is shown.
        waitListSubscription = getPrefs().createBookmark(studioClass.getId())
                .delaySubscription(1800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<Bookmark>>() {
                    @Override
                    public void onGenericError() {
                        AlertDialogBuilder.showGenericError(requireContext());
                        progressDialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onApiError(ApiError error) {
                        progressDialog.dismissAllowingStateLoss();
                        AlertDialogBuilder.showApiError(requireContext(), error);
                        // API errors reload the class after showing the error.
                        reloadClass(studioClass.getId());
                    }

                    @Override
                    public void onNext(BaseResponse<Bookmark> response) {
                        // The returned bookmark is added locally before the redraw and the event.
                        getCreditsStore().addBookmark(response.data);

                        progressDialog.dismissAllowingStateLoss();
                        refreshBookingState();

                        getDataStore().track(new EventParams(EventParams.EventType.CLASS_BOOKMARKED)
                                .setClass(getContext(), studioClass));
                    }
                });
    }

    /**
     * Cancel a booking asynchronously.
     *
     * @param booking Booking (required)
     * @see #confirmCancelBooking(StudioClass)
     */
    protected boolean cancelBooking(Booking booking) {
        // Regular cancel; a too-late response from the server leads to the late-cancel or no-show
        // dialog.
        return requestCancel(booking, false);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // Only request code 14 with RESULT_OK triggers the onboarding check.
        super.onActivityResult(reqCode, resultCode, intent);
        // 14 is the checkout request started in startCheckout().
        if (reqCode == 14 && resultCode == Activity.RESULT_OK) {
            showOnboardingIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the request each field last held, so callbacks that touch the view or the
        // progress dialog stop once the view is gone.
        RxTransformers.unsubscribeAll(reloadSubscription, bookingSubscription, cancelSubscription, waitListSubscription,
                leaveWaitListSubscription);
        // Drops a pending post-cancel refresh so refreshAfterCancel cannot run on a destroyed
        // view.
        cancelHandler.removeCallbacksAndMessages(null);
    }
}
