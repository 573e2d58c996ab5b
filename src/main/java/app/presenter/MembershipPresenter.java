/*
 * Loads the user profile with its subscription changes. When the user has a current subscription,
 * it then loads admissions and splits them into the next tier-0 admission and a list of free
 * admissions of other tiers. fetchAdmissions falls back to fetchUser while no user is cached.
 * fetchUser continues into fetchAdmissions only when a subscription exists and otherwise ends the
 * active state. Both use userSubscription, which reset and detachView cancel; reset clears the
 * membership fields but keeps the cached user.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import app.booking.sync.UserSession;
import app.format.DateFormatter;
import logging.Logger;
import v4.ApiClient;
import app.util.DateHelper;
import app.view.UserProfileView;

import com.lorrora.bruce.api.model.Admission;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.api.model.Subscription;
import com.lorrora.bruce.api.model.SubscriptionChange;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.UserMembershipInfo;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MembershipPresenter extends RxPresenter<UserProfileView> {

    private final UserSession repository;
    /**
     * Fully qualified because the imported model Subscription already takes the simple name.
     */
    private rx.Subscription userSubscription;
    private User user;
    private UserMembershipInfo membershipInfo;
    /**
     * Model subscription from the last user response; while it is null, no admissions are
     * requested.
     */
    private Subscription currentSubscription;

    public MembershipPresenter(UserProfileView view, ApiClient apiService, UserSession repository) {
        super(apiService);
        attach(view);
        this.repository = repository;
    }

    private void fetchAdmissions() {
        if (user == null) {
            fetchUser();
            return;
        }

        userSubscription = rxBus.fetchAdmissions(repository.getUserId(), DateFormatter.toCompactDateInt(DateHelper.now(), DateHelper.getTimeZoneId()))
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Admission>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Admission>> response) {
                        Logger.debug("got admissions %s", response.data);
                        List<Admission> list = response.data;
                        List<Admission> admissions = new ArrayList<>();
                        List<Admission> admissionList = new ArrayList<>();
                        // Deleted admissions are skipped; tier 0 goes to the main list, and any
                        // other tier goes to the second list only when isFree is true.
                        for (Admission admission : list) {
                            if (admission.isDeleted()) {
                                continue;
                            }
                            if (admission.getTierId() == 0) {
                                admissions.add(admission);
                            } else if (admission.isFree()) {
                                admissionList.add(admission);
                            }
                        }
                        // After sorting, the first tier-0 admission is shown as next, or null when
                        // there are none.
                        Admission nextAdmission = null;
                        if (!admissions.isEmpty()) {
                            Collections.sort(admissions);
                            nextAdmission = admissions.get(0);
                        }
                        Collections.sort(admissionList);

                        // Only the tier-0 list is stored; the free list is only passed to the
                        // view.
                        repository.updateAdmissions(admissions);

                        getView().showAdmission(nextAdmission);
                        getView().showAdmissionList(admissionList);
                        getView().setActive(false);
                    }
                });
    }

    private void fetchUser() {
        getView().setActive(true);

        // Read before the request, both to send with it and to compare with the repository state
        // after updateUser.
        final boolean hasTier = repository.hasSubscriptionTier();
        userSubscription = rxBus.fetchUserWithSubscriptionChanges(repository.getUserId(), hasTier)
                .compose(ioTransformer())
                .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> response) {
                        User updated = response.data;
                        user = updated;
                        repository.updateUser(updated, true);
                        ArrayList<PaymentMethod> methods = updated.getCurrentPaymentMethods();
                        membershipInfo = updated.getMembershipInfo();
                        currentSubscription = updated.getCurrentSubscription();

                        final boolean nowHasTier = repository.hasSubscriptionTier();
                        // If storing the user turned the tier on, this request was made without
                        // it, so the user is fetched again with the flag set; that second pass
                        // reads hasTier as true and does not repeat here.
                        if (nowHasTier && !hasTier) {
                            fetchUser();
                            return;
                        }

                        // only true when a tier is set and an enabled change back to tier 0 with length 0 exists
                        boolean canUpdate = false;
                        if (nowHasTier) {
                            List<SubscriptionChange> changedSubs = updated.getSubscriptionChanges();
                            if (changedSubs != null) {
                                for (SubscriptionChange change : changedSubs) {
                                    if (change.getTierId() == 0 && change.getLength() == 0 && change.isEnabled()) {
                                        canUpdate = true;
                                        break;
                                    }
                                }
                            }
                        }
                        getView().showProfile(updated, membershipInfo, canUpdate, methods);
                        // The user is set by now, so fetchAdmissions goes straight to the
                        // admissions request.
                        if (currentSubscription != null) {
                            fetchAdmissions();
                        } else {
                            getView().setActive(false);
                        }
                    }
                });
    }

    public void attach(UserProfileView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        unsubscribe(userSubscription);
    }

    /**
     * Cancels the running request, shows the active state with admissions disabled, and restarts
     * from fetchUser.
     */
    public void reset() {
        unsubscribe(userSubscription);
        membershipInfo = null;
        currentSubscription = null;
        getView().setActive(true);
        getView().setAdmissionsEnabled(false);
        fetchUser();
    }
}
