/*
 * Draws one range-bar thumb as a filled circle, optionally outlined, with a tinted marker drawable
 * above it carrying a text label sized to fit. configure must run before draw, because it creates
 * the paints and loads the drawable; setX and setLabel then supply the horizontal center and the
 * text. The center lives in centerX rather than the View's own position, and getX returns it,
 * which is how TickMarks and TrackLine read thumb positions. Touch tests look only at horizontal
 * distance, and press and release decide whether a press-only label shows.
 */
package com.lorrora.bruce.widget.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

class Thumb extends View {
	private boolean pressed = false;
	private Paint fillPaint;
	private Paint strokePaint;
	private float centerX, centerY;
	private float radius;
	private int thumbSize;
	private float offsetY;
	private Rect bounds = new Rect();
	private float labelBaselineOffset;
	private float minTextScale = 8;
	private float maxTextScale = 24;
	private Drawable thumbDrawable;
	private float density;
	private float touchRadius;
	private String label;
	private Paint labelPaint;
	private boolean labelOnlyWhenPressed;
	private ColorFilter thumbColorFilter;
	private Resources resources;
	private boolean forceLabel = false;

	public Thumb(Context context) {
		super(context);
	}
	
	/**
	 * Measures the text at 10 px, then scales so it spans 80% of width, since 8 * width / w is 0.8
	 * of the size that would fill width exactly. The result goes to dp, is clamped to the min and
	 * max scale and goes back to px; width 84, w 30 and density 2 give 11.2 dp, drawn at 22.4 px.
	 */
	private void fitTextSize(Paint paint, String text, float width) {
		paint.setTextSize(10);
		
		float w = paint.measureText(text);
		// px to dp
		float size = ((8f * width) / w) / density;
		float fit;
		
		if (size < minTextScale) {
			fit = minTextScale;
		}
		else if (size > maxTextScale) {
			fit = maxTextScale;
		}
		else {
			fit = size;
		}
		
		paint.setTextSize(fit * density);
	}

	/**
	 * Sizes arrive in px except thumbSize, which is in dp with -1 meaning 14 dp; min and max text
	 * sizes are turned into dp for fitTextSize. thumbSize ends up as half the side of the square
	 * label marker, whose box sits 15 dp above centerY.
	 */
	public void configure(Context context, float centerY, float thumbSize, int thumbFillColor, int thumbLabelColor, float thumbRadius, int fillColor, int strokeColor, float strokeWidth, float minTextSize, float maxTextSize, boolean labelOnlyWhenPressed, Typeface labelTypeface) {
		resources = context.getResources();
		
		// Get drawable
		thumbDrawable = ContextCompat.getDrawable(context, 2131231369);
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		density = displayMetrics.density;
		minTextScale = minTextSize / density;
		maxTextScale = maxTextSize / density;
		this.labelOnlyWhenPressed = labelOnlyWhenPressed;
		
		offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
		radius = thumbRadius;
		labelBaselineOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, resources.getDisplayMetrics());
		if (thumbSize == -1) {
			this.thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, resources.getDisplayMetrics());
		}
		else {
			this.thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbSize, resources.getDisplayMetrics());
		}
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics());
		
		labelPaint = new Paint();
		labelPaint.setColor(thumbLabelColor);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(textSize);
		labelPaint.setTypeface(labelTypeface);
		
		fillPaint = new Paint();
		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);
		
		// With zero stroke width strokePaint stays null, and draw checks for that before drawing
		// the outline.
		if (strokeWidth != 0) {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(strokeColor);
	        strokePaint.setStrokeWidth(strokeWidth);
	        strokePaint.setAntiAlias(true);
		}
		
		 // The same color is passed as multiplier and additive term; draw applies this filter to
		 // the marker drawable only, while the circle uses fillColor.
		 thumbColorFilter = new LightingColorFilter(thumbFillColor, thumbFillColor);
        
        // Calculate touch region
        touchRadius = Math.max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.getDisplayMetrics()), this.thumbSize);
		
		this.centerY = centerY;
	}

	/**
	 * Absolute horizontal distance from the thumb's center; the vertical coordinate plays no part.
	 */
	public float distanceTo(float touchX) {
		return Math.abs(touchX - centerX);
	}

	// Returns true when touchX is within the touch radius of this thumb's center.
	public boolean isTouchedAt(float touchX, float touchY) {
		// touchRadius is the larger of 24 dp and thumbSize in px, so at density 2 with the default
		// 14 dp it is 48 px; touchY is never read.
		float dx = Math.abs(touchX - centerX);
		
		if (dx <= touchRadius) {
			return true;
		}
		return false;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (strokePaint != null) {
			canvas.drawCircle(centerX, centerY, radius, strokePaint);
		}
		
		canvas.drawCircle(centerX, centerY, radius, fillPaint);
		
		// A thumbSize of zero or less, which setLabelMetrics can set, hides the marker and label.
		if (thumbSize > 0) {
			if (forceLabel || !labelOnlyWhenPressed) {
				// The marker box is 2 * thumbSize square, centered on centerX, with its bottom
				// offsetY above centerY; center (100, 80), thumbSize 28 and offsetY 30 give left
				// 72, top -6, right 128, bottom 50.
				bounds.set((int)centerX - thumbSize, (int) centerY - thumbSize*2 - (int) offsetY, (int) centerX + thumbSize, (int) centerY - (int) offsetY);
				thumbDrawable.setBounds(bounds);
				
				String label = this.label;
				fitTextSize(labelPaint, label, bounds.width());
				// setBounds has already taken the box's values, so the same Rect can be
				// overwritten by getTextBounds.
				labelPaint.getTextBounds(label, 0, label.length(), bounds);
				labelPaint.setTextAlign(Paint.Align.CENTER);
			
				thumbDrawable.setColorFilter(thumbColorFilter);
				thumbDrawable.draw(canvas);
				// The baseline is the box's vertical middle, centerY - thumbSize - offsetY, pushed
				// down by labelBaselineOffset (3.5 dp) so the text sits visually centered.
				canvas.drawText(
						label, 
						centerX, // center horizontally 
						centerY - thumbSize - offsetY + labelBaselineOffset, // centered vertically 
						labelPaint);
			}
		}
		
		super.draw(canvas);
	}
	
	public void press() {
		pressed = true;
		// release clears forceLabel, so with labelOnlyWhenPressed the label shows only while
		// pressed.
		forceLabel = true;
	}
	
	public void release() {
		pressed = false;
		forceLabel = false;
	}

	public void setTouchListener(ThumbTouchListener thumbTouchListener) {
	}

	/**
	 * Reports the logical center given to setX, not the view's laid-out position.
	 */
	@Override
	public float getX() {
		return centerX;
	}

	/**
	 * Values are px truncated to int; they replace the label size and offset configure derived
	 * from dp, then request a redraw.
	 */
	public void setLabelMetrics(float size, float offset) {
		this.offsetY = (int) offset;
		this.thumbSize = (int) size;
		
		invalidate();
	}
	
	/**
	 * Must be non-null before a label is drawn, since draw measures its length.
	 */
	public void setLabel(String value) {
		label = value;
	}

	@Override
	public boolean isPressed() {
		return pressed;
	}
	
	/**
	 * Stores the center only; the view is not moved and no redraw is requested here.
	 */
	@Override
	public void setX(float x) {
		centerX = x;
	}
}
