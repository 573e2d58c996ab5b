/*
 * Turns meters into short text: whole meters below 100, meters truncated to tens below 1000,
 * kilometres with one truncated decimal below 10000, and whole kilometres above that. For example,
 * 457 gives "450 m" and 2345 gives "2.3 km".
 */
package app.format;

public final class DistanceFormatter {
    public static String formatDistance(float meters) {
        if (meters < 100) return (int)(meters) + " m";
        if (meters < 1000) return (int)(meters / 10f) * 10 + " m";
        if (meters < 10000) return formatDecimal(meters / 1000f, 1) + " km";
        return (int)( meters / 1000f) + " km";
    }

    private static String formatDecimal(float a, int after) {
        final float factor = (float) Math.pow(10.0, (double) after);
        int tmp = (int)(a * factor);
        return ((int)a) + "." + ((int)(Math.abs(tmp))) % ((int)factor);
    }
}
