package io.realm;

import io.realm.internal.Table;
import io.realm.internal.core.NativeRealmAny;

/**
 * Wraps the model object that a {@link NativeRealmAny} refers to.
 */
@SuppressWarnings({"WeakerAccess", "LocalVariableHidesMemberVariable"})
final class r extends t0_2 {

    r(BaseRealm realm, NativeRealmAny nativeRealmAny) {
        super(i(realm, nativeRealmAny));
    }

    private static <T extends RealmModel> T i(BaseRealm realm, NativeRealmAny nativeRealmAny) {
        //noinspection unchecked
        return (T) realm.z(s_2.class, Table.i(nativeRealmAny.getRealmModelTableName(realm.W())), nativeRealmAny.getRealmModelRowKey());
    }

    @Override
    Class<?> f() {
        return s_2.class;
    }

}
