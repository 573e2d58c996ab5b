/*
 * Robolectric tests that walk the account flows screen by screen through the helpers of
 * JobHarness. Each test follows every screen to the one it starts, answers dialogs, and then
 * checks the screens, the stored session and the fake server's state. The private helpers at the
 * end chain the repeated steps: reaching the logged-out screen, logging in, declining the location
 * question, and finding the account chooser, a tab or a menu item.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;


import com.google.gson.JsonObject;
import com.lorrora.bruce.api.model.UserLocale;
import com.lorrora.bruce.app.AccountActivity;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.CreateAccountActivity;
import com.lorrora.bruce.app.LogInActivity;
import com.lorrora.bruce.app.LogOutActivity;
import com.lorrora.bruce.app.LoggedOutActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.ResetPasswordActivity;
import com.lorrora.bruce.app.SelectCityActivity;
import com.lorrora.bruce.app.SettingsActivity;
import com.lorrora.bruce.app.StartActivity;
import com.lorrora.bruce.app.UpdateActivity;
import com.lorrora.bruce.app.sso.apple.AppleSignInActivity;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.booking.sync.AppPrefs;
import app.booking.sync.UserSession;
import io.realm.Realm;

/** Account and session (the launch screen is in StartActivityTest). */
public class AccountJobsTest extends JobHarness {

    /**
     * The config sets a minimum version of 140000000, and the main screen is expected to finish at
     * once and open the update screen. The first item of that screen's action menu leads to the
     * check-in screen.
     */
    @Test
    public void requiredUpdateShowsTheUpdateScreen() {
        server.state().config().addProperty("min_android_app_version", 140000000);
        signIn("anna@example.com");
        Activity start = start(StartActivity.class);
        // Waits until the minimum version from the config is stored, then waits out the launch
        // delay.
        await("the server config", () -> AppPrefs.getMinVersion(app) == 140000000);
        await("the launch delay", start::isFinishing);
        Activity main = next(start);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.isFinishing());
        Activity update = next(main);
        assertEquals(UpdateActivity.class, update.getClass());
        assertTrue(screen(update).contains(app.getString(R.string.upgrade)));
        click(update, R.id.btn_action);
        pickMenuItem(0);
        assertEquals(CheckInActivity.class, next(update).getClass());
    }

    @Test
    public void createAccountThenChooseCity() {
        Activity out = loggedOut();
        click(out, R.id.btn_create_account);
        Activity form = next(out);
        assertEquals(CreateAccountActivity.class, form.getClass());
        type(form, R.id.first_name_field, "Nils");
        type(form, R.id.last_name_field, "Ek");
        type(form, R.id.email_field, "nils@example.com");
        type(form, R.id.password_field, "secret123");
        click(form, R.id.next_button);
        // The form's result goes back to the logged-out screen, which then starts the city list.
        returnResult(out, form);
        await("the city list", () -> shadowOf(out).peekNextStartedActivity() != null);
        Activity cities = next(out);
        assertEquals(SelectCityActivity.class, cities.getClass());
        await("the cities", () -> screen(cities).contains("Göteborg"));
        tapText(cities, "Göteborg");
        await("the city saved", cities::isFinishing);
        returnResult(out, cities);
        // Signing up ends at the location question; declining it leads to the main screen.
        skipLocation(out);
        assertEquals(MainActivity.class, next(out).getClass());
        JsonObject user = server.state().user("nils@example.com");
        assertEquals("Nils", user.get("first_name").getAsString());
        // The fake server gives this city the id 2, and that id is stored on the new user.
        assertEquals(2, user.get("city_id").getAsInt());
        assertEquals("Göteborg", UserSession.getInstance(app).getCityName());
    }

    @Test
    public void createAccountMistakesGiveTheAppsMessages() {
        Activity out = loggedOut();
        click(out, R.id.btn_create_account);
        Activity form = next(out);
        type(form, R.id.first_name_field, "Anna");
        type(form, R.id.last_name_field, "Andersson");
        type(form, R.id.email_field, "anna@example.com");
        // This first password is rejected with the invalid-password message and the form stays
        // open; the second one below passes the form.
        type(form, R.id.password_field, "short12");
        click(form, R.id.next_button);
        assertFalse(form.isFinishing());
        assertTrue(screen(form).contains(app.getString(R.string.error_invalid_password)));

        type(form, R.id.password_field, "another123");
        click(form, R.id.next_button);
        returnResult(out, form);
        // Sign-up with this email ends in a dialog that names it, and its positive button opens
        // the log-in screen with the email filled in.
        await("the dialog", () -> dialogText().contains(app.getString(R.string.error_signup_no_cities_title)));
        assertTrue(dialogText().contains("anna@example.com"));
        press(DialogInterface.BUTTON_POSITIVE);
        Activity logIn = next(out);
        assertEquals(LogInActivity.class, logIn.getClass());
        assertEquals("anna@example.com", text(logIn, R.id.email));
    }

    @Test
    public void logInWithEmailAndPassword() {
        Activity main = logIn(loggedOut(), "maja@example.com");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Göteborg", UserSession.getInstance(app).getCityName());
        // Tab 4 is expected to show the signed-in user's name.
        tab(main, 4);
        assertTrue(screen(main).contains("Maja Holm"));
    }

    @Test
    public void logInMistakesGiveTheAppsMessages() {
        Activity out = loggedOut();
        Activity logIn = openLogIn(out);
        click(logIn, R.id.continue_button);
        assertFalse(logIn.isFinishing());
        String form = screen(logIn);
        // The form text is the assertion message, so a failure shows what the screen held; an
        // empty submit must show both expected messages.
        assertTrue(form, form.contains(app.getString(2131953007)) && form.contains(app.getString(2131953011)));

        type(logIn, R.id.email, "erik@example.com");
        type(logIn, R.id.password, "wrong-password");
        click(logIn, R.id.continue_button);
        returnResult(out, logIn);
        // A wrong password leaves no session and brings back the log-in screen with the email
        // kept.
        await("the wrong password dialog", () -> dialogText().contains(app.getString(R.string.dialog_city_required_title)));
        press(DialogInterface.BUTTON_POSITIVE);
        Activity again = next(out);
        assertEquals(LogInActivity.class, again.getClass());
        assertEquals("erik@example.com", text(again, R.id.email));
        assertFalse(UserSession.getInstance(app).isLoggedIn());
    }

    @Test
    public void signInWithApple() {
        Activity out = loggedOut();
        Activity logIn = openLogIn(out);
        click(logIn, R.id.apple_login);
        returnResult(out, logIn);
        Activity apple = next(out);
        assertEquals(AppleSignInActivity.class, apple.getClass());
        // The sign-in page is a WebView that appears after the activity starts, so the test polls
        // for it.
        await("the sign-in page", () -> find(apple.getWindow().getDecorView(), WebView.class) != null);
        WebView page = find(apple.getWindow().getDecorView(), WebView.class);
        // Apple's page posts its form to the redirect address; the page's script then hands the
        // form's fields to the bridge.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, post("https://signin.example"));
        settle();
        // Intercepting the POST is expected to make the page load a javascript: URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        String token = jwt("{\"sub\":\"apple-001\",\"email\":\"liv@example.com\"}");
        Object bridge = shadowOf(page).getJavascriptInterface("AppleSignInJavascriptInterface");
        // The bridge is called directly with the fields the script would send, separated by |. The
        // user field carries the name, which the assertions below find on the server's new user.
        invoke(bridge, "processFormData", "state=x|code=c1|id_token=" + token
                + "|user={\"email\":\"liv@example.com\",\"name\":{\"firstName\":\"Liv\",\"lastName\":\"Strand\"}}|");
        assertTrue(apple.isFinishing());
        returnResult(out, apple);
        await("the city list", () -> shadowOf(out).peekNextStartedActivity() != null);
        Activity cities = next(out);
        await("the cities", () -> screen(cities).contains("Stockholm"));
        tapText(cities, "Stockholm");
        await("the city saved", cities::isFinishing);
        returnResult(out, cities);
        skipLocation(out);
        assertEquals(MainActivity.class, next(out).getClass());
        JsonObject user = server.state().user("liv@example.com");
        assertEquals("Liv", user.get("first_name").getAsString());
        assertEquals("Strand", user.get("last_name").getAsString());
    }

    @Test
    public void signInWithGoogleUnlessCancelled() {
        Activity out = loggedOut();
        Activity logIn = openLogIn(out);
        click(logIn, R.id.google_login);
        returnResult(out, logIn);
        Intent chooser = googleChooser(out);
        // Backing out of the account chooser gives no result: the sign-up buttons come back.
        shadowOf(out).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.VISIBLE, out.findViewById(R.id.btn_log_in).getVisibility());
        assertFalse(UserSession.getInstance(app).isLoggedIn());

        click(out, R.id.btn_log_in);
        logIn = next(out);
        click(logIn, R.id.google_login);
        returnResult(out, logIn);
        chooser = googleChooser(out);
        // A successful chooser result carries an id token and the given and family names; the user
        // id 2 checked below is the fake server's id for this email.
        shadowOf(out).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra("idToken", jwt("{\"sub\":\"google-002\",\"email\":\"erik@example.com\"}"))
                .putExtra("givenName", "Erik").putExtra("familyName", "Berg"));
        skipLocation(out);
        assertEquals(MainActivity.class, next(out).getClass());
        assertEquals(2, UserSession.getInstance(app).getUserId());
    }

    @Test
    public void resetPasswordFillsTheLogInForm() {
        Activity out = loggedOut();
        Activity logIn = openLogIn(out);
        // The email typed here is carried over to the reset screen, and the one typed there is
        // carried back.
        type(logIn, R.id.email, "sara@example.com");
        click(logIn, R.id.forget_password);
        Activity reset = next(logIn);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        assertEquals("sara@example.com", text(reset, R.id.email));
        type(reset, R.id.email, "anna@example.com");
        click(reset, R.id.submit);
        await("the reset-sent dialog", () -> dialogText().contains(app.getString(R.string.password_reset_success_title)));
        press(DialogInterface.BUTTON_POSITIVE);
        returnResult(logIn, reset);
        assertEquals("anna@example.com", text(logIn, R.id.email));
        // The fake server's outbox must hold a mail sent to the changed address.
        assertTrue(server.state().outbox().stream().anyMatch(m -> "anna@example.com".equals(m.get("to").getAsString())));
    }

    @Test
    public void exploreWithoutAnAccount() {
        // Exploring skips the account: a city is chosen and the main screen opens, but booking at
        // a studio asks the user to log in and then opens the logged-out screen.
        Activity out = loggedOut();
        click(out, R.id.btn_explore);
        Activity cities = next(out);
        assertEquals(SelectCityActivity.class, cities.getClass());
        await("the cities", () -> screen(cities).contains("Göteborg"));
        tapText(cities, "Göteborg");
        await("the city chosen", cities::isFinishing);
        returnResult(out, cities);
        skipLocation(out);
        Activity main = next(out);
        assertEquals(MainActivity.class, main.getClass());
        tab(main, 1);
        await("the city's studios", () -> screen(main).contains("Göteborg Dance Hall"));
        tapText(main, "Göteborg Dance Hall");
        Activity studio = next(main);
        tapText(studio, "Book");
        assertTrue(dialogText().contains(app.getString(R.string.error_must_login)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoggedOutActivity.class, next(studio).getClass());
    }

    @Test
    public void changeHomeCityInSettings() {
        // Picking a city in settings updates the server's user 1 and the session, and the city
        // list then opens the main screen with the new city's studios.
        signIn("anna@example.com");
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.button_select_city);
        Activity cities = next(settings);
        assertEquals(SelectCityActivity.class, cities.getClass());
        await("the cities", () -> screen(cities).contains("Göteborg"));
        tapText(cities, "Göteborg");
        await("the city saved", cities::isFinishing);
        assertEquals(2, server.state().user(1).get("city_id").getAsInt());
        assertEquals("Göteborg", UserSession.getInstance(app).getCityName());
        Activity main = next(cities);
        assertEquals(MainActivity.class, main.getClass());
        tab(main, 1);
        await("the new city's studios", () -> screen(main).contains("Göteborg Dance Hall"));
    }

    @Test
    public void logOut() {
        signIn("erik@example.com");
        // The token is read before logging out so that the server's session for it can be found
        // afterwards.
        String token = UserSession.getStoredToken(app);
        Activity account = start(AccountActivity.class);
        // Locale rows exist before logging out, so the zero count at the end shows they were
        // deleted.
        assertTrue(Realm.getDefaultInstance().where(UserLocale.class).count() > 0);
        click(account, R.id.btn_action);
        Activity logOut = next(account);
        assertEquals(LogOutActivity.class, logOut.getClass());
        click(logOut, R.id.environment_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the restart", logOut::isFinishing);
        Activity start = next(logOut);
        assertEquals(StartActivity.class, start.getClass());
        await("the launch delay", start::isFinishing);
        assertEquals(LoggedOutActivity.class, next(start).getClass());
        assertFalse(UserSession.getInstance(app).isLoggedIn());
        assertEquals(0, Realm.getDefaultInstance().where(UserLocale.class).count());
        // The server keeps the session row and marks it revoked.
        JsonObject session = server.state().table("sessions").first(s -> token.equals(s.get("access_token").getAsString()));
        assertTrue(session.get("_revoked").getAsBoolean());
    }

    @Test
    public void deleteAccountWithBiometrics() {
        // The biometric manager's shadow decides whether authentication is possible, for each of
        // the two passes below.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(false);
        signIn("sara@example.com");
        Activity logOut = start(LogOutActivity.class);
        click(logOut, R.id.log_out_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the biometric question", () -> dialogText().contains(app.getString(2131954008)));
        press(DialogInterface.BUTTON_POSITIVE);
        // No biometrics enrolled: the info dialog.
        assertTrue(dialogText().contains(app.getString(2131954006)));
        press(DialogInterface.BUTTON_POSITIVE);

        // Second pass: biometrics are available, and a successful prompt submits the deletion,
        // marks user 3 deleted on the server and ends the session.
        biometrics.setCanAuthenticate(true);
        click(logOut, R.id.log_out_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("the biometric question", () -> dialogText().contains(app.getString(2131954008)));
        press(DialogInterface.BUTTON_POSITIVE);
        // Completes the pending biometric prompt as if authentication succeeded.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await("the request submitted", () -> dialogText().contains(app.getString(2131954012)));
        assertTrue(server.state().user(3).get("_deleted").getAsBoolean());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(StartActivity.class, next(logOut).getClass());
        assertFalse(UserSession.getInstance(app).isLoggedIn());
    }

    @Test
    public void revokedSessionRestartsTheApp() {
        signIn("anna@example.com");
        // With user 1's sessions revoked on the server, opening the main screen leads to the
        // session-expired dialog, which finishes it and starts the launch screen.
        server.state().revokeSessions(1);
        Activity main = start(MainActivity.class);
        await("the session expired dialog", () -> dialogText().contains(app.getString(R.string.session_expired_title)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // The restart intent is taken from the application's started intents.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // The restart ends logged out, and a new log-in works.
        Activity start = start(StartActivity.class, restart);
        await("the launch delay", start::isFinishing);
        Activity out = next(start);
        assertEquals(LoggedOutActivity.class, out.getClass());
        assertEquals(MainActivity.class, logIn(out, "anna@example.com").getClass());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in from the logged-out screen with email and password, past the location notice; the screen it opens. */
    private Activity logIn(Activity out, String email) {
        Activity logIn = openLogIn(out);
        type(logIn, R.id.email, email);
        // Each log-in through this helper types this password; the successful log-ins show that
        // the fake server's users accept it.
        type(logIn, R.id.password, "password123");
        click(logIn, R.id.continue_button);
        returnResult(out, logIn);
        skipLocation(out);
        return next(out);
    }

    /** The logged-out screen, reached from the launch screen as on a new device. */
    private Activity loggedOut() {
        // The launch screen finishes after its delay and must open the logged-out screen.
        Activity start = start(StartActivity.class);
        await("the launch delay", start::isFinishing);
        Activity out = next(start);
        assertEquals(LoggedOutActivity.class, out.getClass());
        return out;
    }

    private Activity openLogIn(Activity out) {
        click(out, R.id.btn_log_in);
        Activity logIn = next(out);
        assertEquals(LogInActivity.class, logIn.getClass());
        return logIn;
    }

    /** Answers "not now" to the location question after signing in; the main screen follows. */
    private void skipLocation(Activity out) {
        await("the location question", () -> dialogText().contains(app.getString(R.string.allow_location_title)));
        press(DialogInterface.BUTTON_NEGATIVE);
        await("the main screen", out::isFinishing);
    }

    /** The Google account chooser that the logged-out screen opened for a result. */
    private Intent googleChooser(Activity out) {
        // A one-element array lets the polling lambda keep the intent it finds.
        Intent[] chooser = new Intent[1];
        await("the account chooser", () -> {
            // Each poll takes the next intent started for a result, so any others started before
            // the chooser are passed over and consumed.
            ShadowActivity.IntentForResult started = shadowOf(out).getNextStartedActivityForResult();
            if (started != null && "com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(started.intent.getAction())) {
                chooser[0] = started.intent;
            }
            return chooser[0] != null;
        });
        return chooser[0];
    }

    /**
     * Looks up the main screen's tab bar by its resource id and clicks the tab; settle then lets
     * the new tab's content come in.
     */
    private void tab(Activity main, int index) {
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(index);
        settle();
    }

    /** Picks an item of the popup menu shown last. */
    private void pickMenuItem(int position) {
        // The menu is read from the latest popup window's list, and the item is clicked as if
        // tapped.
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** An unsigned token shaped like the id tokens the sign-in providers give. */
    private static String jwt(String claims) {
        // Segments are URL-safe Base64 without padding or line breaks, as in a JWT.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The header names no algorithm, and the signature is a fixed placeholder.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }

    /**
     * A main-frame POST to url with no headers, enough for the web client's interception.
     */
    private static WebResourceRequest post(String url) {
        return new WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "POST"; }
            @Override public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    private static void invoke(Object target, String method, String arg) {
        try {
            // The method is looked up by name because the bridge object's class is not referenced
            // here; a missing method or a failed call fails the test with an AssertionError.
            target.getClass().getMethod(method, String.class).invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
