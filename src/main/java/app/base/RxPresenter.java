/*
 * Adds to MvpPresenter an ApiClient passed in at construction, transformers that delegate to
 * RxTransformers retry policies, and an unsubscribe helper that tolerates null.
 */
package app.base;

import app.util.RxTransformers;
import v4.ApiClient;
import rx.Observable;
import rx.Subscription;

public abstract class RxPresenter<V extends MvpView> extends MvpPresenter<V> {

    protected final ApiClient rxBus;

    protected RxPresenter(ApiClient rxBus) {
        this.rxBus = rxBus;
    }

    protected static <T> Observable.Transformer<T, T> ioTransformer() {
        return RxTransformers.retryDefault();
    }

    protected static <T> Observable.Transformer<T, T> throttleTransformer(int limit) {
        return RxTransformers.retryWithLimit(limit);
    }

    /**
     * Accepts null so callers can pass a subscription that was never started.
     */
    protected void unsubscribe(Subscription rxSubscription) {
        if (rxSubscription != null) {
            rxSubscription.unsubscribe();
        }
    }
}
