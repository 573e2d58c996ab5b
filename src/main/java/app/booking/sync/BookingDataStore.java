/*
 * Keeps a process-wide cache of booking reference data (articles, booking methods, categories,
 * city categories, promotions) in a Realm opened at construction, answers queries over it and
 * refreshes it from ApiClient. Each data kind pairs a Subscription field for its in-flight request
 * with a synced flag, and articles, booking methods and promotions also keep a synced-at time;
 * refreshStaleData reads these to pick which fetches to start. Each fetch hands its list to an
 * async Realm transaction that deletes stored rows missing from the response and upserts the rest,
 * and the success callback notifies every registered Listener. release cancels all requests,
 * closes the Realm and drops the singleton, so the next getInstance builds a new one.
 */
package app.booking.sync;

import app.util.DateUtils;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;

import v4.ApiClient;

import com.lorrora.bruce.api.model.Article;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.CityCategory;
import com.lorrora.bruce.api.model.Promotion;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.BaseResponse;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import rx.Subscription;

/**
 * The static instance holds the application context taken in the constructor plus an open Realm,
 * and lives until release sets it back to null.
 */
@SuppressLint("StaticFieldLeak")
public final class BookingDataStore {

    private static BookingDataStore instance;
    private final Context context;
    /**
     * Realm instances are confined to the thread that opened them, so the queries and async
     * transaction calls here belong on the thread that first called getInstance; async success
     * callbacks come back on that thread.
     */
    private final Realm realm;
    private final Set<Listener> listeners = new HashSet<>();
    /**
     * Each Subscription field is non-null while its fetch is in flight; refreshStaleData starts
     * promotions, articles and booking methods only when theirs is null. Categories and city
     * categories clear theirs in onCompleted only, and refreshStaleData does not check them.
     */
    private Subscription promotionsRequest;
    private boolean promosSynced;
    private Subscription bookingMethodsRequest;
    private boolean bookingMethodsSynced;
    private Subscription categoriesRequest;
    private boolean categoriesSynced;
    private Subscription cityCategoriesRequest;
    private boolean cityCategoriesSynced;
    private Subscription articlesRequest;
    private boolean articlesSynced;
    /**
     * Milliseconds from UiUtils.getCurrentTimeMillis, stamped when a response arrives; they start
     * at 0, so the first refreshStaleData treats all three kinds as stale.
     */
    private long articlesSyncedAt;
    private long bookingMethodsSyncedAt;
    private long promosSyncedAt;

    private BookingDataStore(Context context) {
        this.context = context.getApplicationContext();
        realm = Realm.getDefaultInstance();
    }

    /**
     * Returns the session's city code, which fetchBookingMethods passes to the API as its token
     * argument.
     */
    private String getAuthToken() {
        return UserSession.getInstance(context).getCityCode();
    }

    private int getCityId() {
        return UserSession.getInstance(context).getCityId();
    }

    /**
     * Builds the singleton on the first call or after release; every later call ignores its
     * context argument.
     */
    public static BookingDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new BookingDataStore(context);
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Non-deleted articles whose endDate is null or later than now, newest publishedAt first;
     * unlike getCategories this returns the live Realm results, not detached copies.
     */
    public List<Article> getActiveArticles() {
        return realm.where(Article.class)
            .equalTo("deleted", false)
            .beginGroup()
            .isNull("endDate").or().greaterThan("endDate", DateUtils.now()).endGroup()
            .sort("publishedAt", Sort.DESCENDING)
            .findAll();
    }

    /**
     * Null when no non-deleted BOOKING_CREDIT method is stored, since findFirst returns null on no
     * match.
     */
    public BookingMethod getCreditBookingMethod() {
        return realm.where(BookingMethod.class)
            .equalTo("type", "BOOKING_CREDIT")
            .equalTo("deleted", false)
            .findFirst();
    }

    public BookingMethod getSubscriptionMethodByTier(int tier) {
        return realm.where(BookingMethod.class)
            .equalTo("subscriptionInfo.tierId", tier)
            .equalTo("deleted", false)
            .findFirst();
    }

    public List<Category> getCategories() {
        return realm.copyFromRealm(realm.where(Category.class)
            .equalTo("deleted", false)
            .sort("title")
            .findAll());
    }

    /**
     * Id 0 yields null and the three largest long values map to built-in constants without a
     * query: 9223372036854775806, one below Long.MAX_VALUE, returns Category.OPEN_TRAINING. Any
     * other id is looked up and yields null when absent.
     */
    public Category getCategoryById(long id) {
        if (id == 0) {
            return null;
        }
        if (id == Long.MAX_VALUE) {
            return Category.FAVORITES;
        }
        if (id == 9223372036854775806L) {
            return Category.OPEN_TRAINING;
        }
        if (id == 9223372036854775805L) {
            return Category.FREE;
        }
        return realm.where(Category.class).equalTo("id", id).findFirst();
    }

    public Category getCategoryByCode(final String code) {
        if (code == null) {
            return null;
        }
        return realm.where(Category.class).equalTo("code", code).findFirst();
    }

    /**
     * Only rows whose category has a photoId, sorted by highlightedOrder and then category title;
     * copyFromRealm detaches them, so changes to the list are not written back.
     */
    public List<CityCategory> getCityCategories() {
        return realm.copyFromRealm(
            realm.where(CityCategory.class)
                .equalTo("deleted", false)
                .isNotNull("category.photoId")
                .sort("highlightedOrder", Sort.ASCENDING,
                    "category.title", Sort.ASCENDING)
                .findAll());
    }

    /**
     * Same filter, sort and detached copies as getCityCategories, narrowed to highlighted rows.
     */
    public List<CityCategory> getHighlightedCityCategories() {
        return realm.copyFromRealm(
            realm.where(CityCategory.class)
                .equalTo("deleted", false)
                .equalTo("highlighted", true)
                .isNotNull("category.photoId")
                .sort("highlightedOrder", Sort.ASCENDING,
                    "category.title", Sort.ASCENDING)
                .findAll());
    }

    /**
     * A promotion qualifies when it is not deleted, its cityId matches or is null, and it has no
     * studioClass or one that starts now or later and has no bookableLatest or one not yet passed.
     * newStudio true keeps only type "new_studio", false keeps every other type; results sort by
     * order ascending, ties by id descending.
     */
    public List<Promotion> getPromotions(int cityId, boolean newStudio) {
        final RealmQuery<Promotion> query = realm.where(Promotion.class)
            .beginGroup()
            .equalTo("cityId", cityId).or().isNull("cityId").endGroup()
            .beginGroup()
            .isNull("studioClass").or().beginGroup().greaterThanOrEqualTo("studioClass.startTime", DateUtils.now()).and()
            .beginGroup().isNull("studioClass.bookableLatest").or().greaterThanOrEqualTo("studioClass.bookableLatest", DateUtils.now()).endGroup()
            .endGroup()
            .endGroup()
            .equalTo("deleted", false);
        if (newStudio) {
            query.equalTo("type", "new_studio");
        } else {
            query.notEqualTo("type", "new_studio");
        }
        query.sort(new String[]{"order", "id"}, new Sort[]{Sort.ASCENDING, Sort.DESCENDING});
        return query.findAll();
    }

    /**
     * Only non-deleted SUBSCRIPTION methods with tierId 1 to 4; the order of the tier array has no
     * effect, as results are sorted by flexPrice ascending.
     */
    public List<BookingMethod> getSubscriptionMethods() {
        return realm.where(BookingMethod.class)
            .equalTo("deleted", false)
            .equalTo("type", "SUBSCRIPTION")
            .in("subscriptionInfo.tierId", new Integer[]{3, 1, 2, 4})
            .sort("subscriptionInfo.flexPrice")
            .findAll();
    }

    /**
     * True when at least one non-deleted category is stored; the sort does not change the count.
     */
    public boolean hasCategories() {
        return realm.where(Category.class)
            .equalTo("deleted", false)
            .sort("title")
            .count() > 0;
    }

    /**
     * True only when the Category, Promotion and BookingMethod tables each hold at least one row,
     * deleted rows included; once a count is zero the later tables are not queried.
     */
    public boolean hasData() {
        boolean hasCategories = realm.where(Category.class).count() != 0;
        if (hasCategories) {
            hasCategories = realm.where(Promotion.class).count() != 0;
        }
        if (hasCategories) {
            hasCategories = realm.where(BookingMethod.class).count() != 0;
        }
        return hasCategories;
    }

    public boolean hasMultipleSubscriptions() {
        final List<BookingMethod> subscriptions = getSubscriptionMethods();
        return subscriptions.size() > 1;
    }

    /**
     * The write runs in a background transaction on its own Realm; listeners hear
     * onArticlesChanged only after it succeeds.
     */
    public void markArticleAsRead(final long articleId) {
        realm.executeTransactionAsync(realm -> markArticleAsReadInRealm(articleId, realm), () -> onArticleMarkedAsRead(articleId));
    }

    private void markArticleAsReadInRealm(final long articleId, final Realm realm) {
        final Article article = realm.where(Article.class).equalTo("id", articleId).findFirst();
        if (article != null) {

            // save latest date of read article for later use
            final Date publishedAt = article.getPublishedAt();
            if (publishedAt != null) {
                final Date latestDate = AppPrefs.getLastReadArticleDate(context);
                // The stored date only moves forward: reading an article older than it leaves it
                // unchanged. saveArticles later uses it to pre-mark articles when the local table
                // is empty.
                if (latestDate == null || DateUtils.isAfterOrEqual(publishedAt, latestDate)) {
                    AppPrefs.setLastReadArticleDate(context, publishedAt);
                }
            }

            article.setRead(true);
            realm.insertOrUpdate(article);
        }
    }

    private void onArticleMarkedAsRead(final long articleId) {
        Logger.debug("Article %d marked as read", articleId);
        for (Listener listener : listeners) {
            listener.onArticlesChanged();
        }
    }

    public void fetchBookingMethods() {
        // Any earlier booking-methods request is cancelled first, so only one response is
        // persisted; onNext and onError both clear the handle so refreshStaleData can fetch again.
        RxTransformers.unsubscribeAll(bookingMethodsRequest);
        bookingMethodsRequest = ApiClient.getInstance(context)
            .fetchBookingMethods(getAuthToken())
            .compose(RxTransformers.retryWithBackoff())
            .subscribe(new rx.Subscriber<List<BookingMethod>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(List<BookingMethod> data) {
                    persistBookingMethods(data);
                    bookingMethodsRequest = null;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e, "Failed to get booking access methods");
                    bookingMethodsRequest = null;
                }
            });
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Each of the three timed kinds is marked unsynced once more than 3,600,000 ms have passed
     * since its last response, then fetched unless a request is already running. Categories and
     * city categories have no timestamp, so after their first successful save they are not fetched
     * again by this instance.
     */
    public void refreshStaleData() {
        final long now = UiUtils.getCurrentTimeMillis();
        if (now - promosSyncedAt > 1000 * 60 * 60) { // refresh when last refresh time was > 1h
            promosSynced = false;
        }
        if (now - articlesSyncedAt > 1000 * 60 * 60) { // refresh when last refresh time was > 1h
            articlesSynced = false;
        }
        if (now - bookingMethodsSyncedAt > 1000 * 60 * 60) { // refresh when last refresh time was > 1h
            bookingMethodsSynced = false;
        }
        if (!promosSynced && promotionsRequest == null) {
            fetchPromotions();
        }
        if (!articlesSynced && articlesRequest == null) {
            fetchArticles();
        }
        if (!bookingMethodsSynced && bookingMethodsRequest == null) {
            fetchBookingMethods();
        }
        if (!categoriesSynced) {
            fetchCategories();
        }
        if (!cityCategoriesSynced) {
            fetchCityCategories();
        }
    }

    /**
     * Must be the last call on this object: queries on a closed Realm throw, and the next
     * getInstance returns a new store with empty listeners and all data marked unsynced.
     */
    public void release() {
        listeners.clear();
        RxTransformers.unsubscribeAll(promotionsRequest, bookingMethodsRequest, categoriesRequest, cityCategoriesRequest, articlesRequest);
        if (!instance.realm.isClosed()) {
            instance.realm.close();
        }
        instance = null;
    }

    /**
     * Deletes every stored booking method asynchronously; on success listeners hear
     * onBookingAccessChanged and a fresh fetch starts.
     */
    public void clearBookingMethods() {
        realm.executeTransactionAsync(BookingDataStore::deleteAllBookingMethods, this::notifyBookingAccessMethodsCleared);
    }

    private static void deleteAllBookingMethods(final Realm realm) {
        realm.delete(BookingMethod.class);
    }

    private void notifyBookingAccessMethodsCleared() {
        Logger.debug("Booking access methods cleared");
        for (Listener listener : listeners) {
            listener.onBookingAccessChanged();
        }
        fetchBookingMethods();
    }

    private void persistBookingMethods(List<BookingMethod> data) {
        // bookingMethodsSynced and its time are set as soon as the response arrives, before the
        // transaction runs; articles and promotions set their flag in the success callback
        // instead.
        bookingMethodsSynced = true;
        bookingMethodsSyncedAt = UiUtils.getCurrentTimeMillis();
        realm.executeTransactionAsync(realm -> saveBookingMethods(data, realm), this::onBookingAccessMethodsUpdated);
    }

    private void onBookingAccessMethodsUpdated() {
        Logger.debug("On booking access methods updated");
        for (Listener listener : listeners) {
            listener.onBookingAccessChanged();
        }
    }

    /**
     * Makes the table mirror the response: with stored ids {a, b} and remote {b, c}, a is deleted,
     * b updated and c inserted; an empty response deletes every stored method.
     */
    private static void saveBookingMethods(List<BookingMethod> data, Realm realm) {
        final Set<String> remoteIds = new HashSet<>(data.size());
        for (BookingMethod method : data) {
            remoteIds.add(method.getId());
        }
        final List<BookingMethod> localData = realm.where(BookingMethod.class).findAll();
        for (BookingMethod method : localData) {
            if (!remoteIds.contains(method.getId())) {
                method.deleteFromRealm();
            }
        }
        realm.insertOrUpdate(data);
    }

    private void fetchArticles() {
        RxTransformers.unsubscribeAll(articlesRequest);
        // retryWithLimit gets -1 when no articles are stored yet and 1 otherwise; the second API
        // argument is the negation of the session's admin flag.
        final boolean retry = realm.where(Article.class).count() == 0;
        final UserSession userSession = UserSession.getInstance(context);
        articlesRequest = ApiClient.getInstance(context)
            .fetchArticles(userSession.getCityId(), !userSession.isAdmin())
            .compose(RxTransformers.retryWithLimit(retry ? -1 : 1))
            .subscribe(new rx.Subscriber<BaseResponse<List<Article>>>() {
                @Override
                public void onCompleted() {
                    articlesRequest = null;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e, "Failed to get articles");
                    articlesRequest = null;
                }

                @Override
                public void onNext(BaseResponse<List<Article>> response) {
                    List<Article> articles = response.data;
                    // A null data field becomes an empty list, so the save still runs and deletes
                    // every stored article.
                    if (articles == null) {
                        articles = new ArrayList<>();
                    }
                    persistArticles(articles);
                }
            });
    }

    private void persistArticles(List<Article> data) {
        // The time is stamped at response time, while articlesSynced waits for onArticlesUpdated
        // after the write succeeds.
        articlesSyncedAt = UiUtils.getCurrentTimeMillis();
        realm.executeTransactionAsync(realm -> saveArticles(data, realm), this::onArticlesUpdated);
    }

    private void saveArticles(List<Article> articles, Realm realm) {
        final List<Article> localData = realm.where(Article.class).findAll();
        // With no stored rows there is no read flag to carry over, so each incoming article
        // published on or before the saved last-read date is marked read, and later ones keep
        // their incoming flag.
        if (localData.isEmpty()) {
            final Date latestDate = AppPrefs.getLastReadArticleDate(context);
            if (latestDate != null) {
                // there are no local articles yet, check latest article date and mark older articles as read
                for (Article article : articles) {
                    final Date publishedAt = article.getPublishedAt();
                    if (publishedAt != null && DateUtils.isBeforeOrEqual(publishedAt, latestDate)) {
                        article.setRead(true);
                    }
                }
            }
        } else {
            // insertOrUpdate overwrites each stored row with the incoming object, so each kept
            // article's local read flag is copied onto its incoming copy first; stored articles
            // missing from the response are deleted.
            final Map<Long, Article> articleLookup = new HashMap<>(articles.size());
            for (Article article : articles) {
                articleLookup.put(article.getId(), article);
            }
            for (Article localArticle : localData) {
                final Article remoteArticle = articleLookup.get(localArticle.getId());
                if (remoteArticle == null) {
                    localArticle.deleteFromRealm();
                } else {
                    remoteArticle.setRead(localArticle.isRead());
                }
            }
        }
        realm.insertOrUpdate(articles);
    }

    private void onArticlesUpdated() {
        Logger.debug("On articles updated");
        articlesSynced = true;
        for (Listener listener : listeners) {
            listener.onArticlesChanged();
        }
    }

    private void fetchCategories() {
        RxTransformers.unsubscribeAll(categoriesRequest);
        final boolean retry = realm.where(Category.class).count() == 0;
        categoriesRequest = ApiClient.getInstance(context)
            .fetchCategories()
            .compose(RxTransformers.retryWithLimit(retry ? -1 : 1))
            .subscribe(new rx.Subscriber<BaseResponse<List<Category>>>() {
                @Override
                public void onCompleted() {
                    categoriesRequest = null;
                }

                @Override
                public void onError(Throwable e) {
                    // categoriesRequest is not cleared here; refreshStaleData does not check it,
                    // and the next fetchCategories unsubscribes it anyway.
                    Logger.error(e, "Failed to get categories");
                }

                @Override
                public void onNext(BaseResponse<List<Category>> baseResponse) {
                    final List<Category> categories = baseResponse.data;
                    // An empty list is not saved: stored categories stay, categoriesSynced stays
                    // false and the next refreshStaleData fetches again.
                    if (!categories.isEmpty()) {
                        realm.executeTransactionAsync(realm -> saveCategories(categories, realm), this::notifyCategoriesSynced);
                    }
                }

                // Same mirror as saveBookingMethods, keyed by long id: stored categories absent
                // from the response are deleted, the rest upserted.
                private static void saveCategories(List<Category> categories, final Realm realm) {
                    final Set<Long> remoteIds = new HashSet<>(categories.size());
                    for (Category category : categories) {
                        remoteIds.add(category.getId());
                    }
                    final List<Category> localData = realm.where(Category.class).findAll();
                    for (Category categoriesBatchT : localData) {
                        if (!remoteIds.contains(categoriesBatchT.getId())) {
                            categoriesBatchT.deleteFromRealm();
                        }
                    }
                    realm.insertOrUpdate(categories);
                }

                private void notifyCategoriesSynced() {
                    categoriesSynced = true;
                    for (Listener listener : listeners) {
                        listener.onCategoriesChanged();
                    }
                }
            });
    }

    private void fetchCityCategories() {
        RxTransformers.unsubscribeAll(cityCategoriesRequest);
        // Same pattern as fetchCategories, scoped to the session's city id; an empty response is
        // skipped and the synced flag stays false.
        final boolean retry = realm.where(CityCategory.class).count() == 0;
        cityCategoriesRequest = ApiClient.getInstance(context)
            .fetchCityCategories(UserSession.getInstance(context).getCityId())
            .compose(RxTransformers.retryWithLimit(retry ? -1 : 1))
            .subscribe(new rx.Subscriber<BaseResponse<List<CityCategory>>>() {
                @Override
                public void onCompleted() {
                    cityCategoriesRequest = null;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e, "Failed to get city categories");
                }

                @Override
                public void onNext(BaseResponse<List<CityCategory>> baseResponse) {
                    final List<CityCategory> cityCategories = baseResponse.data;
                    if (!cityCategories.isEmpty()) {
                        realm.executeTransactionAsync(realm -> saveCityCategories(cityCategories, realm), this::notifyCityCategoriesSynced);
                    }
                }

                // Same mirror as saveCategories for CityCategory rows.
                private static void saveCityCategories(List<CityCategory> cityCategories, final Realm realm) {
                    final Set<Long> remoteIds = new HashSet<>(cityCategories.size());
                    for (CityCategory category : cityCategories) {
                        remoteIds.add(category.getId());
                    }
                    final List<CityCategory> localData = realm.where(CityCategory.class).findAll();
                    for (CityCategory categoriesBatchT : localData) {
                        if (!remoteIds.contains(categoriesBatchT.getId())) {
                            categoriesBatchT.deleteFromRealm();
                        }
                    }
                    realm.insertOrUpdate(cityCategories);
                }

                private void notifyCityCategoriesSynced() {
                    cityCategoriesSynced = true;
                    for (Listener listener : listeners) {
                        listener.onCityCategoriesChanged();
                    }
                }
            });
    }

    private void fetchPromotions() {
        // Uses retryDefault rather than a limit chosen by table size; a null data field becomes an
        // empty list, which deletes every stored promotion on save.
        RxTransformers.unsubscribeAll(promotionsRequest);
        promotionsRequest = ApiClient.getInstance(context)
            .fetchPromotions(getCityId())
            .compose(RxTransformers.retryDefault())
            .subscribe(new rx.Subscriber<BaseResponse<List<Promotion>>>() {
                @Override
                public void onCompleted() {
                    promotionsRequest = null;
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e, "Failed to get promotions");
                    promotionsRequest = null;
                }

                @Override
                public void onNext(BaseResponse<List<Promotion>> response) {
                    List<Promotion> promos = response.data;
                    if (promos == null) {
                        promos = new ArrayList<>();
                    }
                    persistPromotions(promos);
                }
            });
    }

    private void persistPromotions(List<Promotion> promotions) {
        // Only the time is set here; promosSynced becomes true in onPromosUpdated after the write
        // succeeds.
        promosSyncedAt = UiUtils.getCurrentTimeMillis();
        realm.executeTransactionAsync(realm -> savePromotions(promotions, realm), this::onPromosUpdated);
    }

    private static void savePromotions(List<Promotion> promotions, Realm realm) {
        final Set<Long> remoteIds = new HashSet<>(promotions.size());
        for (Promotion promotion : promotions) {
            remoteIds.add(promotion.getId());
            // A promotion's nested studio is written with the promotion, so the stored favorite
            // flag is copied onto the incoming studio before insertOrUpdate; a studio not yet
            // stored keeps its incoming flag.
            final Studio studio = promotion.getStudio();
            if (studio != null) {
                // preserve the favorite state
                final Studio localStudioT = realm.where(Studio.class).equalTo("id", studio.getId()).findFirst();
                if (localStudioT != null) {
                    studio.setFavorite(localStudioT.getFavorite());
                }
                studio.createNormalizedSearchString();
            }
            if (promotion.getStudioClass() != null) {
                final StudioClass studioClass = promotion.getStudioClass();
                studioClass.createNormalizedSearchString();
                ClassRepository.attachStudioLocally(realm, studioClass);
            }
        }
        // Stale promotions are removed only after every incoming one is prepared, and before the
        // upsert.
        final List<Promotion> localData = realm.where(Promotion.class).findAll();
        for (Promotion localPromo : localData) {
            if (!remoteIds.contains(localPromo.getId())) {
                localPromo.deleteFromRealm();
            }
        }
        realm.insertOrUpdate(promotions);
    }

    private void onPromosUpdated() {
        Logger.debug("On promos updated");
        promosSynced = true;
        for (Listener listener : listeners) {
            listener.onPromosChanged();
        }
    }

    /**
     * Called from the async transactions' success callbacks, after the matching data has been
     * written.
     */
    public interface Listener {
        void onBookingAccessChanged();

        void onArticlesChanged();

        void onCategoriesChanged();

        void onCityCategoriesChanged();

        void onPromosChanged();
    }

    /**
     * Empty implementations, so a subclass overrides only the events it handles.
     */
    public static class NoOpListener implements Listener {
        @Override
        public void onBookingAccessChanged() {
        }

        @Override
        public void onArticlesChanged() {
        }

        @Override
        public void onCategoriesChanged() {
        }

        @Override
        public void onCityCategoriesChanged() {
        }

        @Override
        public void onPromosChanged() {
        }
    }

    /**
     * Same filter as getCityCategories, counted without copying rows.
     */
    public boolean hasCityCategories() {
        return realm.where(CityCategory.class)
            .equalTo("deleted", false)
            .isNotNull("category.photoId")
            .count() > 0;
    }
}
