/*
 * Fetches the user's payments after a 500 ms delay and splits them into a history list and an
 * upcoming list for the view. detachView cancels the stored request.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import v4.ApiClient;
import app.view.PaymentsView;

import com.lorrora.bruce.api.model.Payment;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class PaymentsPresenter extends RxPresenter<PaymentsView> {

    private final UserSession repository;
    private Subscription loadSubscription;

    public PaymentsPresenter(PaymentsView view, ApiClient apiService, UserSession repository) {
        super(apiService);
        attachView(view);
        this.repository = repository;
    }


    @Override
    public void detachView() {
        super.detachView();
        unsubscribe(loadSubscription);
    }

    public void loadPayments() {
        // Marks the view active until the response; errors are not overridden here and go to
        // ErrorAwareSubscriber's own handling.
        getView().setActive(true);
        loadSubscription = rxBus.fetchPayments(repository.getUserId())
                .delaySubscription(500L, TimeUnit.MILLISECONDS)
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Payment>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Payment>> response) {
                        List<Payment> list = response.data;
                        List<Payment> resultList = new ArrayList<>();
                        List<Payment> upcomingList = new ArrayList<>();
                        // A payment with an admission goes to history if successful, otherwise to
                        // upcoming if upcoming. One without an admission enters history only when
                        // successful, and all other payments are dropped.
                        for (Payment payment : list) {
                            if (payment.hasAdmission()) {
                                if (payment.isSuccessfulPayment()) {
                                    resultList.add(payment);
                                } else if (payment.isUpcoming()) {
                                    upcomingList.add(payment);
                                }
                            } else if (payment.isSuccessfulPayment()) {
                                resultList.add(payment);
                            }
                        }
                        // Only history is reversed: responses A, B, C are shown as C, B, A, while
                        // upcoming keeps response order.
                        Collections.reverse(resultList);
                        getView().setActive(false);
                        getView().showPayments(resultList, upcomingList);
                    }
                });
    }
}
