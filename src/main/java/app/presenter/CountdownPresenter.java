/*
 * Each emission from the countdown shows the loading indicator, and an error from it hides the
 * indicator again. The listing fetch keeps the view active until it completes. It shows the
 * response body as the location, or shows no location on an error or a null body. detachView
 * cancels both streams.
 */
package app.presenter;

import app.base.RxPresenter;
import okhttp3.ResponseBody;
import v4.ApiClient;
import app.view.LocationView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Subscriber;

/**
 * Runs a countdown from startTime and loads listing details; each call keeps its own subscription
 * field.
 */
public class CountdownPresenter extends RxPresenter<LocationView> {

    private Subscription timerSubscription;
    private Subscription listingSubscription;
    private final long startTime;

    public CountdownPresenter(LocationView view, ApiClient api, long startTime) {
        super(api);
        attachView(view);
        this.startTime = startTime;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels both the countdown and the listing call.
        unsubscribe(timerSubscription);
        unsubscribe(listingSubscription);
    }

    public void startTimer() {
        // Subscribes after a 1000 ms delay; each emitted tick calls showLoading, and only an error
        // hides it.
        timerSubscription = rxBus.startCountdown(startTime)
                .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getView().showLoading();
                    }
                });
    }

    public void loadItem() {
        getView().setActive(true);
        // startTime is also the key passed for the listing; the 800 ms delay is applied before
        // ioTransformer is composed.
        listingSubscription = rxBus.fetchListingDetails(startTime)
                .delaySubscription(800L, TimeUnit.MILLISECONDS)
                .compose(ioTransformer())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        getView().setActive(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showNoLocation();
                    }

                    @Override
                    public void onNext(ResponseBody listing) {
                        // A null body is routed to onError(null) and shows no location; because
                        // this is a direct call, an onCompleted that follows still clears the
                        // active state.
                        if (listing == null) {
                            onError(null);
                            return;
                        }
                        getView().showLocation(listing);
                    }
                });
    }
}
