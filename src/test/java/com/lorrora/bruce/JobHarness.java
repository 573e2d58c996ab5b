package com.lorrora.bruce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.booking.sync.AppPrefs;
import app.booking.sync.UserSession;
import com.lorrora.bruce.api.model.Session;
import com.lorrora.bruce.api.model.User;
import com.google.gson.JsonObject;
import app.config.ThemeInfo;
import app.util.ImageLoader;
import io.realm.Realm;
import stubserver.State;
import stubserver.StubServer;
import v4.ApiClient;

/**
 * Runs the app under Robolectric against the stub API server, started in-process on a free
 * loopback port and reached through the app's own environment setting. Each test starts with an
 * empty store and no singletons left from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobHarness {
    /** The app's singletons (and HTTP caches in the last test's folders) are static; a test must not see the previous test's. */
    private static final String[] SINGLETONS = {
            "app.booking.sync.AnalyticsTracker", "app.booking.sync.BookingDataStore",
            "app.booking.sync.ClassAlertPrefs", "app.booking.sync.ClassRepository",
            "app.booking.sync.FavoritesStore", "app.booking.sync.GeofilterStore",
            "app.booking.sync.NotificationRepository", "app.booking.sync.OfflineCheckInManager",
            "app.booking.sync.StudioRepository", "app.booking.sync.UserSession",
            "app.booking.sync.FriendsRepository", "app.util.ReviewQueue", "v4.ApiClient",
            "app.net.HttpCacheProvider"};

    /** ReviewDialogFragment's send button (a numeric id in its code). */
    protected static final int REVIEW_SEND = 2131427719;

    protected StubServer server;
    protected Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        resetSingletons();
        BruceApplication.guestMode = false;
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ThemeInfo.setLocalUrl(server.baseUrl());
        AppPrefs.setEnvironment(app, ThemeInfo.LOCAL);
        ApiClient.resetInstance();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app itself
            }
        }
        // The image loader's Picasso is static and bound to this test's application.
        ImageLoader.release();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        resetSingletons();
    }

    private static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                Class<?> cls = Class.forName(name);
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && (f.getType() == cls || f.getType() == okhttp3.Cache.class)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException ignored) {
                // no such class or field in this build
            }
        }
    }

    /** Drops what the app holds in memory, as a new process would; what it stored stays. */
    protected void newProcess() {
        resetSingletons();
    }

    /**
     * Signs a seeded user in the way the sign-in screens finish (SignInPresenter.onUserLoaded):
     * a session from email and password, the user fetched, both kept by UserSession.
     */
    protected User signIn(String email) {
        ApiClient api = ApiClient.getInstance(app);
        UserSession session = UserSession.getInstance(app);
        Session s = result(api.createEmailSession(email, "password123", session.getAppVersion(),
                session.getDeviceModel(), "en", null, null, false)).getSession();
        api.setSessionToken(s.getAccessToken());
        User user = result(api.fetchUser(s.getUserId(), true)).data;
        session.saveSession(s);
        session.updateUser(user, true, true);
        settle();
        return user;
    }

    /**
     * Marks the user's payment method on the stub server as one that pays: from now on its payment
     * steps (subscription, credits, paid booking, unblock, adding a payment method) succeed for this
     * user. Adds a ready card when the user has none. Only tests can make a charge succeed.
     */
    protected void setPaying(long userId, boolean paying) {
        State s = server.state();
        synchronized (s) {
            JsonObject u = s.user(userId);
            u.addProperty("_payment_method_paying", paying);
            if (paying && s.table("payment_methods").first(m -> m.get("_user_id").getAsLong() == userId
                    && !m.get("deleted").getAsBoolean()) == null) {
                s.addPaymentMethod(u, "card", null);
            }
        }
    }

    /** Makes the user a paying member of the tier now (subscription, admission and payment), as a paid checkout would. */
    protected void startMembership(long userId, int tierId) {
        setPaying(userId, true);
        server.state().subscribe(userId, tierId);
    }

    /** Identity verified on the server, as Swedish checkouts and check-ins need; the user's id. */
    protected long verified(String email) {
        long id = server.state().userId(email);
        server.state().user(id).addProperty("identity_verification", "se_bankid");
        return id;
    }

    /** The id of the first class of that title at the studio starting a day or more from now. */
    protected long classAt(String studioId, String title) {
        Instant after = Instant.now().plusSeconds(26 * 3600L);
        for (JsonObject c : server.state().table("classes").all()) {
            if (studioId.equals(c.get("studio_id").getAsString()) && title.equals(c.get("title").getAsString())
                    && Instant.parse(c.get("start_time").getAsString()).isAfter(after)) return c.get("id").getAsLong();
        }
        throw new AssertionError("no class " + title);
    }

    /** A day as the server's numbers give it (yyyymmdd). */
    protected static int day(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    /** The first item of an API call, running the main looper while it comes (it may post there). */
    protected <T> T result(rx.Observable<T> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.first().subscribe(out::set, out::set);
        await("an API answer", () -> out.get() != null);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        @SuppressWarnings("unchecked") T t = (T) out.get();
        return t;
    }

    /** Starts an activity as the system would (create, start, resume, visible). */
    protected <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).create();
        controllers.add(c);
        // As on a device, an activity that finishes in onCreate is never started or resumed.
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        settle();
        return c.get();
    }

    protected <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** The activity that {@code from} started last, launched; fails when it started none. */
    @SuppressWarnings("unchecked")
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until it is idle, giving background work a moment to post back. */
    protected void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 10 s. */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            sleep(20);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** The texts shown on the activity's screen. */
    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first shown text equal to {@code text}, through its nearest clickable view. */
    protected void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    protected void tapText(View root, String text) {
        View v = find(root, TextView.class, t -> t.isShown() && text.contentEquals(t.getText()));
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The first visible view of that type in the tree. */
    protected static <V extends View> V find(View v, Class<V> type) {
        return find(v, type, x -> true);
    }

    protected static <V extends View> V find(View v, Class<V> type, Predicate<V> test) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && test.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the tree (or null for none) that the test accepts. */
    protected static View findView(View v, Predicate<View> p) {
        if (v == null) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findView(g.getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    protected void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** The texts of a view tree, in order. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /**
     * The user leaves the activity for another app (store, settings, browser) and comes back to
     * it: paused and stopped, then restarted and resumed, as the system does.
     */
    protected void leaveAndReturn(Activity a) {
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) c.pause().stop().restart().resume().topActivityResumed(true);
        }
        settle();
    }

    /** The alert dialog shown last that is still showing (a sheet such as the review prompt may show over it), or null. */
    protected static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    /** Presses a button of the alert dialog shown last that is still showing. */
    protected void press(int which) {
        alert().getButton(which).performClick();
        settle();
    }

    /**
     * The review sheet that the main screen shows, a moment after it starts, for the user's attended
     * class not yet rated (Anna's and Sara's in the seed), ready for input.
     */
    protected Dialog reviewPrompt() {
        Dialog[] sheet = new Dialog[1];
        await("the review prompt", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View send = d.isShowing() ? d.findViewById(REVIEW_SEND) : null;
                if (send != null && send.hasOnClickListeners()) sheet[0] = d;
            }
            return sheet[0] != null;
        });
        return sheet[0];
    }

    /** Waits for the review sheet on the main screen and closes it, as the user does before going on. */
    protected void closeReviewPrompt() {
        reviewPrompt().cancel();
        settle();
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }
}
