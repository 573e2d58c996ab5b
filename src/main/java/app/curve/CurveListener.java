package app.curve;

import app.callback.ValueCallback;

import java.util.List;

/**
 * The result method is generic per call, so one listener takes results of any type with a callback
 * of that type.
 */
public interface CurveListener {
    <T> void onResult(T result, ValueCallback<T> callback);
    void onStep(Waypoint waypoint, int index, List<Waypoint> allWaypoints, Waypoint waypoint2);
}
