/*
 * Keeps offline check-in requests as JSON strings in a set mirrored to shared preferences, and
 * uploads them one at a time. syncPending takes one pending entry and posts it. A success or an
 * API error removes the entry, saves the set and calls syncPending again, so the queue drains in
 * sequence. A generic failure only clears the busy flag and leaves the entry queued. When the
 * queue is empty and notification is asked for, a single trigger-sync call goes out, tracked by
 * reportSubscription. Building the singleton starts a sync at once.
 */
package app.booking.sync;

import app.api.ErrorAwareSubscriber;
import com.google.gson.Gson;
import logging.Logger;
import v4.ApiClient;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.request.OfflineCheckInRequest;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;

public final class OfflineCheckInManager {

    private static OfflineCheckInManager instance;
    private final SharedPreferences preferences;
    /**
     * Serialized requests; the JSON string is also the key used to remove an entry, so two
     * identical requests collapse into one. Mirrored to the "checkins" preference by savePending.
     */
    private final Set<String> pendingCheckIns;
    private final Context context;

    /**
     * Non-null while an upload is in flight; syncPending returns early while it is set, so at most
     * one check-in is sent at a time.
     */
    private Subscription checkInSubscription;
    private Subscription reportSubscription;

    private OfflineCheckInManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("offline", Context.MODE_PRIVATE);
        // Copied into a new HashSet, because the set returned by getStringSet must not be
        // modified.
        pendingCheckIns = new HashSet<>(preferences.getStringSet("checkins", new HashSet<String>()));
        // Starts draining entries left over from an earlier run.
        syncPending(true);
    }

    /**
     * Generic failure: the entry stays queued, so the next syncPending call retries it.
     */
    private void clearCheckInSubscription() {
        Logger.info("Check in failed");
        checkInSubscription = null;
    }

    private void onCheckedIn(final String checkInJson) {
        Logger.info("Checked in: %s", checkInJson);
        checkInSubscription = null;
        pendingCheckIns.remove(checkInJson);
        savePending();
        syncPending(true);
    }

    /**
     * An API error is treated as final: the entry is dropped exactly as on success, so a rejected
     * request cannot block the rest of the queue.
     */
    private void onCheckInError(final String checkInJson, ApiError apiError) {
        Logger.warn("Error when checking in: %s", checkInJson);
        Logger.warn("   error: %s", apiError);
        onCheckedIn(checkInJson);
    }

    public static OfflineCheckInManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineCheckInManager(context);
        }
        return instance;
    }

    private void savePending() {
        // also writes a random value so the stored data changes on every save
        preferences.edit().putStringSet("checkins", pendingCheckIns).putInt("rand", (int)(Math.random() * 1000000)).apply();
    }

    /**
     * Written to preferences at once, but nothing is sent until syncPending is called.
     */
    public void queueCheckIn(OfflineCheckInRequest request) {
        final Gson jsonConverter = new Gson();
        final String json = jsonConverter.toJson(request);
        Logger.debug("Adding checkin: %s", json);
        pendingCheckIns.add(json);
        savePending();
    }

    public void queueCheckInForBooking(final String bookingId, final Map<String, String> fieldValues) {
        // bookingId must parse as an int, or Integer.parseInt throws NumberFormatException before
        // anything is queued.
        queueCheckIn(new OfflineCheckInRequest(Integer.parseInt(bookingId), fieldValues));
    }

    public void syncPending(boolean notifyWhenOffline) {
        if (BruceApplication.demoMode) return;

        if (checkInSubscription != null) {
            Logger.debug("Busy");
            return;
        }
        if (pendingCheckIns.isEmpty()) {
            Logger.debug("Nothing to check in");
            if (notifyWhenOffline) {
                if (reportSubscription != null) {
                    Logger.debug("Already reporting done");
                    return;
                }
                Logger.debug("Reporting offline done");
                // One trigger-sync call, retried with a limit of one and delayed by 800 ms; a
                // second call is refused while reportSubscription is set.
                reportSubscription = ApiClient.getInstance(context)
                        .triggerSync()
                        .compose(RxTransformers.retryWithLimit(1))
                        .delay(800, TimeUnit.MILLISECONDS)
                        .subscribe(new Observer<Void>() {
                            @Override
                            public void onNext(Void response) {
                                Logger.debug("Reported offline done");
                            }

                            @Override
                            public void onCompleted() {
                                // Cleared only on completion.
                                reportSubscription = null;
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.warnThrowable(e, "Failed to report offline done");
                            }
                        });
            }
            return;
        }
        // With no network the entry stays queued and no busy flag is set.
        if (!UiUtils.isNetworkConnected(context)) {
            Logger.debug("No network available");
            return;
        }
        // There is work to upload, so any pending done-report is cancelled.
        RxTransformers.unsubscribeAll(reportSubscription);
        reportSubscription = null;

        // HashSet order is unspecified, so entries are not sent in the order they were queued.
        final String checkInJson = pendingCheckIns.iterator().next();
        Logger.info("Checking in: %s", checkInJson);
        final Gson jsonConverter = new Gson();
        final OfflineCheckInRequest request = jsonConverter.fromJson(checkInJson, OfflineCheckInRequest.class);
        checkInSubscription = ApiClient.getInstance(context)
                .offlineCheckIn(request)
                .compose(RxTransformers.retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Booking>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Booking>> listBaseResponse) {
                        // Success continues the chain through onCheckedIn, which calls syncPending
                        // for the next entry.
                        onCheckedIn(checkInJson);
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        onCheckInError(checkInJson, apiError);
                    }

                    @Override
                    public void onGenericError() {
                        clearCheckInSubscription();
                    }
                });
    }

}
