package app.dispatch;

import android.graphics.drawable.Drawable;

import app.target.LoadCallback;

/**
 * Target that receives the drawable of a load result.
 */
public interface ImageTarget extends LoadCallback {

    /**
     * Returns the target's drawable.
     * @return the target's drawable.
     */
    Drawable getDrawable();
}
