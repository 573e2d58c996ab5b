/*
 * Fetches the current user on each loadCredits call and hands their booking credits, sorted, to
 * the view while clearing its loading state. The request from the latest call is kept so
 * detachView can cancel it.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.view.CreditsView;

import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import v4.ApiClient;

import rx.Subscription;

/**
 * Shows the user's booking credits, taken from the fetched user.
 */
public class BookingCreditsHistoryPresenter extends RxPresenter<CreditsView>
{
    /**
     * Request from the latest loadCredits call; released in detachView.
     */
    private Subscription subscription;

    private final UserSession session;

    public BookingCreditsHistoryPresenter(CreditsView view, ApiClient api, UserSession session)
    {
        super(api);
        // The view is attached here, before any loadCredits call reads getView().
        attachView(view);
        this.session = session;
    }

    @Override public void detachView()
    {
        super.detachView();
        // Cancelling the pending request keeps a late response from reaching a detached view.
        unsubscribe(subscription);
    }

    public void loadCredits()
    {
        getView().setLoadingState(true);
        // The request starts only 500 ms after subscribing, and the loading state is set before
        // that wait.
        subscription = rxBus.getUser(session.getUserId())
                         .delaySubscription(500, TimeUnit.MILLISECONDS)
                         .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
                         .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                             @Override public void onNext(BaseResponse<User> response) {
                                 // A raw List is sorted in place, so the elements must be
                                 // Comparable or sort throws. Null credits become an empty list,
                                 // so the view always gets a list.
                                 List credits = response.data.getUserBookingCredits();
                                 if (credits == null) {
                                     credits = new ArrayList<>(0);
                                 }
                                 Collections.sort(credits);
                                 // The loading state is cleared only once the credits are ready to
                                 // show.
                                 getView().setLoadingState(false);
                                 getView().showCredits(credits);
                             }
                         });
    }
}
