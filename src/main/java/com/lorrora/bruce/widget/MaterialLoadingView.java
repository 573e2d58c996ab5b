/*
 * An indeterminate progress spinner that callers start, often with a delay, and stop, with
 * visibility serving as its running state. startDelayed and showDelayed post a single
 * StartRunnable. stop and prepare both remove that runnable and mark it cancelled, so a stop wins
 * over a pending start. On the first draw after a paint-based indeterminate drawable has been set,
 * it thickens that drawable's stroke by reaching its paint through ReflectionUtil.
 */
package com.lorrora.bruce.widget;

import app.util.ReflectionUtil;
import app.util.UiUtils;

import logging.Logger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MaterialLoadingView extends MaterialProgressBar implements Ticker {
  /**
   * The library's BasePaintDrawable is package-private, so it is reached by name; null if absent.
   */
  private static final Class<?> BASE_PAINT_DRAWABLE = findBasePaintDrawable();
  private Drawable paintDrawable;
  /**
   * A single shared runnable, so each new delayed start replaces the pending one instead of
   * queuing another.
   */
  private StartRunnable startTask = new StartRunnable();
  private boolean strokeApplied = false;

  public MaterialLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  private static Class<?> findBasePaintDrawable() {
    try {
      return Class.forName("me.zhanghai.android.materialprogressbar.BasePaintDrawable");
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private void initialize() {
    if (isInEditMode()) return;
    setIndeterminate(true);
    setVisibility(INVISIBLE);
  }

  @Override public void prepare() {
    removeCallbacks(startTask);
    startTask.cancelled = true;
    // GONE, unlike stop's INVISIBLE, also gives up the view's layout space.
    setVisibility(GONE);
  }

  @Override public boolean isRunning() {
    return getVisibility() == VISIBLE;
  }

  @Override public void startDelayed() {
    // Shows the view after 100 ms, so a quick load does not flash it.
    showDelayed(100);
  }

  public void showDelayed(int delay) {
    removeCallbacks(startTask);
    startTask.cancelled = false;
    postDelayed(startTask, delay);
  }

  @Override protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!strokeApplied) {
      if (paintDrawable != null) {
        float strokeWidth;
        try {
          // The stroke is at least 3.75 px. For example, 1.8 dp is 3.6 px at density 2, which
          // gives 3.75, and 5.4 px at density 3.
          strokeWidth = Math.max(UiUtils.dpToPx(getContext(), 1.8f), 3.75f);
          Paint paint = (Paint) ReflectionUtil.getFieldValue(paintDrawable, BASE_PAINT_DRAWABLE, "mPaint");
          paint.setStrokeWidth(strokeWidth);
        } catch (Exception e) {
          Logger.log(e);
        }
        // Set even when reflection fails, so the attempt is made once rather than on every frame.
        strokeApplied = true;
      }
    }
  }

  @Override public void setIndeterminateDrawable(Drawable drawable) {
    if (BASE_PAINT_DRAWABLE != null && BASE_PAINT_DRAWABLE.isInstance(drawable)) {
      paintDrawable = drawable;
    }
    super.setIndeterminateDrawable(drawable);
  }

  @Override public void start() {
    // Removing a pending delayed start here means a direct start does not leave a later one
    // behind.
    removeCallbacks(startTask);
    if (getVisibility() != VISIBLE) {
      setVisibility(VISIBLE);
    }
  }

  @Override public void stop() {
    removeCallbacks(startTask);
    startTask.cancelled = true;
    setVisibility(INVISIBLE);
  }

  private final class StartRunnable implements Runnable {
    boolean cancelled;

    @Override public void run() {
      if (!cancelled) {
        start();
      }
    }
  }
}
