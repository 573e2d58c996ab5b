/*
 * An edge effect whose draw paints nothing and returns false, so no overscroll glow is shown.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

public class EmptyEdgeEffect extends EdgeEffect {

    public EmptyEdgeEffect(Context context) {
        super(context);
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }
}
