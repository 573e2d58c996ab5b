/*
 * Loads and updates the user's marketing notification preferences. loadSettings reads the current
 * toggles with default retries and remembers the settings record id. Each per-channel toggle then
 * sends a partial settings object carrying that id and a single flag. Every channel and the
 * marketing opt-in keep their own subscription, so a new change cancels only the pending call for
 * the same control.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.util.RxTransformers;
import app.view.SettingsView;

import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserNotificationSettings;
import com.lorrora.bruce.api.model.response.BaseResponse;

import v4.ApiClient;

import rx.Subscription;

public class SettingsPresenter extends RxPresenter<SettingsView>
{
    private final UserSession session;

    private Subscription settingsSubscription;


    private Subscription marketingPushSubscription;

    private Subscription marketingPushUpdate;

    private Subscription marketingEmailSubscription;

    private Subscription marketingSmsSubscription;


    /**
     * Null until a load or a save returns the record id, so updates sent before then carry no id.
     */
    private Long settingsId = null;

    public SettingsPresenter(SettingsView view, ApiClient api,
                                          UserSession session)
    {
        super(api);
        attachView(view);
        this.session = session;
    }

    private Subscription updateSetting(final int type, final boolean enabled)
    {
        // A type outside 0 to 2 sends the object with only the id set.
        UserNotificationSettings settings = new UserNotificationSettings();
        settings.setId(settingsId);
        // type: 0 = push, 1 = e-mail, 2 = SMS
        switch (type) {
            case 0:
                settings.setMarketingPushEnabled(enabled);
                break;
            case 1:
                settings.setMarketingEmailEnabled(enabled);
                break;
            case 2:
                settings.setMarketingSmsEnabled(enabled);
                break;
        }

        return rxBus.updateNotificationSettings(session.getUserId(), settings)
            .subscribe(new ErrorAwareSubscriber<BaseResponse<UserNotificationSettings>>()
            {
                @Override
                public void onNext(BaseResponse<UserNotificationSettings> response)
                {
                    // The id from the response is kept for later updates.
                    settingsId = response.data.getId();
                    getView().showSettingSaved(type);
                }

                @Override
                public void onError(Throwable e)
                {
                    // Any failure flips the checkbox back to the state it had before the change.
                    getView().setItemChecked(type, !enabled);
                }
            });

    }

    public void setMarketingPush(boolean marketingPushEnabled)
    {
        // Each toggle first cancels its own pending update, so only the latest change's response
        // reaches the view.
        unsubscribe(marketingPushUpdate);
        marketingPushUpdate = updateSetting(0, marketingPushEnabled);
    }

    public void setMarketingSms(boolean marketingSmsEnabled)
    {
        unsubscribe(marketingSmsSubscription);
        marketingSmsSubscription = updateSetting(2, marketingSmsEnabled);
    }


    public void setMarketingOptIn(boolean marketingEnabled)
    {
        unsubscribe(marketingPushSubscription);
        marketingPushSubscription = rxBus.updateMarketingOptIn(session.getUserId(), marketingEnabled)
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>()
            {
                @Override public void onError(Throwable e)
                {
                    getView().showFailure();
                }

                @Override public void onNext(BaseResponse<User> userBaseResponse)
                {
                    // The returned user replaces the session's copy before the view reports
                    // success.
                    session.updateUser(userBaseResponse.data);
                    getView().showSaved();
                }
            });

    }

    @Override public void detachView()
    {
        super.detachView();
        unsubscribe(settingsSubscription);
    }

    public void loadSettings()
    {
        // A repeated load cancels the pending one. The field is nulled once the call ends, whether
        // it completes or fails.
        unsubscribe(settingsSubscription);
        getView().setLoadingState(true);
        settingsSubscription = rxBus.getNotificationSettings(session.getUserId())
            .compose(RxTransformers.<UserNotificationSettings>retryDefault())
            .subscribe(new ErrorAwareSubscriber<UserNotificationSettings>()
            {
                @Override
                public void onNext(UserNotificationSettings userNotificationSettings)
                {
                    settingsId = userNotificationSettings.getId();

                    getView().setLoadingState(false);
                    getView().setToggles(
                        userNotificationSettings.isMarketingPushEnabled(),
                        userNotificationSettings.isMarketingEmailEnabled(),
                        userNotificationSettings.isMarketingSmsEnabled());
                }

                @Override public void onCompleted()
                {
                    settingsSubscription = null;
                }

                @Override public void onError(Throwable e)
                {
                    settingsSubscription = null;
                    getView().setLoadingState(false);
                    getView().showFailure();
                }
            });
    }

    public void setMarketingEmail(boolean marketingEmailEnabled)
    {
        unsubscribe(marketingEmailSubscription);
        marketingEmailSubscription = updateSetting(1, marketingEmailEnabled);
    }
}
