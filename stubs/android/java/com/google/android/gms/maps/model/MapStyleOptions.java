// Stand-in for Google Maps' MapStyleOptions (play-services-maps): a map style as JSON text; its
// toString() gives that JSON, which GoogleMap.setMapStyle parses.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {

    private final String json;

    public MapStyleOptions(String json) {
        if (json == null) {
            throw new NullPointerException("json must not be null");
        }
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A read failure becomes an IllegalStateException here, whereas the real class throws
            // Resources.NotFoundException.
            throw new IllegalStateException("Failed to read resource " + resourceId + ": " + e, e);
        }
    }

    @Override
    public String toString() {
        return json;
    }
}
