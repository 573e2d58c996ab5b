/*
 * Builds a TextView's text piece by piece from plain strings, resource strings and clickable
 * labels, and shows it only when apply is called. Each clickable label carries a ClickSpan that
 * runs a ClickListener, and adding one installs the shared LinkTouchMovement so taps reach it.
 */
package app.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpanTextBuilder {

    private final TextView textView;
    private final SpannableStringBuilder builder;

    public SpanTextBuilder(TextView textView) {
        this.textView = textView;
        this.builder = new SpannableStringBuilder();
    }

    public SpanTextBuilder append(CharSequence str) {
        builder.append(str);
        return this;
    }

    public SpanTextBuilder appendPeriod() {
        return this.append(".");
    }

    public SpanTextBuilder appendSpace() {
        return this.append(" ");
    }

    public SpanTextBuilder appendLink(int labelRes, ClickListener listener) {
        // A resource id of 0 appends nothing, just as in appendFormatted.
        if (labelRes != 0) {
            String label = textView.getContext().getString(labelRes);
            return appendClickable(label, listener);
        } else {
            return this;
        }
    }

    public SpanTextBuilder appendClickable(CharSequence labelStr, ClickListener listener) {
        CharSequence label = new SpannableString(labelStr);
        // The link colour is the view's text colour at the moment of appending, so the label
        // matches the surrounding text unless the view's colour changes later.
        ClickSpan span = new ClickSpan(listener, textView.getCurrentTextColor());
        ((SpannableString) label).setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(label);
        // Without a movement method, the TextView does not pass touches on to ClickableSpans.
        textView.setMovementMethod(LinkTouchMovement.getInstance());
        return this;
    }

    public SpanTextBuilder appendFormatted(int formatRes, Object... args) {
        if (formatRes != 0) {
            String formatStr = textView.getContext().getString(formatRes, args);
            return this.append(formatStr);
        } else {
            return this;
        }
    }

    /**
     * Nothing appended shows on screen until this call replaces the view's text with the builder.
     */
    public void apply() {
        textView.setText(builder);
    }

    public interface ClickListener {
        void onClicked();
    }

    private static class ClickSpan extends ClickableSpan {

        private final ClickListener listener;
        private final int linkColor;

        public ClickSpan(ClickListener listener, int linkColor) {
            this.listener = listener;
            this.linkColor = linkColor;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClicked();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Set before super, so ClickableSpan's default drawing, which applies linkColor and an
            // underline, uses this colour.
            ds.linkColor = linkColor;
            super.updateDrawState(ds);
        }
    }
}
