/*
 * Drives device location updates from the activity lifecycle, on top of the Play services check
 * and presenter wiring it inherits. A tracker is created in onCreate only when Play services are
 * available. locationPermitted mirrors "Play services available and permission held", and each
 * change is reported to the subclass through onLocationEnabledChanged; when it turns on, updates
 * start. onResume starts updates, onPause stops them, and locationUpdatesRequested keeps repeated
 * starts from registering twice. Accepted fixes go into a static field shared by every instance,
 * which is written to app preferences on destroy when the user location setting is on.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

import app.booking.sync.AppPrefs;
import app.util.LocationTracker;
import app.util.UiUtils;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.R;
import com.google.android.gms.location.LocationListener;

import logging.Logger;

/**
 * LocationActivity.
 *
 * Automatically enables and disables location updates when the activity becomes active and inactive.
 */
public abstract class LocationActivity<T extends Presenter>
        extends PlayServicesActivity<T> implements LocationListener {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * requestLocationPermission.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION_PERMISSION = 2;

    /**
     * Static, so the latest accepted fix is shared by all instances and outlives any single
     * activity; it is null until handleLocation first runs.
     */
    private static Location lastLocation;

    /**
     * Set even when no tracker exists, so repeated start calls stay no-ops until
     * stopLocationUpdates clears it.
     */
    private boolean locationUpdatesRequested;
    /**
     * Last value passed to setLocationEnabled; it starts false, so the first enabled state is
     * always reported.
     */
    private boolean locationPermitted;
    /**
     * Null when Play services were unavailable in onCreate; every use checks for null.
     */
    private LocationTracker locationClient;

    protected abstract void onLocationEnabledChanged(boolean locationEnabled);

    /** Controls the state of location updates and propagates events to subclass methods
     * {@link #onLocationEnabledChanged(boolean)} when the location (permission or service) provider
     * changes. */
    private void setLocationEnabled(boolean locationEnabled) {
        // Acts only on a change. False to true reports true and starts updates, true to true does
        // nothing, and true to false reports false without stopping updates here.
        if (locationEnabled != locationPermitted) {
            locationPermitted = locationEnabled;
            onLocationEnabledChanged(locationEnabled);

            if (locationEnabled) {
                startLocationUpdates();
            }
        }
    }

    private void updateLocationState() {
        // Location counts as enabled only when both Play services and the location permission are
        // available.
        setLocationEnabled(isPlayServicesAvailable() && UiUtils.hasLocationPermission(this));
    }

    /**
     * Return the last cached value for the device location.
     * @return null if there is no cached location
     */
    protected static Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Rejects null and coordinates outside the geographic range; for example latitude 91.0 fails,
     * while latitude -90.0 with longitude 180.0 passes.
     */
    private static boolean isValidLocation(Location location) {
        return location != null
                && Math.abs(location.getLatitude()) <= 90
                && Math.abs(location.getLongitude()) <= 180;
    }

    /**
     * Both rationale buttons end the activity; OK first opens the app settings screen so the
     * permission can be granted there.
     */
    private void onPermissionRationaleOk(DialogInterface dialog, int which) {
        UiUtils.openAppSettings(this);
        finish();
    }

    private void onPermissionRationaleCancel(DialogInterface dialog, int which) {
        finish();
    }

    protected void onLocationPermissionResult(boolean granted) {
        // override for business logic
    }

    /**
     * Base handling only logs and caches the fix; an override that skips super leaves
     * getLastLocation stale.
     */
    protected void handleLocation(Location location) {
        Logger.debug("Got new location: %s", location);
        lastLocation = location;
    }

    /** Enable location updates (location provider) unless they are already requested. */
    protected void startLocationUpdates() {
        // Keeps the same listener from being registered twice while updates are active.
        if (locationUpdatesRequested) {
            return;
        }
        // Re-checks permission first. If that turns location on, setLocationEnabled calls back
        // into this method, which then registers, and this call still logs and returns.
        if (!locationPermitted) {
            updateLocationState();
            Logger.warn("Location permissions not granted yet");
            return;
        }
        try {
            if (locationClient != null) {
                // The same interval, one minute by default, is passed for both timing arguments.
                long interval = getLocationInterval();
                locationClient.requestUpdates(
                        interval, interval, 100.0F, this);
            }
            // Reached only when no exception is thrown, so a failed registration is retried on the
            // next call.
            locationUpdatesRequested = true;
        } catch (RuntimeException ex) {
            Logger.error(ex, "Failed to register location listener.");
        }
    }

    protected void removeLocationListener() {
        if (locationClient != null) {
            locationClient.requestSingleUpdate(LocationActivity.this);
        }
    }

    protected void requestLocationPermission() {
        // The answer arrives in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_ACCESS_FINE_LOCATION_PERMISSION);
    }

    protected void stopLocationUpdates() {
        if (locationClient != null) {
            locationClient.removeUpdates(this);
        }
        // Cleared even without a tracker so the next startLocationUpdates can run again.
        locationUpdatesRequested = false;
    }

    @Override protected void onPlayServicesReady() {
        // Runs after a Play services resolution attempt; the tracker is built only in onCreate,
        // not here.
        updateLocationState();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // playServicesAvailable is set by super.onCreate, so this check has to come after that
        // call.
        if (isPlayServicesAvailable()) {
            this.locationClient = new LocationTracker(this);
            updateLocationState();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The static value may have come from another instance; it is persisted only when the user
        // location setting is on.
        if (lastLocation != null && AppPrefs.isUserLocation(this)) {
            AppPrefs.setLastKnownLocation(this,
                    lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        if (this.locationClient != null) {
            this.locationClient.destroy();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes with invalid coordinates, then fixes with no accuracy value, are dropped before
        // anything is cached.
        if (!isValidLocation(location)) {
            Logger.info("Ignore onLocationChanged. Location is invalid.");
            return;
        }
        if (!location.hasAccuracy()) {
            Logger.warn("Ignore onLocationChanged. Poor accuracy.");
            return;
        }

        // A zero timestamp is replaced with the current wall-clock time so later consumers see a
        // usable time.
        if (location.getTime() == 0) {
            location.setTime(System.currentTimeMillis());
        }

        // Forward it up the chain.
        super.onLocationChanged(location);
        handleLocation(location);
    }

    @Override protected void onPause() {
        super.onPause();
        // Updates stop on every pause and are restarted, if allowed, in onResume.
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ACCESS_FINE_LOCATION_PERMISSION:
                // An empty grantResults array, as delivered when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // State is refreshed before the subclass callback, so the subclass already
                    // sees the new locationPermitted.
                    updateLocationState();
                    onLocationPermissionResult(true);
                } else {
                    // The dialog appears only when the subclass opts in and the system reports it
                    // will not show its own rationale after this denial; it cannot be cancelled,
                    // so the user must pick a button, and both finish the activity.
                    if (shouldShowPermissionRationale() && permissions.length > 0 &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // Permission denied and the app can not show permission rationale again.
                        new AlertDialogBuilder(this)
                                .setTitle(R.string.location_permission_rationale_title)
                                .setMessage(R.string.location_permission_rationale_message)
                                .setPositiveButton(2131951891, (di, which) -> onPermissionRationaleOk(di, which))
                                .setNegativeButton(2131951863,
                                        (di, which) -> onPermissionRationaleCancel(di, which))
                                .setCancelable(false)
                                .show();
                    } else {
                        // A plain denial turns location off and reports false to the subclass.
                        setLocationEnabled(false);
                        onLocationPermissionResult(false);
                    }
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates restart when the user location preference is on or the subclass uses the
        // rationale flow; otherwise an enabled state is switched off and reported.
        if (AppPrefs.isUserLocation(this) || shouldShowPermissionRationale()) {
            startLocationUpdates();
        } else if (locationPermitted) {
            setLocationEnabled(false);
        }
    }

    /** Refresh the location state. */
    protected void refreshLocation() {
        updateLocationState();
    }

    protected long getLocationInterval() {
        // 60000 ms, one minute; subclasses override this to change the update interval.
        return 60000L;
    }

    public boolean hasLocationPermission() {
        return UiUtils.hasLocationPermission(this);
    }

    protected boolean shouldShowPermissionRationale() {
        return false;
    }

    /**
     * Reports the system-wide location setting, independent of the app permission checked by
     * hasLocationPermission.
     */
    public boolean isLocationProviderEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(manager);
    }

}
