/*
 * RecyclerView whose flings start 10% slower: fling scales both velocities by 0.9 before handing
 * them to the superclass.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SlowFlingRecyclerView extends RecyclerView {
   public SlowFlingRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.configureScrollBar();
   }

   public SlowFlingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.configureScrollBar();
   }

   private void configureScrollBar() {
      this.setScrollBarStyle(33554432);
   }

   @Override
   public boolean fling(int velocityX, int velocityY) {
      // The cast truncates, so a velocity of 2005 becomes 1804 (1804.5 cut off).
      return super.fling((int)((float)velocityX * 0.9F), (int)((float)velocityY * 0.9F));
   }
}
