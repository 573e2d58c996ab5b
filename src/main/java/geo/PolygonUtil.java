/*
 * Geometry helpers over LatLng lists: a point-in-polygon test and a compact text encoding of
 * paths. containsLocation casts a ray from the point toward the south pole and counts the edges it
 * crosses, using rayCrossesEdge. Edges are treated either as great circles or as straight lines on
 * a Mercator map, and an odd count means inside. encodePath and decodePath reverse each other at a
 * resolution of 1e-5 degrees, storing each vertex as its difference from the one before.
 */
package geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtil {
    public static boolean containsLocation(double latitude, double longitude, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double lat3 = Math.toRadians(latitude);
        double lng3 = Math.toRadians(longitude);
        // Starting from the last vertex makes the first edge the closing one, so the ring is
        // closed without repeating its first point.
        LatLng point = (LatLng) polygon.get(size - 1);
        double lat1 = Math.toRadians(point.latitude);
        double lng1 = Math.toRadians(point.longitude);
        int i = 0;
        for (LatLng latLng : polygon) {
            // Longitudes are taken relative to the edge's start vertex and wrapped into [-π, π),
            // so an edge across the ±180° line is handled like any other.
            double dLng3 = MercatorMath.wrapToRange(lng3 - lng1, -3.141592653589793d, 3.141592653589793d);
            // A point exactly on a vertex counts as inside.
            if (lat3 == lat1 && dLng3 == 0.0d) {
                return true;
            }
            double lat2 = Math.toRadians(latLng.latitude);
            double lng2 = Math.toRadians(latLng.longitude);
            if (rayCrossesEdge(lat1, lat2, MercatorMath.wrapToRange(lng2 - lng1, -3.141592653589793d, 3.141592653589793d), lat3, dLng3, geodesic)) {
                i++;
            }
            lng1 = lng2;
            lat1 = lat2;
        }
        // An odd crossing count means inside: for example, 1 crossing gives true and 2 give false.
        if ((i & 1) != 0) {
            return true;
        }
        return false;
    }

    public static boolean containsPoint(LatLng point, List<LatLng> path, boolean geodesic) {
        return containsLocation(point.latitude, point.longitude, path, geodesic);
    }

    public static List<LatLng> decodePath(String encodedPath) {
        int length = encodedPath.length();
        List<LatLng> list = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < length) {
            // each value is a zig-zag encoded delta split into 5-bit chunks
            int result = 1;
            int shift = 0;
            int b;
            do {
                // Subtracting 64 instead of 63 makes b >= 31 mark a continuation chunk. Starting
                // result at 1 cancels those extra subtractions together with the continuation
                // bits, leaving the plain sum of 5-bit chunks. For example, "a@" gives 33 then 0,
                // so result is 34. A truncated string makes charAt throw
                // StringIndexOutOfBoundsException.
                b = encodedPath.charAt(index++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);
            // Undoes the zig-zag step, where odd results are negative: 1 becomes ~0 = -1, and 34
            // becomes 17.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 1;
            shift = 0;
            do {
                b = encodedPath.charAt(index++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            list.add(new LatLng(((double) lat) * 1.0E-5d, ((double) lng) * 1.0E-5d));
        }
        return list;
    }

    public static String encodePath(List<LatLng> path) {
        long lastLat = 0;
        long lastLng = 0;
        StringBuffer sb = new StringBuffer();
        for (LatLng latLng : path) {
            // Coordinates are rounded to whole 1e-5 degrees, so decodePath gives back only that
            // precision.
            long lat = Math.round(latLng.latitude * 100000.0d);
            long lng = Math.round(latLng.longitude * 100000.0d);
            encodeSignedNumber(lat - lastLat, sb);
            encodeSignedNumber(lng - lastLng, sb);
            lastLng = lng;
            lastLat = lat;
        }
        return sb.toString();
    }

    private static void encodeSignedNumber(long value, StringBuffer sb) {
        // Zig-zag step: the sign moves into bit 0 by shifting left and inverting negative values,
        // so 1 becomes 2 and -1 becomes 1.
        long encoded = value << 1;
        if (value < 0) {
            encoded = encoded ^ -1;
        }
        // Emits the low 5-bit chunks first, each carrying the 32 flag when more follow, all
        // shifted by 63. For example, 17 becomes 34, which writes 'a' and then '@'.
        for (; encoded >= 32; encoded >>= 5) {
            sb.append(Character.toChars((int) ((32 | (encoded & 31)) + 63)));
        }
        sb.append(Character.toChars((int) (encoded + 63)));
    }

    private static boolean rayCrossesEdge(double lat1, double lat2, double lng21, double lat, double lng, boolean geodesic) {
        boolean z = false;
        // Only an edge whose longitude span contains the point's offset can cross. This also
        // returns false when lng21 is 0, so together with the -π check below, lng21 and sin(lng21)
        // are never zero in the divisions.
        if ((lng >= 0.0d && lng >= lng21) || (lng < 0.0d && lng < lng21)) {
            return false;
        }
        if (lat <= -1.5707963267948966d) {
            return false;
        }
        // An edge that touches a pole is never counted, and neither is a point at the south pole.
        if (lat1 <= -1.5707963267948966d || lat2 <= -1.5707963267948966d || lat1 >= 1.5707963267948966d || lat2 >= 1.5707963267948966d) {
            return false;
        }
        if (lng21 <= -3.141592653589793d) {
            return false;
        }
        // Gives the edge's latitude at the point's longitude by plain linear interpolation, so the
        // checks that follow can settle clear cases before the trigonometric test.
        double interpolatedLat = ((lng21 - lng) * lat1 + lat2 * lng) / lng21;
        if (lat1 >= 0.0d && lat2 >= 0.0d && lat < interpolatedLat) {
            return false;
        }
        if (lat1 <= 0.0d && lat2 <= 0.0d && lat >= interpolatedLat) {
            return true;
        }
        // A point at the north pole lies above every remaining edge.
        if (lat >= 1.5707963267948966d) {
            return true;
        }
        // Counts a crossing when the point is on or above the edge. Great-circle edges compare tan
        // of latitude; otherwise Mercator y is compared.
        if (geodesic ? Math.tan(lat) >= interpolateTanLatitude(lat1, lat2, lng21, lng) : MercatorMath.mercatorY(lat) >= interpolateMercatorY(lat1, lat2, lng21, lng)) {
            z = true;
        }
        return z;
    }

    /**
     * Interpolates Mercator y linearly across the longitude span, so the edge is a straight line
     * on a Mercator map.
     */
    private static double interpolateMercatorY(double latitude1, double latitude2, double deltaLongitude, double longitudeOffset) {
        double mercatorY1 = MercatorMath.mercatorY(latitude1);
        double mercatorY2 = MercatorMath.mercatorY(latitude2);
        return (mercatorY1 * (deltaLongitude - longitudeOffset) + mercatorY2 * longitudeOffset) / deltaLongitude;
    }

    /**
     * Gives tan of the latitude along the great circle through both vertices, at longitudeOffset
     * from the first one.
     */
    private static double interpolateTanLatitude(double latitude1, double latitude2, double deltaLongitude, double longitudeOffset) {
        return ((Math.sin(deltaLongitude - longitudeOffset) * Math.tan(latitude1)) + (Math.tan(latitude2) * Math.sin(longitudeOffset))) / Math.sin(deltaLongitude);
    }
}
