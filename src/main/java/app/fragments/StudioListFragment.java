/*
 * Shows studios in a RecyclerView in one of three display modes taken from the fragment arguments.
 * loadStudios queries the studio repository according to the mode and the filter text, then keeps
 * the result. updateStudioList then measures distances, sorts the list and splits it into a local
 * list and a remote list for the adapter. It also shows the empty text and reports the count to a
 * parent fragment or to SearchActivity. Reload requests made while the fragment is hidden are
 * remembered in reloadNeeded, in the static reloadPending and in a favorites version snapshot, and
 * onBecomeVisible acts on them. loadStudios does nothing until onViewCreated has built the
 * adapter; until then it only sets reloadNeeded.
 */
package app.fragments;

import app.base.AppFragment.ParentCallback;

import app.country.CountedList;

import app.booking.sync.FavoritesStore;
import app.booking.sync.StudioRepository;

import app.util.DateHelper;
import app.util.DateUtils;
import app.util.UiUtils;

import app.map.CameraHelper;

import app.base.AppFragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Promotion;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.app.SearchActivity;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.LinearLayoutExtraSpaceManager;
import com.lorrora.bruce.widget.Ticker;
import com.lorrora.bruce.widget.filter.SearchFilter;
import com.google.android.gms.maps.model.LatLng;

import app.adapter.StudioListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StudioListFragment extends AppFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys. The filter text lives in the arguments bundle next to the display type, so
     * getFilterText always reads it from there rather than from a field.
     */
    private static final String EXTRA_FILTER_TEXT = "filter_text";
    private static final String EXTRA_DISPLAY_TYPE = "display_type";

    /**
     * Values passed to newInstance. Search mode also keeps swipe-to-refresh disabled, through
     * isRefreshEnabled.
     */
    public static final int DISPLAY_TYPE_FAVORITES = 1;
    public static final int DISPLAY_TYPE_CLASS_FAVORITES = 3;
    public static final int DISPLAY_TYPE_SEARCH = 4;

    /**
     * FavoritesStore version captured in onViewCreated; onBecomeVisible reloads when the store's
     * current version differs from it.
     */
    private int cacheVersion;
    /**
     * Static, so one flag is shared by every instance. It is set by markReloadPending and cleared
     * only by an instance that reloads in onBecomeVisible through the reloadNeeded or
     * reloadPending branch.
     */
    private static boolean reloadPending;
    /**
     * Set when a reload was asked for while the fragment was hidden or before its adapter existed;
     * consumed by onBecomeVisible.
     */
    private boolean reloadNeeded;
    private View headerView;
    /**
     * onStop removes headerView from the adapter only while this flag is set, so the header is
     * never removed twice.
     */
    private boolean headerAttached;

    /**
     * Last loaded studios, sorted in place by updateStudioList; null until loadStudios first gets
     * past its sync check.
     */
    private List<Studio> studios;
    private LinearLayoutExtraSpaceManager layoutManager;
    /**
     * True after setFilterText stored a non-null filter; updateStudioList hides the adapter header
     * while it is set.
     */
    private boolean filterChanged;
    private SwipeRefreshLayout refreshLayout;
    private Ticker loadingIndicator;
    private RecyclerView recyclerView;
    private StudioListAdapter adapter;
    private BetterTextView emptyText;
    /**
     * Null means no known location. Distances are then measured from a fallback point for sorting
     * only and cleared afterwards.
     */
    private Location userLocation;
    private ResultListener listener;

    private int getDisplayType() {
        return getArgsBundle().getInt(EXTRA_DISPLAY_TYPE);
    }

    private boolean isRefreshEnabled() {
        return getDisplayType() != DISPLAY_TYPE_SEARCH;
    }

    /**
     * With a filter, names containing it come first, then names starting with it, then plain
     * alphabetical order when there is no user location. For example, with filter "yo", "Yoga One"
     * and "Power Yoga" both contain it, but only "yoga one" starts with it, so it sorts first.
     * Remaining ties go by distance, then by case-insensitive name.
     */
    private int compareStudios(String filter, LatLng location, Studio left, Studio right) {
        if (filter != null) {
            String leftName = left.getName().toLowerCase();
            String rightName = right.getName().toLowerCase();

            // Arguments are swapped so that a true result sorts first: left matching and right not
            // gives compare(false, true) = -1.
            int c = Boolean.compare(
                    rightName.contains(filter),
                    leftName.contains(filter));

            if (c == 0) {
                c = Boolean.compare(
                        rightName.startsWith(filter),
                        leftName.startsWith(filter));

                // With a real location, a tie here falls through to the distance ordering below
                // instead of the name.
                if (c == 0 && userLocation == null) {
                    c = leftName.compareTo(rightName);
                }
            }

            if (c != 0) {
                return c;
            }
        }

        // Fills a missing distance on demand; studios without an address keep NaN and so sort
        // after every studio with a known distance.
        if (Float.isNaN(left.getDistanceToUserLocation())) {
            if (left.hasAddress()) {
                left.setDistanceToUserLocation(CameraHelper.distanceMeters(
                        location, left.getPosition()));
            }
        }

        if (Float.isNaN(right.getDistanceToUserLocation())) {
            if (right.hasAddress()) {
                right.setDistanceToUserLocation(CameraHelper.distanceMeters(
                        location, right.getPosition()));
            }
        }

        float leftDistance = left.getDistanceToUserLocation();
        float rightDistance = right.getDistanceToUserLocation();
        // Both known: the nearer studio first. Only one known: the known one first. Equal or both
        // unknown: fall back to the name.
        if (!Float.isNaN(leftDistance) && !Float.isNaN(rightDistance)) {
            if (leftDistance < rightDistance) {
                return -1;
            }

            if (leftDistance > rightDistance) {
                return 1;
            }
        } else if (!Float.isNaN(leftDistance)) {
            return -1;
        } else if (!Float.isNaN(rightDistance)) {
            return 1;
        }

        return left.getName().compareToIgnoreCase(right.getName());
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public static StudioListFragment newInstance(int displayType) {
        StudioListFragment frag = new StudioListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_DISPLAY_TYPE, displayType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Works on the list already loaded and never queries the store, so setUserLocation can re-sort
     * cheaply.
     */
    private void updateStudioList() {
        List<Studio> studios = this.studios;
        if (studios == null) {
            return;
        }

        final boolean withoutLocation = (userLocation == null);
        int currentCityId = getUserSession().getCityId();

        final LatLng location;
        if (withoutLocation) {
            // Without a user location, distances are measured from the fallback point given by
            // airportLocation for the user key, only to get a stable sort order.
            location = CameraHelper.airportLocation(getUserKey());
        } else {
            location = new LatLng(
                    userLocation.getLatitude(), userLocation.getLongitude());
        }

        for (Studio studio : studios) {
            if (studio.hasAddress()) {
                studio.setDistanceToUserLocation(CameraHelper.distanceMeters(
                        location, studio.getPosition()));
            } else {
                // Resetting to NaN drops a distance left over from an earlier location and makes
                // addressless studios sort last.
                studio.setDistanceToUserLocation(Float.NaN);
            }
        }

        String filter = getFilterText();
        Collections.sort(studios, (left, right) -> compareStudios(filter, location, left, right));

        // Distances measured from the fallback point are cleared after sorting so they are not
        // kept on the studios.
        if (withoutLocation) {
            for (Studio studio : studios) {
                studio.setDistanceToUserLocation(Float.NaN);
            }
        }

        // With the favs filter, every studio is displayed in filtered, and other collects studios
        // outside the city or remote only to fetch their classes. Otherwise, local studios go to
        // filtered and remote studios go to other only within 20000 m. A remote studio 15000 m
        // away is listed; one 25000 m away is dropped. Studios in other cities that are not remote
        // are always dropped.
        List<Studio> filtered = new ArrayList<>();
        List<Studio> other = new ArrayList<>();
        final boolean global = getUserSession().getFilter().isFavs();
        for (Studio studio : studios) {
           if (global) {
               filtered.add(studio);
               if (studio.getCityId() != currentCityId || studio.isRemote()) {
                   other.add(studio);
               }
           } else if (studio.getCityId() == currentCityId || studio.isRemote()) {
               if (studio.isRemote()) {
                   float distance = studio.getDistanceToUserLocation();
                   // When there is no user location, distances are already NaN here, so no remote
                   // studio reaches other in that case.
                   if (!Float.isNaN(distance) && distance < 20000) {
                       other.add(studio);
                   }
               } else {
                   filtered.add(studio);
               }
           }
        }

        // Runs before the global branch empties other, so remote classes are still fetched in favs
        // mode.
        getCreditsStore().fetchRemoteStudioClasses(other);

        if (global) {
            other = new ArrayList<>();
        }

        // The last argument tells the adapter whether a filter text is active.
        adapter.setStudios(filtered, other, getUserStatusCode(), filter != null);
        adapter.setHeaderVisible(!filterChanged);

        // This tests the displayed lists, so the empty text also shows when every studio is
        // filtered out.
        if (filtered.isEmpty() && other.isEmpty()) {
            boolean hasNearby = getUserSession().getFilter().hasGeo();

            int emptyText;
            int drawableId;
            if (getDisplayType() == DISPLAY_TYPE_CLASS_FAVORITES) {
                emptyText = R.string.empty_class_favorites;
                drawableId = R.drawable.ic_favorite_empty_grey;
            } else if (getFilterText() == null && getDisplayType() != DISPLAY_TYPE_SEARCH) {
                emptyText = hasNearby
                        ? R.string.empty_studio_list
                        : R.string.empty_studio_list_no_location;
                drawableId = R.drawable.empty_studio_list;
            } else {
                emptyText = R.string.search_empty_studio_list;
                drawableId = R.drawable.empty_studio_list;
            }

            if (emptyText == 0) {
                this.emptyText.setVisibility(View.GONE);
            } else {
                this.emptyText.setText(emptyText);
                this.emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, drawableId, 0, 0);
                this.emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // The count is the total of both displayed lists, not the raw query result.
        notifyResultCount(filtered.size() + other.size());
    }

    /**
     * Marks the list of studios as outdated such that the next time it will be visible the fragment
     * will reload the studio list.
     */
    public static void markReloadPending() {
        reloadPending = true;
    }

    @Override
    protected void onBecomeVisible() {
        // reloadNeeded wins and clears both flags. A favorites version change reloads but leaves
        // reloadPending set. Otherwise only the adapter is redrawn.
        if (reloadNeeded) {
            loadStudios();
            reloadNeeded = false;
            reloadPending = false;
        } else if (FavoritesStore.getFavoritesVersion() != cacheVersion) {
            loadStudios();
        } else if (reloadPending) {
            loadStudios();
            reloadPending = false;
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void hideLoading() {
        // The toast appears only when the fragment is visible and the swipe spinner is showing.
        if (isVisible() && refreshLayout.isRefreshing()) {
            Toast.makeText(getContext(), R.string.message_generic_refresh_done,
                    Toast.LENGTH_SHORT).show();
        }

        // loadingIndicator is null before onViewCreated, so this skips the view work until then.
        if (loadingIndicator != null) {
            loadingIndicator.stop();
            refreshLayout.setEnabled(isRefreshEnabled());
            refreshLayout.setRefreshing(false);
        }
    }
    
    public String getFilterText() {
        return getArgsBundle().getString(EXTRA_FILTER_TEXT);
    }

    public List<Studio> getStudios() {
        return studios;
    }

    public void refreshIfVisible() {
        // Does nothing before the view exists. A hidden fragment defers the load to
        // onBecomeVisible.
        if (isViewReady()) {
            if (isVisible()) {
                loadStudios();
            } else {
                reloadNeeded = true;
            }

            if (adapter.getItemCount() > 0) {
                // Scrolls to position 1 only when the list is not already showing item 0 first.
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    recyclerView.scrollToPosition(1);
                }
            }
        }
    }

    public boolean canScrollUp() {
        return UiUtils.scrollToTop(recyclerView);
    }
    
    public void setFilterText(String filter) {
        // TextUtils.equals treats two nulls as equal, so clearing an already empty filter does
        // nothing.
        if (TextUtils.equals(filter, getFilterText())) {
            return;
        }

        filterChanged = (filter != null);
        getArgsBundle().putString(EXTRA_FILTER_TEXT, filter);

        if (isViewReady()) {
            recyclerView.scrollToPosition(0);

            if (isVisible()) {
                loadStudios();
            } else {
                reloadNeeded = true;
            }

            // Scrolling again after the next layout pass keeps the top in view once the reloaded
            // items are bound.
            recyclerView.post(this::scrollToTop);
        } else {
            // Without a view, the new filter is stored and the load waits for the reloadNeeded
            // check.
            reloadNeeded = true;
        }
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
        if (isViewReady()) {
            updateStudioList();
        }
    }

    /**
     * A parent fragment implementing ParentCallback takes precedence over a SearchActivity host;
     * with neither, the count goes nowhere.
     */
    protected void notifyResultCount(int n) {
        Fragment parent = getParentFragment();
        FragmentActivity activity = getActivity();
        if (parent instanceof ParentCallback) {
            ((ParentCallback) parent).onResultCountChanged(this, n);
        } else if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).selectTabForFragment(this, n);
        }
    }

    /**
     * Search mode needs either filter text or the activity's SearchFilter, or it shows an empty
     * list. Without text, the session filter is used unless the mode is class favorites. With
     * text, outside search mode, only the text is searched.
     */
    public void loadStudios() {
        if (adapter == null) {
            reloadNeeded = true;
            return;
        }

        boolean loading = false;

        StudioRepository store = getClassStore();
        String filterText = getFilterText();

        CountedList<Studio> result;
        if (getDisplayType() == DISPLAY_TYPE_SEARCH) {
            SearchFilter filter = null;
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity) {
                filter = ((SearchActivity) activity).getFilter();
            }

            if (filterText != null || filter != null) {
                result = store.searchStudios(filterText, filter);
            } else {
                result = new CountedList<>(new ArrayList<>());
            }
        } else if (filterText == null) {
            SearchFilter filter = null;
            boolean filterCommuteDistance = false;
            boolean hasCommuteBenefit = false;
            boolean favoritesOnly = (getDisplayType() == DISPLAY_TYPE_CLASS_FAVORITES);
            String[] selectedRideServiceTypes = null;

            if (!favoritesOnly) {
                filter = getUserSession().getFilter();
                loading = filter.hasGeo();
                filterCommuteDistance = filter.isCurrentlyOpen();
                hasCommuteBenefit = filter.isOpenTraining();
            }

            // When isCurrentlyOpen is set, the ids from getOpenStudioIds for a window of the next
            // 30 minutes, after shifting now by the time-zone offset, are passed on as
            // selectedRideServiceTypes.
            if (filterCommuteDistance) {
                Date now = DateHelper.now();
                now = DateUtils.addMinutes(now, DateHelper.getTimeZoneOffsetMinutes(getContext()));

                Date maxDate = DateUtils.addMinutes(now, 30);
                selectedRideServiceTypes = getCreditsStore().getOpenStudioIds(now, maxDate);
            }

            result = store.queryStudiosSimple(
                    filter, false, true, hasCommuteBenefit,
                    favoritesOnly, selectedRideServiceTypes);
        } else {
            result = store.searchStudios(filterText, null);
        }

        // loading is true only when the session filter hasGeo, so the adapter's progress row
        // follows that flag.
        adapter.setProgressVisible(loading);

        // Nothing to show yet and the store is still syncing: only the delayed ticker is started
        // and the earlier list stays. Class favorites are exempt so an empty favorites list can
        // show its empty text.
        if (result.isEmpty() && adapter.getStudioCount() == 0 && !store.isFullySynced() &&
                getDisplayType() != DISPLAY_TYPE_CLASS_FAVORITES) {
            loadingIndicator.startDelayed();
            return;
        }

        studios = result.items;

        loadingIndicator.stop();
        // Swipe-to-refresh turns on only after a successful load, and never in search mode.
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setRefreshing(false);

        updateStudioList();

        // Called after the adapter is updated, with the unfiltered query result.
        if (listener != null) {
            listener.onStudiosLoaded(result);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host activity implementing ResultListener receives load results; a parent
        // fragment does not.
        if (context instanceof ResultListener) {
            listener = (ResultListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag selects the action. Invalid promotions and unknown promotion
        // types do nothing.
        if (v.getTag() instanceof Studio) {
            openStudio((Studio) v.getTag());
        } else if (v.getTag() instanceof Promotion) {
            Promotion promotion = (Promotion) v.getTag();
            if (promotion.isValid()) {
                switch (promotion.getType()) {
                    case "new_studio":
                    case "featured_studio":
                    case "upcoming_studio":
                        openStudio(promotion.getStudio());
                        break;
                    case "featured_class":
                    case "event":
                        openStudioClass(promotion.getStudioClass());
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.studio_list_fragment, container, false);
    }

    @Override
    public void onRefresh() {
        // Only starts a store refresh; hideLoading stops the spinner later.
        getClassStore().refreshStudios();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Detaches the header when the fragment stops so the flag and the adapter stay in step.
        if (headerAttached) {
            adapter.removeHeader(headerView);
            headerAttached = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        recyclerView = view.findViewById(R.id.recycler);
        loadingIndicator = (Ticker) view.findViewById(R.id.ticker_view);

        // Class favorites pads the progress wrapper with the no-pager padding. Search pads the
        // list itself and leaves the wrapper at 0. Other modes use tab padding, plus the tab bar
        // padding for favorites.
        int paddingTop = 0;
        int displayType = getDisplayType();
        if (displayType == DISPLAY_TYPE_CLASS_FAVORITES) {
            paddingTop = getContext().getResources().getDimensionPixelSize(
                    R.dimen.tab_content_padding_no_pager);
        } else if (displayType == DISPLAY_TYPE_SEARCH) {
            // In search mode the list itself carries the padding, not the progress wrapper
            recyclerView.setPadding(0, getContext().getResources().getDimensionPixelSize(
                    R.dimen.tab_content_padding_no_pager), 0, 0);
        } else {
            paddingTop = getContext().getResources().getDimensionPixelSize(
                    R.dimen.tab_content_padding);
            if (displayType == DISPLAY_TYPE_FAVORITES) {
                paddingTop += getContext().getResources().getDimensionPixelSize(
                        R.dimen.tab_bar_content_padding_no_pager);
            }
        }

        view.findViewById(R.id.progress_bar_wrapper).setPadding(0, paddingTop, 0, 0);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        UiUtils.styleSwipeRefresh(recyclerView, refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Disabled until the first load enables it through isRefreshEnabled.
        refreshLayout.setEnabled(false);

        recyclerView.setHasFixedSize(true);

        emptyText = view.findViewById(R.id.empty_text);
        adapter = new StudioListAdapter(getContext(), this);
        layoutManager = new LinearLayoutExtraSpaceManager(getContext());
        // Extra layout space is the smaller screen dimension times the half_screen fraction times
        // 0.75. For a 1080 px side and a fraction of 0.5, that is 405 px.
        layoutManager.setExtraSpace((int) (UiUtils.getScreenMinDimension(getContext())
                * getResources().getFraction(R.fraction.half_screen, 1, 1) * 0.75f));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag hides the keyboard, and in search mode also saves the current
                // search as recent.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    UiUtils.hideKeyboard(StudioListFragment.this.recyclerView);
                    if (getDisplayType() == DISPLAY_TYPE_SEARCH) {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof SearchActivity) {
                            ((SearchActivity) activity).saveRecentSearch();
                        }
                    }
                }
            }
        });

        // Snapshot that onBecomeVisible compares with FavoritesStore to detect favorites changes.
        cacheVersion = FavoritesStore.getFavoritesVersion();
        getDisplayType();
    }

    /**
     * Implemented by the host activity to receive each query result that loadStudios applies.
     */
    public interface ResultListener {

        void onStudiosLoaded(CountedList<Studio> results);

    }

}
