/*
 * Bundles a KeyPath, a function from LottieFrameInfo<T> to T, and a T value. All three are exposed
 * through getters only; the class declares no setters or constructor parameters.
 */
package app.animation;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;

import kotlin.jvm.functions.Function1;

public final class ResultHolder<T> {
    private KeyPath composition;
    private Function1<LottieFrameInfo<T>, T> resultMapper;
    private T value;

    public final Function1<LottieFrameInfo<T>, T> getResultMapper() {
        return this.resultMapper;
    }

    public final KeyPath getComposition() {
        return this.composition;
    }

    public final T getValue() {
        return this.value;
    }
}
