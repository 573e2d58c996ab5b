/*
 * Lists classes for the friend-booking view mode and handles its loading, empty and
 * pull-to-refresh states. createPresenter builds the BookingsPresenter and initViews attaches the
 * fragment to it. The presenter then drives setLoadingState and showClasses. showClasses caches
 * the list in studioClasses, and the repository and visibility callbacks redraw that cache so
 * booking flags from classRepository stay current without a new fetch. The fragment registers as a
 * classRepository listener in onViewCreated and unregisters in onDestroyView, so the two calls
 * must stay paired.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ClassListAdapter
import app.adapter.StudioClassListAdapter
import app.booking.sync.ClassRepository
import app.presenter.BookingsPresenter
import app.base.PresenterSupportFragment
import app.view.ClassListView
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.app.ContactsActivity
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.LoadingView
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager

class FriendBookingFragment : PresenterSupportFragment<BookingsPresenter>(), ClassListView,
    ClassRepository.ClassRepositoryListener, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var adapter: StudioClassListAdapter
    private lateinit var btnEmptyView: BetterTextView
    private lateinit var contentView: View
    private lateinit var emptyView: View
    /**
     * Kept so that initViews, onRefresh and onBecomeVisible can reach the presenter created in
     * createPresenter; it is unset until that method runs.
     */
    private lateinit var mPresenter: BookingsPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingView: LoadingView
    private lateinit var txtEmptyView: BetterTextView
    /**
     * Last list handed to showClasses; it is null until the first call, and while it is null the
     * cached redraws do nothing.
     */
    private var studioClasses: List<StudioClass>? = null
    /**
     * Becomes true after the first showClasses and never goes back to false; it controls the
     * full-screen loader, the empty view and isListReady.
     */
    private var hasLoadedData: Boolean = false

    /**
     * Skips the redraw while loadingView is running.
     */
    private fun showCachedClasses() {
        if (loadingView.isRunning) {
            return
        }
        studioClasses?.let { showClasses(it) }
    }

    fun onClassDataChanged() {
        showCachedClasses()
    }

    /**
     * Draws the cached list at once, then asks the presenter for fresh data.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()

        showCachedClasses()
        mPresenter.refresh()
    }

    override fun onRemoteClassesUpdated() {}

    override fun initViews() {
        mPresenter.attach(this)
    }

    /**
     * The adapter receives the id sets for booked, drop-in, standby and bookmarked classes at the
     * time of this call, which is why the cached redraws call this method again.
     */
    override fun showClasses(classes: List<StudioClass>) {
        studioClasses = classes

        val repository = classRepository
        adapter.setClassFlags(
            classes,
            userStatusCode,
            repository.bookedClassIds,
            repository.dropInClassIds,
            repository.standbyClassIds,
            repository.bookmarkedClassIds
        )
        updateClassCount(classes.size)

        hasLoadedData = true
    }

    override fun createPresenter(): BookingsPresenter {
        mPresenter = BookingsPresenter(gateway(), socialManager())
        return mPresenter
    }

    /**
     * Returns false before any data has arrived; after that it returns the result of
     * UiUtils.scrollToTop.
     */
    fun isListReady(): Boolean {
        return if (hasLoadedData) UiUtils.scrollToTop(recyclerView) else false
    }

    override fun onBookingsChanged() {
        showCachedClasses()
    }

    override fun refreshBookingState() {
        showCachedClasses()
    }

    override fun onOpeningHoursUpdated() {}

    override fun onClassesUpdated() {}

    override fun setActive(active: Boolean) {
        setLoadingState(active)
    }

    override fun setLoadingState(isLoading: Boolean) {
        // The loader and hidden content appear only before the first data; later reloads leave the
        // list and swipe state untouched. INVISIBLE keeps the layout space.
        if (isLoading) {
            if (!hasLoadedData) {
                loadingView.startDelayed()
                contentView.visibility = View.INVISIBLE
                swipeRefreshLayout.isEnabled = false
            }
        } else {
            loadingView.stop()
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.isRefreshing = false
            contentView.visibility = View.VISIBLE

            // Because hasLoadedData is false before the first showClasses, a zero itemCount at
            // that point still keeps emptyView hidden.
            val showEmpty = hasLoadedData && adapter.itemCount == 0

            emptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE

            if (showEmpty) {
                // The empty text and button label depend on whether socialManager reports the user
                // as registered.
                if (socialManager().isRegistered()) {
                    txtEmptyView.setText(R.string.empty_booking_no_friends)
                    btnEmptyView.setText(R.string.empty_booking_find_friend)
                } else {
                    txtEmptyView.setText(R.string.empty_booking_no_friends_not_registered)
                    btnEmptyView.setText(R.string.empty_booking_invite_friend)
                }
            }
        }
    }

    override fun onClassesUpdateFailed() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.friend_booking_content, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        classRepository.removeListener(this)
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view.findViewById(R.id.contentView)
        loadingView = view.findViewById(R.id.loadingView)
        emptyView = view.findViewById(R.id.emptyView)
        txtEmptyView = emptyView.findViewById(R.id.txtEmptyView)
        btnEmptyView = emptyView.findViewById(R.id.btnEmptyView)
        // The empty-state button is routed to onClick and handled by its id.
        btnEmptyView.setOnClickListener(this)
        recyclerView = view.findViewById(R.id.recyclerView)
        UiUtils.applyBottomPadding(recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        UiUtils.styleSwipeRefresh(recyclerView, swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this)
        // Swipe stays disabled until setLoadingState(false) turns it on.
        swipeRefreshLayout.isEnabled = false
        adapter = StudioClassListAdapter(context, this, ClassListAdapter.ViewMode.FRIEND_BOOKING)
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = SuperSlimLayoutManager(context)
        recyclerView.adapter = adapter

        classRepository.addListener(this)


        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSyncFailed() {}


    override fun onClick(v: View) {
        // A StudioClass tag takes priority over the view id. The row itself opens the class menu,
        // and any other tagged view selects the class.
        if (v.tag is StudioClass) {
            val studioClass = v.tag as StudioClass
            // The overflow icon must carry its popup anchor View under R.id.row_bg, or this
            // cast fails.
            if (v.id == R.id.row) {
                showClassMenu(studioClass, true, v.getTag(R.id.row_bg) as View)
            } else {
                onClassSelected(studioClass)
            }
        } else if (v.id == R.id.btnEmptyView) {
            openActivity(ContactsActivity::class.java)
        }
    }

    companion object {
        fun create(): FriendBookingFragment {
            return FriendBookingFragment()
        }
    }
}
