/*
 * Both text views are built in code, so either constructor gives the same row. The one-argument
 * constructor passes null attributes, which leaves the title empty until setTitle is called.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrora.bruce.R;

/**
 * A labelled value row: the label comes from app:title, the value is set with setText.
 */
public class InfoView extends LinearLayout {

    private final TextView titleView;
    private final TextView valueView;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new BetterTextView(context, null);
        valueView = new BetterTextView(context, null);
        titleView.setTextSize(13f);
        valueView.setTextSize(16f);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // One attribute is asked for, so index 0 is R.attr.title; recycling in finally returns the
        // array even if setting the text throws.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.title});
        try {
            titleView.setText(a.getText(0));
        } finally {
            a.recycle();
        }
    }

    /**
     * Replaces the title taken from app:title.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    /**
     * Returns the value line, not the title.
     */
    public CharSequence getText() {
        return valueView.getText();
    }
}
