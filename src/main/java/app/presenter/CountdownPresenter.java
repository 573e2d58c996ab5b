package app.presenter;

import app.base.RxPresenter;
import app.model.ListingDetails;
import v4.ApiClient;
import app.view.LocationView;

import java.util.concurrent.TimeUnit;

import com.lorrora.bruce.api.model.Subscription;
import rx.f_2;

/**
 * Runs a countdown from startTime and loads listing details; both calls share one subscription
 * field.
 */
public class CountdownPresenter extends RxPresenter<LocationView> {

    private Subscription timerSubscription;
    private final long startTime;

    public CountdownPresenter(LocationView view, ApiClient api, long startTime) {
        super(api);
        attachView(view);
        this.startTime = startTime;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels whichever of the two calls was started last.
        unsubscribe(timerSubscription);
    }

    public void startTimer() {
        timerSubscription = rxBus.startCountdown(startTime)
                .j(1000L, TimeUnit.MILLISECONDS)
                .O(new f_2<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does nothing, so only an error calls hideLoading.
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getView().showLoading();
                    }
                });
    }

    public void loadItem() {
        getView().setLoading(true);
        timerSubscription = rxBus.fetchListingDetails(startTime)
                .j(800L, TimeUnit.MILLISECONDS)
                .d(ioTransformer())
                .O(new f_2<ListingDetails>() {
                    @Override
                    public void onCompleted() {
                        // Loading is cleared only on completion; onError leaves it as it is.
                        getView().setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showNoLocation();
                    }

                    @Override
                    public void onNext(ListingDetails listing) {
                        if (listing == null) {
                            // A null listing is handled like a failure. onError does not read its
                            // argument.
                            onError(null);
                            return;
                        }
                        getView().showLocation(listing);
                    }
                });
    }
}
