/*
 * A paging photo viewer made of a ClickableViewPager with a circle indicator over its bottom edge.
 * setupViews builds both and links the indicator to the pager. The adapter turns each URL into a
 * centre-cropped ImageView loaded through ImageLoader. The indicator only shows when there is more
 * than one photo, and its bottom margin can be switched between two sizes. The set-photo methods
 * all go through setPhotosAndPosition.
 */
package com.lorrora.bruce.widget;

import app.util.ImageLoader;
import app.util.UiUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.pager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.pager.ListPagerAdapter;

import viewpager.ClickableViewPager;

public class PhotoPager extends FrameLayout {

    private ClickableViewPager pager;
    private CirclePageIndicator indicator;
    private PhotoPagerAdapter adapter;
    private boolean hasBottomMargin;

    public PhotoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }
    
    private void setupViews() {
        ClickableViewPager viewPager = new ClickableViewPager(getContext());
        // Two pages on each side of the current one stay created, so nearby photos do not reload
        // when swiped.
        viewPager.setOffscreenPageLimit(2);
        adapter = new PhotoPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        pager = viewPager;

        CirclePageIndicator circleIndicator = new CirclePageIndicator(getContext());
        circleIndicator.setViewPager(viewPager);
        indicator = circleIndicator;

        // Index 0 puts the pager below the indicator added next, so the dots are drawn over the
        // photos.
        addView(viewPager, 0);

        FrameLayout.LayoutParams lpIndicator = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIndicator.gravity = Gravity.BOTTOM;
        // The margin is gutter_large plus six indicator radii; for example a 24 px gutter and a
        // radius of 4 give 48 px.
        lpIndicator.bottomMargin = (int) (UiUtils.getDimensionPixelSize2(getContext(), R.dimen.gutter_large) + circleIndicator.getRadius() * 6);
        addView(circleIndicator, lpIndicator);
        // This matches the margin just set, so setUseBottomMargin(true) does nothing until false
        // has been set.
        hasBottomMargin = true;
    }

    public void setPageMarginAndColor(int px, int color) {
        // The value is converted from dp to pixels before it is used.
        pager.setPageMargin((int) UiUtils.dpToPx(getContext(), px));
        // A colour of 0 leaves the current margin drawable in place.
        if (color != 0) {
            pager.setPageMarginDrawable(new ColorDrawable(color));
        }
    }

    public void setPhotosAndPosition(List<String> urls, int position) {
        // With zero or one URL there are no pages to switch between, so the indicator is hidden.
        indicator.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        adapter.setItems(urls);
        // A position of 0 or less skips setCurrentItem; false jumps without a scroll animation.
        if (position > 0) {
            pager.setCurrentItem(position, false);
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }
    
    public View getPhotoContainer() {
        return pager;
    }
    
    public void setCurrentItem(int pos) {
        pager.setCurrentItem(pos, false);
    }
    
    public void setOnPhotoClickListener(ClickableViewPager.OnItemClickListener listener) {
        pager.setOnItemClickListener(listener);
    }

    public void setPageMargin(int px) {
        setPageMarginAndColor(px, 0);
    }
    
    public void setPhoto(String url) {
        // One URL in a list hides the indicator through setPhotosAndPosition.
        List<String> list = new ArrayList<>(1);
        list.add(url);
        setPhotos(list);
    }
    
    public void setPhotos(List<String> urls) {
        setPhotosAndPosition(urls, 0);
    }
    
    public void setUseBottomMargin(boolean useMargin) {
        if (useMargin == hasBottomMargin) {
            return;
        }
        
        // With the margin it is six radii plus gutter_large, and without it six radii plus one
        // more radius; for a radius of 4 and a 24 px gutter that is 48 px or 28 px.
        int margin = (int) (indicator.getRadius() * 6 + (useMargin ? UiUtils.getDimensionPixelSize2(getContext(), R.dimen.gutter_large) : indicator.getRadius()));
        LayoutParams lpIndicator = (LayoutParams) indicator.getLayoutParams();
        // The params object is changed in place, so requestLayout is needed for the new margin to
        // take effect.
        lpIndicator.bottomMargin = margin;
        indicator.requestLayout();
        hasBottomMargin = useMargin;
    }

    private static final class PhotoPagerAdapter extends ListPagerAdapter<String> {
        private final Context context;

        public PhotoPagerAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View createItemView(int i, View view) {
            // Each call builds a new ImageView and loads the URL at index i into it.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(imageView, getItem(i), i == 0);
            return imageView;
        }
    }
}
