/*
 * Loads what the package screen needs for a cancelled membership and ends that membership's record
 * on request. loadMembership fetches membership info, the user and the new-user membership info
 * together. It shows packages only when the membership is marked cancelled and the user's current
 * subscription has a nonzero tier; otherwise it shows a load error. It stores the membership id
 * that cancelMembership later sends to endRecord. One subscription field covers both requests, and
 * detach cancels it.
 */
package app.presenter

import app.api.ApiHelper
import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import v4.ApiClient
import app.util.DateUtils
import app.util.RxTransformers
import app.view.PackageView
import com.lorrora.bruce.api.model.MembershipInfo
import com.lorrora.bruce.api.model.NewUserMembershipInfo
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.api.model.User
import rx.Subscription
import java.util.Date
import java.util.concurrent.TimeUnit

class ReactivateMembershipPresenter(view: PackageView, gateway: ApiClient, private val userManager: UserSession)
    : RxPresenter<PackageView>(gateway) {

    /**
     * Set only by a load that shows packages and stays 0 until then; cancelMembership sends
     * whatever value it holds.
     */
    private var membershipId: Long = 0
    private var subscription: Subscription? = null

    init {
        attachView(view)

        loadMembership()
    }

    private fun loadMembership() {
        view.setActive(true)

        // Turns the session's tier id into the code that the fetch takes.
        val tierCode = Tier.codeForId(userManager.getSubscriptionTierId())

        subscription = rxBus.fetchNewUserMembership(userManager.userId, userManager.cityCode, tierCode)
                .compose(RxTransformers.retryDefault())
                .subscribe(object : ErrorAwareSubscriber<Triple<MembershipInfo, User, NewUserMembershipInfo>>() {
                    override fun onError(error: Throwable) {
                        view.showLoadError()
                        subscription = null
                    }

                    override fun onCompleted() {
                        subscription = null
                    }

                    override fun onNext(s: Triple<MembershipInfo, User, NewUserMembershipInfo>) {
                        val info = s.first
                        val userMembershipInfo = s.second.membershipInfo
                        // Shadows the subscription field inside onNext; here the name means the
                        // user's current subscription, not the request handle.
                        val subscription = s.second.currentSubscription
                        // membership
                        val membershipInfo = s.third

                        val isPlusCancelled = membershipInfo.isMembershipCancelled
                        // A missing subscription, or a tier id of 0, counts as no tier.
                        val hasTier = subscription != null && subscription.tierId != 0

                        if (isPlusCancelled && hasTier) {
                            membershipId = membershipInfo.membershipid.toLong()

                            val userTimeZone = userManager.timeZone
                            val lastPaymentDate = userMembershipInfo.getLastPaymentDate(userTimeZone)
                            val lastAccessDate = userMembershipInfo.getLastAccessDate(userTimeZone)
                            val cancelAt = subscription!!.cancelAt
                            // Adds one to the whole days between now and cancelAt; for example, a
                            // result of 2 from daysBetween shows 3 days left.
                            val daysLeft = DateUtils.daysBetween(Date(), cancelAt).toInt() + 1
                            val discounts = info.discounts

                            view.setActive(false)
                            view.showPackages(daysLeft, lastPaymentDate!!, lastAccessDate!!, cancelAt!!, discounts)
                        } else {
                            view.showLoadError()
                        }
                    }
                })
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(subscription)
    }

    fun cancelMembership() {
        view.setActive(true)

        // Cancels any load still running before the end-record request replaces the handle.
        RxTransformers.unsubscribeAll(subscription)
        subscription = rxBus.endRecord(membershipId).compose(RxTransformers.retryDefault()).delaySubscription(500L, TimeUnit.MILLISECONDS).subscribe(object : ErrorAwareSubscriber<Void>() {
            override fun onError(error: Throwable) {
                // Turns the throwable into an API error for the view before ending the busy state.
                val apiError = ApiHelper.parseApiError(error)
                view.showPurchaseError(apiError)
                view.setActive(false)
                subscription = null
            }

            override fun onCompleted() {
                subscription = null
            }

            override fun onNext(aVoid: Void?) {
                // The local session changes only after the server call succeeds.
                userManager.clearMembershipCancelledAt()
                view.hideLoading()
            }
        })
    }
}
