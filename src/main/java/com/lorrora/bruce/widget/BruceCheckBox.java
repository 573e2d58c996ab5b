package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box (the trial screen lists its points with it).
 */
public class BruceCheckBox extends AppCompatCheckBox {

  public BruceCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
