package app.booking.sync;

import app.api.ErrorAwareSubscriber;
import logging.Logger;
import v4.ApiClient;
import rx.subjects.BehaviorSubject;
import app.util.DateUtils;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorrora.bruce.api.model.Notification;
import com.lorrora.bruce.api.model.response.BaseResponse;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * Process-wide singleton that caches notifications in Realm, pulls them from the API and reports
 * each sync to listeners and to unreadCountSubject.
 */
public class NotificationRepository {

    @SuppressLint("StaticFieldLeak") private static NotificationRepository instance;

    private final Realm realm;
    private final Set<NotificationListener> listeners = new HashSet<>();
    private final ClassRepository offlineCheckInManager;
    private final Context context;

    private Subscription syncSubscription;
    private boolean fresh;
    private long lastSyncTime;
    public final BehaviorSubject<Integer> unreadCountSubject = BehaviorSubject.create();

    private NotificationRepository(Context context) {
        this.context = context.getApplicationContext();
        // A Realm instance is bound to the thread that opens it, so the query methods must run on
        // the thread that first called getInstance.
        this.realm = Realm.getDefaultInstance();
        this.offlineCheckInManager = ClassRepository.getInstance(context);
        observeNotifications();
    }

    private void observeNotifications() {
        realm.executeTransactionAsync(realm1 -> deleteOldNotifications(realm1));
    }

    public static NotificationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationRepository(context);
        }
        return instance;
    }

    /**
     * The cutoff is now minus 30 days, so a notification created 31 days ago is removed. A failed
     * delete is logged, not rethrown.
     */
    private static void deleteOldNotifications(Realm realm) {
        final RealmResults<Notification> result = realm.where(Notification.class).lessThan("createdAt", DateUtils.addDays(DateUtils.now(), -30)).findAll();
        if (!result.isEmpty()) {
            try {
                result.deleteAllFromRealm();
            } catch (Exception e) {
                Logger.errorThrowable(e, "Failed to delete old classes");
            }
        }
    }

    private void notifyFailed() {
        for (NotificationListener callback : listeners) {
            callback.onFailed();
        }
    }

    /**
     * Listeners run before the unread count is published.
     */
    private void notifySynced() {
        fresh = true;
        offlineCheckInManager.syncStudioIds();
        for (NotificationListener callback : listeners) {
            callback.onSynced();
        }
        unreadCountSubject.onNext(getUnreadCount());
    }

    private void fetchNotifications(boolean infinite) {
        // Only one fetch runs at a time. The field is cleared in onCompleted or onError.
        if (syncSubscription != null) return;
        if (!UserSession.getInstance(context).isLoggedIn()) return;

        long userId = UserSession.getInstance(context).getUserId();
        final Notification latestExistingNotification = realm.where(Notification.class).sort("createdAt", Sort.DESCENDING).findFirst();
        final Date lastEventTime = latestExistingNotification == null ? null : latestExistingNotification.getCreatedAt();
        Date start;
        if (lastEventTime == null) {
            start = DateUtils.addDays(DateUtils.now(), -30);
        } else {
            start = lastEventTime;
        }

        syncSubscription = ApiClient.getInstance(context)
                .fetchNotifications(userId)
                .compose(RxTransformers.retryWithLimit(infinite ? -1 : 1))
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Notification>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Notification>> response) {
                        // Stamped when the response arrives, before the save finishes.
                        // refreshIfStale measures its five-minute window from here.
                        lastSyncTime = UiUtils.getCurrentTimeMillis();
                        final List<Notification> notifications = response.data;
                        // A null or empty payload still counts as a successful sync.
                        if (notifications == null || notifications.isEmpty()) {
                            notifySynced();
                        } else {
                            Realm.getDefaultInstance().executeTransactionAsync(
                                    realm1 -> saveNotifications(notifications, realm1),
                                    () -> onSaveSuccess(),
                                    throwable -> onSaveError(throwable));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        syncSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyFailed();
                        syncSubscription = null;
                    }

                    private void onSaveError(Throwable throwable) {
                        notifyFailed();
                    }

                    private void onSaveSuccess() {
                        notifySynced();
                    }

                    private void saveNotifications(List<Notification> notifications, Realm realm) {
                        // copyToRealmOrUpdate upserts by primary key, so notifications returned
                        // again by a later fetch replace the stored rows instead of duplicating
                        // them.
                        realm.copyToRealmOrUpdate(notifications);
                    }
                });
    }

    public void addListener(NotificationListener callback) {
        listeners.add(callback);
    }

    /**
     * 300000 ms is five minutes. lastSyncTime starts at 0, so the first call always fetches.
     */
    public void refreshIfStale() {
        if (UiUtils.getCurrentTimeMillis() - lastSyncTime > 300000L) {
            fresh = false;
        }
        if (!fresh && syncSubscription == null) {
            fetchNotifications(true);
        }
    }

    public void close() {
        RxTransformers.unsubscribeAll(syncSubscription);
        if (!instance.realm.isClosed()) {
            instance.realm.close();
        }
        instance = null;
    }

    public List<Notification> getNotifications() {
        return realm.where(Notification.class).sort("createdAt", Sort.DESCENDING).findAll();
    }

    /**
     * Counts notifications created strictly after the last-read date.
     */
    public int getUnreadCount() {
        final Date lastReadNotificationDate = AppPrefs.getLastReadNotificationDate(context);
        return (int) realm.where(Notification.class).greaterThan("createdAt", lastReadNotificationDate).count();
    }

    /**
     * The flag is inverted before it reaches fetchNotifications, so true gives the single-retry
     * fetch and false the unlimited one.
     */
    public void fetchPrevious(boolean infinite) {
        fetchNotifications(!infinite);
    }

    public void removeListener(NotificationListener callback) {
        listeners.remove(callback);
    }

    /**
     * The stored unread counter is zeroed, but the published value is a recount, which stays above
     * zero if notifications newer than date exist.
     */
    public void markSeenUpTo(Date date) {
        AppPrefs.setLastReadNotificationDate(context, date);
        AppPrefs.setNumUnreadNotifications(context, 0);
        unreadCountSubject.onNext(getUnreadCount());
    }

    public interface NotificationListener {
        void onSynced();

        void onFailed();
    }

}
