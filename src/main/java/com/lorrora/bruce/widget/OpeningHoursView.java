/*
 * A seven-row weekly opening-hours table whose rows are found by id after inflation. bind needs an
 * array of exactly seven per-day class lists; any other array marks every day closed and returns
 * false. Otherwise each null day is shown closed and the rest are bound, and the return value
 * tells whether any day was bound.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.List;

public class OpeningHoursView extends LinearLayout {
  /**
   * Indexes 0 to 6 are Monday to Sunday, matching the day index passed to setClosed.
   */
  private final OpeningHoursItemView[] itemViews = new OpeningHoursItemView[7];

  public OpeningHoursView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean bind(List<StudioClass>[] classes, int dayOffset) {
    if (classes == null || classes.length != 7) {
      for (int i = 0; i < 7; ++i) {
        OpeningHoursItemView view = itemViews[i];
        view.setClosed(i);
      }
      return false;
    }
    boolean anyOpen = false;
    for (int i = 0; i < 7; ++i) {
      final OpeningHoursItemView view = itemViews[i];
      List<StudioClass> entry = classes[i];
      if (entry == null) {
        view.setClosed(i);
      } else {
        view.bind(entry, dayOffset);
        anyOpen = true;
      }
    }
    return anyOpen;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    itemViews[0] = findViewById(R.id.monday);
    itemViews[1] = findViewById(R.id.tuesday);
    itemViews[2] = findViewById(R.id.wednesday);
    itemViews[3] = findViewById(R.id.thursday);
    itemViews[4] = findViewById(R.id.friday);
    itemViews[5] = findViewById(R.id.saturday);
    itemViews[6] = findViewById(R.id.sunday);
  }
}
