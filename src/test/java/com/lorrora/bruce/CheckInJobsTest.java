/*
 * End-to-end Robolectric tests of the check-in flows against the harness's fake server. A
 * signed-in member opens the check-in screen and passes its first-run steps; scan then feeds a
 * studio's QR code back as the scanner's activity result. The test checks screen text, dialogs and
 * the server's bookings table. Device conditions come from Robolectric shadows: placeDevice sets a
 * fresh GPS fix, and setNetwork changes connectivity together with the server's reachability, then
 * broadcasts the change. Other tests cover an unknown booking, a refusal by distance, the identity
 * deadline, a paused membership, NFC entry, an offline check-in sent later, door-app pairing and
 * the studio access QR code, decoded with ZXing.
 */
package com.lorrora.bruce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.app.CodeReaderActivity;
import com.lorrora.bruce.app.LogOutActivity;
import com.lorrora.bruce.app.M3InfoActivity;
import com.lorrora.bruce.app.MainActivity;
import com.lorrora.bruce.app.MembershipActivity;
import com.lorrora.bruce.app.ParakeyActivity;
import com.lorrora.bruce.app.StudioActivity;
import com.lorrora.bruce.app.UrlSchemeActivity;
import com.lorrora.bruce.widget.MainTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import app.booking.sync.StudioRepository;
import app.tier.TierConstants;
import v4.ApiClient;

/** Check-in at a studio, offline check-in, Parakey pairing and the studio access QR. */
public class CheckInJobsTest extends JobHarness {

    // ---------------------------------------------------------------- check in

    @Test
    public void memberAtTheStudioChecksIn() {
        member("anna@example.com", 1);
        // These coordinates are taken as being at studio "104", whose code is scanned next.
        placeDevice(59.3315, 18.0926);
        CheckInActivity checkIn = openCheckIn();
        scan(checkIn, server.state().qrCode("104"));
        await("checked in", () -> screen(checkIn).contains("Checked in"));
        assertTrue(screen(checkIn), screen(checkIn).contains("Lunch Jog"));
        assertTrue(screen(checkIn), screen(checkIn).contains("Meet at the bridge."));
        // Booking 1 is this member's booking at that studio; the server marks it checked in.
        assertTrue(booking(1).get("checked_in").getAsBoolean());
    }

    /** A ticket opened for a booking that the app no longer holds closes the screen. */
    @Test
    public void aBookingThatIsNotStoredClosesTheCheckIn() {
        member("anna@example.com", 1);
        // Booking id 999 is not held by the app, so the screen finishes right after it is created.
        CheckInActivity checkIn = start(CheckInActivity.class,
                new Intent(app, CheckInActivity.class).putExtra("booking_id", 999L));
        await("the screen to close", checkIn::isFinishing);
    }

    /** Opened from the launcher shortcut; 2.6 km from a studio that checks the place. */
    @Test
    public void farFromTheStudioShowsTheDistance() {
        member("anna@example.com", 2);
        placeDevice(59.3145, 18.0737);
        // An ACTION_VIEW intent aimed at the class by name stands for the launcher shortcut entry.
        CheckInActivity checkIn = start(CheckInActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName(app, CheckInActivity.class.getName()));
        scan(checkIn, server.state().qrCode("103"));
        await("the distance dialog", () -> dialogText().contains("Too far from the studio"));
        // The distance is worked out from the device's fix and the studio's place, then shown to
        // one decimal place in km.
        assertTrue(dialogText(), dialogText().contains("You are 2.6 km from the studio."));
        // The distance refusal comes before any request to the server's checkinable endpoint.
        assertFalse(server.requests().toString().contains("booking/checkinable"));
    }

    /** The identity deadline outlasts a log-out and log-in: past it, check-in asks for the identity. */
    @Test
    public void pastTheVerificationDeadlineCheckInAsksForTheIdentity() {
        startMembership(server.state().userId("anna@example.com"), 1);
        signIn("anna@example.com");
        // The deadline was set at the first ask, 15 days ago.
        long deadline = System.currentTimeMillis() - Duration.ofDays(1).toMillis();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("identity_verification_deadline", deadline).apply();
        Activity logOut = start(LogOutActivity.class);
        // This button, followed by the confirm, logs the user out; the screen finishing marks the
        // end of log-out.
        click(logOut, R.id.environment_button);
        press(DialogInterface.BUTTON_POSITIVE);
        await("logged out", logOut::isFinishing);
        signIn("anna@example.com");
        // The stored deadline must still match after log-out and log-in, which shows that log-out
        // did not clear it.
        assertEquals(deadline, TierConstants.getLastIdentityVerificationDate(app).getTime());
        placeDevice(59.3315, 18.0926);
        CheckInActivity checkIn = start(CheckInActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName(app, CheckInActivity.class.getName()));
        // Same first-run steps as scan: the tutorial's continue button, then the location-notice
        // result, then a confirm.
        click(next(checkIn), R.id.continue_button);
        shadowOf(checkIn).receiveResult(shadowOf(checkIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        press(DialogInterface.BUTTON_POSITIVE);
        // The expected dialog text is built from the same string resource the app formats, with
        // the identity method as its argument.
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.prompt_identity_verification, "BankID")));
    }

    /** A membership paused today is not active: the check-in tab leads to the membership screen. */
    @Test
    public void pausedMembershipGoesToTheMembershipScreen() {
        member("anna@example.com", 1);
        LocalDate tomorrow = LocalDate.now(ZoneId.of("Europe/Stockholm")).plusDays(1);
        // The pause runs from tomorrow for seven days, local to the studio's time zone.
        result(ApiClient.getInstance(app).pauseMembership(server.state().userId("anna@example.com"),
                day(tomorrow), day(tomorrow.plusDays(7))));
        // Moving the server clock one day forward puts today inside the pause, so the membership
        // reads as inactive.
        server.state().shiftClock(Duration.ofDays(1));
        signIn("anna@example.com");
        Activity main = start(MainActivity.class);
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(2);
        assertEquals(MembershipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nfcTagChecksInWithoutTheScanner() {
        member("anna@example.com", 1);
        placeDevice(59.3315, 18.0926);
        // An NDEF intent carrying a studio URL with that studio's code and scan=1 stands for a
        // tapped NFC tag.
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED,
                Uri.parse("https://www.fitness-app.example/studios/" + server.state().qrCode("104") + "?scan=1"));
        // UrlSchemeActivity routes the tag to CheckInActivity, which skips the scanner and asks
        // for a confirm.
        CheckInActivity checkIn = (CheckInActivity) next(start(UrlSchemeActivity.class, tag));
        press(DialogInterface.BUTTON_POSITIVE);
        await("checked in", () -> screen(checkIn).contains("Checked in"));
        assertTrue(booking(1).get("checked_in").getAsBoolean());
    }

    // ---------------------------------------------------------------- offline check-in

    @Test
    public void offlineCheckInIsSentWhenTheNetworkReturns() {
        member("anna@example.com", 1);
        placeDevice(59.3315, 18.0926);
        CheckInActivity checkIn = openCheckIn();
        // The network goes down after the screen opens but before the scan.
        setNetwork(false);
        scan(checkIn, server.state().qrCode("104"));
        await("the offline check-in", () -> screen(checkIn).contains("You are offline."));
        assertTrue(screen(checkIn), screen(checkIn).contains("Checked in"));
        // The screen says checked in, but the server row is unchanged: the check-in is kept on the
        // device.
        assertFalse(booking(1).get("checked_in").getAsBoolean());

        setNetwork(true);
        // The restored network and its broadcast make the app send the kept check-in, which sets
        // the server flag.
        await("the kept check-in sent", () -> booking(1).get("checked_in").getAsBoolean());
        assertTrue(server.requests().toString().contains("POST /api/v44/booking/offline/check_in"));
    }

    /** Without a membership and with no credits, the rules give no local check-in. */
    @Test
    public void offlineCheckInNeedsATierThatAllowsIt() {
        // The identity is verified, but there is no membership and there are no credits, so the
        // rules give no local check-in.
        verified("anna@example.com");
        signIn("anna@example.com");
        placeDevice(59.3315, 18.0926);
        Activity main = start(MainActivity.class);
        // Closes a review prompt on the main screen first, so the check-in tab can be opened.
        closeReviewPrompt();
        CheckInActivity checkIn = openCheckIn(main);
        setNetwork(false);
        scan(checkIn, server.state().qrCode("104"));
        await("the network error", () -> dialogText().contains("No network. Check your connection and scan again."));
        // The offline notice must not appear, which shows the scan was not kept for later.
        assertFalse(screen(checkIn).contains("You are offline."));
    }

    // ---------------------------------------------------------------- Parakey pairing

    @Test
    public void parakeyPairingFromTheStudioPage() {
        member("anna@example.com", 2);
        start(MainActivity.class);
        // The studio page looks the studio up in the repository, so the test waits for studio
        // "102" to be loaded there.
        await("the studios", () -> StudioRepository.getInstance(app).findStudio("102") != null);
        Activity studio = start(StudioActivity.class, new Intent(app, StudioActivity.class).putExtra("studio_id", "102"));
        await("the Parakey button", () -> studio.findViewById(R.id.btnParakey).isShown());
        click(studio, R.id.btnParakey);
        ParakeyActivity parakey = (ParakeyActivity) next(studio);
        assertTrue(screen(parakey), screen(parakey).contains("Step 1: Download the Parakey app\nDownload"));

        click(parakey, R.id.btn_action);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(parakey).getNextStartedActivity();
        assertEquals("market://details?id=co.parakey.parakey",
                store.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());
        // Drains the for-result starts recorded so far, so that the peek below sees only the start
        // made by the step-2 button.
        while (shadowOf(parakey).getNextStartedActivityForResult() != null) {
            // the screens started so far (this one, the store)
        }

        // Installing a package with the door app's name moves the screen on to step 2 when it is
        // shown again.
        PackageInfo door = new PackageInfo();
        door.packageName = "co.parakey.parakey";
        shadowOf(app.getPackageManager()).installPackage(door);
        leaveAndReturn(parakey);
        assertTrue(screen(parakey), screen(parakey).contains("Step 2: Sign in to Parakey\nSign in"));
        click(parakey, R.id.btn_action);
        await("the door app", () -> shadowOf(parakey).peekNextStartedActivityForResult() != null);
        JsonObject anna = server.state().user(server.state().userId("anna@example.com"));
        // Step 2 stores the user's email on the server as the door-app email.
        assertEquals("anna@example.com", anna.get("parakey_email").getAsString());
        // The deep link carries the email and the server-issued code from the user record.
        assertEquals("parakeyapp://parakey?username=anna@example.com&code=" + anna.get("_parakey_code").getAsString(),
                shadowOf(parakey).getNextStartedActivityForResult().intent.getDataString());
    }

    // ---------------------------------------------------------------- studio access QR

    @Test
    public void doorQrCodeAfterCheckInAtAnM3Studio() throws Exception {
        member("erik@example.com", 2);
        // The server's clock moves to 5 minutes into erik's booked class at the studio.
        Instant classStart = Instant.parse(server.state().table("classes").get(9).get("start_time").getAsString());
        server.state().shiftClock(Duration.between(Instant.now(), classStart).plusMinutes(5));
        placeDevice(59.3326, 18.0424);
        CheckInActivity checkIn = openCheckIn();
        scan(checkIn, server.state().qrCode("103"));
        await("checked in", () -> screen(checkIn).contains("Checked in"));
        // Booking 14 is the member's booking for class 9.
        assertTrue(booking(14).get("checked_in").getAsBoolean());

        click(checkIn, R.id.action_button);
        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("Access to Kungsholmen Cycle Studio"));
        // The access code is read as the bitmap behind the dialog's image view and decoded below.
        Bitmap code = ((BitmapDrawable) ((ImageView) access.findViewById(R.id.image_code)).getDrawable()).getBitmap();
        // The decoded text must start with the prefix, the scanned studio code and booking id 14;
        // anything after the last colon is not checked.
        assertTrue(decode(code), decode(code).startsWith("M3FIT:" + server.state().qrCode("103") + ":14:"));
        // Showing the code raises the window's screen brightness to full, 1f.
        assertEquals(1f, checkIn.getWindow().getAttributes().screenBrightness, 0f);

        access.findViewById(R.id.button_m3_info).performClick();
        settle();
        Activity info = next(checkIn);
        assertEquals(M3InfoActivity.class, info.getClass());
        assertTrue(screen(info), screen(info).contains("Welcome to Kungsholmen Cycle Studio"));
    }

    /** Back from the Parakey pairing with the bookings, the check-in shows one door section, not two. */
    @Test
    public void parakeyDoorAfterCheckInAtItsStudioIsShownOnceOnReturn() {
        member("erik@example.com", 2);
        // City Strength Gym's opening hours run from now on.
        JsonObject open = server.state().table("classes").first(c -> "102".equals(c.get("studio_id").getAsString())
                && c.get("opening").getAsBoolean());
        open.addProperty("start_time", Instant.now().minusSeconds(60).truncatedTo(ChronoUnit.SECONDS).toString());
        open.addProperty("end_time", Instant.now().plus(Duration.ofHours(4)).truncatedTo(ChronoUnit.SECONDS).toString());
        placeDevice(59.3378, 18.0610);
        CheckInActivity checkIn = openCheckIn();
        scan(checkIn, server.state().qrCode("102"));
        await("checked in", () -> screen(checkIn).contains("Checked in"));
        View door = checkIn.findViewById(R.id.door_integration);
        // count walks the door section's whole subtree, so a second door action added anywhere
        // inside it would be caught.
        assertEquals(1, count(door, R.id.action_parakey));

        click(checkIn, R.id.action_parakey);
        Intent pairing = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        assertEquals(ParakeyActivity.class.getName(), pairing.getComponent().getClassName());
        // Matches the booking on the opening entry's class id by comparing JSON elements, without
        // converting them to numbers.
        long booking = server.state().table("bookings").first(b -> open.get("id").equals(b.get("class_id"))).get("id").getAsLong();
        // The pairing result hands back the studio and that booking's id, as the pairing screen
        // does on success.
        shadowOf(checkIn).receiveResult(pairing, Activity.RESULT_OK,
                new Intent().putExtra("studio_id", "102").putExtra("booking_ids", new long[]{booking}));
        settle();
        // Handling the result must refresh the door section in place and not add a second door
        // action.
        assertEquals(1, count(door, R.id.action_parakey));
    }

    // ---------------------------------------------------------------- helpers

    private static int count(View root, int id) {
        // Counts the root itself and stops there, without looking inside a view that already
        // matches.
        if (root.getId() == id) return 1;
        int n = 0;
        // Sums the matches over every child of a ViewGroup.
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), id);
        return n;
    }

    private JsonObject booking(long id) {
        return server.state().table("bookings").get(id);
    }

    /** Makes a paying member of the tier (identity verified, as Swedish check-ins need) and signs them in. */
    private void member(String email, int tier) {
        // Membership and verification are set on the server before sign-in.
        startMembership(server.state().userId(email), tier);
        verified(email);
        signIn(email);
    }

    /** The check-in tab of the main screen. */
    private CheckInActivity openCheckIn() {
        return openCheckIn(start(MainActivity.class));
    }

    private CheckInActivity openCheckIn(Activity main) {
        ((MainTabLayout) main.findViewById(2131428824)).clickTab(2);
        return (CheckInActivity) next(main);
    }

    /**
     * Goes through the check-in screen's first-run steps (tutorial, location notice) to the
     * scanner; the camera being a device, the code read comes back as the scanner's result.
     */
    private void scan(CheckInActivity checkIn, String code) {
        // The first started screen is the tutorial; its continue button moves on to the location
        // notice.
        click(next(checkIn), R.id.continue_button);
        // The location notice is answered RESULT_OK with no data.
        shadowOf(checkIn).receiveResult(shadowOf(checkIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        // The confirm press leads to the scanner being started for a result.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent scanner = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        // Removes the same start from the plain started-activity queue, so later next() calls see
        // only newer screens.
        shadowOf(checkIn).getNextStartedActivity();
        assertEquals(CodeReaderActivity.class.getName(), scanner.getComponent().getClassName());
        // SCAN_RESULT is the extra the check-in screen reads for the scanned code.
        shadowOf(checkIn).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        settle();
    }

    /** The device is at the place: a fresh GPS fix, location on, permission granted. */
    private void placeDevice(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Accuracy of 10 m, with the wall-clock and elapsed-realtime stamps both set to now, makes
        // the fix read as fresh and precise.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The phone's Wi-Fi goes down or comes back, with the broadcast the system sends. */
    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected or disconnected, and both detailed and plain states follow
        // the flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The fake server's reachability is switched too, so requests fail while the device is
        // offline.
        server.setReachable(up);
        // The connectivity broadcast lets the app's receivers react, for example by sending kept
        // check-ins once the network is up.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells the reader that the bitmap holds only the code, with no surrounding
        // image to search.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
