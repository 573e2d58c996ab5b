/*
 * Wraps a Date as a Realm value tagged DATE, converting to and from NativeRealmAny.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import java.util.Date;

final class k_2 extends Y_2 {

    k_2(Date date) {
        super(date, d0_2.a_2.DATE);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny(super.g(Date.class));
    }

    k_2(NativeRealmAny nativeRealmAny) {
        super(nativeRealmAny.asDate(), d0_2.a_2.DATE, nativeRealmAny);
    }
}
