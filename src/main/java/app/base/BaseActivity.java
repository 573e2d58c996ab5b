package app.base;

import app.util.LocationTracker;
import app.util.UiUtils;
import carousel.AlertDialogBuilder;

import android.content.Intent;
import android.location.Location;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationListener;
import com.lorrora.bruce.R;
import com.lorrora.bruce.app.payment.stripe.StripePaymentActivity;
import com.lorrora.bruce.app.payment.trustly.TrustlyActivity;
import com.lorrora.bruce.widget.BruceActionBar;

import java.util.ArrayList;

/**
 * Root of the app's screens: back navigation, the loading and error states a presenter drives,
 * card and bank payments through their own screens, and location updates for screens that ask
 * for them.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Request codes of the payment screens. onActivityResult turns their results into the
     * payment callbacks below.
     */
    protected static final int REQUEST_CARD_PAYMENT = 30;
    protected static final int REQUEST_BANK_PAYMENT = 31;

    /**
     * Location updates are asked for once a minute and 100 m.
     */
    private static final long LOCATION_INTERVAL = 60000L;

    /**
     * The last location delivered to any screen of the process.
     */
    private static Location lastLocation;

    /**
     * The layout's action bar (R.id.app_bar), or null when the layout has none. Screens also
     * reach it as heroView, banner and feedbackView when they show a message in it.
     */
    protected BruceActionBar toolbar;
    protected BruceActionBar heroView;
    protected BruceActionBar banner;
    protected BruceActionBar feedbackView;

    private LocationTracker locationTracker;
    private final LocationListener locationListener = this::onLocationChanged;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.app_bar);
        heroView = toolbar;
        banner = toolbar;
        feedbackView = toolbar;
    }

    // Back navigation. The back key, the toolbar's back action and the home button all end in
    // onBackPressed; handleBackPressed decides whether the screen stays.

    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * True when the back press was handled here and the screen stays. By default a screen stays
     * when onBackRequested or onNavigateBack take the press, or when canNavigateBack refuses it.
     */
    public boolean handleBackPressed() {
        return onBackRequested() || onNavigateBack() || !canNavigateBack();
    }

    /**
     * Lets a screen take the back press first (for example to ask for confirmation). True
     * consumes it.
     */
    public boolean onBackRequested() {
        return false;
    }

    /**
     * Lets a screen undo a step of its own before it is left. True consumes the back press.
     */
    public boolean onNavigateBack() {
        return false;
    }

    /**
     * False keeps the screen open on back.
     */
    public boolean canNavigateBack() {
        return true;
    }

    public void handleBackNavigation() {
        onBackPressed();
    }

    public void navigateBack() {
        handleBackNavigation();
    }

    /**
     * The toolbar's home button: goes back. Always reports the press as handled.
     */
    public boolean onHomePressed() {
        handleBackNavigation();
        return true;
    }

    // Presenter-driven states.

    /**
     * Screens with a loading indicator override this.
     */
    @Override
    public void setLoadingState(boolean loading) {
    }

    @Override
    public void showLoadError() {
        AlertDialogBuilder.showLoadError(this);
    }

    public void showError(int messageId) {
        AlertDialogBuilder.showAlert(this, R.string.dialog_error_title, messageId);
    }

    // Payments.

    /**
     * Opens the card form for amount in currency; items are the rows of the payment summary.
     * The result arrives as completeWithIntent (the card's payment id) or onPaymentCancelled.
     */
    public void startCardPayment(int mode, double amount, String currency,
                                 ArrayList<? extends Parcelable> items, String publishableKey) {
        Intent intent = new Intent(this, StripePaymentActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("amount", amount);
        intent.putExtra("currency", currency);
        intent.putParcelableArrayListExtra("payment_details", items);
        intent.putExtra("stripe_publishable_key", publishableKey);
        startActivityForResult(intent, REQUEST_CARD_PAYMENT);
    }

    /**
     * Opens the bank's page at url to attach a payment method for paymentId. The result arrives
     * as onPaymentCompleted or onPaymentAborted.
     */
    public void attachPaymentMethod(String url, long paymentId) {
        Intent intent = new Intent(this, TrustlyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("payment_id", paymentId);
        startActivityForResult(intent, REQUEST_BANK_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD_PAYMENT) {
            String paymentId = data == null ? null : data.getStringExtra("stripe_payment_id");
            if (resultCode == RESULT_OK && paymentId != null) {
                completeWithIntent(paymentId, null);
            } else {
                onPaymentCancelled();
            }
        } else if (requestCode == REQUEST_BANK_PAYMENT) {
            if (resultCode == RESULT_OK && data != null) {
                onPaymentCompleted(data.getBooleanExtra("trustly_success", false),
                        data.getLongExtra("payment_id", 0L));
            } else {
                onPaymentAborted();
            }
        }
    }

    protected void completeWithIntent(String intentId, String customerId) {
    }

    protected void onPaymentCancelled() {
    }

    protected void onPaymentCompleted(boolean succeeded, long paymentId) {
    }

    protected void onPaymentAborted() {
    }

    // Location.

    /**
     * The last location any screen received, or null.
     */
    protected static Location getLastLocation() {
        return lastLocation;
    }

    public boolean hasLocationPermission() {
        return UiUtils.hasLocationPermission(this);
    }

    /**
     * Starts location updates when the permission is granted; each fix arrives in
     * onLocationChanged. They run until stopLocationUpdates or the screen's end.
     */
    protected void startLocationUpdates() {
        if (!hasLocationPermission()) {
            return;
        }
        if (locationTracker == null) {
            locationTracker = new LocationTracker(this);
        }
        locationTracker.requestUpdates(LOCATION_INTERVAL, LOCATION_INTERVAL, 100.0F, locationListener);
    }

    protected void stopLocationUpdates() {
        if (locationTracker != null) {
            locationTracker.removeUpdates(locationListener);
        }
    }

    /**
     * Asks again for updates, for example after the permission was granted.
     */
    protected void refreshLocation() {
        stopLocationUpdates();
        startLocationUpdates();
    }

    protected void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationTracker != null) {
            locationTracker.destroy();
            locationTracker = null;
        }
    }
}
