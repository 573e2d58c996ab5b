package com.lorrora.bruce.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line segment between two Thumbs.
 */
public class TrackLine {
    private final Paint trackPaint;
    private final float barY;

    /**
     * Round caps extend each segment half the thickness past both end points.
     */
    public TrackLine(Context context, float y, float thickness, int color) {
        context.getResources();

        trackPaint = new Paint();
        trackPaint.setColor(color);
        trackPaint.setStrokeWidth(thickness);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);

        this.barY = y;
    }

    /**
     * Draws a line segment connecting leftX and rightThumb.
     */
    public void drawSegmentToThumb(
            Canvas canvas, float leftX, Thumb rightThumb) {
        canvas.drawLine(leftX, barY, rightThumb.getX(), barY, trackPaint);
    }

    /**
     * Draws a line segment between leftThumb and rightThumb.
     */
    public void drawSegmentBetweenThumbs(
            Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
        canvas.drawLine(leftThumb.getX(), barY, rightThumb.getX(), barY, trackPaint);
    }

}
