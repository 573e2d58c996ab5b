/*
 * A small status dot whose background drawable draws a different look for each combination of
 * enabled, selected and activated states. Each show method and setPremium set all three flags and
 * the visibility together, so no state is left over from an earlier call. updateFromStudio picks a
 * state from the studio's opening and closing times.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;

import java.util.concurrent.TimeUnit;

public class OpeningIndicatorView extends View {
  public OpeningIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupBackground();
  }

  private void setupBackground() {
    setBackgroundResource(R.drawable.opening_indicator_bg);
  }

  public void showHidden() {
    setEnabled(false);
    setSelected(false);
    setActivated(false);
    setVisibility(GONE);
  }

  public void showClosed() {
    setEnabled(false);
    setSelected(true);
    setActivated(false);
    setVisibility(VISIBLE);
  }

  public void showOpen() {
    setEnabled(true);
    setSelected(false);
    setActivated(false);
    setVisibility(VISIBLE);
  }

  public void showClosingSoon() {
    setEnabled(true);
    setSelected(true);
    setActivated(false);
    setVisibility(VISIBLE);
  }

  public void updateFromStudio(Studio studio) {
    if (!studio.hasOpenings()) {
      showHidden();
    } else {
      long currentTime = System.currentTimeMillis();
      // Open means strictly between the opening and closing times; at either exact moment, or
      // outside them, the dot shows closed.
      if (currentTime > studio.getOpeningTime() && currentTime < studio.getClosingTime()) {
        if (studio.getClosingTime() - System.currentTimeMillis() > TimeUnit.MINUTES.toMillis(75)) {
          showClosingSoon();
        } else {
          showOpen();
        }
      } else {
        showClosed();
      }
    }
  }

  public void setPremium(int premiumLevel) {
    // The premium look uses the activated flag, with enabled set for level 3 only.
    setEnabled(premiumLevel == 3);
    setSelected(false);
    setActivated(true);
    setVisibility(VISIBLE);
  }
}
