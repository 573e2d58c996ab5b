/*
 * Holds the range bar's horizontal base line and its evenly spaced tick circles, and maps a
 * thumb's x position to the nearest tick index. All geometry is fixed at construction, and the
 * draw methods only read it.
 */
package com.lorrora.bruce.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Methods for drawing the base line and tick marks of the range bar.
 */
public class TickMarks {
    private final float leftX, rightX, y;
    private final float tickRadius;
    private final Paint linePaint;
    private final Paint tickPaint;

    private float tickSpacing;
    private int segmentCount;

    public TickMarks(
            Context context,
            float leftX,
            float y,
            float width,
            int segmentCount,
            float tickRadius,
            int tickColor,
            float tickThickness,
            int lineColor) {

        this.leftX = leftX;
        rightX = leftX + width;
        this.y = y;
        // The segmentCount argument counts ticks, while the stored value counts gaps between them:
        // 5 ticks over 200 px give 4 gaps spaced 50 px apart.
        this.segmentCount = segmentCount - 1;
        tickSpacing = width / this.segmentCount;
        this.tickRadius = tickRadius;

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(tickThickness);
        linePaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(tickThickness);
        tickPaint.setAntiAlias(true);
    }

    public void drawBaseLine(Canvas canvas) {
        canvas.drawLine(leftX, y, rightX, y, linePaint);
    }

    public void drawTicks(Canvas canvas) {
        float tickX;
        // One tick at the start of each gap, at leftX + spacing * i; the last tick is drawn at
        // rightX itself, so it lands exactly on the line's end.
        for (int i = 0; i < segmentCount; i++) {
            tickX = leftX + tickSpacing * i;
            canvas.drawCircle(tickX, y, tickRadius, tickPaint);
        }
        canvas.drawCircle(rightX, y, tickRadius, tickPaint);
    }

    public int getNearestTickIndex(Thumb thumb) {
        // Adding half a spacing before truncating rounds to the nearest tick: with spacing 50, a
        // thumb 74 px right of leftX gives 1.98, index 1, and 76 px gives 2.02, index 2.
        return (int) ((thumb.getX() - leftX + (tickSpacing / 2f)) / tickSpacing);
    }

    public float getLeftX() {
        return leftX;
    }

    public float getRightX() {
        return rightX;
    }

}
