/*
 * Reports whether the device's location setting is on, through the platform LocationManager and
 * the androidx compatibility helper.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

/**
 * The device's location switch. LOCATION_URI is the setting to observe for changes to it.
 */
public final class LocationSettings {

    @SuppressWarnings("deprecation")
    public static final Uri LOCATION_URI = Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE);

    private LocationSettings() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A device without a location service counts as switched off, so callers get false instead
        // of an exception.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
