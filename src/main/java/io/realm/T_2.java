/*
 * Holds an ObjectId taken from a native RealmAny value, tagged OBJECT_ID, and can turn it back
 * into a native value.
 */
package io.realm;

import io.realm.internal.core.NativeRealmAny;

import org.bson.types.ObjectId;

final class T_2 extends Y_2 {
    T_2(NativeRealmAny other) {
        super(other.asObjectId(), RealmAny.Type.OBJECT_ID, other);
    }

    @Override
    protected NativeRealmAny a() {
        // Rebuilds a NativeRealmAny from the value that super.g returns for ObjectId.class.
        return new NativeRealmAny(super.g(ObjectId.class));
    }
}
