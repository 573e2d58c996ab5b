/*
 * Looks up a booking by the code a user enters and, on success, stores it in the class repository
 * shared with other presenters. The request runs through the shared IO transformer and starts
 * after a 500 ms delay. Its subscription is kept in a field so that detaching the view cancels a
 * lookup still in flight.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.ClassRepository;
import app.view.RetryView;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import v4.ApiClient;

import rx.Subscription;

public class BookingCodePresenter extends RxPresenter<RetryView>
{
    private final long bookingId;
    private final ClassRepository bookingRepo;

    private Subscription subscription;

    public BookingCodePresenter(RetryView view, long bookingId,
                                ApiClient api,
                                ClassRepository repo)
    {
        super(api);
        attachView(view);
        this.bookingId = bookingId;
        this.bookingRepo = repo;
    }

    @Override public void detachView()
    {
        super.detachView();
        unsubscribe(subscription);
    }

    public void loadBookingByCode(String bookingCode)
    {
        getView().setLoadingState(true);
        subscription = rxBus.getBookingByCode(bookingId, bookingCode)
                   .compose(RxPresenter.<BaseResponse<Booking>>ioTransformer())
                   .delaySubscription(500, TimeUnit.MILLISECONDS)
                   .subscribe(new ErrorAwareSubscriber<BaseResponse<Booking>>() {
                       @Override public void onNext(BaseResponse<Booking> response) {
                           // The response body carries the booking in its data field. It goes into
                           // the repository before the view is touched.
                           final Booking booking = response.data;
                           bookingRepo.addBooking(booking);

                           RetryView view = getView();
                           view.showRetry();
                       }

                       // Any failure, from the API or the network, ends the loading state here.
                       @Override public void onError(Throwable throwable) {
                           RetryView view = getView();
                           view.setLoadingState(false);
                           view.hideRetry();
                       }
                   });
    }
}
