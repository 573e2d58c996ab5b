/*
 * The thumb and popup are painted on top of the list in draw, with no child views of their own. A
 * drag starts in onInterceptTouchEvent when a down lands near the thumb inside the right-edge
 * strip; from then on dragging sends every event to onTouchEvent, which maps the finger's y to an
 * adapter position until up or cancel. thumbTop is shared: when idle it is recomputed from the
 * scroll offset on every draw, and while dragging it follows the finger instead. The popup label
 * uses the first attached child's position, not the position scrolled to.
 */
package com.lorrora.bruce.widget.fastscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a fast scroller: a thumb along the right edge that can be dragged to jump
 * through the list. While dragging, the adapter's section name for the current position (when the
 * adapter is a SectionedAdapter) is shown next to the thumb.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /**
     * Adapters that label positions for the fast scroller popup.
     */
    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixel sizes from 6, 48 and 32 dp; at density 2 the thumb is 12 by 96 px and the touch strip
     * is 64 px wide.
     */
    private final float thumbWidth;
    private final float thumbHeight;
    private final float touchWidth;

    private boolean fastScrollEnabled = true;
    private boolean dragging;
    private float thumbTop;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 6 * density;
        thumbHeight = 48 * density;
        touchWidth = 32 * density;
        thumbPaint.setColor(Color.argb(160, 0, 0, 0));
        popupPaint.setColor(Color.argb(220, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        // scaledDensity makes the label follow the user's font size setting.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Also ends a drag in progress and redraws without the thumb.
     */
    public void disableFastScroller() {
        fastScrollEnabled = false;
        dragging = false;
        invalidate();
    }

    /**
     * True while the user drags the thumb.
     */
    public boolean isFastScrolling() {
        return dragging;
    }

    private boolean canFastScroll() {
        // The thumb appears only when the content is taller than the view; a few rows that fit on
        // screen get no thumb.
        return fastScrollEnabled && getAdapter() != null && getAdapter().getItemCount() > 0
                && computeVerticalScrollRange() > getHeight();
    }

    private void updateThumbTop() {
        // range is the distance that can be scrolled. For example, with height 1000, a 96 px thumb
        // (track 904) and the offset at half the range, thumbTop is 452.
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        float track = getHeight() - thumbHeight;
        thumbTop = range <= 0 ? 0 : track * computeVerticalScrollOffset() / range;
    }

    private void scrollToFraction(float y) {
        // The minimum of 1 avoids dividing by zero when the view is no taller than the thumb.
        float track = Math.max(1, getHeight() - thumbHeight);
        // Half the thumb is subtracted so the finger holds the thumb's middle, and the fraction is
        // clamped to 0..1.
        float fraction = Math.max(0, Math.min(1, (y - thumbHeight / 2) / track));
        int count = getAdapter().getItemCount();
        // With 50 items, fraction 0.5 gives position 25; fraction 1 gives 50, which is capped at
        // the last index, 49.
        int position = Math.min(count - 1, (int) (fraction * count));
        scrollToPosition(position);
        // The thumb follows the finger rather than the scroll offset that results.
        thumbTop = fraction * track;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && canFastScroll()
                && e.getX() >= getWidth() - touchWidth) {
            updateThumbTop();
            // The hit band reaches half a thumb beyond each end, from thumbTop - h/2 to thumbTop +
            // 1.5h.
            if (e.getY() >= thumbTop - thumbHeight / 2 && e.getY() <= thumbTop + thumbHeight * 1.5f) {
                dragging = true;
                // Stops ancestors from taking over the gesture while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        // Once dragging, every following event is intercepted, so the children never see the rest
        // of the gesture.
        return dragging || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            // Outside a drag, the list scrolls and flings as usual.
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollToFraction(e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Lets ancestors intercept touches again once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!canFastScroll()) {
            return;
        }
        if (!dragging) {
            // During a drag, the position set by scrollToFraction is kept.
            updateThumbTop();
        }
        float right = getWidth();
        rect.set(right - thumbWidth, thumbTop, right, thumbTop + thumbHeight);
        canvas.drawRoundRect(rect, thumbWidth / 2, thumbWidth / 2, thumbPaint);

        if (dragging && getAdapter() instanceof SectionedAdapter) {
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            int position = first == null ? NO_POSITION : getChildAdapterPosition(first);
            String name = position == NO_POSITION ? null : ((SectionedAdapter) getAdapter()).getSectionName(position);
            if (name != null && !name.isEmpty()) {
                float size = thumbHeight;
                float centerY = thumbTop + thumbHeight / 2;
                // The popup is a square one thumb-height wide, placed left of the touch strip and
                // centred on the thumb.
                rect.set(right - touchWidth - size * 1.5f, centerY - size / 2, right - touchWidth, centerY + size / 2);
                canvas.drawRoundRect(rect, size / 4, size / 4, popupPaint);
                // ascent is negative, so subtracting half of ascent plus descent centres the text
                // vertically on centerY.
                canvas.drawText(name, rect.centerX(), centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }
}
