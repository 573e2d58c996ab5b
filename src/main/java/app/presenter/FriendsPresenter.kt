/*
 * Shows the user's friends and incoming friend requests, and performs friend actions. attachView
 * subscribes to two repository subjects, and each callback stores its list. The view is updated
 * only once both lists are non-null, so the first display waits for both. reset nulls both and
 * refreshes the repository, which starts that wait again. The four actions share
 * actionSubscription: each cancels the previous one, starts after a 500 ms delay and updates the
 * repository on success.
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.FriendsRepository
import logging.Logger
import app.util.RxTransformers
import app.view.FriendsView
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.api.model.FriendRequest
import com.lorrora.bruce.api.model.response.BaseResponse
import com.lorrora.bruce.api.model.response.FriendRequestResponse
import rx.Subscription
import v4.ApiClient
import java.util.concurrent.TimeUnit

/**
 * Unlike the other presenters, the constructor does not attach a view, so no lists arrive until
 * attachView is called.
 */
class FriendsPresenter(private val userId: Long,
                       client: ApiClient,
                       private val socialManager: FriendsRepository) : RxPresenter<FriendsView>(client) {
    private var friendsSubscription: Subscription? = null
    private var requestsSubscription: Subscription? = null

    private var actionSubscription: Subscription? = null

    /**
     * Both lists are null until their first emission after construction or reset; showFriends is
     * reached only once both are set.
     */
    private var friends: List<Friend>? = null
    private var friendRequests: List<FriendRequest>? = null

    private fun showFriends() {
        if (!isViewAttached) return

        // Nulls become empty lists, so the non-null assertions on the next call cannot fail.
        this.friendRequests = friendRequests ?: emptyList()
        this.friends = friends ?: emptyList()

        view.showFriendsAndRequests(this.friends!!, this.friendRequests!!)
        view.setActive(false)
    }

    private fun onFriendsLoaded(friends: List<Friend>) {
        Logger.log("onFriendsLoaded")

        this.friends = friends

        // For example, if friends arrive first they are only stored. When the requests arrive,
        // onRequestsLoaded sees friends set and shows both.
        if (friendRequests != null) {
            showFriends()
        }
    }

    private fun onRequestsLoaded(friendRequests: List<FriendRequest>) {
        Logger.log("onRequestsLoaded")

        this.friendRequests = friendRequests

        if (this.friends != null) {
            showFriends()
        }
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(friendsSubscription, requestsSubscription, actionSubscription)
    }

    override fun attachView(newView: FriendsView?) {
        super.attachView(newView)
        // New subscriptions are made on every attach and released in detachView.
        friendsSubscription = socialManager.getFriendsSubject().subscribe { onFriendsLoaded(it) }
        requestsSubscription = socialManager.getFriendRequestsSubject().subscribe { onRequestsLoaded(it) }
    }

    fun reset() {
        // Clearing both lists makes the next display wait for fresh emissions of both after
        // refreshAll.
        friends = null
        friendRequests = null
        view.setActive(true)
        socialManager.refreshAll()
    }

    fun sendFriendRequest() {
        // Only one action runs at a time. Because of the 500 ms delay, an action superseded within
        // that window never reaches the server.
        RxTransformers.unsubscribeAll(actionSubscription)

        // Uses the userId given to the constructor.
        actionSubscription = rxBus.addFriend(userId)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<BaseResponse<FriendRequest>>() {
                    override fun onApiError(error: ApiError) {
                        view.showSearchError(error.code)
                    }

                    override fun onGenericError() {
                        view.showSearchError("none")
                    }

                    override fun onNext(t: BaseResponse<FriendRequest>) {
                        val token = t.data.token
                        // A response without a token is reported as an error with "none".
                        if (token == null) {
                            view.showSearchError("none")
                        } else {
                            view.showAccepted(token)
                        }
                    }

                    override fun onCompleted() {}
                })
    }

    fun acceptFriendRequest(token: String) {
        RxTransformers.unsubscribeAll(actionSubscription)

        actionSubscription = rxBus.acceptFriendRequest(userId, token)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<BaseResponse<FriendRequest>>() {
                    override fun onApiError(error: ApiError) {
                        view.showRemoved(error.code)
                    }

                    override fun onGenericError() {
                        view.showRemoved("none")
                    }

                    override fun onNext(f: BaseResponse<FriendRequest>) {
                        // The accepted request returned by the server is stored in the repository.
                        socialManager.addFriendRequest(f.data)
                        view.showNoFriends()
                    }

                    override fun onCompleted() {}
                })
    }

    fun respondToRequest(request: FriendRequest, accepted: Boolean) {
        RxTransformers.unsubscribeAll(actionSubscription)

        actionSubscription = rxBus.respondFriendRequest(request.id, accepted)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<FriendRequestResponse>() {
                    override fun onApiError(error: ApiError) {
                        view.showRequestSent(error.code)
                    }

                    override fun onGenericError() {
                        view.showRequestSent("none")
                    }

                    override fun onNext(response: FriendRequestResponse) {
                        // The request is removed whether accepted or declined; a friend built from
                        // the response is added only on acceptance.
                        socialManager.removeFriendRequest(request)
                        if (accepted) {
                            socialManager.addFriend(response.toFriend)
                        }

                        // The view receives the sender's user id.
                        view.showFriendCount(request.fromUserId)
                    }

                    override fun onCompleted() {}
                })
    }

    fun removeFriend(friend: Friend) {
        RxTransformers.unsubscribeAll(actionSubscription)

        actionSubscription = rxBus.deleteRecord(friend.id)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<Void>() {
                    override fun onApiError(error: ApiError) {
                        view.showRequestError(error.code)
                    }

                    override fun onGenericError() {
                        view.showRequestError("none")
                    }

                    override fun onNext(t: Void?) {
                        // The friend leaves the repository only after the server confirms the
                        // delete.
                        socialManager.removeFriend(friend)
                        view.hideLoading()
                    }

                    override fun onCompleted() {}
                })
    }
}
