// Stand-in for Google Maps' GoogleMap (play-services-maps). The real map renders in the Play services
// app, which is absent here. This one keeps the markers, polygons, camera, padding, style, UI settings
// and listeners; answers getCameraPosition/getProjection by Web Mercator arithmetic over its view's size;
// draws a plain map (style background, polygons, marker pins, the my-location dot); and handles touches
// on its view the way the real map does, so a run or a test fires the listeners by tapping the view: a
// tap on a marker pin calls the marker click listener (if it does not consume the click, the camera
// moves to the marker and its info window opens), any other tap closes the info window and calls the
// map click listener with the tapped point; a drag pans the camera when scroll gestures are on. The
// my-location layer follows Android's LocationManager.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private static final String TAG = "Google Maps Android API";
    /**
     * The zoom ceiling is a fixed 21 everywhere here, while on the real map the highest zoom
     * depends on the place and the map type.
     */
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_BACKGROUND = 0xfff2efe9;

    final Surface view;
    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Runnable> afterLayout = new ArrayList<>();
    private final android.location.LocationListener myLocationUpdates = this::onMyLocation;
    private int nextMarkerId;
    private int nextPolygonId;
    private CameraPosition camera;
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;
    private float minZoom = 2f;
    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private boolean myLocationUpdatesOn;
    private Location myLocation;
    private int backgroundColor = DEFAULT_BACKGROUND;
    private boolean laidOut;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    GoogleMap(Context context, GoogleMapOptions options) {
        this.context = context;
        uiSettings.scrollGesturesEnabled = options.scrollGesturesEnabled && !options.liteMode;
        camera = clamp(options.camera != null ? options.camera : CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0f));
        view = new Surface(context);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Called once, after the map view's first layout (at once if that has happened). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            whenLaidOut(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = Math.min(minZoomPreference, MAX_ZOOM);
        applyCamera(camera);
    }

    /**
     * Only stored: this stub draws neither 3D buildings nor indoor maps, whatever this flag and
     * the indoor one say.
     */
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * Parses the style JSON (false, with the style left as it was, when it does not parse); the
     * background takes the geometry colour of the landscape rule, else of a rule for all features.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            backgroundColor = DEFAULT_BACKGROUND;
            view.invalidate();
            return true;
        }
        try {
            JSONArray rules = new JSONArray(style.toString());
            Integer landscape = null;
            Integer all = null;
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                String feature = rule.optString("featureType", "all");
                String element = rule.optString("elementType", "all");
                Integer color = colorOf(rule.optJSONArray("stylers"));
                if (color == null || !(element.equals("all") || element.equals("geometry") || element.equals("geometry.fill"))) {
                    continue;
                }
                if (feature.equals("landscape")) {
                    landscape = color;
                } else if (feature.equals("all")) {
                    all = color;
                }
            }
            backgroundColor = landscape != null ? landscape : all != null ? all : DEFAULT_BACKGROUND;
            view.invalidate();
            return true;
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "Failed to parse style: " + e.getMessage());
            return false;
        }
    }

    private static Integer colorOf(JSONArray stylers) throws JSONException {
        Integer color = null;
        for (int i = 0; stylers != null && i < stylers.length(); i++) {
            JSONObject styler = stylers.getJSONObject(i);
            if (styler.has("color")) {
                color = Color.parseColor(styler.getString("color"));
            }
        }
        return color;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        view.requestLayout();
        view.invalidate();
    }

    /** Needs the location permission, as the real layer does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        followMyLocation();
        view.invalidate();
    }

    public Location getMyLocation() {
        if (!myLocationEnabled) {
            throw new IllegalStateException("my location layer is disabled");
        }
        return myLocation;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, this::showInfoWindow, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + nextPolygonId++, options, this::removePolygon);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
        polygons.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update.move.from(this));
    }

    /** Lands on the new camera at once. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update.move.from(this));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padLeft, padTop, padRight, padBottom, density());
    }

    /** Runs on the main thread once the map view has been laid out. */
    void whenLaidOut(Runnable runnable) {
        if (laidOut) {
            main.post(runnable);
        } else {
            afterLayout.add(runnable);
        }
    }

    CameraPosition cameraForBounds(LatLngBounds bounds, int padding) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most"
                    + " likely, layout has not yet occured for the map view.  Either wait until layout has occurred or"
                    + " use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify the map's dimensions.");
        }
        return cameraForBounds(bounds, view.getWidth() - padLeft - padRight - 2 * padding,
                view.getHeight() - padTop - padBottom - 2 * padding);
    }

    /** The camera that shows the whole of the bounds, centred, in an area of this many pixels. */
    CameraPosition cameraForBounds(LatLngBounds bounds, int areaWidth, int areaHeight) {
        if (areaWidth <= 0 || areaHeight <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double west = bounds.southwest.longitude;
        double spanX = bounds.northeast.longitude - west;
        if (spanX < 0) {
            spanX += 360.0;
        }
        double fractionX = spanX / 360.0;
        double south = Projection.mercatorY(bounds.southwest.latitude);
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double fractionY = south - north;
        double tile = Projection.worldSize(0f, density());
        double zoom = Math.min(
                fractionX > 0 ? Math.log(areaWidth / (fractionX * tile)) / Math.log(2.0) : MAX_ZOOM,
                fractionY > 0 ? Math.log(areaHeight / (fractionY * tile)) / Math.log(2.0) : MAX_ZOOM);
        LatLng center = new LatLng(Projection.latitudeOf((south + north) / 2.0),
                Projection.longitudeOf(Projection.mercatorX(west) + fractionX / 2.0));
        return new CameraPosition(center, (float) Math.min(zoom, MAX_ZOOM), 0f, 0f);
    }

    private void applyCamera(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(MAX_ZOOM, position.zoom));
        camera = clamp(new CameraPosition(position.target, zoom, position.tilt, position.bearing));
        view.requestLayout();
        view.invalidate();
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(MAX_ZOOM, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    private float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    private void removePolygon(Polygon polygon) {
        polygons.remove(polygon);
        view.invalidate();
    }

    /** The adapter's window, else its contents in the default frame, else title and snippet (none without a title). */
    private void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() != null) {
                LinearLayout text = new LinearLayout(context);
                text.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setText(marker.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                text.addView(title);
                if (marker.getSnippet() != null && !marker.getSnippet().isEmpty()) {
                    TextView snippet = new TextView(context);
                    snippet.setText(marker.getSnippet());
                    snippet.setTextColor(Color.DKGRAY);
                    text.addView(snippet);
                }
                contents = text;
            }
            if (contents == null) {
                return;
            }
            FrameLayout frame = new FrameLayout(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(4 * density());
            frame.setBackground(background);
            int pad = Math.round(8 * density());
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(contents);
            window = frame;
        }
        infoWindowMarker = marker;
        infoWindow = window;
        // The window joins the map view as a live child, so its views can take touches; the real
        // map draws an info window as a picture.
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** The layer listens to the location providers while it is on and the map is on screen. */
    private void followMyLocation() {
        boolean wanted = myLocationEnabled && view.isAttachedToWindow();
        if (wanted == myLocationUpdatesOn) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (wanted) {
                Location newest = null;
                for (String provider : manager.getAllProviders()) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                        newest = known;
                    }
                }
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (manager.getAllProviders().contains(provider)) {
                        manager.requestLocationUpdates(provider, 1000L, 0f, myLocationUpdates, Looper.getMainLooper());
                    }
                }
                myLocationUpdatesOn = true;
                if (newest != null) {
                    onMyLocation(newest);
                }
            } else {
                manager.removeUpdates(myLocationUpdates);
                myLocationUpdatesOn = false;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "No location permission for the my-location layer", e);
        }
    }

    private void onMyLocation(Location location) {
        myLocation = location;
        view.invalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** The map's view: draws the map and turns touches into taps and pans. */
    final class Surface extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            setWillNotDraw(false);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /** Like the real map's surface, takes the room its container gives, whatever its children need. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (infoWindow != null) {
                // The window sits a fixed 40 dp above the marker's point; the real map places it
                // by the marker's own icon and info window anchor.
                PointF anchor = getProjection().toScreen(infoWindowMarker.getPosition());
                int w = infoWindow.getMeasuredWidth();
                int h = infoWindow.getMeasuredHeight();
                int left = Math.round(anchor.x - w / 2f);
                int bottom = Math.round(anchor.y - 40 * density());
                infoWindow.layout(left, bottom - h, left + w, bottom);
            }
            if (!laidOut) {
                laidOut = true;
                for (Runnable runnable : afterLayout) {
                    main.post(runnable);
                }
                afterLayout.clear();
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            followMyLocation();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            followMyLocation();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            Projection projection = getProjection();
            for (Polygon polygon : polygons) {
                path.reset();
                for (LatLng point : polygon.getPoints()) {
                    PointF p = projection.toScreen(point);
                    if (path.isEmpty()) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                path.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.getFillColor());
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(polygon.getStrokeWidth());
                paint.setColor(polygon.getStrokeColor());
                canvas.drawPath(path, paint);
            }
            float d = density();
            paint.setStyle(Paint.Style.FILL);
            // Every marker is drawn as the same red pin; the real map draws each marker's own
            // icon, a red pin only by default.
            for (Marker marker : markers) {
                PointF p = projection.toScreen(marker.getPosition());
                path.reset();
                path.moveTo(p.x, p.y);
                path.lineTo(p.x - 7 * d, p.y - 20 * d);
                path.lineTo(p.x + 7 * d, p.y - 20 * d);
                path.close();
                paint.setColor(0xffea4335);
                canvas.drawPath(path, paint);
                canvas.drawCircle(p.x, p.y - 26 * d, 10 * d, paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y - 26 * d, 3.5f * d, paint);
            }
            // Only the dot is drawn, with no accuracy circle and no my-location button as on the
            // real layer.
            if (myLocationEnabled && myLocation != null) {
                PointF p = projection.toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 9 * d, paint);
                paint.setColor(0xff4285f4);
                canvas.drawCircle(p.x, p.y, 7 * d, paint);
            }
        }

        /**
         * Only one-finger taps and pans are handled: unlike the real map, no pinch, double-tap,
         * two-finger or rotate gesture changes the camera, and a pan stops dead with no fling.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && uiSettings.scrollGesturesEnabled && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        Projection projection = getProjection();
                        LatLng target = projection.fromScreenLocation(new Point(
                                Math.round(projection.centerX() + lastX - x), Math.round(projection.centerY() + lastY - y)));
                        applyCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        performClick();
                        onTap(x, y);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        private void onTap(float x, float y) {
            Projection projection = getProjection();
            float d = density();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                PointF p = projection.toScreen(marker.getPosition());
                // A pin's hit box is fixed (14 dp either side, 40 dp up, touch slop down) and the
                // newest marker is tried first; the real map tests each marker's icon bounds.
                if (Math.abs(x - p.x) <= 14 * d && y <= p.y + touchSlop && y >= p.y - 40 * d) {
                    if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                        // The camera jumps to the marker here, where the real map animates to it.
                        applyCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
                        marker.showInfoWindow();
                    }
                    return;
                }
            }
            if (infoWindow != null && x >= infoWindow.getLeft() && x < infoWindow.getRight()
                    && y >= infoWindow.getTop() && y < infoWindow.getBottom()) {
                // A tap on the open info window does nothing here; the real map would pass it to
                // an info window click listener.
                return;
            }
            hideInfoWindow();
            if (mapClickListener != null) {
                mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
            }
        }
    }
}
