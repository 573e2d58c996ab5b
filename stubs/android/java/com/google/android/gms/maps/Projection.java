// Stand-in for Google Maps' Projection (play-services-maps): converts between screen pixels and
// latitude/longitude by Web Mercator arithmetic from a snapshot of the camera, the map view's size and
// its padding (the camera target sits at the centre of the padded area; 256 dp of world width at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Unlike the real Projection, camera tilt is never read, so a tilted camera projects as if it were
 * flat, and there is no public toScreenLocation; the stub's map uses the package-private toScreen,
 * which gives a PointF.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final float density;

    Projection(CameraPosition camera, int width, int height, int left, int top, int right, int bottom, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.density = density;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom, density);
        double sx = point.x - centerX();
        double sy = point.y - centerY();
        double b = Math.toRadians(camera.bearing);
        double px = sx * Math.cos(b) - sy * Math.sin(b);
        double py = sx * Math.sin(b) + sy * Math.cos(b);
        double x = mercatorX(camera.target.longitude) + px / world;
        double y = Math.max(0.0, Math.min(1.0, mercatorY(camera.target.latitude) + py / world));
        return new LatLng(latitudeOf(y), longitudeOf(x));
    }

    public VisibleRegion getVisibleRegion() {
        // With tilt ignored, the four corners always frame the padded screen area as a flat
        // rectangle, whereas the real class widens the far edge for a tilted camera.
        LatLng nearLeft = fromScreenLocation(new Point(left, height - bottom));
        LatLng nearRight = fromScreenLocation(new Point(width - right, height - bottom));
        LatLng farLeft = fromScreenLocation(new Point(left, top));
        LatLng farRight = fromScreenLocation(new Point(width - right, top));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Screen pixel of a point, taking the shorter way round the world from the camera target. */
    PointF toScreen(LatLng point) {
        double world = worldSize(camera.zoom, density);
        double dx = mercatorX(point.longitude) - mercatorX(camera.target.longitude);
        dx -= Math.floor(dx + 0.5);
        double px = dx * world;
        double py = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * world;
        double b = Math.toRadians(camera.bearing);
        double sx = px * Math.cos(b) + py * Math.sin(b);
        double sy = -px * Math.sin(b) + py * Math.cos(b);
        return new PointF((float) (centerX() + sx), (float) (centerY() + sy));
    }

    float centerX() {
        return left + (width - left - right) / 2f;
    }

    float centerY() {
        return top + (height - top - bottom) / 2f;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double latitudeOf(double y) {
        return 90.0 - Math.toDegrees(2.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)));
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }
}
