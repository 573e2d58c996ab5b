/*
 * Loads the user's notification settings and saves changes one toggle at a time. updateSetting
 * either starts a save of the whole settings object or, while a save is running, queues the key
 * and value. When a save finishes or fails, the next queued change starts. A failed save flips the
 * toggle back in both the local settings and the view. A successful save replaces the settings
 * with the server's copy.
 */
package app.presenter

import app.api.ErrorAwareSubscriber
import app.base.RxPresenter
import app.booking.sync.UserSession
import v4.ApiClient
import app.util.RxTransformers
import app.view.NotificationSettingsView
import com.lorrora.bruce.api.model.UserNotificationSettings
import com.lorrora.bruce.api.model.response.BaseResponse
import rx.Subscription
import java.util.LinkedList

class NotificationSettingsPresenter(view: NotificationSettingsView, gateway: ApiClient, private val userManager: UserSession) : RxPresenter<NotificationSettingsView>(gateway) {

    private var updateSubscription: Subscription? = null
    private var settingsSubscription: Subscription? = null

    /**
     * Null until the first load arrives. Until then updateSetting drops changes and getTitleForKey
     * returns null.
     */
    private var settings: UserNotificationSettings? = null
    /**
     * First-in, first-out queue of changes waiting for the running save. Repeated changes to one
     * key are all kept and applied in order.
     */
    private var pendingUpdates = LinkedList<Pair<String, Boolean>>()

    init {
        attachView(view)

        loadSettings()
    }

    private fun loadSettings() {
        view.setActive(true)

        // settingsSubscription is cleared on completion or error, so detach only cancels a load
        // that is still running.
        settingsSubscription = rxBus.fetchNotificationSettings(userManager.userId)
                .compose(RxTransformers.retryDefault())
                .subscribe(object : ErrorAwareSubscriber<UserNotificationSettings>() {
                    override fun onError(e: Throwable) {
                        view.showLoadError()
                        settingsSubscription = null
                    }

                    override fun onCompleted() {
                        settingsSubscription = null
                    }

                    override fun onNext(s: UserNotificationSettings) {
                        settings = s
                        val categories = s.categories.toList()
                        view.setActive(false)
                        view.showCategories(categories)
                    }
                })

    }

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(settingsSubscription)
    }

    fun updateSetting(key: String, value: Boolean) {
        // Only one save runs at a time; later changes wait their turn
        if (updateSubscription != null) {
            // Example: while the save for "a" runs, changes to "b" and then "c" queue in that
            // order and are sent one after another.
            pendingUpdates.add(Pair(key, value))
            return
        }

        val settings = settings
        if (settings != null) {
            settings.setTypeEnabled(key, value)

            updateSubscription = rxBus.saveNotificationSettings(userManager.userId, settings)
                    .subscribe(object : ErrorAwareSubscriber<BaseResponse<UserNotificationSettings>>() {
                        override fun onError(e: Throwable) {
                            // Restores the earlier value, because setTypeEnabled already applied
                            // the change before the request was sent.
                            settings.setTypeEnabled(key, !value)
                            view.setCategoryEnabled(key, !value)
                            // Routing the error through onCompleted clears the in-flight marker
                            // and starts the next queued change, just as success does.
                            onCompleted()
                        }

                        override fun onCompleted() {
                            updateSubscription = null
                            processPendingUpdates()
                        }

                        override fun onNext(response: BaseResponse<UserNotificationSettings>) {
                            // Replaces the local copy with the server's, so later changes are
                            // applied on top of it.
                            this@NotificationSettingsPresenter.settings = response.data
                        }
                    })
        }
    }

    private fun processPendingUpdates() {
        if (!pendingUpdates.isEmpty()) {
            // Takes the oldest change and re-enters updateSetting, which starts it because
            // updateSubscription is null by now.
            val (key, value) = pendingUpdates.removeFirst()
            updateSetting(key, value)
        }
    }

    fun getTitleForKey(key: String): String? {
        return settings?.titleForKey(key)
    }
}
