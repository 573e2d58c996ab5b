package cache.key;

import coil.request.Options;

/**
 * A class which generates string keys for a given type.
 */
public interface KeyGenerator<T> {
    /**
     * Create a key for the specified source.
     *
     * @param source  the source from which to create a key
     * @return a string key
     */
    String makeKey(T source, Options options);
}
