package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrora.bruce.app.CheckoutActivity;
import com.lorrora.bruce.app.MembershipsActivity;
import com.lorrora.bruce.app.SSNActivity;
import com.lorrora.bruce.app.TrialActivity;
import com.lorrora.bruce.app.payment.stripe.StripePaymentActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J35-J41: memberships, checkout, trial, pause, cancel and reactivate. */
@Config(qualifiers = "w360dp-h2000dp")
public class MembershipJobsTest extends JobHarness {

    @Test
    public void membershipsShowTiersAndBuyLeadsToCheckoutOrTrial() {
        signIn("anna@example.com");
        Activity memberships = memberships();
        String shown = texts(memberships.getWindow().getDecorView());
        System.out.println("MEMBERSHIPS\n" + shown);
        buyButton(memberships, "Choose Base").performClick();
        Intent checkout = shadowOf(memberships).getNextStartedActivity();
        System.out.println("BASE -> " + checkout + " " + checkout.getExtras());
        buyButton(memberships, "Try free for 14 days").performClick();
        System.out.println("TRY -> " + shadowOf(memberships).getNextStartedActivity());
    }

    @Test
    public void buyMembershipAsksNationalIdThenPaymentFails() {
        long anna = server.state().userId("anna@example.com");
        server.state().user(anna).addProperty("identity_verification", "se_bankid");
        signIn("anna@example.com");
        Activity memberships = memberships();
        buyButton(memberships, "Choose Base").performClick();
        Activity checkout = next(memberships);
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        System.out.println("CHECKOUT\n" + texts(checkout.getWindow().getDecorView()));
        click(checkout, R.id.action_button);
        System.out.println("CONFIRM\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity ssn = next(checkout);
        System.out.println("SSN\n" + texts(ssn.getWindow().getDecorView()));
        type(ssn, R.id.et_input, "19900101-1234");
        click(ssn, R.id.button_submit);
        await("the SSN answer", () -> !dialogText().isEmpty());
        System.out.println("SSN BAD\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        type(ssn, R.id.et_input, "19900101-0017");
        click(ssn, R.id.button_submit);
        await("the SSN screen closing", ssn::isFinishing);
        returnResult(checkout, ssn);
        Activity card = next(checkout);
        System.out.println("CARD " + card.getClass() + "\n" + texts(card.getWindow().getDecorView()));
        type(card, 2131428065, "4242424242424242");
        type(card, 2131428064, "12/30");
        type(card, 2131428063, "123");
        click(card, 2131427694);
        await("the card answer", () -> !dialogText().isEmpty());
        System.out.println("CARD RESULT\n" + dialogText());
        System.out.println("REQ " + server.requests().subList(server.requests().size() - 3, server.requests().size()));
    }

    @Test
    public void trialShowsZeroTotalAndAsksForCardFirst() {
        long anna = server.state().userId("anna@example.com");
        server.state().user(anna).addProperty("identity_verification", "se_bankid");
        signIn("anna@example.com");
        Activity memberships = memberships();
        buyButton(memberships, "Try free for 14 days").performClick();
        Activity trial = next(memberships);
        System.out.println("TRIAL\n" + texts(trial.getWindow().getDecorView()));
        click(trial, R.id.startTrialButton);
        Activity checkout = next(trial);
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        System.out.println("CHECKOUT5\n" + texts(checkout.getWindow().getDecorView()));
        click(checkout, R.id.action_button);
        System.out.println("DLG " + dialogText());
        Activity card = next(checkout);
        System.out.println("CARD " + card.getClass() + "\n" + texts(card.getWindow().getDecorView()));
    }

    @Test
    public void trialStartsWithStoredCard() {
        long anna = server.state().userId("anna@example.com");
        server.state().user(anna).addProperty("identity_verification", "se_bankid");
        server.state().setPaying(anna, true);
        signIn("anna@example.com");
        Activity trial = start(TrialActivity.class);
        click(trial, R.id.startTrialButton);
        Activity checkout = next(trial);
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        System.out.println("CHECKOUT5b\n" + texts(checkout.getWindow().getDecorView()));
        click(checkout, R.id.action_button);
        await("x", () -> !dialogText().isEmpty());
        System.out.println("DLG " + dialogText());
        sleep(1000); settle();
        System.out.println("DLG2 " + dialogText() + " fin " + checkout.isFinishing());
        System.out.println("SUBS " + server.state().table("subscriptions").all());
    }

    @Test
    public void membershipStatusAndPause() {
        long anna = server.state().userId("anna@example.com");
        server.state().startMembership(anna, 1);
        signIn("anna@example.com");
        Activity membership = start(com.lorrora.bruce.app.MembershipActivity.class);
        await("the membership", () -> membership.findViewById(R.id.membership_loading_layout).getVisibility() == View.VISIBLE);
        System.out.println("MEMBERSHIP\n" + texts(membership.getWindow().getDecorView()));
        click(membership, R.id.pause_option);
        Activity pause = next(membership);
        await("the pauses", () -> pause.findViewById(R.id.fragment_layout).getVisibility() == View.VISIBLE);
        System.out.println("PAUSE\n" + texts(pause.getWindow().getDecorView()));
        click(pause, R.id.action_save);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("RANGE\n" + dialogText());
        java.time.LocalDate from = java.time.LocalDate.now().plusDays(3), to = from.plusDays(9);
        ((android.widget.DatePicker) d.findViewById(2131428005)).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((android.widget.DatePicker) d.findViewById(2131428006)).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        System.out.println("RANGE2\n" + dialogText());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        await("the pause saved", () -> texts(pause.getWindow().getDecorView()).contains("Active pauses"));
        System.out.println("PAUSED\n" + texts(pause.getWindow().getDecorView()));
        System.out.println("ADM " + server.state().table("admissions").all());
    }

    @Test
    public void cancelThroughSurvey() {
        long anna = server.state().userId("anna@example.com");
        server.state().startMembership(anna, 1);
        signIn("anna@example.com");
        Activity membership = start(com.lorrora.bruce.app.MembershipActivity.class);
        await("the membership", () -> membership.findViewById(R.id.membership_loading_layout).getVisibility() == View.VISIBLE);
        System.out.println("MEMBERSHIP\n" + texts(membership.getWindow().getDecorView()));
        click(membership, R.id.membership_cancel_option);
        Activity cancel = next(membership);
        await("the offers", () -> cancel.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        System.out.println("CANCEL\n" + texts(cancel.getWindow().getDecorView()));
        click(cancel, R.id.btn_cancel_membership);
        Activity survey = next(cancel);
        System.out.println("SURVEY\n" + texts(survey.getWindow().getDecorView()));
        tap(survey, app.getString(R.string.cancellation_me_details));
        System.out.println("SURVEY2\n" + texts(survey.getWindow().getDecorView()));
        tap(survey, app.getString(R.string.cancellation_job_losses));
        System.out.println("SURVEY3\n" + texts(survey.getWindow().getDecorView()));
        tap(survey, app.getString(R.string.cancellation_budget_price));
        returnResult(cancel, survey);
        System.out.println("AFTER SURVEY " + dialogText() + " // " + shadowOf(cancel).peekNextStartedActivity());
    }

    @Test
    public void reactivate() {
        long anna = server.state().userId("anna@example.com");
        server.state().startMembership(anna, 1);
        signIn("anna@example.com");
        result(v4.ApiClient.getInstance(app).createMembershipSubscription(anna, "other", null));
        Activity membership = start(com.lorrora.bruce.app.MembershipActivity.class);
        await("the membership", () -> membership.findViewById(R.id.membership_loading_layout).getVisibility() == View.VISIBLE);
        System.out.println("MEMBERSHIP R\n" + texts(membership.getWindow().getDecorView()));
        click(membership, R.id.reactivate_option);
        Activity re = next(membership);
        await("the reactivation", () -> re.findViewById(R.id.membership_content).getVisibility() == View.VISIBLE);
        System.out.println("REACT\n" + texts(re.getWindow().getDecorView()));
        click(re, R.id.action_confirm);
        System.out.println("REACT DLG\n" + dialogText());
    }

    private void tap(Activity a, String text) {
        List<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = null;
        for (View f : found) if (f.isShown()) v = f;
        if (v == null) throw new AssertionError("no " + text + " in\n" + texts(a.getWindow().getDecorView()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The memberships screen with its tier cards loaded. */
    private Activity memberships() {
        Activity memberships = start(MembershipsActivity.class);
        await("the tier cards", () -> memberships.findViewById(R.id.booking_method_buy_option) != null
                && memberships.findViewById(R.id.booking_method_buy_option).isShown());
        return memberships;
    }

    /** The buy button of a tier card with that label. */
    private static View buyButton(Activity a, String label) {
        List<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) throw new AssertionError("no " + label + " in\n" + texts(a.getWindow().getDecorView()));
        return found.get(0);
    }

    /** Presses a button of the dialog shown last. */
    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
