/*
 * Handles dictionaries whose values are RealmAny: lookups accept only RealmAny values, stored
 * values are read back wrapped as RealmAny, and a put returns the value it replaced. Entry sets
 * are p0_2 views built in MIXED mode.
 */
package io.realm;

import io.realm.internal.OsMap;
import io.realm.internal.core.NativeRealmAny;

import java.util.Map;
import java.util.Set;

class h0_2<K> extends L_2<K, RealmAny> {

    h0_2(BaseRealm realm, OsMap osMap, H0_2<K, RealmAny> managedMap) {
        super(RealmAny.class, realm, osMap, managedMap, p0_2.k_2.MIXED);
    }

    @Override
    boolean d(Object value) {
        // A null value is never reported as present; any value that is not a RealmAny throws
        // IllegalArgumentException.
        if (value == null) {
            return false;
        } else {
            if (((value instanceof RealmAny))) {
                return c.d(((RealmAny) value).b());
            } else {
                throw new IllegalArgumentException("This dictionary can only contain 'RealmAny' values.");
            }
        }
    }

    @Override
    Set<Map.Entry<K, RealmAny>> e() {
        return new p0_2<>(b, c, p0_2.k_2.MIXED, null);
    }

    @Override
    RealmAny f(Object key) {
        long osKey = c.l(key);
        // l returning -1 means the key has no value, so f gives null.
        if (osKey == -1L) {
            return null;
        }
        NativeRealmAny nativeRealmAny = new NativeRealmAny(osKey);

        return new RealmAny(g0_2.b(b, nativeRealmAny));
    }

    @Override
    RealmAny i(Object key, RealmAny value) {
        // The previous value is read before the write so it can be returned; null goes through m,
        // other values through n.
        RealmAny previousRealmAny = f(key);

        if (value == null) {
            c.m(key, null);
            return previousRealmAny;
        }

        c.n(key, i_2.c(b, value).b());

        return previousRealmAny;
    }
}
