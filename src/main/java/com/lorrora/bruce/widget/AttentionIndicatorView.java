/*
 * An image view that shows its Level through its activated and selected states and its visibility.
 * LOW, MEDIUM and HIGH make it visible with different flag pairs. NONE hides it, as GONE or
 * INVISIBLE depending on goneWhenNotVisible. It starts at NONE, or at HIGH in the layout editor.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AttentionIndicatorView extends AppCompatImageView {
    private Level level;
    public boolean goneWhenNotVisible;

    public enum Level { NONE, LOW, MEDIUM, HIGH }

    public AttentionIndicatorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AttentionIndicatorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.level = Level.NONE;
        setImageResource(2131230810);
        if (isInEditMode()) {
            this.level = Level.HIGH;
        }
        setLevel(this.level);
    }

    /**
     * Only records the choice. It takes effect on the next applyVisibility call or setLevel(NONE).
     */
    public void setGoneWhenNotVisible(boolean gone) {
        this.goneWhenNotVisible = gone;
    }

    public void applyVisibility() {
        setVisibility(goneWhenNotVisible ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setLevel(Level level) {
        this.level = level;
        switch (level) {
            // NONE leaves the activated and selected flags as they were and only hides the view.
            case NONE:
                applyVisibility();
                return;
            case LOW:
                setActivated(false);
                setSelected(false);
                setVisibility(View.VISIBLE);
                return;
            case MEDIUM:
                setActivated(false);
                setSelected(true);
                setVisibility(View.VISIBLE);
                return;
            case HIGH:
                setActivated(true);
                setSelected(false);
                setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
