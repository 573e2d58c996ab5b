/*
 * Drives a studio check-in flow. It makes sure the user has an email on file, creates or reuses
 * door credentials, checks in by the studio QR code id and then shows the returned bookings.
 * createParakeyUser is the entry point: it may first save the email through fetchUserAndCheckIn,
 * which calls back into createParakeyUser, and it ends in checkIn unless the credentials test flag
 * is set. Every step stores its request in the one subscription field, and detach cancels it.
 * Errors reach the view as an API error code or as "none".
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.ClassRepository
import app.booking.sync.UserSession
import v4.ApiClient
import app.util.RxTransformers
import app.view.LoginView
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.Booking
import com.lorrora.bruce.api.model.User
import com.lorrora.bruce.api.model.response.BaseResponse
import com.lorrora.bruce.api.model.response.CheckInResponse
import com.lorrora.bruce.api.model.response.CreateParakeyUserResponse
import rx.Subscription
import java.util.concurrent.TimeUnit

class CheckInPresenter(view: LoginView, private val studioId: Long, private val studioQrCodeId: String,
                       gateway: ApiClient, private val userManager: UserSession, private val classesManager: ClassRepository) : RxPresenter<LoginView>(gateway) {

    /**
     * Holds only the latest request; each step replaces it, so detach cancels just the step in
     * flight.
     */
    private var subscription: Subscription? = null

    init {
        attachView(view)
    }

    override fun detachView() {
        super.detachView()
        unsubscribe(subscription)
    }

    /**
     * Stores the bookings in the class repository before passing their ids to the view; for
     * example, bookings with ids 7 and 9 become longArrayOf(7, 9).
     */
    private fun showBookings(email: String?, parakeyCode: String?, bookings: List<Booking>) {
        classesManager.addBookings(bookings)

        view.showSelectedIds(email, parakeyCode, bookings.map { it.id }.toLongArray())
    }

    private fun showCheckInError(error: String) {
        view.setActive(false)
        view.showResetError(error)
    }

    /**
     * Both arguments default to null, which makes onNext take the credentials from the response's
     * door data. Every request in this presenter is delayed 500 ms before it subscribes.
     */
    fun checkIn(email: String? = null, parakeyCode: String? = null) {
        view.setActive(true)

        subscription = rxBus.checkIn(studioQrCodeId, null, 5500L).delaySubscription(500L, TimeUnit.MILLISECONDS)
            .subscribe(object : ErrorAwareSubscriber<CheckInResponse>() {
                override fun onApiError(error: ApiError) {
                    showCheckInError(error.code)
                }

                override fun onGenericError() {
                    showCheckInError("none")
                }

                override fun onNext(s: CheckInResponse) {
                    var newEmail = email
                    var newParakeyCode = parakeyCode

                    // Without given credentials, take and store the ones sent with the check-in
                    if (newEmail == null || newParakeyCode == null) {
                        val doorData = s.doorData
                        newEmail = doorData?.email
                        newParakeyCode = doorData?.code

                        // The credentials are saved even when the door data is missing; in that
                        // case both stored values are null.
                        userManager.updateParakeyCredentials(newEmail, newParakeyCode)
                    }

                    // Only a missing email stops the flow; a null code is still passed on to the
                    // view.
                    if (newEmail == null) {
                        showCheckInError("none")
                        return
                    }

                    val bookings = s.bookings

                    showBookings(newEmail, newParakeyCode, bookings)
                }
            })
    }

    /**
     * Saves parakeyEmail as the user's email for this studio and stores the returned user. It then
     * calls createParakeyUser again with the same flags.
     */
    private fun fetchUserAndCheckIn(parakeyEmail: String?, isParakeyTest: Boolean, isCheckInTest: Boolean) {
        RxTransformers.unsubscribeAll(subscription)
        subscription = rxBus.updateUserEmail(studioId, parakeyEmail).delaySubscription(500L, TimeUnit.MILLISECONDS)
            .subscribe(object : ErrorAwareSubscriber<BaseResponse<User>>() {
                override fun onApiError(error: ApiError) {
                    view.setActive(false)
                    view.showEmailSent(error.code)
                }

                override fun onGenericError() {
                    view.setActive(false)
                    view.showEmailSent("none")
                }

                override fun onNext(s: BaseResponse<User>) {
                    userManager.updateUser(s.data)
                    createParakeyUser(parakeyEmail, isParakeyTest, isCheckInTest)
                }
            })
    }

    /**
     * Chooses one of four paths. With no email on file and no parakeyEmail, it shows "none". With
     * no email on file but a parakeyEmail, it saves that email first. With an email on file and
     * either test flag or a parakeyEmail, it creates credentials. Otherwise it checks in with no
     * arguments. Example: hasEmail true, parakeyEmail null and both flags false leads to
     * checkIn().
     */
    fun createParakeyUser(parakeyEmail: String?, isParakeyTest: Boolean, isCheckInTest: Boolean) {
        view.setActive(true)
        // Cancels whatever step is running, so from here on only this call's request can update
        // the view.
        RxTransformers.unsubscribeAll(subscription)

        if (!userManager.hasEmail()) {
            if (parakeyEmail == null) {
                view.setActive(false)
                view.showEmailSent("none")
            } else {
                fetchUserAndCheckIn(parakeyEmail, isParakeyTest, isCheckInTest)
            }
        } else if (isParakeyTest || parakeyEmail != null || isCheckInTest) {
            subscription = rxBus.createParakeyUser(studioId, parakeyEmail).delaySubscription(500L, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<CreateParakeyUserResponse>() {
                    override fun onApiError(error: ApiError) {
                        view.setActive(false)
                        view.showEmailSent(error.code)
                    }

                    override fun onGenericError() {
                        view.setActive(false)
                        view.showEmailSent("none")
                    }

                    override fun onNext(s: CreateParakeyUserResponse) {
                        val newEmail = s.parakeyEmail
                        val newCode = s.parakeyCode

                        // Credentials are stored only when an email came back; a code without an
                        // email is not saved.
                        if (newEmail != null) {
                            userManager.updateParakeyCredentials(newEmail, newCode)
                        }

                        // In the credentials test, the new credentials are only shown and no
                        // check-in follows.
                        if (isParakeyTest) {
                            view.showCredentialsError(newEmail!!, newCode)
                        } else {
                            checkIn(newEmail, newCode)
                        }
                    }
                })
        } else {
            checkIn()
        }
    }
}
