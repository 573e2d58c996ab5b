/*
 * Material Chip subclass with no behaviour of its own: the two-argument constructor chains with a
 * defStyleAttr of 0, and onTextChanged only forwards to Chip.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

public class BetterChip extends Chip {
    public BetterChip(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public BetterChip(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
