package com.lorrora.bruce.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that lays out items beyond the visible area by a set amount of
 * pixels on each side, so they are ready before they scroll in.
 */
public class LinearLayoutExtraSpaceManager extends LinearLayoutManager {
  private int extraSpace;

  public LinearLayoutExtraSpaceManager(Context context) {
    super(context);
  }

  public void setExtraSpace(int extraSpace) {
    this.extraSpace = extraSpace;
  }

  @Override
  protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
    extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extraSpace);
    extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extraSpace);
  }
}
