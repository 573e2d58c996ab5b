/*
 * Moves a header view at half the scroll speed of a ScrollView and reports the same offset to an
 * optional listener. bindScrollListener picks the scroll hook by platform level, and both handlers
 * clamp a negative scroll to zero and halve it.
 */
package app.util;

import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

public final class ScrollParallax {

    private static void applyTranslation(
            boolean useTranslation,
            View layoutImage,
            OffsetListener offsetListener,
            View scrollView,
            int scrollX,
            int scrollY,
            int deltaX,
            int deltaY
    ) {
        // A negative overscroll value is clamped to zero, so the offset is never negative.
        if (scrollY < 0) {
            scrollY = 0;
        }
        // The result is truncated to an int: scrollY 300 gives 150, and scrollY 301 also gives
        // 150.
        int deltaOffset = (int) (scrollY * 0.5f);

        if (useTranslation && layoutImage != null) {
            layoutImage.setTranslationY(deltaOffset);
        }

        if (offsetListener != null) {
            offsetListener.onOffsetChanged(deltaOffset);
        }
    }

    private static void applyScrollTranslation(
            ScrollView scrollView,
            boolean useTranslation,
            View layoutImage,
            OffsetListener offsetListener
    ) {
        // The tree observer callback carries no positions, so the scroll is read from the view
        // itself.
        int scrollY = scrollView.getScrollY();
        if (scrollY < 0) {
            scrollY = 0;
        }
        int deltaOffset = (int) (scrollY * 0.5f);

        if (useTranslation && layoutImage != null) {
            layoutImage.setTranslationY(deltaOffset);
        }

        if (offsetListener != null) {
            offsetListener.onOffsetChanged(deltaOffset);
        }
    }

    public static void bindScrollListener(
            ScrollView scrollView,
            View layoutImage,
            OffsetListener offsetListener,
            boolean useTranslation
    ) {
        // From API 23 on, View.setOnScrollChangeListener is used, which replaces any listener
        // already set on that view. Older levels add a ViewTreeObserver listener instead, which
        // runs alongside other listeners and fires for scrolls anywhere in the view tree.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener((View sv, int x, int y, int oldX, int oldY)
                    -> ScrollParallax.applyTranslation(
                            useTranslation,
                            layoutImage,
                            offsetListener,
                            sv,
                            x,
                            y,
                            oldX,
                            oldY
                    ));
        } else {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(()
                    -> ScrollParallax.applyScrollTranslation(
                            scrollView,
                            useTranslation,
                            layoutImage,
                            offsetListener
                    ));
        }
    }

    public interface OffsetListener {
        void onOffsetChanged(float offset);
    }
}
