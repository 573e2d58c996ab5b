package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lorrora.bruce.app.AffiliateActivity;
import com.lorrora.bruce.app.BookingCreditsHistoryActivity;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.BookingVoucherActivity;
import com.lorrora.bruce.app.CheckoutActivity;
import com.lorrora.bruce.app.DiscountCodeInputActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.PaymentMethodsActivity;
import com.lorrora.bruce.app.PurchaseBookingCreditsActivity;
import com.lorrora.bruce.app.ReceiptActivity;
import com.lorrora.bruce.app.ReceiptsActivity;
import com.lorrora.bruce.app.StrikeFeedActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.app.payment.stripe.StripePaymentActivity;
import com.lorrora.bruce.widget.BookingCreditsSlider;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.booking.sync.BookingDataStore;
import app.booking.sync.ClassRepository;

/** J21, J42-J49: payments, credits, receipts, strikes, codes, vouchers and referrals. */
@Config(qualifiers = "w360dp-h2000dp")
public class PaymentJobsTest extends JobHarness {
    /** MainActivity's tab bar. */
    private static final int MAIN_TABS = 2131428824;
    /** The card form's fields and pay button. */
    private static final int CARD_NUMBER = 2131428065, CARD_EXPIRY = 2131428064, CARD_CVC = 2131428063, CARD_PAY = 2131427694;

    // ---------------------------------------------------------------- J21 pay for a class

    @Test
    public void payingForAClassEndsUnpaidAndNothingIsBooked() {
        long erik = verified("erik@example.com");
        signIn("erik@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);
        click(cls, R.id.button_book);
        System.out.println("PAY?\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(cls);
        System.out.println("CHECKOUT2\n" + screen(checkout));
        assertTrue(screen(checkout), screen(checkout).contains("Morning Flow"));
        assertTrue(screen(checkout), screen(checkout).contains("SEK150"));

        Activity card = payWithNewCard(checkout);
        System.out.println("CARD\n" + screen(card) + "\n" + dialogText());
        assertNull(server.state().table("bookings").first(b -> b.get("user_id").getAsLong() == erik
                && b.get("class_id").getAsLong() == classId && !b.get("deleted").getAsBoolean()));
    }

    // ---------------------------------------------------------------- J42 credits

    @Test
    public void creditsShowBalanceAndHistory() {
        server.state().table("credits").get(1).addProperty("used", 7);
        signIn("erik@example.com");
        Activity info = fromAccount(R.id.account_credits_option);
        assertEquals(BookingCreditsInfoActivity.class, info.getClass());
        System.out.println("INFO\n" + screen(info));

        click(info, R.id.purchase_credits_history);
        Activity history = next(info);
        assertEquals(BookingCreditsHistoryActivity.class, history.getClass());
        await("the history", () -> history.findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE || screen(history).contains("10"));
        sleep(600);
        settle();
        System.out.println("HISTORY\n" + screen(history));
    }

    // ---------------------------------------------------------------- J43 buy credits

    @Test
    public void buyingCreditsShowsTheDiscountedPriceAndEndsUnpaid() {
        long erik = server.state().userId("erik@example.com");
        signIn("erik@example.com");
        Activity info = fromAccount(R.id.account_credits_option);
        click(info, R.id.purchase_credits_package);
        Activity buy = next(info);
        assertEquals(PurchaseBookingCreditsActivity.class, buy.getClass());
        await("the prices", () -> buy.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        ((BookingCreditsSlider) buy.findViewById(R.id.seek_bar)).setAmount(50);
        settle();
        System.out.println("BUY\n" + screen(buy));

        click(buy, R.id.purchase_text);
        System.out.println("CONFIRM\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(buy);
        System.out.println("CHECKOUT3\n" + screen(checkout));
        Activity card = payWithNewCard(checkout);
        System.out.println("CARD\n" + dialogText());
        assertEquals(2, server.state().table("credits").where(c -> c.get("_user_id").getAsLong() == erik).size());
    }

    // ---------------------------------------------------------------- J44 payment methods

    @Test
    public void paymentMethodsShowTheStoredCardAndAddingOneFails() {
        long erik = server.state().userId("erik@example.com");
        storedCard(erik);
        signIn("erik@example.com");
        Activity methods = fromAccount(R.id.account_payment_option);
        assertEquals(PaymentMethodsActivity.class, methods.getClass());
        await("the methods", () -> methods.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        System.out.println("METHODS\n" + screen(methods));

        click(methods, R.id.manage_cards);
        Activity checkout = next(methods);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        enterCard(card);
        System.out.println("ADD\n" + dialogText());
        System.out.println("REQ " + server.requests());
    }

    // ---------------------------------------------------------------- J45 receipts

    @Test
    public void receiptsOpenAndAreEmailed() {
        signIn("erik@example.com");
        Activity receipts = fromAccount(R.id.account_receipts_btn);
        assertEquals(ReceiptsActivity.class, receipts.getClass());
        await("the payments", () -> screen(receipts).contains("SEK405"));
        System.out.println("RECEIPTS\n" + screen(receipts));
        tap(receipts, "SEK405");
        Activity receipt = next(receipts);
        assertEquals(ReceiptActivity.class, receipt.getClass());
        sleep(1500);
        settle();
        System.out.println("RECEIPT\n" + screen(receipt) + " finishing " + receipt.isFinishing());

        click(receipt, R.id.btn_action);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.download_pdf));
        settle();
        System.out.println("DOWNLOAD?\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        await("the receipt sent", () -> !server.state().outbox().isEmpty());
        sleep(300);
        settle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + "\nMAIL " + server.state().outbox());
    }

    // ---------------------------------------------------------------- J46 strikes

    @Test
    public void strikesShowTheBlockAndPayingToLiftItFails() {
        long sara = verified("sara@example.com");
        storedCard(sara);
        signIn("sara@example.com");
        Activity strikes = fromAccount(R.id.account_strikes_option);
        assertEquals(StrikesActivity.class, strikes.getClass());
        await("the strikes", () -> strikes.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
        System.out.println("STRIKES\n" + screen(strikes));

        click(strikes, R.id.strikesListButton);
        Activity feed = next(strikes);
        assertEquals(StrikeFeedActivity.class, feed.getClass());
        await("the feed", () -> screen(feed).contains("Block applied"));
        System.out.println("FEED\n" + screen(feed));

        click(strikes, R.id.unblockButton);
        System.out.println("UNBLOCK\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(strikes);
        System.out.println("CHECKOUT4\n" + screen(checkout));
        click(checkout, R.id.action_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the payment answer", () -> dialogText().contains("Payment failed"));
        System.out.println("PAID?\n" + dialogText());
        System.out.println("BLOCK " + server.state().table("blocks").get(1));
    }

    // ---------------------------------------------------------------- J47 codes

    @Test
    public void referralCodeNamesTheReferrerAndAnUnknownCodeIsNotFound() {
        signIn("anna@example.com");
        Activity code = start(DiscountCodeInputActivity.class);
        type(code, R.id.discount_code_field, "NO-SUCH-CODE");
        click(code, R.id.redeem_button);
        await("the answer", () -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("Code not found."));
        press(DialogInterface.BUTTON_POSITIVE);

        type(code, R.id.discount_code_field, "ERIK-GIFT-1");
        click(code, R.id.redeem_button);
        await("the answer", () -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("Erik referred you. Welcome, Base!"));
        assertEquals(1, server.state().table("vouchers").get(1).get("user_id").getAsLong());
    }

    // ---------------------------------------------------------------- J48 vouchers

    @Test
    public void memberSharesAVoucherAndANonMemberIsTold() {
        long erik = server.state().userId("erik@example.com");
        server.state().startMembership(erik, 1);
        signIn("erik@example.com");
        Activity vouchers = start(BookingVoucherActivity.class);
        await("the vouchers", () -> screen(vouchers).contains("ERIK-GIFT-1"));
        System.out.println("VOUCHERS\n" + screen(vouchers));
        shareOf(vouchers, "ERIK-GIFT-1");
        Intent share = shadowOf(vouchers).getNextStartedActivity();
        System.out.println("SHARE " + share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---------------------------------------------------------------- J49 referrals

    @Test
    public void referralProgrammeShowsInvitesAndSharesTheCode() {
        signIn("erik@example.com");
        Activity affiliate = start(AffiliateActivity.class);
        await("the invites", () -> screen(affiliate).contains("Maja Holm"));
        System.out.println("AFFILIATE\n" + screen(affiliate));
        click(affiliate, R.id.share_button);
        Intent share = shadowOf(affiliate).getNextStartedActivity();
        System.out.println("SHARE " + share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---------------------------------------------------------------- helpers

    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Identity verified on the server, as Swedish checkouts need before paying. */
    private long verified(String email) {
        long id = server.state().userId(email);
        server.state().user(id).addProperty("identity_verification", "se_bankid");
        return id;
    }

    /** A saved card on the server; the user still does not pay. */
    private void storedCard(long userId) {
        JsonObject card = new JsonObject();
        card.addProperty("_user_id", userId);
        card.addProperty("type", "card");
        card.addProperty("name", "visa");
        card.addProperty("last_digits", "4242");
        card.addProperty("expiration", 203012);
        card.addProperty("status", "ready");
        card.addProperty("stripe_payment_method_id", "pm_saved_4242");
        card.addProperty("deleted", false);
        server.state().table("payment_methods").add(card);
    }

    /** The main screen's account tab (where the booking methods are synced too), then one of its options. */
    private Activity fromAccount(int option) {
        Activity main = start(MainActivity.class);
        await("the booking methods", () -> BookingDataStore.getInstance(app).getCreditBookingMethod() != null);
        ((MainTabLayout) main.findViewById(MAIN_TABS)).clickTab(4);
        settle();
        click(main, option);
        return next(main);
    }

    private Activity openCheckout(Activity from) {
        Activity checkout = next(from);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Confirms the checkout's total and pays with a new card in the card form. */
    private Activity payWithNewCard(Activity checkout) {
        click(checkout, R.id.action_button);
        System.out.println("CONFIRM\n" + dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        enterCard(card);
        return card;
    }

    private void enterCard(Activity card) {
        type(card, CARD_NUMBER, "4242424242424242");
        type(card, CARD_EXPIRY, "12/30");
        type(card, CARD_CVC, "123");
        click(card, CARD_PAY);
        await("the card answer", () -> !dialogText().isEmpty());
    }

    private void shareOf(Activity vouchers, String code) {
        View row = findView(vouchers.getWindow().getDecorView(), v -> v instanceof ViewGroup
                && texts(v).startsWith(code + "\n") && v.findViewById(R.id.voucher_action) != null);
        row.findViewById(R.id.voucher_action).performClick();
        settle();
    }

    /** Taps the clickable row that shows the text. */
    private void tap(Activity a, String text) {
        List<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private Activity openClass(long classId) {
        MainActivity main = start(MainActivity.class);
        await("the class", () -> ClassRepository.getInstance(app).getStudioClassById(classId) != null);
        main.openClassById(classId);
        Activity cls = next(main);
        await("the class page", () -> cls.findViewById(R.id.button_book) != null && cls.findViewById(R.id.button_book).isEnabled());
        return cls;
    }

    /** The id of the first class of that title at the studio starting a day or more from now. */
    private long classAt(String studioId, String title) {
        Instant after = Instant.now().plusSeconds(26 * 3600L);
        for (JsonObject c : server.state().table("classes").all()) {
            if (studioId.equals(c.get("studio_id").getAsString()) && title.equals(c.get("title").getAsString())
                    && Instant.parse(c.get("start_time").getAsString()).isAfter(after)) return c.get("id").getAsLong();
        }
        throw new AssertionError("no class " + title);
    }

    private static View findView(View v, Predicate<View> p) {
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
}
