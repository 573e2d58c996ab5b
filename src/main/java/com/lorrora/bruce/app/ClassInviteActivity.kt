/*
 * Lets the user pick friends to invite to one studio class, found by the class_id extra, and sends
 * the picks through a FriendSelectionPresenter. The presenter drives the screen through the
 * FriendSearchView callbacks: setActive switches between the loader and the list or empty state,
 * showFriendLists fills a sectioned multi-select list, and showNoResults or showSearchError close
 * the progress dialog after an invite. Selection changes from the FastAdapter select extension
 * grow or shrink the invite button. A tap on that button gathers the selected friends and hands
 * them to the presenter. Pull-to-refresh stays off until setActive(false) first runs.
 */
package com.lorrora.bruce.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Friend
import app.base.PresenterActivity
import app.presenter.FriendSelectionPresenter
import app.view.FriendSearchView
import com.lorrora.bruce.widget.Ticker
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import app.adapters.BaseItem
import app.adapters.FriendItem
import app.adapters.HeaderItem
import java.util.ArrayList
import java.util.LinkedHashSet
import ui.applyWindowInsets
import ui.attachSwipeRefresh
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.SelectExtension
import com.mikepenz.fastadapter.select.getSelectExtension
import app.adapter.SuperSlimWrapperAdapter
import timber.log.Timber
import app.format.DateFormatter
import app.navigation.ActivityRouter
import carousel.AlertDialogBuilder
import app.dialog.ProgressDialogFragment

class ClassInviteActivity : PresenterActivity<FriendSelectionPresenter?>(), FriendSearchView,
    SwipeRefreshLayout.OnRefreshListener, ISelectionListener<BaseItem<*>> {
    /**
     * Read from the class_id extra, defaulting to -1, then used for the store lookup, for the
     * already-invited ids and for the presenter.
     */
    private var classId: Long = 0
    private lateinit var presenter: FriendSelectionPresenter

    private lateinit var containerView: View
    private lateinit var loadingView: Ticker
    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>
    private lateinit var fastAdapter: FastAdapter<BaseItem<*>>
    private lateinit var btnInvite: View
    /**
     * Set once the first friend list arrives; after that, setActive(true) no longer blanks the
     * list with the loader, and the empty view depends on the item count.
     */
    private var friendsLoaded = false
    /**
     * Progress dialog shown while an invite request runs; either result callback dismisses it.
     */
    private var inviteDialog: ProgressDialogFragment? = null
    private lateinit var subtitle: String

    @SuppressLint("StringFormatMatches")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        classId = intentExtras.getLong("class_id", -1L)
        val studioClass = studioStore.getStudioClassById(classId)
        // Without the class there is nothing to invite to, so the screen closes before any view is
        // wired up and the view fields stay unset.
        if (studioClass == null) {
            finish()
            return
        }
        actionBarView.setup(getString(2131951927), R.drawable.ic_actionbar_bruce, R.drawable.checkmark)
        // Combines class title, studio name and the start time formatted in the class's own time
        // zone.
        subtitle = getString(
            R.string.invite_friend_subtitle_title,
            studioClass.title,
            studioClass.studio.name,
            DateFormatter.formatWeekdayDateTime(studioClass.startTime, studioClass.timeZone)
        )
        containerView = findViewById(R.id.container)!!
        loadingView = findViewById<View>(R.id.progress_loading) as Ticker
        emptyView = findViewById(R.id.empty_layout)!!
        recyclerView = findViewById(R.id.toolbar)!!
        recyclerView.applyWindowInsets()
        findViewById<View>(R.id.appbar)!!.applyWindowInsets()
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)!!
        recyclerView.attachSwipeRefresh(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Refresh stays off until setActive(false) enables it after a load.
        swipeRefreshLayout.setEnabled(false)
        itemAdapter = ItemAdapter()
        fastAdapter = FastAdapter.with(itemAdapter)
        fastAdapter.setHasStableIds(true)
        val selectExtension = fastAdapter.getSelectExtension()
        // Several friends can be picked at once, and every toggle reaches onSelectionChanged
        // through the listener set below.
        selectExtension.multiSelect = true
        selectExtension.isSelectable = true
        selectExtension.selectionListener = this

        recyclerView.setHasFixedSize(true)
        // With no item animator, selection toggles and full list replacement redraw without change
        // animations.
        recyclerView.setItemAnimator(null)
        recyclerView.setLayoutManager(SuperSlimLayoutManager(this))
        val wrapAdapter = SuperSlimWrapperAdapter<BaseItem<*>>()
        recyclerView.setAdapter(wrapAdapter.setDelegate(fastAdapter))
        btnInvite = findViewById(R.id.btn_invite_friends)!!
        // The button starts hidden and disabled. onSelectionChanged treats "disabled" as never shown yet, so the
        // first appearance grows from scale 0.
        btnInvite.visibility = View.INVISIBLE
        btnInvite.setEnabled(false)
        // The activity listens to both buttons and onClick routes by view id.
        btnInvite.setOnClickListener(this)
        findViewById<View>(R.id.btn_add_contact)!!.setOnClickListener(this)
    }

    // Shows or hides the invite button with a scale animation when the selection changes
    override fun onSelectionChanged(item: BaseItem<*>, selected: Boolean) {
        // Counts selections across the whole adapter, not just the changed item; if the select
        // extension is not found the count is -1, which does not count as empty.
        val selectedItemCount =
            itemAdapter.fastAdapter?.getExtension<SelectExtension<BaseItem<*>>>(SelectExtension::class.java)?.selections?.size ?: -1
        val hide = selectedItemCount == 0
        val newVisibility = ActivityRouter.ifTrue(hide, View.INVISIBLE)
            ?: View.VISIBLE
        // Acts only when the target visibility differs from the current one, so extra picks while
        // the button is already showing start no animation. Example: picking the first friend
        // gives count 1 and target VISIBLE against current INVISIBLE, so the button appears and
        // grows from 0 to 1. Unpicking the last friend gives count 0 and starts a shrink to 0.
        if (newVisibility != btnInvite.visibility) {
            if (!hide) {
                if (!btnInvite.isEnabled) {
                    btnInvite.setEnabled(true)
                    btnInvite.setScaleX(0.0f)
                    btnInvite.setScaleY(0.0f)
                }
                // Made visible before animating so the growth can be seen; hiding waits for the
                // listener at the end of the shrink.
                btnInvite.setVisibility(View.VISIBLE)
            }
            val newScale = ActivityRouter.ifTrue(hide, 0.0f) ?: 1.0f
            // Runs a 180 ms scale animation; the listener gets the hide flag and sets INVISIBLE
            // only when it is true.
            btnInvite.animate().scaleX(newScale).scaleY(newScale)
                .setDuration(180.toLong())
                .setListener(HideInviteListener(hide, this))
                .start()
        }
    }

    override fun setActive(active: Boolean) {
        // True while the presenter is loading. The loader and hidden container appear only before
        // the first list has arrived, so later refreshes keep the current list on screen and rely
        // on the swipe indicator.
        if (active) {
            if (!friendsLoaded) {
                loadingView.start()
                containerView.setVisibility(View.INVISIBLE)
                swipeRefreshLayout.setEnabled(false)
            }
        } else {
            loadingView.stop()
            swipeRefreshLayout.setEnabled(true)
            swipeRefreshLayout.setRefreshing(false)
            // The empty view replaces the list when nothing has loaded or the adapter holds fewer
            // than two items, since the smallest real list is one header plus one friend.
            val showEmpty = !friendsLoaded || fastAdapter.getItemCount() < 2
            val containerVisibility = ActivityRouter.ifTrue(showEmpty, View.INVISIBLE)
                ?: View.VISIBLE
            containerView.visibility = containerVisibility
            val emptyVisibility = ActivityRouter.ifTrue(showEmpty, View.VISIBLE)
                ?: View.GONE
            emptyView.visibility = emptyVisibility
        }
    }

    override fun showFriendLists(lastInvitedFriends: List<Friend>, friends: List<Friend>) {
        Timber.d("showFriends")
        // Reserves room for both headers plus every friend.
        val capacity = 2 + lastInvitedFriends.size + friends.size
        val items: MutableList<BaseItem<*>> = ArrayList(capacity)
        // Position at which the second section starts
        var count = 0
        // Only the recent section marks friends as already invited for this class; the friends
        // section always passes false.
        val invitedFriendIds = socialManager().getInvitedFriendIds(classId)
        if (!lastInvitedFriends.isEmpty()) {
            val header = HeaderItem(getString(R.string.recent), 0)
            header.isSelectable = false
            items.add(header)
            // Example: with 3 recent friends, the header and friends fill positions 0 to 3 and
            // count ends at 4. That 4 becomes the section start of the friends header and its
            // items. With no recent friends, count stays 0.
            ++count
            for (friend in lastInvitedFriends) {
                val invited = invitedFriendIds.contains(friend.id)
                items.add(FriendItem(friend, invited, 0))
                ++count
            }
            (items.last() as BaseItem<*>).showDivider(false)
        }
        if (!friends.isEmpty()) {
            val header = HeaderItem(getString(R.string.title_friends), count)
            header.isSelectable = false
            items.add(header)
            for (friend in friends) {
                items.add(FriendItem(friend, false, count))
            }
            (items.last() as BaseItem<*>).showDivider(false)
        }
        // Replaces the whole list, then marks data as loaded so setActive(false) can judge
        // emptiness.
        itemAdapter.set(items)
        fastAdapter.notifyAdapterDataSetChanged()
        friendsLoaded = true
    }

    override fun showNoResults() {
        Timber.d("onFriendsInvited")
        // Called after the invite request here. It closes the progress dialog, allowing state loss
        // because the result may arrive after state was saved, and the screen finishes once the
        // thank-you message is confirmed.
        inviteDialog?.dismissAllowingStateLoss()
        AlertDialogBuilder.showMessage(
            this,
            R.string.thank_you,
            R.string.invite_sent_message
        ) { _, _ ->
            finish()
        }
    }

    override fun showSearchError(errorCode: String) {
        Timber.d("onInviteFriendsFailed")
        inviteDialog?.dismissAllowingStateLoss()
        // Only the progress dialog is closed and a generic error shown; the activity stays open.
        AlertDialogBuilder.showGenericError(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btn_invite_friends -> inviteSelectedFriends()
            R.id.btn_add_contact -> openActivity(ContactsActivity::class.java)
            R.id.btn_affiliate -> startActivity(Intent(this, AffiliateActivity::class.java))
        }
    }

    private fun inviteSelectedFriends() {
        val selectedItemCount =
            itemAdapter.fastAdapter?.getExtension<SelectExtension<BaseItem<*>>>(SelectExtension::class.java)?.selections
                ?.size ?: -1
        // Does nothing when nothing is selected, and also when the select extension is missing and
        // the count is -1.
        if (selectedItemCount > 0) {
            val selectedFriendItems =
                (itemAdapter.fastAdapter?.getExtension<SelectExtension<BaseItem<*>>>(SelectExtension::class.java)?.selectedItems ?: emptySet()) as Set<FriendItem>
            // LinkedHashSet keeps selection order and keeps one entry per equal Friend.
            val selectedFriends: MutableSet<Friend> = LinkedHashSet()
            for (friendItem in selectedFriendItems) {
                selectedFriends.add(friendItem.friend)
            }
            Timber.d("Inviting to class %d, %s", classId, selectedFriendItems.size)
            // The dialog goes up before the presenter call; showNoResults or showSearchError
            // dismiss it.
            inviteDialog = ProgressDialogFragment.newInstance(getString(R.string.loading))
            inviteDialog?.show(supportFragmentManager, null)
            presenter.inviteFriends(selectedFriends)
        }
    }

    override fun onRefresh() {
        presenter.clearFriends()
    }

    override fun createPresenter(): FriendSelectionPresenter {
        // Stores the presenter for inviteFriends and clearFriends and passes the classId value
        // held at the moment this runs.
        presenter =
            FriendSelectionPresenter(this, userSession.userId, classId, gateway(), socialManager())
        return presenter
    }

    override fun onPrimaryAction() {
        openActivity(ContactsActivity::class.java)
    }

    // Hides the invite button once its shrink animation has finished
    private class HideInviteListener(
        private val visible: Boolean,
        private val activity: ClassInviteActivity
    ) : AnimatorListenerAdapter() {
        /**
         * The flag is the hide value from onSelectionChanged, so a finished grow animation leaves
         * the button untouched.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (visible) {
                activity.btnInvite.setVisibility(View.INVISIBLE)
            }
        }
    }
}
