/*
 * Routes an incoming link or intent extras to the screen they name, then closes itself. onCreate
 * checks the session, then tries in turn a calendar URI with a booking id, a studio_id extra with
 * an optional class_id, a class_id extra alone, and finally the data URL, matched as a deeplink,
 * friend request, category search or numeric studio or class id. Studios not yet in the class
 * store are waited for by polling every 500 ms through retryHandler, then fetched once from the
 * API, and at last opened as a web page. The overridden startActivity lets only the first launch
 * through.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.api.ErrorAwareSubscriber;
import app.booking.sync.OfflineCheckInManager;
import app.booking.sync.UserSession;
import logging.Logger;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.Deeplink;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.widget.Ticker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscription;

/**
 * Activity that listens to URL scheme
 */
public class UrlSchemeActivity extends AppActivity {

    /**
     * Number of 500 ms polls already made while waiting for the class store; past 10 the waiting
     * stops.
     */
    private int retryCount;
    /**
     * Class to open once the studio is resolved; 0 means open the studio page instead.
     */
    private long pendingClassId;
    private String studioId;
    /**
     * Set by the first startActivity call so later calls, such as from a late API callback, launch
     * nothing.
     */
    private boolean activityLaunched;
    private Ticker progressView;
    private Subscription studioSubscription;
    private Subscription classSubscription;
    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity; each
     * delayed message reruns loadStudio.
     */
    private final Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadStudio();
        }
    };

    private void launchNfcCheckIn(String code) {
        Intent intent = new Intent(this, CheckInActivity.class);
        intent.putExtra("nfc_check_in_code", code);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Load the studio (id = studioId) and
     * if it's found then opens the studio
     * or a class (id = pendingClassId)
     */
    private void loadStudio() {
        resolveStudio(true);
    }

    /**
     * A false allowRetry skips the sync wait. For a missing studio the first pass subscribes to a
     * fetch, and both completion and error come back through loadStudio; any later pass that still
     * finds it missing sees studioSubscription set and opens its web page instead of fetching
     * again.
     */
    private void resolveStudio(boolean allowRetry) {
        if (studioId == null) {
            finish();
        } else if (!getClassStore().isFullySynced() && allowRetry) {
            Logger.info("Not updated, waiting");
            retryAfterDelay();
        } else if (getClassStore().findStudio(studioId) == null) {
            if (studioSubscription == null) {
                // load it from the API
                studioSubscription = getPrefs().fetchStudio(studioId)
                        .compose(RxTransformers.retryWithLimit(1))
                        .subscribe(new ErrorAwareSubscriber<BaseResponse<Studio>>() {
                    @Override
                    public void onNext(BaseResponse<Studio> response) {
                        getClassStore().saveStudio(response.data);
                        getCreditsStore().notifyClassesChanged();
                    }

                    @Override
                    public void onCompleted() {
                        loadStudio();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadStudio();
                    }
                });
            } else {
                // unable to load from the API
                Logger.info("Studio %s not found", studioId);
                UiUtils.openUrlWithTitle(this, Studio.getUrl(studioId), true);
                finish();
            }
        } else if (pendingClassId == 0L) {
            // no class specified, open the studio page
            Intent intent = new Intent(this, StudioActivity.class);
            intent.putExtra("studio_id", studioId);
            startActivity(intent);
        } else {
            openClass(pendingClassId, true);
        }
    }

    /**
     * Example: calls 1 to 10 each schedule another try 500 ms later, about 5 s in all; the
     * eleventh raises retryCount to 11 and resolves without waiting, fetching from the API if the
     * studio is still missing.
     */
    private void retryAfterDelay() {
        if (++retryCount > 10) {
            // the class store is still not updated, stop waiting and
            // try to load the studio manually
            Logger.warn("Timeout waiting for %s", getIntentExtras().getString("studio_id"));
            resolveStudio(false);
        } else {
            getProgressView().start();
            retryHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * The progress layout replaces the content only when a wait or fetch first needs it; after
     * that the same Ticker is reused.
     */
    private Ticker getProgressView() {
        if (progressView == null) {
            setContentView(R.layout.activity_progress);
            progressView = (Ticker) findViewById(R.id.ticker);
        }
        return progressView;
    }

    private void handleCalendarUri(String customAppUri) {
        int bookingId;
        // A missing or non-numeric booking_id makes parseInt throw and becomes -1; for example
        // booking_id=42 gives 42.
        try {
            bookingId = Integer.parseInt(Uri.parse(customAppUri).getQueryParameter("booking_id"));
        } catch (Exception e) {
            e.printStackTrace();
            bookingId = -1;
        }
        Logger.debug("bookingId::%d", bookingId);
        setResult(RESULT_OK);
        Booking booking = getCreditsStore().getBooking(bookingId);
        // An unknown booking forces a bookings refresh and shows a toast, then the activity closes
        // without opening anything.
        if (booking == null) {
            // booking not found, sync the store
            getCreditsStore().forceRefreshBookings();
            showDefaultToast();
            finish();
        } else {
            Intent intent = new Intent(this, ClassActivity.class);
            intent.putExtra("class_id", booking.getClassId());
            startActivity(intent);
        }
    }

    /**
     * fetch is true on the first call; the API callbacks call back with false, so a class still
     * missing after one fetch opens its web page rather than fetching again.
     */
    private void openClass(final long classId, boolean fetch) {
        StudioClass studioClass = getCreditsStore().getStudioClassById(classId);
        if (studioClass == null) {
            if (fetch) {
                // fetch class detail from API
                classSubscription = getPrefs().fetchClass(classId)
                        .compose(RxTransformers.retryWithLimit(1))
                        .subscribe(new ErrorAwareSubscriber<BaseResponse<StudioClass>>() {
                            @Override
                            public void onNext(BaseResponse<StudioClass> response) {
                                getCreditsStore().updateClass(response.data);
                            }

                            @Override
                            public void onCompleted() {
                                openClass(classId, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                openClass(classId, false);
                            }
                        });
                getProgressView().start();
            } else {
                Logger.info("Class %s not found", classId);
                UiUtils.openUrlWithTitle(this, StudioClass.getUrl(classId), true);
                finish();
            }
        } else {
            // open class detail page
            Intent intent = new Intent(this, ClassActivity.class);
            intent.putExtra("class_id", classId);
            startActivity(intent);
        }
    }

    private void openFriendRequest(String token) {
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("friend_request_token", token);
        startActivity(intent);
    }

    /**
     * Unlike resolveStudio, a studio already in the store opens at once without checking sync
     * state; only a missing one goes through the wait and fetch of loadStudio.
     */
    private void openStudio(String studioId) {
        this.studioId = studioId;
        if (getClassStore().findStudio(studioId) == null) {
            loadStudio();
        } else if (pendingClassId == 0L) {
            // no class specified, open the studio page
            Intent intent = new Intent(this, StudioActivity.class);
            intent.putExtra("studio_id", this.studioId);
            startActivity(intent);
        } else {
            openClass(pendingClassId, true);
        }
    }

    /**
     * Runs after the 650 ms delay set in startActivity. super.startActivity is called directly
     * because the override would drop the intent here: activityLaunched is already set and the
     * activity is finishing.
     */
    private void startActivityDelayed(Intent intent) {
        finish();
        intent.putExtra("disable_swipe", true);
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserSession.getInstance(this).isLoggedIn() && !BruceApplication.guestMode) {
            Logger.verbose("Not logged in");
            showDefaultToast();
            finish();
        } else {
            OfflineCheckInManager.getInstance(this);
            final String customAppUri = getIntent().getStringExtra("customAppUri");
            // scheme holds the studio_id extra; when present, class_id becomes the pending class
            // opened after the studio resolves.
            final String scheme = getIntentExtras().getString("studio_id");
            final long classId = getIntentExtras().getLong("class_id", 0L);
            if (customAppUri != null) {
                Logger.debug("calendar uri::%s", customAppUri);
                handleCalendarUri(customAppUri);
            } else if (scheme != null) {
                pendingClassId = classId;
                openStudio(scheme);
            } else if (classId != 0L) {
                openClass(classId, true);
            } else if (getIntent().getData() == null) {
                finish();
            } else {
                // initialize and process URI
                String url = getIntent().getData().toString();
                // Checks run in order and the first match wins, so a URL that is both a deeplink
                // and a category search is handled as a deeplink.
                if (url.contains("brucestudios.com/app") || url.contains("bruce.app/app")
                        || url.contains("view=")) {
                    // app deeplink
                    Deeplink deeplink = Deeplink.fromUrl(url);
                    Intent intent = deeplink.getIntent(this);
                    startActivity(intent);
                } else if (url.contains("friend/request/")) {
                    // user friend request
                    String[] parts = url.split("/");
                    openFriendRequest(parts[parts.length - 1]);
                } else if (url.contains("?category=")) {
                    // category search
                    String code = getIntent().getData().getQueryParameter("category");
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("category_code", code);
                    intent.putExtra("select_classes", url.contains("/classes"));
                    startActivity(intent);
                } else {
                    // incoming url must be of a studio or of a class
                    Matcher m = Pattern.compile("\\d+").matcher(url);
                    if (m.find()) {
                        // A digit run too long for a long makes parseLong throw, and the URL is
                        // then opened as a web page.
                        try {
                            long entityId = Long.parseLong(m.group());
                            if (url.contains("classes")) {
                                openClass(entityId, true);
                            } else {
                                String id = String.valueOf(entityId);
                                // For an NFC scan the query is kept: the text after the first
                                // occurrence of the id is appended, so .../studios/45?scan=1
                                // yields the check-in code 45?scan=1.
                                if (url.contains("scan=1") && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
                                    if (url.contains("?")) {
                                        id += url.split(id)[1];
                                    }
                                    launchNfcCheckIn(id);
                                } else {
                                    openStudio(id);
                                }
                            }
                        } catch (Exception e) {
                            // fall back to opening the URL
                            UiUtils.openUrlWithTitle(this, url, true);
                            finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retry messages are dropped so loadStudio cannot run after destroy, and both API
        // subscriptions are cancelled.
        retryHandler.removeCallbacksAndMessages(null);
        RxTransformers.unsubscribeAll(classSubscription, studioSubscription);
    }

    @Override
    public void startActivity(Intent intent) {
        // Only the first launch passes, and none while finishing. Single-top intents wait 650 ms
        // and go through startActivityDelayed; all others start at once and this activity
        // finishes.
        if (!isFinishing() && !activityLaunched) {
            activityLaunched = true;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
                new Handler().postDelayed(() -> startActivityDelayed(intent), 650);
            } else {
                super.startActivity(intent);
                finish();
            }
        }
    }
}
