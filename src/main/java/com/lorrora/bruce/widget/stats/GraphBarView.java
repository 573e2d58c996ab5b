/*
 * Draws one bar of a bar chart: a bar with rounded top corners whose height is a fraction of the
 * view, with the bound value printed above it. bindData turns a FilterOption's fraction into
 * barDrawScale, which updateBarPath converts into the path and text baseline once onSizeChanged
 * has supplied the size. Selection drives a color fade through drawableStateChanged, and entrance
 * and bounce animations drive barDrawScale through ObjectAnimator, which calls setBarDrawScale and
 * setColor by property name, so those setter names must stay.
 */
package com.lorrora.bruce.widget.stats;

import animation.AnimationCurve;

import app.util.UiUtils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import app.filter.FilterOption;

public class GraphBarView extends View {
	private static final int ANIM_ENTRANCE_DURATION = 750;
	private static final int ANIM_POPUP_DURATION = 450;
	
	/**
	 * Space reserved above the bar for the value text, text size plus padding, e.g. 24 + 16 = 40
	 * px at density 2.
	 */
	private int labelHeight;
	private int height, width;
	private final Paint barPaint;
	private final RoundedRectPath barPath;
	
	private int availableHeight;
	private int centerX;

	private final Paint valuePaint;
	private int labelTextSize;
	private int labelPadding;
	private String valueText;
	private int valueTextY;
	
	private int unselectedColor;
	private int selectedColor;
	private ObjectAnimator colorAnimator;
	private int color;
	/**
	 * targetScale is the bound data's resting height; barDrawScale is the height drawn right now,
	 * which the animations move around it.
	 */
	private float targetScale;
	private float barDrawScale;

	public GraphBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPath = new RoundedRectPath();
			
		barPaint = new Paint();
		valuePaint = new Paint();
		
		valueText = "";
		color = unselectedColor;
		
		initPaints(context);
	}
	
	/**
	 * Ending the running animator first snaps it to its final color, so the equality check
	 * compares against the color actually shown; if that already matches, nothing starts.
	 */
	private void animateToColor(int newColor) {
		if (colorAnimator != null) {
			colorAnimator.end();
		}
		
		if (color == newColor) {
			return;
		}
		
		ObjectAnimator animation = ObjectAnimator.ofInt(this, "color", newColor);
		animation.setDuration(400);
		animation.setEvaluator(new ArgbEvaluator());
		animation.setInterpolator(new DecelerateInterpolator(2));
		colorAnimator = animation;
		colorAnimator.start();
	}

	/**
	 * Grows from 0 past the target by 0.04 and settles back; the start delay staggers bars by
	 * index, so index 3 waits 350 ms.
	 */
	private void animateBarEntrance(int index) {
		float targetScale = this.targetScale;
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "barDrawScale", 0, targetScale + 0.04f, targetScale);
		animation.setDuration(ANIM_ENTRANCE_DURATION);
		animation.setStartDelay(200 + index * 50);
		animation.setInterpolator(new AnimationCurve());
		animation.start();
	}
	
	private void animateBarBounce() {
		float targetScale = this.targetScale;
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "barDrawScale", targetScale, targetScale + 0.04f, targetScale);
		animation.setDuration(ANIM_POPUP_DURATION);
		animation.setInterpolator(new AnimationCurve());
		animation.start();
	}
	
	private void initPaints(Context context) {
		barPaint.setColor(unselectedColor);
		barPaint.setAntiAlias(true);
		
		float cornerRadius = UiUtils.dpToPx(context, 5f);
		barPath.setCornerRadius(cornerRadius);
		
		Resources res = context.getResources();
		selectedColor = ResourcesCompat.getColor(res, 2131099845, null);
		unselectedColor = ResourcesCompat.getColor(res, 2131099699, null);
		
		
		float labelTextSize = UiUtils.dpToPx(context, 12f);
		valuePaint.setColor(ResourcesCompat.getColor(res, 2131099845, null));
		valuePaint.setTextSize(labelTextSize);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setAntiAlias(true);
		valuePaint.setTypeface(ResourcesCompat.getFont(context, 2131296259));
		
		this.labelTextSize = (int) labelTextSize;
		this.labelPadding = (int) UiUtils.dpToPx(context, 8f);
		labelHeight = this.labelTextSize + labelPadding;
		
		if (isInEditMode()) {
			barDrawScale = 0.5f;
		}
	}
	
	/**
	 * Every rebuild finishes a running color fade at its end color, including rebuilds from each
	 * frame of a barDrawScale animation.
	 */
	private void updateBarPath() {
		if (colorAnimator != null) {
			colorAnimator.end();
			colorAnimator = null;
		}
		
		// Height 240 and labelHeight 40 give availableHeight 200; scale 0.5 makes a 100 px bar
		// from y 140 to 240, and the text baseline at 240 - 100 - 16 = 124 sits labelPadding above
		// the bar top.
		int barHeight = (int)(availableHeight * barDrawScale);
		
		barPath.buildRoundRect(0f, 
				availableHeight - barHeight + labelHeight, 
				width, 
				height);
		
		valueTextY = height - barHeight - labelPadding;
		
		invalidate();
	}
	
	/**
	 * Fades to selectedColor when the drawable state includes state_selected, otherwise to
	 * unselectedColor.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		int[] drawableState = getDrawableState();
		
		int toColor;
		boolean found = false;
		for (int state: drawableState) {
			if (android.R.attr.state_selected == state) {
				found = true;
				break;
			}
		}
		
		if (found) {
			toColor = selectedColor;
		}
		else {
			toColor = unselectedColor;
		}
		
		animateToColor(toColor);
	}
	
	public void bindData(FilterOption data, boolean animateEntrance, int index) {
		// 0.96 leaves room for the 0.04 animation overshoot, so a fraction of 1 peaks at exactly
		// full height; the 0.01 floor keeps a sliver visible for a zero fraction.
		float scale = Math.max(0.01f, data.fraction * 0.96f);
		barDrawScale = scale;
		targetScale = scale;
		
		valueText = String.valueOf(data.value);
		updateBarPath();
		// Bounces only when the option is selected and its bounce is not suppressed.
		applySelection(data.isSelected(), !data.isBounceSuppressed());
		if (animateEntrance) {
			// Set directly without rebuilding the path; the entrance animation then drives it up
			// from 0.
			barDrawScale = 0;
			animateBarEntrance(index);
		}
	}

	/**
	 * super.setSelected is used because this class's setSelected routes back into applySelection.
	 */
	public void applySelection(boolean selected, boolean bounce) {
		super.setSelected(selected);
		
		if (bounce && selected) {
			animateBarBounce();
		}
	}
	
	public float getBarDrawScale() {
		return barDrawScale;
	}
	
	/**
	 * getColor and setColor back the color property that animateToColor animates.
	 */
	public int getColor() {
		return color;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(barPath, barPaint);
		canvas.drawText(valueText, centerX, valueTextY, valuePaint);
	}
	
	/**
	 * Until the first size change, width and height are 0, so the path built earlier has no area.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		availableHeight = height - labelHeight;
		centerX = width / 2;
		updateBarPath();
	}
	
	public void setBarDrawScale(float scale) {
		barDrawScale = scale;
		updateBarPath();
	}
	
	public void setColor(int newColor) {
		color = newColor;
		barPaint.setColor(newColor);
		invalidate();
	}
	
	/**
	 * Selection set from outside bindData never bounces.
	 */
	@Override
	public void setSelected(boolean selected) {
		applySelection(selected, false);
	}
}
