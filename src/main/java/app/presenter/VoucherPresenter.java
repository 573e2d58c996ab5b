/*
 * Lists the vouchers of one booking, split into active and consumed, and sends friend requests
 * from the same screen. loadVouchers resets the view, fetches the vouchers and builds the lists on
 * completion. sendFriendRequest waits 500 ms, posts the request and stores a returned request in
 * the friends repository. Both share one subscription field, so starting either cancels a pending
 * call of the other, and detachView cancels whichever is running.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.FriendsRepository;
import app.booking.sync.UserSession;
import app.view.VouchersView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.FriendRequest;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import v4.ApiClient;

import rx.Subscription;

public class VoucherPresenter extends RxPresenter<VouchersView> {
    private final UserSession session;

    private final FriendsRepository friendStore;

    private final long bookingId;

    private Subscription subscription;

    public VoucherPresenter(VouchersView view, UserSession session,
                            FriendsRepository friendStore,
                            ApiClient api, long bookingId) {
        super(api);
        attachView(view);

        this.session = session;
        this.friendStore = friendStore;
        this.bookingId = bookingId;
    }

    private void renderVouchers(List<BookingVoucher> ambassadorVouchers,
                                List<BookingVoucher> previousAmbassadorVouchers) {

        getView().setLoadingState(false);
        getView()
                .showVouchers(ambassadorVouchers, previousAmbassadorVouchers);
    }

    private void renderEmptyVouchers() {
        renderVouchers(new ArrayList<BookingVoucher>(),
                       new ArrayList<BookingVoucher>());
    }

    public void sendFriendRequest(final long friendId) {
        unsubscribe(subscription);
        subscription = rxBus.createFriendRequest(session.getUserId(), friendId)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<FriendRequest>>() {
                    @Override
                    public void onApiError(ApiError error) {
                        // API errors pass their own code to the view. Other failures and a request
                        // without a token use the code none.
                        getView().showVoucherError(error.getCode());
                    }

                    @Override
                    public void onGenericError() {
                        getView().showVoucherError("none");
                    }

                    @Override
                    public void onNext(BaseResponse<FriendRequest> response) {
                        FriendRequest friend = response.data;
                        // A request with no token counts as failed and is not stored.
                        if (friend.getToken() == null) {
                            getView().showVoucherError("none");
                        }
                        else {
                            friendStore.addFriendRequest(friend);
                            getView().showExpiry(friendId);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        unsubscribe(subscription);
    }

    public void loadVouchers() {
        unsubscribe(subscription);
        // The view is reset with null lists before the fetch starts.
        renderVouchers(null, null);

        subscription = rxBus.getBookingVouchers(bookingId)
                .compose(RxPresenter
                           .<BaseResponse<List<BookingVoucher>>>ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<BookingVoucher>>>() {
                    // Stays null until the first emission, which lets onCompleted tell a stream
                    // with no emissions from an empty list.
                    private List<BookingVoucher> vouchers = null;

                    @Override
                    public void onNext(
                            BaseResponse<List<BookingVoucher>> bookingCredits) {
                        // Emissions accumulate, so a stream with several responses ends in one
                        // combined list. A null data field adds nothing.
                        if (vouchers == null) {
                            vouchers = new ArrayList<>();
                        }

                        if (bookingCredits.data != null) {
                            vouchers.addAll(bookingCredits.data);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (vouchers != null) {
                            List<BookingVoucher> activeVouchers = new ArrayList<>();
                            List<BookingVoucher> consumedVouchers = new ArrayList<>();
                            // Indexes start at 1 and run across both lists in response order. With
                            // three vouchers where the second is consumed, active holds 1 and 3
                            // and consumed holds 2.
                            int i = 0;
                            for (BookingVoucher voucher : vouchers) {
                                voucher.setIndex(++i);

                                if (voucher.isConsumed()) {
                                    consumedVouchers.add(voucher);
                                } else {
                                    activeVouchers.add(voucher);
                                }
                            }
                            renderVouchers(activeVouchers, consumedVouchers);
                        } else {
                            // A stream that completed without emitting shows empty lists rather
                            // than nulls.
                            renderEmptyVouchers();
                        }

                        // Clearing the field marks the load as finished.
                        subscription = null;
                    }
                });
    }
}
