package app.animation;

/**
 * Immediately is the default in Animatable.Defaults.animate.
 */
public enum IterationMode {
    Immediately,
    OnIterationFinish;

    private static final X7.a_2 entries = X7.b_2.a(values());
}
