/*
 * Static helpers that drive a GoogleMap camera and do the geometry behind it. Animate methods pass
 * an update from CameraUpdateFactory to animateCamera and move methods to moveCamera; several of
 * them first build a LatLngBounds from explicit points, the visible region, the fixed station
 * points, or a box around a centre computed by offsetLatLng. Airport codes are resolved in two
 * steps, code to index and index to a fixed point, with Stockholm as the fallback. The class also
 * measures ellipsoidal distance, builds a view intent for a maps app and converts Location
 * objects.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.lorrora.bruce.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLngBounds.Builder;

import java.util.Locale;

import logging.Logger;

public class CameraHelper {

    public static void animateToBoundsWithPadding(GoogleMap map, int horizontal, int vertical, LatLngBounds bounds) {
        // The two ints go to newLatLngBounds as the width and height in pixels of the box the
        // bounds are fitted into, with padding 0.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, horizontal, vertical, 0));
    }

    
    public static void animateToLatLng(GoogleMap map, LatLng latLng) {
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public static void animateToLatLngZoom(GoogleMap map, LatLng latLng, int zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static void animateToBoundsOrLog(GoogleMap map, LatLngBounds bounds, int padding) {
        // Any exception from building or applying the update is logged together with the bounds
        // and then swallowed, so callers get no sign that the camera did not move.
        try {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (Exception ex) {
            Logger.e(ex, "Failed to animate to bounds %s", bounds);
        }
    }

    public static void animateToFitLatLngs(GoogleMap map, LatLng... latLngs) {
    	// The camera first jumps to its own visible bounds; the target box then covers the corners
    	// of the current visible region plus every given point, so it is never smaller than the
    	// current view, and with no points it equals that region.
    	moveToBounds(map, map.getProjection().getVisibleRegion().latLngBounds);

    	Builder boundsBuilder = new Builder();

    	LatLngBounds ltb = map.getProjection().getVisibleRegion().latLngBounds;
    	boundsBuilder.include(ltb.northeast);
    	boundsBuilder.include(ltb.southwest);
    	
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }
        animateToBoundsOrLog(map, boundsBuilder.build(), 0);
    }

    public static void animateToAirport(GoogleMap map, String airportCode) {
        // Animates to the city centre for the code at zoom 13, through getAirportCamera.
        CameraPosition airport = getAirportCamera(airportCode);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(airport));
    }

    public static boolean animateToMyLocation(GoogleMap map) {
        Location myLocation = map.getMyLocation();
        // With no location fix, getMyLocation gives null; the camera is left alone and false is
        // returned.
        if (myLocation == null) {
            return false;
        }
        LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        // Zooms in to level 14 only when the camera is further out than that; at 14 or closer it
        // pans and keeps the current zoom.
        if (map.getCameraPosition().zoom < 14.0f) {
        	animateToLatLngZoom(map, latLng, (int)14);
        } else {
            animateToLatLng(map, latLng);
        }
        return true;
    }

    public static Intent createMapsIntent(Context context, LatLng latLng, String title) {
        // Locale.US keeps a dot as the decimal separator so the coordinates parse; for example
        // 59.3, 18.0 and title T give geo:0,0?q=59.300000,18.000000(T), since %f prints six
        // decimals.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%f,%f(%s)", latLng.latitude, latLng.longitude, title));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // When no installed activity resolves the intent, a chooser titled with the no_maps_app
        // string is returned instead of the plain intent.
        return mapIntent.resolveActivity(context.getPackageManager()) != null ? mapIntent : Intent.createChooser(mapIntent, context.getString(R.string.no_maps_app));
    }

    public static LatLng airportLocation(String code) {
        int index;
        // A null code throws, because a String switch calls hashCode; STO gets index 6, which has
        // no case in the second switch, so it ends up on the Stockholm station, as any unknown
        // code does.
        switch (code) {
            case "BGO":
                index = 3;
                break;
            case "CPH":
                index = 4;
                break;
            case "GOT":
                index = 0;
                break;
            case "MMA":
                index = 1;
                break;
            case "OSL":
                index = 2;
                break;
            case "STO":
                index = 6;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return GOTHENBURG_STATION;
            case 1:
                return MALMO_STATION;
            case 2:
                return OSLO_STATION;
            case 3:
                return BERGEN_STATION;
            case 4:
                return COPENHAGEN_STATION;
            default:
                return STOCKHOLM_STATION;
        }
    }

    public static float distanceMeters(LatLng start, LatLng end) {
        // Vincenty's inverse formula on the WGS-84 ellipsoid, at most 20 iterations
        double lat1 = start.latitude;
        double lon1 = start.longitude;
        double lat2 = end.latitude;
        double lon2 = end.longitude;
        // Reduced latitudes of both points; the loop then refines lambda, starting from the plain
        // longitude difference L.
        double U1 = Math.atan(Math.tan(lat1 * 0.017453292519943295) * 0.996647189328169);
        double U2 = Math.atan(0.996647189328169 * Math.tan(lat2 * 0.017453292519943295));
        double cosU1 = Math.cos(U1);
        double cosU2 = Math.cos(U2);
        double sinU1 = Math.sin(U1);
        double sinU2 = Math.sin(U2);
        double cosU1cosU2 = cosU1 * cosU2;
        double sinU1sinU2 = sinU1 * sinU2;
        double lambda = lon2 * 0.017453292519943295 - lon1 * 0.017453292519943295;
        double L = lambda;
        int iteration = 0;
        double A = 0.0;
        double sigma = 0.0;
        double deltaSigma = 0.0;
        while (iteration < 20) {
            double cosLambda = Math.cos(lambda);
            double sinLambda = Math.sin(lambda);
            double term1 = cosU2 * sinLambda;
            double term2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            double sinSigma = Math.sqrt(term1 * term1 + term2 * term2);
            double cosSigma = cosLambda * cosU1cosU2 + sinU1sinU2;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha;
            // Coincident points give sinSigma 0, so sinAlpha is set to 0 instead of dividing by
            // zero.
            if (sinSigma == 0.0) {
                sinAlpha = 0.0;
            } else {
                sinAlpha = sinLambda * cosU1cosU2 / sinSigma;
            }
            double cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
            double cos2SigmaM;
            // cosSqAlpha is 0 for a line along the equator, so cos2SigmaM is set to 0 to avoid
            // dividing by zero.
            if (cosSqAlpha == 0.0) {
                cos2SigmaM = 0.0;
            } else {
                cos2SigmaM = cosSigma - sinU1sinU2 * 2.0 / cosSqAlpha;
            }
            double uSq = 0.006739496756586903 * cosSqAlpha;
            A = uSq / 16384.0 * (((320.0 - 175.0 * uSq) * uSq + -768.0) * uSq + 4096.0) + 1.0;
            double B = uSq / 1024.0 * (uSq * ((74.0 - 47.0 * uSq) * uSq + -128.0) + 256.0);
            double C = 0.00020955066698943685 * cosSqAlpha * ((4.0 - cosSqAlpha * 3.0) * 0.0033528106718309896 + 4.0);
            double cos2SigmaMSq = cos2SigmaM * cos2SigmaM;
            deltaSigma = B * sinSigma * (cos2SigmaM + B / 4.0
                    * ((cos2SigmaMSq * 2.0 + -1.0) * cosSigma - B / 6.0 * cos2SigmaM * (sinSigma * 4.0 * sinSigma + -3.0) * (cos2SigmaMSq * 4.0 + -3.0)));
            double lambdaNext = L + (1.0 - C) * 0.0033528106718309896 * sinAlpha
                    * (sigma + sinSigma * C * (cos2SigmaM + C * cosSigma * (2.0 * cos2SigmaM * cos2SigmaM + -1.0)));
            // Stops once the relative change in lambda falls below 1e-12; for two points on the
            // same meridian lambdaNext stays 0, the ratio is NaN or infinite, the test fails, and
            // all 20 passes run.
            if (Math.abs((lambdaNext - lambda) / lambdaNext) < 1e-12) {
                break;
            }
            iteration++;
            lambda = lambdaNext;
        }
        // Uses A, sigma and deltaSigma from the last pass and narrows the result to float.
        return (float) (6.3567523142E06 * A * (sigma - deltaSigma));
    }

	public static LatLng[] getStationLocations() {
        // Builds a new array on every call, in the order Gothenburg, Malmo, Oslo, Bergen,
        // Copenhagen, Stockholm, so callers may change it freely.
        return new LatLng[]{GOTHENBURG_STATION, MALMO_STATION, OSLO_STATION, BERGEN_STATION, COPENHAGEN_STATION, STOCKHOLM_STATION};
    }

    public static CameraPosition getAirportCamera(String airportCode) {
        return getAirportCameraZoom(airportCode, 13);
    }

    public static CameraPosition getAirportCameraZoom(String airportCode, int zoom) {
        // Same code-to-index mapping as airportLocation, but it resolves to the city centre
        // points; STO and unknown codes keep the STOCKHOLM default.
        int index;
        switch (airportCode) {
            case "BGO":
                index = 3;
                break;
            case "CPH":
                index = 4;
                break;
            case "GOT":
                index = 0;
                break;
            case "MMA":
                index = 1;
                break;
            case "OSL":
                index = 2;
                break;
            case "STO":
                index = 6;
                break;
            default:
                index = -1;
                break;
        }

        LatLng airportLatLng = STOCKHOLM;
        switch (index) {
            case 0:
                airportLatLng = GOTHENBURG;
                break;
            case 1:
                airportLatLng = MALMO;
                break;
            case 2:
                airportLatLng = OSLO;
                break;
            case 3:
                airportLatLng = BERGEN;
                break;
            case 4:
                airportLatLng = COPENHAGEN;
                break;
        }
        return CameraPosition.fromLatLngZoom(airportLatLng, zoom);
    }

    public static LatLng offsetLatLng(LatLng point, double bearing, double distance) {
        // Destination on a sphere from a start point, a bearing in degrees and a distance; the
        // bearing is reduced modulo 360, and the scaled distance serves as the angle travelled in
        // the sine and cosine terms.
        double bearingRad = Math.toRadians(bearing % 360.0d);
        double distRatio = (distance / 6376.5d) / 1000.0d;
        double latRad = point.latitude * 0.017453292519943295d;
        double lngRad = point.longitude * 0.017453292519943295d;
        double sinLatRad = Math.sin(latRad);
        double cosLatRad = Math.cos(latRad);
        double sinRatio = Math.sin(distRatio);
        double cosRatio = Math.cos(distRatio);
        double sinOffset = sinLatRad * cosRatio;
        double cosOffset = cosLatRad * sinRatio;
        double latRad2 = Math.asin(sinOffset + (Math.cos(bearingRad) * cosOffset));
        // Adding pi, taking the remainder by 2 pi and subtracting pi turns a longitude past +pi
        // into a negative one, for example 4 rad into about -2.28 rad; Java's % keeps the sign of
        // the dividend, so a sum below -pi is left unchanged.
        double lngRad2 = ((lngRad + Math.atan2(Math.sin(bearingRad) * sinRatio * cosLatRad, cosRatio - (sinLatRad * Math.sin(latRad2))) + 3.141592653589793d) % 6.283185307179586d) - 3.141592653589793d;
        return new LatLng(latRad2 * 57.29577951308232d, lngRad2 * 57.29577951308232d);
    }

    public static LatLng toLatLng(Location location) {
        // A null location gives null, so callers must handle a missing fix.
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static void zoomBy(GoogleMap map, float value) {
        // Adds value to the current zoom and applies it at once, with no animation; negative
        // values zoom out, and zoomOut uses -0.75.
        map.moveCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + value));
    }

    public static void zoomOut(GoogleMap map) {
        zoomBy(map, -0.75f);
    }

    public static void moveToBoundsWithPadding(GoogleMap map, int horizontal, int vertical, LatLngBounds bounds) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, horizontal, vertical, 0));
    }

    public static void moveToLatLngZoom(GoogleMap map, LatLng latLng, int zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static void moveToBounds(GoogleMap map, LatLngBounds bounds) {
    	// Two-argument form with padding 0, so the bounds reach the map edges.
    	map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }
    
    public static void moveToBoundsZoom(GoogleMap map, LatLngBounds bounds, int zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoom));
    }

    public static void moveToFitLatLngs(GoogleMap map, LatLng... latLngs) {
    	// Moves without animation to the smallest bounds holding all the given points; with no
    	// points, build throws, because LatLngBounds.Builder needs at least one point.
    	Builder boundsBuilder = new Builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
    }

    public static void moveToFitAll(GoogleMap map) {
    	// Frames all six station points plus one fixed extra point, then zooms out by 0.3 from the
    	// fitted view, leaving a margin around the outermost points.
    	Builder boundsBuilder = new Builder();
        for (LatLng latLng : getStationLocations()) {
            boundsBuilder.include(latLng);
        }
        boundsBuilder.include(new LatLng(62.64334710108337, 15.510176574599262));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
        zoomBy(map, -0.3f);
    }
    
    public static void moveToRadius(GoogleMap map, int horizontal, int vertical, LatLng center, int radius, boolean move) {
        // Corners are placed radius away from the centre at bearings 225 and 45, so the box is
        // roughly square with a half side of about radius divided by the square root of 2; move
        // true jumps and false animates.
        LatLng southWestCoord = offsetLatLng(center, 225.0d, radius);
        LatLng northEastCoord = offsetLatLng(center, 45.0d, radius);
        LatLngBounds area = new LatLngBounds(southWestCoord, northEastCoord);
        if (move) {
            moveToBoundsWithPadding(map, horizontal, vertical, area);
        } else {
            animateToBoundsWithPadding(map, horizontal, vertical, area);
        }
    }

    /**
     * Each city has a centre, used by getAirportCameraZoom, and a station point, used by
     * airportLocation and getStationLocations; the two differ only for Stockholm and Gothenburg.
     */
    private static final LatLng STOCKHOLM = new LatLng(59.339025, 18.066505);
    private static final LatLng STOCKHOLM_STATION = new LatLng(59.3349474, 18.0670047);
    private static final LatLngBounds STOCKHOLM_BOUNDS = new LatLngBounds(new LatLng(59.174871, 17.616010), new LatLng(59.746921, 18.686613));
    private static final LatLng GOTHENBURG = new LatLng(57.708963, 11.974545);
    private static final LatLng GOTHENBURG_STATION = new LatLng(57.708879, 11.975864);
    private static final LatLngBounds GOTHENBURG_BOUNDS = new LatLngBounds(new LatLng(57.312716, 11.595942), new LatLng(58.015820, 13.314371));
    private static final LatLng UPPSALA = new LatLng(59.858934, 17.639025);
    private static final LatLng UPPSALA_STATION = new LatLng(59.858934, 17.639025);
    private static final LatLngBounds UPPSALA_BOUNDS = new LatLngBounds(new LatLng(59.613505, 17.248978), new LatLng(60.183488, 18.249413));
    private static final LatLng MALMO = new LatLng(55.604362, 12.999941);
    private static final LatLng MALMO_STATION = new LatLng(55.604362, 12.999941);
    private static final LatLngBounds MALMO_BOUNDS = new LatLngBounds(new LatLng(55.319772, 12.702400), new LatLng(56.598114, 14.760008));
    private static final LatLng OSLO = new LatLng(59.912717, 10.734324);
    private static final LatLng OSLO_STATION = new LatLng(59.912717, 10.734324);
    private static final LatLngBounds OSLO_BOUNDS = new LatLngBounds(new LatLng(59.233729, 9.280008), new LatLng(61.093208, 12.659045));
    private static final LatLng BERGEN = new LatLng(60.391017, 5.326080);
    private static final LatLng BERGEN_STATION = new LatLng(60.391017, 5.326080);
    private static final LatLngBounds BERGEN_BOUNDS = new LatLngBounds(new LatLng(60.262995, 5.127258), new LatLng(60.461076, 5.527012));
    private static final LatLng COPENHAGEN = new LatLng(55.676052, 12.568837);
    private static final LatLng COPENHAGEN_STATION = new LatLng(55.676052, 12.568837);
    private static final LatLngBounds COPENHAGEN_BOUNDS = new LatLngBounds(new LatLng(55.542956, 12.221712), new LatLng(55.807519, 12.846699));

    /**
     * The camera on latLng at zoom, or null (the map's default camera) without a position.
     */
    public static CameraPosition cameraPosition(LatLng latLng, int zoom) {
        return latLng == null ? null : CameraPosition.fromLatLngZoom(latLng, zoom);
    }
}
