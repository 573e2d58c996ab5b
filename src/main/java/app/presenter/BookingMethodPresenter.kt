/*
 * Shows the booking methods held by the data store and fetches them when the store has none. An
 * empty list makes the presenter listen to the store and request a fetch. When the store reports
 * an access change, reload runs the same check again. Once methods are present, the listener is
 * removed and the list is shown.
 */
package app.presenter

import app.booking.sync.BookingDataStore
import v4.ApiClient
import app.view.BookingMethodsView

class BookingMethodPresenter(view: BookingMethodsView, gateway: ApiClient,
                             private val miscManager: BookingDataStore) : FaqPresenter<BookingMethodsView>(view, gateway) {

    private val miscListener: BookingDataStore.Listener = object : BookingDataStore.NoOpListener() {
        override fun onBookingAccessChanged() {
            reload()
        }
    }

    init {
        attachView(view)
    }

    private fun loadBookingMethods() {
        val bookingMethods = miscManager.subscriptionMethods

        // Nothing cached yet: fetch and wait for the store to report back
        if (bookingMethods.isEmpty()) {
            view.setActive(true)
            // The listener is added before the fetch, so a report that arrives while the fetch
            // call runs still triggers reload.
            miscManager.addListener(miscListener)
            miscManager.fetchBookingMethods()
        } else {
            miscManager.removeListener(miscListener)
            view.showBookingMethods(bookingMethods)
            view.setActive(false)
        }
    }

    fun reload() {
        loadBookingMethods()
    }

    override fun detachView() {
        super.detachView()
        miscManager.removeListener(miscListener)
    }
}
