/*
 * Shows a map of the place and the user's location, with the distance between them; built through
 * Factory.newInstance, which stores the address, place and Location in the arguments that onCreate
 * reads back. onCreateView builds the layout in code around a FrameLayout whose generated id
 * survives recreation, and onViewCreated puts a SupportMapFragment there and asks for its map.
 * updateMessage and updateMap both read the same fields and return early while their view or map
 * is missing. As a result, updateLocation may come before the map is ready. Buttons and cancelling
 * report to the host activity, which must implement Listener since getActivity() is cast to it.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrora.bruce.R;

import app.format.DistanceFormatter;
import app.map.CameraHelper;
import app.util.UiUtils;

/**
 * Shown at check-in when the user's location is not close enough to the place checked in at: a
 * map with that place and the user's last location, and how far apart they are. The host
 * activity (a Listener) hears whether to check again or give up; back means cancelled.
 */
public class LocationDialog extends DialogFragment implements OnMapReadyCallback {

    /**
     * onDialogResult gets true from the check-again button and false from the cancel button;
     * onCancelled comes when the dialog itself is cancelled.
     */
    public interface Listener {
        void onDialogResult(boolean result);

        void onCancelled();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Values go into the arguments Bundle so they come back when the fragment is recreated.
         */
        public static LocationDialog newInstance(String address, LatLng position, Location location) {
            LocationDialog dialog = new LocationDialog();
            Bundle args = new Bundle();
            args.putString(ARG_ADDRESS, address);
            args.putParcelable(ARG_POSITION, position);
            args.putParcelable(ARG_LOCATION, location);
            dialog.setArguments(args);
            return dialog;
        }
    }

    private static final String ARG_ADDRESS = "address";
    private static final String ARG_POSITION = "position";
    private static final String ARG_LOCATION = "location";
    private static final String STATE_MAP_CONTAINER_ID = "map_container_id";

    private LatLng position;
    private Location location;
    private GoogleMap map;
    private TextView messageView;
    /**
     * Id of the map's container; the child SupportMapFragment is placed by this id.
     */
    private int mapContainerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = requireArguments().getParcelable(ARG_POSITION);
        location = requireArguments().getParcelable(ARG_LOCATION);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = (int) UiUtils.dpToPx(context, 16f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(R.string.location_dialog_title);
        titleView.setTextSize(18f);
        root.addView(titleView);

        FrameLayout mapContainer = new FrameLayout(context);
        // Reusing the saved id after recreation gives the child fragments restored by the child
        // fragment manager the same container. Since generateViewId never returns 0, 0 means no id
        // was saved.
        mapContainerId = savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_MAP_CONTAINER_ID);
        if (mapContainerId == 0) {
            mapContainerId = View.generateViewId();
        }
        mapContainer.setId(mapContainerId);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 220f));
        mapParams.topMargin = padding;
        root.addView(mapContainer, mapParams);

        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(v -> finish(false));
        buttons.addView(cancelButton);
        Button retryButton = new Button(context);
        retryButton.setText(R.string.check_again);
        retryButton.setOnClickListener(v -> finish(true));
        buttons.addView(retryButton);
        root.addView(buttons);

        // The message view exists now, so a location passed in the arguments is shown at once.
        updateMessage();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions()
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false));
        // replace swaps any restored map fragment in the container for a new one; commitNow runs
        // the transaction at once rather than later.
        getChildFragmentManager().beginTransaction().replace(mapContainerId, mapFragment).commitNow();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can give the container the same id after recreation.
        outState.putInt(STATE_MAP_CONTAINER_ID, mapContainerId);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        updateMap();
    }

    /**
     * A new fix while the dialog is open: the map and the distance follow it.
     */
    public void updateLocation(Location location) {
        this.location = location;
        updateMessage();
        updateMap();
    }

    private LatLng userPosition() {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    private void updateMessage() {
        if (messageView == null) {
            return;
        }
        LatLng user = userPosition();
        // With either point missing, no distance can be shown.
        if (user == null || position == null) {
            messageView.setText(R.string.cannot_get_current_location);
        } else {
            // Straight-line distance in metres between the user and the place, formatted for
            // display.
            String distance = DistanceFormatter.formatDistance(CameraHelper.distanceMeters(user, position));
            messageView.setText(getString(R.string.location_dialog_message, distance));
        }
    }

    private void updateMap() {
        if (map == null || position == null) {
            return;
        }
        // The bounds-based camera update needs a laid-out map, so a container with zero width or
        // height defers the update to its next layout change.
        View mapView = getView() == null ? null : getView().findViewById(mapContainerId);
        if (mapView != null && (mapView.getWidth() == 0 || mapView.getHeight() == 0)) {
            mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes the deferred update run once.
                    v.removeOnLayoutChangeListener(this);
                    updateMap();
                }
            });
            return;
        }
        // Clearing first keeps a new fix from leaving the old user marker on the map.
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title(requireArguments().getString(ARG_ADDRESS)));
        LatLng user = userPosition();
        if (user == null) {
            // Without a fix the camera centres on the place at zoom 15.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        } else {
            map.addMarker(new MarkerOptions().position(user));
            LatLngBounds bounds = LatLngBounds.builder().include(position).include(user).build();
            // Frames both markers with 40dp of padding.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) UiUtils.dpToPx(requireContext(), 40f)));
        }
    }

    private void finish(boolean retry) {
        Listener listener = (Listener) getActivity();
        // Dismissing allows state loss, so a click after the state is saved still closes the
        // dialog; the activity hears the result after dismissal.
        dismissAllowingStateLoss();
        // getActivity() is null once the fragment is detached, and then nobody is told.
        if (listener != null) {
            listener.onDialogResult(retry);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, as by back, goes to onCancelled instead of onDialogResult.
        Listener listener = (Listener) getActivity();
        if (listener != null) {
            listener.onCancelled();
        }
    }
}
