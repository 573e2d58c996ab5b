/*
 * Shows a horizontal strip of days above a child BookingsFragment. The presenter delivers the list
 * items and day options through showFilteredLists. That method selects the first day option it
 * finds and passes its date to the child fragment. Tapping a day goes through selectDay, which
 * clears the other days and re-notifies the child. Until booking history has been fetched, only
 * the loading view is shown, and onViewCreated starts that fetch. The day strip keeps horizontal
 * drags from its parent whenever it can scroll.
 */
package app.fragments;

import app.base.PresenterFragment;

import app.presenter.BookingTimelinePresenter;

import app.view.FilteredListsView;

import app.booking.sync.AppPrefs;

import app.days.DayAdapter;

import app.filter.FilterOption;
import app.filter.FilterSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDaysFragment extends PresenterFragment<BookingTimelinePresenter>
    implements FilteredListsView {

  private View contentView;
  private Ticker loadingView;
  private View emptyView;

  private RecyclerView dayList;
  private DayAdapter dayAdapter;

  private BookingTimelinePresenter presenter;

  /**
   * Created in onViewCreated; notifyClassesFragment depends on it being set.
   */
  private BookingsFragment classesFragment;

  private FilterOption selectedDay;
  /**
   * Replaced by each delivery from the presenter; selectDay clears the selection flags of these
   * items.
   */
  private List<FilterOption> dayItems = new ArrayList<>();

  /**
   * Written on every global layout and read by the touch listener.
   */
  private boolean canScrollHorizontally;

  /**
   * Enables over-scroll on the day list only when it can scroll horizontally,
   * and remembers the result for touch handling.
   */
  private void updateOverScroll(RecyclerView schedulesList) {
    canScrollHorizontally = schedulesList.canScrollHorizontally(-1)
        || schedulesList.canScrollHorizontally(1);

    schedulesList.setOverScrollMode(canScrollHorizontally
        ? View.OVER_SCROLL_ALWAYS
        : View.OVER_SCROLL_NEVER);
  }

  public static ScheduleDaysFragment newInstance() {
    return new ScheduleDaysFragment();
  }

  private void selectDay(final FilterOption day, boolean notify) {
    // Compares by reference; re-tapping the selected day re-marks it and redraws only its row,
    // without notifying the child fragment.
    if (day == selectedDay) {
      day.setSelected(true, notify);
      dayAdapter.notifyItemChanged(day.position);
      return;
    }

    // Old selections are cleared without notification; only the new day is notified, according to
    // the flag.
    for (FilterOption dayItem : dayItems) {
      dayItem.setSelected(false, false);
    }
    day.setSelected(true, notify);

    // The whole range is redrawn because the previous selection's position is not tracked.
    dayAdapter.notifyItemRangeChanged(0, dayAdapter.getItemCount());
    selectedDay = day;
    notifyClassesFragment();
  }

  private void notifyClassesFragment() {
    classesFragment.setSelectedDate(selectedDay == null ? null : selectedDay.date);
  }

  @Override
  public void showFilteredLists(List<FilterSection> schedulesList, List<FilterOption> daysList) {
    // Before history is fetched, dayItems and the adapter are left untouched.
    if (!AppPrefs.isHistoryFetched(getContext())) {
      contentView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.GONE);
      loadingView.start();
      return;
    }

    loadingView.stop();

    dayItems = daysList;

    if (schedulesList.isEmpty()) {
      contentView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      selectedDay = null;
    } else {
      contentView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);

      // Stop at the first day option, or at the last item
      Object option;
      // Scans for the first FilterOption, stopping at the last index; for [section, section,
      // option] it stops at i = 2, and for [section] it ends with a section, so no day is
      // selected. The list is non-empty here.
      int i = 0;
      while (true) {
        option = schedulesList.get(i);
        if (i + 1 >= schedulesList.size() || option instanceof FilterOption) break;
        i++;
      }

      if (option instanceof FilterOption) {
        selectedDay = (FilterOption) option;
        selectedDay.setSelected(true, false);
      } else {
        selectedDay = null;
      }
    }

    dayAdapter.setItems(schedulesList);
    // Position 0 sits at the opposite edge from a normal layout because the layout manager is
    // reversed.
    dayList.scrollToPosition(0);

    notifyClassesFragment();
  }

  @Override
  protected BookingTimelinePresenter createPresenter() {
    presenter = new BookingTimelinePresenter(getPrefs(), getCreditsStore(),
        getUserSession().getTimeZone());
    return presenter;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_day) {
      selectDay((FilterOption) v.getTag(), true);
    } else {
      super.onClick(v);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_schedule_days, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    contentView = view.findViewById(R.id.content_view);
    loadingView = view.findViewById(R.id.loading_view);
    emptyView = view.findViewById(R.id.empty_view);

    // Setup day list
    dayList = view.findViewById(R.id.day_list);
    // Reversed horizontal layout: item 0 is laid out from the end edge.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
    layoutManager.setStackFromEnd(false);
    dayList.setLayoutManager(layoutManager);
    // No item animator, so the whole-range change notifications in selectDay redraw without change
    // animations.
    dayList.setItemAnimator(null);
    dayList.setNestedScrollingEnabled(true);
    dayAdapter = new DayAdapter(getContext(), this, true);
    dayList.setAdapter(dayAdapter);

    // Setup list scrolling
    dayList
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(() -> updateOverScroll(dayList));
    dayList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
      }

      @Override
      public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (canScrollHorizontally) {
          // Stops the parent from taking horizontal drags; returning false leaves touch handling
          // to the RecyclerView itself.
          recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean b) {
      }
    });

    // Setup class list
    classesFragment = BookingsFragment.newInstance(true);
    // Refreshing is turned off on the child list; this fragment's loading state covers the fetch.
    classesFragment.disableRefreshing();
    getChildFragmentManager().beginTransaction()
        .replace(R.id.container_frame, classesFragment)
        .commit();

    // showFilteredLists keeps showing the loading view until this flag is set.
    if (!AppPrefs.isHistoryFetched(getContext())) {
      getCreditsStore().fetchBookings(true, true);
    }

    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  protected void initViews() {
    // Uses the presenter field that createPresenter assigns.
    presenter.bindView(this);
  }
}
