/*
 * Lists classes taken from the user's standbys, bookmarks or both, as chosen by the two arguments
 * set in newInstance. refreshList rebuilds the whole list. It runs once the view is created and
 * again from the repository and booking callbacks. It merges the standby classes with the
 * bookmarked classes and drops a bookmarked class whose id is a standby class id when both kinds
 * are shown. It then sorts the result, passes it to the adapter and switches the loading, empty
 * and swipe-refresh views. A pull to refresh asks the repository to fetch again. The fragment
 * registers as a repository listener in onViewCreated and unregisters in onDestroyView.
 */
package app.fragments;

import app.base.BookingClassFragment;

import app.util.UiUtils;

import app.booking.sync.ClassRepository;

import app.adapter.ClassListAdapter;
import app.adapter.StudioClassListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;
import com.lorrora.bruce.widget.Ticker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookmarkStandbyFragment extends BookingClassFragment
    implements ClassRepository.ClassRepositoryListener, SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView recyclerView;
  private StudioClassListAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private Ticker loadingView;
  private TextView emptyText;

  /**
   * Both flags may be true; the argument keys must match the getters below.
   */
  public static BookmarkStandbyFragment newInstance(boolean bookmarks, boolean standbys) {
    BookmarkStandbyFragment fragment = new BookmarkStandbyFragment();
    Bundle args = new Bundle();
    args.putBoolean("bookmarks", bookmarks);
    args.putBoolean("standbys", standbys);
    fragment.setArguments(args);

    return fragment;
  }

  private boolean hasBookmarksArgument() {
    return getArgsBundle().getBoolean("bookmarks");
  }

  private boolean hasStandbysArgument() {
    return getArgsBundle().getBoolean("standbys");
  }

  @Override
  protected void refreshBookingState() {
    refreshList();
  }

  @Override
  public void onRemoteClassesUpdated() {
  }

  public void refreshList() {
    // Every view field used below is assigned in onViewCreated, so callbacks arriving without a
    // ready view are ignored.
    if (!isViewReady()) return;

    boolean showBookmarks = hasBookmarksArgument();
    boolean showStandbys = hasStandbysArgument();

    ClassRepository repository = getCreditsStore();
    // A kind that is not shown becomes an empty list, so the emptiness check below treats it as
    // having nothing.
    List<Standby> userStandbys = showStandbys
        ? repository.getStandbys()
        : new ArrayList<>();
    List<Bookmark> bookmarks = showBookmarks
        ? repository.getBookmarks()
        : new ArrayList<>();
    // Both id sets are fetched whatever the arguments; they serve for de-duplication and as
    // adapter flags.
    Set<Long> standbyIds = repository.getStandbyClassIds();
    Set<Long> bookmarkIds = repository.getBookmarkedClassIds();

    List<StudioClass> classes = new ArrayList<>(userStandbys.size());
    for (Standby standby : userStandbys) classes.add(standby.getStudioClass());

    if (showBookmarks) {
      for (Bookmark bookmark : bookmarks) {
        StudioClass bookmarkedClass = bookmark.getStudioClass();
        // A class with id 7 that is both a standby and a bookmark is added once, through the
        // standby loop; when standbys are hidden, every bookmark is added.
        if (showStandbys && standbyIds.contains(bookmarkedClass.getId())) {
          continue;
        }

        classes.add(bookmarkedClass);
      }
    }

    // Ordering comes from StudioClass's natural ordering.
    Collections.sort(classes);
    // Booked and watching ids are passed empty, so no row in this list gets those flags.
    Set<Long> bookedIds = new HashSet<>(0);
    Set<Long> watchingIds = new HashSet<>(0);
    adapter.setClassFlags(classes, getUserStatusCode(), bookedIds, watchingIds, standbyIds, bookmarkIds);

    // Uses the source lists, not the merged list, and consults only the standby loaded state even
    // when only bookmarks are shown.
    if (userStandbys.isEmpty() && bookmarks.isEmpty()) {
      if (repository.isStandbysLoaded()) {
        loadingView.stop();
        emptyText.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(true);
      } else {
        // Until loading finishes, the refresh layout keeps its current enabled state, which is
        // disabled after onViewCreated.
        emptyText.setVisibility(View.GONE);
        loadingView.start();
      }
    } else {
      loadingView.stop();
      emptyText.setVisibility(View.GONE);
      refreshLayout.setEnabled(true);
    }

    refreshLayout.setRefreshing(false);

    // Reports the count after de-duplication.
    notifyParentFragment(classes.size());
  }

  public boolean isScrolledToTop() {
    return UiUtils.isScrolledToTop(recyclerView);
  }

  @Override
  public void onBookingsChanged() {
    refreshList();
  }

  @Override
  public void onOpeningHoursUpdated() {
  }

  @Override
  public void onClassesUpdated() {
    refreshList();
  }

  @Override
  public void onClassesUpdateFailed() {
  }

  @Override
  public void onClick(View v) {
    // Views without a StudioClass tag are ignored.
    if (v.getTag() instanceof StudioClass) {
      StudioClass studioClass = (StudioClass) v.getTag();
      if (v.getId() == R.id.row) {
        Object anchorTag = v.getTag(R.id.row_bg);
        // The menu is anchored to the view stored under the row_bg tag, or to the button
        // itself.
        View anchorView = anchorTag != null ? (View) anchorTag : v;
        showClassMenu(studioClass, true, anchorView);
      } else {
        onClassSelected(studioClass);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_bookmark_standby, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    getCreditsStore().removeListener(this);
  }

  @Override
  public void onRefresh() {
    // Each enabled kind triggers its own fetch; results arrive through the listener callbacks.
    if (hasStandbysArgument()) getCreditsStore().fetchStandbys(false);
    if (hasBookmarksArgument()) getCreditsStore().fetchBookmarks(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    loadingView = view.findViewById(R.id.loading_view);
    emptyText = view.findViewById(R.id.empty_view);

    boolean bookmarks = hasBookmarksArgument();
    // When both kinds are shown, the bookmark icon and text are used.
    int iconId = bookmarks ? R.drawable.ic_bookmark_big : R.drawable.ic_standby_big;
    int labelId = bookmarks ? R.string.empty_bookmarks : R.string.empty_standbys;
    emptyText.setText(labelId);
    emptyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconId, 0, 0);

    recyclerView = view.findViewById(R.id.recycler_view);
    UiUtils.applyBottomPadding(recyclerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new SuperSlimLayoutManager(getContext()));

    refreshLayout = view.findViewById(R.id.refreshLayout);
    UiUtils.styleSwipeRefresh(recyclerView, refreshLayout);
    refreshLayout.setOnRefreshListener(this);
    // Stays disabled until refreshList finds content or a loaded state, or a sync fails.
    refreshLayout.setEnabled(false);

    adapter = new StudioClassListAdapter(getContext(), this, ClassListAdapter.ViewMode.STANDBY);
    recyclerView.setAdapter(adapter);

    // Registered before the first refreshList so that later repository updates also reach this
    // fragment.
    getCreditsStore().addListener(this);
    refreshList();
  }

  @Override
  public void onSyncFailed() {
    // The failure toast appears only for a refresh the user started while the fragment is visible;
    // the refresh layout is re-enabled either way.
    if (isVisible() && refreshLayout.isRefreshing()) {
      Toast.makeText(getContext(), R.string.msg_failed_load, Toast.LENGTH_SHORT).show();
    }
    refreshLayout.setEnabled(true);
    refreshLayout.setRefreshing(false);
  }
}
