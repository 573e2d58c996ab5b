/*
 * Fills the view with the overlay background color and draws a faint square grid over it, one line
 * every 15 dp. The grid uses hairline strokes that are translucent white in dark mode and
 * translucent black otherwise. fadeOut fades the view to transparent after a short delay.
 */
package com.lorrora.bruce.widget;

import app.util.UiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;

public class MapOverlayView extends View {
  private int gridSize;
  private int backgroundColor;
  private final Paint backgroundPaint = new Paint();

  public MapOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  private void initialize() {
    backgroundColor = ResourcesCompat.getColor(getResources(), R.color.overlayBackground, null);
    backgroundPaint.setColor(UiUtils.isDarkMode(getContext()) ? 0x19ffffff : 0x19000000);
    backgroundPaint.setStrokeWidth(0);
    gridSize = (int) UiUtils.dpToPx(getContext(), 15f);
  }

  public void fadeOut() {
    animate().alpha(0f)
        .setStartDelay(500)
        .setDuration(250);
  }

  public boolean isFadedIn() {
    // Stays true for the whole fade, until alpha reaches exactly 0.
    return getAlpha() != 0;
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.drawColor(backgroundColor);

    // Guards the divisions below against a zero grid size.
    if (gridSize == 0) return;

    // draw the grid
    final int width = getWidth();
    final int height = getHeight();
    // Lines start at index 1, so none is drawn on the left or top edge. For example, width 100 and
    // gridSize 40 give cols 3 and lines at x 40 and 80.
    final int cols = width / gridSize + 1;
    final int rows = height / gridSize + 1;
    for (int col = 1; col < cols; col++) {
      canvas.drawLine(gridSize * col, 0, gridSize * col, height, backgroundPaint);
    }
    for (int row = 1; row < rows; row++) {
      canvas.drawLine(0, gridSize * row, width, gridSize * row, backgroundPaint);
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The grid depends on width and height, so a size change needs a full redraw.
    invalidate();
  }
}
