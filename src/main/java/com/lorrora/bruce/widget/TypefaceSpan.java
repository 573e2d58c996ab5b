/*
 * A span that both draws and measures its text in a font loaded from a resource, so line widths
 * and layout match the glyphs that are drawn.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.core.content.res.ResourcesCompat;

public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Context context, int resId) {
        typeface = ResourcesCompat.getFont(context, resId);
    }

    public static Spannable createSpannable(Context context, int typefaceResId, CharSequence text) {
        Spannable span = new SpannableString(text);
        // The span covers the whole text, and its exclusive bounds leave text later inserted at
        // either edge unstyled.
        span.setSpan(new TypefaceSpan(context, typefaceResId), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void applyTypeface(TextPaint paint) {
        // When no typeface was loaded, the paint keeps its current font and flags.
        if (typeface != null) {
            paint.setTypeface(typeface);
            // Subpixel positioning is added to the existing flags rather than replacing them.
            paint.setFlags(paint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }
}
