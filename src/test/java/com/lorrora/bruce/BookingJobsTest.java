/*
 * End-to-end Robolectric tests of the booking flows, run against the fake server that the
 * JobHarness base class holds. Each test signs a fixture user in and drives real activities and
 * fragments through clicks and dialog presses. It then checks the screen text, the server's tables
 * and, in places, the ClassRepository data layer. Private helpers open a class page, the stats
 * screen or a schedule tab page, work the popup row menu, and run the calendar sync job by hand.
 * The server lookups skip rows whose deleted flag is set, so a cancelled booking or a left wait
 * list counts as gone.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;

import com.android.providers.calendar.CalendarProvider;
import com.google.gson.JsonObject;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.app.BookingCommentActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.SettingsActivity;
import com.lorrora.bruce.app.SmsVerificationActivity;
import com.lorrora.bruce.app.StatsActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.calendar.CalendarSyncService;
import com.lorrora.bruce.widget.BruceActionBar;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import app.booking.sync.ClassRepository;
import app.filter.FilterOption;
import app.format.DateFormatter;
import app.fragments.BookingsFragment;
import app.fragments.BookmarkStandbyFragment;
import app.fragments.FriendsBookingsFragment;

/** Booking, cancelling, wait lists, saved classes, my bookings, comments, calendar, history. */
public class BookingJobsTest extends JobHarness {
    /** MainActivity's tab bar. */
    private static final int MAIN_TABS = 2131428824;

    // ---------------------------------------------------------------- book a class

    @Test
    public void memberBooksAClassAndItIsStored() {
        long erik = server.state().userId("erik@example.com");
        // A tier-1 membership covers this class, so the confirm dialog shows no credits or price.
        startMembership(erik, 1);
        signIn("erik@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);

        // alertText is read three times because it renders the current dialog's whole view tree
        // into one string each call.
        click(cls, R.id.button_book);
        // The membership covers it: no credits or price, and free cancelling until 2 hours before.
        assertTrue(alertText(), alertText().startsWith("Confirm booking") && alertText().contains("up to 120 min before")
                && alertText().endsWith("Book\n"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Once booked, the page replaces the book button with a cancel button, so the cancel
        // button's presence is the sign that the booking has finished.
        await("the spot to be booked", () -> cls.findViewById(R.id.button_cancel) != null);

        assertTrue(texts(cls.getWindow().getDecorView()).contains("Release spot"));
        // The server row is checked as well as the screen, so a UI that only looks booked would
        // still fail.
        assertNotNull(liveBooking(erik, classId));
        // Stored by the data layer: found by class, and listed among the upcoming bookings by start.
        ClassRepository repo = ClassRepository.getInstance(app);
        assertEquals(classId, repo.getBookingForClass(classId).getClassId());
        List<Booking> upcoming = repo.getBookings(false, null, null);
        assertTrue(upcoming.stream().anyMatch(b -> b.getClassId() == classId));
        // Checks that start times never decrease, and equal starts pass because only before()
        // fails. Example: 09:00, 09:00, 12:00 passes; 12:00 followed by 09:00 fails at i = 1.
        for (int i = 1; i < upcoming.size(); i++) {
            assertFalse(upcoming.get(i).getStartTime().before(upcoming.get(i - 1).getStartTime()));
        }
    }

    @Test
    public void tierTooLowOffersTheMemberships() {
        long erik = server.state().userId("erik@example.com");
        startMembership(erik, 1);
        signIn("erik@example.com");
        // Class "Spin 45" at studio "103" needs a higher tier than the tier-1 membership started
        // above, so the page shows a tier banner instead of a plain book offer.
        Activity cls = openClass(classAt("103", "Spin 45"));

        assertTrue(texts(cls.getWindow().getDecorView()).contains("Included in Black"));
        click(cls, R.id.tier_banner);
        assertTrue(alertText(), alertText().startsWith("Black needed"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the tier dialog starts MembershipsActivity; nextStarted consumes that
        // recorded start and returns its class name.
        assertEquals(MembershipsActivity.class.getName(), nextStarted(cls));
    }

    @Test
    public void withoutMembershipCreditsAskForOne() {
        long erik = server.state().userId("erik@example.com");
        // Only the credits row is touched and no membership is started. The page therefore offers
        // booking for credits, but the server refuses it with a membership dialog and writes no
        // booking row.
        server.state().table("credits").get(1).addProperty("used", 0);
        signIn("erik@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);

        assertTrue(texts(cls.getWindow().getDecorView()).contains("Book for 2 credits"));
        click(cls, R.id.button_book);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alertText(), alertText().startsWith("Membership needed"));
        assertNull(liveBooking(erik, classId));
    }

    @Test
    public void blockedUserGoesToStrikes() {
        // This fixture user is set up on the server so that tapping book routes to StrikesActivity
        // instead of showing a confirm dialog.
        signIn("sara@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);

        assertTrue(texts(cls.getWindow().getDecorView()).contains("Single class"));
        click(cls, R.id.button_book);
        // No booking row may appear: the redirect happens before any booking is sent.
        assertEquals(StrikesActivity.class.getName(), nextStarted(cls));
        assertNull(liveBooking(server.state().userId("sara@example.com"), classId));
    }

    @Test
    public void unconfirmedPhoneIsVerifiedAndThenTheBookingGoesThrough() {
        long olle = server.state().userId("olle@example.com");
        startMembership(olle, 1);
        signIn("olle@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);
        click(cls, R.id.button_book);
        press(DialogInterface.BUTTON_POSITIVE);
        // The first attempt is refused because the phone is unconfirmed, and the refusal shows up
        // as a started activity rather than a dialog, so the test waits for the start.
        await("the refusal", () -> shadowOf(cls).peekNextStartedActivity() != null);
        Activity sms = next(cls);
        assertEquals(SmsVerificationActivity.class, sms.getClass());
        // Robolectric's activity reports the focused view only when told; the code fields move by it.
        sms.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener((before, now) -> shadowOf(sms).setCurrentFocus(now));
        // Its phone field, send button and code step (the screen's own numeric ids).
        type(sms, 2131428081, "070-111 22 33");
        // Sending the phone number makes the fake server issue a code for this user, which smsCode
        // reads back below.
        click(sms, 2131427719);
        await("the code step", () -> sms.findViewById(2131427841).getVisibility() == View.VISIBLE);
        // Each digit goes into whichever field has focus at that moment; the screen moves focus
        // after each digit, so the test waits for a focused EditText before every character.
        for (char c : server.state().smsCode(olle).toCharArray()) {
            await("a code field with focus", () -> sms.getCurrentFocus() instanceof EditText);
            ((EditText) sms.getCurrentFocus()).setText(String.valueOf(c));
        }
        // The SMS screen finishes once the code is accepted, which is taken as the phone being
        // verified.
        await("the phone verified", sms::isFinishing);

        // The class page is still open underneath, so the same book-and-confirm steps are repeated
        // and now succeed.
        click(cls, R.id.button_book);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the spot to be booked", () -> cls.findViewById(R.id.button_cancel) != null);
        assertNotNull(liveBooking(olle, classId));
    }

    // ---------------------------------------------------------------- cancel a booking

    @Test
    public void cancelInTimeFreesTheSeat() {
        long erik = server.state().userId("erik@example.com");
        signIn("erik@example.com");
        // Class 2 is already booked by this user in the fixture data, so the page opens with a
        // cancel button.
        Activity cls = openClass(2);

        click(cls, R.id.button_cancel);
        assertTrue(alertText(), alertText().startsWith("Cancel booking"));
        press(DialogInterface.BUTTON_POSITIVE);
        await("the booking to go", () -> liveBooking(erik, 2) == null);
        // The book button comes back only after the page reloads the class, which is a separate
        // step from the server row going away.
        await("the class to be bookable", () -> cls.findViewById(R.id.button_book) != null);

        // One live booking for class 2 remains: it belongs to another user, so only this user's
        // seat was freed.
        assertEquals(1, server.state().table("bookings").where(b -> b.get("class_id").getAsLong() == 2
                && !b.get("deleted").getAsBoolean()).size());
        ClassRepository repo = ClassRepository.getInstance(app);
        // The data layer must also drop the booking, both from the by-class lookup and from the
        // upcoming list.
        assertNull(repo.getBookingForClass(2));
        assertTrue(repo.getBookings(false, null, null).stream().noneMatch(b -> b.getClassId() == 2));
    }

    @Test
    public void cancelTooLateOffersLateCancel() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        // Class 7 is booked by this user but starts within the free-cancel window, so confirming
        // the cancel leads to the late-cancel dialog instead.
        Activity cls = openClass(7);

        click(cls, R.id.button_cancel);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the late-cancel dialog", () -> alertText().startsWith("Late cancellation"));
        // The booking stays live while the late-cancel dialog is still unanswered.
        assertNotNull(liveBooking(anna, 7));
    }

    // ---------------------------------------------------------------- wait list

    @Test
    public void fullClassWaitListJoinAndLeave() {
        long staff = server.state().userId("staff@example.com");
        signIn("staff@example.com");
        // Class 2 is full, so this user is offered the wait list rather than booking.
        Activity cls = openClass(2);

        assertTrue(texts(cls.getWindow().getDecorView()).contains("Join wait list"));
        click(cls, R.id.button_join_waitlist);
        await("the welcome dialog", () -> alertText().startsWith("You are on the wait list"));
        // Wait-list rows key the user by _user_id, unlike bookings, which is why standby() differs
        // from liveBooking().
        assertNotNull(standby(staff, 2));

        await("the leave button", () -> cls.findViewById(R.id.button_leave_waitlist) != null);
        click(cls, R.id.button_leave_waitlist);
        assertTrue(alertText(), alertText().startsWith("Leave wait list"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Leaving sets the deleted flag, so standby() then returns null even though the row still
        // exists.
        await("the wait list to be left", () -> standby(staff, 2) == null);
        await("the join button", () -> cls.findViewById(R.id.button_join_waitlist) != null);
    }

    // ---------------------------------------------------------------- save as alternate

    @Test
    public void bookmarkTogglesAndShowsInSaved() {
        long erik = server.state().userId("erik@example.com");
        signIn("erik@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);
        BruceActionBar bar = cls.findViewById(R.id.app_bar);

        // The action bar exposes the current icon's drawable id, and that id is the only on-screen
        // sign of bookmark state that the test reads.
        assertEquals(R.drawable.action_bookmark, bar.getActionButtonId());
        click(cls, R.id.btn_action);
        await("the bookmark icon to toggle", () -> bar.getActionButtonId() == R.drawable.action_unbookmark);
        // Bookmark rows also use _user_id for the user.
        assertNotNull(server.state().table("bookmarks").first(b -> b.get("_user_id").getAsLong() == erik
                && b.get("class_id").getAsLong() == classId && !b.get("deleted").getAsBoolean()));

        MainActivity main = start(MainActivity.class);
        // The saved page is the BookmarkStandbyFragment whose "bookmarks" argument is true.
        BookmarkStandbyFragment saved = schedulePage(main, BookmarkStandbyFragment.class, "bookmarks");
        await("the saved list", () -> texts(saved.getView()).contains("Morning Flow"));
    }

    // ---------------------------------------------------------------- my bookings

    @Test
    @Config(qualifiers = "h1600dp")
    public void scheduleTabsAndBookingMenu() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        MainActivity main = start(MainActivity.class);
        BookingsFragment upcoming = schedulePage(main, BookingsFragment.class, null);
        await("the upcoming bookings", () -> texts(upcoming.getView()).contains("Morning Run"));
        String list = texts(upcoming.getView());
        // "Quick Run" comes before "Morning Run" in the rendered text, which checks the list
        // order.
        assertTrue(list, list.indexOf("Quick Run") < list.indexOf("Morning Run"));
        assertTrue(texts(schedulePage(main, BookmarkStandbyFragment.class, "standbys").getView()).contains("Evening Trail Run"));
        assertTrue(texts(schedulePage(main, BookmarkStandbyFragment.class, "bookmarks").getView()).contains("Spin Special"));

        clickRow(upcoming.getView(), "Morning Run");
        // The row menu's items must match in both content and order.
        assertEquals(List.of("Add to calendar", "Go to studio", "Cancel booking", "Share"), menuTitles());
        clickMenu("Add to calendar");
        // Add to calendar fires an ACTION_INSERT intent whose title joins the class title and
        // studio name with a comma.
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Morning Run, Djurgården Run Club", event.getStringExtra("title"));

        clickRow(upcoming.getView(), "Morning Run");
        clickMenu("Cancel booking");
        press(DialogInterface.BUTTON_POSITIVE);
        // Class 6 is the "Morning Run" booking; the row menu's cancel follows the same
        // confirm-then-delete path as the class page.
        await("the booking to go", () -> liveBooking(anna, 6) == null);
        await("the list to drop it", () -> !texts(upcoming.getView()).contains("Morning Run"));
    }

    @Test
    public void emptyBookingsTabSaysThereAreNoUpcomingClasses() {
        signIn("staff@example.com");
        MainActivity main = start(MainActivity.class);
        BookingsFragment upcoming = schedulePage(main, BookingsFragment.class, null);
        // With no bookings, only the empty text is shown; the next assertion checks that no row
        // text is rendered beside it.
        await("the empty list", () -> upcoming.getView().findViewById(R.id.empty_text).isShown());
        assertEquals("You have no upcoming classes.\n", texts(upcoming.getView()));
    }

    // ---------------------------------------------------------------- booking comment

    @Test
    public void commentIsStoredOnTheBooking() {
        signIn("anna@example.com");
        Activity stats = openStats();
        View list = stats.findViewById(R.id.container_frame);
        // The stats screen loads past visits asynchronously, so the test waits for the class title
        // to appear before looking for its row.
        await("the visit", () -> texts(stats.getWindow().getDecorView()).contains("Community Run 5k"));

        clickRow(list, "Community Run 5k");
        clickMenu("Add comment");
        Activity comment = next(stats);
        assertEquals(BookingCommentActivity.class, comment.getClass());
        type(comment, R.id.comment, "bring mat");
        click(comment, R.id.submit_button);
        await("the screen to close", comment::isFinishing);
        // Booking row 4 is the "Community Run 5k" visit; the comment is stored on that booking on
        // the server.
        assertEquals("bring mat", server.state().table("bookings").get(4).get("comment").getAsString());
    }

    // ---------------------------------------------------------------- calendar

    @Test
    public void calendarSyncMirrorsBookings() {
        // Registers a calendar content provider, so the sync's inserts and deletes, and the
        // queries in eventTitles, go to a real provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.FOREGROUND_SERVICE);
        signIn("erik@example.com");
        start(MainActivity.class);
        ClassRepository repo = ClassRepository.getInstance(app);
        // Bookings must be loaded before sync is switched on, since the sync reads them from the
        // repository.
        await("the bookings", repo::isBookingsLoaded);

        Activity settings = start(SettingsActivity.class);
        ((CompoundButton) settings.findViewById(R.id.switch_sync_calendar)).setChecked(true);
        settle();
        // One service runs both syncs: each piece of work reads the bookings as they are then.
        CalendarSyncService service = Robolectric.buildService(CalendarSyncService.class).create().get();
        runCalendarSync(service);
        // eventTitles sorts, so the expected list is in alphabetical order, not booking order.
        assertEquals(List.of("Evening Trail Run, Djurgården Run Club", "Spin Special, Kungsholmen Cycle Studio"), eventTitles());

        // Booking 2 is cancelled elsewhere; the next refresh drops it and the sync its event.
        result(v4.ApiClient.getInstance(app).cancelBooking(2, false));
        repo.refreshBookings(false);
        await("the booking to go", () -> repo.getBookingForClass(2) == null);
        // Switching sync on earlier did not finish the job, so the repository change must enqueue
        // another pending job for runCalendarSync to find.
        runCalendarSync(service);
        assertEquals(List.of("Spin Special, Kungsholmen Cycle Studio"), eventTitles());
    }

    // ---------------------------------------------------------------- training history

    @Test
    @Config(qualifiers = "h1600dp")
    public void historyByMonth() {
        signIn("erik@example.com");
        Activity stats = openStats();
        View list = stats.findViewById(R.id.container_frame);
        await("the history", () -> texts(stats.getWindow().getDecorView()).contains("Community Run 5k"));

        String timeZone = "Europe/Stockholm";
        // Classes 5 and 4 are past visits; for each one, the month button that covers its start is
        // tapped and the class title must then appear in the list.
        for (long classId : new long[]{5, 4}) {
            JsonObject c = server.state().table("classes").get(classId);
            java.util.Date start = java.util.Date.from(Instant.parse(c.get("start_time").getAsString()));
            // Month buttons are matched by comparing formatted short-month strings in the same
            // time zone, so any day within the class's month matches. Example: a button dated on
            // the 1st and a class starting on the 20th of the same month compare equal.
            View month = findView(stats.getWindow().getDecorView(), v -> v.getId() == R.id.btn_day
                    && DateFormatter.formatMonthShort(((FilterOption) v.getTag()).date, timeZone)
                    .equals(DateFormatter.formatMonthShort(start, timeZone)));
            month.performClick();
            // The list is filtered on the month click and is read only after settle.
            settle();
            assertTrue(texts(list), texts(list).contains(c.get("title").getAsString()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private Activity openClass(long classId) {
        MainActivity main = start(MainActivity.class);
        // openClassById looks the class up in the repository, so the test waits until the class
        // has loaded there.
        await("the class", () -> ClassRepository.getInstance(app).getStudioClassById(classId) != null);
        main.openClassById(classId);
        Activity cls = next(main);
        // The page reloads the class with what the user may do, then enables its button.
        View button = findView(cls.getWindow().getDecorView(), v -> v.getId() == R.id.loading_container);
        // Ready means an enabled BetterTextView with text sitting directly inside the loading
        // container, which is the page's action button once the reload is done.
        await("the class page", () -> findView(cls.getWindow().getDecorView(), v -> v instanceof com.lorrora.bruce.widget.BetterTextView
                && v.getParent() == button && v.isEnabled() && ((android.widget.TextView) v).length() > 0) != null);
        return cls;
    }

    private Activity openStats() {
        MainActivity main = start(MainActivity.class);
        ((MainTabLayout) main.findViewById(MAIN_TABS)).clickTab(4);
        settle();
        click(main, R.id.account_stats_btn);
        Activity stats = next(main);
        assertEquals(StatsActivity.class, stats.getClass());
        return stats;
    }

    /** The page of the schedule tab (MainActivity tab 3) of that class whose flag argument is set. */
    private <F extends Fragment> F schedulePage(MainActivity main, Class<F> type, String flag) {
        ((MainTabLayout) main.findViewById(MAIN_TABS)).clickTab(3);
        settle();
        for (Fragment host : main.getSupportFragmentManager().getFragments()) {
            if (!(host instanceof FriendsBookingsFragment)) continue;
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                // A null flag returns the first page of the type; otherwise that boolean argument
                // must be true. requireArguments throws on a page with no arguments, so a flag is
                // only safe for types that always carry arguments.
                if (type.isInstance(page) && (flag == null || page.requireArguments().getBoolean(flag))) return type.cast(page);
            }
        }
        // Fails the test with the type's name when no matching page is attached.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the options button of the list row showing that class. */
    private void clickRow(View list, String title) {
        // Rows are matched by the StudioClass in their tag, not by visible text, so a title
        // repeated elsewhere in the layout does not match by mistake.
        View row = findView(list, v -> v.getId() == R.id.row && v.getTag() instanceof StudioClass
                && title.equals(((StudioClass) v.getTag()).getTitle()));
        assertNotNull("no row " + title, row);
        row.performClick();
        settle();
    }

    private ListView menuList() {
        // The row menu is a popup window, and only the app's latest popup is looked at.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        return (ListView) findView(popup.getContentView(), v -> v instanceof ListView);
    }

    private List<String> menuTitles() {
        ListView list = menuList();
        List<String> titles = new ArrayList<>();
        // Each item's String.valueOf is the title shown, because the adapter holds the titles
        // themselves.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(String.valueOf(list.getAdapter().getItem(i)));
        return titles;
    }

    private void clickMenu(String title) {
        ListView list = menuList();
        // The index comes from the same adapter, so a title and its position stay in step.
        int i = menuTitles().indexOf(title);
        assertTrue("no menu item " + title, i >= 0);
        // performItemClick with a null view still runs the list's item-click listener with that
        // position and id.
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
        settle();
    }

    private static String alertText() {
        AlertDialog d = alert();
        // Returns an empty string when no dialog is shown, so await conditions using startsWith
        // just stay false instead of throwing.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the next recorded start; returns null when none was recorded or the intent is
        // implicit and has no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the calendar sync job the app enqueued, as the system's job scheduler would. */
    private void runCalendarSync(CalendarSyncService service) {
        android.app.job.JobScheduler scheduler = app.getSystemService(android.app.job.JobScheduler.class);
        // Waits until a job with id 1000 is pending with the scheduler.
        await("the sync job", () -> scheduler.getAllPendingJobs().stream().anyMatch(j -> j.getId() == 1000));
        // The pending job is cancelled so that the sync only runs through the direct call below
        // and the following wait finds a fresh job.
        scheduler.cancel(1000);
        // The work runs on a worker thread, as JobIntentService runs it.
        Thread worker = new Thread(() -> {
            try {
                // onHandleWork is protected in JobIntentService, so it is reached by reflection
                // and made accessible.
                Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                work.setAccessible(true);
                work.invoke(service, new Intent(app, CalendarSyncService.class));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        worker.start();
        // Waiting for the thread to end means all the sync's provider writes are done before the
        // events are queried.
        await("the sync", () -> !worker.isAlive());
    }

    private List<String> eventTitles() {
        List<String> titles = new ArrayList<>();
        // Only the title column is read, over all events in the provider.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"title"}, null, null, null)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        // A null comparator sorts by natural String order, which makes the comparison independent
        // of insert order.
        titles.sort(null);
        return titles;
    }

    private JsonObject liveBooking(long userId, long classId) {
        // Bookings key the user as user_id; the deleted filter makes a cancelled booking read as
        // null.
        return server.state().table("bookings").first(b -> b.get("user_id").getAsLong() == userId
                && b.get("class_id").getAsLong() == classId && !b.get("deleted").getAsBoolean());
    }

    private JsonObject standby(long userId, long classId) {
        return server.state().table("standbys").first(b -> b.get("_user_id").getAsLong() == userId
                && b.get("class_id").getAsLong() == classId && !b.get("deleted").getAsBoolean());
    }

}
