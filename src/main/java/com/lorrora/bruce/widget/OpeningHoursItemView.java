/*
 * One weekday row of an opening-hours table, holding a weekday label, the day's time ranges one
 * per line, and a column of tier badges with one badge per range. bind fills the row from a day's
 * classes, while setClosed shows a closed label and hides the badges. The badge container grows on
 * demand and never shrinks, so badges left from an earlier, longer day are hidden rather than
 * removed. Today's row uses the normal text color and other rows the hint color.
 */
package com.lorrora.bruce.widget;

import app.booking.sync.UserSession;

import app.format.DateFormatter;
import app.util.DateHelper;
import app.util.UiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OpeningHoursItemView extends ConstraintLayout {
  private LinearLayout badgeContainer;
  private int dayIndex;
  private BetterTextView startTimeView;
  private BetterTextView scheduleView;

  public OpeningHoursItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private static int compareClasses(StudioClass lhs, StudioClass rhs) {
    // For two classes starting at 09:00 that end at 12:00 and 10:00, the end-time difference puts
    // the 12:00 one first.
    int startDiff = (int) (lhs.getStartTime().getTime() - rhs.getStartTime().getTime());
    if (startDiff == 0) {
      return (int) (rhs.getEndTime().getTime() - lhs.getEndTime().getTime());
    } else {
      return startDiff;
    }
  }

  private void applyTextColor(boolean today) {
    int color = ContextCompat.getColor(getContext(), today ? R.color.defaultTextColor : R.color.hintTextColor);
    startTimeView.setTextColor(color);
    scheduleView.setTextColor(color);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    startTimeView = findViewById(R.id.weekday);
    scheduleView = findViewById(R.id.hours);
    badgeContainer = findViewById(R.id.tier_badge_container);
  }

  public void setClosed(int index) {
    Date day = DateHelper.getDateOfWeek(index);

    startTimeView.setText(UiUtils.capitalize(DateFormatter.formatWeekday(day, DateHelper.getTimeZoneId())));
    scheduleView.setText(R.string.closures_label);
    badgeContainer.setVisibility(GONE);
    applyTextColor(DateHelper.isToday(day));
  }

  public void bind(List<StudioClass> classes, int index) {
    dayIndex = index;
    // The list must hold at least one class. The first class supplies the weekday label, the time
    // zone for every time shown, and the date used for the today check.
    Date startDate = classes.get(0).getStartTime();
    String timeZoneId = classes.get(0).getTimeZone();

    startTimeView.setText(UiUtils.capitalize(DateFormatter.formatWeekday(startDate, timeZoneId)));
    int classCount = classes.size();
    boolean[] hasPrice = new boolean[classes.size()];
    boolean[] isTier2 = new boolean[classes.size()];
    boolean[] isTier3 = new boolean[classes.size()];
    if (classCount > 1) {
      // sort by start time ascending, then by end time descending
      Collections.sort(classes, (lhs, rhs) -> compareClasses(lhs, rhs));
      String timeRanges = "";
      int i = 0;
      boolean hasAnyPrice = false;
      for (StudioClass aClass : classes) {
        String duration = String.format("%s - %s", DateFormatter.formatTime(aClass.getStartTime(), timeZoneId), DateFormatter.formatTime(aClass.getEndTime(), timeZoneId));
        timeRanges = timeRanges + duration + "\n";
        boolean price = aClass.hasPriceInfoOrBookingCreditsPrice(true);
        hasPrice[i] = price;
        if (!hasAnyPrice) {
          hasAnyPrice = price;
        }
        isTier2[i] = aClass.getTierLevel() == 2;
        isTier3[i] = aClass.getTierLevel() == 3;
        i++;
      }
      // trim drops the newline after the last range.
      timeRanges = timeRanges.trim();
      scheduleView.setText(timeRanges);
    } else {
      StudioClass studioClass = classes.get(0);

      hasPrice[0] = studioClass.hasPriceInfoOrBookingCreditsPrice(true);
      isTier2[0] = studioClass.getTierLevel() == 2;
      isTier3[0] = studioClass.getTierLevel() == 3;

      String hoursLabel = String.format("%s - %s", DateFormatter.formatTime(studioClass.getStartTime(), timeZoneId),
          DateFormatter.formatTime(studioClass.getEndTime(), timeZoneId));
      scheduleView.setText(hoursLabel);
    }

    int childCount = badgeContainer.getChildCount();
    // Badges are inflated until there is one per class. Only the very first badge in the container
    // loses its top margin.
    if (childCount < classCount) {
      LayoutInflater layoutInflater = LayoutInflater.from(getContext());
      for (; childCount < classCount; ++childCount) {
        View badge = layoutInflater.inflate(R.layout.merge_tier_badges, badgeContainer, false);
        if (childCount == 0) {
          ((LinearLayout.LayoutParams)badge.getLayoutParams()).topMargin = 0;
        }
        badgeContainer.addView(badge);
      }
    }

    // bind a badge per class and hide badges left over from earlier use
    for (int i = 0; i < childCount; ++i) {
      // After growing, childCount is the larger of the old badge count and classCount. For
      // example, 3 classes with 5 existing badges bind badges 0 to 2 and hide 3 and 4.
      TierBadge badge = (TierBadge) badgeContainer.getChildAt(i);
      if (i < classCount) {
        // A class with price information gets a price badge for the user's tier level. Otherwise
        // the badge shows the class's tier, checking 3 before 2, with tier 1 for any other level.
        if (hasPrice[i]) {
          StudioClass studioClass = classes.get(i);
          badge.bindClassPrice(studioClass, UserSession.getInstance(getContext()).getUserTierLevel(studioClass));
        } else {
          if (isTier3[i]) {
            badge.showTierThree();
          } else if (isTier2[i]) {
            badge.showTierTwo();
          } else {
            badge.showTierOne();
          }
        }
      } else {
        badge.hide();
      }
    }

    badgeContainer.setVisibility(VISIBLE);
    applyTextColor(DateHelper.isToday(startDate));
    setVisibility(VISIBLE);
    // The width limits are reset and the text is measured with an unspecified spec. The width is
    // then fixed to that measurement, so the column is exactly as wide as its longest line.
    scheduleView.setMinWidth(0);
    scheduleView.setMaxWidth(Integer.MAX_VALUE);
    scheduleView.measure(0, 0);
    scheduleView.setWidth(scheduleView.getMeasuredWidth());
  }
}
