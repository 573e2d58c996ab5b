/*
 * Runs the check-in screen, from getting a code to showing the admission tickets. A code arrives
 * from an NFC extra or from a scanner activity and goes to CheckInPresenter2 with the last known
 * location. The presenter calls back through the StudioView methods to show tickets, errors,
 * payment prompts or a location check. Each exit path (dialog buttons, cancelled sub-activities)
 * ends in finish(). hasStartedScan keeps the scanner from launching twice. isBookingAllowed must
 * pass its location, network and identity checks before a scan is started.
 */
package com.lorrora.bruce.app;

import app.base.LocationActivity;

import app.booking.sync.AppPrefs;
import app.booking.sync.OfflineCheckInManager;

import app.country.EventParams;

import dialog.LocationDialog;

import app.fragment.dialog.BaseDialogFragment;
import app.fragment.dialog.IdentityVerificationSheet;

import app.format.CurrencyFormatter;
import app.format.DateFormatter;

import app.presenter.CheckInPresenter2;

import app.util.ImageLoader;
import app.util.UiUtils;

import app.view.StudioView;

import carousel.AlertDialogBuilder;

import theme.ThemeHelper;

import app.tier.TierConstants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioClassUserInfo;
import com.lorrora.bruce.api.model.response.DoorData;
import com.lorrora.bruce.widget.ConfettiView;
import com.lorrora.bruce.widget.DoorIntegrationView;
import com.lorrora.bruce.widget.IdentityVerificationView;
import com.lorrora.bruce.widget.TicketView;
import com.lorrora.bruce.widget.Ticker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckInActivity extends LocationActivity<CheckInPresenter2> implements StudioView, IdentityVerificationView.VerificationListener, LocationDialog.Listener {


    private View rootView;

    private Ticker scanner;

    private LinearLayout ticketContainer;

    private DoorIntegrationView doorIntegrationView;

    private ConfettiView confettiView;

    /**
     * Created lazily by ensureSoundPlayer; onCreate also schedules it 100 ms after startup so the
     * sample is already loading before the first check-in plays it.
     */
    private SoundEffectPlayer soundPlayer;

    /**
     * Set from the "nfc_check_in_code" intent extra. When non-null, the code goes straight to the
     * presenter and showNoClasses never opens the scanner.
     */
    private String nfcCheckInCode;

    private boolean checkInFromMain;

    /**
     * True while the scanner activity (request 6) is open. It is cleared when that result arrives
     * and is kept across recreation in the saved instance state, so a rebuilt activity does not
     * open a second scanner.
     */
    private boolean hasStartedScan;
    /**
     * Lets onScreenResumed forward to the base class only on its first call.
     */
    boolean screenResumeHandled;

    /**
     * Held only while the location dialog is showing, so handleLocation can push new fixes into
     * it. onDialogResult sets it back to null.
     */
    private LocationDialog locationDialog;

    /**
     * Becomes true in hideLoading and is returned by shouldShowPermissionRationale.
     */
    private boolean ready;

    /**
     * Same instance that createPresenter returns; the scan callbacks below call it directly.
     */
    private CheckInPresenter2 checkInPresenter;

    private void confirmPaidCheckIn(final StudioClass studioClass, final Double price, final boolean hasCredits,
                                    final DialogInterface dialog, final int which) {
        // A null intent means no checkout could be built, so a generic error is shown and the
        // activity stays open. Otherwise the checkout returns as request 14, which reprocesses the
        // scan on success.
        Intent intent = UiUtils.createCheckoutIntent(this, studioClass, price, hasCredits);
        if (intent != null) {
            startActivityForResult(intent, 14);
        } else {
            AlertDialogBuilder.showGenericError(this);
        }
    }

    private void cancelPaidCheckIn(final DialogInterface dialog, final int which) {
        finish();
    }

    private void chooseStudioAndFinish(final Studio studio, final DialogInterface dialog, final int which) {
        openStudio(studio);
        finish();
    }

    private void dismissAndFinish(final DialogInterface dialog, final int which) {
        finish();
    }

    private void restartToStart(final DialogInterface dialog, final int which) {
        // Clears every activity in the task before starting StartActivity, so back cannot return
        // to this screen. The zero transition avoids an animation on the restart.
        finishAffinity();
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(0, 0);
    }

    private void exitAfterSettings(final DialogInterface dialog, final int which) {
        UiUtils.openDeveloperSettings(this);
        finish();
    }

    private void finishOnLocationDenied(final DialogInterface dialog, final int which) {
        finish();
    }

    /**
     * Goes back through showNoClasses, which reopens the scanner only if no scan is running and
     * the preconditions in isBookingAllowed now pass.
     */
    private void retryCheckIn(final DialogInterface dialog, final int which) {
        showNoClasses();
    }

    private void finishOnLoadingCancel(final DialogInterface dialog, final int which) {
        finish();
    }

    private void finishOnDialogDismiss(final DialogInterface dialog, final int which) {
        finish();
    }

    private void showParakeyError(final String requestId, final String errorCode) {
        // Both parameters are ignored; the dialog passes a null ApiError, so it shows only the
        // invalid-ID title and the default message, then finishes on dismiss.
        AlertDialogBuilder.showApiErrorDialog(this, null, R.string.title_invalid_id, R.string.default_error_message,
                (dialog, which) -> finishOnDialogDismiss(dialog, which));
    }

    private void playCheckInSound() {
        ensureSoundPlayer();
        soundPlayer.play();
    }

    private void ensureSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundEffectPlayer(this);
        }
    }

    /**
     * Used after permission, settings and location retries. An NFC code is resubmitted with a
     * fresh location; otherwise the flow falls back to opening the scanner.
     */
    private void startCheckInFromCode() {
        if (nfcCheckInCode != null) {
            checkInPresenter.onCodeScanned(nfcCheckInCode, null, getLastLocation());
        } else {
            showNoClasses();
        }
    }

    private TicketView addTicketView(final Booking booking) {
        // Inflated with attachToRoot false and then added by hand, so the layout params come from
        // ticketContainer and the new ticket is returned for later use.
        TicketView ticket = (TicketView) getLayoutInflater().inflate(R.layout.item_booking_ticket, ticketContainer, false);
        ticket.set(booking);
        ticketContainer.addView(ticket);
        return ticket;
    }

    @Override
    protected void onLocationPermissionResult(final boolean isGranted) {
        super.onLocationPermissionResult(isGranted);
        startCheckInFromCode();
    }

    @Override
    public boolean isBookmarked(final String packageName) {
        return UiUtils.isAppInstalled(this, packageName);
    }

    private void grantLocationAndRetry(final DialogInterface dialog, final int which) {
        // Records the info screen as seen before anything else, so the next isBookingAllowed call
        // moves on to the permission check instead of showing the info dialog again.
        AppPrefs.setSeenCheckInLocationInfo(this, true);
        if (!UiUtils.hasLocationPermission(this)) {
            requestLocationPermission();
        } else {
            startCheckInFromCode();
        }
    }

    private void finishOnCancelPermission(final DialogInterface dialog, final int which) {
        finish();
    }

    private void retryAfterPermission(final DialogInterface dialog, final int which) {
        requestLocationPermission();
    }

    private void finishOnPermissionDeny(final DialogInterface dialog, final int which) {
        finish();
    }

    private void retryCheckInFromCode(final DialogInterface dialog, final int which) {
        startCheckInFromCode();
    }

    private void finishOnSettingsDeny(final DialogInterface dialog, final int which) {
        finish();
    }

    private void openLocationSettings(final DialogInterface dialog, final int which) {
        // Result arrives as request 32, where check-in restarts whatever the user changed in
        // settings.
        startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 32);
    }

    private void retryAfterSettings(final DialogInterface dialog, final int which) {
        startCheckInFromCode();
    }

    private void finishOnSettingsCancel(final DialogInterface dialog, final int which) {
        finish();
    }

    @Override
    protected void handleLocation(final Location location) {
        super.handleLocation(location);
        // Only non-null while the location dialog is open; each new fix is forwarded so the dialog
        // shows the current position.
        if (locationDialog != null) {
            locationDialog.updateLocation(location);
        }
    }

    /**
     * Runs 2000 ms after hideLoading. The finishing check stops a delayed resubmission from
     * reaching the presenter once the screen is closing.
     */
    private void submitScanAfterDelay() {
        if (!isFinishing()) {
            CheckInPresenter2 scanPresenter = checkInPresenter;
            scanPresenter.onCodeScanned(scanPresenter.getCode(), scanPresenter.getSnapshot(), getLastLocation());
        }
    }

    @Override
    public boolean isBookingAllowed() {
        // Checks run in a fixed order and stop at the first failure: location info seen,
        // permission granted, location provider on, network usable, identity verified. Each
        // failure shows a dialog the user cannot dismiss by tapping outside it, so the only ways
        // out are its buttons, which either retry or finish.
        if (!AppPrefs.hasSeenCheckInLocationInfo(this)) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_location_check_in)
                    .setMessage(R.string.message_location_info_check_in)
                    .setPositiveButton(R.string.continue_button, (dialog, which) -> grantLocationAndRetry(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnCancelPermission(dialog, which))
                    .setCancelable(false)
                    .show();
            return false;
        } else if (!UiUtils.hasLocationPermission(this)) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_location_check_in)
                    .setMessage(R.string.message_turn_on_location_permission)
                    .setPositiveButton(R.string.continue_button, (dialog, which) -> retryAfterPermission(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnPermissionDeny(dialog, which))
                    .setCancelable(false)
                    .show();
            return false;
        } else if (!isLocationProviderEnabled()) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_location_check_in)
                    .setMessage(R.string.message_turn_on_location_check_in)
                    .setPositiveButton(R.string.check_again, (dialog, which) -> retryCheckInFromCode(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnSettingsDeny(dialog, which))
                    .setNeutralButton(R.string.settings, (dialog, which) -> openLocationSettings(dialog, which))
                    .setCancelable(false)
                    .show();
            return false;
        } else if (UiUtils.isAirplaneModeOn(this) && !UiUtils.isWifiConnected(this)) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_network_disabled)
                    .setMessage(R.string.message_network_disabled_check_in)
                    .setPositiveButton(R.string.check_again, (dialog, which) -> retryAfterSettings(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnSettingsCancel(dialog, which))
                    .setCancelable(false)
                    .show();
            return false;
        } else if (!getUserSession().hasIdentityVerification() && getUserSession().isIdentityVerificationRequired()
                && TierConstants.isVerificationRequired(this)) {
            IdentityVerificationSheet.Companion.showIdentity(this);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onEventReceived(BaseDialogFragment dialogFragment) {
        // Closing the identity sheet without completing verification ends the check-in. After a
        // successful verification the activity stays open.
        if (dialogFragment instanceof IdentityVerificationSheet && !getUserSession().hasIdentityVerification()) {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void showStudioDetails(final Studio studio, final List<Booking> bookings, final boolean offline,
                                  final DoorData doorData) {
        // An empty list with no studio finishes silently. With a studio, the user may open that
        // studio instead. Either button finishes the activity.
        if (bookings.isEmpty()) {
            if (studio == null) {
                finish();
            } else {
                new AlertDialogBuilder(this)
                        .setTitle(R.string.error_title_none)
                        .setMessage(getString(R.string.error_message_invalid_code, studio.getName()))
                        .setNeutralButton(R.string.open_other_studio, (dialog, which) -> chooseStudioAndFinish(studio, dialog, which))
                        .setPositiveButton(R.string.dismiss, (dialog, which) -> dismissAndFinish(dialog, which))
                        .setCancelable(false)
                        .show();
            }
        } else {
            playCheckInSound();
            feedbackView.showMessage(getString(R.string.message_checked_in), R.drawable.ic_check, 0);

            StudioClass studioClass = bookings.get(0).getStudioClass();
            // For an opening-type class the first booking's check-in time is shown; for other
            // classes the scheduled start time is shown. Only the first booking decides the date
            // and time zone.
            Date date = studioClass.isOpening() ? bookings.get(0).getCheckInTime() : studioClass.getStartTime();
            TextView dateView = findViewById(R.id.date);
            dateView.setText(DateFormatter.formatWeekdayDate(date, studioClass.getTimeZone()));

            // Cleared first so a second call, such as from the request 24 result, replaces the
            // tickets instead of appending to them.
            ticketContainer.removeAllViews();

            String message = "";
            TicketView ticket = null;
            for (Booking booking : bookings) {
                ticket = addTicketView(booking);

                if (booking.hasMessage()) {
                    String shortMessage = booking.getMessage().trim();
                    // A message is skipped only when it equals the whole text gathered so far.
                    // Example: messages "A", "A", "B", "A" give "\n\nA" after the second,
                    // "\n\nA\n\nB" after the third, and then "A" is appended again because it no
                    // longer equals that text.
                    if (!shortMessage.equals(message.trim())) {
                        message += "\n\n" + shortMessage;
                    }
                }
            }

            // Only the last ticket added has its overlay hidden; ticket is still null here only if
            // the loop never ran.
            if (ticket != null) {
                ticket.hideOverlay();
            }

            if (offline) {
                findViewById(R.id.offline_container).setVisibility(View.VISIBLE);
            }

            // Trimmed to remove the leading blank lines that each appended message brings.
            doorIntegrationView.bind(studio, doorData, message.trim());

            // The NFC flag records whether this check-in started from an NFC code rather than the
            // scanner.
            getDataStore().logEvent(new EventParams(EventParams.EventType.CHECKED_IN)
                    .setClass(this, studioClass)
                    .setUsedNfc(nfcCheckInCode != null)
                    .setOffline(offline));
        }
    }

    @Override
    public void onCancelled() {
        showNoClasses();
    }

    @Override
    public void onDialogResult(boolean result) {
        // Cleared first so handleLocation stops updating a dialog that has closed. Confirming
        // resubmits the current code and snapshot with the newest location.
        locationDialog = null;
        if (result) {
            checkInPresenter.onCodeScanned(checkInPresenter.getCode(), checkInPresenter.getSnapshot(), getLastLocation());
        } else {
            finish();
        }
    }

    @Override
    public void showBookingError(final String requestId, final boolean networkError, final ApiError apiError) {
        DialogInterface.OnClickListener listener = (dialog, which) -> finishOnErrorDismiss(dialog, which);
        if (networkError) {
            AlertDialogBuilder.showSimpleDialog(this, R.string.title_invalid_id, R.string.network_error_scan, listener);
        } else {
            // A null error maps to "none", which falls through to the default dialog. Any named
            // case is reached only when apiError is non-null, so it can be dereferenced there.
            switch (apiError == null ? "none" : apiError.getCode()) {
                case "membership_limit":
                case "studio_limit":
                    ApiError.Meta meta = apiError.getMeta();
                    // When the error meta carries both a price and a class ID, and that class is
                    // in the credits store, the payment prompt replaces the error. The break
                    // inside exits the switch so the limit dialog is not also shown.
                    if (meta != null && meta.hasPrice() && meta.hasClassId()) {
                        StudioClass studioClass = getCreditsStore().getStudioClassById(meta.getClassId());
                        if (studioClass != null) {
                            showClassDetails(studioClass, meta.getPrice(), true);
                            break;
                        }
                    }
                    new AlertDialogBuilder(this)
                            .setTitle(R.string.title_invalid_credit_booking)
                            .setMessage(apiError.getUserMessage(), R.string.contact_bruce_message)
                            .setPositiveButton(R.string.dismiss, listener)
                            .show();
                    break;
                case "insufficient_admission":
                    // All three buttons share one listener, which tells them apart by the button
                    // constant. Any dismissal also finishes, through the dismiss listener.
                    DialogInterface.OnClickListener creditsListener = (dialog, which) -> handleCreditsChoice(dialog, which);
                    new AlertDialogBuilder(this)
                            .setTitle(R.string.title_invalid_id)
                            .setMessage(apiError.getUserMessage())
                            .setPositiveButton(R.string.redeem_credits, creditsListener)
                            .setNeutralButton(R.string.buy_credits, creditsListener)
                            .setNegativeButton(R.string.cancel, creditsListener)
                            .setOnDismissListener((dialog) -> finishOnCancelDismiss(dialog))
                            .show();
                    break;
                case "user_blocked":
                    AlertDialogBuilder.showSimpleDialog(this, R.string.title_user_blocked,
                            R.string.message_user_blocked, listener);
                    break;
                case "unconfirmed_user":
                    // The result arrives as request 26, which reprocesses the scan once the phone
                    // number is confirmed.
                    openActivityForResult(SmsVerificationActivity.class, 26);
                    break;
                case "user_photo_invalid":
                    // The photo is marked invalid in the session before the confirm dialog opens,
                    // so the session no longer treats the photo as valid.
                    getUserSession().clearPhotoValid();
                    showConfirmDialog(true, listener);
                    break;
                case "insufficient_user_admission_tier":
                    AlertDialogBuilder.showSimpleDialog(this, R.string.title_tier_restricted,
                            R.string.message_tier_restricted, listener);
                    break;
                case "too_soon_for_next_check_in":
                    AlertDialogBuilder.showSimpleDialog(this, 0, R.string.message_too_soon_check_in, listener);
                    break;
                case "no_parakey_user_configured":
                    showParakeyError(requestId, apiError.getCode());
                    break;
                default:
                    DialogInterface.OnClickListener onClickListener = (dialog, which) -> finishOnErrorDismiss(dialog, which);
                    AlertDialogBuilder.showApiErrorDialog(this, apiError, R.string.title_invalid_id,
                            R.string.default_error_message, onClickListener);
            }
        }
    }

    @Override
    public void showAddress(final String code, final String message) {
        AlertDialogBuilder.showMessageDialog(this, null, message, null,
                (dialog, which) -> finishOnMessageDismiss(dialog, which));
    }

    private void finishOnMessageDismiss(final DialogInterface dialog, final int which) {
        finish();
    }

    private void finishOnErrorDismiss(final DialogInterface dialog, final int which) {
        finish();
    }

    private void handleCreditsChoice(final DialogInterface dialog, final int which) {
        // The negative button matches no case and falls through to finish. In every case the
        // check-in screen closes, even after opening another screen.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                openActivity(MembershipsActivity.class);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                BookingMethod method = getBookingStore().getCreditBookingMethod();
                // If no credit booking method is found, nothing is opened and the activity just
                // finishes.
                if (method != null) {
                    Intent intent = new Intent(this, BookingCreditsInfoActivity.class);
                    intent.putExtra("booking_method_id", method.getId());
                    startActivity(intent);
                }
                break;
        }
        finish();
    }

    private void finishOnCancelDismiss(final DialogInterface dialog) {
        finish();
    }

    @Override
    public void showLoading() {
        // Check again goes back through showNoClasses to restart scanning; cancel finishes. The
        // dialog cannot be dismissed in any other way.
        new AlertDialogBuilder(this)
                .setTitle(R.string.loading_title)
                .setMessage(R.string.loading_message)
                .setPositiveButton(R.string.check_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        retryCheckIn(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finishOnLoadingCancel(dialog, which);
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 6 is the scanner. The flag is cleared before the result is read, so a failed
        // scan can open the scanner again. Cancelling the scanner ends check-in.
        if (requestCode == 6) {
            hasStartedScan = false;
            if (resultCode == RESULT_OK) {
                // The scanner returns the code under "SCAN_RESULT" and an optional image under
                // "SCAN_PHOTO"; both go to the presenter together with the latest location.
                String code = data.getStringExtra("SCAN_RESULT");
                byte[] photo = data.getByteArrayExtra("SCAN_PHOTO");
                checkInPresenter.onCodeScanned(code, photo, getLastLocation());
            } else {
                finish();
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                checkInPresenter.reprocessScan();
            } else {
                finish();
            }
        } else if (requestCode == 24) {
            if (resultCode == RESULT_OK && data != null) {
                String studioId = data.getStringExtra("studio_id");
                long[] selectedIds = data.getLongArrayExtra("booking_ids");
                Studio studio;
                List<Booking> bookings;

                // A missing ID array is treated as empty, which leads to the generic error below.
                // Every ID is looked up in the credits store and added as returned.
                if (selectedIds == null) {
                    selectedIds = new long[0];
                }
                studio = getClassStore().findStudio(studioId);
                bookings = new ArrayList<>(selectedIds.length);
                for (long bookingId : selectedIds) {
                    bookings.add(getCreditsStore().getBooking(bookingId));
                }

                // setLoadingState(false) stops the scanner animation and shows the content before
                // the tickets are drawn.
                if (studio != null && !bookings.isEmpty()) {
                    setLoadingState(false);
                    showStudioDetails(studio, bookings, false, null);
                } else {
                    AlertDialogBuilder.showGenericError(this);
                }
            } else {
                // On cancel the screen stays open only when the studio is found, door integration
                // is optional for it, and tickets are already shown. An unknown studio with no
                // tickets finishes, and so does a known studio that needs the door integration.
                Studio studio = getClassStore().findStudio(checkInPresenter.getStudioId());
                if (studio == null || studio.isParakeyOptional()) {
                    if (ticketContainer.getChildCount() <= 0) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else if (requestCode == 26) {
            if (resultCode == RESULT_OK) {
                // Uses the scan's own location rather than a fresh fix, since the scan being
                // repeated is the original one.
                checkInPresenter.reprocessScan();
            } else {
                finish();
            }
        } else if (requestCode == 32) {
            // Request 32 is the location settings screen. Its result code is ignored; the check
            // restarts from the NFC code or the scanner.
            startCheckInFromCode();
        } else {
            // Covers request 0 from the tutorial. By now the tutorial is marked seen, so
            // showNoClasses goes on to isBookingAllowed and the scanner.
            showNoClasses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showNoClasses() {
        // Opens the scanner only when none is already running, no NFC code is pending, and the
        // user is logged in. Otherwise the call does nothing.
        if (!hasStartedScan && nfcCheckInCode == null && getUserSession().isLoggedIn()) {
            AppPrefs.setSeenCheckInBanner(this);

            // The tutorial comes first and is started with request code 0. Its result lands in the
            // else branch of onActivityResult, which calls back here.
            if (!AppPrefs.hasSeenCheckInTutorial(this)) {
                Intent tutorialIntent = new Intent(this, CheckInTutorialActivity.class);
                startActivityForResult(tutorialIntent, 0);
            } else if (isBookingAllowed()) {
                final Class<?> scannerClass;
                // A preference chooses the legacy or the current reader. Both are started as
                // request 6 and receive the same "check_in_from_main" extra.
                if (AppPrefs.useLegacyCodeReader2(this)) {
                    scannerClass = CodeReaderActivityLegacy.class;
                } else {
                    scannerClass = CodeReaderActivity.class;
                }

                Intent scanIntent = new Intent(this, scannerClass);
                scanIntent.putExtra("check_in_from_main", getIntentExtras().getBoolean("check_in_from_main"));
                startActivityForResult(scanIntent, 6);

                // The default transition is suppressed unless the flow came from the main screen.
                if (!checkInFromMain) {
                    overridePendingTransition(0, 0);
                }

                hasStartedScan = true;
            }
        }
    }

    @Override
    public void showTitle(final String title) {
        doorIntegrationView.openParakey(title);
    }

    @Override
    public void showMap(final LatLng studioLatLng, final Location location, final String address) {
        // A mock location stops check-in with its own dialog. The location dialog is opened only
        // for real or missing fixes.
        if (location != null && UiUtils.isMockLocation(location)) {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_mock_location)
                    .setMessage(R.string.error_mock_location)
                    .setNeutralButton(R.string.settings, (dialog, which) -> exitAfterSettings(dialog, which))
                    .setPositiveButton(R.string.dismiss, (dialog, which) -> finishOnLocationDenied(dialog, which))
                    .setCancelable(false)
                    .show();
        } else {
            // Stored so handleLocation can keep it up to date; its result comes back through
            // onDialogResult.
            locationDialog = LocationDialog.Factory.newInstance(address, studioLatLng, location);
            locationDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showBooking(Booking booking) {
        checkInPresenter.reprocessScan();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the scan-in-progress flag across recreation so showNoClasses does not start a
        // second scanner while the first is still open.
        outState.putBoolean("mHasStartedScan", hasStartedScan);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasStartedScan = savedInstanceState.getBoolean("mHasStartedScan");
    }

    @Override
    public void onScreenResumed() {
        if (!screenResumeHandled) {
            super.onScreenResumed();
            screenResumeHandled = true;
        }
    }

    @Override
    public void setLoadingState(final boolean loading) {
        // Loading always passes loadAdmissions as true, so leaving the loading state makes the
        // content visible again.
        setButtons(loading, true);
    }

    @Override
    public void setActive(final boolean active) {
        setLoadingState(active);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and views are built with it.
        if (StartActivity.useSplashIcon) {
            ThemeHelper.applySplashTheme(this);
        } else {
            setTheme(R.style.Base_Theme_Bruce_NoActionBar);
        }

        super.onCreate(savedInstanceState);

        // Opened again from recents: restart through the start screen
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }

        if (isDarkMode()) {
            setStatusBarColorRes(R.color.check_in_background_tablet);
        } else {
            applyLightNavigationBar();
        }

        // The early return skips setContentView and every view lookup, so the view fields stay
        // null. The dialog's only button restarts the app from StartActivity.
        if (!getUserSession().isLoggedIn()) {
            AlertDialogBuilder.showSimpleDialog(this, R.string.message_user_not_logged_in,
                    R.string.message_check_in_error, (dialog, which) -> restartToStart(dialog, which));
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.check_in_background, null)));

        setContentView(R.layout.activity_check_in);

        feedbackView.showMessage(getString(R.string.message_scanned), R.drawable.ic_check, 0);

        rootView = findViewById(R.id.root_view);

        scanner = (Ticker) findViewById(R.id.scanner);

        ticketContainer = findViewById(R.id.booking_container);

        doorIntegrationView = findViewById(R.id.door_integration);
        doorIntegrationView.setActivity(this);

        UiUtils.applyBottomPadding(rootView);

        TextView name = findViewById(R.id.name);
        name.setText(getUserSession().getFullName());

        ImageView avatar = findViewById(R.id.avatar);
        ImageLoader.loadAvatar(avatar, getUserSession().getPhotoId());

        // Hidden until setButtons is called with loading false and loadAdmissions true, so nothing
        // shows before the presenter has a result.
        rootView.setVisibility(View.INVISIBLE);

        confettiView = findViewById(R.id.confetti);

        checkInFromMain = getIntentExtras().getBoolean("check_in_from_main");

        nfcCheckInCode = getIntentExtras().getString("nfc_check_in_code");

        // Delayed so the sound pool is not built during layout, yet it starts loading before the
        // first check-in plays it.
        rootView.postDelayed(() -> ensureSoundPlayer(), 100);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done after onCreate, when the presenter and the views exist. An NFC code skips the
        // scanner entirely.
        if (nfcCheckInCode != null) {
            checkInPresenter.onCodeScanned(nfcCheckInCode, null, getLastLocation());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates are stopped on every resume. Fixes are read through getLastLocation at
        // submit time instead.
        removeLocationListener();
    }

    @Override
    public void hideLoading() {
        // Marks the screen ready, which enables permission rationales. The current scan is
        // resubmitted 2000 ms later through submitScanAfterDelay.
        ready = true;
        feedbackView.postDelayed(() -> submitScanAfterDelay(), 2000);
    }

    @Override
    public void setButtons(final boolean loading, final boolean loadAdmissions) {
        if (loading) {
            // Loading starts the scanner animation after its delay and hides the content. Stopping
            // shows the content only when loadAdmissions is true.
            scanner.startDelayed();
            rootView.setVisibility(View.INVISIBLE);
        } else {
            scanner.stop();
            if (loadAdmissions) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected long getLocationInterval() {
        return 2000;
    }

    @Override
    protected boolean shouldShowPermissionRationale() {
        return ready;
    }

    @Override
    protected void onLocationEnabledChanged(boolean useLocation) {

    }

    @Override
    protected CheckInPresenter2 createPresenter() {
        // Defaults to 0 when no "booking_id" extra is present. The presenter is kept in a field so
        // scan callbacks can reach it without going through the base class.
        long bookingId = getIntentExtras().getLong("booking_id", 0);
        checkInPresenter = new CheckInPresenter2(this, bookingId, getPrefs(), getClassStore(), getCreditsStore(),
                getUserSession(), OfflineCheckInManager.getInstance(this));
        return checkInPresenter;
    }

    @Override
    public void showClassDetails(final StudioClass studioClass, final Double price, final boolean isBookingLimitReached) {
        StudioClassUserInfo userInfo = studioClass.getUserInfo();
        int requiredCredits = 0;
        // Credits are offered only when all of these hold: the limit flag is set, no price was
        // passed, the user info exists, it reports the limit reached, and its price is 0. For
        // example, a booking-credit count of 2 shows the plural text for 2 credits and continues
        // with redeemCredits(classId, 2).
        if (isBookingLimitReached && price == null && userInfo != null &&
                userInfo.isBookingLimitReached() && userInfo.getPrice() == 0) {
            requiredCredits = userInfo.getBookingCredits();
        }

        if (requiredCredits > 0) {
            String creditString = getPluralString(R.plurals.credits, requiredCredits);
            final int credits = requiredCredits;
            new AlertDialogBuilder(this)
                    .setTitle(R.string.title_invalid_credit_booking)
                    .setMessage(getString(R.string.message_paid_check_in, creditString))
                    .setPositiveButton(R.string.continue_button, (dialog, which) -> bookWithCredits(studioClass, credits, dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnCreditsCancel(dialog, which))
                    .setCancelable(false)
                    .show();
        } else {
            double amount;
            // A passed-in price wins. Otherwise the class price for the user's tier is used. An
            // amount of 0 or less gets the generic error instead of a checkout.
            if (price == null) {
                amount = studioClass.getPrice(getUserSession().getUserTierLevel(studioClass));
            } else {
                amount = price;
            }
            if (amount > 0.0) {
                String message = CurrencyFormatter.formatCurrency(amount, studioClass.getCurrency());
                new AlertDialogBuilder(this)
                        .setTitle(isBookingLimitReached ? R.string.title_invalid_credit_booking : R.string.title_paid_check_in)
                        .setMessage(getString(R.string.message_paid_check_in, message))
                        .setPositiveButton(R.string.continue_button, (dialog, which) -> confirmPaidCheckIn(studioClass, price, isBookingLimitReached, dialog, which))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> cancelPaidCheckIn(dialog, which))
                        .setCancelable(false)
                        .show();
            } else {
                AlertDialogBuilder.showGenericError(this);
            }
        }
    }

    private void bookWithCredits(StudioClass studioClass, int requiredCredits, DialogInterface dialog, int which) {
        checkInPresenter.redeemCredits(studioClass.getId(), requiredCredits);
    }

    private void finishOnCreditsCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Plays the check-in sound through a single-stream SoundPool. It is built with the application
     * context, so the pool does not hold a reference to the activity.
     */
    static final class SoundEffectPlayer {

        private final SoundPool soundPool;
        private final int soundId;

        SoundEffectPlayer(final Context context) {
            Context appContext = context.getApplicationContext();
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attributes)
                    .build();
            soundId = soundPool.load(appContext, R.raw.new_toot, 1);
        }

        void play() {
            // Plays at full volume on both channels with priority 1, no loop and normal rate. A
            // sample that has not finished loading may not be heard.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }
}
