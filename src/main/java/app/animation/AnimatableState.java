/*
 * Read-only view of an animation: a Float State value plus the settings and position that
 * Animatable.Defaults reads for omitted arguments.
 */
package app.animation;

import androidx.compose.runtime.State;

import com.airbnb.lottie.LottieComposition;

public interface AnimatableState extends State<Float> {
    AnimationSpec getSpec();

    boolean isRepeating();

    int getIterations();

    float getSpeed();

    float getProgress();

    int getIteration();

    LottieComposition getOffset();
}
