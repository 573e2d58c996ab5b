package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.booking.sync.AppPrefs;
import app.booking.sync.ClassRepository;
import com.lorrora.bruce.app.ClassActivity;
import com.lorrora.bruce.app.DocumentActivity;
import com.lorrora.bruce.app.FaqActivity;
import com.lorrora.bruce.app.LicensesActivity;
import com.lorrora.bruce.app.LogInActivity;
import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.OnboardingActivity;
import com.lorrora.bruce.app.OnboardingActivityOld;
import com.lorrora.bruce.app.SettingsActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.app.WhatsNewActivity;
import com.lorrora.bruce.widget.SplashView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;

import v4.ApiClient;

/** Onboarding tutorial, first-booking check-in tip, what's new, legal documents. */
public class OnboardingJobsTest extends JobHarness {

    /** After the first log-in the main screen holds its splash and runs the five slides. */
    @Test
    public void onboardingAfterFirstLogIn() {
        signIn("anna@example.com");
        // As LoggedOutActivity.goToMain starts it.
        Activity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from_login", true));
        Activity onboarding = next(main);
        assertEquals(OnboardingActivity.class, onboarding.getClass());

        ViewPager pager = onboarding.findViewById(R.id.pager_container);
        TextView label = onboarding.findViewById(R.id.txt_slide_icon);
        TextView button = onboarding.findViewById(R.id.btn_next);
        String[] labels = {"Guide", "Guide", "Guide", "Time", "Rules"};
        String[] titles = {"Drop in", "My bookings", "Find your class", "Book anytime", "Fair for everyone"};
        await("the first slide", () -> label.getText().length() > 0);
        // Opened by the app, not the user: back does nothing.
        onboarding.onBackPressed();
        assertFalse(onboarding.isFinishing());
        for (int i = 0; i < 5; i++) {
            final int page = i;
            await("slide " + i, () -> pager.getCurrentItem() == page && shownPage(pager) != null);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(titles[i], ((TextView) shownPage(pager).findViewById(R.id.txt_slide_title)).getText().toString());
            assertEquals(i == 4 ? "Get started" : "Next", button.getText().toString());
            if (i == 4) {
                // The last slide links to the strike rules.
                shownPage(pager).findViewById(R.id.btn_link).performClick();
                assertEquals(StrikesActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
            }
            click(onboarding, R.id.btn_next);
        }
        await("the tutorial to finish", onboarding::isFinishing);
        assertFalse(AppPrefs.hasSeenOnboarding(app));

        // The main screen dismisses its splash on the tutorial's result.
        assertNotNull(find(main.getWindow().getDecorView(), SplashView.class));
        shadowOf(main).receiveResult(onboarding.getIntent(), shadowOf(onboarding).getResultCode(), null);
        await("the splash to go", () -> find(main.getWindow().getDecorView(), SplashView.class) == null);
    }

    /** The tutorial from the FAQ footer: opened by the user, back closes it and it counts as seen. */
    @Test
    public void tutorialOpenedFromTheFaqCountsAsSeen() {
        signIn("anna@example.com");
        FaqActivity faq = start(FaqActivity.class);
        RecyclerView list = faq.findViewById(R.id.list);
        await("the FAQ and its tutorial row", () -> texts(list).contains("Show the app tutorial"));
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Show the app tutorial", ((TextView) row).getText().toString());
        row.performClick();
        settle();
        Activity onboarding = next(faq);
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        onboarding.onBackPressed();
        assertTrue(onboarding.isFinishing());
        assertTrue(AppPrefs.hasSeenOnboarding(app));
    }

    /** A new user's first booking shows the single check-in slide, once. */
    @Test
    public void firstBookingShowsTheCheckInTipOnce() {
        // A new account with a profile photo given at sign-up, as the sign-up screen sends it.
        result(ApiClient.getInstance(app).createUser("Nils", "Nilsson", "nils@example.com", "password123", "aGVsbG8=", "en", null, null));
        signIn("nils@example.com");
        start(MainActivity.class);
        // The home feed finds no bookings and records that the user has never booked.
        await("the booking history", () -> AppPrefs.hasEverBookedClass(app) != null);
        assertEquals(Boolean.FALSE, AppPrefs.hasEverBookedClass(app));

        Activity first = book(6);
        Activity tip = next(first);
        assertEquals(OnboardingActivityOld.class, tip.getClass());
        ViewPager pager = tip.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("Check in at the studio"));
        assertEquals(View.GONE, tip.findViewById(R.id.indicator).getVisibility());
        click(tip, R.id.closeButton);
        assertTrue(tip.isFinishing());

        // The run club's next scheduled free run far enough ahead to be bookable.
        JsonObject run = server.state().table("classes").first(c -> c.get("studio_id").getAsString().equals("104")
                && c.get("id").getAsLong() >= 1000
                && Instant.parse(c.get("start_time").getAsString()).isAfter(Instant.now().plus(Duration.ofHours(3))));
        Activity second = book(run.get("id").getAsLong());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(2, server.state().table("bookings").where(b -> b.get("user_id").getAsLong()
                == server.state().userId("nils@example.com")).size());
    }

    /** On a launch after an update the six slides show; close finishes; then not again. */
    @Test
    public void whatsNewShowsOnceAfterAnUpdate() {
        signIn("anna@example.com");
        // What an earlier version left: a few launches, and its own what's-new marked seen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("num_app_starts", 3)
                .putInt("last_seen_whats_new_version_code", 99000000).apply();

        Activity main = start(MainActivity.class);
        Activity whatsNew = next(main);
        assertEquals(WhatsNewActivity.class, whatsNew.getClass());
        ViewPager pager = whatsNew.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("New map"));
        click(whatsNew, R.id.closeButton);
        assertTrue(whatsNew.isFinishing());

        assertNull(shadowOf(start(MainActivity.class)).getNextStartedActivity());
    }

    /** The terms link on the log-in screen opens the terms, fetched and rendered from markdown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode's text layout maps every x to the line's end
    public void termsLinkOpensTheDocument() {
        Activity loggedOut = start(LoggedOutActivity.class);
        click(loggedOut, R.id.btn_log_in);
        Activity logIn = next(loggedOut);
        assertEquals(LogInActivity.class, logIn.getClass());
        tapLink(logIn.findViewById(R.id.agreement), "terms");
        Activity document = next(logIn);
        assertEquals(DocumentActivity.class, document.getClass());
        TextView text = document.findViewById(R.id.text_view);
        await("the terms", () -> text.getText().toString().contains("Cancel at least two hours before a class."));
        String screen = texts(document.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Terms and conditions"));
        // Rendered, not shown as raw markdown.
        assertFalse(text.getText().toString().contains("# Terms"));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v44/string/translate")));
    }

    /** Settings' licences row shows the licences page shipped with the app. */
    @Test
    public void licencesListTheLibraries() throws Exception {
        signIn("anna@example.com");
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.button_licenses);
        Activity licences = next(settings);
        assertEquals(LicensesActivity.class, licences.getClass());
        await("the page", () -> {
            WebView web = find(licences.getWindow().getDecorView(), WebView.class);
            return web != null && shadowOf(web).getLastLoadedUrl() != null;
        });
        String url = shadowOf(find(licences.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("file:///android_asset/licenses.html", url);
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("RxJava") && page.contains("Retrofit") && page.contains("Apache License 2.0"));
        }
    }

    // ---------------------------------------------------------------------------------------

    /** Opens a class as AppActivity.openClassById does and books it through the confirm dialog. */
    private Activity book(long classId) {
        await("the class in the synced schedule", () -> ClassRepository.getInstance(app).getStudioClassById(classId) != null);
        Activity cls = start(ClassActivity.class, new Intent(app, ClassActivity.class).putExtra("class_id", classId));
        await("the book button", () -> cls.findViewById(R.id.button_book) != null && cls.findViewById(R.id.button_book).isShown());
        click(cls, R.id.button_book);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("Confirm booking"));
        int before = server.state().table("bookings").all().size();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the booking", () -> server.state().table("bookings").all().size() > before && !ShadowDialog.getLatestDialog().isShowing());
        settle();
        return cls;
    }

    /** Taps the link over the given word the way a finger would (down, then up). */
    private void tapLink(TextView view, String word) {
        Layout layout = view.getLayout();
        int start = view.getText().toString().indexOf(word);
        int line = layout.getLineForOffset(start);
        // The point of the line that the layout maps back into the word.
        float x = layout.getLineLeft(line);
        while (layout.getOffsetForHorizontal(line, x) <= start) x++;
        x += view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The pager's current page once it has scrolled fully into view, else null. */
    private static View shownPage(ViewPager pager) {
        pager.computeScroll(); // what the next frame's draw would do (the host draws no frames)
        int left = pager.getCurrentItem() * pager.getWidth();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getScrollX() == left && pager.getChildAt(i).getLeft() == left) return pager.getChildAt(i);
        }
        return null;
    }

}
