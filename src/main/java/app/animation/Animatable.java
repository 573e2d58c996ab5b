/*
 * Defines a suspending animation contract over a LottieComposition, whose current settings are
 * readable through AnimatableState. The nested Defaults helpers stand in for omitted arguments:
 * each takes a bitmask where a set bit marks an argument to replace, fills it from the
 * animatable's own getters or a fixed value, then calls the matching interface method with the
 * same Continuation. Both helpers throw when superCall is non-null.
 */
package app.animation;

import com.airbnb.lottie.LottieComposition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Animatable extends AnimatableState {
    /**
     * Moves the animation straight to a progress and iteration for the given composition. The
     * Defaults version can fill composition, progress, iteration and progressChanged.
     */
    Object snapTo(LottieComposition composition, float progress, int iteration, boolean progressChanged, Continuation<? super Unit> continuation);

    /**
     * Runs the animation. The Defaults version fills omitted arguments from current state or fixed
     * values before calling this.
     */
    Object animate(LottieComposition composition, int iteration, int iterations, boolean repeating, float speed, AnimationSpec spec,
            float startProgress, boolean continuePrevious, IterationMode mode, boolean syncFrameRate,
            boolean ignoreSystemSetting, Continuation<? super Unit> continuation);

    final class Defaults {
        /**
         * Bit 1, the composition, is never checked, so composition always goes through as given.
         * For example, mask 6 (bits 2 and 4) replaces iteration and iterations with getIteration()
         * and getIterations().
         */
        public static Object animate(Animatable animatable, LottieComposition composition, int iteration, int iterations, boolean repeating, float speed, AnimationSpec spec, float startProgress, boolean continuePrevious, IterationMode mode, boolean syncFrameRate, boolean ignoreSystemSetting, Continuation continuation, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animate");
            } else {
                if ((defaultsMask & 2) != 0) {
                    iteration = animatable.getIteration();
                }

                if ((defaultsMask & 4) != 0) {
                    iterations = animatable.getIterations();
                }

                if ((defaultsMask & 8) != 0) {
                    repeating = animatable.isRepeating();
                }

                if ((defaultsMask & 16) != 0) {
                    speed = animatable.getSpeed();
                }

                if ((defaultsMask & 32) != 0) {
                    spec = animatable.getSpec();
                }

                if ((defaultsMask & 64) != 0) {
                    // Runs after the speed and spec defaults, so it sees their resolved values. A
                    // negative speed gives the spec's end progress, otherwise its start progress.
                    startProgress = AnimatableKt.computeSpeed(composition, spec, speed);
                }

                boolean continueValue = continuePrevious;
                if ((defaultsMask & 128) != 0) {
                    continueValue = false;
                }

                IterationMode modeValue = mode;
                if ((defaultsMask & 256) != 0) {
                    modeValue = IterationMode.Immediately;
                }

                // Bits 512 and 1024 force these flags to false rather than reading any state.
                syncFrameRate = (defaultsMask & 512) != 0 ? false : syncFrameRate;
                ignoreSystemSetting = (defaultsMask & 1024) != 0 ? false : ignoreSystemSetting;
                return animatable.animate(composition, iteration, iterations, repeating, speed, spec, startProgress, continueValue, modeValue, syncFrameRate, ignoreSystemSetting, continuation);
            }
        }

        public static Object snapTo(Animatable animatable, LottieComposition composition, float progress, int iteration, boolean progressChanged, Continuation continuation, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: snapTo");
            } else {
                if ((defaultsMask & 1) != 0) {
                    composition = animatable.getOffset();
                }

                if ((defaultsMask & 2) != 0) {
                    progress = animatable.getProgress();
                }

                if ((defaultsMask & 4) != 0) {
                    iteration = animatable.getIteration();
                }

                if ((defaultsMask & 8) != 0) {
                    // Compares the possibly defaulted progress with the current one. With bits 2
                    // and 8 both set, progress equals getProgress(), so progressChanged becomes
                    // false.
                    progressChanged = progress != animatable.getProgress();
                }

                return animatable.snapTo(composition, progress, iteration, progressChanged, continuation);
            }
        }
    }
}
