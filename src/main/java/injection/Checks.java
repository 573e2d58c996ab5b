/*
 * Static null guards. checkSet and checkNotNull throw with a message about the missing value,
 * while requireInstance uses getClass() to throw NullPointerException on null and otherwise
 * returns its argument.
 */
package injection;

public final class Checks {
    public static <T> void checkSet(T t, Class<T> cls) {
        if (t == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireInstance(T t) {
        t.getClass();
        return t;
    }

    public static <T> T checkNotNull(T t, String str) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(str);
    }
}
