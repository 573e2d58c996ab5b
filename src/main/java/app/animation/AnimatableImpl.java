/*
 * Adapts the app's Animatable onto one LottieAnimatable: every getter reads straight from it, and
 * snapTo and animate forward to its suspending calls. The only state held here is spec, which
 * animate replaces on each call and snapTo leaves alone.
 */
package app.animation;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.LottieAnimatable;
import com.airbnb.lottie.compose.LottieAnimatableKt;
import com.airbnb.lottie.compose.LottieCancellationBehavior;
import com.airbnb.lottie.compose.LottieClipSpec;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Plays through lottie-compose's LottieAnimatable. The spec of the last animate call is kept here
 * and handed on as a progress clip of the composition.
 */
final class AnimatableImpl implements Animatable {
    private final LottieAnimatable animatable = LottieAnimatableKt.LottieAnimatable();
    /**
     * Null until the first animate call.
     */
    private AnimationSpec spec;

    @Override
    public Float getValue() {
        return animatable.getValue();
    }

    @Override
    public AnimationSpec getSpec() {
        return spec;
    }

    @Override
    public boolean isRepeating() {
        return animatable.getReverseOnRepeat();
    }

    @Override
    public int getIterations() {
        return animatable.getIterations();
    }

    @Override
    public float getSpeed() {
        return animatable.getSpeed();
    }

    @Override
    public float getProgress() {
        return animatable.getProgress();
    }

    @Override
    public int getIteration() {
        return animatable.getIteration();
    }

    @Override
    public LottieComposition getOffset() {
        return animatable.getComposition();
    }

    @Override
    public Object snapTo(LottieComposition composition, float progress, int iteration, boolean progressChanged,
            Continuation<? super Unit> continuation) {
        // Returns whatever the suspending call returns, either its result or the coroutine
        // suspension marker, so callers must treat it as a Kotlin suspend result.
        return animatable.snapTo(composition, progress, iteration, progressChanged, continuation);
    }

    @Override
    public Object animate(LottieComposition composition, int iteration, int iterations, boolean repeating, float speed,
            AnimationSpec spec, float startProgress, boolean continuePrevious, IterationMode mode, boolean syncFrameRate,
            boolean ignoreSystemSetting, Continuation<? super Unit> continuation) {
        // Stored even when null, so getSpec always reports the latest call's spec and never an
        // older one.
        this.spec = spec;
        // The clip is read from the spec for this composition; without either the whole composition plays.
        LottieClipSpec clipSpec = spec == null || composition == null ? null
                : new LottieClipSpec.Progress(spec.getStartProgress(composition), spec.getEndProgress(composition));
        // The mode is matched to LottieCancellationBehavior by constant name. Each IterationMode
        // value used here therefore needs a constant of the same name, or valueOf throws
        // IllegalArgumentException.
        return animatable.animate(composition, iteration, iterations, repeating, speed, clipSpec, startProgress,
                continuePrevious, LottieCancellationBehavior.valueOf(mode.name()), ignoreSystemSetting, syncFrameRate,
                continuation);
    }
}
