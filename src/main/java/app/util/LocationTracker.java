/*
 * Delivers device location from the fused provider of Google Play services, either once or as
 * repeated updates, and tracks whether location is enabled through a content observer on
 * LocationSettings.LOCATION_URI. Public request methods post work to a Handler on the given
 * looper. The private start and stop methods store the listener and parameters in fields and then
 * call connectionCallbacks.onConnected themselves; its posted runnable issues the request only
 * while the client is connected, and it runs again when the real connection arrives. Repeated
 * updates are debounced by 400 ms through pendingRunnable, and destroy disconnects the client and
 * unregisters the observer.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import logging.Logger;

public class LocationTracker {

    private final Context context;
    private final Handler handler;
    private final GoogleApiClient apiClient;
    private final LocationManager locationManager;
    private final ContentResolver resolver;
    private final SettingsObserver settingsObserver;

    /**
     * Cached setting, refreshed by SettingsObserver on the handler's looper; startSingleUpdate
     * reads it instead of querying the system each time.
     */
    private boolean locationEnabled;
    /**
     * Waiting single-shot listener; cleared after one delivery so the next onConnected does not
     * call it again.
     */
    private LocationListener oneShotListener;
    private Runnable pendingRunnable;
    private LocationListener trackingListener;
    /**
     * Parameters of the current tracking request, stored by startUpdates so onConnected can
     * rebuild the LocationRequest after a reconnect.
     */
    private long interval;
    private long fastestInterval;
    private float minDisplacement;

    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override public void onConnected(Bundle bundle) {
            // Posting keeps listener delivery and request setup on the handler's looper, whether
            // the call comes from the client or from startSingleUpdate and startUpdates.
            handler.post(new Runnable() {
                @Override public void run() {
                    if (oneShotListener != null && apiClient != null && apiClient.isConnected()) {
                        // getLastLocation returns the last known fix without requesting a new one
                        // and may hand null to the listener when none is known.
                        oneShotListener.onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(apiClient));
                        oneShotListener = null;
                    }
                    if (trackingListener != null && apiClient != null && apiClient.isConnected()) {
                        LocationRequest request = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(interval).setFastestInterval(fastestInterval).setSmallestDisplacement(minDisplacement);
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, trackingListener);
                    }
                }
            });
        }

        @Override public void onConnectionSuspended(int i) {}
    };

    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener = connectionResult -> onConnectionFailed(connectionResult);

    public LocationTracker(Context context) {
        this(context, Looper.getMainLooper(), true);
    }

    public LocationTracker(Context context, Looper looper, boolean connect) {
        this.context = context;
        handler = new Handler(looper);

        // With connect false apiClient stays null, so the checks in onConnected skip every
        // request.
        if (connect) {
            apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(connectionCallbacks).addOnConnectionFailedListener(connectionFailedListener).build();
            apiClient.connect();
        } else {
            apiClient = null;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        resolver = context.getContentResolver();

        settingsObserver = new SettingsObserver(handler);
        // Read before the observer is registered; later changes reach the field through onChange.
        locationEnabled = LocationSettings.isLocationEnabled(context);
        resolver.registerContentObserver(LocationSettings.LOCATION_URI, false, settingsObserver);
    }

    private static void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.info("onConnectionFailed " + connectionResult.getErrorCode());
    }

    /**
     * trackingListener is cleared whatever listener is passed, but only the passed listener is
     * removed from the provider, and only while connected.
     */
    private void stopUpdates(LocationListener listener) {
        trackingListener = null;
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, listener);
        }
    }

    private void startSingleUpdate(LocationListener listener) {
        if (!isLocationEnabled()) {
            oneShotListener = null;
            // With location disabled, the listener is answered at once with null instead of
            // waiting for a connection.
            listener.onLocationChanged(null);
        } else {
            oneShotListener = listener;
            connectionCallbacks.onConnected(null);
        }
    }

    private void startUpdates(LocationListener listener, long interval, long fastestInterval, float minDisplacement) {
        // Removing the previous listener first keeps at most one tracking registration with the
        // provider.
        if (trackingListener != null && apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, trackingListener);
        }

        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.minDisplacement = minDisplacement;
        trackingListener = listener;

        connectionCallbacks.onConnected(null);
        // Cleared after running so removeUpdates does not try to cancel a runnable that has
        // already run.
        pendingRunnable = null;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void destroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }

        resolver.unregisterContentObserver(settingsObserver);
    }

    public void removeUpdates(final LocationListener listener) {
        // Cancelling a pending start stops a debounced requestUpdates from registering after this
        // removal; requestUpdates at 0 ms and removeUpdates at 100 ms leave no registration.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        handler.post(() -> stopUpdates(listener));
    }

    public void requestSingleUpdate(final LocationListener listener) {
        handler.post(() -> startSingleUpdate(listener));
    }

    public void requestUpdates(final long minTime, final long fastestInterval, final float minDistance, final LocationListener listener) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        pendingRunnable = () -> startUpdates(listener, minTime, fastestInterval, minDistance);
        // Each call replaces the previous pending start, so calls at 0 ms and 200 ms start only
        // the second, at about 600 ms; minTime becomes the request interval.
        handler.postDelayed(pendingRunnable, 400);
    }

    private class SettingsObserver extends ContentObserver {

        public SettingsObserver(final Handler handler) {
            super(handler);
        }

        @Override public void onChange(final boolean selfChange) {
            // Runs on the handler passed to the observer, the same one that runs the posted
            // requests.
            locationEnabled = LocationSettings.isLocationEnabled(context);
        }
    }
}
