/*
 * Keeps two tick indices, leftIndex <= rightIndex within 0..tickCount-1, and draws them as two
 * thumbs over a bar of ticks joined by a connecting line. Settings call rebuild, which makes the
 * TickMarks, TrackLine and both Thumbs again from the current size. Because of that, rebuild does
 * nothing before layout and runs again from onSizeChanged. placeThumbs puts each thumb on its
 * tick's x and sets its label. Touch picks a thumb on down, drags it between its bounds while
 * tracking the nearest tick, and on release snaps both thumbs back with placeThumbs. Index changes
 * from touch or setRangePinsByIndices reach the listener through notifyListener.
 */
package com.lorrora.bruce.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of ticks (tickStart to tickEnd in steps of tickInterval) with two thumbs that pick a range
 * of tick indices. Dragging a thumb moves it along the bar; on release it snaps to the nearest
 * tick. The listener hears every change of the indices, with the pin values of both thumbs; a
 * thumb shows its value in a pin bubble once it has been pressed.
 */
public class RangeBar extends View {

  public interface OnRangeBarChangeListener {
    void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
  }

  public interface PinTextFormatter {
    String formatPinText(String value);
  }

  private float tickStart = 0f;
  private float tickEnd = 5f;
  private float tickInterval = 1f;
  /**
   * Matches the default range 0 to 5 in steps of 1.
   */
  private int tickCount = 6;

  private int baseLineColor = Color.LTGRAY;
  private int tickColor = Color.LTGRAY;
  private int pinColor = 0xFF0099CC;
  private int connectingLineColor = 0xFF0099CC;
  private int selectorColor = 0xFF0099CC;

  /**
   * Sizes in pixels, scaled by screen density and fixed once the view is constructed.
   */
  private final float density;
  private final float barWeight;
  private final float connectingLineWeight;
  private final float tickRadius;
  private final float selectorRadius;
  private final float sidePadding;

  private int leftIndex = 0;
  private int rightIndex = tickCount - 1;

  private Thumb leftThumb;
  private Thumb rightThumb;
  private Thumb pressedThumb;
  private TickMarks bar;
  private TrackLine connectingLine;

  private OnRangeBarChangeListener listener;
  private PinTextFormatter formatter;

  public RangeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = getResources().getDisplayMetrics().density;
    barWeight = 2 * density;
    connectingLineWeight = 4 * density;
    tickRadius = 1.5f * density;
    selectorRadius = 8 * density;
    sidePadding = 16 * density;
  }

  //region settings

  public void setTickStart(float tickStart) {
    this.tickStart = tickStart;
    updateTickCount();
  }

  public void setTickEnd(float tickEnd) {
    this.tickEnd = tickEnd;
    updateTickCount();
  }

  public void setTickInterval(float tickInterval) {
    this.tickInterval = tickInterval;
    updateTickCount();
  }

  private void updateTickCount() {
    // Truncating division: 1000 to 2000 by 100 gives 10 + 1 = 11 ticks, while 0 to 5 by 2 gives
    // 2.5, cut to 2, so 3 ticks (0, 2, 4) and the end value is not reached.
    tickCount = (int) ((tickEnd - tickStart) / tickInterval) + 1;
    // A new tick range starts with the whole range selected.
    leftIndex = 0;
    rightIndex = tickCount - 1;
    // Rebuilds so the thumbs and labels move to the reset indices; the listener is not told of the
    // reset.
    rebuild();
  }

  public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
    this.listener = listener;
  }

  public void setPinTextFormatter(PinTextFormatter formatter) {
    this.formatter = formatter;
    // Rebuilding relabels the pins through the new formatter.
    rebuild();
  }

  public void setPinColor(int color) {
    pinColor = color;
    rebuild();
  }

  public void setConnectingLineColor(int color) {
    connectingLineColor = color;
    rebuild();
  }

  public void setSelectorColor(int color) {
    selectorColor = color;
    rebuild();
  }

  /** Typeface of the pin labels; null for the default. */
  protected Typeface getTypeface() {
    return null;
  }

  //endregion

  public int getLeftIndex() {
    return leftIndex;
  }

  public int getRightIndex() {
    return rightIndex;
  }

  /** Out-of-range or crossed indices are ignored. */
  public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
    // Equal indices are allowed, so both thumbs may sit on one tick.
    if (leftPinIndex < 0 || rightPinIndex >= tickCount || leftPinIndex > rightPinIndex) {
      return;
    }
    leftIndex = leftPinIndex;
    rightIndex = rightPinIndex;
    // Before the first layout placeThumbs does nothing, but the indices are kept and used when
    // rebuild runs.
    placeThumbs();
    invalidate();
    notifyListener();
  }

  /** The tick value at an index, e.g. "1300"; whole values have no decimals. */
  private String getTickValue(int index) {
    float value = tickStart + index * tickInterval;
    // 1300.0 gives "1300", while 2.5 gives "2.5".
    return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
  }

  private String getPinValue(int index) {
    String value = getTickValue(index);
    // The formatter receives the plain tick text, not the number.
    return formatter == null ? value : formatter.formatPinText(value);
  }

  private void notifyListener() {
    if (listener != null) {
      listener.onRangeChanged(this, leftIndex, rightIndex, getPinValue(leftIndex), getPinValue(rightIndex));
    }
  }

  //region layout and drawing

  private float getBarY() {
    // Leaves room for the selector circle and 4dp below the bar: at density 2 and a height of 96px
    // with no padding, 96 - 16 - 8 = 72px.
    return getHeight() - getPaddingBottom() - selectorRadius - 4 * density;
  }

  private float getBarLeft() {
    return getPaddingLeft() + sidePadding;
  }

  private float getBarWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * sidePadding;
  }

  private float getTickX(int index) {
    // Ticks are spread evenly: with the bar starting at 32 and 200 wide, index 5 of 11 ticks is at
    // 32 + 200 * 5 / 10 = 132. The max(1, ...) keeps a single tick from dividing by zero; that
    // tick sits at the bar's left end.
    return getBarLeft() + getBarWidth() * index / Math.max(1, tickCount - 1);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredHeight = (int) (48 * density);
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(desiredHeight, heightMeasureSpec));
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    rebuild();
  }

  private void rebuild() {
    // Before layout the bar would have no width, so nothing is built and onDraw and onTouchEvent
    // see a null bar.
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    Context context = getContext();
    float barY = getBarY();
    bar = new TickMarks(context, getBarLeft(), barY, getBarWidth(), tickCount, tickRadius, tickColor, barWeight, baseLineColor);
    connectingLine = new TrackLine(context, barY, connectingLineWeight, connectingLineColor);
    // A rebuild during a drag replaces both thumbs, so their pressed state is carried over.
    // pressedThumb is pointed at the new object so that later moves keep working.
    boolean leftPressed = leftThumb != null && leftThumb.isPressed();
    boolean rightPressed = rightThumb != null && rightThumb.isPressed();
    // Limits for the pin text size, 8sp to 24sp, converted to pixels.
    float minText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    float maxText = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
    leftThumb = new Thumb(context);
    leftThumb.configure(context, barY, -1, pinColor, Color.WHITE, selectorRadius, selectorColor, 0, 0, minText, maxText, true, getTypeface());
    rightThumb = new Thumb(context);
    rightThumb.configure(context, barY, -1, pinColor, Color.WHITE, selectorRadius, selectorColor, 0, 0, minText, maxText, true, getTypeface());
    if (leftPressed) leftThumb.press();
    if (rightPressed) rightThumb.press();
    pressedThumb = leftPressed ? leftThumb : rightPressed ? rightThumb : null;
    placeThumbs();
    invalidate();
  }

  private void placeThumbs() {
    // Both thumbs are made together in rebuild, so checking one is enough.
    if (leftThumb == null) {
      return;
    }
    leftThumb.setX(getTickX(leftIndex));
    rightThumb.setX(getTickX(rightIndex));
    leftThumb.setLabel(getPinValue(leftIndex));
    rightThumb.setLabel(getPinValue(rightIndex));
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bar == null) {
      return;
    }
    bar.drawBaseLine(canvas);
    // Order matters: base line, then the segment between the thumbs over it, the ticks over that,
    // and the thumbs last on top.
    connectingLine.drawSegmentBetweenThumbs(canvas, leftThumb, rightThumb);
    bar.drawTicks(canvas);
    leftThumb.draw(canvas);
    rightThumb.draw(canvas);
  }

  //endregion

  //region touch

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Disabled or not yet laid out: the touch is not consumed.
    if (!isEnabled() || bar == null) {
      return false;
    }
    float x = event.getX();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Stops a parent such as a scrolling container from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        pressedThumb = nearestThumb(x, event.getY());
        if (pressedThumb == null) {
          // Returning false on a down that misses both thumbs means this view gets no more events
          // of that gesture.
          return false;
        }
        pressedThumb.press();
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (pressedThumb == null) {
          return false;
        }
        moveThumb(pressedThumb, x);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Lets parents intercept touches again once the gesture ends.
        getParent().requestDisallowInterceptTouchEvent(false);
        if (pressedThumb == null) {
          return false;
        }
        pressedThumb.release();
        pressedThumb = null;
        // Snap both thumbs back onto their ticks.
        placeThumbs();
        invalidate();
        return true;
      default:
        return true;
    }
  }

  private Thumb nearestThumb(float x, float y) {
    boolean leftTouched = leftThumb.isTouchedAt(x, y);
    boolean rightTouched = rightThumb.isTouchedAt(x, y);
    // When both are hit: a touch right of the stack, or a stack at tick 0, takes the right thumb;
    // a touch left of it, or a stack at the last tick, takes the left thumb; otherwise the nearer
    // one wins, with ties going to the left thumb.
    if (leftTouched && rightTouched) {
      // Thumbs on top of each other: pick by side, so a stacked pair can still be pulled apart.
      return x > rightThumb.getX() || rightIndex == 0 ? rightThumb : x < leftThumb.getX() || leftIndex == tickCount - 1 ? leftThumb
          : leftThumb.distanceTo(x) <= rightThumb.distanceTo(x) ? leftThumb : rightThumb;
    }
    return leftTouched ? leftThumb : rightTouched ? rightThumb : null;
  }

  private void moveThumb(Thumb thumb, float x) {
    // The left thumb moves between the bar's start and the right thumb, and the right thumb
    // between the left thumb and the bar's end, so they can never cross.
    float min = thumb == leftThumb ? getBarLeft() : leftThumb.getX();
    float max = thumb == rightThumb ? getBarLeft() + getBarWidth() : rightThumb.getX();
    thumb.setX(Math.max(min, Math.min(max, x)));
    // The nearest tick to the unsnapped x, clamped to a valid index.
    int index = Math.max(0, Math.min(tickCount - 1, bar.getNearestTickIndex(thumb)));
    if (thumb == leftThumb ? index != leftIndex : index != rightIndex) {
      if (thumb == leftThumb) {
        // min and max keep leftIndex <= rightIndex even when the thumbs touch.
        leftIndex = Math.min(index, rightIndex);
      } else {
        rightIndex = Math.max(index, leftIndex);
      }
      // The label and listener change only when the index does; the thumb's x stays where the
      // finger is until release.
      thumb.setLabel(getPinValue(thumb == leftThumb ? leftIndex : rightIndex));
      notifyListener();
    }
    invalidate();
  }

  //endregion
}
