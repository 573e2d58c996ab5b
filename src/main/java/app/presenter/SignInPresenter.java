/*
 * Runs the sign-in and sign-up flow for a CityPickerView. A session is created by an Apple token,
 * a Google token, or email and password, optionally after createUser. The token is installed,
 * loginWithToken runs first if a site id is pending, then the user is fetched with backoff
 * retries. The session and user are saved, and the cities are fetched to store the user's city;
 * new users are shown the city list, while others finish login. Every step overwrites the shared
 * subscription. Any failure goes through handleError, which clears session, pendingToken,
 * isNewUser and cityId via reset2.
 */
package app.presenter;

import app.base.RxPresenter;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;
import app.view.CityPickerView;

import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.api.model.response.CreateSessionResponse;

import java.util.List;

import logging.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import app.api.ApiHelper;
import app.api.ErrorAwareSubscriber;

import v4.ApiClient;

import app.util.RxTransformers;
import app.util.UiUtils;

public class SignInPresenter extends RxPresenter<CityPickerView> {
  private final UserSession sessionStore;
  private final StudioRepository profileStore;
  /**
   * The site id from registerAndLogIn. When it is non-null, onSessionCreated routes through
   * loginWithToken before loading the user.
   */
  private String pendingToken;
  /**
   * Set in onSessionCreated and read in onUserLoaded, so it must be set before loadUser runs.
   */
  private Session session;
  /**
   * The user's city id, copied in onUserLoaded and matched in handleCities. reset2 sets it back to
   * 0.
   */
  private int cityId;
  /**
   * Decides whether handleCities shows the city list or finishes login. It also suppresses
   * showDetectingLocation.
   */
  private boolean isNewUser;
  private Subscription subscription;

  public SignInPresenter(CityPickerView view, ApiClient api, UserSession sessionStore, StudioRepository profileStore) {
    super(api);
    attachView(view);
    this.sessionStore = sessionStore;
    this.profileStore = profileStore;
    // An existing session skips the whole flow and finishes login right away.
    if (sessionStore.isLoggedIn()) {
      finishLogin();
    }
  }

  public void signUp(String appleToken, String refCode, String inviter, String firstName, String lastName, boolean randomLocation) {
    getView().setLoadingState(true);
    // A null email means a 401 from this request goes to handleError instead of showSelectedCity.
    subscribeSession(rxBus.createAppleSession(appleToken,
            refCode, inviter, sessionStore.getAppVersion(), sessionStore.getDeviceModel(),
            UiUtils.getLanguage2(), firstName, lastName, randomLocation), null);
  }

  public void logIn(String email, String password, String campaignLink, String installReferrer, boolean randomLocation) {
    getView().setLoadingState(true);
    // A user who has just registered sees the city loading state from registerAndLogIn instead of
    // the location prompt.
    if (!isNewUser) {
      getView().showDetectingLocation();
    }
    subscribeSession(rxBus.createEmailSession(email, password,
            sessionStore.getAppVersion(), sessionStore.getDeviceModel(), UiUtils.getLanguage2(), campaignLink, installReferrer, randomLocation), email);
  }

  public void signUpWithEmail(String token, String refCode, String inviter, String firstName, String lastName, boolean randomLocation) {
    getView().setLoadingState(true);
    // Creates the session through createGoogleSession with the given token; like signUp, it passes
    // a null email.
    subscribeSession(rxBus.createGoogleSession(token,
            refCode, inviter, sessionStore.getAppVersion(), sessionStore.getDeviceModel(),
            UiUtils.getLanguage2(), firstName, lastName, randomLocation), null);
  }

  public void proceed() {
    getView().setLoadingState(true);
    finishLogin();
  }

  @Override
  public void detachView() {
    super.detachView();
    unsubscribe(subscription);
  }

  public void registerAndLogIn(String firstName, String lastName, final String email,
                               final String password, final String siteId, String refCode, String inviter) {
    // Both flags are set before the request, so the logIn that follows goes down the new-user,
    // token-login path.
    isNewUser = true;
    pendingToken = siteId;
    getView().setLoadingState(true);
    subscription = rxBus.createUser(firstName, lastName,
            email, password, siteId, UiUtils.getLanguage2(), refCode, inviter)
            .compose(ioTransformer())
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
              @Override
              public void onNext(BaseResponse<User> result) {
                getView().showCityLoading();
                // After the account is created, this logs in with the same email and password,
                // passing refCode and inviter as the last two string arguments.
                logIn(email, password, refCode, inviter, false);
              }

              @Override
              public void onApiError(ApiError error) {
                handleError(error.getCode());
              }

              @Override
              public void onGenericError() {
                handleError("none");
              }
            });
  }

  private void loadUser(final long userId) {
    subscription = rxBus.fetchUser(userId, true)
    .compose(RxTransformers.retryWithBackoff())
    .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
      @Override
      public void onNext(BaseResponse<User> result) {
        onUserLoaded(result.data);
      }

      @Override
      public void onApiError(ApiError error) {
        handleError(error.getCode());
      }

      @Override
      public void onGenericError() {
        handleError("none");
      }
    });
  }

  private void loginWithToken(long userId, String siteId) {
    getView().setLoadingState(true);
    subscription = rxBus.loginWithToken(userId, siteId)
            .compose(ioTransformer())
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
              @Override
              public void onNext(BaseResponse<User> result) {
                // A successful token login is followed by loading the same user.
                loadUser(userId);
              }

              @Override
              public void onApiError(ApiError error) {
                handleError(error.getCode());
              }

              @Override
              public void onGenericError() {
                handleError("none");
              }          
            });
  }

  private void handleCities(List<City> cities) {
    // A null list, from a failed fetch, or a list without a match leaves the stored city
    // unchanged. For example, cityId 7 with a city whose id is 7 updates the session to that city.
    if (cities != null) {
      for (City c : cities) {
        if (c.getId() == cityId) {
          sessionStore.updateCity(c);
          break;
        }
      }
    }

    if (isNewUser) {
      getView().showCities(cities);
    } else {
      finishLogin();
    }
  }

  private void reset2() {
    // Clears all flow state and cancels the current request, so the next attempt starts from a
    // fresh state.
    getView().reset();
    session = null;
    pendingToken = null;
    isNewUser = false;
    cityId = 0;
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  private void subscribeSession(Observable<CreateSessionResponse> apiRequest, final String email) {
    subscription = apiRequest.compose(ioTransformer())
    .subscribe(new Subscriber<CreateSessionResponse>() {
      @Override
      public void onCompleted() {}

      @Override
      public void onError(Throwable e) {
        final ApiError error = ApiHelper.parseApiError(e);
        if (error != null) {
          // A 401 is special only for email login; the view gets the email back after a reset.
          if (email != null && error.getStatusCode() == 401) {
            reset2();
            getView().showSelectedCity(email);
          } else {
            handleError(error.getCode());
          }
        } else {
          handleError("none");
        }
      }

      @Override
      public void onNext(CreateSessionResponse result) {
        onSessionCreated(result.getSession(), result.userWasCreated());
      }
        });
  }

  private void loadCities() {
    // throttleTransformer(3) is applied to the cities request.
    subscription = rxBus.fetchCities()
            .compose(throttleTransformer(3))
            .subscribe(new ErrorAwareSubscriber<BaseResponse<List<City>>>() {
              @Override
              public void onNext(BaseResponse<List<City>> result) {
                handleCities(result.data);
              }

              @Override
              public void onError(Throwable e) {
                // A failed city fetch still completes the flow, with no city update.
                Logger.warn("Failed to fetch user city. Will use default.");
                handleCities(null);
              }
            });
  }

  private void finishLogin() {
    profileStore.refreshIfStale();
    getView().hideCityLoading();
  }

  private void onUserLoaded(User user) {
    // The token is set here too, and only after the user loads is the session persisted and the
    // user stored.
    rxBus.setSessionToken(session.getAccessToken());
    sessionStore.saveSession(session);
    sessionStore.updateUser(user, true, true);
    cityId = user.getCityId();
    loadCities();
  }

  private void onSessionCreated(Session session, boolean userWasCreated) {
    this.session = session;
    // When the server reports that the user was created, the flow switches to new-user mode and
    // shows the city loading state.
    if (userWasCreated) {
      isNewUser = true;
      getView().showCityLoading();
    } else if (!isNewUser) {
      getView().showDetectingLocation();
    }
    rxBus.setSessionToken(this.session.getAccessToken());
    // pendingToken is non-null only after registerAndLogIn, and only then is loginWithToken used.
    if (pendingToken == null) {
      loadUser(session.getUserId());
    } else {
      loginWithToken(session.getUserId(), pendingToken);
    }
  }

  private void handleError(String code) {
    reset2();
    // code must be non-null, because a switch on a null String throws NullPointerException. "none"
    // and unknown codes fall to clearSelection.
    switch (code) {
      case "conflict":
      case "email_already_exists":
        getView().showNoCities();
        break;
      case "max_number_of_sessions":
        getView().hideDetectingLocation();
        break;
      case "previous_session_exists":
        getView().showCityError();
        break;
      default:
        getView().clearSelection();
        break;
    }
  }
}
