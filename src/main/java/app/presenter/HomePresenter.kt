/*
 * Decides which cards the home screen shows and in what order, using membership, verification and
 * voucher state from the user session and stored preferences. checkStateChanged recomputes three
 * cached flags and rebuilds the list only when one of them differs, while onResume rebuilds it
 * every time. refreshItems shows the list at once when the booking data store has data; otherwise
 * it shows loading and renders after a delay. attach separately records, once, whether the user
 * has ever booked a class.
 */
package app.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.account.items.ClickableListItem.ItemType
import app.account.items.ClickableListItem.ItemType.*
import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.AppPrefs
import app.booking.sync.BookingDataStore
import app.booking.sync.ClassRepository
import app.booking.sync.UserSession
import app.format.DateFormatter
import app.util.DateUtils
import app.view.ConsentView
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.api.model.BookingAggregate
import com.lorrora.bruce.api.model.response.BaseResponse
import logging.Logger
import v4.ApiClient
import java.util.Date

class HomePresenter(private val context: Context, gateway: ApiClient, private val userManager: UserSession,
                    private val classesManager: ClassRepository, private val miscManager: BookingDataStore) : RxPresenter<ConsentView>(
    gateway) {
    /**
     * The three flags stay null until checkStateChanged first runs. buildHomeItems treats a null
     * membership flag as not active, and the first check always counts as a change because a
     * non-null value never equals null.
     */
    private var hasActiveMembership: Boolean? = null
    private var isVerified: Boolean? = null
    private var hasPendingPayment: Boolean? = null

    private fun buildHomeItems(): List<ItemType> {
        val items =
                if (hasActiveMembership == true)
                    arrayListOf(SEARCH, SPOTLIGHT, NEARBY_GYMS, OUTDOOR_CLASSES, FIND_CLASSES, NEWS, NEW_STUDIOS, CATEGORIES)
                else
                    arrayListOf(SEARCH, NEARBY_GYMS, OUTDOOR_CLASSES, FIND_CLASSES, SPOTLIGHT, NEWS, CATEGORIES)

        if (!BruceApplication.DEBUG) {
            // SEARCH is first in both base orders, so WELCOME lands in second place.
            items.add(items.indexOf(SEARCH) + 1, WELCOME)
        }
        // Every banner from here on is inserted at index 0, so a later insertion sits above
        // earlier ones, and the voucher cards, added last, end up on top.
        if (hasActiveMembership == true) {
            if (!userManager.hasIdentityVerification() && userManager.isIdentityVerificationRequired()) {
                items.add(0, IDENTITY_VERIFICATION_REMINDER)
            }
        }

        when {
            // Only the first matching branch applies: trial eligibility beats a pending payment,
            // which beats the memberships banner. With a cancellation seven days ago or less, no
            // banner is added at all, even without an active membership.
            userManager.isTrialEligible() -> items.add(0, TRIAL_BANNER)
            hasPendingPayment == true -> {
                val mcl = DateFormatter.parseCompactDate(userManager.getMembershipCancelledAtDay(), userManager.getTimeZone())
                if (DateUtils.daysBetween(mcl, DateUtils.now()) > 7) {
                    items.add(0, REACTIVATE_BANNER)
                }
            }
            hasActiveMembership != true -> items.add(0, MEMBERSHIPS_BANNER)
        }

        if (userManager.isReady) {
            // Without an active admission, the voucher-added card appears only if there is a
            // booking voucher and its id differs from the stored dismissed id.
            if (!userManager.hasActiveAdmission()) {
                val bvHash = userManager.bookingVoucher
                bvHash?.let {
                    if (it.id != AppPrefs.getDismissedAcceptedBookingVoucherId(context)) {
                        items.add(0, BOOKING_VOUCHER_ADDED)
                    }
                }
            } else {
                val subscriptionCreatedAt = userManager.subscriptionCreatedAt
                // With an admission, voucher cards need a subscription older than 14 days and a
                // known last voucher date. The intro shows until it is dismissed; after that, the
                // available card shows when nothing was seen yet or when the voucher day is after
                // the last seen day.
                if (subscriptionCreatedAt != null && DateUtils.daysBetween(subscriptionCreatedAt, Date()) > 14) {
                    val lastBookingVoucherDate = userManager.lastBookingVoucherDate
                    val lastSeenDate = AppPrefs.getBookingVouchersLastSeenDate(context)
                    if (lastBookingVoucherDate != null) {
                        if (!AppPrefs.isDismissedBookingVouchersIntro(context)) {
                            items.add(0, BOOKING_VOUCHER_INTRO)
                        } else if (lastSeenDate == null || DateUtils.isAfterDay(lastBookingVoucherDate, lastSeenDate,
                                true)) {
                            items.add(0, BOOKING_VOUCHER_AVAILABLE)
                        }
                    }
                }
            }
        }

        return items
    }

    /**
     * Counts as active when any one of the three session checks holds.
     */
    private fun hasActiveMembershipFlag(): Boolean {
        return userManager.hasTier(true,
            false) || userManager.hasActiveSubscription() || userManager.isUnlimitedNow
    }

    private fun hasPendingPaymentFlag(): Boolean {
        return userManager.hasMembershipCancelledAt()
    }

    private fun isVerifiedFlag(): Boolean {
        return userManager.hasIdentityVerification()
    }

    private fun refreshItems() {
        if (miscManager.hasData()) {
            view.showPermissionItems(buildHomeItems(), hasActiveMembership)
        } else {
            view.setLoadingState(true)
            // Data not loaded yet: show the items after a fixed delay
            Handler(Looper.getMainLooper()).postDelayed({ refreshAfterDelay() }, 3500)
        }
    }

    /**
     * Renders whatever state exists when the delay ends, whether or not data has arrived, then
     * clears loading. Each refreshItems call made without data posts its own callback.
     */
    private fun refreshAfterDelay() {
        view.showPermissionItems(buildHomeItems(), hasActiveMembership)
        view.setLoadingState(false)
    }

    /**
     * Only asks the store to reload stale data and clears loading; it does not rebuild the list.
     */
    fun onRefresh() {
        miscManager.refreshStaleData()
        view.setLoadingState(false)
    }

    fun attach(view: ConsentView) {
        super.attachView(view)
        // A null preference means unknown. A local checked-in booking settles it at once;
        // otherwise the server's booking aggregates decide, and an empty list means the user has
        // never booked.
        if (AppPrefs.hasEverBookedClass(view.context) == null) {
            if (classesManager.hasCheckedInBooking()) {
                AppPrefs.setHasEverBookedClass(view.context, true)
            } else {
                rxBus.fetchBookingAggregates(userManager.getUserId()).subscribe(object : ErrorAwareSubscriber<BaseResponse<List<BookingAggregate>>>() {
                    override fun onNext(response: BaseResponse<List<BookingAggregate>>) {
                        val hasEverBookedClass = !response.data.isEmpty()
                        AppPrefs.setHasEverBookedClass(view.context, hasEverBookedClass)
                        if (!hasEverBookedClass) {
                            getView().hideLoading()
                        }
                    }

                    // Only logs the error, so the preference stays unset and the next attach
                    // queries again.
                    override fun onError(e: Throwable) {
                        Logger.e(e, "Failed to get booking aggregates")
                    }
                })
            }
        }
    }

    fun onResume() {
        refreshItems()
    }

    fun checkStateChanged() {
        val tmpMem = hasActiveMembershipFlag()
        val tmpV = isVerifiedFlag()
        val tmpPP = hasPendingPaymentFlag()
        val flagsChanged = tmpMem != hasActiveMembership
                || tmpV != isVerified || tmpPP != hasPendingPayment
        if (flagsChanged) {
            hasActiveMembership = tmpMem
            isVerified = tmpV
            hasPendingPayment = tmpPP
            refreshItems()
        }
    }
}
