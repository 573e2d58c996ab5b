/*
 * Helpers around Animatable. They create an instance, keep one per composition slot through the
 * Compose Composer's remembered value, pick a start or end progress from speed direction, and snap
 * an animatable back to that progress through Animatable.Defaults.snapTo.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.airbnb.lottie.LottieComposition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AnimatableKt {
    public static final Animatable createAnimatable() {
        return (Animatable)(new AnimatableImpl());
    }

    /**
     * Public entry to resolveSpeed. Despite the name, it returns a progress value, not a speed.
     */
    public static final float computeSpeed(LottieComposition composition, AnimationSpec spec, float speed) {
        return resolveSpeed(composition, spec, speed);
    }

    /**
     * A negative speed (playing backwards) returns the spec's end progress, or 1 with no spec. A
     * zero or positive speed returns the start progress, or 0 with no spec. A null composition
     * gives 1 or 0 the same way, e.g. speed -2 with no composition returns 1.0.
     */
    private static final float resolveSpeed(LottieComposition composition, AnimationSpec spec, float speed) {
        if (speed < 0.0F) {
            float result;
            if (composition != null) {
                if (spec != null) {
                    result = spec.getEndProgress(composition);
                } else {
                    result = 1.0F;
                }

                return result;
            } else {
                return 1.0F;
            }
        } else if (composition != null) {
            if (spec != null) {
                speed = spec.getStartProgress(composition);
            } else {
                speed = 0.0F;
            }

            return speed;
        } else {
            return 0.0F;
        }
    }

    /**
     * A new Animatable is created only when composer.rememberedValue() equals
     * Composer.Companion.getEmpty(). Otherwise the stored one is returned.
     */
    public static final Animatable rememberAnimatable(Composer composer, int changed) {
        // Two replaceable groups are opened and closed in reverse order around the lookup and the
        // optional trace calls. The inner group holds the remembered Animatable.
        composer.startReplaceableGroup(2024497114);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2024497114, changed, -1, "com.airbnb.lottie.compose.rememberLottieAnimatable (LottieAnimatable.kt:28)");
        }

        composer.startReplaceableGroup(-492369756);
        Object value = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (value == empty) {
            value = createAnimatable();
            composer.updateRememberedValue(value);
        }

        composer.endReplaceableGroup();
        Animatable animatable = (Animatable)value;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return animatable;
    }

    public static final Object resetToDefault(Animatable animatable, Continuation<? super Unit> continuation) {
        // Mask 9 sets bits 1 and 8. The composition is replaced by getOffset(), and
        // progressChanged is recomputed against the current progress. The target progress is the
        // start or end chosen from the current offset, spec and speed, and the iteration is 1.
        Object result = Animatable.Defaults.snapTo(animatable, (LottieComposition)null, resolveSpeed(animatable.getOffset(), animatable.getSpec(), animatable.getSpeed()), 1, false, continuation, 9, (Object)null);
        // A COROUTINE_SUSPENDED result is passed through; any other result maps to Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
