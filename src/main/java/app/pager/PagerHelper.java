package app.pager;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import app.util.UiUtils;

/**
 * Shared set-up of card pagers: neighbouring cards stay alive and peek in at the edges, with a
 * gap between cards.
 */
public final class PagerHelper {

    private PagerHelper() {
    }

    public static void setupPager(ViewPager pager) {
        Context context = pager.getContext();
        pager.setClipToPadding(false);
        pager.setPageMargin((int) UiUtils.dpToPx(context, 8f));
        pager.setOffscreenPageLimit(2);
    }
}
