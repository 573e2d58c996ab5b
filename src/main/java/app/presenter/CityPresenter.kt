/*
 * Loads the city shown on the profile location screen, starting in the constructor. In guest mode
 * it fetches the full city list and picks the entry matching the session's city code. Otherwise it
 * calls setUserFlag for the user, saves the returned user to the session and shows that user's
 * city. citySubscription tracks the request and is released in detachView.
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import app.util.RxTransformers
import app.view.ProfileLocationView
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.api.model.User
import com.lorrora.bruce.api.model.response.BaseResponse
import rx.Subscription
import v4.ApiClient

class CityPresenter(view: ProfileLocationView, gateway: ApiClient, private val userManager: UserSession) : RxPresenter<ProfileLocationView>(gateway) {
    /**
     * Reset to null when the request completes or fails.
     */
    private var citySubscription: Subscription? = null

    init {
        attachView(view)
        load()
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(citySubscription)
    }

    fun load() {
        loadUserCity()
    }

    private fun loadUserCity() {
        view.setActive(true)

        // The guest flag is read from BruceApplication at each load, so the branch taken can
        // differ between calls.
        if (BruceApplication.guestMode) {
            // The city code is captured before the request, so matching uses the value from when
            // the load began.
            val cityCode = userManager.getCityCode()
            citySubscription = rxBus.fetchCities()
                    .compose(RxTransformers.retryDefault())
                    .subscribe(object : ErrorAwareSubscriber<BaseResponse<List<City>>>() {
                        override fun onNext(response: BaseResponse<List<City>>) {
                            // The first city whose code matches wins; later duplicates are
                            // ignored.
                            val city = response.data.firstOrNull { cityCode == it.code }
                            if (city == null) {
                                // A missing match goes through this subscriber's own onError, so
                                // the view gets the same hideProgress as after a network failure.
                                onError(NullPointerException("No city found matching city code"))
                            } else {
                                view.setActive(false)
                                view.showUserCity(null, city)
                            }
                        }

                        override fun onCompleted() {
                            citySubscription = null
                        }

                        override fun onError(e: Throwable) {
                            view.hideProgress()
                            citySubscription = null
                        }
                    })

        } else {
            // Both the user and the city come from the user returned by setUserFlag.
            citySubscription = rxBus.setUserFlag(userManager.getUserId(), false)
                    .compose(RxTransformers.retryDefault())
                    .subscribe(object : ErrorAwareSubscriber<BaseResponse<User>>() {
                        override fun onNext(response: BaseResponse<User>) {
                            // The session is updated before the view is told, so the stored user
                            // matches what is shown.
                            userManager.updateUser(response.data)
                            view.setActive(false)
                            view.showUserCity(response.data, response.data.city)
                        }

                        override fun onCompleted() {
                            citySubscription = null
                        }

                        override fun onError(e: Throwable) {
                            // Errors hide progress instead of calling setActive(false).
                            view.hideProgress()
                            citySubscription = null
                        }
                    }
                    )
        }
    }
}
