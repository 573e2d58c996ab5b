/*
 * Suggests classes of one category from a single search instead of per-studio lookups. loadClasses
 * keeps the classes near the user or near the city's default location, sorts them into buckets,
 * fills up to 15 and shuffles them. The "outdoor" code widens the user radius to 5000 m and
 * switches the title, layout and card type. Location updates and binding come from
 * ClassSuggestionItem.
 */
package app.account.items

import app.account.items.ClickableListItem.ItemClickListener
import app.account.items.ClickableListItem.ItemType
import app.booking.sync.BookingDataStore
import app.booking.sync.ClassRepository
import app.booking.sync.StudioRepository
import app.booking.sync.UserSession
import logging.Logger
import app.map.CameraHelper
import app.util.ThreadUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.widget.filter.SearchFilter
import com.google.android.gms.maps.model.LatLng

internal class FindClassesItem(studiosManager: StudioRepository, classesManager: ClassRepository, userManager: UserSession,
                               miscManager: BookingDataStore, categoryCode: String?, location: LatLng?, eventListener: ItemClickListener) : ClassSuggestionItem(studiosManager, classesManager, userManager, location, eventListener) {
   /**
    * The parent's fields with these names are private, so they are redeclared here and the getters
    * below are overridden to return them.
    */
   private val layoutId2: Int
   override val listType: Any
   private var typeOrdinal: Long
   override val titleResId: Int
   private val scanRadius: Int
   private val categoryId: Long?
   private val seniorId: Long

   init {
      titleResId = if ("outdoor" == categoryCode) R.string.discover_classes else R.string.classes_nearby
      scanRadius = if ("outdoor" == categoryCode) 5000 else 2000
      layoutId2 = if ("outdoor" == categoryCode) R.layout.item_home_find_outdoor_classes else R.layout.item_home_find_classes
      listType = if ("outdoor" == categoryCode) ItemType.OUTDOOR_CLASSES else ItemType.FIND_CLASSES
      typeOrdinal = if ("outdoor" == categoryCode) ItemType.OUTDOOR_CLASSES.ordinal.toLong() else ItemType.FIND_CLASSES.ordinal.toLong()
      val category = miscManager.getCategoryByCode(categoryCode)
      // This is null when no category matches the code, and the search then uses 0 as the id.
      categoryId = if (category != null) category.id else null
      // This is 0 when no senior category exists.
      seniorId = miscManager.getCategoryByCode("senior")?.id ?: 0L
   }

   override fun getLayoutResId(): Int {
      return layoutId2
   }

   override fun getStableId(): Long {
      return typeOrdinal
   }

   override fun setStableId(stableId: Long) {
      typeOrdinal = stableId
   }

   public override fun loadClasses(): List<StudioClass> {
      val location = CameraHelper.airportLocation(userManager.cityCode)
      // Load classes of the category across all studios
      val filters = SearchFilter.createDefault()
      filters.categoryIds = setOf(categoryId ?: 0L)
      val classes = classesManager.searchClasses(null, filters).items
      val closeLastMinuteClasses: MutableList<StudioClass> = ArrayList()
      val closeFillerClasses: MutableList<StudioClass> = ArrayList()
      val nearbyDailyClasses: MutableList<StudioClass> = ArrayList()
      val nearbyLastMinute: MutableList<StudioClass> = ArrayList()
      val nearbyFillerClasses: MutableList<StudioClass> = ArrayList()
      val classesPerStudio: MutableSet<String> = LinkedHashSet()
      ThreadUtils.checkNotMainThread()
      for (studioClass in classes) {
         if (studioClass.spotsLeft == 0 || studioClass.isVirtual) continue  // Skip classes with no spots left or online classes
         if (studioClass.hasCategory(seniorId)) continue  // Skip senior classes
         // A class's own address wins over its studio's position; without a user location the user
         // distance is Float.MAX_VALUE, so only the city check can keep the class.
         val classLocation = if (studioClass.hasAddress()) studioClass.position else studioClass.studio.position
         val currentLocation = userLocation
         val userDistance = if (currentLocation != null) CameraHelper.distanceMeters(currentLocation, classLocation) else Float.MAX_VALUE
         // The city check always uses 2000 m, whatever the category.
         if (userDistance < scanRadius) Logger.debug("Found close to user, %s", studioClass.title) else if (CameraHelper.distanceMeters(location, classLocation) < 2000) Logger.debug("Found close to city, %s", studioClass.title) else {
            Logger.debug("Too far, %s", studioClass.title)
            continue
         }
         // A class with one spot left goes to nearbyLastMinute. A class with some estimated
         // booking that lies near the user goes straight into the result list,
         // closeLastMinuteClasses, if it is its studio's first, and to closeFillerClasses
         // otherwise. A booked class that is near only the city goes to nearbyDailyClasses, and
         // everything else goes to nearbyFillerClasses.
         if (studioClass.spotsLeft == 1) nearbyLastMinute.add(studioClass) else if (studioClass.estimatedBookingCount > 0) {
            if (userDistance < scanRadius) {
               if (!classesPerStudio.contains(studioClass.studioId)) // First class of this studio
               {
                  closeLastMinuteClasses.add(studioClass)
                  classesPerStudio.add(studioClass.studioId)
               } else closeFillerClasses.add(studioClass)
            } else nearbyDailyClasses.add(studioClass)
         } else nearbyFillerClasses.add(studioClass)
         // Only classes in the result list count toward the limit of 15.
         if (closeLastMinuteClasses.size >= 15) break
      }

      // Add remaining classes
      if (closeLastMinuteClasses.size < 15) fillRemainingClasses(closeLastMinuteClasses, closeFillerClasses, nearbyDailyClasses, nearbyLastMinute, nearbyFillerClasses)
      // Shuffling makes the order differ between loads.
      closeLastMinuteClasses.shuffle()
      return closeLastMinuteClasses
   }

   private fun fillRemainingClasses(addedClasses: MutableList<StudioClass>, closeFillerClasses: MutableList<StudioClass>, nearbyDailyClasses: MutableList<StudioClass>, nearbyLastMinute: MutableList<StudioClass>, nearbyFillerClasses: MutableList<StudioClass>) {
      // The studio set is fresh for this fill, so studios already in the result list are not
      // excluded.
      val classesPerStudio: MutableSet<String> = LinkedHashSet()

      // Cycle through classes list until 15 classes have been added
      while (addedClasses.size < 15 && (!closeFillerClasses.isEmpty() || !nearbyDailyClasses.isEmpty() ||
                      !nearbyLastMinute.isEmpty() || !nearbyFillerClasses.isEmpty())) {
         // Each pass takes at most one class per studio across the four lists, in this order, then
         // clears the set. The first non-empty list always yields its first entry, so every pass
         // makes progress and the loop ends. Example: with 13 held, closeFillerClasses [A1, A2]
         // and nearbyDailyClasses [B1], A1 and B1 are added, A2 is skipped for sharing A's studio,
         // and 15 are held.
         fillFromList(addedClasses, closeFillerClasses, classesPerStudio)
         fillFromList(addedClasses, nearbyDailyClasses, classesPerStudio)
         fillFromList(addedClasses, nearbyLastMinute, classesPerStudio)
         fillFromList(addedClasses, nearbyFillerClasses, classesPerStudio)
         classesPerStudio.clear()
      }
   }

   /**
    * Moves entries until 15 are held or the list has been scanned. An entry whose studio was already
    * used in this pass stays in the list, so it is retried in a later pass.
    */
   private fun fillFromList(addedClasses: MutableList<StudioClass>, classesToAdd: MutableList<StudioClass>, classesPerStudio: MutableSet<String>) {
      val iterator = classesToAdd.iterator()
      while (addedClasses.size < 15 && iterator.hasNext()) {
         val studioClass = iterator.next()
         if (!classesPerStudio.contains(studioClass.studioId)) {
            addedClasses.add(studioClass)
            classesPerStudio.add(studioClass.studioId)
            // Removing through the iterator drops the entry from its source list, so later passes
            // see only what is left.
            iterator.remove()
         }
      }
   }
}
