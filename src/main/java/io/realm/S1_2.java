/*
 * Exposes StudioClassCategory objects as live views of a native table row: every getter and setter
 * reads or writes that row through the ProxyState in b, using the column keys held in a_2. A proxy
 * is built only after BaseRealm.objectContext has been filled for the current thread, and the
 * context is cleared right after construction. d copies an object into a Realm. It updates the row
 * that matches the primary key id through m, or creates a new row through c. j and k insert or
 * update rows directly through native table calls, g builds a detached plain copy, and l wraps an
 * existing row.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class S1_2 extends com.lorrora.bruce.api.model.StudioClassCategory
    implements RealmObjectProxy, T1_2 {

    /**
     * Column keys for the four persisted properties, found by name in the "StudioClassCategory"
     * schema: e is id, f is order, g is main and h is categoryId.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;

        a_2(OsSchemaInfo schemaInfo) {
            // Four columns are registered below, one per persisted property.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StudioClassCategory");
            this.e = addColumnDetails("id", "id", objectSchemaInfo);
            this.f = addColumnDetails("order", "order", objectSchemaInfo);
            this.g = addColumnDetails("main", "main", objectSchemaInfo);
            this.h = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // copy moves the keys field by field, so both arguments must be a_2 instances or the
            // casts throw ClassCastException.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * The schema description is built once, when the class loads, and i returns this same instance
     * every time.
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Column keys for this proxy; set from the object context in realm$injectObjectContext.
     */
    private a_2 a;
    /**
     * Holds the Realm, row and construction flags; stays null until realm$injectObjectContext
     * runs.
     */
    private ProxyState<com.lorrora.bruce.api.model.StudioClassCategory> b;

    S1_2() {
        // The body dereferences b, so realm$injectObjectContext must already have run with a
        // filled thread-local context, as l and d arrange.
        b.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second injection is ignored, so a proxy keeps the row it was first bound to.
        if (this.b != null) {
            return;
        }

        // Reads the context that l or d set on this thread just before calling the constructor.
        final BaseRealm.ObjectContext context = BaseRealm.objectContext.get();
        this.a = (a_2) context.getColumnInfo();
        this.b = new ProxyState<com.lorrora.bruce.api.model.StudioClassCategory>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    public long realmGet$id() {
        // Each getter checks that the owning Realm is still valid before it touches the row.
        b.getRealm$realm().checkIfValid();
        return (long) b.getRow$realm().getLong(a.e);
    }

    public void realmSet$id(long value) {
        if (b.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // After construction, every write to id ends in a RealmException once the validity check
        // passes.
        b.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public int realmGet$order() {
        b.getRealm$realm().checkIfValid();
        // The column is a 64-bit INTEGER narrowed to int, so a stored 4294967301 (2^32 + 5) reads
        // back as 5.
        return (int) b.getRow$realm().getLong(a.f);
    }

    public void realmSet$order(int value) {
        if (b.isUnderConstruction()) {
            // During construction, a field initializer's value is written only when the context
            // accepts default values; otherwise the assignment is dropped.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = b.getRow$realm();
            // Writes through the table with the default flag true, because the value comes from
            // construction and not from an explicit set.
            row.getTable().setLong(a.f, row.getObjectKey(), value, true);
        } else {
            b.getRealm$realm().checkIfValid();
            // Outside construction, the value is written straight to the row after the validity
            // check.
            b.getRow$realm().setLong(a.f, value);
        }
    }

    public boolean realmGet$main() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.g);
    }

    public void realmSet$main(boolean value) {
        if (b.isUnderConstruction()) {
            // The same construction rule as order: defaults are dropped unless accepted.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = b.getRow$realm();
            row.getTable().setBoolean(a.g, row.getObjectKey(), value, true);
        } else {
            b.getRealm$realm().checkIfValid();
            b.getRow$realm().setBoolean(a.g, value);
        }
    }

    public long realmGet$categoryId() {
        b.getRealm$realm().checkIfValid();
        return (long) b.getRow$realm().getLong(a.h);
    }

    public void realmSet$categoryId(long value) {
        if (b.isUnderConstruction()) {
            // The same construction rule as order and main.
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = b.getRow$realm();
            row.getTable().setLong(a.h, row.getObjectKey(), value, true);
        } else {
            b.getRealm$realm().checkIfValid();
            b.getRow$realm().setLong(a.h, value);
        }
    }

    private static OsObjectSchemaInfo h() {
        // Describes a class with four persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioClassCategory", false, 4, 0);
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // Only id is marked as the primary key; order, main and categoryId are required and not
        // indexed.
        builder.addPersistedProperty("", "order", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "main", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "categoryId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Returns a fresh lookup of column keys each time; copy can later refresh an existing a_2
     * instance.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns a managed object for the given source. A proxy that already lives in this Realm is
     * returned as it is. Otherwise, with update true and a row already holding the same id, that
     * row is overwritten through m; in every other case c creates a new row.
     */
    public static com.lorrora.bruce.api.model.StudioClassCategory d(Realm realm, a_2 columnInfo, com.lorrora.bruce.api.model.StudioClassCategory object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this check and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                // A proxy from a Realm opened on another thread is rejected with
                // IllegalArgumentException.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object is already in this Realm; a proxy from another
                // file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result, so a source met twice in one
        // copy yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.lorrora.bruce.api.model.StudioClassCategory) cachedRealmObject;
        }

        com.lorrora.bruce.api.model.StudioClassCategory realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.lorrora.bruce.api.model.StudioClassCategory.class);
            long pkColumnKey = columnInfo.e;
            // Looks up the row whose primary key equals the source's id.
            long rowIndex = table.findFirstLong(pkColumnKey, ((T1_2) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The context holds the matched row only while the proxy is constructed; the
                    // finally block clears it even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new S1_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is true only when update was requested and a row matched the id.
        return (canUpdate) ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    public static com.lorrora.bruce.api.model.StudioClassCategory c(Realm realm, a_2 columnInfo, com.lorrora.bruce.api.model.StudioClassCategory newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the proxy already made for this source during the same copy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.lorrora.bruce.api.model.StudioClassCategory) cachedRealmObject;
        }

        T1_2 realmObjectSource = (T1_2) newObject;

        Table table = realm.getTable(com.lorrora.bruce.api.model.StudioClassCategory.class);
        // All four values are collected in the builder and written when the row is created.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.addInteger(columnInfo.e, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.f, realmObjectSource.realmGet$order());
        builder.addBoolean(columnInfo.g, realmObjectSource.realmGet$main());
        builder.addInteger(columnInfo.h, realmObjectSource.realmGet$categoryId());

        // The new row is wrapped in a proxy and cached before it is returned.
        S1_2 managedCopy = l(realm, builder.createNewObject());
        cache.put(newObject, managedCopy);

        return managedCopy;
    }

    /**
     * Writes one object into the table and returns its row key. A proxy already in this Realm is
     * not written again; its existing key is returned.
     */
    public static long j(Realm realm, com.lorrora.bruce.api.model.StudioClassCategory object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(com.lorrora.bruce.api.model.StudioClassCategory.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(com.lorrora.bruce.api.model.StudioClassCategory.class);
        long pkColumnKey = columnInfo.e;
        long rowIndex = Table.NO_MATCH;
        // id is a primitive long boxed here, so the null check always passes and the lookup always
        // runs.
        Object primaryKeyValue = ((T1_2) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((T1_2) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // When no row has this id, a row is created with it, and the remaining columns are
            // filled below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((T1_2) object).realmGet$id());
        }
        // The key is recorded before the column writes, so callers can resolve this object to its
        // row.
        cache.put(object, rowIndex);
        // The false flag marks these as explicit values, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, ((T1_2) object).realmGet$order(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.g, rowIndex, ((T1_2) object).realmGet$main(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, ((T1_2) object).realmGet$categoryId(), false);
        return rowIndex;
    }

    /**
     * Batch form of j. The table pointer and column keys are fetched once and then reused for
     * every object in the iterator.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.lorrora.bruce.api.model.StudioClassCategory.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(com.lorrora.bruce.api.model.StudioClassCategory.class);
        long pkColumnKey = columnInfo.e;
        com.lorrora.bruce.api.model.StudioClassCategory object = null;
        while (objects.hasNext()) {
            object = (com.lorrora.bruce.api.model.StudioClassCategory) objects.next();
            // Objects already in the cache, including duplicates within this iterator, are written
            // only once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A proxy already in this Realm only has its existing row key recorded; its
                    // row is left unchanged.
                    cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((T1_2) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((T1_2) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((T1_2) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, ((T1_2) object).realmGet$order(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.g, rowIndex, ((T1_2) object).realmGet$main(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, ((T1_2) object).realmGet$categoryId(), false);
        }
    }

    /**
     * Builds a plain copy of a managed object down to maxDepth and returns null past that depth or
     * for null input. The cache stores, for each source, the copy and the shallowest depth at
     * which it was reached.
     */
    public static com.lorrora.bruce.api.model.StudioClassCategory g(com.lorrora.bruce.api.model.StudioClassCategory realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        com.lorrora.bruce.api.model.StudioClassCategory unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.lorrora.bruce.api.model.StudioClassCategory();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reached again at the same or a deeper depth, the earlier copy is reused unchanged.
            // Reached at a shallower depth, for example 1 after 3, the copy is refilled and its
            // minDepth is lowered to 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.lorrora.bruce.api.model.StudioClassCategory) cachedObject.object;
            }
            unmanagedObject = (com.lorrora.bruce.api.model.StudioClassCategory) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        ((T1_2) unmanagedObject).realmSet$id(((T1_2) realmObject).realmGet$id());
        ((T1_2) unmanagedObject).realmSet$order(((T1_2) realmObject).realmGet$order());
        ((T1_2) unmanagedObject).realmSet$main(((T1_2) realmObject).realmGet$main());
        ((T1_2) unmanagedObject).realmSet$categoryId(((T1_2) realmObject).realmGet$categoryId());

        return unmanagedObject;
    }

    // Wraps an existing row in a new proxy instance.
    static S1_2 l(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.lorrora.bruce.api.model.StudioClassCategory.class), false, Collections.<String>emptyList());
        S1_2 obj = new S1_2();
        // Clearing the context keeps later constructions on this thread from binding to this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites every column of the matched row with the source's values and returns the proxy
     * created in d.
     */
    static com.lorrora.bruce.api.model.StudioClassCategory m(Realm realm, a_2 columnInfo, com.lorrora.bruce.api.model.StudioClassCategory realmObject, com.lorrora.bruce.api.model.StudioClassCategory newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        T1_2 realmObjectSource = (T1_2) newObject;
        Table table = realm.getTable(com.lorrora.bruce.api.model.StudioClassCategory.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.e, ((T1_2) realmObjectSource).realmGet$id());
        builder.addInteger(columnInfo.f, ((T1_2) realmObjectSource).realmGet$order());
        builder.addBoolean(columnInfo.g, ((T1_2) realmObjectSource).realmGet$main());
        builder.addInteger(columnInfo.h, ((T1_2) realmObjectSource).realmGet$categoryId());

        builder.updateExistingObject();

        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @Override
    public String toString() {
        // A deleted object or a closed Realm prints "Invalid object" instead of reading the
        // columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: StudioClassCategory =
        // proxy[{id:7},{order:2},{main:true},{categoryId:40}].
        StringBuilder stringBuilder = new StringBuilder("StudioClassCategory = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{main:");
        stringBuilder.append(realmGet$main());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash depends on the Realm path, the table name and the row key, not on field values,
        // so two proxies for the same row hash alike, matching equals.
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getName();
        long rowIndex = b.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row key into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another instance of this proxy class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        S1_2 aStudioClassCategory = (S1_2)o;

        BaseRealm realm = b.getRealm$realm();
        BaseRealm otherRealm = aStudioClassCategory.b.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen proxy never equals a live one, and proxies read at different Realm versions are
        // unequal even on the same row.
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = b.getRow$realm().getTable().getName();
        String otherTableName = aStudioClassCategory.b.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Finally, the two proxies must point at the same row key.
        if (b.getRow$realm().getObjectKey() != aStudioClassCategory.b.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
