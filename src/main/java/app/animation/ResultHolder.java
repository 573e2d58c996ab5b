package app.animation;

import app.curve.Waypoint;

/**
 * Only getters are declared; this class never assigns its fields.
 */
public final class ResultHolder<T> {
    private Waypoint composition;
    private d8.l_2<b4.b_2<T>, T> resultMapper;
    private T value;

    public final d8.l_2<b4.b_2<T>, T> getResultMapper() {
        return this.resultMapper;
    }

    public final Waypoint getComposition() {
        return this.composition;
    }

    public final T getValue() {
        return this.value;
    }
}
