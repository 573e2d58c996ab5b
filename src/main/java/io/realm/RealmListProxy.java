/*
 * Passes realm, schema and table to its superclass, together with a helper built from the same
 * table.
 */
package io.realm;

import io.realm.internal.Table;

class RealmListProxy extends x0_2 {
    RealmListProxy(BaseRealm realm, z0_2 schema, Table table) {
        super(realm, schema, table, new x0_2.a_2(table));
    }
}
