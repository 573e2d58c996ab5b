/*
 * Wraps a Provider so that the first completed get() calls the delegate and caches its result.
 * Later calls return that result through double-checked locking on the volatile instance field.
 */
package injection;

import javax.inject.Provider;

public final class SingletonProvider<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private SingletonProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
        Checks.requireInstance(delegate);
        // A provider that is already a SingletonProvider is returned as it is, so no second
        // caching layer is added.
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }
        return new SingletonProvider<>(delegate);
    }

    /**
     * If delegate.get() re-entered this provider on the same thread and stored a result, the outer
     * result must be that same object. Otherwise an IllegalStateException is thrown.
     */
    public static Object checkReentrantResult(Object object, Object object2) {
        if (object == UNINITIALIZED || object == object2) {
            return object2;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + object + " & " + object2 + ". This is likely due to a circular dependency.");
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object object = this.instance;
        Object obj = UNINITIALIZED;
        if (object == obj) {
            synchronized (this) {
                object = this.instance;
                if (object == obj) {
                    object = this.delegate.get();
                    this.instance = checkReentrantResult(this.instance, object);
                    // The delegate is dropped after the first result, so this provider no longer
                    // holds a reference to it.
                    this.delegate = null;
                }
            }
        }
        return (T) object;
    }
}
