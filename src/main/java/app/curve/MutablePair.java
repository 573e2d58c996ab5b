/*
 * Reusable two-value holder: set replaces both values at once, and equality and hashing are
 * computed from the current values.
 */
package app.curve;

import androidx.core.util.Pair;

public class MutablePair<T> {
    T first;
    T second;

    private static boolean objectsEqual(Object elem1, Object elem2) {
        return elem1 == elem2 || (elem1 != null && elem1.equals(elem2));
    }

    public void set(T val1, T val2) {
        first = val1;
        second = val2;
    }

    @Override
    public boolean equals(Object o) {
        // Returns true only when o is an androidx Pair whose first and second match these values,
        // with null matching null; any other type, a MutablePair included, gives false.
        boolean z = false;
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> pair = (Pair<?, ?>) o;
        if (objectsEqual(pair.first, this.first) && objectsEqual(pair.second, this.second)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        T firstValue = this.first;
        int secondHash = 0;
        int hashCode = firstValue == null ? 0 : firstValue.hashCode();
        T secondValue = this.second;
        if (secondValue != null) {
            secondHash = secondValue.hashCode();
        }
        // XOR of the two element hashes, with null counting as 0, so swapping first and second
        // gives the same hash.
        return hashCode ^ secondHash;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }

}
