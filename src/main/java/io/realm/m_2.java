/*
 * Holds a RealmAny of type DECIMAL128 taken from a native value; a() wraps the Decimal128 back
 * into a new NativeRealmAny.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.Decimal128;

final class m_2 extends Y_2 {

    m_2(NativeRealmAny value) {
        super(value.asDecimal128(), RealmAny.Type.DECIMAL128, value);
    }

    @Override
    protected NativeRealmAny a() {
        return new NativeRealmAny(super.g(Decimal128.class));
    }
}
