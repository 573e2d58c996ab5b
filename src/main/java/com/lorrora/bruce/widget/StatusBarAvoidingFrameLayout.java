/*
 * FrameLayout that adds the status bar height once to the top padding from its attributes, outside
 * the layout editor and only when UiUtils.isNavigationBarSupported holds, keeping content below
 * the status bar.
 */
package com.lorrora.bruce.widget;

import app.util.UiUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StatusBarAvoidingFrameLayout extends FrameLayout {
   public StatusBarAvoidingFrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.applyStatusBarPadding(context);
   }

   private void applyStatusBarPadding(Context context) {
      if(!this.isInEditMode() && UiUtils.isNavigationBarSupported(this.getContext())) {
         this.setPadding(this.getPaddingLeft(), this.getPaddingTop() + UiUtils.getStatusBarHeight(context), this.getPaddingRight(), this.getPaddingBottom());
      }

   }
}
