/*
 * Reusable Observable transformers, applied with compose. Some wrap a source in RetryWithBackoff
 * with a 2500 ms delay; asyncIo subscribes on the io scheduler and delivers results on the Android
 * main thread.
 */
package app.util;

import app.api.RetryWithBackoff;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxTransformers {

    private static <T> Observable<T> applyRetry(int maxRetries, Observable<T> response) {
        return response
                .retryWhen(new RetryWithBackoff(2500, TimeUnit.MILLISECONDS, maxRetries));
    }

    /**
     * Differs from applyRetry with a limit of -1 only in the extra false argument passed to
     * RetryWithBackoff.
     */
    private static <T> Observable<T> applyRetryBackoff(Observable<T> response) {
        return response
                .retryWhen(new RetryWithBackoff(
                        2500,
                        TimeUnit.MILLISECONDS,
                        -1,
                        false
                ));
    }

    private static <T> Observable<T> applyIoSchedule(Observable<T> response) {
        return response
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> retryDefault() {
        // The default passes -1 as the retry limit to RetryWithBackoff.
        return retryWithLimit(-1);
    }

    public static <T> Observable.Transformer<T, T> retryWithLimit(int maxRetries) {
        return response -> applyRetry(maxRetries, response);
    }

    public static <T> Observable.Transformer<T, T> retryWithBackoff() {
        return RxTransformers::applyRetryBackoff;
    }

    public static <T> Observable.Transformer<T, T> asyncIo() {
        return RxTransformers::applyIoSchedule;
    }

    /**
     * Accepts any number of subscriptions and skips null ones, so fields that were never started
     * can be passed directly.
     */
    public static void unsubscribeAll(Subscription... subscriptions) {
        for (Subscription sub : subscriptions) {
            if (sub != null) {
                sub.unsubscribe();
            }
        }
    }
}
