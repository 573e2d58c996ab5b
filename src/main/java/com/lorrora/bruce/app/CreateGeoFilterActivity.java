/*
 * Lets the user outline an area on a Google map by freehand drawing, turns the drawn screen points
 * into map coordinates shown as a polygon, and saves them under a chosen name in GeofilterStore,
 * returning that name as a RESULT_OK extra. The shared points list feeds both the polygon and the
 * save. It is filled by a completed drawing, by a stored geofence loaded in onCreate, or at save
 * time by the visible map rectangle when nothing was drawn. The map is created in setupMap, posted
 * from onCreate, and onMapReady assigns it and fades out the overlay, which also unlocks draw
 * mode. Opened with the name of a stored geofence, the screen hides save, draw and tip and only
 * shows the stored shape.
 */
package com.lorrora.bruce.app;

import app.booking.sync.GeofilterStore;

import app.util.UiUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.widget.AlertMessageView;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.FreeHandDrawView;
import com.lorrora.bruce.widget.MapOverlayView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import app.base.AppActivity;
import app.map.CameraHelper;
import carousel.AlertDialogBuilder;

public class CreateGeoFilterActivity extends AppActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, FreeHandDrawView.Listener {
    /**
     * Result extra holding the saved name; onCreate reads the same key, spelled as a literal, to
     * open an existing filter.
     */
    public static String EXTRA_GEO_FILTER_NAME = "geo_filter_name";
    private MapOverlayView overlayView;
    private ImageView drawButton;
    /**
     * At most one polygon is on the map; null means none is shown.
     */
    private Polygon polygon;
    private FreeHandDrawView drawView;
    private GoogleMap map;
    /**
     * True only when the name in the launching intent matched a stored geofence.
     */
    private boolean isExistingFilter;
    private AlertMessageView alertMessageView;
    /**
     * Drawn or loaded coordinates in order; empty means no usable shape.
     */
    private final List<LatLng> points = new ArrayList<>();

    private void drawPolygon() {
        // Adds the polygon only when none is showing, so a redraw needs removePolygon first; an
        // empty list draws nothing. Edges are geodesic with a 3 dp stroke.
        if (this.polygon == null && !this.points.isEmpty()) {
            this.polygon = this.map.addPolygon(new PolygonOptions().geodesic(true).fillColor(ContextCompat.getColor(this, R.color.selection_primary_thirty_six)).strokeWidth(UiUtils.dpToPx(this, 3.0f)).strokeColor(ContextCompat.getColor(this, R.color.selection_primary)).addAll(this.points));
        }
    }

    private void showSaveDialog() {
        // The save button passes the trimmed text to saveGeoFilter without overwrite; cancel just
        // closes the dialog.
        View inflate = getLayoutInflater().inflate(R.layout.BaseEditTextLayout, null, false);
        ((BetterTextView) inflate.findViewById(R.id.title)).setText(R.string.create_geofilter_activity_save_geofilter_desc);
        final BetterEditText betterEditText = inflate.findViewById(R.id.field);
        betterEditText.setHint(R.string.search_location_name);
        // The length cap comes from the geofilter_name_max_length integer resource.
        betterEditText.setMaxLength(getResources().getInteger(R.integer.geofilter_name_max_length));
        betterEditText.requestFocus();
        new AlertDialogBuilder(this).setView(inflate).setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                CreateGeoFilterActivity.this.onSaveClicked(betterEditText, dialogInterface, i2);
            }
        }).setNegativeButton(R.string.button_cancel, null).show();
        // The keyboard opens 250 ms later, after the dialog has been shown.
        betterEditText.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CreateGeoFilterActivity.showKeyboardFor(betterEditText);
            }
        }, 250L);
    }

    private void removePolygon() {
        Polygon polygon = this.polygon;
        if (polygon != null) {
            polygon.remove();
            this.polygon = null;
        }
    }

    private void showTipButton() {
        heroView.setActionButtonImage(R.drawable.ic_error_outline_white_24dp);
    }

    /**
     * Called with z false from the name dialog and with z true after the overwrite prompt is
     * confirmed.
     */
    private void saveGeoFilter(final String str, boolean z) {
        // An empty name reopens the name dialog instead of saving.
        if (TextUtils.isEmpty(str)) {
            showSaveDialog();
            return;
        }
        GeofilterStore store = GeofilterStore.getInstance(this);
        // An existing name without overwrite asks first; confirming re-enters this method with z
        // true, which skips this check.
        if (store.hasGeofence(str) && !z) {
            AlertDialogBuilder.showConfirm(this, R.string.create_geofilter_activity_overwrite_geofilter, R.string.create_geofilter_activity_overwrite_geofilter_desc, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i2) {
                    CreateGeoFilterActivity.this.onOverwriteConfirmed(str, dialogInterface, i2);
                }
            });
            return;
        }
        // With no drawn shape, the visible map area is saved as a rectangle with corners in the
        // order NE, SE, SW, NW. Example: bounds NE (10, 20) and SW (0, 5) give (10, 20), (0, 20),
        // (0, 5), (10, 5).
        if (this.points.isEmpty()) {
            LatLngBounds latLngBounds = this.map.getProjection().getVisibleRegion().latLngBounds;
            LatLng latLng = latLngBounds.northeast;
            LatLng latLng2 = latLngBounds.southwest;
            LatLng latLng3 = new LatLng(latLng2.latitude, latLng.longitude);
            LatLng latLng4 = new LatLng(latLng.latitude, latLng2.longitude);
            this.points.add(latLng);
            this.points.add(latLng3);
            this.points.add(latLng2);
            this.points.add(latLng4);
        }
        store.saveGeofence(str, this.points);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_GEO_FILTER_NAME, str);
        setResult(-1, intent);
        finish();
    }

    private void setupMap() {
        // Map type 1 is the normal map. The camera starts at the user's location at zoom 13, and
        // rotation and tilt gestures are off.
        SupportMapFragment newInstance = SupportMapFragment.newInstance(new GoogleMapOptions().mapType(1).camera(CameraHelper.cameraPosition(getUserLocation(), 13)).compassEnabled(true).scrollGesturesEnabled(true).zoomGesturesEnabled(true).rotateGesturesEnabled(false).tiltGesturesEnabled(false).zoomControlsEnabled(false));
        FragmentTransaction q = getSupportFragmentManager().beginTransaction();
        q.add(R.id.map, newInstance);
        q.commit();
        // getMapAsync hands the map to onMapReady once the fragment has it.
        newInstance.getMapAsync(this);
    }

    private void toggleDrawMode() {
        // Does nothing while the overlay is still faded in, which lasts until onMapReady fades it
        // out. Leaving draw mode discards the sketch, the points and the polygon, so a later save
        // falls back to the visible area; entering it only enables the draw view.
        if (this.overlayView.isFadedIn()) {
            return;
        }
        if (this.drawView.isEnabled()) {
            this.drawView.clear();
            this.drawView.setEnabled(false);
            this.points.clear();
            removePolygon();
            this.drawButton.setImageResource(R.drawable.ic_edit_black_24dp);
        } else {
            this.drawView.setEnabled(true);
            this.drawButton.setImageResource(R.drawable.ic_edit_pressed_24dp);
        }
    }

    private static void showKeyboardFor(BetterEditText betterEditText) {
        UiUtils.showKeyboard(betterEditText);
    }

    private void onSaveClicked(BetterEditText betterEditText, DialogInterface dialogInterface, int i2) {
        saveGeoFilter(betterEditText.getTrimmedString(), false);
    }

    private void onOverwriteConfirmed(String str, DialogInterface dialogInterface, int i2) {
        saveGeoFilter(str, true);
    }

    @Override
    public boolean onNavigateBack() {
        // Back first leaves draw mode, discarding the sketch, and only closes the screen when draw
        // mode is already off.
        if (this.drawView.isEnabled()) {
            toggleDrawMode();
            return true;
        }
        return super.onNavigateBack();
    }

    @Override
    public void onDrawCompleted(List<Point> list) {
        // Points are cleared before the input is checked, so a null or too-short drawing leaves no
        // shape. A null list shows a failure toast, while one or two points are dropped silently
        // because they cannot enclose an area. Otherwise each screen point is converted through
        // the map's current projection.
        this.points.clear();
        if (list == null) {
            showShortToast(R.string.device_capabilities_fail);
        } else if (list.size() < 3) {
        } else {
            Projection projection = this.map.getProjection();
            for (Point point : list) {
                this.points.add(projection.fromScreenLocation(point));
            }
            drawPolygon();
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigns the map that every later call uses; before this runs the field is null.
        this.map = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        // Zoom cannot go below 5.
        this.map.setMinZoomPreference(5.0f);
        this.map.setBuildingsEnabled(false);
        this.map.setIndoorEnabled(false);
        // The style resource follows the app's dark mode setting.
        this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, isDarkMode() ? R.raw.mapstyle_dark : R.raw.mapstyle_standard));
        this.map.getUiSettings().setMapToolbarEnabled(false);
        // The location dot is enabled only with permission, and its built-in button stays hidden.
        if (UiUtils.hasLocationPermission(this)) {
            this.map.setMyLocationEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
        }
        // For an existing filter, the loaded points are drawn and the camera fits their bounds
        // with 48 dp padding.
        if (this.isExistingFilter) {
            drawPolygon();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : this.points) {
                builder.include(latLng);
            }
            CameraHelper.moveToBoundsZoom(this.map, builder.build(), (int) UiUtils.dpToPx(this, 48.0f));
        }
        // Fading the overlay out also lets toggleDrawMode act.
        if (this.overlayView.isFadedIn()) {
            this.overlayView.fadeOut();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The draw button toggles draw mode and the save button opens the name dialog; other ids
        // go to the base class.
        if (id == R.id.draw_button) {
            toggleDrawMode();
        } else if (id != R.id.save_button) {
            super.onClick(view);
        } else {
            showSaveDialog();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.CreateGeoFilterBlackActivity);
        heroView.show(getString(R.string.create_geofilter_activity_hero_message), R.drawable.ic_close_white_24dp, 0);
        this.overlayView = findViewById(R.id.overlay);
        this.drawView = findViewById(R.id.draw_view);
        this.drawView.setListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);
        UiUtils.applyBottomPadding(findViewById(R.id.footer));
        ImageView imageView = findViewById(R.id.draw_button);
        this.drawButton = imageView;
        imageView.setOnClickListener(this);
        this.alertMessageView = findViewById(R.id.alert_message);
        // The tip alert and onPrimaryAction use the same id, so reopening the tip resets the
        // dismissed state of this alert. Dismissing it puts the tip button in the hero bar.
        this.alertMessageView.bind(AlertMessage.localAlert(9223372036854775806L, getString(R.string.geofilter_tip_message)), true, new AlertMessageView.DismissListener() {
            @Override
            public final void onDismiss() {
                CreateGeoFilterActivity.this.showTipButton();
            }
        });
        // An alert that is fully transparent after bind is not on screen, so the tip button is
        // shown straight away.
        if (this.alertMessageView.getAlpha() == 0.0f) {
            heroView.setActionButtonImage(R.drawable.ic_error_outline_white_24dp);
        }
        final String string = getIntentExtras().getString("geo_filter_name");
        // A name with no stored geofence leaves the screen in create mode.
        if (string != null) {
            List<LatLng> savedPoints = GeofilterStore.getInstance(this).getGeofence(string);
            if (savedPoints != null) {
                this.isExistingFilter = true;
                this.points.addAll(savedPoints);
                heroView.show(string, R.drawable.ic_close_white_24dp, 0);
                findViewById(R.id.save_button).setVisibility(View.GONE);
                this.alertMessageView.setVisibility(View.GONE);
                this.drawButton.setVisibility(View.GONE);
            }
        }
        // setupMap is posted, so the map fragment is added after onCreate returns.
        this.overlayView.post(new Runnable() {
            @Override
            public final void run() {
                CreateGeoFilterActivity.this.setupMap();
            }
        });
    }

    @Override
    protected void onPrimaryAction() {
        // Reopens the tip, removes the hero action image and clears the dismissed flag stored
        // under the tip's id.
        this.alertMessageView.show();
        heroView.setActionButtonImage(0);
        AlertMessageView.Companion.setDismissed(this, 9223372036854775806L, false);
    }

    @Override
    protected void onSecondaryAction() {
        navigateBack();
    }

    @Override
    public void onDrawStarted() {
        // Removes the previous polygon so drawPolygon can add the next one when this drawing
        // completes.
        removePolygon();
    }
}
