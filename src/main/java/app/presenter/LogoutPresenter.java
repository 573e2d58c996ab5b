/*
 * Drives a PasswordView through an account-deletion request, and separately runs a health-check
 * call. startPolling cancels any earlier request, then asks for deletion of the session's user
 * after a 500 ms delay. It reports success, API errors or generic errors to the view.
 * deleteSession runs a health check with one retry and only logs the result.
 */
package app.presenter;

import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.util.RxTransformers;
import app.view.PasswordView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.concurrent.TimeUnit;

import logging.Logger;

import rx.Subscription;

import app.api.ErrorAwareSubscriber;

import v4.ApiClient;

public class LogoutPresenter extends RxPresenter<PasswordView> {
  private final UserSession sessionStore;
  /**
   * Tracks the deletion request; startPolling and detachView unsubscribe it.
   */
  private Subscription pollSubscription;
  /**
   * Tracks the health-check request started by deleteSession.
   */
  private Subscription deleteSubscription;

  public LogoutPresenter(PasswordView view, ApiClient api, UserSession sessionStore) {
    super(api);
    attachView(view);
    this.sessionStore = sessionStore;
  }

  @Override
  public void detachView() {
    super.detachView();
    unsubscribe(pollSubscription);
  }

  public void startPolling() {
    // The previous request is cancelled first, so repeated calls leave only one deletion request
    // pending.
    unsubscribe(pollSubscription);
    pollSubscription = rxBus.requestAccountDeletion(sessionStore.getUserId())
            .delaySubscription(500L, TimeUnit.MILLISECONDS)
            .subscribe(new ErrorAwareSubscriber<Void>() {
              @Override
              public void onNext(Void aVoid) {
                getView().showSubmitting();
              }

              @Override
              public void onApiError(ApiError error) {
                // The server's error code and user-facing message are passed to the view.
                getView().showPasswordChanged(error.getCode(), error.getUserMessage());

              }
              @Override
              public void onGenericError() {
                // Failures that carry no API error are reported with the code "none" and no
                // message.
                getView().showPasswordChanged("none", null);
              }
            });
  }

  public void deleteSession() {
    // retryWithLimit(1) allows one retry of the health check before the error reaches the
    // subscriber.
    deleteSubscription = rxBus.healthCheck().compose(RxTransformers.retryWithLimit(1)).subscribe(new ErrorAwareSubscriber<BaseResponse<Void>>() {
      @Override
      public void onNext(BaseResponse<Void> result) {
        Logger.info("Session deleted");
      }

    });
  }
}
