/*
 * Immutable record of a route's shape groups, distance, type, start value, title and code; only
 * the points and the distance are exposed, and the hash mixes type, code and title.
 */
package app.curve;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public class Route {
    private final List<ShapeGroup> points;
    private final double distance;
    private final char type;
    private final double startValue;
    private final String code;
    private final String title;

    public Route(List<ShapeGroup> points, char type, double startValue, double distance, String title, String code) {
        this.points = points;
        this.type = type;
        this.startValue = startValue;
        this.distance = distance;
        this.title = title;
        this.code = code;
    }

    /**
     * Code and title must be non-null because hashCode is called on them; for example, type 'A'
     * (65), code "AB" (2081) and title "C" (67) give 31*(65*31+2081)+67 = 127043, and larger
     * inputs wrap on int overflow.
     */
    public static int combineHash(char type, String code, String title) {
        return (((31 * ((type * 31) + code.hashCode())) + title.hashCode()));

    }

    public List<ShapeGroup> getPoints() {
        return this.points;
    }

    public double getDistance() {
        return this.distance;
    }

    @Override
    public int hashCode() {
        return Route.combineHash(this.type, this.code, this.title);
    }
}
