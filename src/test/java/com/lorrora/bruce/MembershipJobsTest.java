/*
 * Robolectric tests that drive the membership screens through whole user journeys: browsing tiers,
 * checkout with a discount, national-ID entry and card payment, free trials, status, pauses,
 * cancellation and reactivation. Each test signs in an account, opens a screen through a helper
 * that waits until a given view condition holds, then taps, types and passes results between
 * activities. It checks the rendered text and the rows the server state holds in its subscriptions
 * and admissions tables. The date helpers at the end turn LocalDate values into the two display
 * formats the screens use, and turn the server's integer days back into dates.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.lorrora.bruce.app.CancelMembershipActivity;
import com.lorrora.bruce.app.CheckoutActivity;
import com.lorrora.bruce.app.MembershipActivity;
import com.lorrora.bruce.app.MembershipPauseActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.ReactivateMembershipActivity;
import com.lorrora.bruce.app.SSNActivity;
import com.lorrora.bruce.app.SurveyActivity;
import com.lorrora.bruce.app.TierInfoActivity;
import com.lorrora.bruce.app.TrialActivity;
import com.lorrora.bruce.app.payment.stripe.StripePaymentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.booking.sync.BookingDataStore;
import app.map.CameraHelper;
import v4.ApiClient;

/** Memberships, checkout, trial, membership status, pause, cancel and reactivate. */
@Config(qualifiers = "w360dp-h2000dp")
public class MembershipJobsTest extends JobHarness {

    /**
     * Both buy buttons are tapped on one screen; each getNextStartedActivity call takes the next
     * queued intent, so the checkout intent must be read before the trial button is tapped.
     */
    @Test
    public void membershipsShowTierCardsAndBuyLeadsToCheckoutOrTrial() {
        signIn("anna@example.com");
        Activity memberships = memberships();
        String cards = texts(memberships.getWindow().getDecorView());
        // These are the name and price of each of the three tier cards; one missing string fails
        // the test, and the message prints the whole screen text.
        for (String shown : new String[]{"Base", "SEK499", "200+ studios", "Black", "SEK699", "Epic", "SEK999"}) {
            assertTrue(shown + " in\n" + cards, cards.contains(shown));
        }
        tapText(memberships, "Choose Base");
        Intent checkout = shadowOf(memberships).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // "Choose Base" sends tier 1 in mode 0 to checkout; the -1 and 0 defaults make a missing
        // extra fail these checks.
        assertEquals(1, checkout.getIntExtra("tier_id", 0));
        assertEquals(0, checkout.getIntExtra("mode", -1));
        tapText(memberships, "Try free for 14 days");
        assertEquals(TrialActivity.class.getName(), shadowOf(memberships).getNextStartedActivity().getComponent().getClassName());

        // The tier info screen is opened directly for tier 4, whose card shows Epic at SEK999, and
        // its book button must pass that same id on.
        Activity tierInfo = start(TierInfoActivity.class, new Intent(app, TierInfoActivity.class).putExtra("tier_id", 4));
        assertTrue(texts(tierInfo.getWindow().getDecorView()).contains("SEK999"));
        tapText(tierInfo, "Book with Epic");
        assertEquals(4, shadowOf(tierInfo).getNextStartedActivity().getIntExtra("tier_id", 0));
    }

    @Test
    public void userWithoutTrialBuysBlackAtCheckout() {
        signIn("erik@example.com");
        Activity memberships = memberships();
        // This account gets no trial offer, so buying goes straight to checkout, here for tier 2
        // (Black).
        assertFalse(texts(memberships.getWindow().getDecorView()).contains("Try free"));
        tapText(memberships, "Choose Black");
        Intent checkout = shadowOf(memberships).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, checkout.getIntExtra("tier_id", 0));
    }

    @Test
    public void buyMembershipShowsTotalAsksNationalIdAndPaymentFails() {
        long anna = verified("anna@example.com");
        signIn("anna@example.com");
        Activity memberships = memberships();
        tapText(memberships, "Choose Base");
        Activity checkout = checkout(memberships);
        String summary = texts(checkout.getWindow().getDecorView());
        assertTrue(summary, summary.contains("Base\nStockholm\nSEK499"));
        assertTrue(summary, summary.contains("Choose for SEK499"));
        // Adding the commitment applies a SEK50 discount, so the SEK499 total becomes 499 - 50 =
        // SEK449 on both the summary and the button.
        click(checkout, R.id.add_commit);
        summary = texts(checkout.getWindow().getDecorView());
        assertTrue(summary, summary.contains("-SEK50") && summary.contains("Choose for SEK449"));

        click(checkout, R.id.action_button);
        assertTrue(dialogText(), dialogText().contains("You will be charged SEK449."));
        // Confirming the charge dialog opens the national-ID screen before any payment.
        press(DialogInterface.BUTTON_POSITIVE);
        Activity ssn = next(checkout);
        assertEquals(SSNActivity.class, ssn.getClass());
        // The first number is rejected by the screen's check and the error dialog is dismissed;
        // the second is accepted and the screen finishes itself.
        type(ssn, R.id.et_input, "19900101-1234");
        click(ssn, R.id.button_submit);
        await("the number checked", () -> dialogText().contains("Invalid ID number"));
        press(DialogInterface.BUTTON_POSITIVE);
        type(ssn, R.id.et_input, "19900101-0017");
        click(ssn, R.id.button_submit);
        await("the number accepted", ssn::isFinishing);
        // The ID screen's result is handed back to checkout, which only then starts the card
        // payment screen.
        returnResult(checkout, ssn);

        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        assertTrue(texts(card.getWindow().getDecorView()).contains("Pay SEK449"));
        enterCard(card);
        // The card cannot be saved here, so no subscription row may exist for the account
        // afterwards.
        await("the card answer", () -> dialogText().contains("The card could not be saved"));
        assertNull(server.state().table("subscriptions").first(s -> s.get("_user_id").getAsLong() == anna));
    }

    @Test
    public void trialShowsZeroTotalAndAsksForCardFirst() {
        long anna = verified("anna@example.com");
        signIn("anna@example.com");
        Activity memberships = memberships();
        tapText(memberships, "Try free for 14 days");
        Activity trial = next(memberships);
        assertTrue(texts(trial.getWindow().getDecorView()).contains("Try Black free for 14 days"));
        click(trial, R.id.startTrialButton);
        Activity checkout = checkout(trial);
        String summary = texts(checkout.getWindow().getDecorView());
        // A trial totals SEK0; the notice string is trimmed so whitespace around the resource text
        // does not break the contains check.
        assertTrue(summary, summary.contains("Total\nSEK0") && summary.contains(app.getString(R.string.plan_notice_days, 14).trim()));

        click(checkout, R.id.action_button);
        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        // Without a stored card the trial checkout goes to the card screen first and creates no
        // subscription yet.
        assertNull(server.state().table("subscriptions").first(s -> s.get("_user_id").getAsLong() == anna));
    }

    @Test
    public void trialStartsWithStoredCard() {
        long anna = verified("anna@example.com");
        // Marking the account as paying gives checkout a stored card (shown by its last digits
        // 4242), so the trial starts without the card screen.
        setPaying(anna, true);
        signIn("anna@example.com");
        Activity trial = start(TrialActivity.class);
        click(trial, R.id.startTrialButton);
        Activity checkout = checkout(trial);
        assertTrue(texts(checkout.getWindow().getDecorView()).contains("4242"));
        click(checkout, R.id.action_button);
        await("the trial started", () -> dialogText().contains(app.getString(R.string.subscription_updated)));
        JsonObject sub = server.state().table("subscriptions").first(s -> s.get("_user_id").getAsLong() == anna);
        assertTrue(sub.get("_trial").getAsBoolean());
        // The trial is stored as a trial subscription on tier 2, the Black tier the trial screen
        // offers.
        assertEquals(2, sub.get("tier_id").getAsInt());
    }

    @Test
    public void membershipShowsPlanStatusNextPaymentAndPause() {
        long anna = server.state().userId("anna@example.com");
        setPaying(anna, true);
        signIn("anna@example.com");
        // A running trial makes the status screen list a free period starting today.
        result(ApiClient.getInstance(app).startMembershipTrial(anna));
        String trial = screen(membership());
        assertTrue(trial, trial.contains("Free periods\n" + isoDate(today()) + " – "));
        // The account is then moved to tier 1 and signed in again before a pause is set through
        // the API.
        startMembership(anna, 1);
        signIn("anna@example.com");
        LocalDate from = today().plusDays(3);
        // The pause runs from three days ahead to twelve days ahead, and the screen shows both
        // ends in the long month-day format.
        result(ApiClient.getInstance(app).pauseMembership(anna, day(from), day(from.plusDays(9))));
        Activity membership = membership();
        String shown = texts(membership.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Base\nStockholm\nActive"));
        assertTrue(shown, shown.contains("Next payment\nSEK499, "));
        assertTrue(shown, shown.contains("Pause membership\n" + longDate(from) + " – " + longDate(from.plusDays(9))));
    }

    @Test
    public void pauseChosenDatesBecomePauseAndOverlapIsExplained() {
        long anna = server.state().userId("anna@example.com");
        startMembership(anna, 1);
        signIn("anna@example.com");
        Activity membership = membership();
        click(membership, R.id.pause_option);
        Activity pause = next(membership);
        assertEquals(MembershipPauseActivity.class, pause.getClass());
        // The pause list is ready once the fragment layout becomes visible; choosing dates before
        // that would drive an unloaded screen.
        await("the pauses", () -> pause.findViewById(R.id.fragment_layout).getVisibility() == View.VISIBLE);

        LocalDate from = today().plusDays(3);
        choosePause(pause, from, from.plusDays(9));
        await("the pause listed", () -> texts(pause.getWindow().getDecorView()).contains("Active pauses"));
        // The range from to from+9 counts both end days, so it is listed as 10 days.
        assertTrue(texts(pause.getWindow().getDecorView()).contains("10 days."));
        // The saved pause is read back as the account's admission row with tier_id 0; its start
        // and end days are 9 days apart.
        JsonObject saved = server.state().table("admissions").first(a -> a.get("_user_id").getAsLong() == anna
                && a.get("tier_id").getAsInt() == 0);
        assertEquals(9, ChronoUnit.DAYS.between(date(saved.get("start_day").getAsInt()), date(saved.get("end_day").getAsInt())));

        // The second range, from+2 to from+12, overlaps the first on from+2 to from+9, so it is
        // refused with the overlap message.
        choosePause(pause, from.plusDays(2), from.plusDays(12));
        await("the explanation", () -> dialogText().contains(app.getString(R.string.pause_error_overlap)));
    }

    @Test
    public void cancelThroughSurveyAndOffersShowsSummary() {
        long anna = server.state().userId("anna@example.com");
        startMembership(anna, 2);
        signIn("anna@example.com");
        BookingDataStore.getInstance(app).fetchBookingMethods();
        // The three subscription tiers are fetched and awaited before the cancel flow starts.
        await("the tiers", () -> BookingDataStore.getInstance(app).getSubscriptionMethods().size() == 3);
        Activity membership = membership();
        click(membership, R.id.membership_cancel_option);
        Activity cancel = next(membership);
        assertEquals(CancelMembershipActivity.class, cancel.getClass());
        await("the offers", () -> cancel.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertTrue(texts(cancel.getWindow().getDecorView()).contains("Pause your membership for up to 60 days"));

        click(cancel, R.id.btn_cancel_membership);
        Activity survey = next(cancel);
        assertEquals(SurveyActivity.class, survey.getClass());
        // Three survey answers are chosen in turn before the survey result goes back to the cancel
        // screen.
        tapText(survey, app.getString(R.string.cancellation_me_details));
        tapText(survey, app.getString(R.string.cancellation_job_losses));
        tapText(survey, app.getString(R.string.cancellation_budget_price));
        returnResult(cancel, survey);
        // The first offer dialog shows the account's current tier, Black at SEK699, started on
        // tier 2 above.
        assertTrue(dialogText(), dialogText().contains("Black\nSEK699\nYour current membership level"));
        // Declining the tier offer leads to a second dialog; rejecting that one completes the
        // cancellation and shows the summary.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        settle();
        assertTrue(dialogText(), dialogText().contains("Continue to cancel"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_reject).performClick();
        await("the summary", () -> cancel.findViewById(R.id.btn_done).isShown());

        String summary = texts(cancel.getWindow().getDecorView());
        JsonObject sub = server.state().table("subscriptions").first(s -> s.get("_user_id").getAsLong() == anna);
        assertTrue(sub.has("canceled_at"));
        assertTrue(summary, summary.contains("Your membership is cancelled"));
        // The last day of access is the subscription's integer expires value turned into a date
        // and printed in ISO form.
        assertTrue(summary, summary.contains("Last day of access\n" + isoDate(date(sub.get("expires").getAsInt()))));
    }

    @Test
    public void cancelForTravellingShowsStationMapAndGoesOn() {
        startMembership(server.state().userId("anna@example.com"), 2);
        signIn("anna@example.com");
        Activity membership = membership();
        click(membership, R.id.membership_cancel_option);
        Activity cancel = next(membership);
        await("the offers", () -> cancel.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        click(cancel, R.id.btn_cancel_membership);
        Activity survey = next(cancel);
        tapText(survey, app.getString(R.string.cancellation_me_details));
        // Choosing the travelling answer makes the cancel screen show a station map before the
        // "Continue to cancel" step.
        tapText(survey, app.getString(R.string.cancellation_travel));
        tapText(survey, app.getString(R.string.cancellation_travel_traveling));
        returnResult(cancel, survey);

        // The map, centred on Stockholm's station: a tap on its pin hits that marker.
        List<Fragment> shown = ((FragmentActivity) cancel).getSupportFragmentManager().getFragments();
        // The map is the first child fragment of the last fragment in the activity's manager;
        // another layout would make this cast fail.
        SupportMapFragment mapFragment = (SupportMapFragment) shown.get(shown.size() - 1).getChildFragmentManager().getFragments().get(0);
        // The listener is a lambda, so the hit marker is recorded in a holder it can write to.
        AtomicReference<Marker> tapped = new AtomicReference<>();
        LatLng stockholm = CameraHelper.getStationLocations()[5];
        mapFragment.getMapAsync(map -> {
            map.moveCamera(CameraUpdateFactory.newLatLng(stockholm));
            map.setOnMarkerClickListener(marker -> {
                tapped.set(marker);
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            });
        });
        // The getMapAsync callback must have run, moving the camera and setting the listener,
        // before the touch is sent.
        settle();
        View map = mapFragment.getView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap just above the centre, where
        // the camera placed the station.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f - 20, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 20, 0));
        // If no marker was hit, tapped holds null and the test fails here.
        assertEquals(stockholm, tapped.get().getPosition());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        settle();
        assertTrue(dialogText(), dialogText().contains("Continue to cancel"));
    }

    @Test
    public void reactivateCancelledMembership() {
        long anna = server.state().userId("anna@example.com");
        startMembership(anna, 1);
        signIn("anna@example.com");
        // After this call the status screen reads Cancelled, and the subscription row has
        // canceled_at until it is reactivated.
        result(ApiClient.getInstance(app).createMembershipSubscription(anna, "other", null));
        Activity membership = membership();
        assertTrue(texts(membership.getWindow().getDecorView()).contains("Cancelled"));
        click(membership, R.id.reactivate_option);
        Activity reactivate = next(membership);
        assertEquals(ReactivateMembershipActivity.class, reactivate.getClass());
        await("the days left", () -> reactivate.findViewById(R.id.membership_content).getVisibility() == View.VISIBLE);
        assertTrue(texts(reactivate.getWindow().getDecorView()).contains("Your membership ends in "));

        click(reactivate, R.id.action_confirm);
        assertTrue(dialogText(), dialogText().contains("Reactivate your membership?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        await("the reactivation", () -> dialogText().contains(app.getString(R.string.membership_reactivate_success_message)));
        // Reactivation removes canceled_at from the account's subscription row.
        assertFalse(server.state().table("subscriptions").first(s -> s.get("_user_id").getAsLong() == anna).has("canceled_at"));
    }

    /** The memberships screen with its tier cards loaded. */
    private Activity memberships() {
        Activity memberships = start(MembershipsActivity.class);
        // The buy option is looked up null-safe, because the tier cards are not inflated until the
        // tiers load.
        await("the tier cards", () -> memberships.findViewById(R.id.booking_method_buy_option) != null
                && memberships.findViewById(R.id.booking_method_buy_option).isShown());
        return memberships;
    }

    /** The checkout that the screen started, once its plan is loaded. */
    private Activity checkout(Activity from) {
        Activity checkout = next(from);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        // The helper returns only once the progress container view becomes visible.
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** The membership status screen, loaded. */
    private Activity membership() {
        Activity membership = start(MembershipActivity.class);
        // The helper returns only once the loading layout view becomes visible.
        await("the membership", () -> membership.findViewById(R.id.membership_loading_layout).getVisibility() == View.VISIBLE);
        return membership;
    }

    private void enterCard(Activity card) {
        // The form gets a test card number, an expiry and a security code, then the button is
        // clicked.
        type(card, 2131428065, "4242424242424242");
        type(card, 2131428064, "12/30");
        type(card, 2131428063, "123");
        click(card, 2131427694);
    }

    /** Adds a pause with the date-range dialog: start date, next, end date, done. */
    private void choosePause(Activity pause, LocalDate from, LocalDate to) {
        // Saving opens the date-range dialog; its positive button moves from the start picker to
        // the end picker and then completes the range.
        click(pause, R.id.action_save);
        Dialog range = ShadowDialog.getLatestDialog();
        ((DatePicker) range.findViewById(2131428005)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((DatePicker) range.findViewById(2131428006)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        ((AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the chosen range reach the screen and the server before the caller checks
        // the result.
        settle();
    }

    private static LocalDate today() {
        // Today is taken in one fixed zone, so dates built from it do not change with the zone of
        // the machine running the tests.
        return LocalDate.now(ZoneId.of("Europe/Stockholm"));
    }

    private static LocalDate date(int day) {
        // The int holds yyyymmdd: day / 10000 gives the year, day / 100 % 100 the month, and day %
        // 100 the day of the month.
        return LocalDate.of(day / 10000, day / 100 % 100, day % 100);
    }

    private static String isoDate(LocalDate d) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form that the status and summary screens
        // show.
        return d.toString();
    }

    private static String longDate(LocalDate d) {
        // This is the full English month name and the day of the month without padding, the form
        // used for the pause range on the status screen.
        return d.format(java.time.format.DateTimeFormatter.ofPattern("MMMM d", java.util.Locale.US));
    }
}
