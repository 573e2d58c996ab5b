/*
 * Runs the check-in flow behind a studio view: a scanned code is parsed, matched to a cached or
 * fetched studio, checked against the device location, then sent to the server, with a local
 * fallback when the request fails without an API error. onCodeScanned stores the scan state in
 * fields, and retryCheckIn and reprocessScan replay it later. performCheckIn feeds server results
 * to showBookingResult, or on a generic failure to checkBookingsAndProceed for the local check.
 * showBookingResult updates the booking repository, the view, the user's credits and the door data
 * cache shared by all instances. Each request replaces the subscription field, which detachView
 * cancels.
 */
package app.presenter;

import app.booking.sync.ClassRepository;
import app.booking.sync.OfflineCheckInManager;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import logging.Logger;
import app.map.CameraHelper;
import app.util.DateHelper;
import app.util.RxTransformers;
import app.util.UiUtils;
import app.view.StudioView;

import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;

import v4.ApiClient;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.BookingResponse;
import com.lorrora.bruce.api.model.response.CheckInResponse;
import com.lorrora.bruce.api.model.response.DoorData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class CheckInPresenter2 extends RxPresenter<StudioView> {

    private final ClassRepository bookings;
    private final StudioRepository studios;
    private final UserSession user;
    private final OfflineCheckInManager checkins;
    /**
     * Static, so door data stored on a check-in is still found when a new presenter opens the same
     * booking id; only entries for studios with isM3FitEnabled and QR door data are stored.
     */
    private final static HashMap<Long,DoorData> doorDataByBookingId = new HashMap<>(0);

    private Location location;
    /**
     * The location as scanned; location itself may be replaced by the check-in location, so
     * reprocessScan replays from this one.
     */
    private Location scannedLocation;
    private String code;
    private String studioId;
    private Map<String, String> extras;
    private String qrCodeId;
    private byte[] snapshot;
    private Subscription subscription;
    /**
     * Set on the first scan whose location was not confirmed near the studio; from then on such
     * scans go to check-in or the map instead of asking again.
     */
    private boolean locationRequested;

    public CheckInPresenter2(StudioView view, long bookingId, ApiClient api, StudioRepository studios, ClassRepository bookings, UserSession user, OfflineCheckInManager checkins) {
        super(api);
        attachView(view);
        this.studios = studios;
        this.bookings = bookings;
        this.user = user;
        this.checkins = checkins;

        // A bookingId of 0 means there is nothing to show; otherwise the cached booking, if any,
        // is shown as a server result with any door data kept from an earlier check-in.
        if (bookingId == 0) {
            getView().showNoClasses();
        } else {
            List<Booking> result = new ArrayList<>(1);
            String studioId = null;
            Booking booking = bookings.getBooking(bookingId);
            if (booking == null) {
                Logger.logMessage("No booking found with id %d", bookingId);
            } else {
                result.add(booking);
                studioId = booking.getStudioId();
            }
            showBookingResult(studioId, result, false, doorDataByBookingId.get(bookingId));
        }
    }

    private void performCheckIn(String qrCodeId, String studioId, Map<String, String> extras,
                                byte[] snapshot, Location location) {
        // A null QR id means no studio was resolved yet, for instance retryCheckIn before a
        // successful scan, so the view is left loading and nothing is sent.
        if (qrCodeId == null) {
            getView().showLoading();
            return;
        }

        getView().setLoadingState(true);

        // Snapshot and coordinates are added to the same extras map, which is created here when
        // the scan had no query data.
        if (snapshot != null) {
            if (extras == null) {
                extras = new HashMap<>(1);
            }
            extras.put("snapshot", UiUtils.encodeToBase64(snapshot));
        }

        if (location != null) {
            if (extras == null) {
                extras = new HashMap<>(1);
            }

            final String locationString;
            // A latitude of 0 is sent as "0,0"; this is the case for the empty Location built in
            // onCodeScanned when a fresh fix is needed.
            if (location.getLatitude() == 0) {
                locationString = "0,0";
            } else {
                locationString = String.format(Locale.US, "%f,%f",
                        location.getLatitude(), location.getLongitude());
            }

            extras.put("coordinates", locationString);
        }

        final Studio studio = studios.findStudio(studioId);
        // Studios whose door opening is not optional get 15000 as timeout instead of 7500,
        // allowing for the door step.
        final int timeout = studio != null && studio.hasNonOptionalDoorOpening() ? 15000 : 7500;
        final Map<String, String> checkInExtras = extras;

        // The request starts 150 ms after subscribing.
        subscription = rxBus.checkIn(qrCodeId, extras, timeout)
                .delaySubscription(150, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<CheckInResponse>() {
            @Override
            public void onApiError(ApiError apiError) {
                CheckInPresenter2.this.onCheckInError(apiError, studioId, checkInExtras);
            }

            @Override
            public void onGenericError() {
                // A failure without an API error is passed on with a null error, which sends the
                // flow to the local check in checkBookingsAndProceed.
                CheckInPresenter2.this.onCheckInError(null, studioId, checkInExtras);
                RxTransformers.unsubscribeAll(subscription);
            }

            @Override
            public void onNext(CheckInResponse response) {
                // A payment-required answer opens the class booking view; otherwise the returned
                // bookings and door data are shown as a server result.
                if (response.isPaymentRequired()) {
                    showClassBooking(studioId, response.getPayableOpenings());
                } else {
                    showBookingResult(studioId, response.getBookings(), false, response.getDoorData());
                }
            }
        });
    }

    private void checkBookingsAndProceed(String studioId, Map<String, String> extras) {
        // Check if a local check-in is allowed after the check-in request failed:
        final int tier = user.getAdmissionTierId(true, true);
        final Studio studio = studios.findStudio(studioId);
        boolean isAllowed;

        // Local check-in needs a cached studio without mandatory door opening, a tier other than
        // 3, and for tier 0 more than one booking credit. In the allowed case any ongoing priced
        // class in today's list for the studio blocks it unless one of them costs 0 for the user's
        // tier: with a priced class at 10 and a later one at 0, isAllowed goes false then true and
        // the loop stops.
        if (studio != null && !studio.hasNonOptionalDoorOpening() && tier != 3 &&
                (tier != 0 || user.getBookingCredits() > 1)) {
            // A free ongoing class allows it, an ongoing class with a price does not:
            final List<StudioClass> items = bookings.getClassesForStudio(studioId, DateHelper.startOfToday(), false).items;
            isAllowed = true;

            final Date now = DateHelper.now();
            for (final StudioClass clazz : items) {
                if (clazz.hasPriceInfo() && DateHelper.isAfter(now, clazz.getStartTime(), true) &&
                        DateHelper.isBefore(now, clazz.getEndTime(), true)) {
                    if (clazz.getPrice(user.getUserTierLevel(clazz)) == 0) {
                        isAllowed = true;
                        break;
                    }
                    isAllowed = false;
                }
            }
        } else {
            isAllowed = false;
        }

        if (!isAllowed) {
            getView().showBookingError(studioId, true, null);
            getView().setButtons(false, false);
        } else {
            List<Booking> result = new ArrayList<>();
            // Every active booking for the studio is marked checked in locally; if there are none
            // and the studio has openings, an opening-hours booking stands in so there is still
            // something to show and queue.
            for (final Booking booking : bookings.getActiveBookings(studioId)) {
                bookings.checkInBooking(booking);
                result.add(booking);
            }

            if (studio.hasOpenings() && result.isEmpty()) {
                result.add(0, Booking.createOpeningHoursBooking(studioId));
            }

            // The check-in is queued with the same extras only when there is a result.
            if (!result.isEmpty()) {
                checkins.queueCheckInForBooking(studioId, extras);
            }

            final String finalStudioId = studioId;
            final List finalResult = result;
            // The result appears after 1800 ms, marked local so it is not added back to the
            // repository.
            new Handler().postDelayed(() -> showBookings(finalStudioId, finalResult), 1800);
        }
    }

    private void showBookings(String studioId, List bookings) {
        showBookingResult(studioId, bookings, true, null);
    }

    private void onCheckInError(ApiError error, String studioId, Map<String, String> extras) {
        if (error == null) {
            checkBookingsAndProceed(studioId, extras);
        } else {
            getView().showBookingError(studioId, false, error);
            getView().setButtons(false, false);
        }
    }

    private void showBookingResult(String studioId, List<Booking> bookings, boolean isLocal, DoorData doorData) {
        // Local results already come from the repository, so only server results are stored.
        if (!isLocal) {
            this.bookings.addBookings(bookings);
        }

        final Studio studio = studios.findStudio(studioId);

        if (studio != null && studio.isM3FitEnabled() && doorData != null && doorData.hasQrData()) {
            for(Booking b : bookings){
                doorDataByBookingId.put(b.getId(), doorData);
            }
        }

        getView().showStudioDetails(studio, bookings, isLocal, doorData);
        getView().setButtons(false, !bookings.isEmpty());

        // Find the first opening class among the bookings
        StudioClass openingClass = null;
        for (Booking b : bookings) {
            if (b.hasStudioClass() && b.getStudioClass().isOpening()) {
                openingClass = b.getStudioClass();
                break;
            }
        }

        // Decrease the user credits by the cost of the opening, or by 9 if it has no cost
        final int tier = user.getAdmissionTierId(false, false);
        if ((tier == 3 || tier == 0) && openingClass != null) {
            final int costAmount = openingClass.getBookingCreditAmount();
            user.setBookingCredits(Math.max(0, Math.max(0, user.getBookingCredits() - (costAmount == 0 ? 9 : costAmount))));
        }

        // Update the user object from the server
        subscription = rxBus.getUser(user.getUserId(), false).compose(RxTransformers.retryWithLimit(1)).subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> response) {
                user.updateUser(response.data, false);
                user.updateBookingCredits(response.data);
            }
        });
    }

    private void checkParakey(Studio studio) {
        // With studio integration enabled, the check-in goes ahead when the user has the email and
        // the view reports the package as bookmarked, or when the studio marks it optional;
        // otherwise only the studio title is shown.
        if (user.hasParakeyEmail() && getView().isBookmarked("co.parakey.parakey")) {
            retryCheckIn();
        } else if (studio.isParakeyOptional()) {
            retryCheckIn();
        } else {
            getView().showTitle(studio.getId());
        }
    }

    private void showClassBooking(String studioId, List<StudioClass> payableOpenings) {
        final StudioClass clazz;
        // The first payable opening is used; payableOpenings must not be empty or get(0) throws.
        if (payableOpenings.size() == 1) {
            clazz = payableOpenings.get(0);
        } else {
            clazz = payableOpenings.get(0);
        }

        bookings.updateClass(clazz);
        getView().showClassDetails(clazz, null, clazz.isBookingLimitReached());
    }

    private void fetchStudioByQrCode(final String qrCodeId) {
        subscription = rxBus.getStudioByQrCode(qrCodeId).subscribe(new ErrorAwareSubscriber<BaseResponse<Studio>>() {
            @Override
            public void onNext(BaseResponse<Studio> response) {
                final Studio saved = response.data;
                // The fetched studio is saved and the scan replayed only when its QR id matches
                // the scanned one, so the replay finds it in the cache; a mismatch or error leaves
                // the view loading.
                if (qrCodeId.equals(saved.getQrCodeId())) {
                    studios.saveStudio(response.data);
                    reprocessScan();
                } else {
                    getView().showLoading();
                }
            }

            @Override
            public void onError(Throwable error) {
                getView().showLoading();
            }
        });
    }

    public String getCode() {
        return code;
    }

    public Location getLocation() {
        return location;
    }

    public byte[] getSnapshot() {
        return snapshot;
    }

    public String getStudioId() {
        return studioId;
    }

    /**
     * Nothing happens unless the view allows booking. The parts of the scan are stored before
     * parsing so reprocessScan can replay them after a studio fetch or a class booking.
     */
    public void onCodeScanned(String code, byte[] snapshot, Location location) {
        String qrCode = code;
        Location checkInLocation = location;
        if (!getView().isBookingAllowed()) {
            return;
        }
        this.code = code;
        byte[] checkInSnapshot = snapshot;
        this.snapshot = snapshot;
        this.location = location;
        this.scannedLocation = location;

        // Parse meta data (if any)
        Map<String, String> data = null;
        // For "abc?major=1&minor=2" the QR id becomes "abc" and data holds major=1 and minor=2; a
        // pair without "=" throws on index 1 and is logged and skipped.
        if (code.contains("?")) {
            final String[] split = code.split("\\?");
            qrCode = split[0];
            if (split.length > 1) {
                data = new HashMap<>();
                for (final String string : split[1].split("&")) {
                    try {
                        data.put(string.split("=")[0], string.split("=")[1]);
                    } catch (Exception e) {
                        Logger.logException(e, "Failed to parse meta %s", string);
                    }
                }
            }
        }

        // Check if the studio is cached locally:
        boolean geofencingEnabled;
        Studio studio;
        if (data != null && code.startsWith("stc://")) {
            studio = studios.findStudioByQrCode("stc:" + data.get("major"));

            data.put("door_id", data.get("minor"));
            geofencingEnabled = true;
        } else {
            studio = studios.findStudioByQrCode(qrCode);
            geofencingEnabled = studio != null && (studio.hasNonOptionalDoorOpening() || studio.isGeofencingEnabled());
        }

        // Do not require location for the moderator
        if (user.isAdmin()) {
            geofencingEnabled = false;
        }

        // Missing studio information
        if (studio == null) {
            // An unknown studio is fetched by QR id, and reprocessScan runs this method again once
            // it is saved.
            fetchStudioByQrCode(qrCode);
        } else {
            LatLng explicitCameraPosition = studio.getPosition();
            boolean locationOverridden;
            boolean invalidLocation;
            if (location != null) {
                if (UiUtils.isInvalidLocation(location)) {
                    locationOverridden = false;
                    invalidLocation = true;
                } else {
                    // Check that the location is within 900 meters of the studio or of the booked class
                    final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    // Within 900 m of the studio counts as confirmed; otherwise a booking near the
                    // studio whose class has an address can confirm it within 900 m of the class,
                    // which also moves the map camera to the class.
                    if (!(CameraHelper.distanceMeters(position, studio.getPosition()) <= 900.0F)) {
                        final Booking anyBooking = bookings.getBookingNearStudio(studio.getId());
                        if (anyBooking == null || !anyBooking.hasStudioClass()) {
                            locationOverridden = false;
                        } else {
                            final StudioClass clazz = anyBooking.getStudioClass();
                            if (!clazz.hasAddress()) {
                                locationOverridden = false;
                            } else {
                                explicitCameraPosition = clazz.getPosition();
                                locationOverridden = CameraHelper.distanceMeters(position, clazz.getPosition()) <= 900.0F;
                            }
                        }
                    } else {
                        locationOverridden = true;
                    }
                    invalidLocation = false;
                }
            } else {
                locationOverridden = false;
                invalidLocation = false;
            }

            // Avoid using a location that is missing, invalid, inaccurate or older than two minutes
            final boolean shouldFetchLocationBeforeCheckIn;
            // A confirmed location is not sent with the check-in, nor is the snapshot. An
            // unconfirmed one is replaced by an empty Location when it is missing, invalid, less
            // accurate than 900 m, or older than 120000000000 ns, which is two minutes.
            if (locationOverridden) {
                checkInSnapshot = null;
                shouldFetchLocationBeforeCheckIn = false;
                checkInLocation = null;
            } else {
                shouldFetchLocationBeforeCheckIn = location == null || invalidLocation
                        || location.getAccuracy() > 900.0F
                        || SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() > 120000000000L;
            }

            if (shouldFetchLocationBeforeCheckIn) {
                checkInLocation = new Location("null");
                checkInSnapshot = null;
            }

            this.studioId = studio.getId();
            this.qrCodeId = studio.getQrCodeId();
            this.extras = data;
            this.location = checkInLocation;

            // The first unconfirmed scan only shows the buttons. Later ones check in when the
            // location is valid and either confirmed or not needed by geofencing, and otherwise
            // show the map.
            if (!locationOverridden && !locationRequested) {
                locationRequested = true;
                getView().hideLoading();
                getView().setButtons(true, false);
            } else if (!invalidLocation && (locationOverridden || !geofencingEnabled)) {
                if (studio.isParakeyEnabled()) {
                    checkParakey(studio);
                } else {
                    performCheckIn(this.qrCodeId, this.studioId, data, checkInSnapshot, checkInLocation);
                }
            } else {
                // The position to check in against might be the booked class instead of the studio
                getView().showMap(explicitCameraPosition, location, this.studioId);
            }
        }
    }

    public void retryCheckIn() {
        // Uses the state stored by the last onCodeScanned that resolved a studio.
        performCheckIn(qrCodeId, studioId, extras, snapshot, location);
    }

    public void fetchBooking(long bookingId, int bookingState) {
        getView().setLoadingState(true);
        // The booking request starts 500 ms after subscribing; generic errors are shown with the
        // code "none" and no user message.
        subscription = rxBus.getBooking(bookingId, false, bookingState)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BookingResponse>() {

            private void showError(String code, String userMessage) {
                getView().showAddress(code, userMessage);
            }

            @Override
            public void onApiError(ApiError apiError) {
                showError(apiError.getCode(), apiError.getUserMessage());
            }

            @Override
            public void onGenericError() {
                showError("none", null);
            }

            @Override
            public void onNext(BookingResponse booking) {
                getView().showBooking(booking.getBooking());
            }
        });
    }

    public void reprocessScan() {
        // Passes scannedLocation rather than location, because location may hold the empty
        // Location set for the check-in, which would be taken as a fresh scan's input.
        onCodeScanned(getCode(), getSnapshot(), scannedLocation);
    }

    @Override
    public void detachView() {
        // Cancels the request held in subscription so its callbacks do not reach the detached
        // view.
        super.detachView();
        unsubscribe(subscription);
    }

    /**
     * Books classId with requiredCredits booking credits, as the user agreed when the booking
     * limit left the class payable in credits, then runs the stored scan again so the check-in
     * goes through on the new booking. A failed booking is shown as a booking error.
     */
    public void redeemCredits(long classId, int requiredCredits) {
        // Any request still running is cancelled before the booking starts, as the field is reused
        // for it.
        unsubscribe(subscription);
        getView().setLoadingState(true);
        subscription = rxBus.bookClass(classId, false, requiredCredits)
                .subscribe(new ErrorAwareSubscriber<BookingResponse>() {
            @Override
            public void onApiError(ApiError apiError) {
                getView().showBookingError(studioId, false, apiError);
                getView().setButtons(false, false);
            }

            @Override
            public void onGenericError() {
                getView().showBookingError(studioId, true, null);
                getView().setButtons(false, false);
            }

            @Override
            public void onNext(BookingResponse response) {
                // The scan is replayed from its stored state, so a new check-in request is made
                // with the new booking in place.
                reprocessScan();
            }
        });
    }
}
