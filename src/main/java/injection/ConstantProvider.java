/*
 * A Factory that returns one fixed instance from every get(). of() rejects null through
 * Checks.checkNotNull, which throws NullPointerException.
 */
package injection;

public final class ConstantProvider<T> implements Factory<T> {
    private static final ConstantProvider<Object> NULL_PROVIDER = new ConstantProvider<>(null);
    private final T instance;

    private ConstantProvider(T t) {
        this.instance = t;
    }

    public static <T> Factory<T> of(T t) {
        return new ConstantProvider<>(Checks.checkNotNull(t, "instance cannot be null"));
    }

    public T get() {
        return this.instance;
    }
}
