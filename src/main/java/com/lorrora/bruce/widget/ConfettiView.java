package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-screen layer over the check-in screen that confetti is drawn on. It takes no touches.
 */
public class ConfettiView extends View {

  public ConfettiView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setClickable(false);
    setFocusable(false);
  }
}
