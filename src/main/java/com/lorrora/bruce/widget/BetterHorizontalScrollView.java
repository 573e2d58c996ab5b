/*
 * Horizontal scroller that hides its overscroll edge effect. From API 29 it sets the edge effect
 * colour from a resource in the constructor. Below API 29 it swaps the platform's private left and
 * right glow fields for EmptyEdgeEffect instances by reflection. Failures are logged and not
 * rethrown.
 */
package com.lorrora.bruce.widget;

import app.util.ReflectionUtil;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.core.content.res.ResourcesCompat;

import logging.Logger;

public class BetterHorizontalScrollView extends HorizontalScrollView {
	public BetterHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyEdgeEffectColor();
	}

	private void applyEdgeEffectColor() {
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				// transparent colour resource
				setEdgeEffectColor(ResourcesCompat.getColor(getResources(), 2131099692, null));
			} catch (Exception e) {
				Logger.error("Failed to set transparent edge effect");
			}
		}
	}

	@Override
	public void setOverScrollMode(int mode) {
		// Super runs first, so the replacements written below are the last values stored in those
		// fields.
		super.setOverScrollMode(mode);

		if (Build.VERSION.SDK_INT < 29) {
			try {
				// Replace the edge glows with empty edge effects
				ReflectionUtil.setFieldValue(this, HorizontalScrollView.class, "mEdgeGlowLeft",
						new EmptyEdgeEffect(getContext()));
				ReflectionUtil.setFieldValue(this, HorizontalScrollView.class, "mEdgeGlowRight",
						new EmptyEdgeEffect(getContext()));
			} catch (Exception e) {
				Logger.error("Failed to set edge effect");
			}
		}
	}
}
