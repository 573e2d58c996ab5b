/*
 * Lists the user's bookings from the ClassRepository, filtered by the "upcoming" argument and an
 * optional selected date, and offers an options menu for each booking. onViewCreated binds the
 * list, registers as a repository listener and loads once. Repository callbacks,
 * refreshBookingState and date changes all lead into loadBookings, which rebuilds the adapter data
 * and reports the count of bookings not yet checked in to the parent. Pull-to-refresh asks the
 * repository to resync, and onDestroyView undoes the listener registration.
 */
package app.fragments;

import app.base.BookingClassFragment;

import app.booking.sync.ClassRepository;
import app.booking.sync.AppPrefs;

import app.util.UiUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ClassListAdapter;
import app.adapter.StudioClassListAdapter;

import app.dialog.ReviewDialogFragment;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.app.BookingCommentActivity;
import com.lorrora.bruce.app.CheckInActivity;
import com.lorrora.bruce.widget.adapter.superslim.SuperSlimLayoutManager;
import com.lorrora.bruce.widget.Ticker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingsFragment extends BookingClassFragment implements ClassRepository.ClassRepositoryListener, SwipeRefreshLayout.OnRefreshListener {
  private Ticker ticker;
  private RecyclerView bookingList;
  private SwipeRefreshLayout refreshLayout;
  private SuperSlimLayoutManager layoutManager;
  private StudioClassListAdapter adapter;
  private TextView emptyText;
  private Date selectedDate;
  /**
   * Stays true in this class and is handed to the adapter's setCompact.
   */
  private boolean showHeaders = true;
  /**
   * Cleared by disableRefreshing; every place that turns on the swipe layout uses this value, so
   * once it is cleared, pulling stays off.
   */
  private boolean refreshEnabled = true;

  private boolean isUpcoming() {
    return getArgsBundle().getBoolean("upcoming");
  }

  /**
   * Handles a tap in the popup built by onClick; it returns true for every item, including
   * unmatched ids, so the popup treats each click as consumed.
   */
  private boolean onBookingMenuItem(Booking booking, StudioClass studioClass, MenuItem item) {
    switch (item.getItemId()) {
      case R.id.option_add_to_calendar: {
        UiUtils.addClassToCalendar(getContext(), booking.getStudioClass().getStudio(), studioClass);
        break;
      }

      case R.id.option_open_studio: {
        openStudioById(booking.getStudioId());
        break;
      }

      case R.id.option_cancel_booking: {
        confirmCancelBooking(studioClass);
        break;
      }

      case R.id.option_share_booking: {
        UiUtils.shareClassLink(getContext(), studioClass);
        break;
      }

      case R.id.option_review: {
        ReviewDialogFragment.newInstance(booking.getId(), true).show(getChildFragmentManager(), null);
        break;
      }

      case R.id.option_edit_booking_comment: {
        Intent intent = new Intent(getContext(), BookingCommentActivity.class);
        intent.putExtra("booking_id", booking.getId());
        startActivity(intent);
        break;
      }

      case R.id.option_check_in: {
        Intent intent = new Intent(getContext(), CheckInActivity.class);
        intent.putExtra("booking_id", booking.getId());
        startActivity(intent);
        break;
      }
    }

    return true;
  }

  private void scrollToTop() {
    bookingList.scrollToPosition(0);
  }

  public static BookingsFragment newInstance(boolean upcoming) {
    BookingsFragment fragment = new BookingsFragment();

    Bundle bundle = new Bundle();
    bundle.putBoolean("upcoming", upcoming);

    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void refreshBookingState() {
    loadBookings();
  }

  @Override
  public void onRemoteClassesUpdated() {

  }

  public void disableRefreshing() {
    refreshEnabled = false;
  }

  /**
   * Returns early until the view exists, so callers such as setSelectedDate can run before
   * onViewCreated without touching null views.
   */
  public void loadBookings() {
    if (!isViewReady()) {
      return;
    }

    ClassRepository repo = getClassRepository();
    List<Booking> bookings = repo.getBookings(isUpcoming(), selectedDate, null);
    List<StudioClass> studioClasses = new ArrayList<>(bookings.size());
    // Keyed by class id so the adapter can find each row's booking; two bookings for the same
    // class would leave only the later one in the map, while both classes stay in the list.
    Map<Long, Booking> bookingMap = new HashMap<>();

    int checkedInCount = 0;

    for (Booking booking : bookings) {
      studioClasses.add(booking.getStudioClass());
      bookingMap.put(booking.getClassId(), booking);

      if (booking.hasCheckedIn()) {
        checkedInCount++;
      }
    }

    adapter.setBookings(studioClasses, getUserStatusCode(), bookingMap);
    // Reports only bookings not yet checked in: 5 bookings with 2 checked in give 3.
    notifyParentFragment(studioClasses.size() - checkedInCount);

    if (bookings.isEmpty()) {
      // Keep the loading ticker running until the repository has loaded bookings at least once
      if (repo.isBookingsLoaded()) {
        ticker.stop();
        emptyText.setVisibility(View.VISIBLE);
        refreshLayout.setEnabled(refreshEnabled);
      } else {
        emptyText.setVisibility(View.GONE);
        ticker.start();
      }
    } else {
      ticker.stop();
      emptyText.setVisibility(View.GONE);
      refreshLayout.setEnabled(refreshEnabled);
    }

    // Always stops the pull spinner, whether the reload came from a swipe or from any other
    // trigger.
    refreshLayout.setRefreshing(false);
  }

  public boolean scrollListToTop() {
    return UiUtils.scrollToTop(bookingList);
  }

  @Override
  public void onBookingsChanged() {
    loadBookings();
  }

  @Override
  public void onOpeningHoursUpdated() {

  }

  /**
   * Before the view exists only the date is stored, and the load in onViewCreated then uses it;
   * the scroll is posted so it runs on a later main-thread pass, after the list has taken the new
   * data.
   */
  public void setSelectedDate(Date selectedDate) {
    this.selectedDate = selectedDate;

    loadBookings();

    if (bookingList != null) {
      bookingList.post(() -> scrollToTop());
    }
  }

  @Override
  public void onClassesUpdated() {

  }

  @Override
  public void onClassesUpdateFailed() {

  }

  @Override
  public void onClick(View v) {
    // Only views tagged with a StudioClass are handled; any other click is ignored.
    if (!(v.getTag() instanceof StudioClass)) {
      return;
    }

    StudioClass studioClass = (StudioClass) v.getTag();
    int userStatus = getUserStatusCode();
    long cityId = studioClass.getCityId();

    // Any tagged view other than the row itself opens the class instead of the menu.
    if (v.getId() != R.id.row) {
      onClassSelected(studioClass);
      return;
    }

    Booking booking = getClassRepository().getBookingForClass(studioClass.getId());

    // A missing or invalid booking means the row no longer matches the repository, so the list is
    // reloaded instead of showing a menu.
    if (booking == null || !booking.isValid()) {
      loadBookings();
      return;
    }

    // Anchor the popup on the tagged parent view, falling back to the clicked view
    View actionBar = (View) v.getTag(R.id.row_bg);

    if (actionBar == null) {
      actionBar = v;
    }

    PopupMenu popupMenu = getHostActivity().wrapActionBar(actionBar);
    popupMenu.getMenuInflater().inflate(R.menu.menu_booking_options, popupMenu.getMenu());

    UiUtils.tintMenuItems(getContext(), popupMenu);

    Menu menu = popupMenu.getMenu();

    // Drop-in bookings only rename the cancel item; the pruning below may still remove it.
    if (booking.isDropIn()) {
      menu.findItem(R.id.option_cancel_booking).setTitle(getString(R.string.drop_in_unbook));
    }

    // With the upcoming flag set, the calendar, cancel and check-in items go, and the comment item
    // is retitled when a comment exists. Otherwise the comment item goes, cancel stays only for a
    // booking that is neither checked in nor opening, and check-in stays only for a checked-in
    // booking.
    if (isUpcoming()) {
      menu.removeItem(R.id.option_add_to_calendar);
      menu.removeItem(R.id.option_cancel_booking);

      if (booking.getComment() != null) {
        menu.findItem(R.id.option_edit_booking_comment).setTitle(R.string.booking_edit_comment);
      }

      menu.removeItem(R.id.option_check_in);
    } else {
      menu.removeItem(R.id.option_edit_booking_comment);

      if (booking.hasCheckedIn() || studioClass.isOpening()) {
        menu.removeItem(R.id.option_cancel_booking);

        if (!booking.hasCheckedIn()) {
          menu.removeItem(R.id.option_check_in);
        }
      } else {
        menu.removeItem(R.id.option_check_in);
      }
    }

    // Review survives only with the upcoming flag set, a checked-in booking and no existing
    // review.
    if (!isUpcoming() || booking.isReviewed() || !booking.hasCheckedIn()) {
      menu.removeItem(R.id.option_review);
    }

    // When calendar sync is on, the add-to-calendar item is dropped in either mode.
    if (AppPrefs.isSyncCalendar(getContext())) {
      menu.removeItem(R.id.option_add_to_calendar);
    }

    popupMenu.setOnMenuItemClickListener(item -> onBookingMenuItem(booking, studioClass, item));
    popupMenu.show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_bookings, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Matches the addListener in onViewCreated, so repository callbacks stop reaching this
    // fragment once its views are gone.
    getClassRepository().removeListener(this);
  }

  @Override
  public void onRefresh() {
    // The spinner is stopped later, either by loadBookings through onBookingsChanged or by
    // onSyncFailed.
    getClassRepository().refreshBookings(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ticker = (Ticker) view.findViewById(R.id.empty_ticker);

    emptyText = view.findViewById(R.id.empty_text);

    if (isUpcoming()) {
      emptyText.setText(R.string.upcoming_classes_empty);
    }

    bookingList = view.findViewById(R.id.class_list);

    UiUtils.applyBottomPadding(bookingList);

    bookingList.setHasFixedSize(true);

    layoutManager = new SuperSlimLayoutManager(getContext());

    bookingList.setLayoutManager(layoutManager);

    refreshLayout = view.findViewById(R.id.swipe_refresh);

    UiUtils.styleSwipeRefresh(bookingList, refreshLayout);
    refreshLayout.setOnRefreshListener(this);
    // Pulling stays off until loadBookings finds bookings or a loaded empty result and turns it
    // on.
    refreshLayout.setEnabled(false);

    adapter = new StudioClassListAdapter(getContext(), this, isUpcoming() ? ClassListAdapter.ViewMode.HISTORY : ClassListAdapter.ViewMode.BOOKINGS);
    adapter.setCompact(showHeaders);

    bookingList.setAdapter(adapter);

    getClassRepository().addListener(this);
    loadBookings();
  }

  @Override
  public void onSyncFailed() {
    // The toast appears only when the fragment is visible and its spinner is running, which is a
    // failure the user is waiting on; the spinner is stopped either way.
    if (isVisible() && refreshLayout.isRefreshing()) {
      Toast.makeText(getContext(), R.string.sync_failed, Toast.LENGTH_SHORT).show();
    }

    refreshLayout.setEnabled(refreshEnabled);
    refreshLayout.setRefreshing(false);
  }
}
