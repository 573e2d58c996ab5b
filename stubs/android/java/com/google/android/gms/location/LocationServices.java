// Stand-in for Play services' LocationServices (play-services-location). The fused location provider
// lives in the Play services app, which is absent here, so FusedLocationApi is fed from Android's own
// LocationManager: a run or a Robolectric test sets the device's place through it (ShadowLocationManager's
// setLastKnownLocation / simulateLocation).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocation();

    private LocationServices() {
    }

    private static final class FusedLocation implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        /** The newest fix any provider knows (the more accurate one on equal times), or null. */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                if (best == null || location.getTime() > best.getTime()
                        || (location.getTime() == best.getTime() && location.hasAccuracy()
                        && (!best.hasAccuracy() || location.getAccuracy() < best.getAccuracy()))) {
                    best = location;
                }
            }
            return best;
        }

        /** Asks the providers the priority calls for; a second request for the same listener replaces the first. */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = manager(client);
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            List<String> providers = new ArrayList<>();
            if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            List<String> available = manager.getAllProviders();
            for (String provider : providers) {
                if (available.contains(provider)) {
                    manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forward, looper);
                }
            }
            synchronized (registered) {
                registered.put(listener, forward);
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward;
            synchronized (registered) {
                forward = registered.remove(listener);
            }
            if (forward != null) {
                manager(client).removeUpdates(forward);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
