/*
 * Robolectric tests that drive the account, profile, verification, settings, FAQ and support-chat
 * screens against the harness's fake server, reached through server.state(). Each test seeds or
 * reads JSON records on that server, signs a user in, starts a screen, then clicks, types and
 * waits with await until the app has finished its background work. It then checks both what the
 * screen shows and what the server stored. The helpers at the end open the home tab's account
 * menu, find the dialog fragment on screen, launch the identity provider page, and read the user's
 * notification settings record. Static state that outlives a test is reset afterwards: the guest
 * flag in the After method and a system property in a finally block.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorrora.bruce.app.AccountActivity;
import com.lorrora.bruce.app.BookingCreditsInfoActivity;
import com.lorrora.bruce.app.EditProfileActivity;
import com.lorrora.bruce.app.FaqActivity;
import com.lorrora.bruce.app.IdentityVerificationWebViewActivity;
import com.lorrora.bruce.app.IntercomPushActivity;
import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.MembershipActivity;
import com.lorrora.bruce.app.PaymentMethodsActivity;
import com.lorrora.bruce.app.PushSettingsActivity;
import com.lorrora.bruce.app.ReceiptsActivity;
import com.lorrora.bruce.app.SelectCityActivity;
import com.lorrora.bruce.app.SettingsActivity;
import com.lorrora.bruce.app.SmsVerificationActivity;
import com.lorrora.bruce.app.StatsActivity;
import com.lorrora.bruce.app.StrikesActivity;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowShortcutManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import app.booking.sync.AppPrefs;
import app.booking.sync.UserSession;
import app.config.ThemeInfo;
import app.fragments.HomeFragment;

/** Account, profile, identity and phone verification, settings, FAQ and support chat. */
public class AccountSettingsJobsTest extends JobHarness {
    // SmsVerificationActivity's views (its own numeric ids)
    private static final int PHONE_FIELD = 2131428081;
    private static final int SEND_CODE = 2131427719;
    private static final int CODE_STEP = 2131427841;
    /**
     * The error view of the code step; a test compares its text with the invalid-code string, so
     * it is read as text, not as visibility.
     */
    private static final int CODE_ERROR = 2131428982;

    /**
     * guestMode is a static field of the application, so a test that ends in guest mode would
     * otherwise leak it into the next test run in the same process.
     */
    @After
    public void leaveGuestMode() {
        BruceApplication.guestMode = false;
    }

    @Test
    public void accountShowsTheUsersPlanAndEachOptionOpensItsScreen() {
        // The membership is seeded on the fake server before sign-in, so the account screen finds
        // it on its first load.
        startMembership(server.state().userId("erik@example.com"), 2);
        signIn("erik@example.com");
        MainActivity main = start(MainActivity.class);
        Activity account = fromMenu(main, R.id.menu_account);
        assertEquals(AccountActivity.class, account.getClass());
        String screen = screen(account);
        assertTrue(screen, screen.contains("Erik Berg") && screen.contains("ID: 2"));
        assertTrue(screen, screen.contains(app.getString(R.string.attention_default_unlimited)) && screen.contains("Black"));
        // options and screens are parallel arrays of seven entries each: option i must open
        // screens[i]. Adding an option means adding its class at the same index.
        int[] options = {R.id.account_membership_option, R.id.account_credits_option, R.id.account_strikes_option,
                R.id.account_payment_option, R.id.account_receipts_btn, R.id.account_stats_btn, R.id.profile_create_btn};
        Class<?>[] screens = {MembershipActivity.class, BookingCreditsInfoActivity.class, StrikesActivity.class,
                PaymentMethodsActivity.class, ReceiptsActivity.class, StatsActivity.class, EditProfileActivity.class};
        for (int i = 0; i < options.length; i++) {
            click(account, options[i]);
            // getNextStartedActivity removes the intent from the shadow's queue without starting
            // the screen. Each click's intent is therefore checked on its own, and the account
            // screen stays in front for the next click.
            assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void guestsAreAskedToSignInForTheirAccount() {
        Activity out = start(LoggedOutActivity.class);
        click(out, R.id.btn_explore);
        Activity cities = next(out);
        assertEquals(SelectCityActivity.class, cities.getClass());
        await("the cities", () -> screen(cities).contains("Göteborg"));
        tapText(cities, "Göteborg");
        // Choosing a city finishes the picker; returnResult then hands its result back to the
        // logged-out screen, which goes on to ask about location.
        await("the city chosen", cities::isFinishing);
        returnResult(out, cities);
        await("the location question", () -> dialogText().contains(app.getString(R.string.allow_location_title)));
        // Declining location is enough for the logged-out screen to finish and open the main
        // screen.
        press(android.content.DialogInterface.BUTTON_NEGATIVE);
        await("the main screen", out::isFinishing);
        MainActivity main = (MainActivity) next(out);
        // Each call pops one queued intent, so this empty loop drains everything the main screen
        // started by itself. That way the assertNull below sees only what the menu tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own (onboarding)
        }

        // openMenu is used rather than fromMenu because for a guest no screen should open, and
        // fromMenu expects one.
        openMenu(main).getDialog().findViewById(R.id.menu_account).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.error_must_login)));
        // Settings stay open to guests, unlike the account option just refused.
        assertEquals(SettingsActivity.class, fromMenu(main, R.id.menu_settings).getClass());
    }

    @Test
    public void editProfileSavesTheEmailsAndUploadsAPhoto() throws Exception {
        long erik = server.state().userId("erik@example.com");
        // The second address is stored under its own property, and the edit screen shows it in the
        // field whose id is last_name_edit.
        server.state().user(erik).addProperty("parakey_email", "erik.door@example.com");
        signIn("erik@example.com");
        Activity account = start(AccountActivity.class);
        click(account, R.id.profile_create_btn);
        Activity edit = next(account);
        assertEquals("erik@example.com", text(edit, R.id.first_name_edit));
        assertEquals("erik.door@example.com", text(edit, R.id.last_name_edit));

        // "erik@" is rejected on the device before any save: the error shows and the screen stays
        // open.
        type(edit, R.id.first_name_edit, "erik@");
        click(edit, R.id.btn_update);
        assertTrue(screen(edit).contains(app.getString(R.string.email_invalid)));
        assertFalse(edit.isFinishing());

        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The property is set only around the gallery tap and cleared in finally, because system
        // properties outlive the test.
        System.setProperty("imagepicker.file", photo.getPath());
        try {
            click(edit, R.id.photo_button);
            tapText(edit, app.getString(R.string.image_picker_gallery));
            await("the photo pending", () -> screen(edit).contains(app.getString(R.string.photo_status_pending)));
        } finally {
            System.clearProperty("imagepicker.file");
        }
        assertTrue(server.state().user(erik).get("photo").getAsString().startsWith("upload-"));
        // No photo_valid property yet, matching the pending status the screen shows.
        assertFalse(server.state().user(erik).has("photo_valid"));

        type(edit, R.id.first_name_edit, "erik.berg@example.com");
        type(edit, R.id.last_name_edit, "door@example.com");
        click(edit, R.id.btn_update);
        await("the profile saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject user = server.state().user(erik);
        assertEquals("erik.berg@example.com", user.get("email").getAsString());
        assertEquals("door@example.com", user.get("parakey_email").getAsString());
    }

    @Test
    public void identityVerificationWithTheProvidersPage() throws Exception {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        MainActivity main = start(MainActivity.class);
        closeReviewPrompt();
        // Check-in needs a verified identity in Sweden: the sheet opens instead.
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(2);
        settle();
        DialogFragment sheet = dialogFragment(main);
        assertNotNull(sheet);

        // The user backs out on the provider's page: it closes and nothing changes.
        Activity page = openProvider(main, sheet);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // A load of a URL carrying error=access_denied makes the page finish without a result that
        // changes the user.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://service-one.example/auth?error=access_denied"));
        assertTrue(page.isFinishing());
        // The sheet stays added because the identity is still unverified.
        returnResult(main, page);
        assertFalse(server.state().user(anna).has("identity_verification"));
        assertTrue(sheet.isAdded());

        // The provider redirects to the app's callback with a code: the server verifies it.
        page = openProvider(main, sheet);
        web = find(page.getWindow().getDecorView(), WebView.class);
        // The test requests the provider URL itself with redirects turned off and reads the
        // Location header. That header is the app's callback with a code, which is then handed to
        // the web view client as if the provider had redirected there.
        HttpURLConnection provider = (HttpURLConnection) new URL(page.getIntent().getDataString()).openConnection();
        provider.setInstanceFollowRedirects(false);
        String callback = provider.getHeaderField("Location");
        assertTrue(callback, callback.contains("/callback/eid?code="));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(callback));
        settle();
        returnResult(main, page);
        // The local session is refreshed from the server after the callback, so the wait is on the
        // session rather than the page.
        await("the user verified", () -> UserSession.getInstance(app).hasIdentityVerification());
        assertEquals("se_bankid", server.state().user(anna).get("identity_verification").getAsString());
        // Once verified, the sheet is dismissed.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void phoneVerifiedWithTheCodeFromTheServer() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        Activity sms = openSmsVerification();
        // A local number with a dash and spaces; the screen shows it normalised, so "070-111 22
        // 33" becomes "+46701112233".
        type(sms, PHONE_FIELD, "070-111 22 33");
        click(sms, SEND_CODE);
        await("the code step", () -> sms.findViewById(CODE_STEP).getVisibility() == View.VISIBLE);
        assertTrue(screen(sms).contains("+46701112233"));

        String code = server.state().smsCode(anna);
        // Builds a wrong code of the same length by raising the first digit by one, modulo 10. For
        // example "482913" becomes "582913", and a leading 9 wraps to 0, so the result always
        // differs from the real code.
        typeCode(sms, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        await("the wrong code message", () -> app.getString(R.string.verification_code_invalid).equals(text(sms, CODE_ERROR)));
        // The refused code leaves the phone unconfirmed on the server.
        assertFalse(server.state().user(anna).get("phone_confirmed").getAsBoolean());

        typeCode(sms, code);
        await("the phone verified", sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        JsonObject user = server.state().user(anna);
        assertEquals("+46701112233", user.get("phone").getAsString());
        assertTrue(user.get("phone_confirmed").getAsBoolean());
    }

    @Test
    public void theCodeInTheSmsIsFilledInAndSent() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        Activity sms = openSmsVerification();
        type(sms, PHONE_FIELD, "0701112233");
        click(sms, SEND_CODE);
        await("the code step", () -> sms.findViewById(CODE_STEP).getVisibility() == View.VISIBLE);
        // A code without a leading zero: the retriever hands the code on as a number. The
        // order number before it is six characters too, but not a code.
        server.state().user(anna).addProperty("_sms_code", "482913");
        // Status 0 is the Play services success code, so the app treats the broadcast as a
        // received message and reads its text.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(0))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Order -12345: your code is 482913"));
        // No typing happens here: the app fills in the code from the message and submits it by
        // itself.
        await("the phone verified", sms::isFinishing);
        assertTrue(server.state().user(anna).get("phone_confirmed").getAsBoolean());
    }

    @Test
    public void settingsSaveMarketingEmailAndAddTheCheckInShortcut() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        // Anna chose news by push earlier.
        result(v4.ApiClient.getInstance(app).getNotificationSettings(anna));
        marketing(anna).addProperty("marketing_push", true);
        MainActivity main = start(MainActivity.class);
        closeReviewPrompt();
        Activity settings = fromMenu(main, R.id.menu_settings);
        assertEquals(SettingsActivity.class, settings.getClass());
        SwitchCompat email = settings.findViewById(R.id.switch_marketing_email);
        // The test treats the switch as ready only once it is enabled, that is after the settings
        // have loaded; after the tap it waits the same way for the save.
        await("the marketing settings", email::isEnabled);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_marketing_push)).isChecked());
        assertFalse(email.isChecked());

        email.performClick();
        await("the email choice saved", email::isEnabled);
        assertTrue(email.isChecked());
        assertTrue(marketing(anna).get("marketing_email").getAsBoolean());
        // The push flag is still set, so saving the email choice left the other marketing field
        // alone.
        assertTrue(marketing(anna).get("marketing_push").getAsBoolean());

        // The launcher reads the check_in shortcut from the manifest (res/xml/shortcuts.xml).
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        ((ShadowShortcutManager) org.robolectric.shadow.api.Shadow.extract(shortcuts)).setManifestShortcuts(Collections.singletonList(
                new ShortcutInfo.Builder(app, "check_in").setShortLabel(app.getString(R.string.shortcut_check_in_short_name))
                        .setIntent(new Intent(Intent.ACTION_VIEW).setClassName(app, "com.lorrora.bruce.app.CheckInActivity")).build()));
        click(settings, R.id.button_add_shortcut);
        // get(0) relies on the tap pinning exactly one shortcut in this fresh test.
        assertEquals("check_in", shortcuts.getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void pushCategoryTurnedOffIsSaved() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        Activity push = openPushSettings();
        CompoundButton reminders = categorySwitch(push, "class_reminders");
        assertTrue(reminders.isChecked());
        reminders.performClick();
        // Only the server record is awaited; the other category must stay enabled, so the save
        // changed one entry of the types array.
        await("the category saved", () -> !category(anna, "class_reminders").get("enabled").getAsBoolean());
        assertTrue(category(anna, "booking_updates").get("enabled").getAsBoolean());
    }

    @Test
    public void pushCategoryThatCannotBeSavedFlipsBack() {
        long anna = server.state().userId("anna@example.com");
        signIn("anna@example.com");
        Activity push = openPushSettings();
        // The settings went away on the server: the save is refused.
        server.state().table("notification_settings").remove(marketing(anna).get("id").getAsLong());
        CompoundButton reminders = categorySwitch(push, "class_reminders");
        reminders.performClick();
        // After the refusal the switch returns to its earlier state, and a toast names the
        // category.
        await("the switch back on", reminders::isChecked);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("Class reminders"));
    }

    @Test
    public void faqSearchAndSupportChat() {
        signIn("anna@example.com");
        MainActivity main = start(MainActivity.class);
        closeReviewPrompt();
        Activity faq = fromMenu(main, R.id.view_faq);
        assertEquals(FaqActivity.class, faq.getClass());
        await("the FAQ", () -> screen(faq).contains("Membership"));
        assertTrue(screen(faq).contains("Booking") && screen(faq).contains("Check-in"));

        click(faq, R.id.btn_action);
        type(faq, 2131428082, "Pause");
        // Filtering is waited on by the disappearance of an unrelated section.
        await("the matching answers", () -> !screen(faq).contains("Booking"));
        assertTrue(screen(faq).contains("How do I pause my membership?"));
        assertFalse(screen(faq).contains("free trial"));
        tapText(faq, "How do I pause my membership?");
        assertTrue(screen(faq).contains("Open Membership and choose Pause."));

        // The messenger is offered in the production app only.
        AppPrefs.setEnvironment(app, ThemeInfo.PRODUCTION);
        // The log is cleared so messengerShown counts from zero for this test.
        ShadowLog.clear();
        click(faq, R.id.btn_intercom);
        await("the messenger", () -> messengerShown() == 1);
        Intent fromPush = new Intent(app, IntercomPushActivity.class).putExtra("from_push", true)
                .putExtra("push_nonce", (int) System.nanoTime());
        start(IntercomPushActivity.class, fromPush);
        await("the messenger again", () -> messengerShown() == 2);
        // The same push again opens the app instead.
        Activity again = start(IntercomPushActivity.class, fromPush);
        // The repeated push starts the main screen instead, and the count stays at two.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, messengerShown());
    }

    // ---------------------------------------------------------------- helpers

    /** The account menu, opened from the home tab's action bar. */
    private DialogFragment openMenu(MainActivity main) {
        // Clicks the action button of every HomeFragment found; the menu then shows as a dialog
        // fragment once settled.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) f.getView().findViewById(R.id.btn_action).performClick();
        }
        settle();
        DialogFragment menu = dialogFragment(main);
        assertNotNull("the account menu", menu);
        return menu;
    }

    /** Taps an option of the account menu and launches the screen it opened. */
    private Activity fromMenu(MainActivity main, int option) {
        // The menu's views live in its dialog, not in the activity, so the option is found through
        // getDialog.
        openMenu(main).getDialog().findViewById(option).performClick();
        settle();
        return next(main);
    }

    /**
     * Returns the first added DialogFragment in the fragment manager's list, or null when none is
     * showing.
     */
    private static DialogFragment dialogFragment(androidx.fragment.app.FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
        }
        return null;
    }

    /** Taps the sheet's verify button and launches the provider's page the app opened for a result. */
    private Activity openProvider(MainActivity main, DialogFragment sheet) {
        ViewGroup verification = sheet.getDialog().findViewById(R.id.identity_verification_view);
        tapText(verification, app.getString(R.string.prompt_identity_verification, "BankID"));
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals. The poll also consumes the intent from the queue.
        ShadowActivity.IntentForResult[] launched = new ShadowActivity.IntentForResult[1];
        await("the provider's page", () -> (launched[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // Robolectric records the launch without starting anything, so the page is started here
        // from the same intent.
        Activity page = start(IdentityVerificationWebViewActivity.class, launched[0].intent);
        await("the page loading", () -> find(page.getWindow().getDecorView(), WebView.class) != null);
        return page;
    }

    /** The phone verification screen; it moves between its code fields by the focused view. */
    private Activity openSmsVerification() {
        Activity sms = start(SmsVerificationActivity.class);
        // Robolectric's activity reports the focused view only when told, a device's always.
        sms.getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener((before, now) -> shadowOf(sms).setCurrentFocus(now));
        return sms;
    }

    /** Types a code into the code fields, one digit in the field that has focus, as the keyboard does. */
    private void typeCode(Activity sms, String code) {
        for (char c : code.toCharArray()) {
            // Waits before each digit because the screen moves focus to the next field after each
            // one; without this, two digits could land in the same field.
            await("a code field with focus", () -> sms.getCurrentFocus() instanceof EditText);
            ((EditText) sms.getCurrentFocus()).setText(String.valueOf(c));
        }
        // Settles after the last digit so that the automatic submit has run before the caller
        // waits on its outcome.
        settle();
    }

    private Activity openPushSettings() {
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.button_push_notifications);
        Activity push = next(settings);
        assertEquals(PushSettingsActivity.class, push.getClass());
        await("the categories", () -> screen(push).contains("Class reminders"));
        return push;
    }

    private static CompoundButton categorySwitch(Activity push, String key) {
        // Each category row carries its key as a view tag; the first CompoundButton inside it is
        // the switch.
        View row = push.getWindow().getDecorView().findViewWithTag(key);
        assertNotNull(key, row);
        return find(row, CompoundButton.class);
    }

    /** The user's notification settings on the server. */
    private JsonObject marketing(long userId) {
        // Despite the name, returns the whole notification settings record of the user, which is
        // also where the push categories are kept.
        return server.state().table("notification_settings").first(s -> s.get("_user_id").getAsLong() == userId);
    }

    private JsonObject category(long userId, String key) {
        // Scans the record's types array for the entry with the key, and fails the test with an
        // AssertionError when there is none.
        for (JsonElement e : marketing(userId).getAsJsonArray("types")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no category " + key);
    }

    private static int messengerShown() {
        // Counts the "Intercom" log entries that start with displayMessenger; the log is cleared
        // beforehand, so the count is per test.
        return (int) ShadowLog.getLogsForTag("Intercom").stream().filter(l -> l.msg.startsWith("displayMessenger")).count();
    }

    private static WebResourceRequest request(String url) {
        // A minimal request: a main-frame GET redirect with no headers and no gesture, the shape
        // of a provider redirect handed to the web view client.
        return new WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
