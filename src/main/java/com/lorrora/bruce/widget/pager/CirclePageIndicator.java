/*
 * Draws one dot per page of the attached ViewPager, centred across the view, in the page colour
 * (by default half-transparent white), plus one dot in the fill colour for the current page.
 * setViewPager registers the view as the pager's page-change listener. onPageScrolled and
 * onPageSelected store the page and its fractional offset and invalidate the view. onDraw places
 * the filled dot at page plus offset, so it slides between dots during a scroll. The page count is
 * read from the pager's adapter on every draw, so nothing is drawn until a pager with an adapter
 * is set.
 */
package com.lorrora.bruce.widget.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.UiUtils;

/**
 * A row of dots, one per page of a ViewPager, centred; the current page's dot is filled. The dots
 * follow the pager as it scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
  /**
   * Paints every page's dot; fillPaint below paints only the moving current-page dot, drawn last
   * so it covers the dot under it.
   */
  private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;
  private ViewPager viewPager;
  /**
   * Together with pageOffset, places the filled dot at currentPage + pageOffset dot positions from
   * the first dot.
   */
  private int currentPage;
  private float pageOffset;

  public CirclePageIndicator(Context context) {
    this(context, null);
  }

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    radius = UiUtils.dpToPx(context, 4f);
    pagePaint.setStyle(Paint.Style.FILL);
    pagePaint.setColor(Color.argb(128, 255, 255, 255));
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(Color.WHITE);
  }

  public float getRadius() {
    return radius;
  }

  public void setPageColor(int color) {
    pagePaint.setColor(color);
    invalidate();
  }

  public void setFillColor(int color) {
    fillPaint.setColor(color);
    invalidate();
  }

  public void setViewPager(ViewPager viewPager) {
    // Detaching from the earlier pager stops its scrolls from moving this indicator.
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this);
    }
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(this);
    // Takes the pager's current item so the filled dot is right before any scroll callback
    // arrives.
    currentPage = viewPager.getCurrentItem();
    invalidate();
  }

  private int getPageCount() {
    PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
    return adapter == null ? 0 : adapter.getCount();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Diameter plus vertical padding plus one pixel, rounded up: a radius of 8px with no padding
    // asks for 17px.
    int desiredHeight = (int) Math.ceil(radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(desiredHeight, heightMeasureSpec));
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int count = getPageCount();
    if (count == 0) {
      return;
    }
    // Dots are 3 radii apart from centre to centre plus a radius of space: 4 radii per page.
    float step = radius * 4;
    // Centres the row: with a width of 200, a radius of 4 (step 16) and 5 pages, the dots span 64,
    // so left = (200 - 64) / 2 = 68 and the dots sit at 68, 84, 100, 116 and 132.
    float left = (getWidth() - step * (count - 1)) / 2f;
    // Vertical centre of the area inside the top and bottom padding.
    float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(left + i * step, cy, radius, pagePaint);
    }
    // Mid-scroll from page 1 with an offset of 0.5, in the example above, x = 68 + 1.5 * 16 = 92,
    // halfway between the second and third dots.
    canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The position and offset are stored as the pager reports them, so the dot follows the finger.
    currentPage = position;
    pageOffset = positionOffset;
    invalidate();
  }

  @Override public void onPageSelected(int position) {
    currentPage = position;
    // A settled selection puts the dot exactly on its page.
    pageOffset = 0f;
    invalidate();
  }

  @Override public void onPageScrollStateChanged(int state) {
  }
}
