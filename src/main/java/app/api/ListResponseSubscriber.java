/*
 * Subscriber that appends the data list of each emitted BaseResponse to items, while
 * MainThreadSubscriber delivers errors and completion on the main thread.
 */
package app.api;

import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class ListResponseSubscriber<T> extends MainThreadSubscriber<BaseResponse<List<T>>> {
    /**
     * Stays null until the first onNext, so a stream with no items completes with items still
     * null.
     */
    protected List<T> items = null;

    @Override
    public void onNext(BaseResponse<List<T>> response) {
        super.onNext(response);
        if(items == null) {
            items = new ArrayList<>();
        }
        items.addAll(response.data);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
    }
}
