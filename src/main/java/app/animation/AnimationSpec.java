package app.animation;

import com.airbnb.lottie.LottieComposition;

/**
 * The part of a composition that is played, as a start and an end progress (0 to 1) in it.
 */
public interface AnimationSpec {
    float getStartProgress(LottieComposition composition);

    float getEndProgress(LottieComposition composition);
}
