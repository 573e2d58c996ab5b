package animation;

import android.view.animation.PathInterpolator;

/**
 * The standard ease curve of the app's animations: a quick start that slows into the end (cubic
 * Bezier 0.4, 0, 0.2, 1).
 */
public class AnimationCurve extends PathInterpolator {

    public AnimationCurve() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
