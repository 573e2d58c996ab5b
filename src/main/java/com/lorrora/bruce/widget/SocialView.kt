/*
 * A strip that shows a horizontal list of social items, one per user, along with activate/disable
 * controls when social status is off. `onFinishInflate` looks up the child views and wires a
 * FastAdapter. Its click handler sends taps on user-less items to `onAddClick` and all other taps
 * to `onUserClick`. `setBookings` reads `UserSession` on every call. It then builds one of four
 * lists: placeholders while inactive, unnamed dummy users when only a check-in count is known, an
 * empty list with an info text, or sorted real bookings. That list replaces the adapter contents.
 * `setBookings` and the listener setters rely on `lateinit` views, so they must not be called
 * before inflation finishes.
 */
package com.lorrora.bruce.widget

import app.adapters.SocialItem
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Booking
import com.lorrora.bruce.api.model.User
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.booking.sync.FriendsRepository
import app.booking.sync.UserSession
import app.navigation.ActivityRouter
import java.util.Collections

class SocialView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var btnActivate: View
    private lateinit var btnDisable: View
    private lateinit var activateInfoView: View
    private lateinit var noBookingsInfoView: BetterTextView
    private lateinit var itemAdapter: ItemAdapter<SocialItem>
    /**
     * True only while the last list built was the shuffled placeholder set. Later inactive calls
     * then return early instead of reshuffling.
     */
    private var showingPlaceholders = false
    private var userClickListener: OnUserClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // With `!!`, a layout missing any of these ids fails with a NullPointerException at
        // inflation.
        btnActivate = findViewById(R.id.social_activate)!!
        btnDisable = findViewById(R.id.social_disable)!!
        activateInfoView = findViewById(R.id.social_activate_info)!!
        noBookingsInfoView = findViewById(R.id.no_social_bookings_info)!!

        val recyclerView = findViewById<RecyclerView>(R.id.social_recycler_view)!!
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Without an item animator, replacing the list in `setNewList` does not run change
        // animations.
        recyclerView.itemAnimator = null
        itemAdapter = ItemAdapter()
        val fastAdapter = FastAdapter.with(itemAdapter)
        fastAdapter.setHasStableIds(true)
        // Taps with a null view are ignored. Returning true marks every click as handled.
        fastAdapter.onClickListener = { view, _, item, _ ->
            if (view != null) {
                val user = item.user
                // Only the add-button item built in `setBookings` has a null user, because real
                // bookings with no user are given an empty `User()`.
                if (user == null) {
                    userClickListener?.onAddClick(view)
                } else {
                    userClickListener?.onUserClick(view, user)
                }
            }
            true
        }
        recyclerView.adapter = fastAdapter

        val settings = UserSession.getInstance(context)
        // Shows the activation controls right away. `setBookings` sets their visibility again on
        // each call.
        if (!settings.hasSocialStatus()) {
            btnActivate.visibility = VISIBLE
            btnDisable.visibility = VISIBLE
            activateInfoView.visibility = VISIBLE
        }
    }

    /**
     * Both buttons share one listener, so the caller tells them apart by the view it receives.
     */
    fun setActivateClickListener(clickListener: OnClickListener) {
        btnActivate.setOnClickListener(clickListener)
        btnDisable.setOnClickListener(clickListener)
    }

    fun setUserClickListener(onUserClickListener: OnUserClickListener) {
        userClickListener = onUserClickListener
    }

    /**
     * `socialCheckIns` is only used when `bookings` is null. `showAddButton` puts an add item in
     * front of whatever list is chosen, except when the placeholder early return fires.
     */
    fun setBookings(bookings: List<Booking>?, socialCheckIns: Int, showAddButton: Boolean, isMidwestTz: Boolean) {
        val settings = UserSession.getInstance(context)
        val userId = settings.userId
        val activated = settings.hasSocialStatus()

        val allowedForFree = settings.isStrikeFree
        if (!activated) {
            btnActivate.visibility = VISIBLE
            btnDisable.visibility = VISIBLE
            activateInfoView.visibility = VISIBLE
        } else {
            btnActivate.visibility = GONE
            btnDisable.visibility = GONE
            activateInfoView.visibility = GONE
        }

        // When activated with no bookings and a zero count, this gives an empty non-null list,
        // which lands in the empty-info branch.
        val currentBookings = if (activated && bookings == null && socialCheckIns == 0) {
            ArrayList<Booking>(socialCheckIns)
        } else {
            bookings
        }

        var showPlaceholders = false
        // Set only when there are no bookings to list
        var showEmptyInfo = false
        // Branch order matters: an inactive session shows placeholders even when bookings are
        // passed.
        var items: MutableList<SocialItem> = when {
            !activated -> {
                if (showingPlaceholders) {
                    return
                }
                createPlaceholders().also {
                    showPlaceholders = true
                }
            }
            // Example: null bookings and `socialCheckIns` = 3 give three dummy users that share
            // the localized placeholder name and have no photo path.
            currentBookings == null && socialCheckIns > 0 -> {
                val bitmaps = ArrayList<SocialItem>().also {
                    val placeholderName = ActivityRouter.getString(this, R.string.social_user_name)
                    for (i in 0 until socialCheckIns) {
                        it.add(SocialItem(User.dummySocialUser(placeholderName, null, allowedForFree), false, allowedForFree, activated, false))
                    }
                }
                bitmaps
            }
            currentBookings == null || currentBookings.isEmpty() -> {
                showEmptyInfo = true
                mutableListOf()
            }
            else -> {
                // `containsFriend` is read both for sorting and for each item's friend flag.
                val pending = FriendsRepository.getInstance(context)
                val myId = UserSession.getInstance(context).userId
                // Ascending order: own booking, friends, social, with photo, valid photo, then creation time
                Collections.sort(currentBookings) { b1, b2 ->
                    var kk = 0
                    // Each tie-breaker compares booleans, where false sorts before true. Own
                    // booking, friends, social-enabled, photo and valid photo all sort toward the
                    // end, and older bookings come first. `Collections.sort` reorders the given
                    // list in place.
                    val u1 = b1.user
                    val u2 = b2.user
                    if (u1?.id == myId) {
                        kk = 1
                    } else if (u2?.id == myId) {
                        kk = -1
                    }
                    if (kk == 0) {
                        kk = pending.containsFriend(u1?.id).compareTo(pending.containsFriend(u2?.id))
                    }
                    if (kk == 0) {
                        kk = (u1?.isSocialEnabled == true).compareTo(u2?.isSocialEnabled == true)
                    }
                    if (kk == 0) {
                        kk = (u1?.hasPhoto() == true).compareTo(u2?.hasPhoto() == true)
                    }
                    if (kk == 0) {
                        kk = (u1?.isPhotoValid == true).compareTo(u2?.isPhotoValid == true)
                    }
                    if (kk == 0) {
                        kk = b1.createdAt.compareTo(b2.createdAt)
                    }
                    kk
                }
                // Added in reverse so the highest ranked bookings come first
                val bitmaps = ArrayList<SocialItem>()
                // Example: own booking, a friend's and a stranger's sort to [stranger, friend,
                // own], and this loop emits [own, friend, stranger].
                var i2 = currentBookings.size - 1
                while (i2 >= 0) {
                    // Falling back to `User()` keeps the user non-null, so the click handler never
                    // mistakes a booking for the add button.
                    val u = currentBookings[i2].user ?: User()
                    bitmaps.add(SocialItem(u, u.id == userId, allowedForFree, activated, pending.containsFriend(u.id)))
                    i2--
                }
                bitmaps
            }
        }

        if (showAddButton) {
            // Index 0 puts the add item first. Its null user routes its clicks to `onAddClick`.
            items.add(0, SocialItem(null, true, false, true, false))
        }

        if (showEmptyInfo) {
            // When `resolveResId` returns null, the fallback string resource is shown instead.
            noBookingsInfoView.setText(ActivityRouter.resolveResId(isMidwestTz, R.string.no_social_bookings_info) ?: R.string.no_social_bookings_info_coasts)
            noBookingsInfoView.visibility = VISIBLE
        } else {
            noBookingsInfoView.visibility = INVISIBLE
        }

        itemAdapter.setNewList(items)
        // Updated only after the new list is set, so the early-return check reflects what is on
        // screen.
        showingPlaceholders = showPlaceholders
    }

    companion object {

        /**
         * Builds seven dummy users with bundled photo paths, none marked as own, friend or
         * activated. The shuffle gives a new order on every call.
         */
        private fun createPlaceholders(): MutableList<SocialItem> {
            val users = arrayOf(
                User.dummySocialUser("Willis", "placeholders/willis", true),
                User.dummySocialUser("Springsteen", "placeholders/springsteen", true),
                User.dummySocialUser("Jenner", "placeholders/jenner", true),
                User.dummySocialUser("Greenwood", "placeholders/greenwood", true),
                User.dummySocialUser("Cabot", "placeholders/cabot", true),
                User.dummySocialUser("Lee", "placeholders/lee", true),
                User.dummySocialUser("Wayne", "placeholders/wayne", true))
            val list = ArrayList<SocialItem>()
            // The range `0..6` covers all seven array entries.
            for (i in 0..6) {
                list.add(SocialItem(users[i], false, false, false, false))
            }
            list.shuffle()
            return list
        }
    }

    /**
     * Set through `setUserClickListener`. Both callbacks receive the tapped item view.
     */
    interface OnUserClickListener {
        fun onUserClick(view: View, user: User)

        fun onAddClick(view: View)
    }
}
