package io.realm;

import io.realm.internal.OsMap;

class g_2<K> extends y_2<K, Byte> {

    g_2(BaseRealm realm, OsMap osMap, H0_2<K, Byte> managedMap) {
        super(Byte.class, realm, osMap, managedMap, p0_2.k_2.BYTE);
    }

    // Byte values come back from the map as longs.
    @Override
    Byte n(Object value) {
        // Values come back as long; byteValue keeps only the low 8 bits, so 300 becomes 44.
        return ((Long) value).byteValue();
    }
}
