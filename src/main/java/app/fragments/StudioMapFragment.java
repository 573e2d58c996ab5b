/*
 * Shows studios as markers on a Google map with a pager of cards below it, keeping the highlighted
 * marker and the shown card in step. The first setVisibleToUser(true) schedules setupMap, which
 * adds a child SupportMapFragment; onMapReady then configures the map and applies any list
 * setStudios stored while the map was missing. setStudios rebuilds the card adapter and calls
 * updateMarkers, which recreates the markers, picks a selection and decides how the camera moves.
 * Marker taps, map taps and page swipes all go through selectMarker or deselectMarker, and
 * showCard slides the pager while animating the map's bottom padding in step with it.
 */
package app.fragments;

import app.booking.sync.AppPrefs;

import app.util.UiUtils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.widget.MapOverlayView;
import com.lorrora.bruce.widget.OpeningIndicatorView;
import com.lorrora.bruce.widget.pager.CustomViewPager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.pager.ListPagerAdapter;
import app.base.AppFragment;
import app.booking.sync.FavoritesStore;
import app.format.DistanceFormatter;
import app.map.CameraHelper;
import app.map.MarkerIcons;
import app.map.StudioInfoWindowAdapter;
import app.util.ImageLoader;
import app.pager.PagerHelper;
import logging.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudioMapFragment
        extends AppFragment
        implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationChangeListener {
    private int cityId;
    private View locateButton;
    private CustomViewPager pager;

    private MapOverlayView mapOverlay;

    private GoogleMap map;

    /**
     * Keyed by the map-assigned marker id, not the studio id; updateMarkers uses it to find the
     * studio behind the previously selected marker.
     */
    private final Map<String, Studio> studiosById = new HashMap<String, Studio>();
    /**
     * Keyed by studio id; the pager's page listener uses it to turn the selected card back into
     * its marker.
     */
    private final Map<String, Marker> markersById = new HashMap<String, Marker>();

    private List<Studio> studios;

    /**
     * Marker carrying the highlight icon, or null when nothing is selected; every change of
     * selection restores the normal icon on the old one first.
     */
    private Marker selectedMarker;
    private StudioCardAdapter adapter;

    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;

    /**
     * Serves as both the pager's translation while hidden and the map's bottom padding while a
     * card is shown; cardSlideDistance is the padding change between hidden and shown.
     */
    private int cardBottomOffset;
    private int cardSlideDistance;
    private boolean cardShown;
    private boolean listFromSearch;

    /**
     * Stays true until updateMarkers makes its first move to the nearest studio, so an empty first
     * list leaves it set.
     */
    private boolean firstLoad;
    private boolean firstShow;
    private boolean cameraMoved;
    private int cameraPadding;

    private boolean locationReceived;
    private boolean locationGranted;
    private boolean visibleToUser;
    /**
     * Set by requestRefresh and cleared at the end of every updateMarkers pass.
     */
    private boolean needsRefresh;

    public StudioMapFragment() {
        firstShow = true;
        firstLoad = true;
        cameraMoved = false;
    }

    public static StudioMapFragment newInstance() {
        return new StudioMapFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        cityId = getUserSession().getCityId();

        pager = view.findViewById(R.id.pager);
        PagerHelper.setupPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page positions index studios, the same list handed to the adapter; passing false
                // makes selectMarker animate the camera from the old marker to the new one rather
                // than toggling.
                Studio studio = studios.get(position);
                Marker marker = markersById.get(studio.getId());
                selectMarker(marker, false);
            }
        });
        UiUtils.applyBottomPadding(view.findViewById(R.id.root));

        // The pager stays invisible until showCard(true) reveals it.
        pager.setVisibility(View.INVISIBLE);

        locateButton = view.findViewById(R.id.btn_locate);
        locateButton.setOnClickListener(this);
        // Hidden until updateLocationUi has both a location fix and location enabled.
        locateButton.setVisibility(View.INVISIBLE);

        mapOverlay = view.findViewById(R.id.map_overlay);

        // The pixel value of 16dp. At 2 px per dp, with a 48px inset: bottomPadding = 32 + 48 =
        // 80, cardBottomOffset = 48 + 192 = 240, so cardSlideDistance = 160.
        int paddingDp = (int) UiUtils.dpToPx(getContext(), 16);
        int toolbarHeight = UiUtils.getDimensionPixelSize2(getContext(), R.dimen.toolbar_height);
        topPadding = (paddingDp * 2) + toolbarHeight;
        rightPadding = leftPadding = paddingDp;
        int inset = UiUtils.getBottomInset(getContext());
        bottomPadding = paddingDp + inset;
        cardBottomOffset = inset + (int) UiUtils.dpToPx(getContext(), 96);
        cardSlideDistance = (cardBottomOffset - bottomPadding);

        // Margin around the marker bounds when updateMarkers fits several studios into view.
        cameraPadding = (int) UiUtils.dpToPx(getContext(), 80);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_studio_map, container, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_locate) {
            if (map != null) {
                CameraHelper.animateToMyLocation(map);
                map.getMyLocation();
            }
        } else {
            // Cards carry their Studio as the view tag, set in createItemView, so any other
            // clicked view without one is ignored.
            if (view.getTag() instanceof Studio) {
                Studio studio = (Studio) view.getTag();
                openStudio(studio);
            }
        }
    }

    private void setupMap() {
        // Starts from the camera CameraHelper gives for the user key; rotation and tilt are off,
        // so the map stays north-up and flat.
        GoogleMapOptions options = new GoogleMapOptions()
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .camera(CameraHelper.getAirportCamera(getUserKey()))
                .compassEnabled(true)
                .scrollGesturesEnabled(true)
                .zoomGesturesEnabled(true)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.map_container, mapFragment);
        transaction.commit();
        // The map arrives later in onMapReady; until then map stays null and most map work is
        // skipped.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setMinZoomPreference(5f);
        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(false);

        // The style resource is chosen by isDarkMode.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), isDarkMode() ? R.raw.style_json_tablet : R.raw.style_json));

        // Bottom padding starts at the card-shown value; hidePager or showCard adjust it once the
        // selection is known.
        googleMap.setPadding(leftPadding, topPadding, rightPadding, cardBottomOffset);
        googleMap.setInfoWindowAdapter(new StudioInfoWindowAdapter(getContext()));

        // Earlier calls found map null and did nothing, so the location layer is applied now.
        updateLocationUi();

        // setStudios only stored the list while the map was missing; this applies it.
        if (studios != null) {
            setStudios(studios, listFromSearch);
        }

        if (mapOverlay.isFadedIn()) {
            mapOverlay.fadeOut();
        }
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        // Only the first time the view becomes visible is the map created, 180ms later via a post
        // on the overlay; firstShow is cleared at once so a second quick call does not schedule
        // another map.
        if (visibleToUser && firstShow) {
            mapOverlay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupMap();
                }
            }, 180);
            firstShow = false;
        } else {
            if (visibleToUser && mapOverlay.isFadedIn()) {
                mapOverlay.fadeOut();
            }
        }
        if (visibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The location layer depends on visibleToUser, so it is reapplied on every change.
        updateLocationUi();
    }

    public void refresh() {
        updateAdapter();
    }

    /**
     * Does nothing until setStudios has created the adapter.
     */
    private void updateAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.setItems(studios);
        if (selectedMarker != null) {
            selectMarker(selectedMarker, false);
        }
    }

    private void updateMarkers() {
        if (map == null || studios == null) {
            return;
        }

        String selectedStudioId = null;
        if (selectedMarker != null) {
            // Deselect marker if it no longer exists.
            Studio studio = studiosById.get(selectedMarker.getId());
            if (studio != null && studio.isValid()) {
                selectedStudioId = studio.getId();
            }
        }

        Context context = getContext();

        List<Studio> studioList = studios;
        boolean oldFirstLoad = firstLoad;

        // Removes all markers from the map, so selectedMarker now refers to a removed marker until
        // the branch after the loop replaces or clears it.
        map.clear();
        studiosById.clear();
        markersById.clear();

        int count = 0;
        LatLngBounds.Builder bestBounds = LatLngBounds.builder();
        Marker selectedStudioMarker = null;
        Marker firstMarker = null;
        for (Studio studio : studioList) {
            MarkerOptions markerOptions = MarkerIcons.studioMarker(context, studio, cityId);
            Marker studioMarker = map.addMarker(markerOptions);
            studiosById.put(studioMarker.getId(), studio);
            markersById.put(studio.getId(), studioMarker);

            studioMarker.setTag(studio);

            // Only the first 12 studios in list order shape the bounds, plus the selected one;
            // with 30 studios and the selection at index 20 the bounds cover 13 positions.
            if (count < 12) {
                bestBounds.include(studioMarker.getPosition());
            }

            if (selectedStudioId != null && selectedStudioId.equals(studio.getId())) {
                bestBounds.include(studioMarker.getPosition());
                selectedStudioMarker = studioMarker;
            }

            if (firstMarker == null) {
                firstMarker = studioMarker;
            }

            count++;
        }

        // A surviving selection gets the highlight icon directly, without selectMarker, so neither
        // camera nor pager moves; otherwise the first marker is selected, and with no studios the
        // card is hidden.
        if (selectedStudioMarker != null) {
            selectedStudioMarker.setIcon(MarkerIcons.getHighlightIcon(getContext()));
            selectedMarker = selectedStudioMarker;
        } else if (firstMarker != null) {
            selectMarker(firstMarker, false);
        } else {
            hidePager();
            deselectMarker(false);
        }


        // On the first load the camera moves to the nearest studio. Afterwards a search list moves
        // it only when cameraMoved or needsRefresh is set; any other list is fitted: none goes to
        // the airport view, one gets zoom 13 on it, several use the bounds.
        boolean moveToNearest = oldFirstLoad;
        if (!oldFirstLoad) {
            if (listFromSearch) {
                // After a search the camera only moves again if it was moved before or a refresh was requested.
                moveToNearest = this.cameraMoved || needsRefresh;
            } else {
                if (studioList.isEmpty()) {
                    CameraHelper.animateToAirport(map, getUserKey());
                } else if (studioList.size() == 1) {
                    CameraHelper.animateToLatLngZoom(map, studioList.get(0).getPosition(),13);
                } else {
                    CameraHelper.animateToBoundsOrLog(map, bestBounds.build(), cameraPadding);
                }
                this.cameraMoved = true;
            }
        }

        if (moveToNearest && !studioList.isEmpty()) {
            // The first studio in the list is the one centred on. A distance of 320 gives a radius
            // of 1000 through Math.max, 4200 gives 4200, and NaN or 60000 falls back to zoom 14 on
            // the studio: a jump on first load, an animation otherwise.
            float distance = studios.get(0).getDistanceToUserLocation();
            boolean hasDistance = !Float.isNaN(distance) && (distance < 50000);
            LatLng location = hasDistance ? studios.get(0).getPosition() : null;
            if (location != null) {
                CameraHelper.moveToRadius(map, mapOverlay.getWidth(), mapOverlay.getHeight(),
                        location, Math.max((int)distance, 1000), this.firstLoad);
            } else {
                if (firstLoad) {
                    CameraHelper.moveToLatLngZoom(map, studios.get(0).getPosition(), 14);
                } else {
                    CameraHelper.animateToLatLngZoom(map, studios.get(0).getPosition(), 14);
                }
            }
            firstLoad = false;
        }

        needsRefresh = false;
    }

    public void setLocationGranted(boolean granted) {
        locationGranted = granted;
        updateLocationUi();
    }

    /**
     * Our own locate button replaces the map's built-in one and shows only once a fix has arrived
     * and the layer is enabled. A SecurityException from setMyLocationEnabled also skips the
     * button update, because it is thrown first.
     */
    private void updateLocationUi() {
        if (map != null) {
            boolean enabled = visibleToUser && locationGranted && AppPrefs.isUserLocation(getContext());
            try {
                map.setMyLocationEnabled(enabled);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                locateButton.setVisibility(!locationReceived || !enabled ? View.INVISIBLE : View.VISIBLE);
            } catch (SecurityException ignored) {

            }
        }
    }

    @Override
    public void onMapLoaded() {
        // Reapplies the stored list; setStudios returns early when markers already exist and
        // nothing changed.
        setStudios(studios, listFromSearch);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        deselectMarker(true);
    }

    public void setStudios(List<Studio> studios, boolean listFromSearch) {
        List<Studio> oldStudios = this.studios;
        // Stored before the map check so onMapReady can apply it later.
        this.studios = studios;
        this.listFromSearch = listFromSearch;

        if (map == null) {
            return;
        }

        // Compared only when markers exist and sizes match, element by element in order: the same
        // studios in a new order count as a change. Calls that pass the stored list itself, as
        // onMapReady and onMapLoaded do, return here once markers exist.
        if (!studiosById.isEmpty() && oldStudios != null && studios.size() == oldStudios.size()) {
            boolean changed = false;
            for (int i = 0; i < oldStudios.size(); i++) {
                Studio oldStudio = oldStudios.get(i);
                Studio newStudio = studios.get(i);
                if (!oldStudio.equals(newStudio)) {
                    changed = true;
                    break;
                }
            }

            if (!changed) {
                Logger.debug("no change");
                return;
            }
        }

        // A new adapter is built for each changed list, which resets the pager to its first page.
        this.adapter = new StudioCardAdapter(getContext(), this, this.studios);
        pager.setAdapter(adapter);

        // Clears the selection before the rebuild, so updateMarkers starts without one.
        deselectMarker(false);
        updateMarkers();
    }

    private void deselectMarker(boolean shouldHideCard) {
        if (selectedMarker != null) {
            try {
                // Any failure while restoring the icon is logged, and the selection is cleared
                // regardless.
                Studio studio = (Studio) selectedMarker.getTag();
                boolean remoteStudio = studio.isRemoteOrOtherCity(cityId);
                BitmapDescriptor icon = MarkerIcons.getStudioIcon(getContext(), remoteStudio);
                selectedMarker.setIcon(icon);
            } catch (Exception e) {
                Logger.error(e, "Failed to deselect marker");
            }
        }
        selectedMarker = null;
        if (shouldHideCard) {
            showCard(false);
        }
    }

    /**
     * Hides the pager at once without animation and sets the padding to the card-hidden value;
     * clearing cardShown lets a later showCard(true) animate the card back in.
     */
    private void hidePager() {
        if (pager == null) {
            return;
        }

        cardShown = false;
        pager.setVisibility(View.INVISIBLE);
        map.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectMarker(marker, true);

        // Returning true tells the map the tap was handled, so its default camera move and info
        // window do not run; the info window is opened in selectMarker instead.
        return true;
    }

    /**
     * initial is true for marker taps: tapping the selected marker again deselects it but leaves
     * the card up. For page changes it is false: reselecting is a no-op, and switching animates
     * the camera to fit both markers.
     */
    private void selectMarker(Marker marker, boolean initial) {
        if (selectedMarker != null && marker.getId().equals(selectedMarker.getId())) {
            // Marker is already selected
            if (initial) {
                deselectMarker(false);
            }
            return;
        }

        if (selectedMarker != null) {
            BitmapDescriptor icon = MarkerIcons.getStudioIcon(getContext(), ((Studio) selectedMarker.getTag()).isRemoteOrOtherCity(cityId));
            selectedMarker.setIcon(icon);
        }

        marker.setIcon(MarkerIcons.getHighlightIcon(getContext()));
        marker.showInfoWindow();

        if (!initial && selectedMarker != null) {
            CameraHelper.animateToFitLatLngs(map, selectedMarker.getPosition(), marker.getPosition());
        }

        Studio studio = (Studio) marker.getTag();

        // Linear search by studio id for the card position.
        int position = 0;
        for (Studio aStudio : studios) {
            if (aStudio.getId().equals(studio.getId())) {
                break;
            }
            position++;
        }

        // Set before moving the pager, because setCurrentItem fires onPageSelected, which calls
        // back here with the same marker and must hit the early return.
        selectedMarker = marker;

        pager.setCurrentItem(position, false);
        showCard(true);
    }

    private void showCard(boolean show) {
        // No-op when the card is already in the requested state, so repeated calls do not restart
        // the animation.
        if (pager == null || show == cardShown) {
            return;
        }

        cardShown = show;
        if (show) {
            pager.setVisibility(View.VISIBLE);
            // Starts from the hidden offset so the card slides up from below.
            pager.setTranslationY(cardBottomOffset);
        }

        float offset = show ? bottomPadding : cardBottomOffset;
        final float diff = cardSlideDistance * (show ? 1 : -1);
        pager.animate()
                .translationY(show ? 0 : cardBottomOffset)
                .setInterpolator(show ? new OvershootInterpolator(0.75f) : new AnticipateOvershootInterpolator(0.75f))
                .setUpdateListener(animation -> {
                    // Padding follows the pager's animated fraction. Using the numbers above,
                    // showing at fraction 0.5 gives 80 + 0.5 × 160 = 160, ending at 240; hiding
                    // runs from 240 back down to 80.
                    int nextPadding = (int) (offset + ((animation.getAnimatedFraction()) * diff));
                    map.setPadding(leftPadding, topPadding, rightPadding, nextPadding);
                })
                .setDuration(450);
    }

    public void requestRefresh() {
        // Read by the next updateMarkers, where it lets a search list move the camera.
        needsRefresh = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (visibleToUser) {
            mapOverlay.fadeOut();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only the first fix matters: it is what allows the locate button to appear.
        if (locationReceived) {
            return;
        }
        locationReceived = true;
        updateLocationUi();
    }

    /**
     * Builds one card per studio; clicks go to the given listener, which reads the Studio from the
     * view's tag.
     */
    private static final class StudioCardAdapter extends ListPagerAdapter<Studio> {
        private final Context context;
        private final View.OnClickListener listener;
        private final FavoritesStore favorites;

        public StudioCardAdapter(Context context, View.OnClickListener listener, List<Studio> studios) {
            super(context);
            this.context = context;
            this.favorites = FavoritesStore.getInstance(context);
            this.listener = listener;
            setItems(studios);
        }

        @Override
        public View createItemView(int position, View convertView) {
            final Studio studio = getItem(position);

            View view = inflate(R.layout.list_item_marker_studio);
            view.setOnClickListener(listener);
            view.setTag(studio);

            ImageView photo = view.findViewById(R.id.image_photo);
            TextView title = view.findViewById(R.id.text_title);
            TextView subtitle = view.findViewById(R.id.text_subtitle);
            TextView address = view.findViewById(R.id.text_address);
            View favIcon = view.findViewById(R.id.image_favorite_badge);
            OpeningIndicatorView openingIndicator = view.findViewById(R.id.opening_indicator);

            // In lite mode the opening indicator is hidden instead of filled from the studio.
            if (BruceApplication.lite) {
                openingIndicator.showHidden();
            } else {
                openingIndicator.updateFromStudio(studio);
            }
            favIcon.setVisibility(favorites.isFavorite(studio) ?  View.VISIBLE : View.GONE);

            ImageLoader.loadImage(photo, studio.getPhoto(), true);

            title.setText(studio.getName());

            address.setText(studio.getAddressStringShort(false));

            // A NaN distance shows only the categories; otherwise the categories and the formatted
            // distance are joined with a bar padded by U+2004 spaces.
            float distance = studio.getDistanceToUserLocation();
            if (Float.isNaN(distance)) {
                subtitle.setText(UiUtils.getStudioCategoriesText(context, studio));
            } else {
                String distStr = DistanceFormatter.formatDistance(distance);
                String subtitleText = String.format("%s%s%s", UiUtils.getStudioCategoriesText(context, studio), "\u2004|\u2004", distStr);
                subtitle.setText(subtitleText);
            }

            return view;
        }

    }
}
