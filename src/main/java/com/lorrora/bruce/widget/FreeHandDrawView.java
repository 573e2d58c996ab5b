/*
 * Each gesture starts fresh: a down clears the last path and points, each move extends both, and
 * an up closes the path and hands the listener a new list of the points. The path is used only for
 * drawing in onDraw, while the points list is what callers receive. The enabled flag is checked at
 * the top of onTouchEvent, so setEnabled alone switches between drawing and letting touches pass
 * on.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util.UiUtils;

import com.lorrora.bruce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer to draw an area with a finger. While enabled it takes the touches, draws the
 * stroke and reports its screen points when the finger lifts; while disabled touches pass through
 * to the views below (the map). Starts disabled.
 */
public class FreeHandDrawView extends View {

  public interface Listener {
    void onDrawStarted();

    void onDrawCompleted(List<Point> points);
  }

  private final Path path = new Path();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<Point> points = new ArrayList<>();
  private Listener listener;

  public FreeHandDrawView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Three dp converted to pixels, so the stroke looks the same thickness on every screen
    // density.
    paint.setStrokeWidth(UiUtils.dpToPx(context, 3f));
    paint.setColor(ContextCompat.getColor(context, R.color.primary));
    setEnabled(false);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void clear() {
    path.reset();
    points.clear();
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Returning false refuses the gesture, so the views underneath get it.
    if (!isEnabled()) {
      return false;
    }
    // Coordinates are truncated to whole pixels, for example 12.7 becomes 12.
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A new touch drops the previous outline and points before starting over.
        clear();
        path.moveTo(x, y);
        points.add(new Point(x, y));
        if (listener != null) {
          listener.onDrawStarted();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        path.lineTo(x, y);
        points.add(new Point(x, y));
        break;
      case MotionEvent.ACTION_UP:
        // Closing joins the last point back to the first on screen only; the points list does not
        // repeat the first point.
        path.close();
        if (listener != null) {
          // A new list is passed, so the next touch's clear does not empty what the listener kept.
          listener.onDrawCompleted(new ArrayList<>(points));
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancelled gesture is wiped without calling the listener, even though onDrawStarted was
        // already sent.
        clear();
        break;
      default:
        // Other actions, such as a second finger going down, are still consumed but cause no
        // redraw.
        return true;
    }
    invalidate();
    return true;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawPath(path, paint);
  }
}
