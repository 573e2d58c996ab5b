/*
 * Caches studios in Realm, keeps them in sync with the server and builds filtered queries over
 * them. fetchStudios downloads the country's list. persistStudios passes it to FavoritesStore,
 * then writes it in an async transaction whose success callback, onSuccess, sets the sync flags,
 * recomputes nearbyIds and notifies the single registered listener. Every query starts from
 * buildStudioQuery: studios not deleted, in the current city or country, with an allowed status.
 * buildFilteredQuery adds search-filter, tier, geofence, id and favorites constraints. nearbyIds
 * caches the ids inside the active geofence and is written and read on different threads. The
 * singleton lives until close.
 */
package app.booking.sync;

import app.api.ErrorAwareSubscriber;
import app.api.ListResponseSubscriber;
import app.country.CountedList;
import logging.Logger;
import v4.ApiClient;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.Facility;
import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.widget.filter.SearchFilter;
import com.google.android.gms.maps.model.LatLng;

import geo.PolygonUtil;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Acts as its own Realm.Transaction.OnSuccess, so the async save started in persistStudios calls
 * back into onSuccess.
 */
public final class StudioRepository implements Realm.Transaction.OnSuccess {

    /**
     * onStudioReady fires after a save, a detail fetch or a city change; onStudioError fires after
     * a failed fetch or a missing studio.
     */
    public interface StudioListener {
        void onStudioReady();
        void onStudioError();
    }

    @SuppressLint("StaticFieldLeak") private static StudioRepository instance;

    /**
     * Put in place of an empty id array in "in" filters, so the filter still matches no studio
     * instead of being left off.
     */
    static final String[] NO_MATCH_IDS = new String[] { "INVALID_ID" };

    /**
     * Opened on the constructing thread; buildStudioQuery uses it only on the main thread.
     */
    private final Realm realm;
    private final Context context;

    /**
     * Set by onSuccess; cleared by close, or by refreshIfStale once the last sync is over an hour
     * old.
     */
    private boolean fullySynced;
    private boolean hasStudios;
    private long lastSyncTime;
    private Subscription fetchSubscription;
    private Subscription missingSubscription;
    private Subscription detailSubscription;
    private StudioListener studioCallback;
    /**
     * Null means no geofence applies; NO_MATCH_IDS means the geofence holds no studio. Volatile
     * because saveStudios writes it on the async transaction's thread while queries read it
     * elsewhere.
     */
    private volatile String[] nearbyIds;

    private StudioRepository(Context context) {
        this.context = context.getApplicationContext();
        this.realm = Realm.getDefaultInstance();
        // Counts only current-city studios through the base query.
        this.hasStudios = countStudios() > 0;
    }

    public static boolean isActive() {
        return instance != null;
    }

    /**
     * Creates the instance without starting a fetch.
     */
    public static void init(Context context) {
        getInstanceAndRefresh(context, false);
    }

    private Single<CountedList<Studio>> loadStudiosSingle(SearchFilter searchFilter, boolean currentCityOnly, boolean includeGeofilter, boolean requireOpenings, boolean allowAdmin, String[] fixedIds) throws Exception {
        return Single.just(queryStudios(searchFilter, currentCityOnly, includeGeofilter, requireOpenings, allowAdmin, false, fixedIds));
    }

    /**
     * Soft-deletes only current-city studios that are absent from the response; other cities are
     * untouched. For example, with A, B, C stored for city 5 and a response of A, C, study B is
     * marked deleted.
     */
    private void saveStudios(List<Studio> studios, Realm realm) {
        final int numStudios = studios.size();
        Set<String> studioIds = new HashSet<>(numStudios);
        for (Studio s : studios) {
            // Filled before the copy so searchStudios can match on normalizedSearchString.
            s.createNormalizedSearchString();
            studioIds.add(s.getId());
        }

        final int currentCityId = getCityId();
        final RealmResults<Studio> existingStudios = realm.where(Studio.class).findAll();
        for (Studio existingStudio : existingStudios) {
            if (existingStudio.getCityId() == currentCityId && !studioIds.contains(existingStudio.getId())) {
                existingStudio.setDeleted();
            }
        }

        // Computed from the downloaded list before it is written.
        updateNearbyIds(studios);

        realm.copyToRealmOrUpdate(studios);
    }

    private void persistStudios(List<Studio> studios) {
        // Favorites are synced synchronously, before the async write starts.
        FavoritesStore.getInstance(context).syncFromServer(studios);

        realm.executeTransactionAsync(realm1 -> saveStudios(studios, realm1), this);
    }

    /**
     * Copies the results into a plain list, attaching opening hours from ClassRepository to each
     * entry and skipping null entries.
     */
    private List<Studio> attachOpeningHours(Realm realm, RealmResults<Studio> studios) {
        final ArrayList<Studio> list = new ArrayList<>(studios.size());
        final ClassRepository classRepository = ClassRepository.getInstance(context);
        for (int i = 0; i < studios.size(); i++) {
            final Studio studio = studios.get(i);
            if (studio != null) {
                studio.setOpeningHours(classRepository.findActiveClass(realm, studio.getId(), 3));
                list.add(studio);
            }
        }
        return list;
    }

    /**
     * Realm instances are bound to their thread. Off the main thread, a fresh default instance is
     * opened and refreshed so it sees the latest commits.
     */
    private RealmQuery<Studio> buildStudioQuery(boolean onlyCurrentCity) {
        Realm realm;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            realm = this.realm;
        } else {
            realm = Realm.getDefaultInstance();
            realm.refresh();
        }

        final RealmQuery<Studio> query = realm.where(Studio.class).equalTo("deleted", false);
        if (onlyCurrentCity) {
            // True means current city and not remote; false means any studio whose address has the
            // user's country code, ignoring case.
            query.equalTo("cityId", getCityId()).equalTo("remote", false);
        } else {
            query.equalTo("addresses.address.countryCode", getCountryCode(), Case.INSENSITIVE);
        }
        // Admins also see preview studios unless the hide-preview preference is set.
        if (UserSession.getInstance(context).isAdmin() && !AppPrefs.isHidePreviewStudios(context)) {
            query.beginGroup().equalTo("status", "live").or().equalTo("status", "preview").endGroup();
        } else {
            query.equalTo("status", "live");
        }
        return query;
    }

    /**
     * Order is not kept and duplicates collapse. For example, {a, b} and {b, c} give {b}; no
     * overlap gives NO_MATCH_IDS.
     */
    private String[] intersectIds(String[] ids, String[] other) {
        final HashSet<String> result = new HashSet<>();
        final HashSet<String> queryIdsSet = new HashSet<>();
        Collections.addAll(queryIdsSet, ids);

        for (String id : other) {
            if (queryIdsSet.contains(id)) {
                result.add(id);
            }
        }

        if (result.isEmpty()) {
            return NO_MATCH_IDS;
        } else {
            return result.toArray(new String[result.size()]);
        }
    }

    private int getCityId() {
        return UserSession.getInstance(context).getCityId();
    }

    private String getCountryCode() {
        return UserSession.getInstance(context).getCountryCode();
    }

    public static StudioRepository getInstance(Context context) {
        return getInstanceAndRefresh(context, true);
    }

    /**
     * When initialSync is set, a fetch starts only if the instance is not fully synced and no
     * fetch is running, so repeated calls do not stack requests.
     */
    public static StudioRepository getInstanceAndRefresh(Context context, boolean initialSync) {
        if (instance == null) {
            instance = new StudioRepository(context);
        }
        if (initialSync && !instance.fullySynced && instance.fetchSubscription == null) {
            instance.refreshNearbyIds();
            StudioRepository.instance.fetchStudios(true);
        }
        return instance;
    }

    /**
     * The count is the unfiltered current-city total, not the size of the filtered list; allTiers
     * is passed on as includeHidden.
     */
    public CountedList<Studio> queryStudios(SearchFilter searchFilter, boolean filterByCurrentCountry, boolean applyGeofilter, boolean requireOpenings, boolean allowAdmin, boolean allTiers, String[] fixedIds) {
        final Pair<RealmQuery<Studio>, Long> buildResult = buildFilteredQuery(searchFilter, filterByCurrentCountry, applyGeofilter, requireOpenings, allowAdmin, allTiers, fixedIds);
        final RealmQuery<Studio> query = buildResult.first;
        return new CountedList<>(buildResult.second.intValue(), attachOpeningHours(query.getRealm(), query.findAll()));
    }

    public CountedList<Studio> queryStudiosSimple(SearchFilter searchFilter, boolean filterByCurrentCountry, boolean applyGeofilter, boolean requireOpenings, boolean allowAdmin, String[] fixedIds) {
       return queryStudios(searchFilter, filterByCurrentCountry, applyGeofilter, requireOpenings, allowAdmin, false, fixedIds);
    }

    public Single<CountedList<Studio>> queryStudiosAsync(SearchFilter searchFilter, boolean filterByCurrentCountry, boolean applyGeofilter, boolean requireOpenings, boolean allowAdmin, String[] fixedIds) {
        // Deferred, so the query runs on a computation thread at subscription, where
        // buildStudioQuery opens its own Realm.
        return Single.defer(() -> loadStudiosSingle(searchFilter, filterByCurrentCountry, applyGeofilter, requireOpenings, allowAdmin, fixedIds)).subscribeOn(Schedulers.computation());
    }

    /**
     * Tier 1 sets base only; tier 2 adds black; tier 3 adds black and epic. For tier 2, when the
     * filter reports an access restriction, this yields tierLevel 1 or 2. The studio must also
     * have classes or a swimming category. The snapshot keeps the list from changing under later
     * writes.
     */
    public List<Studio> querySwimmingStudios(int tierLevel) {
        final SearchFilter filter = SearchFilter.createDefault();
        filter.setBaseOnly(true);
        if (tierLevel == 3)
            filter.setEpicOnly(true);
        if (tierLevel >= 2)
            filter.setBlackOnly(true);

        final Pair<RealmQuery<Studio>, Long> filteredQuery = buildFilteredQuery(filter, false, false, false, false, false, null);
        final RealmQuery<Studio> query = filteredQuery.first;
        query.beginGroup().
                equalTo("hasClasses", true).
                or().in("studioCategories.category.code", new String[] { "swimming" })
                .endGroup();
        return query.findAll().createSnapshot();
    }

    public CountedList<Studio> searchStudios(String query, SearchFilter searchFilter) {
        // Neither a filter nor text: returns an empty list without querying.
        if (searchFilter == null && TextUtils.isEmpty(query)) {
            return new CountedList<>(new ArrayList<>());
        }
        final RealmQuery<Studio> studioQuery;
        if (searchFilter != null) {
            Pair<RealmQuery<Studio>, Long> filteredQuery = buildFilteredQuery(searchFilter, true, true, false, false, false, null);
            studioQuery = filteredQuery.first;
        } else {
            studioQuery = buildStudioQuery(true);
        }
        if (!TextUtils.isEmpty(query)) {
            // Text is matched without diacritics against the normalized string, and
            // case-insensitively against keywords and category titles.
            studioQuery.beginGroup().contains("normalizedSearchString", UiUtils.stripDiacritics(query)).or().contains("keywords", query, Case.INSENSITIVE).or().contains("studioCategories.category.title", query, Case.INSENSITIVE).endGroup();
        }
        return new CountedList<>(attachOpeningHours(studioQuery.getRealm(), studioQuery.findAll()));
    }

    /**
     * Returns the query and the current-city total. The id list is narrowed first by nearbyIds and
     * then by the filter's studio ids, intersecting with what came before. allowAdmin, like the
     * favorites flag, restricts results to non-hidden favorites.
     */
    public Pair<RealmQuery<Studio>, Long> buildFilteredQuery(
            SearchFilter searchFilter,
            boolean filterByCurrentCountry,
            boolean applyGeoFilter,
            boolean requireOpenings,
            boolean allowAdmin,
            boolean includeHidden,
            String[] fixedIds) {
        if (searchFilter == null) {
            searchFilter = SearchFilter.createDefault();
        }
        // Non-short-circuit &, so hasGeo is always called.
        final boolean filterByGeofence = applyGeoFilter & searchFilter.hasGeo();
        final boolean filterByFavorites = searchFilter.isFavs();
        final boolean filterByAccess = filterByFavorites || allowAdmin;
        final boolean filterByOpenings = searchFilter.isOpenTraining() || requireOpenings;

        final boolean filterByCategories = searchFilter.hasCategories();
        final RealmQuery<Studio> query = buildStudioQuery(filterByCurrentCountry);
        final long totalCount = buildStudioQuery(true).count();

        if (filterByOpenings) {
            query.equalTo("hasOpenings", true);
        }
        if (filterByCategories) {
            query.in("categories.id", searchFilter.getCategoryIdArray());
        }
        // With nearbyIds null, the geofence is ignored even when the filter names one.
        if (filterByGeofence && nearbyIds != null) {
            if (fixedIds != null) {
                fixedIds = intersectIds(fixedIds, nearbyIds);
            } else {
                fixedIds = nearbyIds;
            }
        }
        if (searchFilter.hasStudios()) {
            if (fixedIds != null) {
                fixedIds = intersectIds(fixedIds, searchFilter.getStudioIds());
            } else {
                fixedIds = searchFilter.getStudioIds();
            }
        }

        // The tier flags are joined with OR inside one group. For example, base and epic give
        // tierLevel 1 or tierLevel 3. includeHidden skips this block.
        if (searchFilter.hasAccessRestriction() && !includeHidden) {
            query.beginGroup();
            boolean whereClause = false;
            if (searchFilter.isFreeOnly()) {
                // An empty id list becomes the sentinel, so free-only then matches nothing.
                String[] voucherIds = ClassRepository.getInstance(context).getTierZeroStudioIds();
                if (voucherIds.length == 0) {
                    voucherIds = StudioRepository.NO_MATCH_IDS;
                }
                query.in("id", voucherIds);
                whereClause = true;
            }
            if (searchFilter.isBaseOnly()) {
                if (whereClause) {
                    query.or();
                }
                query.equalTo("tierLevel", 1);
                whereClause = true;
            }
            if (searchFilter.isBlackOnly()) {
                if (whereClause) {
                    query.or();
                }
                query.equalTo("tierLevel", 2);
                whereClause = true;
            }
            if (searchFilter.isEpicOnly()) {
                if (whereClause) {
                    query.or();
                }
                query.equalTo("tierLevel", 3);
                whereClause = true;
            }
            query.endGroup();

            // Tri-state: null adds no condition, true requires a bookingLimitId, false requires
            // none.
            final Boolean vouchersOnly = searchFilter.getTierExclusive();
            if (vouchersOnly != null) {
                if (vouchersOnly) {
                    query.isNotNull("bookingLimitId");
                } else {
                    query.isNull("bookingLimitId");
                }
            }
        }

        if (fixedIds != null) {
            String[] fixedIdsFixed;
            // An empty array means "no studio allowed" and becomes the sentinel rather than
            // dropping the filter.
            if (fixedIds.length == 0) {
                fixedIdsFixed = StudioRepository.NO_MATCH_IDS;
            } else {
                fixedIdsFixed = fixedIds;
            }
            query.in("id", fixedIdsFixed);
        }
        if (filterByAccess) {
            String[] ids = FavoritesStore.getInstance(context).getFavoriteIdArray();
            if (ids.length == 0) {
                ids = NO_MATCH_IDS;
            }
            query.beginGroup().notEqualTo("status", "hidden").and().in("id", ids).endGroup();
        }
        return new Pair<>(query, totalCount);
    }

    public boolean hasCachedStudios() {
        return hasStudios;
    }

    public boolean isFullySynced() {
        return fullySynced;
    }

    /**
     * Without a geo filter name, nearbyIds is cleared; otherwise it is recomputed from all stored
     * studios of the country.
     */
    public void refreshNearbyIds() {
        if (UserSession.getInstance(context).getFilter().getGeo() == null) {
            nearbyIds = null;
            return;
        }
        updateNearbyIds(buildStudioQuery(false).findAll());
    }

    /**
     * Synchronous write on the shared Realm; a failed transaction is cancelled so the Realm is not
     * left open in one.
     */
    public void saveStudio(final Studio studio) {
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(studio);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.errorThrowable(e, "Failed to persist studio");
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * A new request cancels the previous detail request, so only the latest one reports to its
     * listener.
     */
    public void fetchStudio(String studioId, StudioListener studioListener) {
        RxTransformers.unsubscribeAll(detailSubscription);

        detailSubscription = ApiClient
                .getInstance(context)
                .fetchStudio(studioId)
                .compose(RxTransformers.retryDefault())
                .subscribe(new Observer<BaseResponse<Studio>>() {
                    @Override
                    public void onNext(BaseResponse<Studio> response) {
                        saveStudio(response.data);
                        if (studioListener != null) {
                            studioListener.onStudioReady();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Cleared only on completion.
                        detailSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (studioListener != null) {
                            studioListener.onStudioError();
                        }
                    }
                });
    }

    public void refreshStudios() {
        fetchStudios(false);
    }

    /**
     * Clears the listener only if it is still the registered one, so an older screen cannot remove
     * a newer screen's listener.
     */
    public void removeCallback(StudioListener callback) {
        if (studioCallback == callback) {
            studioCallback = null;
        }
    }

    /**
     * A null favorite clears the link; a non-null one is copied into Realm first. Unknown studio
     * ids are ignored.
     */
    void saveFavorite(String studioId, final Favorite favorite) {
        final Studio studio = findStudio(studioId);
        if (studio != null) {
            try {
                realm.beginTransaction();
                studio.setFavorite(favorite != null ? realm.copyToRealm(favorite) : favorite);
                realm.commitTransaction();
            } catch (Exception e) {
                Logger.warnThrowable(e, "Failed to persist favorite");
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
    }

    public void setCallback(StudioListener callback) {
        this.studioCallback = callback;
    }

    /**
     * 3600000 ms is one hour; after that, the next call refetches.
     */
    public void refreshIfStale() {
        if (UiUtils.getCurrentTimeMillis() - lastSyncTime > 3600000L) {
            fullySynced = false;
        }
        if (!fullySynced && fetchSubscription == null) {
            fetchStudios(true);
        }
    }

    /**
     * Cancels all requests and closes the Realm. Clearing instance makes the next getInstance
     * build a fresh repository.
     */
    public void close() {
        studioCallback = null;
        fullySynced = false;
        RxTransformers.unsubscribeAll(fetchSubscription);
        fetchSubscription = null;
        RxTransformers.unsubscribeAll(missingSubscription);
        missingSubscription = null;
        RxTransformers.unsubscribeAll(detailSubscription);
        detailSubscription = null;

        if (!realm.isClosed()) {
            realm.close();
        }
        instance = null;
    }

    /**
     * Studios are requested one after another in set order and collected. They are written
     * together only on completion, followed by a class-cache invalidation. An error ends the
     * concatenated stream without onCompleted, so nothing is stored.
     */
    void fetchMissingStudios(Set<String> currentStudios) {
        if (currentStudios == null || currentStudios.isEmpty()) {
            return;
        }
        RxTransformers.unsubscribeAll(missingSubscription);
        final ApiClient apiClient = ApiClient.getInstance(context);
        Observable<BaseResponse<Studio>> concatenated = Observable.empty();
        for (String currentStudio : currentStudios) {
            concatenated = concatenated.concatWith(apiClient.fetchStudio(currentStudio));
        }
        missingSubscription = concatenated.subscribe(new ErrorAwareSubscriber<BaseResponse<Studio>>() {
            List<Studio> studios = new ArrayList<>();
            @Override
            public void onNext(BaseResponse<Studio> studioBaseResponse) {
                studios.add(studioBaseResponse.data);
            }

            @Override
            public void onCompleted() {
                missingSubscription = null;
                Logger.debug("Got studios %s", studios);
                try {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(studios);
                    realm.commitTransaction();

                    ClassRepository.getInstance(context).invalidateCaches();
                } catch (Exception e) {
                    Logger.error("Failed to persist missing studios");
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                }
            }
        });
    }

    /**
     * With filterByCurrentCountry false, the query covers the whole country rather than the city.
     */
    public CountedList<Studio> queryAllStudios(boolean allowAdmin) {
        return queryStudiosSimple(null, false, false, false, allowAdmin, null);
    }

    /**
     * Current-city studios that match the filter and do not block booking vouchers.
     */
    public String[] getVoucherStudioIds(SearchFilter searchFilter) {
        final Pair<RealmQuery<Studio>, Long> filter = buildFilteredQuery(searchFilter, true, false, false, false, false, null);
        final RealmQuery<Studio> query = filter.first;
        query.equalTo("blockBookingVouchers", false);
        final List<Studio> studios = query.findAll();
        final ArrayList<String> ids = new ArrayList<>();
        for (Studio studio : studios) {
            ids.add(studio.getId());
        }
        return ids.toArray(new String[ids.size()]);
    }

    public List<Facility> getFixedFacilities() {
        return realm.where(Facility.class).equalTo("fixed", true).findAll();
    }

    public Studio findStudio(String studioId) {
        return realm.where(Studio.class).equalTo("id", studioId).findFirst();
    }

    public long countStudios() {
        return buildStudioQuery(true).count();
    }

    /**
     * Cumulative: a level of 2 counts current-city studios of tiers 1 and 2.
     */
    public long countByTier(int level) {
        return buildStudioQuery(true).lessThanOrEqualTo("tierLevel", level).count();
    }

    public Studio findStudioByQrCode(String qrCode) {
        return realm.where(Studio.class).equalTo("qrCodeId", qrCode).findFirst();
    }

    /**
     * includeHidden is true, so tier restrictions are skipped; the ids follow result order.
     */
    public String[] getStudioIds(SearchFilter searchFilter, boolean applyGeofilter) {
        Pair<RealmQuery<Studio>, Long> pair = buildFilteredQuery(searchFilter, false, applyGeofilter, false, false, true, null);
        RealmResults<Studio> all = pair.first.findAll();
        String[] ids = new String[all.size()];
        int index = 0;
        for (Studio studio : all) {
            ids[index++] = studio.getId();
        }
        return ids;
    }

    /**
     * Runs on the thread that started the async transaction; refresh makes the shared Realm see
     * the new rows. The first successful sync with no cached studios also refreshes classes and
     * stale booking data, and does so only once, since hasStudios then stays true.
     */
    @Override
    public void onSuccess() {
        realm.refresh();

        if (!fullySynced && !hasStudios) {
            hasStudios = true;
            fullySynced = true;
            lastSyncTime = UiUtils.getCurrentTimeMillis();
            ClassRepository.getInstance(context).refreshAll();
            BookingDataStore.getInstance(context).refreshStaleData();
        }

        hasStudios = true;
        fullySynced = true;
        lastSyncTime = UiUtils.getCurrentTimeMillis();

        refreshNearbyIds();

        if (studioCallback != null) {
            studioCallback.onStudioReady();
        }
    }

    /**
     * An initial fetch passes -1 as the retry limit and a refresh passes 1. Without login, demo or
     * guest mode, the call returns after cancelling any earlier fetch.
     */
    private void fetchStudios(boolean infinite) {
        RxTransformers.unsubscribeAll(fetchSubscription);

        // Demo mode and guests exploring fetch without a login.
        if (!UserSession.getInstance(context).isLoggedIn() && !BruceApplication.demoMode && !BruceApplication.guestMode) {
            return;
        }

        fetchSubscription = ApiClient
                .getInstance(context)
                .scheduled
                .fetchStudios(getCountryCode(), UserSession.getInstance(context).isAdmin())
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.retryWithLimit(infinite ? -1 : 1))
                .subscribe(new ListResponseSubscriber<Studio>() {
                    @Override
                    public void onMainCompleted() {
                        // With null items nothing is saved, so onSuccess and the listener do not
                        // run.
                        if (items != null) {
                            persistStudios(items);
                        }
                        fetchSubscription = null;
                    }

                    @Override
                    public void onMainError(ApiError error) {
                        // An error clears the busy marker, so getInstance or refreshIfStale can
                        // start another fetch.
                        fetchSubscription = null;
                        if (studioCallback != null) {
                            studioCallback.onStudioError();
                        }
                    }
                });
    }

    /**
     * Cleared first, so it stays null when the geo name has no stored geofence. Studios whose
     * position lies in the polygon are kept; none at all gives NO_MATCH_IDS.
     */
    private void updateNearbyIds(List<Studio> studios) {
        nearbyIds = null;
        final String geoFilterName = UserSession.getInstance(context).getFilter().getGeo();
        final List<LatLng> geofence = GeofilterStore.getInstance(context).getGeofence(geoFilterName);
        if (geofence == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Studio studio : studios) {
            final LatLng studioLatLon = studio.getPosition();
            if (PolygonUtil.containsPoint(studioLatLon, geofence, true)) {
                ids.add(studio.getId());
            }
        }
        if (ids.isEmpty()) {
            nearbyIds = NO_MATCH_IDS;
        } else {
            nearbyIds = ids.toArray(new String[ids.size()]);
        }
    }

    /**
     * Makes the city of the stored studio studioId the user's current city, as picking that city
     * would. The listener (may be null) hears onStudioReady, or onStudioError when the studio or
     * its city is not stored.
     */
    public void selectCityOfStudio(String studioId, StudioListener listener) {
        Studio studio = findStudio(studioId);
        com.lorrora.bruce.api.model.City city = studio == null ? null
                : realm.where(com.lorrora.bruce.api.model.City.class).equalTo("id", studio.getCityId()).findFirst();
        if (city == null) {
            if (listener != null) {
                listener.onStudioError();
            }
            return;
        }
        UserSession session = UserSession.getInstance(context);
        // A detached copy is stored in the session. Clearing the geo name makes the next
        // refreshNearbyIds set nearbyIds to null.
        session.updateCity(realm.copyFromRealm(city));
        session.getFilter().setGeo(null);
        if (listener != null) {
            listener.onStudioReady();
        }
    }
}
