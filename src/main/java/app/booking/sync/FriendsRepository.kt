/*
 * Keeps one process-wide, in-memory copy of the signed-in user's friends, friend requests and
 * friends' bookings. It fetches them through ApiClient and pushes them to observers through
 * BehaviorSubjects, so late subscribers still get the latest list. refreshAll starts the three
 * fetches. Each fetch cancels its previous subscription, does nothing when no user is logged in,
 * and on success rebuilds its lookup sets (friend ids, outgoing request ids, photo ids per class)
 * before emitting. Local edits such as addFriend or removeFriendRequest update a subject at once
 * and then call refreshAll to reload from the server.
 */
package app.booking.sync

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import app.api.ErrorAwareSubscriber
import app.api.ListResponseSubscriber
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.api.model.ApiError
import com.lorrora.bruce.api.model.Booking
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.api.model.FriendRequest
import com.lorrora.bruce.api.model.response.BaseResponse
import app.navigation.ActivityRouter
import app.format.DateFormatter
import logging.Logger
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import app.util.DateUtils
import app.util.RxTransformers
import v4.ApiClient
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class FriendsRepository private constructor(
    context: Context
) {
    private val appContext: Context = context.applicationContext
    /**
     * BehaviorSubject replays its latest list to each new subscriber, so screens opened later see
     * data without waiting for a fetch.
     */
    private val friendsSubject: BehaviorSubject<List<Friend>> = BehaviorSubject.create()
    private val friendRequestsSubject: BehaviorSubject<List<FriendRequest>> = BehaviorSubject.create()
    private val bookingsSubject: BehaviorSubject<List<Booking>> = BehaviorSubject.create()
    private val pendingRequestCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * LruCache counts each entry as one by default, so bookings are kept for the 15 most recently
     * used class ids. The lists are stored by reference and edited in place by addBooking and
     * removeBooking.
     */
    private val bookingsCache = LruCache<Long, MutableList<Booking>>(15)
    /**
     * Rebuilt from scratch on each bookings fetch. Entries may be null when a booking has no user.
     */
    private val photoIdsByClass = HashMap<Long, MutableList<String?>>()

    init {
        // Seeds the count so subscribers get 0 before the first friend-request fetch completes.
        pendingRequestCountSubject.onNext(0)
    }

    private var friendsSubscription: Subscription? = null
    private var friendRequestsSubscription: Subscription? = null
    private var bookingsSubscription: Subscription? = null
    /**
     * Holds Friend.userId values. It is rebuilt on each friends fetch and patched by addFriend and
     * removeFriend, and getFriendIds hands out this live set.
     */
    private val friendIds = HashSet<Long>()
    /**
     * Holds the toUserId of each request the current user sent. publishFriendRequests rebuilds it.
     */
    private val outgoingRequestIds = HashSet<Long>()
    private val invitedFriendsByClass = HashMap<Long, HashSet<Long>>()
    /**
     * Ordered oldest first, capped by rememberInvitedFriends and written back to AppPrefs after
     * each change.
     */
    private val lastClassInvitedFriendIds = AppPrefs.getLastClassInvitedFriends(appContext)
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set when refreshAll is called while the app is paused. refreshIfStale refuses to refresh
     * while it is set, until more than 20 minutes have passed since lastRefreshTime.
     */
    private var refreshPending = false
    private var lastRefreshTime = 0L
    fun getFriendRequestsSubject(): BehaviorSubject<List<FriendRequest>> = friendRequestsSubject

    fun getFriendIds(): HashSet<Long> = friendIds

    fun getBookingsSubject(): BehaviorSubject<List<Booking>> = bookingsSubject

    fun getBookings(classId: Long): MutableList<Booking>? {
        return bookingsCache.get(classId)
    }

    fun getPhotoIds(classId: Long): List<String?>? {
        return photoIdsByClass[classId]
    }

    fun getFriendsSubject(): BehaviorSubject<List<Friend>> = friendsSubject

    fun getInvitedFriendIds(classId: Long): HashSet<Long> {
        // getOrPut stores the new empty set, so the returned set is the live one and additions
        // made to it, as in addInvitedFriends, persist.
        return invitedFriendsByClass.getOrPut(classId) { HashSet() }
    }

    fun getLastClassInvitedFriendIds(): List<Long> = lastClassInvitedFriendIds

    fun getPendingRequestCountSubject(): BehaviorSubject<Int> = pendingRequestCountSubject

    fun hasFriends(): Boolean {
        return friendIds.isNotEmpty()
    }

    /**
     * A null id never counts as a friend.
     */
    fun containsFriend(friendUserId: Long?): Boolean {
        return if (friendUserId != null) {
            friendUserId in friendIds
        } else {
            false
        }
    }

    fun containsOutgoingRequest(friendUserId: Long?): Boolean {
        return if (friendUserId != null) {
            friendUserId in outgoingRequestIds
        } else {
            false
        }
    }

    /**
     * While the app is paused nothing is fetched and the call is only recorded. Otherwise the
     * timestamp read by refreshIfStale is updated and all three fetches restart.
     */
    fun refreshAll() {
        if (BruceApplication.isPaused) {
            refreshPending = true
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        refreshFriends(true)
        refreshFriendRequests(true)
        refreshBookings(true)
    }

    fun removeFriendRequest(friendRequest: FriendRequest) {
        // Works on a mutable copy of the current list, or of an empty list when valueIf yields
        // null, so a new list object is emitted. The request is matched by equals and the rest are
        // re-sorted and recounted before refreshAll reloads from the server.
        val currentRequests = (ActivityRouter.valueIf(friendRequestsSubject.hasValue(), friendRequestsSubject.value)
            ?: emptyList()
            ).toMutableList()
        currentRequests.remove(friendRequest)
        publishFriendRequests(currentRequests)
        refreshAll()
    }

    /**
     * Moves the given friends to the end of the remembered list and keeps about four ids. Example:
     * stored [a, b, c] and favorites {d, e} give discardNum 3 + 2 - 4 = 1, so a is dropped and the
     * result is [b, c, d, e]. Passing more than four friends drops every old id and keeps all the
     * new ones.
     */
    fun rememberInvitedFriends(favoriteFriends: Collection<Friend>) {
        // Removing ids that are already present lets a re-invited friend move to the end instead
        // of appearing twice.
        favoriteFriends.forEach { lastClassInvitedFriendIds.remove(it.id) }
        val discardNum = (lastClassInvitedFriendIds.size + favoriteFriends.size) - 4
        if (discardNum > 0) {
            val iterator = lastClassInvitedFriendIds.iterator()
            var i = 0
            while (iterator.hasNext() && i < discardNum) {
                iterator.next()
                iterator.remove()
                i++
            }
        }
        lastClassInvitedFriendIds.addAll(favoriteFriends.map { it.id })
        AppPrefs.setLastClassInvitedFriends(appContext, lastClassInvitedFriendIds)
    }

    private fun refreshFriendRequests(
        retry: Boolean
    ) {
        RxTransformers.unsubscribeAll(friendRequestsSubscription)
        // Nulling here, and again on completion or error, lets refreshIfStale tell whether a
        // friend-request fetch is still running.
        friendRequestsSubscription = null
        if (!UserSession.getInstance(appContext).isLoggedIn) {
            return
        }
        val apiClient = ApiClient.getInstance(appContext)
        // refreshAll is the only caller and always passes true, so the first branch is the one
        // used.
        friendRequestsSubscription = apiClient.fetchFriendRequests(currentUserId)
            .compose(RxTransformers.retryWithLimit(if (retry) -1 else 1))
            .subscribe(object : ErrorAwareSubscriber<BaseResponse<List<FriendRequest>>>() {
                override fun onNext(response: BaseResponse<List<FriendRequest>>) {
                    Logger.debug("Friend requests updated")
                    // The cast requires the response list to be mutable, because
                    // publishFriendRequests sorts it in place.
                    publishFriendRequests(response.data as MutableList<FriendRequest>)
                }

                override fun onError(throwable: Throwable) {
                    Logger.error(throwable, "Failed to refresh friend requests")
                    friendRequestsSubscription = null
                }

                override fun onCompleted() {
                    friendRequestsSubscription = null
                }
            })
    }

    private fun publishFriendRequests(friendRequests: MutableList<FriendRequest>) {
        // Read once, so the comparator and both passes below work with the same user id.
        val currentUserId = currentUserId
        // Outgoing requests sort before incoming ones. See compareFriendRequests.
        friendRequests.sortWith { fr1: FriendRequest, fr2: FriendRequest ->
            FriendsRepository.compareFriendRequests(
                currentUserId,
                fr1,
                fr2
            )
        }
        outgoingRequestIds.clear()
        friendRequests.forEach {
            if (!it.isIncoming(currentUserId)) {
                outgoingRequestIds.add(it.toUserId)
            }
        }
        // Only incoming requests add to the pending count. A null result from valueIf counts as 0.
        val pendingCount = friendRequests.sumBy {
            ActivityRouter.valueIf(it.isIncoming(currentUserId), 1) ?: 0
        }
        pendingRequestCountSubject.onNext(pendingCount)
        // The count is emitted before the list, so observers of the list can already read the new
        // count.
        friendRequestsSubject.onNext(friendRequests)
    }

    private fun refreshFriends(
        retry: Boolean
    ) {
        RxTransformers.unsubscribeAll(friendsSubscription)
        if (!UserSession.getInstance(appContext).isLoggedIn) {
            return
        }
        val apiClient = ApiClient.getInstance(appContext)
        friendsSubscription = apiClient.fetchFriends(currentUserId)
            .compose(RxTransformers.retryWithLimit(if (retry) -1 else 1))
            .subscribe(object : ErrorAwareSubscriber<BaseResponse<List<Friend>>>() {
                override fun onNext(response: BaseResponse<List<Friend>>) {
                    val friends = response.data.toMutableList()
                    Logger.debug("Friends update: %d", friends.size)
                    // The set is cleared and refilled before the emission, so a subscriber that
                    // calls containsFriend sees the new friends.
                    friendIds.clear()
                    friends.forEach {
                        friendIds.add(it.userId)
                    }
                    friendsSubject.onNext(friends)
                }

                override fun onError(throwable: Throwable) {
                    Logger.error(throwable, "Failed to refresh friends")
                }

                override fun onCompleted() {
                    Logger.debug("Friends update complete")
                }
            })
    }

    private fun refreshBookings(
        retry: Boolean
    ) {
        RxTransformers.unsubscribeAll(bookingsSubscription)
        if (!UserSession.getInstance(appContext).isLoggedIn) {
            return
        }
        // A UTC timestamp for one day before now, sent to the bookings endpoint together with the
        // user id.
        val yesterday = DateFormatter.formatUtcTimestamp(
            DateUtils.addDays(
                DateUtils.now(), -1
            )
        )
        val apiClient = ApiClient.getInstance(appContext)
        bookingsSubscription = apiClient.scheduled
            .fetchFriendBookings(currentUserId, yesterday)
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.retryWithLimit(if (retry) -1 else 1))
            .subscribe(object : ListResponseSubscriber<Booking>() {
                override fun onMainError(apiError: ApiError?) {
                    Logger.warn("Failed to refresh friends bookings: %s", apiError)
                }

                override fun onMainCompleted() {
                    Logger.debug("Friends bookings updated")
                    // The map is rebuilt from the full result, and adding at index 0 puts later
                    // bookings first. Example: bookings A then B for class 7 give [B's photoId,
                    // A's photoId].
                    photoIdsByClass.clear()
                    items.forEach {
                        val photoIds = photoIdsByClass[it.classId]
                        if (photoIds == null) {
                            photoIdsByClass[it.classId] = mutableListOf(it.user?.photoId)
                        } else {
                            photoIds.add(0, it.user?.photoId)
                        }
                    }
                    bookingsSubject.onNext(items)
                }
            })
    }

    /**
     * Read from the session on every access rather than cached.
     */
    private val currentUserId: Long
        get() = UserSession.getInstance(appContext).userId

    fun removeBooking(classId: Long, bookingId: Long) {
        // Edits the cached list in place, and does nothing for an uncached class. Returning right
        // after remove stops the forEach before its iterator moves on over the changed list.
        val bookings = getBookings(classId)
        bookings?.forEach {
            if (it.id == bookingId) {
                bookings.remove(it)
                return
            }
        }
    }

    fun addInvitedFriends(classId: Long, invitedFriends: Set<Friend>) {
        getInvitedFriendIds(classId).apply {
            invitedFriends.forEach { add(it.id) }
        }
    }

    /**
     * The list entry is matched by equals, while friendIds is keyed by userId.
     */
    fun removeFriend(friend: Friend) {
        val currentFriends =
            (ActivityRouter.valueIf(friendsSubject.hasValue(), friendsSubject.value) ?: emptyList()).toMutableList()
        currentFriends.remove(friend)
        friendsSubject.onNext(currentFriends)
        friendIds.remove(friend.userId)
        refreshAll()
    }

    fun addFriendRequest(friendRequest: FriendRequest) {
        val currentRequests =
            (ActivityRouter.valueIf(friendRequestsSubject.hasValue(), friendRequestsSubject.value) ?: emptyList()).toMutableList()
        // A request already present by id is not added again, but the server copy is still
        // reloaded.
        if (currentRequests.any { it.id == friendRequest.id }) {
            refreshAll()
            return
        }
        currentRequests.add(friendRequest)
        publishFriendRequests(currentRequests)
        refreshAll()
    }

    fun addFriend(friend: Friend) {
        val currentFriends =
            (ActivityRouter.valueIf(friendsSubject.hasValue(), friendsSubject.value) ?: emptyList()).toMutableList()
        currentFriends.add(friend)
        // sort uses Friend's natural ordering, so Friend must be Comparable.
        currentFriends.sort()
        friendsSubject.onNext(currentFriends)
        friendIds.add(friend.userId)
        refreshAll()
    }

    /**
     * Example: after clear, lastRefreshTime is 0, so the gap exceeds 20 minutes and refreshPending
     * is reset. refreshAll then runs unless a friend-request fetch is still in flight. Within 20
     * minutes of the last refresh, a pending flag blocks it.
     */
    fun refreshIfStale() {
        if (System.currentTimeMillis() - lastRefreshTime > 20 * 60 * 1000) {
            refreshPending = false
        }
        if (!refreshPending && friendRequestsSubscription == null) {
            refreshAll()
        }
    }

    fun putBookings(classId: Long, bookings: MutableList<Booking>) {
        bookingsCache.put(classId, bookings)
    }

    fun addBooking(booking: Booking) {
        // classId must be non-null or !! throws. A new one-slot list is cached, so later bookings
        // for the same class append to it.
        var bookings = getBookings(booking.classId!!)
        if (bookings == null) {
            bookings = ArrayList(1)
            bookingsCache.put(booking.classId!!, bookings)
        }
        bookings.add(booking)
    }

    fun getFriend(friendId: Long): Friend? {
        // Scans a copy of the current friends by Friend.id, not userId. It returns null when none
        // match or no list has been emitted yet.
        val friends = ArrayList(ActivityRouter.valueIf(friendsSubject.hasValue(), friendsSubject.value) ?: emptyList())
        friends.forEach {
            if (it.id == friendId) {
                return it
            }
        }
        return null
    }

    fun clear() {
        // The subjects get empty lists instead of completing, so existing subscribers stay
        // attached. Resetting lastRefreshTime and the flags makes the next refreshIfStale refresh
        // at once.
        RxTransformers.unsubscribeAll(friendsSubscription, friendRequestsSubscription, bookingsSubscription)
        friendsSubject.onNext(emptyList())
        friendRequestsSubject.onNext(emptyList())
        bookingsSubject.onNext(emptyList())
        pendingRequestCountSubject.onNext(0)
        bookingsCache.evictAll()
        photoIdsByClass.clear()
        friendRequestsSubscription = null
        refreshPending = false
        lastRefreshTime = 0L
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: FriendsRepository? = null
        /**
         * Keeps one instance for the process. The constructor stores only applicationContext, so
         * the context passed here is not held.
         */
        fun getInstance(context: Context): FriendsRepository {
            if (instance == null) {
                instance =
                    FriendsRepository(
                        context
                    )
            }
            return checkNotNull(instance)
        }

        /**
         * Boolean.compare orders false before true, so requests the user sent come before incoming
         * ones. Ties use the reverse of FriendRequest's own ordering.
         */
        private fun compareFriendRequests(
            currentUserId: Long,
            fr1: FriendRequest,
            fr2: FriendRequest
        ): Int {
            val incomingComparison =
                java.lang.Boolean.compare(fr1.isIncoming(currentUserId), fr2.isIncoming(currentUserId))
            return if (incomingComparison == 0) {
                fr2.compareTo(fr1)
            } else {
                incomingComparison
            }
        }
    }

    /**
     * Whether the user has turned on the social features (friends see each other's bookings).
     */
    fun isRegistered(): Boolean = UserSession.getInstance(appContext).getSocialOrFalse()
}
