/*
 * Shows the user's friends and friend requests in a sectioned list, sends user actions and
 * incoming invite tokens to a FriendsPresenter, and answers its callbacks with progress dialogs,
 * alerts and a share sheet. The presenter is created in createPresenter and attached in initViews.
 * onShown, pull-to-refresh and most error callbacks call presenter.reset to reload. setActive
 * switches between a delayed loading indicator and the content, using the loaded flag that
 * showFriendsAndRequests sets once it fills the adapter. Each request the fragment starts opens a
 * ProgressDialogFragment, which a later presenter callback dismisses. Invite tokens that arrive
 * before the view is ready wait in pendingToken until the end of onViewCreated.
 */
package app.fragments

import app.base.PresenterFragment
import app.adapter.SuperSlimWrapperAdapter
import app.adapters.BaseItem
import app.adapters.FriendActionItem
import app.adapters.FriendRequestItem
import app.adapters.HeaderItem
import app.country.EventParams
import app.dialog.ProgressDialogFragment
import logging.Logger
import app.presenter.FriendsPresenter
import app.util.UiUtils
import app.view.FriendsView
import carousel.AlertDialogBuilder
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.api.model.FriendRequest
import com.lorrora.bruce.widget.LoadingView
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class FriendsFragment : PresenterFragment<FriendsPresenter>(), FriendsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned only in createPresenter; any method that uses it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FriendsPresenter

    private lateinit var contentView: View
    private lateinit var loadingView: LoadingView
    private lateinit var emptyView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Wraps itemAdapter; the list contents are always replaced as a whole through itemAdapter.set
     * in showFriendsAndRequests.
     */
    private lateinit var adapter: FastAdapter<BaseItem<*>>
    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>
    /**
     * Only the most recently shown dialog is kept, because each new request overwrites this field;
     * callbacks can dismiss only that one.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Stays false until the first showFriendsAndRequests call and is never set back in this class.
     * It decides whether setActive(true) hides the content and whether the empty view may show.
     */
    private var loaded: Boolean = false
    /**
     * Set when a token arrives before the view exists or when processing starts. showNoFriends and
     * the negative button in showRemoved clear it, and the retry button there resends it.
     */
    private var pendingToken: String? = null

    /**
     * Attaching here lets presenter callbacks reach this fragment as its FriendsView.
     */
    override fun initViews() {
        presenter.attachView(this)
    }

    /**
     * Pull-to-refresh triggers the same full reload as onShown.
     */
    override fun onRefresh() {
        presenter.reset()
    }

    /**
     * A true value changes the UI only before the first list has arrived: it shows the loader and
     * blocks refresh. Later true calls keep the current list visible. A false value always ends
     * the loading state and restores content and refresh.
     */
    override fun setActive(active: Boolean) {
        if (active) {
            if (!loaded) {
                loadingView.startDelayed()
                contentView.visibility = View.INVISIBLE
                swipeRefreshLayout.isEnabled = false
            }

        } else {
            loadingView.stop()
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.isRefreshing = false
            contentView.visibility = View.VISIBLE
            // The empty view appears only after a completed load that produced zero rows, so it
            // does not flash before the first data arrives.
            emptyView.setVisibility(
                    if (loaded && adapter.getItemCount() === 0) View.VISIBLE else View.GONE
            )
        }
    }

    override fun onShown() {
        super.onShown()
        presenter.reset()
    }

    override fun hideLoading() {
        Logger.debug("onDeleteFriendSuccess")
        progressDialog?.dismissAllowingStateLoss()
    }

    override fun showSearchError(errorCode: String) {
        Logger.debug("onFriendRequestCreateFailed")
        progressDialog?.dismissAllowingStateLoss()
        showErrorAndReload(errorCode)
    }

    override fun showRequestError(errorCode: String) {
        Logger.debug("onDeleteFriendFailed")
        progressDialog?.dismissAllowingStateLoss()
        showErrorAndReload(errorCode)
    }

    override fun showRequestSent(errorCode: String) {
        Logger.debug("onRespondToFriendRequestFailed")
        progressDialog?.dismissAllowingStateLoss()
        showErrorAndReload(errorCode)
    }

    /**
     * The list is reloaded first. The error code then picks the dialog text. For example,
     * "expired" gives the expired texts and a single OK button that clears pendingToken. Any
     * unknown code gives the invalid texts, an "add friends" negative button and a Retry button.
     */
    override fun showRemoved(errorCode: String) {
        Logger.debug("onFriendRequestReceiveFailed")
        progressDialog?.dismissAllowingStateLoss()
        presenter.reset()

        var showAddFriendsButton = true

        val title: Int
        val message: Int

        when (errorCode) {
            "already_friends" -> {
                showAddFriendsButton = false
                title = R.string.manage_friends_confirmation_already_friends_title
                message = R.string.manage_friends_confirmation_already_friends_message
            }
            "already_friend_requested" -> {
                showAddFriendsButton = false
                title = R.string.manage_friends_confirmation_existing_request_title
                message = R.string.manage_friends_confirmation_existing_request_message
            }
            "expired" -> {
                showAddFriendsButton = false
                title = R.string.manage_friends_confirmation_expired_title
                message = R.string.manage_friends_confirmation_expired_message
            }
            else -> {
                title = R.string.manage_friends_confirmation_invalid_title
                message = R.string.manage_friends_confirmation_invalid_message
            }
        }

        // The negative button always clears pendingToken, whatever its label says.
        val buttonText = if (showAddFriendsButton) R.string.add_friends else R.string.ok
        val builder = AlertDialogBuilder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(buttonText, DialogInterface.OnClickListener { _, _ -> pendingToken = null })
        // Retry appears only in the else branch. It resends pendingToken, and processToken ignores
        // it if the token was cleared in the meantime.
        if (showAddFriendsButton) {
            builder.setPositiveButton(
                    R.string.retry,
                    DialogInterface.OnClickListener { _, _ -> processToken(pendingToken) }
            )
        }
        builder.show()
    }

    override fun showAccepted(token: String) {
        Logger.debug("onFriendRequestCreated")
        progressDialog?.dismissAllowingStateLoss()
        // Builds an invite link from the token and passes it, together with the user's full name,
        // to UiUtils.shareText.
        val url = FriendRequest.getUrl(token)
        val shareText = getString(R.string.friends_share_invite, userSession.fullName, url)
        UiUtils.shareText(this.context, null, shareText)
    }

    override fun showNoFriends() {
        Logger.debug("onFriendRequestReceived")
        progressDialog?.dismissAllowingStateLoss()
        pendingToken = null
    }

    override fun showFriendCount(receiverUserId: Long) {
        Logger.debug("onRespondToFriendRequestSuccess")
        progressDialog?.dismissAllowingStateLoss()
        // Records a FRIEND_ACCEPTED event, using the given user id as the sender id.
        dataStore.track(EventParams(EventParams.EventType.FRIEND_ACCEPTED).setSenderUserId(receiverUserId))
    }

    override fun showFriendsAndRequests(friends: List<Friend>, requests: List<FriendRequest>) {
        Logger.debug("showFriends")

        val user = userSession.userId
        // The capacity covers three possible headers plus one row per friend and per request.
        val items = ArrayList<BaseItem<*>>(3 + friends.size + requests.size)

        var currentPosition = 0
        val friendCount = friends.size
        var receivedFriendRequestCount = 0
        var sentFriendRequestCount = 0
        // This first pass only counts, so headers are added only for sections that have rows.
        for (friendRequest in requests) {
            if (friendRequest.isIncoming(user)) {
                receivedFriendRequestCount++
            } else {
                sentFriendRequestCount++
            }
        }

        // Every item of a section is given the position of the section's first row
        if (receivedFriendRequestCount > 0) {
            // When the received section exists, it always comes first, so its header and rows all
            // get position 0.
            items.add(HeaderItem(getString(R.string.manage_friends_header_received), 0))
            currentPosition++

            for (friendRequest in requests) {
                if (friendRequest.isIncoming(user)) {
                    items.add(FriendRequestItem(friendRequest, user, this, 0))
                    currentPosition++
                }
            }
            // The last row of each section hides its divider.
            items.last().showDivider(false)
        }

        if (friendCount > 0) {
            // For example, with 2 received requests, the header and two rows bring currentPosition
            // to 3. The friends header and every friend row then get 3.
            val friendsSectionPosition = currentPosition
            // The friends header is added only when another section exists. With friends alone,
            // the list starts directly with friend rows at position 0.
            if (receivedFriendRequestCount > 0 || sentFriendRequestCount > 0) {
                items.add(HeaderItem(getString(R.string.manage_friends_header_confirmed), currentPosition))
                currentPosition++
            }
            for (friend in friends) {
                items.add(FriendActionItem(friend, this, friendsSectionPosition))
                currentPosition++
            }
            items.last().showDivider(false)
        }

        if (sentFriendRequestCount > 0) {
            // The sent header and all sent rows share the currentPosition value that holds when
            // this section starts.
            items.add(HeaderItem(getString(R.string.manage_friends_header_sent), currentPosition))

            for (friendRequest in requests) {
                if (!friendRequest.isIncoming(user)) {
                    items.add(FriendRequestItem(friendRequest, user, this, currentPosition))
                }
            }
            items.last().showDivider(false)
        }

        itemAdapter.set(items)
        adapter.notifyAdapterDataSetChanged()
        // Setting this after the data is in lets setActive(false) decide correctly whether to show
        // the empty view.
        loaded = true
    }

    override fun onClick(view: View) {
        // The add button starts a new invite. Row accept and delete buttons go to onItemAction
        // without force, so delete asks for confirmation first. Other ids fall through to the base
        // class.
        when (view.id) {
            R.id.manageFriendsButtonAdd -> return loadFriendRequests()
            R.id.itemAcceptFriendRequest, R.id.itemDeleteFriendRequest -> {
                return onItemAction(view, false)
            }
        }

        super.onClick(view)
    }

    /**
     * The progress dialog is shown before the presenter call so the request is visibly in progress
     * until a callback dismisses it.
     */
    private fun loadFriendRequests() {
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.loading))
        progressDialog?.show(childFragmentManager, null)
        presenter.sendFriendRequest()
    }

    private fun showErrorAndReload(errorCode: String) {
        // Errors reload the list so it does not keep showing a state the server rejected.
        presenter.reset()
        AlertDialogBuilder.showGenericError(requireContext())
    }

    /**
     * The clicked view's tag holds the Friend or FriendRequest. A delete without force only shows
     * a confirmation, and the positive answer calls this method again with force set to true.
     * Accept never asks first. A tag of any other type does nothing.
     */
    private fun onItemAction(itemView: View, force: Boolean) {
        val tag = itemView.tag
        if (!force && itemView.id == R.id.itemDeleteFriendRequest) {
            val message: String
            val title: Int
            if (tag is Friend) {
                title = R.string.manage_friends_confirmation_delete_friend_title
                // Falls back to "-" when the friend has no user or no first name.
                message = getString(R.string.manage_friends_confirmation_delete_friend_message, tag.user?.firstName ?: "-")
            } else if (tag is FriendRequest) {
                val friendRequest = tag
                val user = userSession.userId
                // Incoming and outgoing requests get different reject texts.
                if (friendRequest.isIncoming(user)) {
                    title = R.string.manage_friends_confirmation_reject_received_title
                    message = getString(R.string.manage_friends_confirmation_reject_received_message)
                } else {
                    title = R.string.manage_friends_confirmation_reject_sent_title
                    message = getString(R.string.manage_friends_confirmation_reject_sent_message)
                }
            } else {
                return
            }
            AlertDialogBuilder.showConfirmation(requireContext(), title, message,
                    DialogInterface.OnClickListener { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onItemAction(itemView, true)
                        }
                    })
            return
        }

        if (tag is Friend) {
            Logger.debug("Deleting friend %s", tag.id)
            progressDialog = ProgressDialogFragment.newInstance(getString(R.string.manage_friends_progress_delete_friend))
            progressDialog?.show(childFragmentManager, null)
            // A Friend row's action always means removal.
            presenter.removeFriend(tag)
        } else if (tag is FriendRequest) {
            Logger.debug("Responding to request %d, %s", tag.id, itemView.id == R.id.itemAcceptFriendRequest)
            progressDialog = ProgressDialogFragment.newInstance(getString(R.string.loading))
            progressDialog?.show(childFragmentManager, null)
            // The accept flag is true only for the accept button, so the delete button responds
            // negatively to the request.
            presenter.respondToRequest(tag, itemView.id == R.id.itemAcceptFriendRequest)
        }
    }

    /**
     * If the view is not ready, the token is only stored, and a later token replaces an earlier
     * one that was not yet processed.
     */
    fun handleIncomingToken(token: String) {
        if (isViewReady) {
            processToken(token)
        } else {
            pendingToken = token
        }
    }

    private fun processToken(token: String?) {
        // A null token, such as one cleared by a dialog, makes this call a no-op.
        if (token == null) {
            return
        }

        // The token is kept so the Retry button in showRemoved can resend it after a failure.
        pendingToken = token
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.loading))
        progressDialog?.show(childFragmentManager, null)
        presenter.acceptFriendRequest(token)
    }

    override fun createPresenter(): FriendsPresenter {
        // The presenter is also stored in the field so the fragment's own methods can call it.
        presenter = FriendsPresenter(userSession.userId, gateway(), socialManager())
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manage_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view.findViewById(R.id.friendsFragmentContent)
        loadingView = view.findViewById(R.id.friendsFragmentLoading)
        emptyView = view.findViewById(R.id.friendsFragmentEmptyView)
        recyclerView = view.findViewById(R.id.friendsFragmentRecyclerView)
        swipeRefreshLayout = view.findViewById(R.id.friendsFragmentSwipeRefresh)

        UiUtils.styleSwipeRefresh(recyclerView, swipeRefreshLayout)

        swipeRefreshLayout.setOnRefreshListener(this)
        // Refresh stays off until setActive(false) enables it.
        swipeRefreshLayout.isEnabled = false

        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter)
        // Stable ids let the RecyclerView match rows across full-list replacements.
        adapter.setHasStableIds(true)

        recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(null)
        recyclerView.setLayoutManager(SuperSlimLayoutManager(context))

        val wrapperAdapter = SuperSlimWrapperAdapter<BaseItem<*>>()
        // The RecyclerView gets a wrapper that delegates to the FastAdapter, and change
        // notifications are sent through that FastAdapter.
        recyclerView.setAdapter(wrapperAdapter.setDelegate(adapter))

        UiUtils.applyBottomPadding(recyclerView)

        UiUtils.applyBottomPadding(view.findViewById(R.id.friendsFragmentContentView))
        view.findViewById<View>(R.id.manageFriendsButtonAdd).setOnClickListener(this)

        // All views are bound and the adapter is wired before the base call. The stored token is
        // processed only after it.
        super.onViewCreated(view, savedInstanceState)

        // A token held from handleIncomingToken is processed here, once the child fragment manager
        // can show the progress dialog.
        pendingToken?.let {
            processToken(it)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): FriendsFragment {
            return FriendsFragment()
        }
    }

}
