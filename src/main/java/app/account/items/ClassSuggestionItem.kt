/*
 * Picks nearby class suggestions for a home card and hands them to the card's adapter.
 * updateUserLocation is called from init and by callers, and it chooses between reload(), which
 * goes through the listener, and a plain adapter refresh. loadItems runs loadClasses, binds the
 * result and records where and when it loaded, so the next location update can compare against
 * that load. loadClasses collects studios within 2000 m of the city's default location and of the
 * user, and collectClasses picks classes from them for one day. The last location passed in sits
 * in the companion, shared by every instance.
 */
package app.account.items

import android.view.View
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.account.items.ClickableListItem.ItemClickListener
import app.account.items.ClickableListItem.ItemType
import app.booking.sync.ClassRepository
import app.booking.sync.StudioRepository
import app.booking.sync.UserSession
import app.map.CameraHelper
import app.adapters2.StudioClassItem
import app.util.DateHelper
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.api.model.StudioClass
import com.google.android.gms.maps.model.LatLng
import java.util.Calendar
import java.util.Date

/**
 * Suggests up to 15 classes at studios near the city's default location or near the user.
 * Classes of the next day fill up the list when today has fewer than 10; with fewer than 3 classes the list stays empty.
 */
internal open class ClassSuggestionItem(
        private val studiosManager: StudioRepository,
        open val classesManager: ClassRepository,
        open val userManager: UserSession,
        location: LatLng?,
        eventListener: ItemClickListener) : HomeCardItem(eventListener, false) {
    open val titleResId = R.string.classes_nearby
    private val layoutId2 = R.layout.item_home_find_classes
    open val listType: Any = ItemType.FIND_CLASSES
    /**
     * The card type's ordinal serves as the stable id until setStableId overwrites it.
     */
    private var typeOrdinal = ItemType.FIND_CLASSES.ordinal.toLong()
    /**
     * Location and time of the last load, which updateUserLocation compares against to decide
     * whether to reload.
     */
    private var lastLoadLocation: LatLng? = null
    private var lastLoadTime: Long = 0

    var userLocation: LatLng? = null
        private set

    override fun getLayoutResId(): Int {
        return layoutId2
    }

    override fun getStableId(): Long {
        return typeOrdinal
    }

    override fun setStableId(stableId: Long) {
        typeOrdinal = stableId
    }

    private fun bindClassItems(classes: List<StudioClass>) {
        val studioClassItems: MutableList<StudioClassItem> = ArrayList(classes.size)
        for (studioClass in classes) {
            studioClassItems.add(StudioClassItem(studioClass, ImageSize.MEDIUM))
        }
        itemAdapter.add(studioClassItems)
    }

    /**
     * The load position and time are recorded only after loading and binding have returned.
     */
    public override fun loadItems() {
        bindClassItems(loadClasses())
        lastLoadLocation = userLocation
        lastLoadTime = UiUtils.getCurrentTimeMillis()
    }

    open fun loadClasses(): List<StudioClass> {
        val maxTier = userManager.maxTierLevel
        // LinkedHashMap keeps insertion order, so studios near the city's default location are
        // visited before those found only near the user.
        val studios: MutableMap<String, Studio> = LinkedHashMap()
        val swimmingStudios = studiosManager.querySwimmingStudios(maxTier)

        // Add studios near the city's default location
        val location = CameraHelper.airportLocation(userManager.cityCode)
        addNearbyStudios(swimmingStudios!!, studios, location, 2000)

        // Add studios near the user
        if (userLocation != null) {
            addNearbyStudios(swimmingStudios, studios, userLocation!!, 2000)
        }
        val startDate = DateHelper.startOfToday()
        val classes = collectClasses(startDate!!, studios)
        // With fewer than 10 classes, studios that already gave a class are removed, so tomorrow's
        // classes come from other studios and are appended up to 15. Example: 4 today and 8
        // tomorrow give 12; 1 today and 1 tomorrow give 2, which the next check empties.
        if (classes.size < 10) {
            for (studioClass in classes) studios.remove(studioClass.studioId)
            val startDate2 = DateHelper.addDays(startDate, 1)
            val classes2 = collectClasses(startDate2, studios)
            while (classes.size < 15 && !classes2.isEmpty()) classes.add(classes2.removeFirst())
        }
        if (classes.size < 3) classes.clear()
        return classes
    }

    private fun addNearbyStudios(swimmingStudios: List<Studio>, studios: MutableMap<String, Studio>, location: LatLng, radius: Int) {
        for (studio in swimmingStudios) {
            if (studios.containsKey(studio.id)) continue
            // The radius is inclusive and the studio needs an address; ids already present are
            // skipped, so the first location to find a studio fixes its place in the order.
            if (studio.hasAddress() && CameraHelper.distanceMeters(location, studio.position) <= radius) studios[studio.id] = studio
        }
    }

    private fun collectClasses(startDate: Date, studios: Map<String, Studio>): MutableList<StudioClass> {
        val hourBegin: Int?
        val hourEnd: Int?
        var hourBreak: Int?
        val today = DateHelper.now()
        // At 14:20 hourBegin is 15 and at 14:40 it is 16; hourBreak is 15 both times, so a
        // swimming class must end in hour 15 or later.
        if (DateHelper.isToday(startDate)) {
            hourBegin = DateHelper.getField(today, Calendar.HOUR_OF_DAY) + (if (DateHelper.getField(today, Calendar.MINUTE) < 30) 1 else 2)
            hourBreak = DateHelper.getField(today, Calendar.HOUR_OF_DAY) + 1
            hourEnd = null
        } else {
            hourBreak = null
            hourEnd = DateHelper.getField(today, Calendar.HOUR_OF_DAY) - 1
            hourBegin = null
        }
        val classes: MutableList<StudioClass> = ArrayList()
        val lastMinuteSwimming: MutableList<StudioClass> = ArrayList()
        val fillerClasses: MutableList<StudioClass> = ArrayList()
        val addedStudioIds: MutableSet<String> = LinkedHashSet()
        // Swimming studios give one class in total: the first studio whose first class passes the
        // hourBreak check sets this flag, and later swimming studios are skipped.
        var hasSwimmingClasses = false
        for (studioId in studios.keys.toList()) {
            val studio = studios[studioId]
            if (studio?.getCategory("swimming") != null) {
                if (hasSwimmingClasses) continue
                val classList = classesManager.getFilteredClasses(studioId, startDate, false, null, null, true)
                val studioClass = classList.items.firstOrNull()
                if (studioClass != null && (hourBreak == null || DateHelper.getField(studioClass.endTime, Calendar.HOUR_OF_DAY) >= hourBreak)) {
                    classes.add(studioClass)
                    addedStudioIds.add(studioClass.studioId)
                    hasSwimmingClasses = true
                }
            } else if (classes.size < 15) {
                val classList = classesManager.getFilteredClasses(studioId, startDate, true, hourBegin, hourEnd, true)
                for (studioClass in classList.items) {
                    if (studioClass.spotsLeft == 0 || studioClass.isVirtual) continue  // Skip classes with no spots left or online classes
                    if (studioClass.spotsLeft == 1) lastMinuteSwimming.add(studioClass) else if (studioClass.estimatedBookingCount > 1) {
                        classes.add(studioClass)
                        addedStudioIds.add(studioClass.studioId)
                        break
                    } else fillerClasses.add(studioClass)
                }
            }
            // The loop stops early only when 15 classes are held and a swimming class is among
            // them.
            if (classes.size >= 15 && hasSwimmingClasses) break
        }

        // Add last minute classes if space remaining
        while (classes.size < 10 && !lastMinuteSwimming.isEmpty()) {
            val swimmingClass = lastMinuteSwimming.removeFirst()
            if (!addedStudioIds.contains(swimmingClass.studioId)) {
                classes.add(swimmingClass)
                addedStudioIds.add(swimmingClass.studioId)
            }
        }

        // Add filler fitness classes where space remaining
        while (classes.size < 10 && !fillerClasses.isEmpty()) {
            val fillerClass = fillerClasses.removeFirst()
            if (!addedStudioIds.contains(fillerClass.studioId)) {
                classes.add(fillerClass)
                addedStudioIds.add(fillerClass.studioId)
            }
        }
        return classes
    }

    /**
     * The argument, not the fallback, becomes the shared last location: after a call with A, a
     * null call keeps userLocation at A but clears the shared value, so a second null call leaves
     * userLocation null.
     */
    fun updateUserLocation(userLocation: LatLng?) {
        this.userLocation = if (userLocation != null) userLocation else lastLocation
        lastLocation = userLocation
        // With items shown and a load under 30 minutes old, only a move of more than 1500 m from
        // the last load's location reloads, and a null argument or a load made without a location
        // just refreshes; otherwise it reloads.
        if (fastAdapter.itemCount > 0 && UiUtils.getCurrentTimeMillis() - lastLoadTime < 1800000) { // 30 minutes
            if (userLocation == null) fastAdapter.notifyAdapterDataSetChanged() else if (lastLoadLocation == null) fastAdapter.notifyAdapterDataSetChanged() else if (CameraHelper.distanceMeters(userLocation, lastLoadLocation!!) > 1500) reload() else fastAdapter.notifyAdapterDataSetChanged()
        } else reload()
    }

    override fun refreshData() {}
    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        holder.titleView.setText(titleResId)
        holder.subtitleView.setVisibility(View.VISIBLE)
        holder.subtitleView.setText(R.string.discover_all)
        // Using the list type as the tag lets the shared click listener tell which card's subtitle
        // was tapped.
        holder.subtitleView.setTag(listType)
        holder.subtitleView.setOnClickListener { v: View -> eventListener.onClick(v) }
        super.bindViewHolder(holder, payloads)
    }

    companion object {
        private var lastLocation: LatLng? = null
        val location: LatLng?
            get() = lastLocation
    }

    /**
     * Placed after the property initializers, so the fields that updateUserLocation reads are
     * already set.
     */
    init {
        updateUserLocation(location)
    }
}
