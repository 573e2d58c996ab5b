/*
 * Runs the membership-cancellation screen: attaching the view and fetching the user's membership
 * data to show discounts and remaining pause allowance both happen in the constructor. The single
 * `subscription` field tracks whichever request is in flight. Each new request overwrites it, the
 * two public actions unsubscribe the previous one first, and detachView releases it.
 * createSubscription posts a new subscription, stores it in the session and then chains into
 * loadMembershipStatus to show the resulting date range. startFreeSubscription switches the
 * session to a free subscription and shows the no-discount state.
 */
package app.presenter

import app.api.ApiHelper
import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import app.util.RxTransformers
import app.view.MembershipView
import com.lorrora.bruce.api.model.MembershipInfo
import com.lorrora.bruce.api.model.NewUserMembershipInfo
import com.lorrora.bruce.api.model.Subscription
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.api.model.User
import com.lorrora.bruce.api.model.response.CreateSubscriptionResponse
import rx.Subscription as RxSubscription
import rx.Subscriber
import v4.ApiClient
import java.util.concurrent.TimeUnit

class CancelMembershipPresenter(view: MembershipView, client: ApiClient, private val userManager: UserSession) : RxPresenter<MembershipView>(client) {

    /**
     * Holds the one pending request; completion and error callbacks reset it to null so later
     * unsubscribe calls find nothing pending.
     */
    private var subscription: RxSubscription? = null

    /**
     * Assigned only when loadMembershipStatus finds a cancelled membership with a non-zero tier;
     * otherwise it stays 0.
     */
    private var membershipId: Long = 0

    init {
        // attachView must run before the load, because loadMembershipDiscounts calls
        // view.setActive straight away.
        attachView(view)

        loadMembershipDiscounts()
    }

    override fun detachView() {
        super.detachView()
        // The pending request is released after the base detach, so no callback survives the view.
        RxTransformers.unsubscribeAll(subscription)
    }

    private fun loadMembershipDiscounts() {
        view.setActive(true)
        // Session values are read at call time, and the tier id is converted through
        // Tier.codeForId before it goes into the fetch.
        val tierId = Tier.codeForId(userManager.getSubscriptionTierId())

        subscription = rxBus.fetchNewUserMembership(userManager.getUserId(), userManager.getCityCode(), tierId)
                .compose(RxTransformers.retryDefault())
                .subscribe(object : ErrorAwareSubscriber<Triple<MembershipInfo, User, NewUserMembershipInfo>>() {
                    override fun onNext(response: Triple<MembershipInfo, User, NewUserMembershipInfo>) {
                        val membership: MembershipInfo = response.first
                        val user: User = response.second

                        val userInfo = user.membershipInfo
                        // A user without membershipInfo gets zero for both values, so the view
                        // receives showDiscounts(discounts, 0, 0).
                        val pausePeriods: Int = userInfo?.pausePeriodsRemaining ?: 0
                        val pauseDays: Int = userInfo?.pauseDaysRemaining ?: 0
                        val discounts = membership.discounts

                        view.setActive(false)
                        view.showDiscounts(discounts, pausePeriods, pauseDays)
                    }

                    override fun onCompleted() {
                        subscription = null
                    }

                    override fun onError(e: Throwable) {
                        // Errors call hideLoading rather than setActive(false), unlike the success
                        // path.
                        view.hideLoading()
                        subscription = null
                    }
                })
    }

    private fun loadMembershipStatus() {
        view.setActive(true)
        val tierId = Tier.codeForId(userManager.getSubscriptionTierId())

        subscription = rxBus.fetchNewUserMembership(userManager.getUserId(), userManager.getCityCode(), tierId)
                .compose(RxTransformers.retryDefault())
                .subscribe(object : ErrorAwareSubscriber<Triple<MembershipInfo, User, NewUserMembershipInfo>>() {
                    override fun onNext(response: Triple<MembershipInfo, User, NewUserMembershipInfo>) {
                        val user = response.second.membershipInfo
                        // This local is the user's current membership subscription and hides the
                        // presenter's `subscription` field inside onNext only.
                        val subscription = response.second.currentSubscription
                        val membership = response.third

                        // Dates are shown only when all three conditions hold; for example, a
                        // cancelled membership whose current tierId is 0 falls to the else branch
                        // and shows a null range.
                        if (membership.isMembershipCancelled && subscription != null && subscription.tierId != 0) {
                            membershipId = membership.membershipid.toLong()
                            val timeZone = userManager.getTimeZone()

                            // Both dates are computed in the session's time zone.
                            val paymentDate = user.getLastPaymentDate(timeZone)
                            val accessDate = user.getLastAccessDate(timeZone)

                            view.setActive(false)
                            view.showDateRange(paymentDate, accessDate)

                        } else {
                            view.setActive(false)
                            view.showDateRange(null, null)
                        }
                    }

                    override fun onCompleted() {
                        subscription = null
                    }

                    override fun onError(e: Throwable) {
                        // A failed fetch shows the same empty range as a membership that is not
                        // cancelled.
                        view.setActive(false)
                        view.showDateRange(null, null)
                        subscription = null
                    }
                })
    }

    fun createSubscription() {
        // Cancels the pending request so its callbacks cannot overwrite the view after this action
        // starts.
        unsubscribe(subscription)
        view.setActive(true)


        subscription = rxBus.createMembershipSubscription(userManager.getUserId(), "other", null)
                .compose(ioTransformer())
                .delaySubscription(400, TimeUnit.MILLISECONDS)
                .subscribe(object : Subscriber<CreateSubscriptionResponse>() {
                    override fun onNext(t: CreateSubscriptionResponse) {
                        userManager.updateSubscription(t.subscription)
                        // Starts a follow-up fetch that replaces the `subscription` field. The
                        // view stays active until that fetch reports.
                        loadMembershipStatus()
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        view.setActive(false)
                        view.showUpdateError(ApiHelper.parseApiError(e))
                    }
                })
    }

    fun startFreeSubscription() {
        unsubscribe(subscription)
        view.setActive(true)
        
        subscription = rxBus.createFreeSubscription(userManager.getUserId(), "other", null)
                .compose(ioTransformer())
                .delaySubscription(400, TimeUnit.MILLISECONDS)
                .subscribe(object : Subscriber<Void>() {
                    override fun onNext(t: Void?) {
                        view.setActive(false)
                        // The call emits Void, so the session is updated with a locally built free
                        // subscription instead of server data.
                        userManager.updateSubscription(Subscription.freeSubscription())
                        view.showNoDiscounts()
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        view.setActive(false)
                        view.showCancelError(ApiHelper.parseApiError(e))
                    }
                })
    }
}
