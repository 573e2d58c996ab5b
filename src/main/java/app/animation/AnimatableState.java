package app.animation;

import l0.m1_2;

/**
 * The values Animatable.Defaults reads for omitted arguments.
 */
public interface AnimatableState extends m1_2<Float> {
    AnimationSpec getSpec();

    boolean isRepeating();

    int getIterations();

    float getSpeed();

    float getProgress();

    int getIteration();

    N3.f_2 getOffset();
}
