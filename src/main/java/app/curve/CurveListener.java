/*
 * Callback contract with a generic result hook paired with a Lottie value callback, and a per-step
 * hook over key paths.
 */
package app.curve;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public interface CurveListener {
    <T> void onResult(T result, LottieValueCallback<T> callback);
    void onStep(KeyPath waypoint, int index, List<KeyPath> allWaypoints, KeyPath waypoint2);
}
