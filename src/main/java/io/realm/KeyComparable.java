/*
 * Gives subclasses ordering, equality and hashing based only on the Long from getKey(); the three
 * methods are final, so subclasses cannot override them.
 */
package io.realm;

public abstract class KeyComparable implements Comparable<KeyComparable> {
    public abstract Long getKey();

    @Override
    public final int compareTo(KeyComparable item) {
        Long k1 = this.getKey();
        Long k2 = item.getKey();

        // A null key sorts before any non-null key and ties only with another null, which matches
        // equals and a hash of 0.
        if (k1 == null) {
            return k2 == null ? 0 : -1;
        }
        return k2 == null ? 1 : k1.compareTo(k2);
    }

    @Override
    public final boolean equals(Object item) {
        if (item == this) {
            return true;
        }
        // Any KeyComparable with an equal key matches, even one of a different subclass.
        if (!(item instanceof KeyComparable)) {
            return false;
        }

        Long k1 = this.getKey();
        Long k2 = ((KeyComparable) item).getKey();
        return k1 == null ? k2 == null : k1.equals(k2);
    }

    @Override
    public final int hashCode() {
        Long key = this.getKey();
        return key == null ? 0 : key.hashCode();
    }

    KeyComparable() {
    }
}
