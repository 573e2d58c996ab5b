/*
 * Coordinates the main BookingView with the user, class, studio, friends, payment and notification
 * stores, the review queue and the chat unread count. The constructor registers as a listener,
 * starts user and voucher refreshes, and subscribes to the inbox unread count. resume refreshes
 * stale stores and re-registers the chat listener; pause removes it. Badge totals are rebuilt in
 * updateBadgeCounts from the chat unread count, account alerts and a pending
 * notification-permission prompt. The inbox count is shown on its own.
 */
package app.presenter;

import app.base.MvpPresenter;
import app.booking.sync.AppPrefs;
import app.booking.sync.BookingDataStore;
import app.booking.sync.ClassRepository;
import app.booking.sync.ClassRepository.ClassRepositoryListener;
import app.booking.sync.FriendsRepository;
import app.booking.sync.NotificationRepository;
import app.booking.sync.StudioRepository;
import app.booking.sync.UserSession;
import app.booking.sync.UserSession.UserSessionListener;
import app.util.IntercomManager;
import app.util.ReviewQueue;
import app.util.ReviewQueue.ReviewablesListener;
import app.util.RxTransformers;
import app.view.BookingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.PaymentMethod;
import com.lorrora.bruce.push.PushHelper;
import com.lorrora.bruce.widget.AttentionIndicatorView;

import io.intercom.android.sdk.UnreadConversationCountListener;

import rx.Subscription;

public class MainPresenter extends MvpPresenter<BookingView> implements UserSessionListener, ClassRepositoryListener, ReviewablesListener {
  private final ClassRepository bookingStore;
  private final UserSession userStore;
  private final StudioRepository sessionStore;
  private final FriendsRepository cacheStore;
  private final ReviewQueue chatManager;
  private final BookingDataStore paymentStore;
  private final Context context;
  private final NotificationRepository inboxStore;
  /**
   * The last value of hasActiveAdmission, so that onUserChanged only calls showNotAvailable when
   * it actually changes.
   */
  private boolean chatAvailable;
  /**
   * Set by enableChat. After that, each resume of a logged-in user requests reviewables again and
   * sends the next one.
   */
  private boolean needsRefresh;
  /**
   * Number of account problems counted in the last updateBadgeCounts, from 0 to 4.
   */
  private int alertCount;
  /**
   * Either 0 or 1: whether the notification-permission prompt is counted.
   */
  private int permissionPending;
  /**
   * The unread chat count from chatListener, despite its name. It is added into the badge total.
   */
  private int bookingCount;
  /**
   * The latest unread inbox count, shown separately through showClassNumber.
   */
  private int notificationCount;
  private Subscription subscription;

  public MainPresenter(BookingView view, UserSession userStore, StudioRepository sessionStore, ClassRepository bookingStore,
                        ReviewQueue chatManager, BookingDataStore paymentStore, NotificationRepository inboxStore,
                        FriendsRepository cacheStore, Context context) {
    attachView(view);
    this.userStore = userStore;
    this.sessionStore = sessionStore;
    this.bookingStore = bookingStore;
    this.paymentStore = paymentStore;
    this.inboxStore = inboxStore;
    this.cacheStore = cacheStore;
    this.chatManager = chatManager;
    this.context = context;
    bookingStore.addListener(this);
    userStore.addListener(this);
    // The constructor asks for a user refresh, passing false, and a voucher refresh as soon as the
    // presenter is created.
    userStore.refreshUser(false);
    userStore.refreshVouchers();
    chatAvailable = userStore.hasActiveAdmission();
    // The subscription is kept so that detachView can unsubscribe from the inbox count stream.
    subscription = inboxStore.unreadCountSubject
      .subscribe(count -> onInboxCountChanged(count));
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      refreshBanner();
    }
  };

  private void refreshBanner() {
    // Limited mode suppresses the full view.
    if (BruceApplication.isLimitedMode) {
      return;
    }
    getView().showFull();
  }

  /**
   * Registered in resume only for logged-in users and removed in pause, so chat counts arrive only
   * while the screen is active.
   */
  private final UnreadConversationCountListener chatListener = count -> onUnreadChanged(count);

  private void onUnreadChanged(int unreadCount) {
    bookingCount = unreadCount;
    updateBadgeCounts();
  }

  private void onInboxCountChanged(Integer newCount) {
    notificationCount = newCount;
    showNotificationCount();
  }

  /**
   * Each condition adds one alert. For example, an expired default card plus a blocked user gives
   * alerts = 2, and with bookingCount 3 and one pending permission, showSpots receives 3 + 2 + 1 =
   * 6. In limited mode alerts and permissions both reset to 0, but bookingCount is still shown.
   */
  private void updateBadgeCounts() {
    int alerts = 0;
    int permissions = 0;
    if (!BruceApplication.isLimitedMode) {
      if (userStore.needsVerification()) {
        alerts++;
      }
      PaymentMethod pm = userStore.getDefaultPaymentMethod();
      if (pm != null && pm.hasExpired()) {
        alerts++;
      }
      if (userStore.getAttentionStatus().indicator == AttentionIndicatorView.Level.HIGH) {
        alerts++;
      }
      if (userStore.isBlocked()) {
        alerts++;
      }
      // Count a pending notification permission prompt on Android 13+
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
              && !PushHelper.areNotificationsEnabled2(context) && !AppPrefs.isDismissedPushNotificationsInfo(context)) {
        permissions++;
      }
    }
    alertCount = alerts;
    permissionPending = permissions;
    getView().showSpots(bookingCount + alertCount + permissionPending);
  }

  @Override
  public void onRemoteClassesUpdated() {
    getView().showBookingCancelled();
  }

  @Override
  public void onBookingsChanged() {
    // The view gets the current booking count from bookingStore, then the banner is refreshed.
    getView().showRating(bookingStore.getBookingCount());
    refreshBanner();
  }

  private void showNotificationCount() {
    getView().showClassNumber(notificationCount);
  }

  @Override
  public void onOpeningHoursUpdated() {
    getView().showBookingCancelled();
  }

  @Override
  public void onLocaleChanged() {
    getView().showWaitlist();
  }

  @Override
  public void onClassesUpdateFailed() {
  }

  @Override
  public void onUserChanged() {
    boolean available = userStore.hasActiveAdmission();
    // The view is told only when admission status flips, not on every user update.
    if (chatAvailable != available) {
      chatAvailable = available;
      getView().showNotAvailable();
    }
    refreshBanner();
    // refresh recomputes the badges, the inbox count and the banner after each user change.
    refresh();
  }

  @Override
  public void onClassesUpdated() {
    getView().hideBooking();
  }

  @Override
  public void onSyncFailed() {
  }

  @Override
  public void onReviewable(Booking booking) {
    getView().showBookingDetails(booking);
  }

  @Override
  public void detachView() {
    super.detachView();
    // Removes the user-store listener and the inbox subscription; bookingStore's listener is not
    // removed here.
    userStore.removeListener(this);
    RxTransformers.unsubscribeAll(subscription);
  }

  @Override
  public void pause() {
    super.pause();
    // Review and chat listeners are detached while paused and re-attached in resume.
    ReviewQueue.unregisterListener(this);
    IntercomManager.removeUnreadListener(chatListener);
  }

  @Override
  public void resume() {
    super.resume();
    sessionStore.refreshIfStale();
    bookingStore.refreshIfStale();
    paymentStore.refreshStaleData();
    // Logged-out users get the stale-store refreshes above, but no chat listener, reviewables,
    // badge refresh or remaining store refreshes.
    if (!userStore.isLoggedIn()) {
      return;
    }
    IntercomManager.addUnreadListener(chatListener);
    if (needsRefresh) {
      chatManager.requestReviewables(this);
      chatManager.sendNext();
    }
    // The user-dependent state and the badges are recomputed before the remaining stores are
    // refreshed.
    onUserChanged();
    onBookingsChanged();
    userStore.refreshIfStale();
    inboxStore.refreshIfStale();
    cacheStore.refreshIfStale();
  }

  public int getAlertCount() {
    return alertCount;
  }

  public int getPermissionCount() {
    return permissionPending;
  }

  /**
   * Gives the same sum that updateBadgeCounts last passed to showSpots.
   */
  public int getTotalCount() {
    return permissionPending + alertCount + bookingCount;
  }

  public void enableChat() {
    // The flag makes later resumes repeat the reviewables request; the request is also made right
    // away.
    needsRefresh = true;
    chatManager.requestReviewables(this);
  }

  public int getNotificationCount() {
    return notificationCount;
  }

  public int getBookingCount() {
    return bookingCount;
  }

  /**
   * Recomputes the badges, reshows the inbox count and refreshes the banner.
   */
  public void refresh() {
    updateBadgeCounts();
    showNotificationCount();
    refreshBanner();
  }
}
