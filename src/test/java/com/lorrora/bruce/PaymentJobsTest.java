/*
 * End-to-end Robolectric tests that sign a fixture user in, drive the app's screens with clicks
 * and typed text, and then check both the text on screen and the rows of the fake server's tables.
 * Each test follows one flow: paying for a class, buying credits, managing cards, opening and
 * emailing receipts, lifting a strike block, redeeming codes, or sharing vouchers and a referral
 * code. The private helpers at the bottom hold the shared navigation: reaching the account tab,
 * opening a checkout, filling the card form and reading share intents. Two shadows replace
 * PdfRenderer and its Page so a receipt PDF can be shown on the JVM, with the page size read from
 * the file's text and every page rendered blank. The Config qualifiers give every test a 360dp
 * wide, 2000dp tall screen.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.ListView;


import com.google.gson.JsonObject;
import com.lorrora.bruce.app.AffiliateActivity;
import com.lorrora.bruce.app.BookingCreditsHistoryActivity;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.BookingVoucherActivity;
import com.lorrora.bruce.app.CheckoutActivity;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.booking.sync.BookingDataStore;
import app.booking.sync.ClassRepository;

/** Payments, credits, receipts, strikes, codes, vouchers and referrals. */
@Config(qualifiers = "w360dp-h2000dp", shadows = {PaymentJobsTest.ShadowPdfRenderer.class, PaymentJobsTest.ShadowPdfPage.class})
public class PaymentJobsTest extends JobHarness {
    /** MainActivity's tab bar. */
    private static final int MAIN_TABS = 2131428824;
    /** The card form's fields and pay button. */
    private static final int CARD_NUMBER = 2131428065, CARD_EXPIRY = 2131428064, CARD_CVC = 2131428063, CARD_PAY = 2131427694;

    // ---------------------------------------------------------------- pay for a class

    @Test
    public void payingForAClassEndsUnpaidAndNothingIsBooked() {
        // A verified user whose new-card payment is refused; the last assertion checks that the
        // refusal leaves no live booking of this class for that user.
        long erik = verified("erik@example.com");
        signIn("erik@example.com");
        long classId = classAt("101", "Morning Flow");
        Activity cls = openClass(classId);
        click(cls, R.id.button_book);
        // The booking confirmation must quote the class price of SEK150 before the dialog is
        // accepted and the checkout opens.
        assertTrue(dialogText(), dialogText().contains("You will be charged SEK150."));
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(cls);
        // The checkout text is read top to bottom, so the item name, studio and price must come
        // first and in that order, ahead of the total.
        assertTrue(screen(checkout), screen(checkout).startsWith("My wallet\nMorning Flow\nSödermalm Yoga House\nSEK150\n"));
        assertTrue(screen(checkout), screen(checkout).contains("Total\nSEK150\n"));

        // The card form answers with a dialog, and the text asserted next says no payment method
        // was created, so nothing is charged.
        payWithNewCard(checkout, "You will be charged SEK150.");
        assertTrue(dialogText(), dialogText().contains("no payment method was created"));
        // A booking counts only if it matches both the user and the class and is not flagged
        // deleted, so a deleted booking of the same class would not fail this check.
        assertNull(server.state().table("bookings").first(b -> b.get("user_id").getAsLong() == erik
                && b.get("class_id").getAsLong() == classId && !b.get("deleted").getAsBoolean()));
    }

    // ---------------------------------------------------------------- credits

    @Test
    public void creditsShowBalanceAndHistory() {
        // The row at index 1 of the credits table gets its used count changed before sign-in, so
        // the balance and history screens load it with this value.
        server.state().table("credits").get(1).addProperty("used", 7);
        signIn("erik@example.com");
        Activity info = fromAccount(R.id.account_credits_option);
        assertEquals(BookingCreditsInfoActivity.class, info.getClass());
        assertTrue(screen(info), screen(info).contains("Booking credits\n3\n"));

        click(info, R.id.purchase_credits_history);
        Activity history = next(info);
        assertEquals(BookingCreditsHistoryActivity.class, history.getClass());
        // The history loads after the screen opens, so the test waits until the expired package's
        // row is on screen before reading any text.
        await("the history", () -> screen(history).contains("Expired"));
        assertTrue(screen(history), screen(history).contains("10 classes\nStockholm\nExpires "));
        // The two packages differ in their date line: the current one reads "Expires", and the one
        // past its end reads "Expired on".
        assertTrue(screen(history), screen(history).contains("3 classes left\n5 classes\nStockholm\nExpired on "));
    }

    // ---------------------------------------------------------------- buy credits

    @Test
    public void buyingCreditsShowsTheDiscountedPriceAndEndsUnpaid() {
        long erik = verified("erik@example.com");
        signIn("erik@example.com");
        Activity info = fromAccount(R.id.account_credits_option);
        click(info, R.id.purchase_credits_package);
        Activity buy = next(info);
        assertEquals(PurchaseBookingCreditsActivity.class, buy.getClass());
        // The content view becomes visible only once the prices have arrived, so the slider is not
        // moved before then.
        await("the prices", () -> buy.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        ((BookingCreditsSlider) buy.findViewById(R.id.seek_bar)).setAmount(50);
        // Settling between setting the amount and reading the screen lets the price rows show the
        // new amount.
        settle();
        // 50 credits at SEK45 with the 20% of the interval from 20 credits up.
        assertTrue(screen(buy), screen(buy).contains("Total\nSEK2,250\nDiscount\n20% off\n-SEK450\nTo pay\nSEK1,800\n"));

        click(buy, R.id.purchase_text);
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(buy);
        // Checkout lists the package at its full SEK2,250 and shows the 20% as a separate discount
        // line, so 2,250 − 450 leaves the SEK1,800 total that the confirmation quotes.
        assertTrue(screen(checkout), screen(checkout).contains("50 class credits\nStockholm\nSEK2,250\n"));
        assertTrue(screen(checkout), screen(checkout).contains("Total\nSEK1,800\nDiscounts\n+20% discount\n-SEK450\n"));
        payWithNewCard(checkout, "You will be charged SEK1,800.");
        assertTrue(dialogText(), dialogText().contains("no payment method was created"));
        // Two credit rows for this user after the attempt means the unpaid purchase added none.
        assertEquals(2, server.state().table("credits").where(c -> c.get("_user_id").getAsLong() == erik).size());
    }

    // ---------------------------------------------------------------- payment methods

    @Test
    public void paymentMethodsShowTheStoredCardAndAddingOneFails() {
        long erik = server.state().userId("erik@example.com");
        // The saved card row is added before sign-in so the methods screen reads it on its first
        // load.
        storedCard(erik);
        signIn("erik@example.com");
        Activity methods = fromAccount(R.id.account_payment_option);
        assertEquals(PaymentMethodsActivity.class, methods.getClass());
        await("the methods", () -> methods.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertTrue(screen(methods), screen(methods).contains("Bank account\nNo bank account connected yet.\nAdd payment method\n"));
        // The masked number ends in the stored last_digits, and the expiry 12/30 is the stored
        // expiration 203012 read as year 2030, month 12.
        assertTrue(screen(methods), screen(methods).contains("Debit or credit card\n• • • •   • • • •   • • • •   4242\nExpires 12/30\nChange card\n"));

        // Changing the card goes through a checkout that then opens the card form, which is why
        // two next() calls follow.
        click(methods, R.id.manage_cards);
        Activity checkout = next(methods);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        enterCard(card);
        assertTrue(dialogText(), dialogText().contains("The card could not be saved"));
        // Still one method for this user: the failed save left only the stored card.
        assertEquals(1, server.state().table("payment_methods").where(m -> m.get("_user_id").getAsLong() == erik).size());
    }

    // ---------------------------------------------------------------- receipts

    @Test
    public void receiptsOpenAndAreEmailed() {
        signIn("erik@example.com");
        Activity receipts = fromAccount(R.id.account_receipts_btn);
        assertEquals(ReceiptsActivity.class, receipts.getClass());
        // Waits for the credit package's SEK405 to appear before comparing the positions of the
        // two amounts.
        await("the payments", () -> screen(receipts).contains("SEK405"));
        // Newest first: the credit package of 20 days ago, then the two monthly payments.
        assertTrue(screen(receipts), screen(receipts).indexOf("SEK405") < screen(receipts).indexOf("SEK499"));
        tapText(receipts, "SEK405");
        Activity receipt = next(receipts);
        assertEquals(ReceiptActivity.class, receipt.getClass());
        ImageView page = receipt.findViewById(R.id.receipt_image);
        await("the receipt's first page", () -> page.getDrawable() != null);
        // An A4 page at the screen's width.
        assertEquals(842f / 595f, (float) page.getDrawable().getIntrinsicHeight() / page.getDrawable().getIntrinsicWidth(), 0.01f);

        click(receipt, R.id.btn_action);
        // The download entry is found by comparing its resource string against the items of the
        // popup menu.
        clickMenu(app.getString(R.string.menu_item_download_pdf));
        // The send confirmation names the signed-in user's address before anything is mailed.
        assertTrue(dialogText(), dialogText().contains("erik@example.com"));
        press(DialogInterface.BUTTON_POSITIVE);
        await("the receipt sent", () -> "Receipt sent to your email".equals(ShadowToast.getTextOfLatestToast()));
        // The first mail in the server's outbox must be the receipt, sent to the signed-in user
        // with a subject ending in 3.
        JsonObject mail = server.state().outbox().get(0);
        assertEquals("erik@example.com", mail.get("to").getAsString());
        assertEquals("Your receipt 3", mail.get("subject").getAsString());
    }

    // ---------------------------------------------------------------- strikes

    @Test
    public void strikesShowTheBlockAndPayingToLiftItFails() {
        long sara = verified("sara@example.com");
        // The card is stored so the checkout for lifting the block can preselect it.
        storedCard(sara);
        signIn("sara@example.com");
        Activity main = start(MainActivity.class);
        // The main screen is reused for navigation, so its review prompt is closed first.
        closeReviewPrompt();
        Activity strikes = fromAccount(main, R.id.account_strikes_option);
        assertEquals(StrikesActivity.class, strikes.getClass());
        await("the strikes", () -> strikes.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);
        // Before any payment the strikes screen offers to lift the block for SEK99 and states that
        // a block lasts 14 days.
        assertTrue(screen(strikes), screen(strikes).contains("Pay SEK99 to lift the block\nA block lasts 14 days"));

        click(strikes, R.id.strikesListButton);
        Activity feed = next(strikes);
        assertEquals(StrikeFeedActivity.class, feed.getClass());
        await("the feed", () -> screen(feed).contains("Block applied"));
        // Each feed entry lists the class, a second line, the studio, then the area and a name
        // joined by a bar padded with U+2004 spaces, and last the strike's reason.
        assertTrue(screen(feed), screen(feed).contains("Strength Basics\nBlack\nCity Strength Gym\nNorrmalm\u2004|\u2004Omar\nLate check-in\n"));
        assertTrue(screen(feed), screen(feed).contains("Spin 45\nBlack\nKungsholmen Cycle Studio\nKungsholmen\u2004|\u2004Jonas\nNo-show\n"));

        // The unblock flow starts from the strikes screen, and its dialog leads to a checkout for
        // the SEK99 fee.
        click(strikes, R.id.unblockButton);
        press(DialogInterface.BUTTON_POSITIVE);
        Activity checkout = openCheckout(strikes);
        assertTrue(screen(checkout), screen(checkout).contains("Total\nSEK99\n"));
        // The saved card is preselected; the server declines it.
        click(checkout, R.id.action_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the payment answer", () -> dialogText().contains("Payment failed."));
        // The app did call the unlock endpoint for block 1, yet the block row at index 1 gets no
        // unlock time, so the block stands.
        assertTrue(server.requests().toString().contains("POST /api/v44/user_block/1/un_lock"));
        assertFalse(server.state().table("blocks").get(1).has("_un_locked_at"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the failure dialog closes the checkout and returns to a strikes screen that
        // still offers the payment.
        assertTrue(checkout.isFinishing());
        assertTrue(screen(strikes), screen(strikes).contains("Pay SEK99 to lift the block"));
    }

    // ---------------------------------------------------------------- codes

    @Test
    public void codesNameTheReferrerLowerTheCheckoutTotalOrAreNotFound() {
        long anna = verified("anna@example.com");
        server.state().user(anna).addProperty("national_identity", "199001010017");
        setPaying(anna, true);
        signIn("anna@example.com");
        // The checkout starts straight from an intent carrying tier_id 1, whose base price is
        // SEK499, as the button text shows.
        Activity checkout = start(CheckoutActivity.class, new Intent(app, CheckoutActivity.class).putExtra("tier_id", 1));
        await("the checkout", () -> screen(checkout).contains("Choose for SEK499"));
        click(checkout, R.id.apply_discount);
        Activity code = next(checkout);
        // An unknown code comes first: the server answers with a dialog, and the code screen stays
        // open for another try.
        type(code, R.id.discount_code_field, "NO-SUCH-CODE");
        click(code, R.id.redeem_button);
        await("the answer", () -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("Code not found."));
        press(DialogInterface.BUTTON_POSITIVE);

        // A referral voucher code names its owner in the answer, and the voucher row at index 1
        // then holds user id 1.
        type(code, R.id.discount_code_field, "ERIK-GIFT-1");
        click(code, R.id.redeem_button);
        await("the answer", () -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("Erik referred you. Welcome, Base!"));
        assertEquals(1, server.state().table("vouchers").get(1).get("user_id").getAsLong());
        press(DialogInterface.BUTTON_POSITIVE);

        // A fresh code screen is opened for the campaign code rather than reusing the first one.
        click(checkout, R.id.apply_discount);
        Activity campaign = next(checkout);
        type(campaign, R.id.discount_code_field, "WELCOME100");
        click(campaign, R.id.redeem_button);
        await("the answer", () -> dialogText().contains("100 SEK off your first month."));
        press(DialogInterface.BUTTON_POSITIVE);
        // The code screen's result code is delivered to the checkout through its shadow, with no
        // data intent, as onActivityResult would receive it; the new total appears only after
        // this.
        shadowOf(checkout).receiveResult(campaign.getIntent(), shadowOf(campaign).getResultCode(), null);
        await("the new total", () -> screen(checkout).contains("Choose for SEK399"));
        // SEK499 less the SEK100 off gives SEK399, and the discount line is starred.
        assertTrue(screen(checkout), screen(checkout).contains("Total\nSEK399\nDiscount\n-SEK100*\n"));

        // Twelve months at the commitment price, less the code: the saved card pays what the confirmation said.
        click(checkout, R.id.add_commit);
        click(checkout, R.id.action_button);
        assertTrue(dialogText(), dialogText().contains("You will be charged SEK349."));
        press(DialogInterface.BUTTON_POSITIVE);
        await("the membership", () -> dialogText().contains(app.getString(R.string.subscription_created)));
        JsonObject paid = server.state().table("payments").first(p -> p.get("_user_id").getAsLong() == anna);
        // The stored payment amount is in hundredths of a krona, so SEK349 becomes 34900.
        assertEquals(34900.0, paid.get("amount").getAsDouble(), 0);

        // The membership status shows the commitment's end and its price for the next month.
        Activity main = start(MainActivity.class);
        closeReviewPrompt();
        Activity membership = fromAccount(main, R.id.account_membership_option);
        await("the membership", () -> membership.findViewById(R.id.membership_loading_layout).getVisibility() == View.VISIBLE);
        // The end date is computed in the Stockholm zone, so the check agrees with the app near
        // midnight on hosts set to another zone; a start on the 15th of a month ends on the 14th
        // twelve months later.
        String expires = LocalDate.now(ZoneId.of("Europe/Stockholm")).plusMonths(12).minusDays(1).toString();
        assertTrue(screen(membership), screen(membership).contains("Expires\n" + expires + "\n"));
        // The code covered only the first month, so the next payment is the full commitment price
        // of SEK449.
        assertTrue(screen(membership), screen(membership).contains("SEK449 incl. fees\n"));
        assertTrue(screen(membership), screen(membership).contains("Next payment\nSEK449, "));
    }

    // ---------------------------------------------------------------- vouchers

    @Test
    public void memberSharesAVoucherWithTheSignUpLink() {
        long erik = server.state().userId("erik@example.com");
        // The user is given a tier 1 membership before sign-in; sharing works only for members, as
        // the next test shows.
        startMembership(erik, 1);
        signIn("erik@example.com");
        Activity vouchers = start(BookingVoucherActivity.class);
        await("the vouchers", () -> screen(vouchers).contains("ERIK-GIFT-1"));
        assertTrue(screen(vouchers), screen(vouchers).contains("Invites\nMaja Holm\nERIK-GIFT-2\n"));
        shareOf(vouchers, "ERIK-GIFT-1");
        // The shared text carries the code and a sign-up link that repeats the same code as its
        // invite parameter.
        assertEquals("Try a class for free with my code ERIK-GIFT-1\n\nhttps://www.fitness-pass.example/signup?inviteCode=ERIK-GIFT-1",
                sharedText(vouchers));
    }

    // Without a membership, the same share tap shows a dialog and starts no share activity.
    @Test
    public void nonMemberCannotShareAVoucher() {
        signIn("erik@example.com");
        Activity vouchers = start(BookingVoucherActivity.class);
        await("the vouchers", () -> screen(vouchers).contains("ERIK-GIFT-1"));
        shareOf(vouchers, "ERIK-GIFT-1");
        assertTrue(dialogText(), dialogText().contains("You need a membership to share vouchers."));
        // No activity was started, so the share sheet never opened.
        assertNull(shadowOf(vouchers).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- referrals

    @Test
    public void referralProgrammeShowsInvitesAndSharesTheCode() {
        signIn("erik@example.com");
        Activity affiliate = start(AffiliateActivity.class);
        await("the invites", () -> screen(affiliate).contains("Maja Holm"));
        // The screen shows the user's own referral code and each invited person with an amount.
        assertTrue(screen(affiliate), screen(affiliate).contains("ERIK-REF\n"));
        assertTrue(screen(affiliate), screen(affiliate).contains("Your invites\nMaja Holm\nSEK100\n"));
        click(affiliate, R.id.share_button);
        assertEquals("Join with my code ERIK-REF and get SEK100 off your first month.\n\nhttps://app.example/invite/ERIK-REF",
                sharedText(affiliate));
    }

    // ---------------------------------------------------------------- helpers

    /** A saved card on the server; the user still does not pay. */
    private void storedCard(long userId) {
        // The expiration is written as year then month, 203012, which the methods screen shows as
        // 12/30.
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
        // Starts a fresh main screen each time, for flows that do not need to keep it.
        return fromAccount(start(MainActivity.class), option);
    }

    private Activity fromAccount(Activity main, int option) {
        // The account options read the booking methods synced by the main screen, so the tab at
        // index 4 is opened only after the credit method is stored.
        await("the booking methods", () -> BookingDataStore.getInstance(app).getCreditBookingMethod() != null);
        ((MainTabLayout) main.findViewById(MAIN_TABS)).clickTab(4);
        settle();
        click(main, option);
        // The option's target is the next activity the main screen started.
        return next(main);
    }

    private Activity openCheckout(Activity from) {
        Activity checkout = next(from);
        assertEquals(CheckoutActivity.class, checkout.getClass());
        // The checkout counts as loaded once its progress container is visible, and callers read
        // its text only after this.
        await("the checkout", () -> checkout.findViewById(R.id.progress_container).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Confirms the checkout's total and pays with a new card in the card form. */
    private Activity payWithNewCard(Activity checkout, String confirmation) {
        // The action button raises the confirmation, whose text must quote the expected charge
        // before the card form opens.
        click(checkout, R.id.action_button);
        assertTrue(dialogText(), dialogText().contains(confirmation));
        press(DialogInterface.BUTTON_POSITIVE);
        Activity card = next(checkout);
        assertEquals(StripePaymentActivity.class, card.getClass());
        enterCard(card);
        // Returns the card form; callers may ignore it, since the answer is left in the dialog.
        return card;
    }

    private void enterCard(Activity card) {
        // Fixed card details are typed into the form's fields, found by raw ids, before the pay
        // button is tapped.
        type(card, CARD_NUMBER, "4242424242424242");
        type(card, CARD_EXPIRY, "12/30");
        type(card, CARD_CVC, "123");
        click(card, CARD_PAY);
        // The form's answer arrives as a dialog; any non-empty text ends the wait, whether it
        // reports success or refusal.
        await("the card answer", () -> !dialogText().isEmpty());
    }

    /** The text handed to the share sheet. */
    private static String sharedText(Activity a) {
        // The share goes through a chooser whose wrapped intent carries the text; a started
        // activity that is not a chooser fails the assertion.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Picks an item of the popup menu shown last. */
    private void clickMenu(String title) {
        // Only the popup window shown last is searched, and a ListView in its content holds the
        // items.
        ListView list = (ListView) findView(shadowOf(app).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form, so an item whose toString differs from the
            // title never matches.
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // The click passes no view, only the position and the adapter's id for it.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        // A missing title fails the test instead of returning quietly.
        throw new AssertionError("no menu item " + title);
    }

    private void shareOf(Activity vouchers, String code) {
        // The trailing newline keeps a code such as ERIK-GIFT-1 from matching a row that starts
        // with ERIK-GIFT-10, and the row must also contain the action button.
        View row = findView(vouchers.getWindow().getDecorView(), v -> v instanceof ViewGroup
                && texts(v).startsWith(code + "\n") && v.findViewById(R.id.voucher_action) != null);
        row.findViewById(R.id.voucher_action).performClick();
        settle();
    }

    private Activity openClass(long classId) {
        MainActivity main = start(MainActivity.class);
        // The class must be in the local repository before openClassById can find it.
        await("the class", () -> ClassRepository.getInstance(app).getStudioClassById(classId) != null);
        main.openClassById(classId);
        Activity cls = next(main);
        // The page counts as ready only once its book button exists and is enabled.
        await("the class page", () -> cls.findViewById(R.id.button_book) != null && cls.findViewById(R.id.button_book).isEnabled());
        return cls;
    }

    /**
     * The JVM host has no PDF engine: the renderer reads the page count and page size from the
     * file, and a page renders as a blank sheet of that size.
     */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * Held so openPage can pass the real renderer to a new Page, whose shadow then reads this
         * shadow's fields.
         */
        @RealObject private PdfRenderer real;
        private int pages, width, height;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text
            // without decoding errors.
            String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher count = Pattern.compile("/Count (\\d+)").matcher(pdf);
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)\\]").matcher(pdf);
            // A file must start with %PDF- and contain a /Count and a MediaBox whose lower-left
            // corner is 0 0 with integer sizes; otherwise the constructor throws.
            if (!pdf.startsWith("%PDF-") || !count.find() || !box.find()) throw new IOException("not a PDF");
            // The first /Count found is the page count; when it is 3, the valid indexes are 0 to
            // 2.
            pages = Integer.parseInt(count.group(1));
            // Every page gets the size of the first MediaBox found, for example 595 by 842 for A4.
            width = Integer.parseInt(box.group(1));
            height = Integer.parseInt(box.group(2));
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Any index outside 0 to pages − 1 throws before a Page is built.
            if (index < 0 || index >= pages) throw new IllegalArgumentException("Invalid page index");
            // The Page is built through its constructor by reflection, which Robolectric routes to
            // ShadowPdfPage's constructor with the same renderer and index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        private ShadowPdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Keeps the renderer's shadow so the width and height come from the parsed file.
            document = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return document.width;
        }

        @Implementation
        protected int getHeight() {
            return document.height;
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
            // The clip, matrix and mode are ignored and the whole bitmap becomes white, so the
            // receipt shows a blank page of the right size.
            bitmap.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
