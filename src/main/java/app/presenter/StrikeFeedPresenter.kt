/*
 * Loads the user's strike feed once, at construction, and shows it; a response with no data is
 * shown as an empty list. The request goes through retryDefault. Its error path ends the busy
 * state and shows a load error. The subscription field is cleared when the request completes or
 * fails, so detachView cancels only a load still in flight.
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import v4.ApiClient
import app.util.RxTransformers
import app.view.StrikeFeedView
import com.lorrora.bruce.api.model.StrikeFeedEntry
import com.lorrora.bruce.api.model.response.BaseResponse
import rx.Subscription
import java.util.ArrayList

class StrikeFeedPresenter(view: StrikeFeedView, gateway: ApiClient, private val userManager: UserSession) : RxPresenter<StrikeFeedView>(gateway) {

    private var subscription: Subscription? = null

    init {
        attachView(view)

        loadStrikeFeed()
    }

    private fun loadStrikeFeed() {
        // The busy state is ended in both onNext and onError, so the indicator turns off whichever
        // way the request ends.
        view.setActive(true)

        subscription = rxBus.fetchStrikeFeed(userManager.userId)
                .compose(RxTransformers.retryDefault())
                .subscribe(object : ErrorAwareSubscriber<BaseResponse<List<StrikeFeedEntry>>>() {
                    override fun onError(error: Throwable) {
                        view.setActive(false)
                        view.showLoadError()
                        subscription = null
                    }

                    override fun onCompleted() {
                        subscription = null
                    }

                    override fun onNext(s: BaseResponse<List<StrikeFeedEntry>>) {
                        val strikeFeed = s.data ?: ArrayList()
                        view.setActive(false)
                        view.showStrikeFeed(strikeFeed)
                    }
                })
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(subscription)
    }
}
