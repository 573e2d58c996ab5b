/*
 * Func1 with the shape Rx retryWhen takes. call flatMaps each upstream error either to a timer,
 * whose emission triggers a resubscription, or to an error that ends retrying. retryCount lives in
 * the instance and is never reset, so one instance shares its retry budget across every stream it
 * is applied to.
 */
package app.api;

import rx.Observable;
import rx.functions.Func1;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RetryWithBackoff implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final Random random = new Random();

    private final boolean retryOnPlainText;
    private final int maxRetries;
    private final int delayMillis;
    private final TimeUnit timeUnit;
    private int retryCount;

    public RetryWithBackoff(int millis, TimeUnit timeUnit, int maxRetries) {
        this(millis, timeUnit, maxRetries, true);
    }

    /**
     * When retryOnPlainText is true, a plain-text HTTP error is passed on without retrying. The
     * three-argument constructor sets it true.
     */
    public RetryWithBackoff(int millis, TimeUnit timeUnit, int maxRetries, boolean retryOnPlainText) {
        this.maxRetries = maxRetries;
        this.delayMillis = millis;
        this.timeUnit = timeUnit;
        this.retryCount = 0;
        this.retryOnPlainText = retryOnPlainText;
    }

    // exponential backoff with random jitter, capped at 30000
    public static long computeBackoffDelay(int baseDelay, int retries) {
        int minDelay = 80;
        long jitter = random.nextInt(minDelay / 2);
        // Jitter is drawn once in [0, 40). With baseDelay 100, retries 1 gives 180 to 219, and
        // retries 3 gives 100 + (80 + jitter) * 7, that is 660 to 933.
        long delay = baseDelay + (long)(int)((minDelay + jitter)*(Math.pow(2, retries) - 1));
        return (int)Math.min(delay, 30000);
    }

    private Observable handleRetry(Throwable error) {
        if(retryOnPlainText && ApiHelper.isPlainTextError(error)) {
            return Observable.error(error);
        }
        // a maximum of -1 retries without limit
        if (this.maxRetries != -1 && this.retryCount >= this.maxRetries) {
            return Observable.error(error);
        }
        // The pre-increment makes the first retry use retries 1, so the backoff factor starts at 1
        // and not 0. The resulting delay is read in timeUnit.
        long delay = computeBackoffDelay(delayMillis, ++retryCount);
        return Observable.timer(delay, timeUnit);
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> onError) {
        return onError.flatMap(this::handleRetry);
    }
}
