/*
 * SwitchCompat whose width is derived from its height. The private width and height fields are
 * looked up by reflection at construction. After each measure pass the width is rewritten to 1.7
 * times the height, and a disabled switch is drawn at 75% opacity.
 */
package com.lorrora.bruce.widget;

import app.util.ReflectionUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.Field;

import logging.Logger;

public class BetterSwitch extends SwitchCompat {
	/**
	 * Both stay null if the lookup throws, which turns off the width override in onMeasure.
	 */
	private Field widthField;
	private Field heightField;

	public BetterSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, androidx.appcompat.R.attr.switchStyle);
		initReflectedFields();
	}

	private void initReflectedFields() {
		try {
			widthField = ReflectionUtil.findField(SwitchCompat.class, "mSwitchWidth");
			heightField = ReflectionUtil.findField(SwitchCompat.class, "mSwitchHeight");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (widthField != null && heightField != null) {
			try {
				// Truncates to int: a height of 40 px gives 68 px. The value is written back to
				// the field and also becomes the view's whole measured width.
				int switchWidth = (int) (1.7f * heightField.getInt(this));
				widthField.set(this, switchWidth);
				setMeasuredDimension(switchWidth, getMeasuredHeight());
			} catch (Exception e) {
				Logger.warning("Failed to set width");
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1.0f : 0.75f);
	}

	public BetterSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReflectedFields();
	}
}
