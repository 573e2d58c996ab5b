/*
 * Stores the Play services check from onCreate in playServicesAvailable for subclasses to read
 * once super.onCreate returns. A user-resolvable error shows the library's error dialog under
 * request code 1, and dismissing that dialog finishes the activity.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorrora.bruce.BruceApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * PlayServicesActivity.
 *
 * Checks Google Play services availability on creation and calls
 * {@link #onPlayServicesReady()} after a resolution attempt has returned.
 */
public abstract class PlayServicesActivity<T extends Presenter> extends PresenterActivity<T> {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1;

    private boolean resolutionRequested;
    private boolean playServicesAvailable;

    protected abstract void onPlayServicesReady();

    private boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(this);
        switch (result) {
            case ConnectionResult.SUCCESS:
                return true;
            // Missing or invalid services also clear the application-wide flag and show no dialog;
            // this class never sets that flag back to true.
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_INVALID:
                BruceApplication.playServicesAvailable = false;
                break;
            default:
                // Other errors show a dialog only when they are resolvable; unresolvable ones just
                // return false.
                if (availability.isUserResolvableError(result)) {
                    resolutionRequested = true;
                    availability.showErrorDialogFragment(
                            this, result, PLAY_SERVICES_RESOLUTION_REQUEST,
                            di -> onErrorDialogDismissed(di));
                }
        }
        return false;
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        finish();
    }

    public boolean isPlayServicesAvailable() {
        return playServicesAvailable;
    }

    public boolean isResolutionRequested() {
        return resolutionRequested;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                playServicesAvailable = checkPlayServices();
                // onPlayServicesReady runs whether or not the re-check succeeded, so
                // implementations must read isPlayServicesAvailable.
                onPlayServicesReady();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before subclass onCreate bodies continue, since they run after
        // super.onCreate returns.
        playServicesAvailable = checkPlayServices();
    }

}
