/*
 * An image button that shows being pressed by animating a LightingColorFilter between two grays.
 * drawableStateChanged finds the enabled and pressed state, and on any change it starts a 300 ms
 * ARGB animation from the current colour. onAnimationUpdate applies each frame and records the
 * colour, so an interrupted animation reverses from where it stopped.
 */
package com.lorrora.bruce.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;

public class PhotoButton extends FixedImageView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The filter multiplies each channel by this colour and adds 0, so the lighter PRESSED_COLOR
     * makes the image brighter.
     */
    private static final int DEFAULT_COLOR = 0xffaaaaaa;
    private static final int PRESSED_COLOR = 0xffcccccc;

    private int currentColor = DEFAULT_COLOR;
    private boolean pressed;
    private ValueAnimator colorAnimator;

    public PhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorFilter(new LightingColorFilter(DEFAULT_COLOR, 0));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        boolean enabled = false;
        // This local shadows the field, which keeps the last applied state for comparison below.
        boolean pressed = false;
        for (int state : getDrawableState()) {
            if (android.R.attr.state_pressed == state) {
                pressed = true;
            } else if (android.R.attr.state_enabled == state) {
                enabled = true;
            }
        }

        // A press on a disabled button counts as not pressed.
        final boolean newPressed = enabled && pressed;
        if (newPressed == this.pressed) {
            // No change in state.
            return;
        }
        this.pressed = newPressed;

        if (colorAnimator != null) {
            // Cancelling stops the old animation from writing colours over the new one.
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofArgb(currentColor, newPressed ? PRESSED_COLOR : DEFAULT_COLOR);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(this);
        colorAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int color = (int) animation.getAnimatedValue();
        // Storing the frame's colour lets the next animation start from the shown colour, not from
        // an end value.
        currentColor = color;
        setColorFilter(new LightingColorFilter(color, 0));
    }
}
