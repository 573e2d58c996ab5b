/*
 * Schema view built from the tables present in the Realm: d() turns each table name into a schema
 * via o, which returns an ImmutableRealmObjectSchema or null when the class's table is absent.
 */
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

class O_2 extends RealmSchema {

    O_2(BaseRealm realm) {
        super(realm, null);
    }

    @Override
    public Set<RealmObjectSchema> d() {
        // LinkedHashSet keeps getTablesNames() order; names for which o returns null are left out.
        String[] tableNames = f.W().getTablesNames();
        Set<RealmObjectSchema> objectSchemas = new LinkedHashSet<>(tableNames.length);
        for (String tableName : tableNames) {
            RealmObjectSchema objectSchema = o(Table.i(tableName));
            if (objectSchema != null) {
                objectSchemas.add(objectSchema);
            }
        }
        return objectSchemas;
    }

    public RealmObjectSchema o(String className) {
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.r(className);
        if (!f.W().hasTable(internalTableName)) {
            return null;
        }
        Table table = f.W().getTable(internalTableName);
        return new ImmutableRealmObjectSchema(f, this, table);
    }
}
