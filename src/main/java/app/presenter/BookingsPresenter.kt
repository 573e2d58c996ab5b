/*
 * Turns the friends repository's booking stream into a deduplicated list of classes, sorted by
 * start time, for the class list view. attach subscribes to the stream and detachView unsubscribes
 * from it. refresh turns on the loading state and asks the repository to reload. The loading state
 * is cleared only when the next emission reaches an attached view.
 */
package app.presenter

import app.base.RxPresenter
import app.booking.sync.FriendsRepository
import app.util.RxTransformers
import app.view.ClassListView
import com.lorrora.bruce.api.model.Booking
import com.lorrora.bruce.api.model.StudioClass
import logging.Logger
import v4.ApiClient

class BookingsPresenter(
    gateway: ApiClient,
    private val socialManager: FriendsRepository
) : RxPresenter<ClassListView>(gateway) {

    private var bookingsSubscription: rx.Subscription? = null

    override fun detachView() {
        super.detachView()
        RxTransformers.unsubscribeAll(bookingsSubscription)
    }

    fun attach(view: ClassListView?) {
        super.attachView(view)
        bookingsSubscription = socialManager.getBookingsSubject().subscribe(this::onBookingsLoaded)
    }

    fun refresh() {
        view.setLoadingState(true)
        socialManager.refreshAll()
    }

    private fun onBookingsLoaded(bookings: List<Booking>) {
        Logger.debug("onBookingsLoaded")
        if (!isViewAttached) {
            return
        }

        // Keeps only the first booking for each classId. Bookings without a user or class are
        // dropped, as are deleted ones and openings. For example, class 5 at 10:00 booked twice
        // plus class 3 at 9:00 gives [class 3, class 5].
        val classes = ArrayList<StudioClass>(bookings.size)
        val classIds = HashSet<Long>()
        for (b in bookings) {
            if (b.user == null || b.studioClass == null) {
                continue
            }

            val studioClass = b.studioClass
            if (b.isDeleted || studioClass.isOpening || classIds.contains(b.classId)) {
                continue
            }

            classIds.add(b.classId)
            classes.add(studioClass)
        }

        classes.sortWith { sc, sc1 -> sc.startTime.compareTo(sc1.startTime) }
        view.showClasses(classes)
        view.setLoadingState(false)
    }
}
