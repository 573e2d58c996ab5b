/*
 * Fetches the user's details and works out what the view needs: the first ready card, the first
 * ready bank account and the first pending bank account. It also works out whether card and bank
 * changes are allowed and gets the country's publishable key. The fetched user is also stored in
 * the session. refresh starts the load, and detachView cancels it.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import v4.ApiClient;
import app.view.PaymentMethodsView;

import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Country;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;

import rx.Subscription;

public class PaymentMethodsPresenter extends RxPresenter<PaymentMethodsView> {

    private final UserSession repository;
    private Subscription paymentSubscription;

    public PaymentMethodsPresenter(PaymentMethodsView view, ApiClient apiService, UserSession repository) {
        super(apiService);
        attachView(view);
        this.repository = repository;
    }

    private void loadPaymentMethods() {
        getView().setActive(true);
        paymentSubscription = rxBus.fetchUserDetails(repository.getUserId(), false)
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> response) {
                        User user = response.data;
                        repository.updateUser(user, true);
                        City city = user.getCity();
                        PaymentMethod activePaymentCard = null;

                        // Both permissions default to true and the key to null; they are replaced
                        // only when the user has a city with a country.
                        boolean enableCardUpdate = true;
                        String pubKey = null;

                        PaymentMethod activePaymentBank = null;

                        boolean enableBankDefaultChange = true;
                        PaymentMethod pendingPaymentBank = null;

                        // Each slot keeps the first match in list order, and types other than card
                        // and bank are ignored. A bank entry is checked for pending only when it
                        // is not ready or a ready one was already found.
                        for (PaymentMethod pm : user.getCurrentPaymentMethods()) {
                            switch (pm.getType()) {
                                case "card":
                                    if (pm.isReady() && activePaymentCard == null) {
                                        activePaymentCard = pm;
                                    }
                                    break;

                                case "bank":
                                    if (pm.isReady() && activePaymentBank == null) {
                                        activePaymentBank = pm;
                                    } else if (pm.isPending() && pendingPaymentBank == null) {
                                        pendingPaymentBank = pm;
                                    }
                                    break;
                            }
                        }

                        if (city != null) {
                            Country country = city.getCountry();
                            if (country != null) {
                                // The country decides for each type through supportsPaymentMethod,
                                // using the same type strings as the switch above.
                                enableCardUpdate = country.supportsPaymentMethod("card");
                                enableBankDefaultChange = country.supportsPaymentMethod("bank");
                                pubKey = country.getStripePublishableKey();
                            }
                        }

                        getView().showCardUpdated(enableCardUpdate, activePaymentCard, pubKey);
                        getView().showDefaultChange(enableBankDefaultChange, activePaymentBank, pendingPaymentBank);
                        getView().setActive(false);
                    }
                });
    }


    @Override
    public void detachView() {
        super.detachView();
        unsubscribe(paymentSubscription);
    }

    /**
     * Starts a new load on each call; the field keeps only the newest request.
     */
    public void refresh() {
        loadPaymentMethods();
    }
}
