/*
 * Rebuilds its rows on each setFacilities call: old rows are removed, and the facility is taken
 * from each entry, skipping a null list and entries without one. The facilities are then sorted
 * and each is added as a bulleted text row.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.UiUtils;

import com.lorrora.bruce.api.model.Facility;
import com.lorrora.bruce.api.model.StudioFacility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists a studio's facilities, one line each in the facilities' own order. Hidden when there are
 * none.
 */
public class FacilitiesView extends LinearLayout {

  public FacilitiesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setFacilities(List<StudioFacility> studioFacilities) {
    removeAllViews();
    List<Facility> facilities = new ArrayList<>();
    if (studioFacilities != null) {
      for (StudioFacility studioFacility : studioFacilities) {
        if (studioFacility.getFacility() != null) {
          facilities.add(studioFacility.getFacility());
        }
      }
    }
    // Collections.sort needs Facility to be Comparable, so the row order follows its compareTo.
    Collections.sort(facilities);
    int padding = (int) UiUtils.dpToPx(getContext(), 4f);
    for (Facility facility : facilities) {
      BetterTextView row = new BetterTextView(getContext(), null);
      // A bullet and two spaces come before each title.
      row.setText("\u2022  " + facility.getTitle());
      row.setTextSize(14f);
      row.setPadding(0, padding, 0, padding);
      addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    // The view is also gone when the list is null or no entry had a facility.
    setVisibility(facilities.isEmpty() ? GONE : VISIBLE);
  }
}
