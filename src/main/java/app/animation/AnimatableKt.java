package app.animation;

import R7.K_2;

public final class AnimatableKt {
    public static final Animatable createAnimatable() {
        return (Animatable)(new AnimatableImpl());
    }

    public static final float computeSpeed(N3.f_2 composition, AnimationSpec spec, float speed) {
        return resolveSpeed(composition, spec, speed);
    }

    /**
     * Returns a progress, not a speed. Negative speed gives the end progress (1 without spec);
     * otherwise it gives the start progress (0 without spec).
     */
    private static final float resolveSpeed(N3.f_2 composition, AnimationSpec spec, float speed) {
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
     * A new Animatable is created only when composer.z() equals l0.m_2.a.a(). Otherwise the stored
     * one is returned.
     */
    public static final Animatable rememberAnimatable(l0.m_2 composer, int changed) {
        composer.y(2024497114);
        if (l0.o_2.K()) {
            l0.o_2.V(2024497114, changed, -1, "com.airbnb.lottie.compose.rememberLottieAnimatable (LottieAnimatable.kt:28)");
        }

        composer.y(-492369756);
        Object value = composer.z();
        Object empty = l0.m_2.a.a();
        if (value == empty) {
            value = createAnimatable();
            composer.s(value);
        }

        composer.Q();
        Animatable animatable = (Animatable)value;
        if (l0.o_2.K()) {
            l0.o_2.U();
        }

        composer.Q();
        return animatable;
    }

    public static final Object resetToDefault(Animatable animatable, V7.d_2<? super K_2> continuation) {
        // Mask 9 sets bits 0 and 3: composition comes from getOffset and progressChanged is
        // computed. iteration is reset to 1.
        Object result = Animatable.Defaults.snapTo(animatable, (N3.f_2)null, resolveSpeed(animatable.getOffset(), animatable.getSpec(), animatable.getSpeed()), 1, false, continuation, 9, (Object)null);
        // A W7.b_2.e() result is passed through; any other result maps to K_2.a.
        return result == W7.b_2.e() ? result : K_2.a;
    }
}
