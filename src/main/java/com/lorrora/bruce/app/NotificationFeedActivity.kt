/*
 * Shows the user's notifications in a list grouped under day headers, opens the matching screen
 * when one is tapped, and supports pull-to-refresh. createPresenter builds the presenter and
 * starts the first load. The NotificationsView callbacks below then drive what the screen shows.
 * showNotifications fills the adapter and sets dataLoaded. setLoadingState reads that flag to
 * choose between the full-screen ticker, which is used only before the first data arrives, and the
 * swipe spinner, and to decide whether the empty view appears. Swipe refresh stays disabled until
 * a load has finished once.
 */
package com.lorrora.bruce.app

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.PresenterActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Notification
import com.lorrora.bruce.widget.Ticker
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.navigation.ActivityRouter
import app.adapters.BaseItem
import app.adapters.HeaderItem
import app.adapters.NotificationItem
import app.presenter.NotificationFeedPresenter
import app.booking.sync.NotificationRepository
import app.util.DateHelper
import app.util.IntercomManager
import app.util.UiUtils
import app.view.NotificationsView
import app.adapter.SuperSlimWrapperAdapter

class NotificationFeedActivity : PresenterActivity<NotificationFeedPresenter>(), NotificationsView,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in createPresenter. onRefresh relies on it, and pull-to-refresh only becomes
     * possible after setLoadingState(false) enables the layout.
     */
    private lateinit var presenter: NotificationFeedPresenter

    /**
     * Views
     */
    private lateinit var contentView: View
    private lateinit var loadingView: Ticker
    private lateinit var emptyView: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Recycler View
     */
    private lateinit var itemAdapter: ItemAdapter<BaseItem<*>>
    private lateinit var adapter: FastAdapter<BaseItem<*>>

    /**
     * Misc
     */
    private var dataLoaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_feed)
        // Skipped when actionBarView is null.
        actionBarView?.setBarContent(getString(R.string.screen_notificationFeed_oldNotificationsWarning), R.drawable.ic_note_notifications_alarm_info, 0)

        contentView = findViewById<View>(R.id.content)!!
        loadingView = findViewById<View>(R.id.loading) as Ticker

        emptyView = findViewById<View>(R.id.empty)!!

        recyclerView = findViewById<RecyclerView>(R.id.notifications)!!
        UiUtils.applyBottomPadding(recyclerView)

        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
        UiUtils.styleSwipeRefresh(recyclerView, swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(this@NotificationFeedActivity)
        // Turned on in setLoadingState(false), so a pull cannot start a refresh during the first
        // load.
        swipeRefreshLayout.setEnabled(false)

        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter)
        adapter.setHasStableIds(true)
        // Every branch returns true, so each click is consumed even when nothing opens. Header
        // items exit at the first check.
        adapter.onClickListener = onClick@{ _, _, item, _ ->
            if (item !is NotificationItem) return@onClick true

            val notification: Notification = item.getNotification()
            // Maps the type string to a destination. For example, "PAYMENT_RECEIPT" opens
            // ReceiptActivity. An unknown type gives false and falls through to the class and
            // studio checks below.
            val handledNotification = when (notification.type) {
                "CANCELED_CLASS",
                "CHECK_IN_REMINDER",
                "CLASS_MESSAGE",
                "BOOKING_REMINDER",
                "STANDBY_AVAILABLE",
                "CLASS_INVITE",
                "CLASS_UPDATE" -> {
                    openClassById(notification.classId)
                    true
                }
                "PAYMENT_RECEIPT" -> {
                    openActivity(ReceiptActivity::class.java)
                    true
                }
                "CREDIT_PAYMENT_REMINDER",
                "FAILED_PAYMENT" -> {
                    openActivity(AccountActivity::class.java)
                    true
                }
                "EXPIRING_CREDITS" -> {
                    openActivity(BookingCreditsInfoActivity::class.java)
                    true
                }
                "BOOKING_VOUCHER_REFILLED",
                "BOOKING_VOUCHER_ACTIVATED" -> {
                    openActivity(BookingVoucherActivity::class.java)
                    true
                }
                "ENDING_PAUSE",
                "SUSPENDED_SUBSCRIPTION",
                "SUBSCRIPTION_CANCEL_NOTICE",
                "CANCELLED_SUBSCRIPTION",
                "EXPIRING_ADMISSION" -> {
                    openActivity(MembershipActivity::class.java)
                    true
                }
                "EXPIRING_STUDENT_AGREEMENT" -> {
                    IntercomManager.showMessenger(this@NotificationFeedActivity)
                    true
                }
                "NEW_STUDIO",
                "STUDIO_MESSAGE" -> {
                    openStudioById(notification.studioId)
                    true
                }
                "USER_STRIKES",
                "USER_BLOCKED",
                "USER_STRIKE_UNBLOCKED",
                "USER_BLOCKED_ENDED",
                "USER_STRIKE_NO_SHOW",
                "USER_STRIKE_LATE_CHECK_IN",
                "USER_STRIKE_LATE_CANCEL",
                "USER_BLOCK",
                "USER_BLOCK_UN_LOCK",
                "BOOKING_PENALTY" -> {
                    openActivity(StrikesActivity::class.java)
                    true
                }
                "FRIEND_REQUEST",
                "FRIEND_REQUEST_ACCEPTED" -> {
                    openActivity(ContactsActivity::class.java)
                    true
                }
                "APPROVED_PHOTO",
                "PROFILE_PICTURE_MISSING",
                "USER_VERIFICATION" -> {
                    openActivity(EditProfileActivity::class.java)
                    true
                }
                else -> false
            }


            if (handledNotification) {
                return@onClick true
            }

            // The class is checked before the studio, so a notification that has both opens the
            // class.
            if (notification.hasClass()) {
                openClassById(notification.classId)
                return@onClick true
            }

            // Studio without class, navigate to studio detail
            if (notification.hasStudio()) {
                openStudioById(notification.studioId)
                return@onClick true
            }

            true
        }

        recyclerView.setHasFixedSize(true)
        // With no item animator, each itemAdapter.set replaces rows without change animations.
        recyclerView.setItemAnimator(null)
        // The SuperSlim layout manager works through a wrapper adapter that delegates to the
        // FastAdapter. Each item carries the position of its section header, which is set in
        // showNotifications.
        recyclerView.setLayoutManager(SuperSlimLayoutManager(this@NotificationFeedActivity))
        recyclerView.setAdapter(SuperSlimWrapperAdapter<BaseItem<*>>().setDelegate(adapter))
    }

    override fun createPresenter(): NotificationFeedPresenter {
        presenter = NotificationFeedPresenter(
            this,
            gateway(),
            NotificationRepository.getInstance(this)
        )
        // refresh(false) starts the first load while the presenter is built. A user pull goes
        // through onRefresh with true.
        presenter.refresh(false)
        return presenter
    }

    override fun onRefresh() {
        presenter.refresh(true)
    }

    /**
     * Active and loading share one meaning here.
     */
    override fun setActive(active: Boolean) = setLoadingState(active)

    override fun setLoadingState(refreshing: Boolean) {
        // After data has loaded once, refreshing=true changes nothing here, because the
        // SwipeRefreshLayout already shows its own spinner during a pull.
        if (refreshing) {
            // first load
            if (!dataLoaded) {
                loadingView.startDelayed()
                contentView.visibility = View.INVISIBLE
                swipeRefreshLayout.setEnabled(false)
            }
        } else {
            loadingView.stop()
            swipeRefreshLayout.setEnabled(true)
            swipeRefreshLayout.setRefreshing(false)
            contentView.visibility = View.VISIBLE

            // The empty view appears only after a load that produced zero rows. Otherwise the
            // elvis falls back to GONE whenever ifTrue yields null.
            emptyView.visibility = ActivityRouter.ifTrue(dataLoaded && adapter.getItemCount() == 0, View.VISIBLE) ?: View.GONE
        }
    }

    /**
     * Left empty on purpose, because setLoadingState handles the empty view.
     */
    override fun showEmpty() {}

    override fun showNotifications(notifications: List<Notification>) {
        // Holds the day string of the previous kept notification. A new header is added whenever
        // it changes. For example, days A, A, B give [Header A(0), N(0), N(0), Header B(3), N(3)].
        // Input that is not grouped by day repeats headers.
        var lastDate: String? = null
        // Position of the day header the following notifications belong to
        var headerPosition = 0
        val items = ArrayList<BaseItem<*>>(notifications.size)

        notifications.forEach { notification ->
            if (!Notification.isSupported(notification)) return@forEach
            val date = DateHelper.formatFullDate(notification.getCreatedAt())
            if (date != lastDate) {
                // The header's own index becomes the section position for the notifications that
                // follow it.
                headerPosition = items.size
                // The !! asserts that formatFullDate returned non-null and throws otherwise.
                items.add(HeaderItem(date!!, headerPosition, R.layout.component_day_marker))
                lastDate = date
            }
            val item = NotificationItem(notification, headerPosition)
            items.add(item)
        }

        // Replaces the whole list rather than merging it.
        itemAdapter.set(items)
        // Set after the items so the next setLoadingState(false) can tell "loaded but empty" from
        // "not loaded yet".
        dataLoaded = true
    }
}
