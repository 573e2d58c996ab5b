/*
 * Drives the account screen through three actions: requesting a verification code, updating email
 * and phone, and resetting the password. Each action marks the view active, cancels whatever call
 * the shared request field still holds, and starts one API call whose subscriber updates the view.
 * When the profile or password call succeeds, the returned user replaces the session's copy. Since
 * all actions share one field, starting any of them drops the previous pending call, and
 * detachView cancels the last one.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.view.AccountView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

import v4.ApiClient;

public class AccountPresenter extends RxPresenter<AccountView> {

    /**
     * Holds the latest call from any of the three actions; each action unsubscribes it before
     * reassigning, so at most one is pending at a time.
     */
    private Subscription request;
    private final UserSession session;

    /**
     * The view is attached here, so getView() is usable by every action as soon as the presenter
     * exists.
     */
    public AccountPresenter(AccountView view, ApiClient api, UserSession userSession) {
        super(api);
        this.attachView(view);
        this.session = userSession;
    }

    public void sendVerificationCode(final String phoneNumber) {
        getView().setActive(true);
        unsubscribe(request);
        // The 250 ms delaySubscription holds back the request after the view has been marked
        // active.
        request = rxBus.requestVerificationCode()
            .delaySubscription(250, TimeUnit.MILLISECONDS)
            .compose(RxPresenter.<Void>ioTransformer())
            .subscribe(new ErrorAwareSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    getView().setActive(false);
                    getView().showPhoneError(phoneNumber);
                }

                @Override
                public void onError(Throwable e) {
                    getView().setActive(false);
                    getView().showSaved();
                }
            });
    }

    public void updateProfile(String email, String phone) {
        getView().setActive(true);

        unsubscribe(request);
        // The user id is read from the session at call time, and a 500 ms delaySubscription is
        // applied before the request starts.
        request = rxBus.updateProfile(session.getUserId(), email, phone)
            .delaySubscription(500, TimeUnit.MILLISECONDS)
            .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                @Override
                public void onNext(BaseResponse<User> response) {
                    User user = response.data;
                    session.updateUser(user);
                    getView().showVerified();
                }

                @Override
                public void onError(Throwable e) {
                    getView().setActive(false);
                    getView().showNotVerified();
                }
            });
    }

    public void resetPassword(String newPassword) {
        getView().setActive(true);

        // The id is read before the prior call is cancelled; the id does not depend on that call.
        long userId = session.getUserId();
        unsubscribe(request);
        request = rxBus.updatePassword(userId, newPassword)
                .compose(RxPresenter.<BaseResponse<User>>ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> response) {
                        User user = response.data;
                        session.updateUser(user);
                        getView().setActive(false);
                        getView().showPasswordReset();
                    }

                    @Override
                    public void onApiError(ApiError apiError) {
                        getView().setActive(false);
                        getView().showEmailError(apiError.getCode());
                    }

                    @Override
                    public void onGenericError() {
                        getView().setActive(false);
                        getView().showEmailError("none");
                    }
                });
    }

    @Override
    public void detachView() {
        // The base detach runs first, then the pending call is unsubscribed so none of its
        // callbacks reach the view afterwards.
        super.detachView();
        unsubscribe(request);
    }
}
