package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round loading indicator of the screens: a MaterialLoadingView (a Ticker) that also tells
 * whether it is spinning.
 */
public class LoadingView extends MaterialLoadingView {

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isSpinning() {
    return isRunning();
  }
}
