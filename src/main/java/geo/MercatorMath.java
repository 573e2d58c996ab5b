/*
 * Angle helpers in radians: Mercator y as ln tan(π/4 + lat/2), a modulo that is never negative for
 * a positive divisor, and wrapping into [first, last).
 */
package geo;

class MercatorMath {
    static double mercatorY(double latitude) {
        return Math.log(Math.tan((0.7853981633974483d + (0.5d * latitude))));
    }

    static double mod(double lon, double max) {
        return (((lon % max) + max) % max);
    }

    static double wrapToRange(double original, double first, double last) {
        if (original >= first && original < last) {
            return original;
        }
        return (mod(original - first, last - first) + first);
    }
}
