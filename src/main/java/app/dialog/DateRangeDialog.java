/*
 * Two-tab alert dialog for picking a date range. Tab 0 shows the start picker and tab 1 the end
 * picker. The positive button first moves from the start tab to the end tab; on the end tab it
 * hands both dates to the listener and dismisses. Each picker change updates its date field and
 * tab label, and keeps the end from falling on an earlier day than the start. One Calendar
 * instance is reused for every Date/field conversion, so each use sets its time first.
 */
package app.dialog;

import app.format.DateFormatter;
import app.util.DateUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrora.bruce.widget.BetterTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateRangeDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener, TabLayout.OnTabSelectedListener, DialogInterface.OnShowListener {
   private Calendar calendar;
   private final TabLayout.Tab endTab;
   /**
    * Current end date. After each picker change it is kept on or after the start's day.
    */
   private Date endDate;
   private final DatePicker endPicker;
   private DateRangeDialog.DateRangeListener listener;
   private final TabLayout.Tab startTab;
   private Date startDate;
   private final DatePicker startPicker;
   private final BetterTabLayout tabLayout;
   /**
    * True only when the caller passed an end date. While false, a start change moves the end
    * picker's minimum to the next day instead of just clamping the end.
    */
   private boolean hasEndDate;

   /**
    * If fixedStart is set and start is non-null, the start picker is pinned to that one day.
    * Otherwise the earliest start is now. The earliest end is one day after the earliest start.
    * Example: start and end both null and not fixed: start opens on today with minimum today, and
    * end opens on tomorrow with minimum tomorrow.
    */
   public DateRangeDialog(Context context, DateRangeDialog.DateRangeListener listener, Date start, Date end, boolean fixedStart) {
      super(context, 2132017682);
      this.hasEndDate = end != null;
      View content = LayoutInflater.from(context).inflate(2131624098, null);
      this.setView(content);
      this.setButton(-1, context.getString(2131951942), this);
      this.setButton(-2, context.getString(2131951863), this);
      this.tabLayout = content.findViewById(2131428824);
      this.startTab = this.tabLayout.addTabWithLabel("", true);
      this.endTab = this.tabLayout.addTabWithLabel("", false);
      this.calendar = Calendar.getInstance();
      Date minStart;
      if (fixedStart && start != null) {
         minStart = start;
      } else {
         minStart = this.calendar.getTime();
      }

      Date minEnd = DateUtils.addDays(minStart, 1);
      Date initialStart = start;
      if (start == null) {
         initialStart = minStart;
      }

      this.startDate = initialStart;
      this.calendar.setTime(initialStart);
      // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, which is the
      // form DatePicker.init expects.
      int startYear = this.calendar.get(1);
      int startMonth = this.calendar.get(2);
      int startDay = this.calendar.get(5);
      this.startPicker = content.findViewById(2131428005);
      this.startPicker.init(startYear, startMonth, startDay, this);
      // The minimum is the earlier of startDate and minStart, so a passed start on an earlier day
      // than minStart stays selectable instead of being cut off.
      this.startPicker.setMinDate((DateUtils.isBeforeDay(this.startDate, minStart, false) ? this.startDate : minStart).getTime());
      if (fixedStart) {
         // Setting max equal to min leaves exactly one selectable day.
         this.startPicker.setMaxDate(this.startPicker.getMinDate());
      }

      if (end == null) {
         end = minEnd;
      }

      this.endDate = end;
      this.calendar.setTime(end);
      int endYear = this.calendar.get(1);
      int endMonth = this.calendar.get(2);
      int endDay = this.calendar.get(5);
      this.endPicker = content.findViewById(2131428006);
      this.endPicker.init(endYear, endMonth, endDay, this);
      DatePicker picker = this.endPicker;
      // As for the start, an end on an earlier day than minEnd lowers the minimum so that end
      // stays valid.
      if (DateUtils.isBeforeDay(this.endDate, minEnd, false)) {
         minEnd = this.endDate;
      }

      picker.setMinDate(minEnd.getTime());
      this.listener = listener;
      // Listeners are attached only after both pickers and dates are set up.
      this.tabLayout.addOnTabSelectedListener(this);
      this.setOnShowListener(this);
   }

   private boolean isStartTabSelected() {
      return this.tabLayout.getSelectedTabPosition() == 0;
   }

   @Override
   public void onTabReselected(TabLayout.Tab tab) {
   }

   /**
    * Visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden picker keeps its space and the
    * dialog size does not jump between tabs.
    */
   @Override
   public void onTabSelected(TabLayout.Tab tab) {
      boolean isStart;
      if (tab.getPosition() == 0) {
         isStart = true;
      } else {
         isStart = false;
      }

      this.startPicker.setVisibility(isStart ? 0 : 4);
      this.endPicker.setVisibility(isStart ? 4 : 0);
      if (isStart) {
         this.startTab.select();
      } else {
         this.endTab.select();
      }

      // getButton returns null until the dialog has been created, so the label switch is skipped
      // then. The positive label differs between the start tab and the end tab.
      TextView positive = this.getButton(-1);
      if (positive != null) {
         int labelRes;
         if (isStart) {
            labelRes = 2131951942;
         } else {
            labelRes = 2131951946;
         }

         positive.setText(this.getContext().getString(labelRes));
      }

   }

   @Override
   public void onTabUnselected(TabLayout.Tab tab) {
   }

   /**
    * Only the negative button (-2) is handled here. The positive button's click is redirected to
    * onPositiveClicked in onShow.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which == -2) {
         this.cancel();
      }

   }

   /**
    * Setting year, month and day on the shared calendar keeps whatever time of day its last
    * setTime left, so the stored Date carries that time.
    */
   @Override
   public void onDateChanged(DatePicker picker, int year, int month, int day) {
      this.calendar.set(1, year);
      this.calendar.set(2, month);
      this.calendar.set(5, day);
      Date selected = this.calendar.getTime();
      TabLayout.Tab tab;
      int labelRes;
      // A start change either moves the end picker's minimum to the next day (no end was given) or
      // moves an end that is now earlier onto the new start day.
      if (picker == this.startPicker) {
         this.startDate = selected;
         tab = this.startTab;
         // endPicker can still be null here while the constructor is between initializing the
         // start picker and assigning endPicker.
         if (this.endPicker != null) {
            if (!this.hasEndDate) {
               Date nextDay = DateUtils.addDays(selected, 1);
               this.calendar.setTime(nextDay);
               // Reset first, then apply the new minimum.
               this.endPicker.setMinDate(0L);
               this.endPicker.setMinDate(this.calendar.getTime().getTime());
            } else if (DateUtils.isBeforeDay(this.endDate, selected, false)) {
               this.endPicker.updateDate(year, month, day);
            }
         }

         labelRes = 2131951917;
      } else {
         this.endDate = selected;
         tab = this.endTab;
         labelRes = 2131952000;
      }

      // Tab labels have the form "<label>: <ISO date>", formatted in the device's default time
      // zone, the same as in onShow.
      String label = this.getContext().getString(labelRes);
      StringBuilder text = new StringBuilder();
      text.append(label);
      text.append(": ");
      text.append(DateFormatter.formatIsoDate(selected, TimeZone.getDefault().getID()));
      this.tabLayout.setTabLabel(tab, text.toString(), 2131296258);
      // Final clamp: if the end lies on an earlier day than the start, the end picker is moved to
      // the start's day. The same day is allowed.
      if (this.endPicker != null && DateUtils.isBeforeDay(this.endDate, this.startDate, false)) {
         this.calendar.setTime(this.startDate);
         year = this.calendar.get(1);
         month = this.calendar.get(2);
         day = this.calendar.get(5);
         this.endPicker.updateDate(year, month, day);
      }

   }

   /**
    * On the start tab this only selects the end tab, which triggers onTabSelected to swap pickers
    * and relabel the button. A null listener just skips the callback before dismissing.
    */
   private void onPositiveClicked(View view) {
      if (this.isStartTabSelected()) {
         this.endTab.select();
      } else {
         DateRangeDialog.DateRangeListener rangeListener = this.listener;
         if (rangeListener != null) {
            rangeListener.onRangeSelected(this.startDate, this.endDate);
         }

         this.dismiss();
      }

   }

   /**
    * Sets both tab labels from the initial dates. It then replaces the positive button's click
    * handler, because AlertDialog's own handler would close the dialog, and the first press must
    * only advance to the end tab.
    */
   @Override
   public void onShow(DialogInterface dialog) {
      String label = this.getContext().getString(2131951917);
      StringBuilder startText = new StringBuilder();
      startText.append(label);
      startText.append(": ");
      startText.append(DateFormatter.formatIsoDate(this.startDate, TimeZone.getDefault().getID()));
      this.tabLayout.setTabLabel(this.startTab, startText.toString(), 2131296258);
      label = this.getContext().getString(2131952000);
      StringBuilder endText = new StringBuilder();
      endText.append(label);
      endText.append(": ");
      endText.append(DateFormatter.formatIsoDate(this.endDate, TimeZone.getDefault().getID()));
      this.tabLayout.setTabLabel(this.endTab, endText.toString(), 2131296258);
      View positive = this.getButton(-1);
      if (positive != null) {
         positive.setOnClickListener(clicked -> this.onPositiveClicked(clicked));
      }

   }

   /**
    * Receives the chosen start and end. The end may fall on the same day as the start.
    */
   public interface DateRangeListener {
      void onRangeSelected(Date start, Date end);
   }
}
