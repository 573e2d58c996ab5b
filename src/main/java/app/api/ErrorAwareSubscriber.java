/*
 * Observer base that splits errors. onError parses the throwable with ApiHelper.parseApiError and
 * calls onApiError when that yields an ApiError, otherwise onGenericError. Every callback defaults
 * to a no-op.
 */
package app.api;

import com.lorrora.bruce.api.model.ApiError;

import rx.Observer;

public abstract class ErrorAwareSubscriber<T> implements Observer<T> {
    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable e) {
        ApiError error = ApiHelper.parseApiError(e);
        if(error != null) {
            onApiError(error);
        } else {
            onGenericError();
        }
    }

    @Override
    public void onNext(T t) { }

    public void onApiError(ApiError error) { }
    public void onGenericError() { }
}
