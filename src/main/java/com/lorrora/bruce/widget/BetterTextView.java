/*
 * Text view with helpers for resource text, whole-text spans, tinting and sharing, plus an error
 * mode shown in the text itself. Entering error mode saves the current text, typeface and
 * fake-bold flag, then shows the message in bold using the error colour read from XML. Clearing
 * restores those values along with the text colours captured at construction. When the underline
 * attribute is set, a text watcher reapplies the underline after every text change, including
 * those made by error mode.
 */
package com.lorrora.bruce.widget;

import app.util.NoOpTextWatcher;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lorrora.bruce.R;

public class BetterTextView extends AppCompatTextView {
	private boolean inErrorState;
	/**
	 * Captured only on the first non-null setError, so a chain of errors still restores the text
	 * from before the first one.
	 */
	private CharSequence textBeforeError;
	private @ColorInt int errorColor;
	private ColorStateList originalTextColors;
	private Typeface typefaceBeforeError;
	private boolean fakeBoldBeforeError;

	public BetterTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BetterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Without attrs no styled attributes are read, so errorColor stays 0, originalTextColors
		// stays null, and no bold or underline is applied.
		if (attrs == null)
			return;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BetterTextView);
		originalTextColors = getTextColors();
		// Indexes follow the BetterTextView styleable order: error colour (default red), bold,
		// underline.
		errorColor = a.getColor(0, Color.RED);
		boolean bold = a.getBoolean(1, false);
		boolean useUnderline = a.getBoolean(2, false);
		a.recycle();

		if (bold) {
			getPaint().setFakeBoldText(true);
		}
		if (useUnderline) {
			setUnderline();
			// setUnderline calls setText, which fires this watcher again. With the flag false, an
			// outside change sets it true and underlines; the nested callback then sees true and
			// resets it, so the watcher does not loop.
			addTextChangedListener(new NoOpTextWatcher() {
				boolean ignoreChange;

				@Override public void afterTextChanged(Editable editable) {
					if (ignoreChange) {
						ignoreChange = false;
					} else {
						ignoreChange = true;
						setUnderline();
					}
				}
			});
		}
	}

	public void reapplyText() {
		// Re-set the text as a plain string
		String text = getText().toString();
		setText(text);
	}

	public void reapplySpannable() {
		// Keeps the current spans, lets UiUtils.replaceUrlSpans rewrite the URL spans, and sets
		// the result back.
		SpannableString spannable = new SpannableString(getText());
		UiUtils.replaceUrlSpans(spannable);
		setText(spannable);
	}

	public final void setQuantityText(@PluralsRes int resId, int quantity) {
		// quantity both picks the plural form and fills the format argument, so quantity 3 prints
		// 3.
		String plural = getContext().getResources().getQuantityString(resId, quantity, quantity);
		setText(plural);
	}

	public final void setFormattedText(@StringRes int textResId, Object... args) {
		setText(getContext().getString(textResId, args));
	}

	public final void setTextOrHide(@StringRes int textResId) {
		// 0 is treated as no resource, and hiding leaves the old text in place.
		if (textResId == 0) {
			setVisibility(GONE);
		} else {
			setText(textResId);
			setVisibility(VISIBLE);
		}
	}

	public final void setTextOrHide(CharSequence text) {
		if (text == null) {
			setVisibility(GONE);
		} else {
			setText(text);
			setVisibility(VISIBLE);
		}
	}

	public final void setTranslatable(View translateIcon) {
		bindShareAction(translateIcon, null, null);
	}

	public final void bindShareAction(View translateIcon, String shareTitle, String shareText) {
		// Both the long press and the icon tap share the same title and extra text. The long-press
		// listener returns false, so the long press is not consumed.
		setOnLongClickListener(v -> onShareLongClick(shareTitle, shareText, v));
		if (translateIcon != null)
			translateIcon.setOnClickListener(v -> onShareClick(shareTitle, shareText, v));
	}

	private boolean onShareLongClick(String shareTitle, String shareText, View view) {
		shareText(shareTitle, shareText);
		return false;
	}

	private void onShareClick(String shareTitle, String shareText, View view) {
		shareText(shareTitle, shareText);
	}

	@TargetApi(23)
	private void shareText(String shareTitle, String shareText) {
		// Joins the non-empty parts with blank lines: title "A", text "B" and a null shareText
		// give "A\n\nB". The result goes to UiUtils.translateText.
		String text = getText().toString();
		if (!TextUtils.isEmpty(shareTitle))
			text = shareTitle + "\n\n" + text;
		if (!TextUtils.isEmpty(shareText))
			text = text + "\n\n" + shareText;
		UiUtils.translateText(getContext(), text);
	}

	public void setBackgroundResColor(@ColorRes int colorRes) {
		setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
	}

	public void setTextResColor(@ColorRes int colorRes) {
		setTextColor(ContextCompat.getColor(getContext(), colorRes));
	}

	public void setStrikethrough() {
		SpannableString string = new SpannableString(getText());
		StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
		string.setSpan(strikethroughSpan, 0, string.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(string);
	}

	public void setUnderline() {
		SpannableString string = new SpannableString(getText());
		UnderlineSpan underlineSpan = new UnderlineSpan();
		string.setSpan(underlineSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(string);
	}

	public void setCompoundDrawablesTint(final @ColorRes int tintColor) {
		int color = ContextCompat.getColor(getContext(), tintColor);
		ColorStateList stateList = ColorStateList.valueOf(color);
		// Only the left, top, right and bottom slots are tinted, and empty slots are skipped.
		Drawable[] drawables = getCompoundDrawables();
		for (Drawable drawable: drawables) {
			if (drawable == null)
				continue;
			//noinspection NewApi
			drawable.setTintList(stateList);
		}
	}

	public void setAttentionLevel(final AttentionIndicatorView.Level attentionLevel) {
		// Each level puts one drawable in the left slot and clears the other three. A value
		// outside these cases leaves the drawables unchanged.
		switch (attentionLevel) {
		case HIGH:
			setCompound(2131230811);
			break;
		case MEDIUM:
			setCompound(2131230812);
			break;
		case LOW:
			setCompound(2131231072);
			break;
		}
	}

	public void setBoldText(CharSequence text) {
		SpannableString s = new SpannableString(text);
		// The span covers the whole string, so the bold style is drawn over whatever typeface is
		// set.
		StyleSpan span = new StyleSpan(Typeface.BOLD);
		s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(s);
	}

	@Override
	public void setError(CharSequence error, Drawable icon) {
		// The icon is ignored; the error is shown in the text itself.
		setError(error);
	}

	public void setError(@StringRes int error) {
		setError(getContext().getString(error));
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void setError(CharSequence error) {
		// Clearing restores the text, colours and style saved on entering the error state.
		// It does nothing if no error is shown.
		if (error == null) {
			if (inErrorState) {
				// A null saved text is restored as an empty string.
				setText(textBeforeError == null ? "" : textBeforeError);
				setTextColor(originalTextColors);
				getPaint().setFakeBoldText(fakeBoldBeforeError);
				setTypeface(typefaceBeforeError);
				inErrorState = false;
			}
			return;
		}
		// Saving only on the first error keeps the original state. For example, setError("a") then
		// setError("b") shows "*b", and setError(null) brings back the text from before "a".
		if (!inErrorState) {
			textBeforeError = getText();
			typefaceBeforeError = getTypeface();
			fakeBoldBeforeError = getPaint().isFakeBoldText();
			setTypeface(getTypeface(), Typeface.BOLD);
			setTextColor(errorColor);
			inErrorState = true;
		}
		// The message is set again on every call, prefixed with an asterisk.
		setText("*" + error);
	}

	private void setCompound(@DrawableRes int resId) {
		setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
