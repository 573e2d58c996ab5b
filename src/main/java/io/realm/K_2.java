/*
 * Wraps a J_2 and forwards isEmpty to it.
 */
package io.realm;

class K_2<K> implements J_2<K> {
    private final J_2<K> a;

    K_2(final J_2<K> delegate) {
        this.a = delegate;
    }

    @Override
    public boolean isEmpty() {
        return a.isEmpty();
    }
}
