/*
 * Drives a screen listing the user's tier-0 admissions with pause allowances, and sends pause and
 * cancel requests for the whole membership or for one admission. Admissions are only requested
 * from loadUser's success handler: loadAdmissions falls back to loadUser while no user is cached,
 * and loadUser calls loadAdmissions once the user arrives. Each write action clears the list,
 * shows loading and waits 800 ms before subscribing. On success it calls refresh, which reloads
 * the user and then the admissions. All requests share the one subscription field, so each new
 * request overwrites the handle of the previous one.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.format.DateFormatter;
import v4.ApiClient;
import app.util.DateHelper;
import app.view.AdmissionsView;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.PausePeriod;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class AdmissionsPresenter extends RxPresenter<AdmissionsView> {

    /**
     * Gives the user id for every request, stores the fetched user and admissions, and supplies
     * the pause allowance figures shown with the list.
     */
    private final UserSession repository;
    /**
     * Handle of whichever request started last; refresh unsubscribes it before reloading.
     */
    private Subscription subscription;
    /**
     * Stays null until the first user response, which is why loadAdmissions routes through
     * loadUser first.
     */
    private User user;

    public AdmissionsPresenter(AdmissionsView view, ApiClient apiService, UserSession repository) {
        super(apiService);
        attachView(view);
        this.repository = repository;
    }

    /**
     * Requests admissions from today, passed as a compact integer date in the device time zone,
     * and clears the loading flag that loadUser set.
     */
    private void loadAdmissions() {
        if (user == null) {
            loadUser();
            return;
        }

        subscription = rxBus.fetchAdmissions(repository.getUserId(), DateFormatter.toCompactDateInt(DateHelper.now(), DateHelper.getTimeZoneId()))
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Admission>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Admission>> response) {
                        getView().setLoading(false);
                        List<Admission> list = response.data;
                        List<Admission> admissions = new ArrayList<>();
                        // Keeps only admissions that are not deleted and have tier id 0, then
                        // sorts them by Admission's natural order.
                        for (Admission admission : list) {
                            if (!admission.isDeleted() && admission.getTierId() == 0) {
                                admissions.add(admission);
                            }
                        }
                        Collections.sort(admissions);

                        // The stored list is the filtered, sorted one, not the raw response.
                        repository.updateAdmissions(admissions);

                        int totalAllowance = repository.getPausePeriodsTotal();
                        // Remaining counts are clamped at zero, so a stored value of -2 is shown
                        // as 0; the totals are passed as stored.
                        int totalRemaining = Math.max(0, repository.getPausePeriodsRemaining());
                        int durationAllowance = repository.getPauseDaysTotal();
                        int durationRemaining = Math.max(0, repository.getPauseDaysRemaining());
                        String pauseUntil = repository.getPausePeriodEnd();
                        getView().showAdmissions(admissions, totalAllowance, totalRemaining, durationAllowance, durationRemaining, pauseUntil, null);
                    }
                });
    }

    /**
     * Fetches the user even when one is cached, so refresh always gets fresh data; on success it
     * stores the user and chains into loadAdmissions, which now passes its null check.
     */
    private void loadUser() {
        getView().setLoading(true);
        subscription = rxBus.fetchUser(repository.getUserId(), false)
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> response) {
                        user = response.data;
                        repository.updateUser(user, true);
                        loadAdmissions();
                    }
                });
    }

    /**
     * Both dates become compact integers in the current time zone. The list is emptied and loading
     * shown up front, and loading stays on through the refresh until loadAdmissions clears it.
     */
    public void pauseMembership(final Date startDate, final Date endDate) {
        getView().setLoading(true);
        getView().showEmptyAdmissions();

        final String tz = DateHelper.getTimeZoneId();
        final int from = DateFormatter.toCompactDateInt(startDate, tz);
        final int to = DateFormatter.toCompactDateInt(endDate, tz);

        subscription = rxBus.pauseMembership(repository.getUserId(), from, to)
                .delaySubscription(800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<PausePeriod>>() {
                    // API errors pass their code to showFilter, other errors pass the fixed code
                    // "none"; both stop loading.
                    @Override
                    public void onApiError(ApiError apiError) {
                        getView().setLoading(false);
                        getView().showFilter(apiError.getCode());
                    }

                    @Override
                    public void onGenericError() {
                        getView().setLoading(false);
                        getView().showFilter("none");
                    }

                    @Override
                    public void onNext(BaseResponse<PausePeriod> response) {
                        // Shows the paused range, then calls refresh, which unsubscribes the
                        // subscription field; at this point the field normally still holds this
                        // very request.
                        getView().showFilterDates(startDate, endDate);
                        refresh();
                    }
                });
    }

    /**
     * Same flow as pauseMembership, but targets one admission by its id and reports the range
     * through showScheduleDates.
     */
    public void pauseAdmission(final Admission admission, final Date startDate, final Date endDate) {
        getView().setLoading(true);
        getView().showEmptyAdmissions();

        final String tz = DateHelper.getTimeZoneId();
        final int from = DateFormatter.toCompactDateInt(startDate, tz);
        final int to = DateFormatter.toCompactDateInt(endDate, tz);

        subscription = rxBus.pauseAdmission(admission.getId(), from, to)
                .delaySubscription(800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<PausePeriod>>() {
                    @Override
                    public void onApiError(ApiError apiError) {
                        getView().setLoading(false);
                        getView().showFilter(apiError.getCode());
                    }

                    @Override
                    public void onGenericError() {
                        getView().setLoading(false);
                        getView().showFilter("none");
                    }

                    @Override
                    public void onNext(BaseResponse<PausePeriod> response) {
                        getView().showScheduleDates(startDate, endDate);
                        refresh();
                    }
                });
    }

    public void cancelAdmission(final Admission admission) {
        getView().setLoading(true);
        getView().showEmptyAdmissions();

        // Unlike the pause requests, errors are handled by overriding onError, so every failure
        // shows the "none" filter and no API code is passed on.
        subscription = rxBus.cancelAdmission(admission.getId())
                .delaySubscription(800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<Void>() {

                    // Runs after onNext, so the empty list is requested again after the refresh
                    // has already started.
                    @Override
                    public void onCompleted() {
                        getView().showEmptyAdmissions();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Clears the stored admissions before refresh fetches them again.
                        repository.updateAdmissions(null);
                        getView().hideAdmissions();
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setLoading(false);
                        getView().showFilter("none");
                    }
                });
    }

    /**
     * Cancels the current request and restarts the chain from the user fetch; loadUser turns
     * loading on.
     */
    public void refresh() {
        unsubscribe(subscription);
        loadUser();
    }
}
