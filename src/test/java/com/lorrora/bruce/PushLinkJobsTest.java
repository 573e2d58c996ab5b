/*
 * Drives the app end to end under Robolectric against the fake server from JobHarness. Push
 * messages go to PushMessagingService as intents, and links go to UrlSchemeActivity. Each test
 * then walks the activities started in turn with next, and checks the screen text, the posted
 * notifications or the server's tables. Two tests change process-wide state, the install-referrer
 * system property and the default time zone, and restoreDevice puts both back after every test.
 * The private helpers at the end build push intents, read the posted notifications, follow link
 * hand-offs and format the expected schedule headers.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;


import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.ContactsActivity;
import com.lorrora.bruce.app.DebugActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.SettingsActivity;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.app.UrlSchemeActivity;
import com.lorrora.bruce.push.PushMessagingService;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.booking.sync.ClassRepository;
import app.booking.sync.UserSession;
import app.util.DateHelper;

/** Push, deep links, install referrer, system broadcasts, the debug screen. */
public class PushLinkJobsTest extends JobHarness {

    // ---------------------------------------------------------------- push

    @Test
    public void classUpdatePushOpensTheClass() {
        // Signing in comes first because a push on a logged-out device posts nothing, as
        // loggedOutDeviceShowsNoPush checks.
        signIn("anna@example.com");
        push("type", "CLASS_UPDATE", "class_id", "2", "title", "Class changed", "message", "Evening Trail Run moved");
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Evening Trail Run moved", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow unwraps the notification's PendingIntent to the intent it holds. That intent
        // then launches MainActivity, and the class page must be the activity MainActivity starts
        // from it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity main = start(MainActivity.class, tap);
        Activity page = next(main);
        assertEquals(ClassActivity.class, page.getClass());
        // Polled rather than read at once, because the class page fills its text after it is
        // created.
        await("the class", () -> texts(page.getWindow().getDecorView()).contains("Evening Trail Run"));
    }

    @Test
    public void loggedOutDeviceShowsNoPush() {
        // With no signIn before it, the same payload that posts a notification in
        // classUpdatePushOpensTheClass must leave the notification list empty.
        push("type", "CLASS_UPDATE", "class_id", "2", "message", "Evening Trail Run moved");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsSentToTheServer() {
        signIn("anna@example.com");
        // The NEW_TOKEN action goes to the same service as messages. The token must then reach the
        // current session's row in the server's sessions table, under gcm_token.
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-anna-2");
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
        long session = UserSession.getInstance(app).getSessionId();
        // String.valueOf turns the stored value into text, and the quotes are stripped. So the
        // check passes whether the field is kept as a JSON string with quotes or as bare text.
        await("the token stored", () -> "tok-anna-2".equals(
                String.valueOf(server.state().table("sessions").get(session).get("gcm_token")).replace("\"", "")));
    }

    // ---------------------------------------------------------------- deep links

    @Test
    public void classLinkOpensTheClass() {
        signIn("anna@example.com");
        // follow skips the resolver and any finishing hand-off screens, so page is the first
        // screen that stays open.
        Activity page = follow(start(UrlSchemeActivity.class, link("https://brucestudios.com/app?view=class&id=2")));
        assertEquals(ClassActivity.class, page.getClass());
        await("the class", () -> texts(page.getWindow().getDecorView()).contains("Evening Trail Run"));
    }

    /** A studio's past class, which the app does not sync, is fetched and opened, not its web page. */
    @Test
    public void studioClassNotYetSyncedIsFetchedAndOpened() {
        signIn("anna@example.com");
        // No URI here: the studio and class come as extras, with class_id as a long, to match what
        // the resolver reads.
        Activity resolver = start(UrlSchemeActivity.class, new Intent(app, UrlSchemeActivity.class)
                .putExtra("studio_id", "103").putExtra("class_id", 10L));
        // Only the started intent's component is checked, so peeking is enough and the class page
        // is never built.
        await("the next screen", () -> shadowOf(resolver).peekNextStartedActivity() != null);
        assertEquals(new ComponentName(app, ClassActivity.class), shadowOf(resolver).peekNextStartedActivity().getComponent());
    }

    @Test
    public void friendRequestLinkOpensContacts() {
        signIn("anna@example.com");
        // A single next: the resolver itself must start ContactsActivity, with no finishing screen
        // in between.
        Activity contacts = next(start(UrlSchemeActivity.class, link("https://www.workout-app.example/friend/request/FR-ERIK-OPEN")));
        assertEquals(ContactsActivity.class, contacts.getClass());
    }

    @Test
    public void loggedOutLinkGivesTheMessageAndCloses() {
        // Without a session the resolver must finish during start and show msg_unavailable as a
        // toast instead of routing.
        Activity resolver = start(UrlSchemeActivity.class, link("https://brucestudios.com/app?view=class&id=2"));
        assertTrue(resolver.isFinishing());
        assertEquals(app.getString(R.string.msg_unavailable), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- install referrer

    @Test
    public void installReferrerIsSentWithTheSignUp() {
        // Set before StartActivity runs, so the sign-up sent later carries it. restoreDevice
        // clears it for the other tests.
        System.setProperty("installreferrer.referrer", "utm_source=friend&utm_campaign=spring");
        Activity start = start(StartActivity.class);
        // StartActivity only moves on after its launch delay; next would find nothing before it
        // finishes.
        await("the launch delay", start::isFinishing);
        Activity out = next(start);
        click(out, R.id.btn_create_account);
        Activity form = next(out);
        type(form, R.id.first_name_field, "Nils");
        type(form, R.id.last_name_field, "Ek");
        type(form, R.id.email_field, "nils@example.com");
        type(form, R.id.password_field, "secret123");
        click(form, R.id.next_button);
        // The form's result is handed back to the logged-out screen by hand, with the form's own
        // intent as the request. Robolectric does not pass results between activities by itself.
        shadowOf(out).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        await("the account", () -> server.state().user("nils@example.com") != null);
        // The server keeps the referrer as given, under _install_referrer on the new user.
        assertEquals("utm_source=friend&utm_campaign=spring",
                server.state().user("nils@example.com").get("_install_referrer").getAsString());
    }

    // ---------------------------------------------------------------- time change

    @Test
    public void timeZoneChangeRerendersTheScheduleDates() {
        // The zone is set before sign-in and start, so the first render of the bookings is in
        // Stockholm time.
        zone("Europe/Stockholm");
        signIn("erik@example.com");
        MainActivity main = start(MainActivity.class);
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(3);
        settle();
        // The expected header comes from the same stored start time the app shows, so only the
        // zone decides the text.
        Date run = ClassRepository.getInstance(app).getStudioClassById(2).getStartTime();
        await("the booking", () -> texts(main.getWindow().getDecorView()).contains(day(run, "Europe/Stockholm")));

        // 18:00 in Stockholm is the next morning at UTC+14.
        zone("Pacific/Kiritimati");
        // The check runs after leaving the screen and coming back, once the broadcast has been
        // sent.
        leaveAndReturn(main);
        await("the dates in the new zone", () -> texts(main.getWindow().getDecorView()).contains(day(run, "Pacific/Kiritimati")));
    }

    // ---------------------------------------------------------------- debug screen

    @Test
    public void fiveTapsOnTheVersionOpenTheDebugScreen() {
        // signIn returns the signed-in user, and that id must appear on the debug screen.
        long anna = signIn("anna@example.com").getId();
        Activity settings = start(SettingsActivity.class);
        // Exactly five taps on the version row open the debug screen.
        for (int i = 0; i < 5; i++) click(settings, R.id.view_version);
        Activity debug = next(settings);
        assertEquals(DebugActivity.class, debug.getClass());
        String screen = texts(debug.getWindow().getDecorView());
        // The whole screen text is the failure message, so a mismatch shows what was rendered.
        assertTrue(screen, screen.contains("USER ID\n" + anna));
        // Only the label is checked, so the test passes whatever the token is, empty included.
        assertTrue(screen, screen.contains("PUSH TOKEN\n"));
        // Lets the main looper run the tasks posted in the next 600 ms before the following tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        click(debug, 2131427631);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the dialog is confirmed, the app must restart through StartActivity and reach
        // MainActivity, not the logged-out screen.
        Activity start = next(debug);
        assertEquals(StartActivity.class, start.getClass());
        await("the launch delay", start::isFinishing);
        assertEquals(MainActivity.class, next(start).getClass());
    }

    @After
    public void restoreDevice() {
        // Undoes the referrer property and the zone a test may have set.
        // DateHelper.refreshTimeZone then runs once the default zone is back.
        System.clearProperty("installreferrer.referrer");
        TimeZone.setDefault(deviceZone);
        DateHelper.refreshTimeZone();
    }

    /**
     * Read when JUnit creates the test instance, before the test body runs. JUnit makes a new
     * instance for each test, so each test restores the zone it started with.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /** The device's time zone changes, and the system tells the app. */
    private void zone(String id) {
        // The default is changed before the broadcast, so receivers that read TimeZone.getDefault
        // see the new zone. settle then lets them run.
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", id));
        settle();
    }

    /** A schedule section header: the weekday and date in the given zone. */
    private static String day(Date date, String zone) {
        Locale locale = Locale.getDefault();
        // getBestDateTimePattern orders weekday, day of month and full month name the way the
        // default locale does. The header text therefore depends on the locale in effect, not on a
        // fixed pattern.
        SimpleDateFormat f = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEE d MMMM"), locale);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(date);
    }

    private void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The arguments are read as key, value pairs: even indexes are extra names and odd indexes
        // their values. An odd count makes the last key throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        // Starts the service with flags 0 and start id 1, then settles, so any notification is
        // posted before the test reads it.
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
        settle();
    }

    private List<Notification> notifications() {
        // The shadow returns every notification posted to the NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screen a link lands on: the resolver and screens that hand the link on are passed through. */
    private Activity follow(Activity a) {
        // Keeps moving while the current activity is finishing or is the resolver. It waits each
        // time, because the resolver may start its target only after a server reply. The copy into
        // from exists because the lambda needs an effectively final variable.
        while (a.isFinishing() || a instanceof UrlSchemeActivity) {
            Activity from = a;
            await("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
            a = next(from);
        }
        return a;
    }

    private static Intent link(String url) {
        // A view intent with no component; start supplies the activity class the link is delivered
        // to.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
