// Stand-in for Google Maps' GoogleMapOptions (play-services-maps): the start settings of a map, carried in
// the SupportMapFragment's arguments.
package com.google.android.gms.maps;

import android.os.Bundle;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the real class, this one is not Parcelable and has no getters; the stub's map and
 * fragment read these package fields directly, and the options travel as a plain Bundle under this
 * stub's own keys.
 */
public final class GoogleMapOptions {

    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    CameraPosition camera;
    boolean liteMode;
    boolean compassEnabled = true;
    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    boolean zoomControlsEnabled = true;

    public GoogleMapOptions() {
    }

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public GoogleMapOptions liteMode(boolean enabled) {
        this.liteMode = enabled;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    /**
     * The camera is flattened into five doubles in the order latitude, longitude, zoom, tilt,
     * bearing, and fromBundle reads that same layout back, so the two methods must change
     * together.
     */
    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("mapType", mapType);
        if (camera != null) {
            b.putDoubleArray("camera", new double[]{camera.target.latitude, camera.target.longitude,
                    camera.zoom, camera.tilt, camera.bearing});
        }
        b.putBoolean("liteMode", liteMode);
        b.putBoolean("compass", compassEnabled);
        b.putBoolean("scroll", scrollGesturesEnabled);
        b.putBoolean("zoom", zoomGesturesEnabled);
        b.putBoolean("rotate", rotateGesturesEnabled);
        b.putBoolean("tilt", tiltGesturesEnabled);
        b.putBoolean("zoomControls", zoomControlsEnabled);
        return b;
    }

    static GoogleMapOptions fromBundle(Bundle b) {
        GoogleMapOptions o = new GoogleMapOptions();
        if (b == null) {
            return o;
        }
        o.mapType = b.getInt("mapType", o.mapType);
        double[] c = b.getDoubleArray("camera");
        if (c != null) {
            o.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
        o.liteMode = b.getBoolean("liteMode", o.liteMode);
        o.compassEnabled = b.getBoolean("compass", o.compassEnabled);
        o.scrollGesturesEnabled = b.getBoolean("scroll", o.scrollGesturesEnabled);
        o.zoomGesturesEnabled = b.getBoolean("zoom", o.zoomGesturesEnabled);
        o.rotateGesturesEnabled = b.getBoolean("rotate", o.rotateGesturesEnabled);
        o.tiltGesturesEnabled = b.getBoolean("tilt", o.tiltGesturesEnabled);
        o.zoomControlsEnabled = b.getBoolean("zoomControls", o.zoomControlsEnabled);
        return o;
    }
}
