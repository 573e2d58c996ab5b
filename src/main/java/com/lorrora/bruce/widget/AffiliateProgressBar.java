/*
 * Draws a gauge: a fixed-length track arc with a progress arc over it, both starting at 190
 * degrees on the same bounds. onMeasure forces the height to 44.5% of the width, and onSizeChanged
 * derives the stroke and arc bounds from the width. setProgress therefore only stores a sweep
 * angle and invalidates so that onDraw repaints. Colors, corner radius and font come from styled
 * attributes.
 */
package com.lorrora.bruce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lorrora.bruce.R;


public class AffiliateProgressBar extends View {
    private float progressAngle;
    private final Path arcPath;
    private final Rect bounds;
    private final float cornerRadius;
    private final Paint progressPaint;
    private final Paint textPaint;
    private final Paint trackPaint;
    private final RectF arcBounds;

    public AffiliateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AffiliateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public AffiliateProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleResource) {
        super(context, attrs, defStyle, defStyleResource);
        this.arcPath = new Path();
        this.bounds = new Rect();
        this.trackPaint = new Paint();
        this.progressPaint = new Paint();
        this.textPaint = new Paint();
        this.arcBounds = new RectF();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setLinearText(true);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setAntiAlias(true);
        TypedArray layoutAttributes = context.obtainStyledAttributes(attrs, R.styleable.AffiliateProgressBar, defStyle, defStyleResource);
        int trackColor = layoutAttributes.getColor(1, -3355444);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint.setColor(trackColor);
        this.trackPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(layoutAttributes.getColor(3, -16777216));
        this.cornerRadius = layoutAttributes.getDimension(2, 0.0f);
        // Fonts are not loaded in the layout editor, so the typeface is set only at run time.
        if (!isInEditMode()) {
            this.textPaint.setTypeface(ResourcesCompat.getFont(context, layoutAttributes.getResourceId(0, 2131296259)));
        }
        layoutAttributes.recycle();
        // The editor preview shows a partly filled gauge; at run time it starts empty.
        if (isInEditMode()) {
            setProgress(25);
        } else {
            setProgress(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles run clockwise from 3 o'clock, so 190 to 350 degrees is the upper part of
        // the circle. The progress arc shares the start, so it grows along the track from the
        // left.
        canvas.drawArc(this.arcBounds, 190.0f, 160.0f, false, this.trackPaint);
        canvas.drawArc(this.arcBounds, 190.0f, this.progressAngle, false, this.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec's size sets an exact height of 44.5% of that width. A width of 400 px
        // gives a height of 178 px.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(widthMeasureSpec)) * 0.445f), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.arcPath.reset();
        Path path = this.arcPath;
        float f = this.cornerRadius;
        path.addRoundRect(0.0f, 0.0f, (float) width, (float) height, f, f, Path.Direction.CW);
        this.arcPath.close();
        this.bounds.set(0, 0, width, height);
        this.textPaint.setTextSize(((float) height) * 0.5f);
        // The stroke is 5.5% of the width, and the arc bounds are a width-sized square inset by
        // half a stroke so the stroke stays inside. For width 400: stroke 22, inset 11, bounds 11
        // to 389, centre 200, radius 189. The arc ends sit near y 167, and half a stroke below
        // them reaches the 178 px height.
        float strokeWidth = ((float) width) * 0.055f;
        float halfStroke = strokeWidth * 0.5f;
        this.arcBounds.set(halfStroke, halfStroke, (((float) width) - strokeWidth) + halfStroke, (((float) width) - strokeWidth) + halfStroke);
        this.trackPaint.setStrokeWidth(strokeWidth);
        this.progressPaint.setStrokeWidth(strokeWidth);
    }

    @SuppressLint("DefaultLocale")
    public void setProgress(int progress) {
        // Clamped to 0..100. The sweep is 1.6 degrees per point: 25 gives 40 degrees, 0 gives
        // 0, 100 gives 160.
        double pct = ((double) progress) / 100.0d;
        if (pct < 0.0d) {
            pct = 0.0d;
        } else if (pct > 1.0d) {
            pct = 1.0d;
        }
        this.progressAngle = (float) (160.0d * pct);
        invalidate();
    }
}
