/*
 * Shows the notification list held by the repository and asks the repository to fetch. The
 * repository reports back through onSynced or onFailed, and both end the busy state. Notifications
 * already held are shown at once, before the first fetch. Showing a non-empty list marks
 * notifications as seen up to the first entry's createdAt.
 */
package app.presenter

import app.base.RxPresenter
import app.booking.sync.NotificationRepository
import v4.ApiClient
import app.view.NotificationsView
import com.lorrora.bruce.api.model.Notification

class NotificationFeedPresenter(view: NotificationsView, gateway: ApiClient,
                                private val notificationsManager: NotificationRepository
) : RxPresenter<NotificationsView>(gateway), NotificationRepository.NotificationListener {

    init {
        attachView(view)

        notificationsManager.addListener(this)

        if (notificationsManager.notifications.isNotEmpty()) {
            showNotifications(notificationsManager.notifications)
        }

        // The first fetch passes false, so it is not forced.
        refresh(false)
    }

    private fun showNotifications(notifications: List<Notification>) {
        view.showNotifications(notifications)
        view.setActive(false)

        if (!notifications.isEmpty()) {
            notificationsManager.markSeenUpTo(notifications[0].createdAt)
        }
    }

    override fun onSynced() {
        showNotifications(notificationsManager.notifications)
    }

    override fun onFailed() {
        view.showLoadError()
        view.setActive(false)
    }

    override fun detachView() {
        super.detachView()
        notificationsManager.removeListener(this)
    }

    fun refresh(force: Boolean) {
        view.setActive(true)
        notificationsManager.fetchPrevious(force)
    }
}
