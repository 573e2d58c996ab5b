/*
 * Moves error and completion callbacks onto a Handler, which by default is bound to the main
 * looper. onError is final and routes through ErrorAwareSubscriber, and onApiError and
 * onGenericError are final here and post to onMainError, where null stands for a generic error.
 * onNext is not posted and runs on the calling thread.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.lorrora.bruce.api.model.ApiError;

public abstract class MainThreadSubscriber<T> extends ErrorAwareSubscriber<T> {
    private final Handler mainHandler;

    public MainThreadSubscriber(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public MainThreadSubscriber() {
        this(new Handler(Looper.getMainLooper()));
    }

    @Override
    public final void onApiError(ApiError error) {
        mainHandler.post(() -> deliverApiError(error));
    }

    private void deliverApiError(ApiError error) {
        onMainError(error);
    }

    @Override
    public final void onGenericError() {
        mainHandler.post(() -> deliverGenericError());
    }

    private void deliverGenericError() {
        onMainError(null);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // onMainCompleted runs later on the handler's thread, not within this call.
        mainHandler.post(this::onMainCompleted);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
    }

    public abstract void onMainError(ApiError error);

    public abstract void onMainCompleted();
}
