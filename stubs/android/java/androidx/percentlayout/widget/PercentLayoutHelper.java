// Stand-in for AndroidX PercentLayout's PercentLayoutHelper (androidx.percentlayout, not served): lets a
// layout size its children as a fraction of its own size. A child's percentages come from its layout
// attributes app:layout_widthPercent and app:layout_heightPercent (fractions, e.g. "50%"), when the app
// declares those attributes.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Reads layout_width and layout_height, taking a missing one as 0 instead of failing. */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /** The child's percentages, or null when it has none. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        int widthAttr = context.getResources().getIdentifier("layout_widthPercent", "attr", context.getPackageName());
        int heightAttr = context.getResources().getIdentifier("layout_heightPercent", "attr", context.getPackageName());
        if (attrs == null || (widthAttr == 0 && heightAttr == 0)) {
            return null;
        }
        PercentLayoutInfo info = new PercentLayoutInfo();
        info.widthPercent = fraction(context, attrs, widthAttr);
        info.heightPercent = fraction(context, attrs, heightAttr);
        return info.widthPercent >= 0f || info.heightPercent >= 0f ? info : null;
    }

    private static float fraction(Context context, AttributeSet attrs, int attr) {
        if (attr == 0) {
            return -1f;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        float value = array.getFraction(0, 1, 1, -1f);
        array.recycle();
        return value;
    }

    /** Sets each child's width/height from its percentages of the host's size less padding. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            PercentLayoutInfo info = infoOf(host.getChildAt(i));
            if (info != null) {
                info.fillLayoutParams(host.getChildAt(i).getLayoutParams(), widthHint, heightHint);
            }
        }
    }

    /** Puts back the sizes the children had before adjustChildren. */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            PercentLayoutInfo info = infoOf(host.getChildAt(i));
            if (info != null) {
                info.restoreLayoutParams(host.getChildAt(i).getLayoutParams());
            }
        }
    }

    /**
     * A child measured too small for its content goes back to wrap_content where its original size
     * was wrap_content; true when any did, so the host measures again.
     */
    public boolean handleMeasuredStateTooSmall() {
        boolean measureAgain = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            PercentLayoutInfo info = infoOf(child);
            if (info == null) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (info.widthPercent >= 0f && info.preservedWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                measureAgain = true;
            }
            if (info.heightPercent >= 0f && info.preservedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                measureAgain = true;
            }
        }
        return measureAgain;
    }

    private static PercentLayoutInfo infoOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof PercentLayoutParams ? ((PercentLayoutParams) params).getPercentLayoutInfo() : null;
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {
        float widthPercent = -1f;
        float heightPercent = -1f;
        int preservedWidth;
        int preservedHeight;
        private boolean filled;

        PercentLayoutInfo() {
        }

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (!filled) {
                preservedWidth = params.width;
                preservedHeight = params.height;
                filled = true;
            }
            if (widthPercent >= 0f) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0f) {
                params.height = Math.round(heightHint * heightPercent);
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (filled) {
                params.width = preservedWidth;
                params.height = preservedHeight;
                filled = false;
            }
        }
    }
}
