/*
 * A five-star rating bar whose stars are drawn from one star icon rendered into a filled and a
 * gray bitmap. buildStarDrawable makes these bitmaps once per variant (indicator or not) and keeps
 * them in static fields shared by every instance. It tiles them with BitmapShader into a
 * background layer, a transparent secondary layer and a clipped progress layer. When the user
 * changes the rating, it is clamped to at least 1 and a RatingPopup shows an image for that rating
 * above the bar, which dismisses itself after 600 ms. onTouchEvent filters touches by the enabled
 * and drag flags.
 */
package com.lorrora.bruce.widget;

import app.util.UiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.lorrora.bruce.R;

public class RatingView extends AppCompatRatingBar implements RatingBar.OnRatingBarChangeListener {

    /**
     * These caches are filled on the first build for each variant and are not rebuilt afterwards.
     */
    private static Bitmap filledStars;
    private static Bitmap emptyStars;
    private static Bitmap filledIndicatorStars;
    private static Bitmap emptyIndicatorStars;

    private boolean enabled = true;
    private boolean dragEnabled = true;
    private RatingPopup ratingPopup;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private LayerDrawable buildStarDrawable() {
        // Rating bars find the background, secondary and progress layers by these ids, so the
        // order must match the drawables array below.
        int[] resourceIds = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
        final boolean indicator = isIndicator();
        final Bitmap filled;
        final Bitmap empty;
        // The filled and empty bitmaps are always set together, so checking only the filled one is
        // enough.
        if ((indicator && null == filledIndicatorStars) || (!indicator && null == filledStars)) {
            Drawable oneStar = getContext().getDrawable(indicator ? R.drawable.ic_star : R.drawable.ic_star_large);
            final int starWidth = oneStar.getIntrinsicWidth();
            final int starHeight = oneStar.getIntrinsicHeight();

            // Setting bounds to the intrinsic size makes the star fill each bitmap it is drawn
            // into.
            oneStar.setBounds(0, 0, starWidth, starHeight);

            filled = Bitmap.createBitmap(starWidth, starHeight, Bitmap.Config.ARGB_8888);
            empty = Bitmap.createBitmap(starWidth, starHeight, Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas();

            canvas.setBitmap(filled);
            oneStar.draw(canvas);

            canvas.setBitmap(empty);
            // The tint is applied only after the filled bitmap is drawn, so that bitmap keeps the
            // icon's own colours and only the empty one is gray.
            oneStar.setTint(ContextCompat.getColor(getContext(), R.color.gray_track));
            oneStar.draw(canvas);

            if (indicator) {
                filledIndicatorStars = filled;
                emptyIndicatorStars = empty;
            } else {
                filledStars = filled;
                emptyStars = empty;
            }
        } else {
            filled = indicator ? filledIndicatorStars : filledStars;
            empty = indicator ? emptyIndicatorStars : emptyStars;
        }

        final Drawable[] drawables = new Drawable[3];
        drawables[0] = createStarLayer(false, empty);
        // The secondary progress layer is fully transparent, so it never shows.
        drawables[1] = new ColorDrawable(0x00000000); // Transparent
        drawables[2] = createStarLayer(true, filled);
        LayerDrawable starsBg = new LayerDrawable(drawables);
        for (int i = 0; i < drawables.length; ++i) {
            starsBg.setId(i, resourceIds[i]);
        }
        return starsBg;
    }

    private Drawable createStarLayer(boolean clip, Bitmap filled) {
        ShapeDrawable progress = new ShapeDrawable(getDrawableShape());
        // REPEAT tiles the one-star bitmap across the width, one tile per star, while CLAMP
        // extends the edge pixels vertically.
        progress.getPaint().setShader(new BitmapShader(filled, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));

        // Only the progress layer is clipped, from the left by its level, so the filled stars
        // cover the rated part while the empty stars stay visible under it.
        return clip ? new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL) : progress;
    }

    private void init() {
        // A step of 1 allows only whole stars, so the popup's (int) rating cast loses nothing.
        setStepSize(1f);
        setNumStars(5);
        // isIndicator is already set from the XML attributes by the super constructor, so the
        // right cached variant is used.
        setProgressDrawable(buildStarDrawable());
        setOnRatingBarChangeListener(this);
        if (isInEditMode()) {
            setRating(3);
        }
    }

    Shape getDrawableShape() {
        // Eight values are the x and y radii for four corners, each 5 px.
        float[] roundedCorners = new float[8];
        for (int i = 0; i < roundedCorners.length; i++) {
            roundedCorners[i] = 5f;
        }
        return new RoundRectShape(roundedCorners, null, null);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating the user drags down to 0 is raised to 1 both on the bar and in the value sent
        // to the popup.
        if (fromUser && rating < 1) {
            ratingBar.setRating(1f);
            rating = 1f;
        }
        if (fromUser) {
            // The popup is created the first time the user rates and is reused after that.
            if (ratingPopup == null) {
                ratingPopup = new RatingPopup(getContext());
            }
            ratingPopup.show((int) rating, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            // Returning false without calling super drops all touches while the flag is off.
            return false;
        } else if (!dragEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is read only by onTouchEvent.
        this.enabled = enabled;
    }

    public void setRating(int value) {
        super.setRating(value);
    }

    public static final class RatingPopup {

        private final PopupWindow popupWindow;
        private final int starOffset;
        private final int starSize;
        private final ImageView imageView;
        /**
         * Keeping one Runnable instance lets removeCallbacks find and cancel the pending dismiss.
         */
        private final Runnable dismissRunnable = () -> dismissLater();

        public RatingPopup(Context context) {
            starOffset = UiUtils.getDimensionPixelSize2(context, R.dimen.rating_offset);
            starSize = UiUtils.getDimensionPixelSize2(context, R.dimen.rating_size);

            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(starSize, starSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            popupWindow = new PopupWindow(context);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setWidth(starSize);
            popupWindow.setHeight(starSize);
            popupWindow.setTouchable(false);
            popupWindow.setContentView(imageView);
            popupWindow.setAnimationStyle(R.style.PopupAnimationSlideUp);
        }

        private void dismissLater() {
            dismiss();
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        public void show(int rating, View anchor) {
            // Cancelling the pending dismiss and the shown popup lets quick rating changes restart
            // both the popup and its 600 ms timer.
            imageView.removeCallbacks(dismissRunnable);
            popupWindow.dismiss();

            int drawableId;
            // Any value outside 1 to 4 gets the five-star image.
            switch (rating) {
            case 1: drawableId = R.drawable.img_stars_1; break;
            case 2: drawableId = R.drawable.img_stars_2; break;
            case 3: drawableId = R.drawable.img_stars_3; break;
            case 4: drawableId = R.drawable.img_stars_4; break;
            case 5:
            default: drawableId = R.drawable.img_stars_5; break;
            }
            imageView.setImageResource(drawableId);

            // The x offset moves one starOffset per star after the first, so rating 3 is shifted 2
            // × starOffset. The y offset of -(anchor height + starSize) lifts the popup from below
            // the anchor to above its top edge.
            popupWindow.showAsDropDown(anchor, starOffset * (rating - 1), -(anchor.getHeight() + starSize), Gravity.CENTER);

            // The popup dismisses itself 600 ms after it is shown.
            imageView.postDelayed(dismissRunnable, 600);
        }
    }
}
