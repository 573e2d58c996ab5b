/*
 * A text view showing a count. It is hidden as INVISIBLE, keeping its space, when the count is 0,
 * unless alwaysShowCount is set.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class BadgeTextView extends BetterTextView {
    private boolean alwaysShowCount;
    private int count;

    public final boolean getAlwaysShowCount() {
        return this.alwaysShowCount;
    }

    public final void setAlwaysShowCount(boolean alwaysShowCount) {
        if (this.alwaysShowCount == alwaysShowCount) {
            return;
        }
        this.alwaysShowCount = alwaysShowCount;
        // setCount ignores unchanged values, so the count is set to a different value and then
        // back, which reruns the visibility logic under the new flag.
        int tmp = this.count;
        // Force a refresh of text and visibility
        setCount(Integer.MAX_VALUE);
        setCount(tmp);
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        if (this.count == value) {
            return;
        }
        this.count = value;
        int visibility;
        // Example: 3 shows "3". 0 hides the view and leaves the old text in place, unless
        // alwaysShowCount is set, in which case it shows "0".
        if (this.count != 0 || this.alwaysShowCount) {
            super.setText(String.valueOf(this.count));
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        setVisibility(visibility);
    }

    public BadgeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // count starts at 0 and setCount(0) would return early, so the initial hide happens here.
        // The editor preview stays visible.
        if (!isInEditMode()) {
            setVisibility(View.INVISIBLE);
        }
    }
}
