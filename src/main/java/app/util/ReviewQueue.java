/*
 * Keeps submitted booking reviews in a saved queue and uploads them one at a time, and passes a
 * listener the first fetched booking the user has not been shown yet. Each review is stored as a
 * Gson JSON string in a SharedPreferences string set. addPending saves a review and calls
 * sendNext; sendNext's success callback removes that review and calls sendNext again, until the
 * set is empty. A separate bounded list of seen booking ids, also saved to preferences, lets
 * handleReviewables skip bookings already offered. The single instance is created on the first
 * getInstance call and reached through the static entry points.
 */
package app.util;

import app.api.ErrorAwareSubscriber;
import app.booking.sync.ClassRepository;
import app.booking.sync.UserSession;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import v4.ApiClient;
import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.response.BaseResponse;
import rx.Subscription;
import timber.log.Timber;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ReviewQueue {

    public interface ReviewablesListener {
        void onReviewable(Booking booking);
    }

    @SuppressLint("StaticFieldLeak")
    private static ReviewQueue instance;

    private final Context context;
    /**
     * Newest first, capped at 16 ids by markSeen, and saved as one comma-joined string.
     */
    private final LinkedList<String> seenBookingIds;
    private final SharedPreferences prefs;
    /**
     * Each element is a PendingReview serialized to JSON, so submitting identical values twice
     * leaves only one entry.
     */
    private final Set<String> pendingReviews;
    /**
     * Set only after a successful fetch; its starting value of zero lets the first request
     * through.
     */
    private long lastFetchTime;
    private ReviewablesListener reviewablesListener;
    private Subscription fetchSubscription;
    private Subscription sendSubscription;

    public static ReviewQueue getInstance(Context context) {
        if (instance == null) {
            instance = new ReviewQueue(context);
        }
        return instance;
    }

    private ReviewQueue(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("reviews", Context.MODE_PRIVATE);
        // The set is copied into a new HashSet before any change, because the set returned by
        // SharedPreferences must not be modified.
        this.pendingReviews = new HashSet<>(prefs.getStringSet("pending_reviews", new HashSet<>()));

        this.seenBookingIds = new LinkedList<>();
        try {
            String str = prefs.getString("seen_booking_ids", "");
            Collections.addAll(seenBookingIds, str.split(","));
        } catch (Exception e) {
            Timber.w("Failed to get seen booking ids. Ignoring.");
        }
    }

    private void handleReviewables(List<Booking> bookings) {
        if (bookings == null || bookings.isEmpty()) {
            Timber.d("No reviewables available");
            return;
        }

        Timber.d("%d reviewables available", bookings.size());

        Booking reviewable = null;
        // Picks the first booking that has a studio class and whose id is not among the seen ids;
        // bookings without a class are never offered.
        for (Booking booking : bookings) {
            if (booking.getStudioClass() != null && !isSeen(booking.getId())) {
                reviewable = booking;
                break;
            }
        }

        // The whole fetched list goes to ClassRepository only when there is a listener to receive
        // the pick.
        if (reviewable != null && reviewablesListener != null) {
            ClassRepository.getInstance(context).addBookings(bookings);
            reviewablesListener.onReviewable(reviewable);
        } else if (reviewable == null) {
            Timber.d("- no new reviewable found");
        }
    }

    private synchronized void handleSendSuccess(String pendingReview) {
        Timber.i("Sent review: %s", pendingReview);

        sendSubscription = null;
        pendingReviews.remove(pendingReview);
        persistPending();

        sendNext();
    }

    private void handleSendError(String pendingReview, ApiError error) {
        Timber.w("Error when sending review: %s", pendingReview);
        Timber.w("   error: %s", error);

        // An API error still removes the review and moves on to the next one, just as a success
        // does; only generic failures keep it queued.
        handleSendSuccess(pendingReview);
    }

    /**
     * Leaves the review in the set and starts nothing further; the next sendNext call tries it
     * again.
     */
    private synchronized void handleSendFailure() {
        Timber.i("Failed to send review");
        sendSubscription = null;
    }

    public static void unregisterListener(ReviewablesListener listener) {
        // Clears the listener only when the given listener is the current one, so a listener set
        // later by another caller stays.
        if (instance != null && instance.reviewablesListener == listener) {
            instance.reviewablesListener = null;
        }
    }

    private boolean isSeen(long bookingId) {
        return seenBookingIds.contains(String.valueOf(bookingId));
    }

    public static void submitReview(Context context, long bookingId, int rating, String comment, boolean isPublic) {
        ReviewQueue queue = ReviewQueue.getInstance(context);
        queue.addPending(new PendingReview(bookingId, rating, comment, isPublic));
    }

    public static void markBookingSeen(Context context, long bookingId) {
        ReviewQueue queue = ReviewQueue.getInstance(context);
        queue.markSeen(bookingId);
    }

    private void persistPending() {
        prefs.edit()
                .putStringSet("pending_reviews", pendingReviews)
                .putInt("rand", (int) (Math.random() * 1e6)) // fresh random value stored with each save
                .apply();
    }

    private void markSeen(long bookingId) {
        if (isSeen(bookingId)) {
            return;
        }

        String str = String.valueOf(bookingId);

        // Removing before adding keeps at most 16 ids: with 16 stored, the oldest is dropped to
        // leave 15, and the new id brings the count back to 16.
        if (seenBookingIds.size() > 15) {
            seenBookingIds.removeLast();
        }
        seenBookingIds.addFirst(str);

        StringBuilder builder = new StringBuilder();
        for (String idStr : seenBookingIds) {
            builder.append(idStr);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        prefs.edit().putString("seen_booking_ids", builder.toString()).apply();
    }

    public synchronized void addPending(PendingReview review) {
        String str = new Gson().toJson(review);
        Timber.d("Adding pending review: %s", str);

        // The booking is marked reviewed locally before the upload starts, so it is marked even
        // while its review is only queued.
        ClassRepository.getInstance(context).markBookingReviewed(review.bookingId);

        pendingReviews.add(str);
        persistPending();

        sendNext();
    }

    public void requestReviewables(ReviewablesListener listener) {
        if (BruceApplication.MOCK) {
            return;
        }

        // The listener is stored even when the fetch below is skipped, so a fetch already running
        // reports to the newest caller.
        this.reviewablesListener = listener;

        // Only one fetch runs at a time, and a new one starts only 15 minutes (900000 ms) after
        // the last successful one. A failed fetch leaves lastFetchTime unchanged, so the next call
        // tries again.
        if (fetchSubscription != null || UiUtils.getCurrentTimeMillis() - lastFetchTime < 15 * 60 * 1000) {
            return;
        }

        Timber.d("Fetching reviewables");

        long userId = UserSession.getInstance(context).getUserId();

        final ReviewQueue self = this;
        ApiClient api = ApiClient.getInstance(context);
        fetchSubscription = api
                .fetchBookings(userId)
                .delaySubscription(250, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Booking>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Booking>> response) {
                        self.fetchSubscription = null;
                        self.lastFetchTime = UiUtils.getCurrentTimeMillis();
                        self.handleReviewables(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.i(e, "Failed to fetch reviewables");
                        self.fetchSubscription = null;
                    }
                });
    }

    public synchronized void sendNext() {
        // Only one upload is in flight at a time. A busy queue, an empty set or no network returns
        // at once and schedules no retry.
        if (sendSubscription != null) {
            Timber.d("Busy");
            return;
        }
        if (pendingReviews.isEmpty()) {
            Timber.d("Nothing to review");
            return;
        }
        if (!UiUtils.isNetworkConnected(context)) {
            Timber.d("No network available");
            return;
        }

        final ReviewQueue self = this;
        // HashSet iteration order is unspecified, so reviews are not sent in the order they were
        // submitted.
        final String pendingReview = pendingReviews.iterator().next();
        Timber.i("Sending review: %s", pendingReview);

        PendingReview review = new Gson().fromJson(pendingReview, PendingReview.class);

        ApiClient api = ApiClient.getInstance(context);
        // Composed with retryWithLimit(1), which wraps the request in RetryWithBackoff with a 2500
        // ms delay and a limit of 1; the three callbacks handle success, API errors and generic
        // failures.
        sendSubscription = api
                .postReview(review.bookingId, review.rating, review.comment, review.isPublic)
                .compose(RxTransformers.<BaseResponse<Review>>retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<Review>>() {
                    @Override
                    public void onNext(BaseResponse<Review> response) {
                        self.handleSendSuccess(pendingReview);
                    }

                    @Override
                    public void onApiError(ApiError error) {
                        self.handleSendError(pendingReview, error);
                    }

                    @Override
                    public void onGenericError() {
                        self.handleSendFailure();
                    }
                });
    }

    private static final class PendingReview {
        /**
         * These SerializedName keys fix the JSON format stored in preferences; if they change,
         * Gson reads entries saved under the old keys with default field values.
         */
        @SerializedName("booking_id")
        final long bookingId;

        @SerializedName("rating")
        final int rating;

        @SerializedName("comment")
        final String comment;

        @SerializedName("public")
        final boolean isPublic;

        public PendingReview(long bookingId, int rating, String comment, boolean isPublic) {
            this.bookingId = bookingId;
            this.rating = rating;
            this.comment = comment;
            this.isPublic = isPublic;
        }
    }
}
