package app.dispatch;

import android.graphics.drawable.Drawable;

import coil.target.Target;

/**
 * Target that receives the drawable of a load result.
 */
public interface ImageTarget extends Target {

    /**
     * Returns the target's drawable.
     * @return the target's drawable.
     */
    Drawable getDrawable();
}
