package com.lorrora.bruce.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView of a fixed size: changing its image does not ask for a new layout pass.
 */
public class FixedImageView extends AppCompatImageView {
  private boolean settingImage;

  public FixedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void setImageDrawable(Drawable drawable) {
    settingImage = true;
    super.setImageDrawable(drawable);
    settingImage = false;
  }

  @Override public void requestLayout() {
    if (!settingImage) {
      super.requestLayout();
    }
  }
}
