/*
 * Lets the user choose friends to invite to an event. attachView subscribes to the repository's
 * friends subject, and it triggers a refresh through clearFriends when the subject has no value
 * yet. Each emission is stored and split into recently invited friends and the rest before both
 * lists reach the view. inviteFriends records the chosen set, sends the invites after a 500 ms
 * delay and adds them to the repository on success. Both subscriptions are released in detachView.
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.FriendsRepository
import logging.Logger
import app.util.RxTransformers
import app.view.FriendSearchView
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.Friend
import rx.Subscription
import v4.ApiClient
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class FriendSelectionPresenter(view: FriendSearchView,
                               private val userId: Long,
                               private val eventId: Long,
                               client: ApiClient,
                               private val socialManager: FriendsRepository) : RxPresenter<FriendSearchView>(client) {

    private var friendsSubscription: Subscription? = null
    private var inviteSubscription: Subscription? = null
    /**
     * Latest list from the subject; null means nothing has been received since the last
     * clearFriends.
     */
    private var friends: List<Friend>? = null

    init {
        // Goes through the overridden attachView, so the friends subscription is set up at
        // construction.
        attachView(view)
    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(friendsSubscription, inviteSubscription)
    }

    override fun attachView(newView: FriendSearchView?) {
        super.attachView(newView)
        friendsSubscription = socialManager.getFriendsSubject().subscribe { onFriendsLoaded(it) }
        // A refresh is requested only when the subject holds no value yet.
        if (!socialManager.getFriendsSubject().hasValue()) {
            clearFriends()
        }
    }

    fun inviteFriends(friends: Set<Friend>) {
        // The selection is remembered before the request, so it is recorded even if sending fails.
        socialManager.rememberInvitedFriends(friends)
        val ids = friends.map({ it.userId })
        inviteSubscription = rxBus.sendClassInvites(eventId, ids)
                .delaySubscription(500, TimeUnit.MILLISECONDS)
                .subscribe(object : ErrorAwareSubscriber<Void>() {
                    override fun onApiError(error: ApiError) {
                        view.showSearchError(error.code)
                    }

                    override fun onGenericError() {
                        // The literal "none" stands in when there is no API error code.
                        view.showSearchError("none")
                    }

                    override fun onNext(t: Void?) {
                        // Adds the chosen set from the parameter, not the presenter's stored list.
                        socialManager.addInvitedFriends(eventId, friends)
                        view.showNoResults()
                    }

                    override fun onCompleted() {}
                })
    }

    fun clearFriends() {
        this.friends = null
        view.setActive(true)
        socialManager.refreshAll()
    }

    private fun onFriendsLoaded(friends: List<Friend>) {
        Logger.log("onFriendsLoaded")
        this.friends = friends
        updateFriendList()
    }

    private fun updateFriendList() {
        // Emissions can arrive while no view is attached; they are stored but not shown.
        if (!isViewAttached) return

        // Works on a copy so removals leave the stored list unchanged; a null list becomes empty.
        val friends = friends?.let { ArrayList(it) } ?: ArrayList()
        val recent = ArrayList<Friend>()

        // With more than six friends, previously invited ones are moved into a separate list
        if (friends.size > 6) {
            // Each known id is inserted at index 0, so recent ends up in reverse id order; for
            // example, ids [3, 7] give [7, 3]. Ids with no matching friend are skipped, and with
            // exactly six friends nothing moves.
            val ids = socialManager.getLastClassInvitedFriendIds()
            for (id in ids) {
                val friend = socialManager.getFriend(id.toLong())
                if (friend != null) {
                    recent.add(0, friend)
                    friends.remove(friend)
                }
            }
        }

        view.showFriendLists(recent, friends)
        view.setActive(false)
    }
}
