/*
 * Stores named polygons in the "geofilters" preferences file, one key per name with the path
 * encoded by PolygonUtil, and hands them back decoded.
 */
package app.booking.sync;

import geo.PolygonUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GeofilterStore {
	private static GeofilterStore instance;
	private final SharedPreferences prefs;

	private GeofilterStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("geofilters", Context.MODE_PRIVATE);
	}

	public static GeofilterStore getInstance(Context context) {
		if (instance == null) {
			instance = new GeofilterStore(context);
		}

		return instance;
	}

	public void clearAll() {
		prefs.edit().clear().apply();
	}

	public List<LatLng> getGeofence(String name) {
		// A null name and an unknown name both give null.
		if (name == null) {
			return null;
		}

		final String geofence = prefs.getString(name, null);
		if (geofence != null) {
			return PolygonUtil.decodePath(geofence);
		}

		return null;
	}

	public String[] getGeofenceNames() {
		// Every key in the file is returned as a name, sorted without regard to case; for example,
		// "beta" and "Alpha" come back as "Alpha", "beta".
		final Set<String> names = prefs.getAll().keySet();
		final String[] result = names.toArray(new String[0]);
		Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);
		return result;
	}

	public boolean hasGeofence(String name) {
		if (name == null) {
			return false;
		}

		return prefs.contains(name);
	}

	public void removeGeofence(String name) {
		prefs.edit().remove(name).apply();
	}

	public void saveGeofence(String name, List<LatLng> geofence) {
		// Saving under an existing name replaces that polygon.
		final String encodedGeofence = PolygonUtil.encodePath(geofence);
		prefs.edit().putString(name, encodedGeofence).apply();
	}
}
