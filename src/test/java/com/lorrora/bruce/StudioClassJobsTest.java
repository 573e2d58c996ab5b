/*
 * Tests the studio and class pages, reviewing a class and the booking-limit badge against the fake
 * server. mainScreen signs in, or keeps the current session when given null, and waits for the
 * first studio sync. openStudio follows the resolver detour when the studio is not stored. The
 * review tests take the prompt the main screen shows Anna, fill it through rate and read the
 * result with serverReview. One test takes the network away through the ConnectivityManager shadow
 * and brings it back with a broadcast, to check that a review is queued.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.app.UrlSchemeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.booking.sync.ClassRepository;
import app.booking.sync.StudioRepository;

/** The studio and class pages, rating a class and the booking-limit badge. */
public class StudioClassJobsTest extends JobHarness {
    /** ReviewDialogFragment's views (numeric ids in its code): stars and comment. */
    private static final int REVIEW_STARS = 2131428645, REVIEW_COMMENT = 2131428072;

    // ---------------------------------------------------------------- studio page

    @Test
    public void studioPageShowsTheStudioAndTheHeartSavesAFavourite() {
        MainActivity main = mainScreen("anna@example.com");
        Activity studio = openStudio(main, "101");
        await("the studio's classes", () -> screen(studio).contains("Morning Flow"));
        String details = screen(studio);
        assertTrue(details, details.contains("Södermalm Yoga House"));
        // The rating, area and category are separated by U+2004 spaces with a bar between them, so
        // plain spaces would not match.
        assertTrue(details, details.contains("4.5\u2004|\u2004Södermalm\u2004|\u2004Yoga"));
        assertTrue(details, details.contains("The studio is closed on public holidays."));
        assertTrue(details, details.contains("Showers") && details.contains("Mats to borrow"));

        ((TabLayout) studio.findViewById(R.id.tabs)).getTabAt(2).select();
        await("the reviews", () -> screen(studio).contains("Lovely calm class and a great teacher."));
        String reviews = screen(studio);
        assertTrue(reviews, reviews.contains("2 ratings") && reviews.contains("Thank you Erik, welcome back!"));

        click(studio, R.id.btn_action);
        // The favourite is stored on the server under _user_id 1 and _studio_id "101".
        await("the favourite saved", () -> server.state().table("favorites")
                .first(f -> f.get("_user_id").getAsLong() == 1 && "101".equals(f.get("_studio_id").getAsString())) != null);
    }

    @Test
    public void gymPageShowsItsOpeningHours() {
        MainActivity main = mainScreen("anna@example.com");
        Activity gym = openStudio(main, "102");
        await("the opening hours", () -> screen(gym).contains("Open until 10:00 PM"));
        click(gym, R.id.openingHoursCard);
        // Tapping the card expands it to the week's hours, each day followed by its hours on the
        // next line.
        await("the week's hours", () -> screen(gym).contains("Sunday\n6:00 AM - 10:00 PM"));
        assertTrue(screen(gym), screen(gym).contains("Sauna"));
    }

    @Test
    public void guestTappingTheHeartIsAskedToSignIn() {
        MainActivity main = guestMainScreen();
        Activity studio = openStudio(main, "101");
        click(studio, R.id.btn_action);
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.error_must_login)));
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.btn_sign_in)));
        // The favourites table still holds only its two seeded rows, so the guest's tap added
        // none.
        assertEquals(2, server.state().table("favorites").all().size());
    }

    @Test
    public void unknownOrTakenDownStudioClosesThePage() {
        MainActivity main = mainScreen("anna@example.com");
        // An id the server does not know: the link is handed to the web page and the page closes.
        main.openStudioById("999");
        // The first page for an unknown id finishes, and its next activity must be the resolver.
        Activity unknown = next(main);
        Activity resolver = next(unknown);
        assertEquals(UrlSchemeActivity.class, resolver.getClass());
        await("the resolver to give up", resolver::isFinishing);
        // Once the resolver gives up, its last started intent is a plain ACTION_VIEW of the
        // studio's web path ending in /studios/999.
        Intent web = shadowOf(resolver).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString(), web.getDataString().endsWith("/studios/999"));

        // A studio the server has taken down since it was stored: the app's message, and it closes.
        server.state().table("studios").get("101").addProperty("status", "hidden");
        newProcess();
        MainActivity again = mainScreen(null);
        // Waits until the sync has marked studio 101 hidden in the repository before opening it.
        await("the studio marked gone", () -> StudioRepository.getInstance(app).findStudio("101").isHidden());
        again.openStudioById("101");
        Activity gone = next(again);
        assertTrue(gone.isFinishing());
        // The closing page shows error_must_login as its toast.
        assertEquals(app.getString(R.string.error_must_login), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- class page

    @Test
    public void classPageShowsWhoIsGoingAndTheWaitListButton() {
        // Evening Trail Run is full (Erik and Sara); Anna waits for a spot.
        MainActivity main = mainScreen("anna@example.com");
        // This file's mainScreen does not close Anna's review prompt, so it is closed here.
        closeReviewPrompt();
        // Waits until the wait-list entry for class 2 is stored, so the page opens with the leave
        // button.
        await("the wait list stored", () -> ClassRepository.getInstance(app).hasStandby(2));
        main.openClassById(2);
        Activity page = next(main);
        // Users 2 and 3 must both be in the row.
        await("the members going", () -> socialIds(page).contains(2L) && socialIds(page).contains(3L));
        String screen = screen(page);
        assertTrue(screen, screen.contains("Evening Trail Run") && screen.contains("Djurgården Run Club\u2004|\u2004Djurgården"));
        // The full-class text must be directly followed by the leave button.
        assertTrue(screen, screen.contains("No spots left\nLeave wait list"));

        tapText(page, app.getString(R.string.button_leave_waitlist));
        press(DialogInterface.BUTTON_POSITIVE);
        await("the wait list left", () -> screen(page).contains(app.getString(R.string.button_waitlist)));
        // Leaving must mark standby 1 as deleted on the server, not remove the row.
        assertTrue(server.state().table("standbys").get(1).get("deleted").getAsBoolean());
    }

    @Test
    public void classNotYetStoredIsFetched() {
        MainActivity main = mainScreen("anna@example.com");
        // A free run more than a week ahead: past what the app syncs, so only the server has it.
        Instant later = Instant.now().plus(Duration.ofDays(9));
        JsonObject run = server.state().table("classes").first(c -> "104".equals(c.get("studio_id").getAsString())
                && Instant.parse(c.get("start_time").getAsString()).isAfter(later));
        long id = run.get("id").getAsLong();
        assertNull(ClassRepository.getInstance(app).getStudioClassById(id));
        main.openClassById(id);
        Activity notStored = next(main);
        // Opening an unstored class must finish the first page at once and hand off to the
        // resolver, which fetches the class and then opens it.
        assertTrue(notStored.isFinishing());
        Activity resolver = next(notStored);
        await("the class fetched", resolver::isFinishing);
        Activity page = next(resolver);
        assertEquals(ClassActivity.class, page.getClass());
        await("the book button", () -> screen(page).contains(app.getString(R.string.button_book)));
        assertTrue(screen(page), screen(page).contains(run.get("title").getAsString()));
    }

    // ---------------------------------------------------------------- rate a class

    @Test
    public void ratingAClassSendsTheReview() {
        MainActivity main = mainScreen("anna@example.com");
        Dialog review = reviewPrompt();
        assertTrue(dialogText(), dialogText().contains("Community Run 5k\nDjurgården Run Club"));
        // Two stars without a word are refused with the app's message.
        rate(review, 2, "");
        assertTrue(dialogText(), dialogText().contains(app.getString(2131952622)));
        press(DialogInterface.BUTTON_POSITIVE);

        rate(review, 5, "Great route along the water");
        await("the review on the server", () -> serverReview() != null);
        JsonObject sent = serverReview();
        assertEquals(5, sent.get("rating").getAsInt());
        assertEquals("Great route along the water", sent.get("comment").getAsString());
        // A sent review must close the prompt as well.
        assertFalse(review.isShowing());
    }

    @Test
    public void ratingWithoutTheNetworkIsSentWhenItComesBack() {
        MainActivity main = mainScreen("anna@example.com");
        Dialog review = reviewPrompt();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The current network info is kept, so it can be restored later. A null active network
        // makes the app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        rate(review, 4, "Nice loop");
        settle();
        // Offline, the prompt still closes, but the server gets nothing until the network returns.
        assertFalse(review.isShowing());
        assertNull(serverReview());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The network info is restored first, and only then the connectivity broadcast is sent, so
        // a receiver that reads the active network sees it online.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("the queued review sent", () -> serverReview() != null);
        assertEquals("Nice loop", serverReview().get("comment").getAsString());
    }

    // ---------------------------------------------------------------- booking-limit info

    @Test
    public void bookingLimitBadgeShowsTheBookingsLeftThisMonth() {
        // A membership is started before the main screen, so the studio page loads with the limit
        // badge.
        startMembership(1, 1);
        MainActivity main = mainScreen("anna@example.com");
        closeReviewPrompt();
        Activity studio = openStudio(main, "101");
        View badge = studio.findViewById(R.id.progress);
        await("the limit badge", () -> badge.getVisibility() == View.VISIBLE);
        // Shows bookings made over the monthly limit: 0 made of 4, matching the "4 bookings left"
        // in the dialog.
        assertEquals("0 / 4", ((TextView) badge.findViewById(R.id.usage_limit_text)).getText().toString());

        click(studio, R.id.usage_limit_text);
        // The month name is English and taken from today's date in Stockholm, so near a month's
        // end it can differ from the device's local month.
        String month = LocalDate.now(ZoneId.of("Europe/Stockholm")).getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertTrue(dialogText(), dialogText().contains("Södermalm Yoga House\n0 / 4\n4 bookings left in " + month));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen of a signed-in user (null: the one already signed in), once the studios are stored. */
    private MainActivity mainScreen(String email) {
        if (email != null) signIn(email);
        MainActivity main = start(MainActivity.class);
        // Studio 102 being stored marks the first sync as done.
        await("the studios stored", () -> StudioRepository.getInstance(app).findStudio("102") != null);
        return main;
    }

    /** Explore without an account: Stockholm, no location. */
    private MainActivity guestMainScreen() {
        Activity out = start(LoggedOutActivity.class);
        click(out, R.id.btn_explore);
        // The request intent is peeked before next consumes it, because receiveResult needs it to
        // hand the city choice back.
        Intent pick = shadowOf(out).peekNextStartedActivity();
        Activity cities = next(out);
        await("the cities", () -> screen(cities).contains("Stockholm"));
        tapText(cities, "Stockholm");
        await("the city chosen", cities::isFinishing);
        shadowOf(out).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        settle();
        await("the location question", () -> dialogText().contains(app.getString(R.string.allow_location_title)));
        // The location question is answered with the negative button, so explore goes on without
        // location.
        press(DialogInterface.BUTTON_NEGATIVE);
        await("the main screen", out::isFinishing);
        return (MainActivity) next(out);
    }

    /** The studio page, as the app opens it (through the link resolver when the studio is not stored). */
    private Activity openStudio(MainActivity main, String id) {
        main.openStudioById(id);
        Activity page = next(main);
        // A page that finishes at once means the studio was not stored. The resolver fetches it
        // and then starts StudioActivity.
        if (page.isFinishing()) {
            Activity resolver = next(page);
            await("the studio fetched", resolver::isFinishing);
            page = next(resolver);
        }
        assertEquals(StudioActivity.class, page.getClass());
        return page;
    }

    private void rate(Dialog review, int stars, String comment) {
        ((RatingBar) review.findViewById(REVIEW_STARS)).setRating(stars);
        ((TextView) review.findViewById(REVIEW_COMMENT)).setText(comment);
        review.findViewById(REVIEW_SEND).performClick();
        // settle runs the click's work, so the caller can read the refusal dialog or the closed
        // prompt.
        settle();
    }

    /** Anna's review of the Community Run 5k (booking 4), or null while the server has none. */
    private JsonObject serverReview() {
        // Returns the first review for booking 4, or null while the server has none.
        return server.state().table("reviews").first(r -> r.get("_booking_id").getAsLong() == 4);
    }

    /** The user ids in the class page's "who is going" row. */
    private static List<Long> socialIds(Activity page) {
        // The row can be null before the page lays it out, and the loop then returns an empty
        // list.
        RecyclerView row = find(page.findViewById(R.id.view_social), RecyclerView.class);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; row != null && i < row.getAdapter().getItemCount(); i++) ids.add(row.getAdapter().getItemId(i));
        return ids;
    }

}
