/*
 * RealmAny operator for the NULL type: any two P_2 instances are equal, g returns null for every
 * class, toString gives "null", and a() supplies a new NativeRealmAny.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

final class P_2 extends RealmAnyOperator {

    P_2() {
        super(RealmAny.Type.NULL);
    }

    P_2(NativeRealmAny data) {
        super(RealmAny.Type.NULL, data);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && P_2.class.equals(obj.getClass());
    }

    @Override
    public <T> T g(Class<T> clazz) {
        return null;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "null";
    }
}
