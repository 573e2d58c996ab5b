/*
 * Keeps a local Realm copy of the current city's class schedule and opening hours, and of the
 * user's bookings, standbys and bookmarks, in step with the API. Network fetches run as RxJava
 * subscriptions on the io scheduler and write through their own short-lived Realm instances.
 * Completion handlers are posted to a Handler bound to the thread that built the repository, where
 * loaded flags, timestamps and subscription fields are updated and ClassRepositoryListener
 * callbacks fire. Read methods query the repository's own Realm, first filling in missing class
 * and studio links through the populate helpers. getInstance or initialize must run before use,
 * release tears everything down, and refreshIfStale restarts any data set whose timestamp is older
 * than its limit.
 */
package app.booking.sync;

import geo.PolygonUtil;

import app.country.CountedList;

import app.util.RxTransformers;
import app.util.UiUtils;
import app.util.DateUtils;
import app.util.DateHelper;

import kotlin.Triple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Notification;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.calendar.CalendarSyncService;
import com.lorrora.bruce.widget.filter.SearchFilter;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import app.format.DateFormatter;

import app.api.ErrorAwareSubscriber;

import v4.ApiClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.Logger;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ClassRepository {

    /**
     * Built by the first getInstance call and cleared by release; after release the next
     * getInstance builds a fresh repository with a new Realm.
     */
    @SuppressLint("StaticFieldLeak")
    private static ClassRepository instance;

    /**
     * The application context, so the static instance holds no shorter-lived Context such as an
     * Activity.
     */
    private final Context context;
    /**
     * The default Realm opened on the constructing thread. All synchronous reads and write
     * transactions in this class use it, and Realm instances are confined to the thread that
     * opened them, so public methods must be called on that thread.
     */
    private final Realm        realm;
    /**
     * A CopyOnWriteArraySet iterates over a snapshot, so a listener may add or remove listeners
     * from inside a callback without breaking the loop; adding the same listener twice keeps one
     * entry.
     */
    private final Set<ClassRepositoryListener> listeners;
    /**
     * Ids of the remote studios whose classes were last fetched successfully;
     * fetchRemoteStudioClasses compares the requested studios against this set to decide whether a
     * refetch is needed.
     */
    private Set<String> remoteStudioIds;
    /**
     * Non-null while the multi-day refreshClasses chain runs; refreshClasses returns early while
     * it is set, and both of its completion handlers set it back to null.
     */
    private Subscription classesSubscription;
    /**
     * Shared by fetchStudioClasses and fetchClassesForDate, so starting either one cancels
     * whatever request the other left pending.
     */
    private Subscription classFetchSubscription;
    private Subscription remoteStudiosSubscription;
    /**
     * These subscriptions are non-null while a fetch is in flight. The fetch methods unsubscribe
     * an existing one before starting, while refreshIfStale and the isXLoaded getters only start a
     * fetch when the field is null.
     */
    private Subscription bookingsSubscription;
    private Subscription standbysSubscription;
    private Subscription bookmarksSubscription;
    private Subscription openingHoursSubscription;
    /**
     * Set true after a successful fetch, or at once in offline mode; refreshIfStale sets a flag
     * back to false once its timestamp is too old, which lets the next check start a fetch.
     */
    private boolean openingHoursLoaded;
    private boolean classesLoaded;
    private boolean bookingsLoaded;
    private boolean standbysLoaded;
    private boolean bookmarksLoaded;
    /**
     * Millisecond times from UiUtils.getCurrentTimeMillis. They start at 0, so the first
     * refreshIfStale call finds every data set stale.
     */
    private long openingHoursUpdatedAt;
    private long classesUpdatedAt;
    private long remoteStudiosUpdatedAt;
    private long bookingsUpdatedAt;
    private long standbysUpdatedAt;
    private long bookmarksUpdatedAt;
    /**
     * Built with the no-argument Handler constructor, which binds it to the Looper of the
     * constructing thread; io-thread callbacks post through it to reach the thread that owns the
     * realm field.
     */
    private Handler                  handler;
    /**
     * Id caches for the getters below. Null means the cache must be rebuilt from Realm on the next
     * getter call, and every mutating method sets the matching cache back to null.
     */
    private Set<Long>                bookedClassIds;
    private Set<Long>                dropInClassIds;
    private Set<Long>                standbyClassIds;
    private Set<Long>                bookmarkedClassIds;

    private ClassRepository(Context context) {
        listeners = new CopyOnWriteArraySet<ClassRepositoryListener>();
        remoteStudioIds = new HashSet<String>();

        this.context = context.getApplicationContext();
        realm = Realm.getDefaultInstance();
        handler = new Handler();

        // The cleanup transaction runs synchronously, before the constructor returns and before
        // getInstance hands out the instance.
        scheduleCleanup();
    }

    /**
     * Callbacks are raised by this class's methods on whatever thread runs them; addListener and
     * removeListener change the shared CopyOnWriteArraySet.
     */
    public static interface ClassRepositoryListener {
        void onBookingsChanged();
        void onRemoteClassesUpdated();
        void onOpeningHoursUpdated();
        void onSyncFailed();
        void onClassesUpdated();
        void onClassesUpdateFailed();
    }

    /**
     * Gives empty bodies to five of the six callbacks; onClassesUpdated has none, so every
     * concrete subclass must implement it.
     */
    public static abstract class NoOpClassRepositoryListener implements ClassRepositoryListener {

        @Override
        public void onBookingsChanged() {
        }

        @Override
        public void onRemoteClassesUpdated() {
        }

        @Override
        public void onOpeningHoursUpdated() {

        }

        @Override
        public void onSyncFailed() {

        }

        @Override
        public void onClassesUpdateFailed() {
        }
    }

    private long getUserId() {
        return UserSession.getInstance(context).getUserId();
    }

    /**
     * Must run inside a write transaction, because it may set fields on a managed booking;
     * getBooking and getBookingForClass wrap it in one.
     */
    private boolean prepareBooking(Booking booking) {
        return populateBookingClass(realm, booking);
    }

    /**
     * Returns true when the booking ends up linked to a class and that class has, or could be
     * given, a studio. Static and realm-parameterised so it can run against a background realm as
     * well as the repository's own.
     */
    private static boolean populateBookingClass(Realm realm, Booking booking) {
        if (booking == null) {
            return false;
        }

        boolean success = false;

        // When both the class link and the start time are present nothing needs filling. Otherwise
        // it either copies the start time from an existing class link, or looks the class up by
        // classId and links it.
        if (booking.getStudioClass() == null || booking.getStartTime() == null) {
            if (booking.hasStudioClass()) {
                booking.setStartTime(booking.getStudioClass().getStartTime());

                success = true;
            } else {
                StudioClass studioClass = realm.where(StudioClass.class)
                                               .equalTo("id", booking.getClassId())
                                               .findFirst();

                if (studioClass != null) {
                    booking.setStudioClass(studioClass);

                    success = true;
                }
            }
        } else {
            success = true;
        }

        // The studio step runs after whichever branch was taken, and its result replaces success.
        // For example, a booking whose class is found locally but whose studio row is missing
        // returns false.
        StudioClass studioClass = booking.getStudioClass();

        if (studioClass != null && !studioClass.hasStudio()) {
            success = attachStudioLocally(realm, studioClass);
        }

        return success;
    }

    /**
     * Works like populateBookingClass but against the repository realm and with success starting
     * true, so only a failed class lookup or a failed studio attachment yields false. Callers hold
     * the write transaction.
     */
    private boolean populateBookmarkClass(Bookmark bookmark) {
        if (bookmark == null) {
            return false;
        }

        boolean success = true;

        if (bookmark.getStudioClass() == null || bookmark.getStartTime() == null) {
            if (bookmark.hasStudioClass()) {
                bookmark.setStartTime(bookmark.getStudioClass().getStartTime());
                Logger.debug("Adding missing start time to bookmark %d",
                         bookmark.getId());
            } else {
                StudioClass studioClass = getStudioClassById(bookmark.getClassId());

                if (studioClass != null) {
                    bookmark.setStudioClass(studioClass);
                    Logger.debug("Adding missing class to bookmark %d (%s)",
                             bookmark.getId(),
                             studioClass.getTitle());
                } else {
                    success = false;
                }
            }
        }

        StudioClass studioClass = bookmark.getStudioClass();

        if (studioClass != null && !studioClass.hasStudio()) {
            success = attachStudio(studioClass);
        }

         return success;
     }

    private boolean attachStudio(StudioClass studioClass) {
        return attachStudioLocally(realm, studioClass);
    }

    /**
     * Returns true if the class already has a studio or one could be found locally; static so
     * background realms can pass themselves in.
     */
    static boolean attachStudioLocally(Realm realm, StudioClass studioClass) {
        if (studioClass == null) {
            return false;
        }

        boolean success = false;

        if (!studioClass.hasStudio()) {
            Studio studio = realm.where(Studio.class)
                                 .equalTo("id", studioClass.getStudioId())
                                 .findFirst();

            // Falls back to the presentation studio when the primary studio is missing or not
            // live. If the presentation id has no local row either, studio ends up null and the
            // method returns false.
            if ((studio == null || !studio.isLive()) && studioClass.getPresentationStudioId() != null) {
                studio = realm.where(Studio.class)
                              .equalTo("id", studioClass.getPresentationStudioId())
                              .findFirst();
            }

            if (studio != null) {
                studioClass.setStudio(studio);
                success = true;
            }
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Same rules as populateBookmarkClass, applied to a standby; it runs inside the transaction
     * opened by populateStandbyClasses.
     */
    private boolean populateStandbyClass(Standby standby) {
        if (standby == null) {
            return false;
        }

        boolean success = true;

        if (standby.getStudioClass() == null || standby.getStartTime() == null) {
            if (standby.hasStudioClass()) {
                standby.setStartTime(standby.getStudioClass().getStartTime());
                Logger.debug("Adding missing start time to standby %d",
                         standby.getId());
            } else {
                StudioClass studioClass = getStudioClassById(standby.getClassId());

                if (studioClass != null) {
                    standby.setStudioClass(studioClass);
                    Logger.debug("Adding missing class to standby %d (%s)",
                             standby.getId(),
                             studioClass.getTitle());
                } else {
                    success = false;
                }
            }
        }

        StudioClass studioClass = standby.getStudioClass();

        if (studioClass != null && !studioClass.hasStudio()) {
            success = attachStudio(studioClass);
        }

         return success;
     }


    /**
     * Adds one group: startTime at or after the given date, bookableLatest null or at or after it,
     * and bookableEarliest null or before the current time. For example, with from set to today
     * 09:00, a class starting at 10:00 whose bookableEarliest is tomorrow stays excluded until
     * tomorrow.
     */
    private void applyBookableRange(RealmQuery<StudioClass> query, Date publicBookableFrom) {
        query.beginGroup()
                .greaterThanOrEqualTo("startTime", publicBookableFrom)
                .and().beginGroup()
                .isNull("bookableLatest")
                .or()
                .greaterThanOrEqualTo("bookableLatest", publicBookableFrom)
                .endGroup().and()
                .beginGroup()
                .isNull("bookableEarliest")
                .or()
                .lessThan("bookableEarliest", now())
                .endGroup().endGroup();
    }

    /**
     * Builds the singleton eagerly, which also runs the outdated-class cleanup on the calling
     * thread.
     */
    public static void initialize(Context context) {
        getInstance(context);
    }

    /**
     * Lazily builds the single instance; the context argument is used only on that first call and
     * ignored afterwards.
     */
    public static ClassRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ClassRepository(context);
        }

        return instance;
    }

    public void addListener(ClassRepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ClassRepositoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Must run inside a write transaction, because deleteAllFromRealm needs one; scheduleCleanup
     * supplies it through executeTransaction. For example, at Tuesday 12:00 the cut-off is Monday
     * 12:00.
     */
    private static void deleteOutdatedClasses(Realm realm) {
        // Delete classes that started more than a day ago, except booked or notified ones
        Date startTime = DateUtils.addDays(now(), -1);
        RealmQuery<StudioClass> query = realm.where(
                                                  StudioClass.class)
                                             .lessThan("startTime", startTime);

        List<Booking> bookings = realm.where(Booking.class)
                                      .equalTo("deleted", false)
                                      .findAll();
        // Collects the ids of classes still referenced by a non-deleted booking or by any
        // notification that has a class, so those rows survive the cleanup.
        Set<Long> classIds = new HashSet<>(bookings.size());

        for (Booking booking : bookings) {
            classIds.add(booking.getClassId());
        }

        List<Notification> notifications = realm.where(Notification.class)
                                                .findAll();

        for (Notification notification : notifications) {
            if (notification.hasClass()) {
                classIds.add(notification.getClassId());
            }
        }

        // The not-in condition is added only when there are ids to keep; with none, every class
        // starting before the cut-off is deleted.
        if (!classIds.isEmpty()) {
            query.not().in("id", classIds.toArray(new Long[classIds.size()]));
        }

        RealmResults<StudioClass> classes = query.findAll();

        if (!classes.isEmpty()) {
            // A failed delete is logged and swallowed, so the surrounding transaction and the
            // constructor still complete.
            try {
                classes.deleteAllFromRealm();
            } catch (Exception e) {
                Logger.error(e, "Failed to delete old classes");
            }
        }
    }

    private void notifyClassesChangedFromHandler() {
        notifyClassesChanged();
    }

    /**
     * Used from an io-thread doOnCompleted: posting moves notifyClassesChanged onto the handler
     * thread, where the repository realm may be touched.
     */
    private void postNotifyClasses() {
        handler.post(this::notifyClassesChangedFromHandler);
    }

    private void scheduleCleanup() {
        realm.executeTransaction((realm) -> {
            deleteOutdatedClasses(realm);
        });
    }

    /**
     * Clearing the subscription lets a later refresh start, and the flag plus timestamp make
     * refreshIfStale and isClassesLoaded treat classes as current for 30 minutes.
     */
    private void onAllClassesUpdated() {
        Logger.debug("All classes updated");

        classesSubscription = null;
        classesLoaded = true;
        classesUpdatedAt = UiUtils.getCurrentTimeMillis();
        notifyClassesChanged();
    }

    /**
     * Leaves classesLoaded and classesUpdatedAt unchanged, so the next refreshIfStale or
     * isClassesLoaded call starts another attempt.
     */
    private void onAllClassesUpdateFailed() {
        Logger.warn("Failed to update all classes");

        classesSubscription = null;
        notifyClassesUpdateFailed();
    }

    /**
     * The per-date and per-studio handlers only notify listeners; they change no loaded flag,
     * timestamp or subscription field.
     */
    private void onClassesUpdatedForDate(Date date) {
        Logger.debug("Classes updated for %s", date);

        notifyClassesChanged();
    }

    private void onClassesUpdateFailedForDate(Date date) {
        Logger.warn("Failed to update classes for %s", date);

        notifyClassesUpdateFailed();
    }

    private void onStudioClassesUpdated(String studioId) {
        Logger.debug("Classes updated for studio %s", studioId);

        notifyClassesChanged();
    }

    /**
     * The shared base for class lists. It keeps rows that are not deleted, not unmanned and not
     * dedicated (null or false), and that pass the opening, integration and master-id group below.
     */
    private RealmQuery<StudioClass> baseClassQuery() {
        RealmQuery<StudioClass> query = realm.where(StudioClass.class)
                                                  .equalTo("deleted", false)
                                                  .equalTo("unmanned", false);

        query.beginGroup()
             .isNull("dedicated")
             .or()
             .equalTo("dedicated", false)
             .endGroup();

        // A class passes if it is an opening record, has no integration type, or has a master id;
        // any one of the three suffices.
        query.beginGroup()
             .equalTo("opening", true)
             .or()
             .isNull("integrationType")
             .or()
             .isNotNull("masterId")
             .endGroup();

        // Restrict to live studios unless hidden studios are included

        if (!UserSession.getInstance(context).includesHiddenStudios()) {
            query.beginGroup()
                 .equalTo("studio.status", "live")
                 .or()
                 .isNotNull("presentationStudioId")
                 .endGroup();
        }

        return query;
    }

    private void onStudioClassesUpdateFailed(String studioId) {
        Logger.warn("Failed to update classes for studio %s", studioId);

        notifyClassesUpdateFailed();
    }

    /**
     * Only clears the subscription, so openingHoursLoaded stays as it was and isOpeningHoursLoaded
     * or refreshIfStale can retry.
     */
    private void onOpeningHoursFailed() {
        Logger.warn("Failed to update opening hours");

        openingHoursSubscription = null;
    }

    /**
     * realm.refresh runs before the callbacks so the repository realm sees rows that
     * subscribeClasses committed on a background realm.
     */
    private void onOpeningHoursUpdated2() {
        Logger.debug("Opening hours updated");

        openingHoursSubscription = null;
        openingHoursLoaded = true;
        openingHoursUpdatedAt = UiUtils.getCurrentTimeMillis();

        realm.refresh();

        for (ClassRepositoryListener listener : listeners) {
            listener.onOpeningHoursUpdated();
        }
    }

    /**
     * Replaces the remote id set with exactly the studios just fetched, so
     * fetchRemoteStudioClasses treats that same list as fresh for 30 minutes.
     */
    private void onRemoteStudiosUpdated(List<Studio> studios) {
        remoteStudiosUpdatedAt = UiUtils.getCurrentTimeMillis();
        remoteStudioIds.clear();

        for (Studio studio : studios) {
            remoteStudioIds.add(studio.getId());
        }

        Logger.debug("Classes updated for remote studios: %s", studios);

        notifyClassesChanged();

        for (ClassRepositoryListener listener : listeners) {
            listener.onRemoteClassesUpdated();
        }
    }

    /**
     * The previous ids and timestamp are kept, so an unchanged studio list is still refetched only
     * when the old 30-minute window has run out.
     */
    private void onRemoteStudiosUpdateFailed(List<Studio> studios) {
        Logger.warn("Failed to update classes for remote studios: %s", studios);
        notifyClassesUpdateFailed();
    }

    private static Date now() {
        return DateUtils.now();
    }

    private void notifyListenersSyncFailed() {
        for (ClassRepositoryListener listener : listeners) {
            listener.onSyncFailed();
        }
    }

    private int getCityId() {
        return UserSession.getInstance(context).getCityId();
    }

    /**
     * Runs on the handler thread after a successful booking fetch. It drops both booking caches,
     * notifies listeners, schedules calendar sync and asks for any studios still missing behind
     * newly stored classes.
     */
    private void onBookingsFetched() {
        bookingsLoaded = true;
        bookedClassIds = null;
        dropInClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }

        CalendarSyncService.schedule(context);

        syncStudioIds();
    }

    /**
     * Makes the local bookmark table mirror the server list; a null list is treated as empty,
     * which deletes every local bookmark. For example, local ids {1,2,3} and incoming {2,4} delete
     * 1 and 3, then upsert 2 and 4.
     */
    private void persistBookmarks(List<Bookmark> newBookmarks) {
        try {
            realm.beginTransaction();

            if (newBookmarks == null) {
                newBookmarks = new ArrayList<Bookmark>(0);
            }

            Set<Long> ids = new HashSet<>(newBookmarks.size());

            for (Bookmark bookmark : newBookmarks) {
                ids.add(bookmark.getId());
            }

            List<Bookmark> bookmarks = realm.where(Bookmark.class)
                                               .findAll();

            for (Bookmark bookmark : bookmarks) {
                if (!ids.contains(bookmark.getId())) {
                    bookmark.deleteFromRealm();
                }
            }

            realm.insertOrUpdate(newBookmarks);
            realm.commitTransaction();

            // bookmarksLoaded and the callback happen only after a successful commit, while the
            // studio sync, cache reset and timestamp below run whether or not the write succeeded.
            bookmarksLoaded = true;

            for (ClassRepositoryListener listener : listeners) {
                listener.onBookingsChanged();
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to persist bookmarks");
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        syncStudioIds();

        bookmarkedClassIds = null;
        bookmarksUpdatedAt = UiUtils.getCurrentTimeMillis();
    }

    /**
     * Fills class and studio links first so the link-based conditions see them. With checkedIn
     * true it returns checked-in bookings, optionally bounded to one month; otherwise it returns
     * bookings whose class has not ended and that are either not for an opening record or paid and
     * not yet checked in. A null dropIn adds no drop-in condition.
     */
    private RealmQuery<Booking> buildBookingsQuery(boolean checkedIn,
                                          Date month,
                                          Boolean dropIn) {
        populateStudioClassesLocal();
        populateBookingClasses();

        RealmQuery<Booking> query = realm.where(Booking.class);

        query.equalTo("deleted", false)
             .isNotNull("studioClass")
             .equalTo("studioClass.hasStudio", true)
             .isNotNull("startTime");

        if (checkedIn) {
            query.equalTo("checkedIn", true);

            // DateHelper.getMonthBound with false and true gives the lower and upper bound of the
            // month containing the given date; both bounds are inclusive.
            if (month != null) {
                Date startOfMonth = DateHelper.getMonthBound(month, false);
                Date endOfMonth = DateHelper.getMonthBound(month, true);
                query.greaterThanOrEqualTo("startTime", startOfMonth);
                query.lessThanOrEqualTo("startTime", endOfMonth);
            }
        } else {
            query.beginGroup().equalTo("studioClass.opening", false)
                 .or()
                 .beginGroup().isNotNull("paymentId").and().equalTo("checkedIn", false)
                 .endGroup()
                 .endGroup();

            query.greaterThanOrEqualTo("studioClass.endTime", DateUtils.now());
        }

        if (dropIn != null) {
            query.equalTo("dropIn", dropIn);
        }

        return query;
    }

    private void notifyClassesUpdateFailed() {
        for (ClassRepositoryListener listener : listeners) {
            listener.onClassesUpdateFailed();
        }
    }

    /**
     * Builds the query through buildClassQuery, runs it, and then optionally narrows the rows to a
     * geofence polygon in memory. It returns the rows together with the count that buildClassQuery
     * took.
     */
    private CountedList<StudioClass> queryClasses(String studioId,
                                                  boolean isOpeningHours,
                                                  Date date,
                                                  Integer startHour,
                                                  Integer endHour,
                                                  boolean forceFilter,
                                                  boolean filterDefault) {
        long count = 0;

        List<StudioClass> result;

        try {
            SearchFilter filter;

            // A forced call uses a fresh default filter with showAll set; every other call uses
            // the filter saved in the user session.
            if (forceFilter) {
                filter = SearchFilter.createDefault();
                filter.setShowAll(true);
            } else {
                filter = UserSession.getInstance(context).getFilter();
            }

            Triple<RealmQuery<StudioClass>,Long,Boolean> queryBuilt = buildClassQuery(studioId,
                                                         isOpeningHours,
                                                         date,
                                                         startHour,
                                                         endHour,
                                                         filter,
                                                         forceFilter,
                                                         filterDefault);

            RealmQuery<StudioClass> query = queryBuilt.getFirst();
            count = queryBuilt.getSecond();
            boolean addressFilterApplied = queryBuilt.getThird();
            result = query.findAll();

            // The polygon check runs in memory, after findAll, and only if at least one row has
            // its own address; when none do, the query result is returned untouched.
            if (addressFilterApplied) {
                boolean hasAddress = false;
                for (StudioClass studioClass : result) {
                    if (studioClass.hasAddress()) {
                        hasAddress = true;
                        break;
                    }
                }

                if (hasAddress) {
                    String geofilter = filter.getGeo();
                    List<LatLng> polygon = GeofilterStore.getInstance(context).getGeofence(geofilter);
                    List<StudioClass> filteredResult = new ArrayList<>(
                            result.size());

                    // Rows without an address are always kept. If no geofence is stored for the
                    // filter's geo value, filteredResult stays empty and the method returns an
                    // empty list.
                    if (polygon != null) {
                        for (StudioClass studioClass : result) {
                            if (    !studioClass.hasAddress() ||
                                    PolygonUtil.containsPoint(studioClass.getPosition(),
                                            polygon,
                                            true)) {
                                filteredResult.add(studioClass);
                            }
                        }
                    }

                    result = filteredResult;
                }
            }
        } catch (Exception e) {
            // On an exception the rows become an empty list, while count keeps whatever was
            // assigned before the failure, or 0 if buildClassQuery itself threw.
            Logger.error(e, "Failed to get classes");
            result = new ArrayList<>();
        }
        // count is the day total taken before the hour limits and the polygon step, and 0 when no
        // date was given; it is narrowed to int for CountedList.
        return new CountedList<>((int)count, result);
    }

    /**
     * Mirrors the server list in the same way as persistBookmarks. Incoming {5} against local
     * {5,6} deletes 6 and upserts 5, and a null list clears every standby.
     */
    private void persistStandbys(List<Standby> newStandbys) {
        try {
            realm.beginTransaction();

            if (newStandbys == null) {
                newStandbys = new ArrayList<Standby>(0);
            }

            Set<Long> ids = new HashSet<>(newStandbys.size());

            for (Standby standby : newStandbys) {
                ids.add(standby.getId());
            }

            List<Standby> standbys = realm.where(Standby.class)
                                               .findAll();

            for (Standby standby : standbys) {
                if (!ids.contains(standby.getId())) {
                    standby.deleteFromRealm();
                }
            }

            realm.insertOrUpdate(newStandbys);
            realm.commitTransaction();

            standbysLoaded = true;

            for (ClassRepositoryListener listener : listeners) {
                listener.onBookingsChanged();
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to persist standbys");
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        syncStudioIds();

        standbyClassIds = null;
        standbysUpdatedAt = UiUtils.getCurrentTimeMillis();
    }

    private void populateBookingClasses() {
        populateBookingClassesIn(realm);
    }

    /**
     * Takes the realm as a parameter so fetchBookings can run it on its background realm. It opens
     * its own transaction, so the caller must not have one open, and any exception rolls back
     * every booking in the batch.
     */
    private void populateBookingClassesIn(Realm realm) {
        List<Booking> bookings = realm.where(Booking.class)
                                      .equalTo("deleted", false)
                                      .isNull("studioClass")
                                      .or()
                                      .isNull("startTime")
                                      .findAll();

        if (!bookings.isEmpty()) {
            try {
                realm.beginTransaction();

                for (Booking booking : bookings) {
                    populateBookingClass(realm, booking);
                }

                realm.commitTransaction();
            } catch (Exception e) {
                Logger.error(e, "Failed to populate bookings");

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    /**
     * Same pattern for bookmarks, on the repository realm only; it does nothing when every
     * bookmark already has both its class link and its start time.
     */
    private void populateBookmarkClasses() {
        List<Bookmark> bookmarks = realm.where(Bookmark.class)
                                          .isNull("studioClass")
                                          .or()
                                          .isNull("startTime")
                                          .findAll();

        if (!bookmarks.isEmpty()) {
            try {
                realm.beginTransaction();
                for (Bookmark bookmark : bookmarks) {
                    populateBookmarkClass(bookmark);
                }
                realm.commitTransaction();
            } catch (Exception e) {
                Logger.error(e, "Failed to populate bookmarks");

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    /**
     * Attaches local studios to every class whose studio link is null. Classes still unlinked
     * afterwards remain for syncStudioIds to request from StudioRepository.
     */
    private static void populateStudioClasses(Realm realm) {
        List<StudioClass> studioClasses = realm.where(StudioClass.class)
                                               .isNull("studio")
                                               .findAll();

        if (!studioClasses.isEmpty()) {
            try {
                realm.beginTransaction();

                for (StudioClass studioClass : studioClasses) {
                    attachStudioLocally(realm, studioClass);
                }

                realm.commitTransaction();
            } catch (Exception e) {
                Logger.error(e, "Failed to populate classes");

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    private void populateStandbyClasses() {
        List<Standby> standbys = realm.where(Standby.class)
                                          .isNull("studioClass")
                                          .or()
                                          .isNull("startTime")
                                          .findAll();

        if (!standbys.isEmpty()) {
            try {
                realm.beginTransaction();
                for (Standby standby : standbys) {
                    populateStandbyClass(standby);
                }
                realm.commitTransaction();
            } catch (Exception e) {
                Logger.error(e, "Failed to populate standbys");

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    /**
     * The shared subscriber for every class fetch. Each onNext batch is written in its own
     * transaction, and the two runnables are always posted to the handler rather than run on the
     * io thread: onError on a stream error, and on completion whichever one matches whether any
     * batch failed to persist.
     */
    private Subscription subscribeClasses(Observable<BaseResponse<List<StudioClass>>> observable,
                                                  final Runnable onCompletion,
                                                  final Runnable onError,
                                                  final boolean firstAsyncNotification) {
        return observable.subscribe(new ErrorAwareSubscriber<BaseResponse<List<StudioClass>>>() {
            private boolean onErrorCalled          = false;
            private boolean firstNotificationSent  = false;
            // Caches studios for this subscription only. Entries from an earlier onNext belong to
            // a realm already closed in its finally block, so isValid returns false and the studio
            // is queried again.
            private final Map<String, Studio> cachedStudios = new HashMap<>();

            private void notifyChanged() {
                notifyClassesChanged();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e, "Failed to refresh classes");

                handler.post(onError);
            }

            @Override
            public void onNext(BaseResponse<List<StudioClass>> data) {
                // onNext runs on the io thread set by subscribeOn, so it opens its own Realm
                // instead of using the repository's, and closes it in finally.
                Realm realm = Realm.getDefaultInstance();

                List<StudioClass> classes = data.data;

                try {
                    realm.beginTransaction();

                    List<StudioClass> validClasses = new ArrayList<>(classes.size());

                    for (StudioClass studioClass : classes) {

                        // Skip unmanned classes

                        if (studioClass.isUnmanned()) {
                            continue;
                        }

                        Studio studio = cachedStudios.get(studioClass.getStudioId());

                        // The lookup skips deleted and hidden studios. A class with no match is
                        // still stored, with a null studio, and populateStudioClasses may attach
                        // one later.
                        if (studio == null || !studio.isValid()) {
                            studio = realm.where(Studio.class)
                                          .equalTo("id", studioClass.getStudioId())
                                          .equalTo("deleted", false)
                                          .notEqualTo("status", "hidden")
                                          .findFirst();

                            if (studio != null) {
                                cachedStudios.put(studio.getId(), studio);
                            }
                        }

                        studioClass.setStudio(studio);
                        // Computed before storing, because searchClasses matches text against
                        // normalizedSearchString.
                        studioClass.createNormalizedSearchString();
                        validClasses.add(studioClass);
                    }

                    realm.insertOrUpdate(validClasses);
                    realm.commitTransaction();

                    // When requested, one early notification is posted after the first committed
                    // batch, so lists can update before the whole stream completes.
                    if (firstAsyncNotification && !firstNotificationSent) {
                        handler.post(() -> notifyChanged());
                        firstNotificationSent = true;
                    }
                } catch (Exception e) {
                    Logger.error(e, "Failed to persist classes");

                    // A failed batch does not stop the stream; the flag only decides which
                    // runnable onCompleted posts.
                    onErrorCalled = true;

                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                } finally {
                    realm.close();
                }
            }

            @Override
            public void onCompleted() {
                handler.post(onErrorCalled ? onError : onCompletion);
            }
        });
    }

    /**
     * Skips when a run is already active or StudioRepository has no cached studios, since
     * subscribeClasses links each incoming class to a studio already stored locally.
     */
    private void refreshClasses(boolean retry) {
        // Already in progress
        if (classesSubscription != null) {
            return;
        }

        if (!StudioRepository.getInstance(context).hasCachedStudios()) {
            return;
        }

        ApiClient api = ApiClient.getInstance(context);

        boolean includeHiddenStudios = UserSession.getInstance(context).includesHiddenStudios();

        Date startDate = DateUtils.now();
        startDate = DateUtils.addDays(startDate, -1);

        // scheduledEndDate is exactly one day after startDate, so the first request covers the
        // past 24 hours; its doOnCompleted posts a notification so lists update before the
        // remaining days arrive.
        Date scheduledEndDate = DateUtils.addDays(startDate,
                                                  1);

        // The first day is fetched on its own, then seven more days one at a time

        Observable<BaseResponse<List<StudioClass>>> classObservable =
                api.scheduled.getClasses(getCityId(),
                                   DateFormatter.formatUtcTimestamp(startDate),
                                   DateFormatter.formatUtcTimestamp(scheduledEndDate),
                                   includeHiddenStudios)
                                    .doOnCompleted(() -> postNotifyClasses());

        Date endDate = scheduledEndDate;

        // Each pass requests the next one-day window and chains it with concatWith, so the
        // requests run one after another. With now at Wednesday 10:00 the windows are Tuesday
        // 10:00 to Wednesday 10:00, then Wednesday to Thursday, and so on, ending next Wednesday
        // 10:00.
        for (int i = 0; i < 7; i++) {
            Date newEndDate = DateUtils.addDays(endDate, 1);

            classObservable = classObservable.concatWith(api.scheduled.getClasses(getCityId(),
                                                                     DateFormatter.formatUtcTimestamp(endDate),
                                                                     DateFormatter.formatUtcTimestamp(newEndDate),
                                                                     includeHiddenStudios));

            endDate = newEndDate;
        }

        int retryLimit = retry ? -1 : 1;

        // subscribeOn puts the requests and the onNext writes on the io scheduler; the completion
        // handlers reach the handler thread through the posts in subscribeClasses.
        classesSubscription = subscribeClasses(classObservable.compose(RxTransformers.<BaseResponse<List<StudioClass>>>
                                                      retryWithLimit(retryLimit))
                                                      .subscribeOn(Schedulers.io()),
                                     () -> onAllClassesUpdated(),
                                     () -> onAllClassesUpdateFailed(),
                                     false);
    }

    /**
     * Returns the query, a count, and whether a geo filter applies. The count is taken only when a
     * date is given, after the day range and before the hour limits. The caller runs the query,
     * and queryClasses and countClasses use the third value to decide on the in-memory polygon
     * step.
     */
    private Triple<RealmQuery<StudioClass>, Long, Boolean> buildClassQuery(String studioId,
                                         boolean isOpeningHours,
                                         Date date,
                                         Integer startHour,
                                         Integer endHour,
                                         SearchFilter filter,
                                         boolean showAll,
                                         boolean noBookedPrivateClasses) {
        // Links studios first, because several conditions below follow the studio relation.
        populateStudioClassesLocal();

        // The filter is applied when forced, or for a given day's classes
        boolean applyFilter = showAll || (!noBookedPrivateClasses && isOpeningHours && date != null);

        RealmQuery<StudioClass> query = baseClassQuery();

        // The flag is inverted: isOpeningHours true keeps rows whose opening field is false, and
        // false keeps opening rows.
        query.equalTo("opening", !isOpeningHours);

        // A studio id matches classes that belong to that studio or are presented under it.
        // Without one, the query keeps city-wide classes that are not studio-exclusive and whose
        // studio is not remote.
        if (studioId != null) {
            query.beginGroup()
                 .equalTo("studioId", studioId)
                 .or()
                 .equalTo("presentationStudioId", studioId)
                 .endGroup();
        } else {
            query.equalTo("studioExclusive", false);
            query.equalTo("studio.cityId", getCityId());
            query.equalTo("studio.remote", false);
        }

        long count = 0;

        if (date != null) {
            // The day is shifted by the device time-zone offset. For example, a date at 00:00 UTC
            // with an offset of +60 minutes gives a range from 01:00 to 01:00 the next day, with
            // the end inclusive.
            Date start = DateUtils.addMinutes(date, DateHelper.getTimeZoneOffsetMinutes(context));
            Date end  = DateUtils.addDays(start, 1);

            // When that day is today and isOpeningHours is set, bookability is measured from the
            // current time so classes already past drop out; otherwise it is measured from the
            // start of the day.
            applyBookableRange(query, DateHelper.isToday(start) && isOpeningHours ? DateHelper.now() : start);

            query.lessThanOrEqualTo("startTime", end);

            count = query.count();

            // The hours are offsets from the shifted day start: startHour 9 and endHour 12 keep
            // classes starting from start+9h to start+12h inclusive.
            if (startHour != null) {
                query.greaterThanOrEqualTo("startTime", DateUtils.addHours(start, startHour));
            }

            if (endHour != null) {
                query.lessThanOrEqualTo("startTime", DateUtils.addHours(start, endHour));
            }
        }

        boolean addressFilterApplied = false;

        // addressFilterApplied is set from filter.hasGeo even when filter.matches(1) is false. The
        // studio, category, favourites and address conditions apply only inside that matches(1)
        // branch, while the tier and hide-full conditions apply whenever applyFilter is set.
        if (applyFilter) {
            addressFilterApplied = filter.hasGeo();

            if (filter.matches(1)) {
                boolean hasCategories = filter.hasCategories();
                boolean hasFavoritesStudios = filter.isFavs();

                String[] studioIds = StudioRepository.getInstanceAndRefresh(context, false)
                                                .getStudioIds(filter, false);

                if (hasCategories) {
                    Long[] categoryIds = filter.getCategoryIdArray();

                    // Classes with no categories are kept when their studio is among the filter's
                    // studio ids; classes that have categories are kept when any of them is in the
                    // selected category ids.
                    query.beginGroup()
                         .beginGroup()
                         .isEmpty("classCategories")
                         .in("studioId",
                                       studioIds)
                         .endGroup()
                         .or()
                         .beginGroup()
                         .isNotEmpty("classCategories")
                         .in("classCategories.categoryId",
                                           categoryIds)
                         .endGroup()
                         .endGroup();
                } else {
                    query.in("studioId", studioIds);
                }

                if (hasFavoritesStudios) {
                    String[] favIds = FavoritesStore.getInstance(context).getFavoriteIdArray();
                    // An empty favourites list is replaced by StudioRepository.NO_MATCH_IDS instead of
                    // passing an empty array.
                    query.and()
                         .in("studioId",
                                       favIds.length == 0 ? StudioRepository.NO_MATCH_IDS : favIds);
                }

                if (addressFilterApplied) {
                    String[] ids = StudioRepository.getInstanceAndRefresh(context, false)
                                           .getStudioIds(filter, true);

                    // Classes without their own address must belong to the address-filtered studio
                    // ids. Classes with an address pass here and are checked against the polygon
                    // later, in memory.
                    query.beginGroup()
                        .beginGroup()
                        .isNull("address")
                        .in("studioId", ids)
                        .endGroup().or()
                        .isNotNull("address")
                        .endGroup();
                }
            }

            if (filter.hasAccessRestriction()) {
                // Each selected tier adds an equality test, and or is inserted only between tests
                // already added. Free plus black, for example, gives tierLevel 0 or tierLevel 2.
                query.beginGroup();

                boolean hasPrev = false;

                if (filter.isFreeOnly()) {
                    query.equalTo("tierLevel", 0);
                    hasPrev = true;
                }

                if (filter.isBaseOnly()) {
                    if (hasPrev) {
                        query.or();
                    }
                    query.equalTo("tierLevel", 1);
                    hasPrev = true;
                }

                if (filter.isBlackOnly()) {
                    if (hasPrev) {
                        query.or();
                    }
                    query.equalTo("tierLevel", 2);
                    hasPrev = true;
                }

                if (filter.isEpicOnly()) {
                    if (hasPrev) {
                        query.or();
                    }
                    query.equalTo("tierLevel", 3);
                }

                query.endGroup();
            }

            if (filter.isHideFull()) {
                // Hiding full classes keeps only rows with at least one available spot.
                query.greaterThan("availableSpots", 0);
            }
        }

        if (isOpeningHours) {
            // Restricts to classes bookable from now that start before today's start plus seven
            // days; with a studio id, classes starting later are also kept once their
            // bookableEarliest has passed.
            applyBookableRange(query, now());

            if (studioId != null) {
                query.beginGroup().lessThan("startTime", DateHelper.addDays(DateHelper.startOfToday(), 7))
                     .or().lessThan("bookableEarliest", now()).endGroup();

            } else {
                query.lessThan("startTime", DateHelper.addDays(DateHelper.startOfToday(), 7));
            }
        } else {
            // The other branch keeps classes from the start of today through seven days later,
            // both ends inclusive, with no bookability test.
            Date start = DateHelper.startOfToday();

            query.greaterThanOrEqualTo("startTime", start);
            query.lessThanOrEqualTo("startTime", DateHelper.addDays(start, 7));
        }

        // Classes are ordered earliest start first, and for equal starts the later end comes
        // first.
        query.sort("startTime", Sort.ASCENDING,
                "endTime", Sort.DESCENDING);

        return new Triple<>(query, count, addressFilterApplied);
    }

    /**
     * Collects the studio ids, including presentation ids, of classes that still have no studio
     * after local population and asks StudioRepository to fetch them. It does nothing when every class
     * has a studio.
     */
    protected void syncStudioIds() {
        populateStudioClassesLocal();
        RealmResults<StudioClass> studioClasses =
                realm.where(StudioClass.class)
                        .notEqualTo("hasStudio", true)
                        .findAll();

        if (!studioClasses.isEmpty()) {
            Set<String> ids = new HashSet<String>();

            for (StudioClass studioClass : studioClasses) {
                ids.add(studioClass.getStudioId());

                if (studioClass.getPresentationStudioId() != null) {
                    ids.add(studioClass.getPresentationStudioId());
                }
            }

            // Nothing is requested when every class has its studio; each id appears once because
            // the ids are gathered in a set.
            StudioRepository.getInstanceAndRefresh(context, false).fetchMissingStudios(ids);
        }
    }

    /**
     * Fetches the window from the start of yesterday to the start of today for the session's city.
     * An unsubscribed run never reaches its completion handlers, so the field is simply
     * overwritten by the new subscription.
     */
    private void refreshOpeningHours(boolean retry) {
        // Cancel pending fetch
        if (openingHoursSubscription != null) {
            openingHoursSubscription.unsubscribe();
        }

        Date today = DateHelper.startOfToday();
        Date yesterday = DateHelper.addDays(today, -1);

        boolean includeHiddenStudios =
                UserSession.getInstance(context).includesHiddenStudios();

        Observable<BaseResponse<List<StudioClass>>> observable =
                ApiClient.getInstance(context)
                        .scheduled.getOpeningHours(getCityId(),
                                   DateFormatter.formatUtcTimestamp(yesterday),
                                   DateFormatter.formatUtcTimestamp(today),
                                   includeHiddenStudios)
                                .subscribeOn(Schedulers.io());

        int retryLimit = retry ? -1 : 1;

        openingHoursSubscription = subscribeClasses(observable.compose(RxTransformers.<BaseResponse<List<StudioClass>>>
                                                      retryWithLimit(retryLimit)),
                             () -> onOpeningHoursUpdated2(),
                             () -> onOpeningHoursFailed(),
                             false);
    }

    /**
     * The repository-realm entry point to populateStudioClasses; it opens its own transaction when
     * rows need fixing, so it must not be called while one is open.
     */
    protected void populateStudioClassesLocal() {
        populateStudioClasses(realm);
    }

    /**
     * Clearing the flag makes isBookingsLoaded report false until the fetch completes; retry false
     * means this fetch is started without the retry option that refreshIfStale uses.
     */
    public void forceRefreshBookings() {
        Logger.info("Force refreshing bookings");
        bookingsLoaded = false;
        refreshBookings(false);
    }

    /**
     * Accepts only detached objects such as API results. It links a non-deleted, non-hidden studio
     * when one exists and upserts the class, so an existing row with the same primary key is
     * replaced; without a studio the class is stored unlinked.
     */
    public void updateClass(StudioClass cls) {
        if (cls.isManaged()) {
            Logger.warn("Only unmanaged classes can be updated");
            return;
        }

        Studio studio = realm.where(Studio.class)
                                  .equalTo("id", cls.getStudioId())
                                  .equalTo("deleted", false)
                                  .notEqualTo("status", "hidden")
                                  .findFirst();

        if (studio != null) {
            cls.setStudio(studio);
            cls.createNormalizedSearchString();
        }

        try {
            realm.beginTransaction();
            realm.insertOrUpdate(cls);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to update class");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Resets the loaded flag of each data set older than its limit: 30 minutes for opening hours
     * and classes, 5 minutes for bookings, bookmarks and standbys. For example, bookings updated 6
     * minutes ago are refetched, while classes updated 20 minutes ago are not.
     */
    public void refreshIfStale() {
        if (!StudioRepository.getInstance(context).hasCachedStudios()) {
            return;
        }

        long now = UiUtils.getCurrentTimeMillis();

        boolean isOpeningHoursStale = (now - openingHoursUpdatedAt > 1800000L);

        if (isOpeningHoursStale) {
            openingHoursLoaded = false;
        }

        boolean isClassesStale = (now - classesUpdatedAt > 1800000L);

        if (isClassesStale) {
            classesLoaded = false;
        }

        boolean isBookingsStale = (now - bookingsUpdatedAt > 300000L);

        if (isBookingsStale) {
            bookingsLoaded = false;
        }

        boolean isBookmarksStale = (now - bookmarksUpdatedAt > 300000L);

        if (isBookmarksStale) {
            bookmarksLoaded = false;
        }

        boolean isStandbysStale = (now - standbysUpdatedAt > 300000L);

        if (isStandbysStale) {
            standbysLoaded = false;
        }

        // A data set is fetched only if it is unloaded and has no request in flight, so repeated
        // calls while fetches are running start nothing new.
        if (StudioRepository.getInstanceAndRefresh(context,
                                           false).hasCachedStudios()) {
            if (!openingHoursLoaded && openingHoursSubscription == null) {
                refreshOpeningHours(true);
            }

            if (!classesLoaded && classesSubscription == null) {
                refreshClasses(true);
            }

            if (!bookingsLoaded && bookingsSubscription == null) {
                refreshBookings(true);
            }

            if (!standbysLoaded && standbysSubscription == null) {
                fetchStandbys(true);
            }

            if (!bookmarksLoaded && bookmarksSubscription == null) {
                fetchBookmarks(true);
            }
        }
    }

    /**
     * Stops every pending fetch, closes the realm and drops the singleton. Any reference kept
     * elsewhere then points at a repository whose realm is closed.
     */
    public void release() {
        listeners.clear();
        remoteStudioIds.clear();

        RxTransformers.unsubscribeAll(classesSubscription,
                                      classFetchSubscription,
                                      remoteStudiosSubscription,
                                      bookingsSubscription,
                                      standbysSubscription,
                                      openingHoursSubscription);

        if (bookmarksSubscription != null) {
            bookmarksSubscription.unsubscribe();
        }

        if (!instance.realm.isClosed()) {
            instance.realm.close();
        }

        // Invalid for future use
        instance = null;
    }

    /**
     * The booking is looked up inside the transaction so the count change and the delete commit
     * together; the count is decremented only for bookings that are not drop-ins.
     */
    public void deleteBooking(long id) {
        try {
            realm.beginTransaction();

            // Delete the booking and update booking count
            Booking booking = realm.where(Booking.class)
                                        .equalTo("id", id)
                                        .findFirst();

            if (booking != null) {
                StudioClass studioClass = booking.getStudioClass();
                if (studioClass != null && !booking.isDropIn()) {
                    studioClass.decrementBookingCount();
                    realm.insertOrUpdate(studioClass);
                }
                booking.deleteFromRealm();
            }

            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to delete booking %d", id);

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        // Caches, listener callbacks and calendar scheduling run even when the delete failed or
        // the id was unknown.
        bookedClassIds = null;
        dropInClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }

        CalendarSyncService.schedule(context);
    }

    public void deleteBookmark(long id) {
        try {
            Bookmark bookmark = realm.where(Bookmark.class)
                                          .equalTo("id", id)
                                          .findFirst();

            // A transaction is opened only when the bookmark exists; an unknown id still resets
            // the cache and notifies listeners.
            if (bookmark != null) {
                realm.beginTransaction();
                bookmark.deleteFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to delete bookmark with id %d", id);

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        bookmarkedClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }
    }

    public void deleteStandby(long id) {
        try {
            Standby standby = realm.where(Standby.class)
                                          .equalTo("id", id)
                                          .findFirst();

            // Same rule as deleteBookmark: an unknown id opens no transaction but still clears
            // standbyClassIds and notifies listeners.
            if (standby != null) {
                realm.beginTransaction();
                standby.deleteFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to delete standby with id %d", id);

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        standbyClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }
    }

    /**
     * Finds a booking for an opening record at this studio that was checked in since the start of
     * today, before now, and whose class has not yet ended.
     */
    public Booking getCheckedInBooking(String studioId) {
        return realm.where(Booking.class)
                    .equalTo("deleted", false)
                    .equalTo("studioId", studioId)
                    .equalTo("studioClass.opening", true)
                    .equalTo("checkedIn", true)
                    .greaterThan("checkInTime", DateUtils.startOfToday())
                    .lessThan("checkInTime", DateUtils.now())
                    .greaterThan("studioClass.endTime", DateUtils.now())
                    .findFirst();
    }

    /**
     * Opening hours and classes are requested regardless of login. refreshClasses still does
     * nothing while a run is active or no studios are cached, and refreshOpeningHours cancels a
     * pending run.
     */
    void refreshAll() {
        refreshOpeningHours(true);
        refreshClasses(true);

        if (UserSession.getInstance(context).isLoggedIn()) {
            refreshBookings(true);
            fetchStandbys(true);
            fetchBookmarks(true);
        }
    }

    /**
     * Built from getBookings(false, null, false), so it holds the class ids of non-drop-in
     * bookings that the non-checked-in query accepts; the same set object is returned until a
     * mutating method clears it.
     */
    public Set<Long> getBookedClassIds() {
        if (bookedClassIds == null) {
            List<Booking> bookings = getBookings(false,
                                                               null, false);
            Set<Long> cache = new HashSet<Long>(bookings.size());

            for (Booking booking : bookings) {
                cache.add(booking.getClassId());
            }

            bookedClassIds = cache;
        }

        return bookedClassIds;
    }


    /**
     * Returns null when the booking is missing or deleted, when its class or studio cannot be
     * filled in, or when the transaction throws.
     */
    public Booking getBooking(long id) {
        Booking booking = realm.where(Booking.class)
                                    .equalTo("deleted", false)
                                    .equalTo("id", id)
                                    .findFirst();

        try {
            realm.beginTransaction();

            if (!prepareBooking(booking)) {
                booking = null;
            }

            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to get booking %d", id);

            booking = null;

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        return booking;
    }

    /**
     * Looks for non-opening bookings at the studio whose start lies between one hour before and
     * two hours after now, and returns the earliest.
     */
    public Booking getBookingNearStudio(String studioId) {
        Date date = new Date();
        return realm.where(Booking.class)
                    .equalTo("deleted", false)
                    .equalTo("studioId", studioId)
                    .equalTo("studioClass.opening", false)
                    .between("startTime", DateUtils.addHours(date, -1),
                             DateUtils.addHours(date, 2))
                    .sort("startTime")
                    .findFirst();

    }

    /**
     * True when the studio has any non-deleted booking for a non-opening class that starts after
     * now.
     */
    public boolean hasBookingAtStudio(String studioId) {
        Date date = new Date();

        return realm.where(Booking.class)
                        .equalTo("deleted", false)
                        .equalTo("studioId", studioId)
                        .equalTo("studioClass.opening", false)
                        .greaterThan("startTime", date)
                        .sort("startTime")
                        .count() > 0;
    }

    /**
     * Matches through the linked class's id rather than the classId field, so a booking whose
     * class link is not yet filled in is not found here.
     */
    public Booking getBookingForClass(long classId) {

        Booking booking = realm.where(Booking.class)
                                    .equalTo("deleted", false)
                                    .equalTo("studioClass.id", classId)
                                    .findFirst();

        if (booking == null) {
            return null;
        }

        try {
            realm.beginTransaction();

            if (!prepareBooking(booking)) {
                booking = null;
            }

            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to get booking for class %d", classId);

            booking = null;

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        return booking;
    }

    public StudioClass getStudioClassById(long id) {
        return realm.where(StudioClass.class)
                    .equalTo("id", id)
                    .findFirst();
    }

    /**
     * Uses the plain classId field, so it also counts bookings whose class link has not been
     * filled in yet.
     */
    public boolean hasBooking(long id) {
        return realm.where(Booking.class)
                        .equalTo("deleted", false)
                        .equalTo("classId", id)
                        .count() != 0;
    }

    /**
     * The first argument becomes the checkedIn switch of buildBookingsQuery. True returns
     * checked-in bookings newest first; false returns the other set oldest first.
     */
    public List<Booking> getBookings(boolean isUpcoming,
                                                   Date date,
                                                   Boolean includeOnlyDropIn) {
        return buildBookingsQuery(isUpcoming,
                                              date,
                                              includeOnlyDropIn).sort("startTime",
                                                                                isUpcoming ?
                                                                                        Sort.DESCENDING :
                                                                                        Sort.ASCENDING)
                                                                 .findAll();
    }


    public Bookmark getBookmarkForClass(long classId) {
        return realm.where(Bookmark.class)
                           .equalTo("classId", classId)
                           .equalTo("deleted", false)
                           .findFirst();
    }

    /**
     * Built from getBookmarks, so only bookmarks for non-opening classes that have not ended and
     * have a studio contribute ids.
     */
    public Set<Long> getBookmarkedClassIds() {
        if (bookmarkedClassIds == null) {
            List<Bookmark> bookmarks = getBookmarks();
            Set<Long> cache = new HashSet<Long>(bookmarks.size());
            for (Bookmark bookmark : bookmarks) {
                cache.add(bookmark.getClassId());
            }
            bookmarkedClassIds = cache;
        }
        return bookmarkedClassIds;
    }

    /**
     * Picks today's opening record at the studio for a tier at or below the given one. With
     * several matches, sorted by start, it returns the first whose end DateHelper.isAfter does not
     * report as passed, or the first match when all have ended. For example, with 08:00–12:00 and
     * 12:00–20:00 at 14:00, it returns the second.
     */
    StudioClass findActiveClass(Realm realm, String studioId, int tier) {
        Date now = DateHelper.startOfToday();
        RealmQuery<StudioClass> query = realm.where(StudioClass.class)
                                                       .equalTo("studioId", studioId)
                                                       .equalTo("deleted", false)
                                                       .equalTo("opening", true)
                                                       .equalTo("unmanned", false)
                                                       .lessThanOrEqualTo("tierLevel", tier)
                                                       .greaterThanOrEqualTo("startTime", now)
                                                       .lessThanOrEqualTo("startTime",
                                                                DateHelper.addDays(now, 1));
        query .beginGroup()
              .isNull("dedicated")
              .or()
              .equalTo("dedicated", false)
              .endGroup();

        RealmResults<StudioClass> result =
                query.sort("startTime", Sort.ASCENDING,
                               "endTime", Sort.DESCENDING)
                        .findAll();

        if (result.isEmpty()) {

            // Studio doesn't currently have a class with the specified tier

            return null;
        } else if (result.size() == 1) {
            return result.get(0);
        } else {
            // Return the first class that hasn't ended yet

            Date time = DateHelper.now();
            int i = 0;
            while (i < result.size()) {
                if (!DateHelper.isAfter(time, result.get(i).getEndTime(), true)) {
                    return result.get(i);
                }
                i++;
            }

            return result.get(0);
        }
    }

    /**
     * Fills links first, then returns bookmarks for classes that are not deleted, have a studio,
     * are not opening records and have not ended, sorted by start time.
     */
    public List<Bookmark> getBookmarks() {
        populateStudioClassesLocal();
        populateBookmarkClasses();
        RealmQuery<Bookmark> query = realm.where(Bookmark.class)
                                                .isNotNull("studioClass")
                                                .notEqualTo("studioClass.deleted", true)
                                                .equalTo("studioClass.hasStudio", true)
                                                .isNotNull("startTime")
                                                .equalTo("studioClass.opening", false);

        query.greaterThanOrEqualTo("studioClass.endTime", now());

        return query.sort("startTime").findAll();
    }

    /**
     * When the class is stored locally, its booking count is incremented and it is linked together
     * with the booking in one transaction. Listeners are notified even if the write failed, and
     * the class is then refetched so updateClass replaces the local copy with the server's.
     */
    public void addBooking(Booking booking) {
        if (booking == null) {
            return;
        }

        long classId = 0;

        try {
            classId = booking.getClassId();

            realm.beginTransaction();
            StudioClass cls = getStudioClassById(booking.getClassId());

            if (cls != null) {
                classId = cls.getId();
                cls.incrementBookingCount();
                attachStudio(cls);
                booking.setStudioClass(cls);
                realm.insertOrUpdate(cls);
            }
            realm.insertOrUpdate(booking);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to add booking");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }

        if (classId != 0) {
            fetchClassById(classId);
        }

        CalendarSyncService.schedule(context);
        bookedClassIds = null;
        dropInClassIds = null;
    }

    /**
     * Links are set before the single transaction. Unlike addBooking, it notifies no listeners and
     * schedules no calendar sync; it only drops the booking caches.
     */
    public void addBookings(List<Booking> bookings) {
        try {
            for (Booking booking : bookings) {
                StudioClass cls = getStudioClassById(booking.getClassId());

                if (cls != null) {
                    booking.setStudioClass(cls);
                }
            }

            realm.beginTransaction();
            realm.insertOrUpdate(bookings);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to add bookings");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        bookedClassIds = null;
        dropInClassIds = null;
    }

    /**
     * Keeps non-opening bookings whose class ended at most two days ago or later. For scheduling,
     * copyFromRealm returns detached objects that stay usable without the repository realm;
     * otherwise the live results are returned.
     */
    public List<Booking> getBookingsList(boolean forScheduling) {
        populateStudioClassesLocal();
        populateBookingClasses();
        RealmQuery<Booking> query = realm.where(Booking.class)
                                              .equalTo("deleted", false)
                                              .isNotNull("studioClass")
                                              .equalTo("studioClass.hasStudio", true)
                                              .isNotNull("startTime")
                                              .equalTo("studioClass.opening",
                                                 false);

        query.greaterThanOrEqualTo("studioClass.endTime",
                  DateUtils.addDays(DateUtils.now(), -2));

        RealmResults<Booking> result = query.findAll();
        return forScheduling ? realm.copyFromRealm(result) : result;
    }

    /**
     * Collects, without duplicates, the studios in the current city that have a future tier-0
     * class that is not an opening record and whose studio is not remote.
     */
    String[] getTierZeroStudioIds() {
        HashSet<String> cache = new HashSet<>();
        RealmQuery<StudioClass> query = realm.where(
                                                  StudioClass.class)
                                             .equalTo("tierLevel", 0)
                                             .equalTo("deleted", false)
                                             .equalTo("studio.cityId", getCityId())
                                             .equalTo("studio.remote", false)
                                             .equalTo("opening", false)
                                             .greaterThan("startTime", now());

        for (StudioClass studioClass : query.findAll()) {
            cache.add(studioClass.getStudioId());
        }

        return cache.toArray(new String[cache.size()]);
    }

    /**
     * A studio qualifies when one of its opening records starts no later than startBefore and ends
     * no earlier than endAfter, so the opening spans that whole interval.
     */
    public String[] getOpenStudioIds(Date startBefore, Date endAfter) {
        HashSet<String> cache = new HashSet<>();
        RealmQuery<StudioClass> query = realm.where(StudioClass.class)
                                             .equalTo("deleted", false)
                                             .equalTo("studio.cityId", getCityId())
                                             .equalTo("opening", true)
                                             .lessThanOrEqualTo("startTime", startBefore)
                                             .greaterThanOrEqualTo("endTime", endAfter);

        for (StudioClass studioClass : query.findAll()) {
            cache.add(studioClass.getStudioId());
        }

        return cache.toArray(new String[cache.size()]);
    }

    /**
     * Returns an empty list when there is neither a filter nor text. With a filter it reuses
     * buildClassQuery with showAll set, so the filter is always applied; without one it builds a
     * text-only query over the city's public classes.
     */
    public CountedList<StudioClass> searchClasses(String s,
                                                           SearchFilter filterParam) {
        if (filterParam == null && TextUtils.isEmpty(s)) {
            return new CountedList<StudioClass>();
        }
        RealmQuery<StudioClass> query = null;

        if (filterParam != null) {
            query = buildClassQuery(null,
                                                          true,
                                                          null,
                                                          null,
                                                          null,
                                                          filterParam,
                                                          true,
                                                          false).getFirst();

            if (s == null) {
                // For filter-only searches, results are further limited to classes bookable from
                // now that start before today's start, shifted by the time-zone offset, plus eight
                // days.
                Date now = DateHelper.startOfToday();

                now = DateUtils.addMinutes(now,
                                            DateHelper.getTimeZoneOffsetMinutes(context));

                Date start = DateHelper.now();
                Date end = DateUtils.addDays(now, 8);

                applyBookableRange(query, start);
                query.lessThanOrEqualTo("startTime", end);
            }
        } else {
            query = baseClassQuery()
                                 .equalTo("opening", false)
                                 .equalTo("studio.cityId", getCityId())
                                 .equalTo("studio.remote", false)
                                 .equalTo("studioExclusive", false);
            if (!UserSession.getInstance(context).includesHiddenStudios()) {
                query.equalTo("studio.status", "live");
            }

            applyBookableRange(query, now());

            query.beginGroup().lessThan("startTime", DateHelper.addDays(DateHelper.startOfToday(), 7))
                 .or().lessThan("bookableEarliest", now()).endGroup();

            query.sort("startTime");
        }

        // Text is matched diacritic-stripped against the class and studio search strings, and
        // unchanged but case-insensitively against keywords; any one match suffices.
        if (!TextUtils.isEmpty(s)) {
            String text = UiUtils.stripDiacritics(s);
            query.beginGroup()
                 .contains("normalizedSearchString", text)
                 .or()
                 .contains("keywords", s, Case.INSENSITIVE)
                 .or()
                 .contains("studio.normalizedSearchString", text)
                 .endGroup();
        }

        return new CountedList<StudioClass>(query.findAll());
    }

    /**
     * Links the class when it is stored locally; unlike addBooking and addStandby it does not
     * refetch the class afterwards.
     */
    public void addBookmark(Bookmark bookmark) {
        if (bookmark == null) {
            return;
        }

        try {
            StudioClass cls = getStudioClassById(bookmark.getClassId());

            if (cls != null) {
                bookmark.setStudioClass(cls);
            }

            realm.beginTransaction();
            realm.insertOrUpdate(bookmark);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to add bookmark");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        bookmarkedClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }
    }

    /**
     * Looks the booking up by id whether or not it is marked deleted; an unknown id changes
     * nothing.
     */
    public void markBookingReviewed(long id) {
        Booking booking = realm.where(Booking.class)
                                    .equalTo("id", id)
                                    .findFirst();

        if (booking == null) {
            return;
        }

        try {
            realm.beginTransaction();
            booking.setReviewed();
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to set booking reviewed (%d)", id);

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * setCheckedIn runs inside the transaction so it may change a managed booking, and
     * insertOrUpdate also stores a booking passed in unmanaged.
     */
    public void checkInBooking(Booking booking) {
        try {
            realm.beginTransaction();
            booking.setCheckedIn();
            realm.insertOrUpdate(booking);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to set booking status to checked in");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Counts every stored booking with checkedIn set, with no deleted or date condition.
     */
    public boolean hasCheckedInBooking() {
        return realm.where(Booking.class)
                       .equalTo("checkedIn", true)
                       .count() > 0;
    }

    /**
     * Calling the getter starts a class refresh when none is loaded or running, so it returns
     * false until that refresh completes.
     */
    public boolean isClassesLoaded() {
        if (!classesLoaded && classesSubscription == null) {
            refreshClasses(true);
        }

        return classesLoaded;
    }

    public boolean isBookingsLoaded() {
        if (!bookingsLoaded && bookingsSubscription == null) {
            refreshBookings(true);
        }

        return bookingsLoaded;
    }

    /**
     * Counts the classes the filter would show in the next days. When no geo filter applies, or no
     * row has its own address, it returns the query count; otherwise it counts only rows inside
     * the polygon, together with rows that have no address.
     */
    public long countClasses(SearchFilter filter) {
        long count = 0;

        RealmQuery<StudioClass> query;
        boolean locationFilterApplied;
        long total;

        try {
            Triple<RealmQuery<StudioClass>,Long,Boolean> queryBuilt = buildClassQuery(null,
                                                                                           true,
                                                                                           null,
                                                                                           null,
                                                                                           null,
                                                                                           filter,
                                                                                           true,
                                                                                           false);

            query = queryBuilt.getFirst();

            locationFilterApplied = queryBuilt.getThird();

            Date now = DateHelper.startOfToday();

            // The upper bound is today's start shifted by the time-zone offset plus eight days,
            // while the bookable range starts at the current time.
            now = DateUtils.addMinutes(now,
                                            DateHelper.getTimeZoneOffsetMinutes(context));

            Date start = DateHelper.now();
            Date end = DateUtils.addDays(now, 8);

            applyBookableRange(query, start);

            query.lessThanOrEqualTo("startTime", end);

            total = query.count();
        } catch (Exception e) {
            Logger.error(e, "Failed to get classes count");
            return count;
        }

        if (!locationFilterApplied) {
            return total;
        }

        List<StudioClass> studioClasses;

        try {
            studioClasses = query.findAll();

            boolean hasData = false;

            for (StudioClass studioClass : studioClasses) {
                if (studioClass.hasAddress()) {
                    hasData = true;
                    break;
                }
            }

            if (!hasData) {
                return total;
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to get classes count");
            return total;
        }

        try {
            String geofilter = filter.getGeo();
            List<LatLng> polygon = GeofilterStore.getInstance(context)
                                                                      .getGeofence(geofilter);

            // When no geofence is stored for the filter, count stays 0 and 0 is returned.
            if (polygon != null) {
                for (StudioClass studioClass : studioClasses) {
                    if (!studioClass.hasAddress() ||
                            PolygonUtil.containsPoint(studioClass.getPosition(),
                                                      polygon,
                                                      true)) {
                        ++count;
                    }
                }
            }
            return count;
        } catch (Exception e) {
            Logger.error(e, "Failed to get classes count");
            return count;
        }
    }

    /**
     * Starts an opening-hours fetch when none is loaded or running, so it returns false until that
     * fetch completes.
     */
    public boolean isOpeningHoursLoaded() {
        if (!openingHoursLoaded && openingHoursSubscription == null) {
            refreshOpeningHours(true);
        }

        return openingHoursLoaded;
    }

    public void refreshBookings(boolean retry) {
        fetchBookings(retry, false);
    }

    /**
     * Counts the non-checked-in booking set of buildBookingsQuery, with no drop-in condition.
     */
    public int getBookingCount() {
        return (int)buildBookingsQuery(false, null, null).count();
    }

    /**
     * A single fire-and-forget request for one class; its result is written through updateClass.
     */
    public void fetchClassById(long id) {
        ApiClient.getInstance(context)
                .getStudioClass(id)
                .compose(RxTransformers.<BaseResponse<StudioClass>>
                                           retryWithLimit(1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<StudioClass>>() {

                    @Override
                    public void onNext(BaseResponse<StudioClass> data) {
                        StudioClass studioClass = data.data;

                        updateClass(studioClass);
                    }
                });
    }

    /**
     * Starts a standby fetch when none is loaded or running, so it returns false until that fetch
     * completes.
     */
    public boolean isStandbysLoaded() {
        if (!standbysLoaded && standbysSubscription == null) {
            fetchStandbys(true);
        }

        return standbysLoaded;
    }

    /**
     * Links the stored class if present, upserts the standby, notifies listeners and then
     * refetches the class, exactly as addBooking does but without touching booking counts.
     */
    public void addStandby(Standby standby) {
        if (standby == null) {
            return;
        }

        long classId = 0;

        try {
            classId = standby.getClassId();

            StudioClass cls = getStudioClassById(classId);

            if (cls != null) {
                standby.setStudioClass(cls);
            }

            realm.beginTransaction();
            realm.insertOrUpdate(standby);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(e, "Failed to add standby");

            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }

        standbyClassIds = null;

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }

        if (classId != 0) {
            fetchClassById(classId);
        }
    }

    /**
     * Returns the first non-deleted standby whose classId field matches, or null when there is
     * none.
     */
    public Standby getStandbyForClass(long classId) {
        return realm.where(Standby.class)
                    .equalTo("classId", classId)
                    .equalTo("deleted", false)
                    .findFirst();
    }

    /**
     * Fills class and studio links first, then returns standbys for non-opening classes that have
     * a studio and have not ended, sorted by start time.
     */
    public List<Standby> getStandbys() {
        populateStudioClassesLocal();
        populateStandbyClasses();
        RealmQuery<Standby> query = realm.where(Standby.class)
                .isNotNull("studioClass")
                .equalTo("studioClass.hasStudio", true)
                .isNotNull("startTime")
                .equalTo("studioClass.opening", false);

        query.greaterThanOrEqualTo("studioClass.endTime", now());

        return query.sort("startTime").findAll();
    }

    /**
     * Any studio not among the last fetched ids resets the timestamp and forces a fetch. Otherwise
     * the fetch is skipped for 30 minutes. For example, asking for {A,B} after a success for {A}
     * refetches both.
     */
    public void fetchRemoteStudioClasses(List<Studio> studios) {
        if (studios == null || studios.isEmpty()) {
            return;
        }

        boolean refetchNeeded = false;

        for (Studio studio : studios) {
            if (!remoteStudioIds.contains(studio.getId())) {
                refetchNeeded = true;
                break;
            }
        }

        if (refetchNeeded) {
            remoteStudiosUpdatedAt = 0;
        }

        boolean isFresh = UiUtils.getCurrentTimeMillis() - remoteStudiosUpdatedAt < 1800000L;

        if (isFresh) {
            return;
        }

        if (remoteStudiosSubscription != null) {
            remoteStudiosSubscription.unsubscribe();
        }

        // The window runs from 24 hours ago to now, for every studio in the list.
        Date startDate = DateUtils.addDays(DateUtils.now(), -1);
        String startDateString = DateFormatter.formatUtcTimestamp(startDate);
        String endDateString = DateFormatter.formatUtcTimestamp(DateUtils.addHours(startDate, 24));

        // The first studio seeds the chain and each further studio is appended with concatWith, so
        // one subscription covers all of them.
        String studioId = studios.get(0).getId();

        Observable<BaseResponse<List<StudioClass>>> observable =
                fetchClasses(studioId,
                             startDateString,
                             endDateString,
                             null);

        for (int i = 1; i < studios.size(); ++i) {
            observable = observable.concatWith(fetchClasses(studios.get(i).getId(),
                                                     startDateString,
                                                     endDateString,
                                                     null));
        }

        int retryLimit = -1;

        remoteStudiosSubscription = subscribeClasses(observable.compose(RxTransformers.<BaseResponse<List<StudioClass>>>
                                                         retryWithLimit(retryLimit))
                                                         .subscribeOn(Schedulers.io()),
                                    () -> onRemoteStudiosUpdated(studios),
                                    () -> onRemoteStudiosUpdateFailed(studios),
                                    false);
    }

    /**
     * Chains the studio's classes with its opening hours for the same window, so subscribeClasses
     * stores both kinds of row from one stream.
     */
    private Observable<BaseResponse<List<StudioClass>>> fetchClasses(String studioId,
                                                String startDate,
                                                String endDate,
                                                String bookingInstanceIds) {
        return ApiClient.getInstance(context)
                       .scheduled.getStudioClasses(studioId,
                                       startDate,
                                       endDate,
                                       bookingInstanceIds).concatWith(
                ApiClient.getInstance(context)
                        .scheduled.getStudioOpeningHours(studioId,
                                                                        startDate,
                                                                        endDate));
    }

    /**
     * In offline mode the data is marked loaded and fresh without any request. An existing
     * subscription is cancelled even when the user turns out to be logged out.
     */
    public void fetchStandbys(boolean retry) {
        if (BruceApplication.offlineMode) {
            standbysLoaded = true;
            standbysUpdatedAt = UiUtils.getCurrentTimeMillis();
            return;
        }

        if (standbysSubscription != null) {
            standbysSubscription.unsubscribe();
        }

        if (!UserSession.getInstance(context).isLoggedIn()) {
            return;
        }

        Date date = DateUtils.addDays(DateUtils.now(), -1);
        String dateString = DateFormatter.formatUtcTimestamp(date);

        int retryLimit = retry ? -1 : 1;

        standbysSubscription = ApiClient.getInstance(context)
                       .getStandbys(getUserId(), dateString)
                       .compose(RxTransformers.<BaseResponse<List<Standby>>>retryWithLimit(
                                                                                             retryLimit))
                       .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Standby>>>() {

                           // Collects all pages; it stays null when no page arrives, in which case
                           // persistence is skipped and local standbys are left as they were.
                           private List<Standby> result = null;

                           @Override
                           public void onNext(BaseResponse<List<Standby>> data) {
                               if (result == null) {
                                   result = new ArrayList<Standby>();
                               }

                               result.addAll(data.data);
                           }

                           @Override
                           public void onError(Throwable e) {
                               notifyListenersSyncFailed();
                               standbysSubscription = null;
                           }

                           @Override
                           public void onCompleted() {
                               if (result != null) {
                                   persistStandbys(result);
                               }

                               standbysSubscription = null;
                           }
                       });
    }

    /**
     * Requests nine days starting 24 hours ago, so the window ends eight days from now. It shares
     * classFetchSubscription with fetchClassesForDate.
     */
    public void fetchStudioClasses(String studioId, boolean retry) {
        if (studioId == null) {
            return;
        }

        if (classFetchSubscription != null) {
            classFetchSubscription.unsubscribe();
        }

        Date startDate = DateUtils.addDays(DateUtils.now(),
                                              -1);

        int numDays = 9;
        Date endDate = DateUtils.addDays(startDate, numDays);

        String startDateString = DateFormatter.formatUtcTimestamp(startDate);
        String endDateString = DateFormatter.formatUtcTimestamp(endDate);
        // The current time in UTC is passed as the fourth argument of fetchClasses.
        String clientTimeString = DateFormatter.formatUtcTimestamp(DateUtils.now());

        Observable<BaseResponse<List<StudioClass>>> observable =
                fetchClasses(studioId,
                             startDateString,
                             endDateString,
                             clientTimeString)
                        .subscribeOn(Schedulers.io());

        int retryLimit = retry ? -1 : 1;

        classFetchSubscription = subscribeClasses(observable.compose(RxTransformers.<BaseResponse<List<StudioClass>>>
                                                      retryWithLimit(retryLimit)),
                                     () -> onStudioClassesUpdated(studioId),
                                     () -> onStudioClassesUpdateFailed(studioId),
                                     false);
    }

    /**
     * Forced mode applies the default filter with showAll; isOpeningHours true keeps rows whose
     * opening field is false.
     */
    public CountedList<StudioClass> getAllClasses() {
        return queryClasses(null, true, null, null, null, true, false);
    }

    /**
     * isToday is passed as the isOpeningHours argument, which also selects which opening value the
     * rows must have.
     */
    public CountedList<StudioClass> getClassesForStudio(String studioId, Date date, boolean isToday) {
        return queryClasses(studioId, isToday, date, null, null, false, false);
    }

    public CountedList<StudioClass> getStudioClasses(String studio, boolean isOpeningHours) {
        return queryClasses(studio, isOpeningHours, null, null, null, false, false);
    }

    /**
     * addFilterParams is passed as forceFilter, choosing the default filter over the session
     * filter.
     */
    public CountedList<StudioClass> getClassesForDate(Date date, Integer startHour, Integer endHour, boolean addFilterParams) {
        return queryClasses(null, true, date, startHour, endHour, addFilterParams, false);
    }

    /**
     * With noBookedPrivate set and forceFilter false, applyFilter in buildClassQuery is false, so
     * no search filter is applied.
     */
    public CountedList<StudioClass> getFilteredClasses(String studioId, Date date, boolean isToday, Integer startHour, Integer endHour, boolean noBookedPrivate) {
        return queryClasses(studioId, isToday, date, startHour, endHour, false, noBookedPrivate);
    }

    /**
     * Fetches bookings from a start date derived from local data, upserts each page, deletes local
     * bookings in the fetched range that the server did not return, then fills links and reports
     * on the handler thread. In offline mode it only marks bookings loaded.
     */
    public void fetchBookings(boolean retry, boolean unscheduledFromTextMessages) {
        if (BruceApplication.offlineMode) {
            bookingsLoaded = true;
            bookingsUpdatedAt = UiUtils.getCurrentTimeMillis();
            return;
        }

        if (bookingsSubscription != null) {
            bookingsSubscription.unsubscribe();
        }

        if (!UserSession.getInstance(context).isLoggedIn()) {
            return;
        }

        int retryLimit = retry ? -1 : 1;
        final Booking latestBooking;
        Realm openedRealm = null;

        if (unscheduledFromTextMessages) {
            latestBooking = null;
        } else {
            // On the main thread the repository realm is read directly; any other thread opens a
            // temporary realm, which is closed once the start date has been read.
            Realm source = UiUtils.isMainThread() ? realm : Realm.getDefaultInstance();

            if (source != realm) {
                openedRealm = source;
            }

            // Finds the newest booking whose class started before today's start minus ten days.
            // For example, with classes at today−30 and today−15 days, the fetch starts at
            // today−15.
            latestBooking = source.where(Booking.class)
                                       .equalTo("deleted", false)
                                       .lessThan(
                                                 "studioClass.startTime",
                                                 DateUtils.addDays(DateUtils.startOfToday(),
                                                                         -10))
                                       .sort("studioClass.startTime",
                                                Sort.DESCENDING)
                                       .findFirst();

            // When there are no local bookings at all, the history-fetched preference is reset to
            // false.
            if (latestBooking == null &&
                    source.where(Booking.class)
                                .equalTo("deleted",
                                         false)
                                .count() == 0) {

                AppPrefs.setHistoryFetched(context, false);
            }
        }

        // The class and its start time are read before the temporary realm is closed, since
        // managed objects from a closed realm can no longer be read.
        StudioClass latestClass = latestBooking == null ? null :
                                          latestBooking.getStudioClass();

        Date date = latestClass == null ? null : latestClass.getStartTime();

        if (openedRealm != null) {
            openedRealm.close();
        }

        // Without a recent booking, fetch from ten days back

        if (date == null && !unscheduledFromTextMessages) {
            int daysBack = -10;
            date = DateUtils.addDays(DateUtils.startOfToday(),
                                           daysBack);
        }

        // The date stays null only in the unscheduledFromTextMessages case, where getBookings
        // receives a null date string.
        String dateString = date == null ? null : DateFormatter.formatUtcTimestamp(
                date);

        Observable<BaseResponse<List<Booking>>> bookingObservable =
                ApiClient.getInstance(context)
                        .scheduled.getBookings(getUserId(), dateString)
                        .subscribeOn(Schedulers.io());

        // The same date bounds the deletion in onCompleted, so only bookings in the fetched range
        // are pruned.
        final Date recentBound = date;
        bookingsSubscription = bookingObservable.compose(RxTransformers.<BaseResponse<List<Booking>>>retryWithLimit(retryLimit))
                             .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Booking>>>() {

                                 // errorCalled marks a page that failed to persist; fetchedIds
                                 // gathers the ids of every page for the pruning step.
                                 private boolean errorCalled = false;
                                 private final Set<Long> fetchedIds = new HashSet<>();

                                 // Runs on the handler thread. A persistence failure reports a
                                 // sync failure and leaves the timestamp and loaded flag
                                 // unchanged; otherwise it records the time and runs
                                 // onBookingsFetched.
                                 private void finishSuccess() {
                                     if (errorCalled) {
                                         notifyListenersSyncFailed();
                                     } else {
                                         bookingsUpdatedAt = UiUtils.getCurrentTimeMillis();
                                         onBookingsFetched();
                                     }

                                     bookingsSubscription = null;
                                 }

                                 private void finishError() {
                                     ClassRepository.this.notifyListenersSyncFailed();
                                     bookingsSubscription = null;
                                 }

                                 @Override
                                 public void onNext(BaseResponse<List<Booking>> data) {
                                     List<Booking> bookings = data.data;
                                     // Each page opens and closes its own realm, because onNext
                                     // runs on the io scheduler.
                                     Realm realm = Realm.getDefaultInstance();

                                     try {
                                         realm.beginTransaction();

                                         realm.insertOrUpdate(bookings);

                                         realm.commitTransaction();
                                     } catch (Exception e) {
                                         Logger.error(e, "Failed to persist bookings");
                                         errorCalled = true;

                                         if (realm.isInTransaction()) {
                                             realm.cancelTransaction();
                                         }
                                     } finally {
                                         realm.close();
                                     }

                                     // Ids are recorded even when the write failed, so those
                                     // bookings are not pruned in onCompleted.
                                     for (Booking booking : bookings) {
                                         fetchedIds.add(booking.getId());
                                     }
                                 }

                                 @Override
                                 public void onCompleted() {
                                     Logger.debug("Bookings updated");

                                     // With a bound, only local bookings whose class starts after
                                     // it and that were not returned are deleted. With a null
                                     // bound, every local booking missing from the response is
                                     // deleted, and history is then marked as fetched.
                                     Realm realm = Realm.getDefaultInstance();

                                     try {
                                         realm.beginTransaction();

                                         // Remove local bookings in the fetched range that the server no longer returns

                                         RealmQuery<Booking> query = realm.where(Booking.class);

                                         if (recentBound != null) {
                                             query.greaterThan("studioClass.startTime", recentBound);
                                         }

                                         for (Booking booking : query.findAll()) {
                                             if (!fetchedIds.contains(booking.getId())) {
                                                 booking.deleteFromRealm();
                                             }
                                         }

                                         realm.commitTransaction();
                                         if (unscheduledFromTextMessages) {
                                             AppPrefs.setHistoryFetched(context, true);
                                         }
                                     } catch (Exception e) {
                                         Logger.error(e, "Failed to delete old bookings");
                                         if (realm.isInTransaction()) {
                                             realm.cancelTransaction();
                                         }
                                     }

                                     // These helpers open their own transactions, so they must run
                                     // after the commit above; the realm is closed once they
                                     // finish.
                                     populateStudioClasses(realm);
                                     populateBookingClassesIn(realm);
                                     realm.close();

                                     // The result is reported through the handler, so listeners
                                     // and the subscription field are touched on the repository
                                     // thread.
                                     handler.post(() -> finishSuccess());
                                 }

                                 @Override
                                 public void onError(Throwable e) {
                                     Logger.error(e, "Failed to refresh bookings");
                                     handler.post(() -> finishError());
                                 }
                             });
    }

    /**
     * Fetches exactly one day from the given date for the session's city, cancelling any pending
     * single-studio or single-date fetch.
     */
    public void fetchClassesForDate(Date date, boolean retry) {
        if (classFetchSubscription != null) {
            classFetchSubscription.unsubscribe();
        }

        String dateString = DateFormatter.formatUtcTimestamp(date);
        String endString = DateFormatter.formatUtcTimestamp(DateUtils.addDays(date,
                                                              1));
        boolean includeHiddenStudios = UserSession.getInstance(context).includesHiddenStudios();

        Observable<BaseResponse<List<StudioClass>>> observable =
                ApiClient.getInstance(context)
                        .scheduled.getClasses(getCityId(),
                                   dateString,
                                   endString,
                                   includeHiddenStudios).subscribeOn(Schedulers.io());

        int retryLimit = retry ? -1 : 1;
        classFetchSubscription = subscribeClasses(observable.compose(RxTransformers.
                                                      <BaseResponse<List<StudioClass>>>
                                                      retryWithLimit(retryLimit)),
                                     () -> onClassesUpdatedForDate(date),
                                     () -> onClassesUpdateFailedForDate(date),
                                     false);
    }

    /**
     * Follows fetchStandbys: offline mode marks bookmarks loaded without a request, and the window
     * starts 24 hours ago.
     */
    public void fetchBookmarks(boolean retry) {
        if (BruceApplication.offlineMode) {
            bookmarksLoaded = true;
            bookmarksUpdatedAt = UiUtils.getCurrentTimeMillis();
            return;
        }

        if (bookmarksSubscription != null) {
            bookmarksSubscription.unsubscribe();
        }

        if (!UserSession.getInstance(context).isLoggedIn()) {
            return;
        }

        int daysBack = -1;
        Date date = DateUtils.addDays(DateUtils.now(), daysBack);
        String dateString = DateFormatter.formatUtcTimestamp(date);

        int retryLimit = retry ? -1 : 1;

        bookmarksSubscription = ApiClient.getInstance(context)
                       .getBookmarks(getUserId(), dateString)
                       .compose(RxTransformers.<BaseResponse<List<Bookmark>>>retryWithLimit(
                                                                                             retryLimit))
                       .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Bookmark>>>() {

                           // Collects all pages; if none arrive, persistBookmarks is not called
                           // and local bookmarks stay as they were.
                           private List<Bookmark> result = null;

                           @Override
                           public void onNext(BaseResponse<List<Bookmark>> data) {
                               if (result == null) {
                                   result = new ArrayList<Bookmark>();
                               }

                               result.addAll(data.data);
                           }

                           @Override
                           public void onError(Throwable e) {
                               notifyListenersSyncFailed();
                               bookmarksSubscription = null;
                           }

                           @Override
                           public void onCompleted() {
                               if (result != null) {
                                   persistBookmarks(result);
                               }

                               bookmarksSubscription = null;
                           }
                       });
    }

    /**
     * Matches the classId field of non-deleted bookmarks, so it works before class links are
     * filled in.
     */
    public boolean hasBookmark(long id) {
        return realm.where(Bookmark.class)
                       .equalTo("classId", id)
                       .equalTo("deleted", false)
                       .count() != 0;
    }

    /**
     * Matches the classId field of non-deleted standbys, so it works before class links are filled
     * in.
     */
    public boolean hasStandby(long id) {
        return realm.where(Standby.class)
                    .equalTo("classId", id)
                    .equalTo("deleted", false)
                    .count() != 0;
    }

    /**
     * Clearing the caches makes the next getter call rebuild them from Realm after links are
     * filled in; bookmarkedClassIds is left as it is.
     */
    public void invalidateCaches() {
        bookedClassIds = null;
        dropInClassIds = null;
        standbyClassIds = null;

        populateStudioClassesLocal();
        populateBookingClasses();

        for (ClassRepositoryListener listener : listeners) {
            listener.onBookingsChanged();
        }
    }

    /**
     * refresh makes the repository realm see commits from background realms before listeners query
     * it, and syncStudioIds requests any studios still missing behind the new classes.
     */
    public void notifyClassesChanged() {
        realm.refresh();
        syncStudioIds();

        for (ClassRepositoryListener listener : listeners) {
            listener.onClassesUpdated();
        }
    }

    /**
     * Built from getBookings(false, null, true), so it holds the class ids of drop-in bookings in
     * the non-checked-in set.
     */
    public Set<Long> getDropInClassIds() {
        if (dropInClassIds == null) {
            List<Booking> bookings = getBookings(false,
                                                               null, true);

            Set<Long> cache = new HashSet<Long>(bookings.size());

            for (Booking booking : bookings) {
                cache.add(booking.getClassId());
            }

            dropInClassIds = cache;
        }

        return dropInClassIds;
    }

    /**
     * Built from getStandbys, so only standbys for non-opening classes that have not ended and
     * have a studio contribute ids.
     */
    public Set<Long> getStandbyClassIds() {
        if (standbyClassIds == null) {
            List<Standby> standbys = getStandbys();

            Set<Long> cache = new HashSet<Long>(standbys.size());

            for (Standby standby : standbys) {
                cache.add(standby.getClassId());
            }

            standbyClassIds = cache;
        }

        return standbyClassIds;
    }

    /**
     * Fills links first. It matches bookings at the studio, or at a class whose studio checks in
     * there, for non-opening classes starting strictly within 180 minutes either side of now: at
     * 12:00, starts after 09:00 and before 15:00.
     */
    public List<Booking> getActiveBookings(String studioId) {
        populateStudioClassesLocal();
        populateBookingClasses();
        Date now = DateUtils.now();

        // Bookings at the studio (or checked in there) starting within three hours of now

        return realm.where(Booking.class)
                .equalTo("deleted", false)
                .beginGroup().equalTo("studioId", studioId)
                .or()
                .equalTo("studioClass.studio.checkInStudioId", studioId)
                .endGroup()
                .isNotNull("studioClass")
                .equalTo("studioClass.hasStudio", true)
                .equalTo("studioClass.opening", false)
                .greaterThan("studioClass.startTime",
                         DateUtils.addMinutes(now, -180))
                .lessThan("studioClass.startTime",
                         DateUtils.addMinutes(now, 180)).findAll();
    }

    /**
     * Reloads classes, opening hours and, when logged in, bookings, standbys and bookmarks.
     */
    public void refresh() {
        refreshAll();
    }

    /**
     * Marks the bookings as needing a fetch (true) or as current (false); refreshIfStale fetches
     * the data sets that are not loaded.
     */
    public void setRefreshNeeded(boolean refreshNeeded) {
        bookingsLoaded = !refreshNeeded;
    }

    /**
     * Stores on the studio whether it lists classes.
     */
    public void setStudioHasClasses(String studioId, boolean hasClasses) {
        // Runs synchronously in a transaction on the repository realm; an unknown studio id
        // changes nothing.
        realm.executeTransaction((realm) -> {
            Studio studio = realm.where(Studio.class).equalTo("id", studioId).findFirst();
            if (studio != null) {
                studio.realmSet$hasClasses(hasClasses);
            }
        });
    }
}
