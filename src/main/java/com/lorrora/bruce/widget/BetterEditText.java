/*
 * Text field whose errors are shown by an enclosing InputLayout rather than the platform popup.
 * Every setError variant ends in setError(CharSequence), which forwards to the parent only when it
 * is an InputLayout. setErrorIfEmpty sets or clears that error from the trimmed text, and after
 * markPendingError a focus gain clears it.
 */
package com.lorrora.bruce.widget;

import app.util.UiUtils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class BetterEditText extends androidx.appcompat.widget.AppCompatEditText {
	/**
	 * Set only by markPendingError; once true, each focus gain clears the shown error.
	 */
	private boolean errorPending = false;

	public BetterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Skips setText on an empty field, so text watchers get no change callbacks for it.
	 */
	public void clearText() {
		if (getText().length() > 0) {
			setText("");
		}
	}

	public void hideKeyboard() {
		UiUtils.hideKeyboard(this);
	}

	public boolean isEmptyTrimmed() {
		return getTrimmedString().isEmpty();
	}

	/**
	 * Checks the trimmed text, so "   " counts as empty: returns true and sets the error,
	 * otherwise clears any error and returns false.
	 */
	public boolean setErrorIfEmpty(@StringRes int error) {
		if (isEmptyTrimmed()) {
			setError(error);
			return true;
		} else {
			setError(null);
			return false;
		}
	}

	@Override
	public int getAutofillType() {
		if (Build.VERSION.SDK_INT == 26) { // autofill is turned off on API 26
			return AUTOFILL_TYPE_NONE;
		} else {
			return super.getAutofillType();
		}
	}

	public String getTrimmedString() {
		return super.getText().toString().trim();
	}

	@Override public boolean dispatchTouchEvent(MotionEvent event) {
	    // A disabled field returns false without calling super, so no touch reaches the view or
	    // its listeners.
	    return isEnabled() && super.dispatchTouchEvent(event);
	}

	public void setTextSafe(CharSequence text) {
		super.setText(text == null ? "" : text);
	}

	protected void markPendingError() {
		errorPending = true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
	                              Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && errorPending) {
			setError(null);
		}
	}

	public void setError(@StringRes int error) {
		setError(getContext().getString(error));
	}

	public void setMaxLength(int length) {
		// Replaces the whole filter array, dropping any filters set earlier in XML or code.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void showKeyboard() {
		UiUtils.showKeyboard(this);
	}

	public void setTextResColor(@ColorRes int colorRes) {
		setTextColor(ContextCompat.getColor(getContext(), colorRes));
	}

	@Override
	public void setError(CharSequence error) {
		// With any other parent the error is discarded and super.setError is never called.
		if (getParent() instanceof InputLayout) {
			((InputLayout) getParent()).setError(error);
		}
	}

	@Override
	public void setError(CharSequence error, Drawable icon) {
		// The icon is ignored; the error is handled by the container.
		setError(error);
	}
}
