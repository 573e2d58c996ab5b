/*
 * Maps the AlertMessage model onto a Realm table with six columns: an integer id used as primary
 * key, startDay, endDay, an optional integer order, and optional strings type and message.
 * AlertMessageColumnInfo resolves each column's index from the live schema, and the accessor
 * overrides read and write the row held by proxyState at those indices. Two static routes write
 * data: insert and insertList write straight to the native table keyed by id, while copyOrUpdate
 * either hands an existing row to update or builds a new row through copy with OsObjectBuilder.
 * createDetachedCopy goes the other way, filling a plain AlertMessage from a managed one.
 */
package io.realm;

import com.lorrora.bruce.api.model.AlertMessage;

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

/**
 * Proxy subclass for managed objects: the realmGet$/realmSet$ overrides never call into the
 * inherited AlertMessage fields and go to the table row instead, while the static methods are the
 * entry points that insert, copy, update and detach AlertMessage objects.
 */
public class AlertMessageRealmProxy extends AlertMessage
    implements RealmObjectProxy, AlertMessageRealmProxyInterface {

    /**
     * Holds one column index per field, resolved once from the schema so the accessors can address
     * the row by index rather than by name.
     */
    static final class AlertMessageColumnInfo extends ColumnInfo {

        long idIndex;
        long startDayIndex;
        long endDayIndex;
        long orderIndex;
        long typeIndex;
        long messageIndex;

        /**
         * The 6 passed to super matches the six addColumnDetails calls below and the 6 given to
         * the schema builder in createExpectedObjectSchemaInfo, so adding a field means raising
         * all of them together.
         */
        AlertMessageColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            // The schema entry fetched by the name "AlertMessage" is the source of every index
            // below, and each field passes the same string for both name arguments.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("AlertMessage");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.startDayIndex = addColumnDetails("startDay", "startDay", objectSchemaInfo);
            this.endDayIndex = addColumnDetails("endDay", "endDay", objectSchemaInfo);
            this.orderIndex = addColumnDetails("order", "order", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.messageIndex = addColumnDetails("message", "message", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst; both must be AlertMessageColumnInfo or the casts
         * throw ClassCastException, and a field added to the class must be copied here too or dst
         * keeps a stale index.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final AlertMessageColumnInfo srcInfo = (AlertMessageColumnInfo) src;
            final AlertMessageColumnInfo dstInfo = (AlertMessageColumnInfo) dst;

            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.startDayIndex = srcInfo.startDayIndex;
            dstInfo.endDayIndex = srcInfo.endDayIndex;
            dstInfo.orderIndex = srcInfo.orderIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.messageIndex = srcInfo.messageIndex;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until b() runs, and every accessor dereferences them, so an accessor
     * called before b() throws NullPointerException.
     */
    private AlertMessageColumnInfo columnInfo;
    private ProxyState<AlertMessage> proxyState;

    /**
     * The body calls p() on proxyState, so proxyState has to be assigned before it runs; within
     * this class only b() assigns it.
     */
    AlertMessageRealmProxy() {
        proxyState.p();
    }

    /**
     * Fills columnInfo and proxyState from the ObjectContext returned by BaseRealm.k.get(); the
     * null check makes any later call a no-op, so the values from the first call stay in place.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        // The context must already hold values for this class: its c() result is cast to
        // AlertMessageColumnInfo and throws ClassCastException otherwise, which is why
        // newProxyInstance and copyOrUpdate call g on it before constructing a proxy.
        final BaseRealm.ObjectContext context = BaseRealm.k.get();
        columnInfo = (AlertMessageColumnInfo) context.c();
        proxyState = new ProxyState<AlertMessage>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    /**
     * Lets the static helpers reach this object's state, for example the owning BaseRealm through
     * a().f() and its Row through a().g().
     */
    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Every getter calls f().e() on the owning realm before reading its column from the row.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.idIndex);
    }

    /**
     * Never stores value: when i() is true the method returns without writing, otherwise it throws
     * RealmException after f().e(), so the id column is not written through this setter.
     */
    public void realmSet$id(long value) {
        // The primary key can only be set while the object is being constructed
        if (!proxyState.i()) {
            proxyState.f().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$startDay() {
        proxyState.f().e();
        // With a long result from z, the (int) cast keeps only the low 32 bits, so a stored
        // 4294967297 would read back as 1.
        return (int) proxyState.g().z(columnInfo.startDayIndex);
    }

    /**
     * Two write paths chosen by proxyState.i(): when true, the value goes to the row's table
     * through C with the row's P() key, but only if d() is also true, otherwise the call is
     * silently dropped; when false, f().e() runs first and the value is written on the row through
     * f.
     */
    public void realmSet$startDay(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.b().C(columnInfo.startDayIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().f(columnInfo.startDayIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$endDay() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.endDayIndex);
    }

    /**
     * Same two paths as realmSet$startDay, aimed at the endDay column.
     */
    public void realmSet$endDay(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.b().C(columnInfo.endDayIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().f(columnInfo.endDayIndex, value);
        }
    }

    /**
     * Nullable column: a true result from g on the row makes the getter return null, so an unset
     * order stays distinct from 0; otherwise the stored value is narrowed to int.
     */
    public Integer realmGet$order() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.orderIndex)) {
            return null;
        }
        return (int) proxyState.g().z(columnInfo.orderIndex);
    }

    /**
     * Same two paths as realmSet$startDay, except that null is written as a cleared column,
     * through D on the table or l on the row, instead of being stored as 0.
     */
    public void realmSet$order(Integer value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.orderIndex, row.P(), true);
            } else {
                row.b().C(columnInfo.orderIndex, row.P(), value.intValue(), true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.orderIndex);
            } else {
                proxyState.g().f(columnInfo.orderIndex, value.intValue());
            }
        }
    }

    /**
     * Returns whatever J yields for the column; insert and toString both check the result for
     * null.
     */
    public String realmGet$type() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.typeIndex);
    }

    /**
     * Same structure as realmSet$order, with E or a storing non-null strings and D or l clearing
     * the column for null.
     */
    public void realmSet$type(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.typeIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.typeIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.typeIndex);
            } else {
                proxyState.g().a(columnInfo.typeIndex, value);
            }
        }
    }

    public String realmGet$message() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.messageIndex);
    }

    /**
     * Identical to realmSet$type apart from the column index.
     */
    public void realmSet$message(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.messageIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.messageIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.messageIndex);
            } else {
                proxyState.g().a(columnInfo.messageIndex, value);
            }
        }
    }

    /**
     * Declares the table this model expects: one Builder for "AlertMessage" sized for six
     * properties, then one c call per column in the same order as AlertMessageColumnInfo. Only id
     * has true as the first flag, and the last flag is false exactly for order, type and message,
     * the three fields whose setters accept null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AlertMessage", false, 6, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "startDay", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "endDay", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "order", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.c("", "message", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new AlertMessageColumnInfo whose indices come from the schema passed in.
     */
    public static AlertMessageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AlertMessageColumnInfo(schemaInfo);
    }

    /**
     * Writes object straight into the native table and returns its row key, also recording that
     * key in cache. The row is looked up by id first and created only when nativeFindFirstInt
     * returns -1, so inserting an id that already exists overwrites the other five columns of that
     * row instead of adding a second row.
     */
    @SuppressWarnings("cast")
    public static long insert(Realm realm, AlertMessage object, Map<RealmModel, Long> cache) {
        // A live proxy whose realm has the same path needs no write and its own row's P() is
        // returned as is; frozen objects and proxies from another path fall through and are
        // written by value.
        if (object instanceof RealmObjectProxy && !(RealmObject.isFrozen(object))
            && ((RealmObjectProxy)object).a().f() != null
            && ((RealmObjectProxy)object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).a().g().P();
        }
        Table table = realm.x1(AlertMessage.class);
        long tableNativePtr = table.getNativePtr();
        AlertMessageColumnInfo columnInfo = (AlertMessageColumnInfo) realm.P().e(AlertMessage.class);
        long pkColumnKey = columnInfo.idIndex;
        object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        // -1 means no row holds this id yet: a first insert of id 42 creates the row, and a second
        // insert of id 42 finds it and overwrites its values.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, Long.valueOf(object.realmGet$id()));
        }
        // The key recorded is the object passed in, stored before its columns are written.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, object.realmGet$startDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, object.realmGet$endDay(), false);
        // Nullable columns get an explicit nativeSetNull, so writing over an existing row with
        // order null clears the old value rather than keeping it.
        Number tableOrderValue = object.realmGet$order();
        if (tableOrderValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, tableOrderValue.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderIndex, rowIndex, false);
        }
        String tableTypeValue = object.realmGet$type();
        if (tableTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, tableTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        String tableMessageValue = object.realmGet$message();
        if (tableMessageValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, tableMessageValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, column info and id index are fetched once, objects already
     * in cache are skipped so an instance appearing twice is written once, and since nothing is
     * returned the row keys are only available through cache.
     */
    @SuppressWarnings("cast")
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(AlertMessage.class);
        long tableNativePtr = table.getNativePtr();
        AlertMessageColumnInfo columnInfo = (AlertMessageColumnInfo) realm.P().e(AlertMessage.class);
        long pkColumnKey = columnInfo.idIndex;
        AlertMessage object = null;
        while (objects.hasNext()) {
            // The cast assumes every element is an AlertMessage; any other RealmModel throws
            // ClassCastException here.
            object = (AlertMessage) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            // Proxies already in a realm with this path are only recorded in cache with their
            // existing row key, not rewritten.
            if(object instanceof RealmObjectProxy && !(RealmObject.isFrozen(object))
                && ((RealmObjectProxy)object).a().f() != null
                && ((RealmObjectProxy)object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).a().g().P());
                continue;
            }
            object.realmGet$id();
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
            if (rowIndex == -1L) {
              rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, object.realmGet$startDay(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, object.realmGet$endDay(), false);
            Number tableOrderValue = object.realmGet$order();
            if (tableOrderValue != null) {
              Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, tableOrderValue.longValue(), false);
            } else {
              Table.nativeSetNull(tableNativePtr, columnInfo.orderIndex, rowIndex, false);
            }
            String tableTypeValue = object.realmGet$type();
            if (tableTypeValue != null) {
              Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, tableTypeValue, false);
            } else {
              Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
            }
            String tableMessageValue = object.realmGet$message();
            if (tableMessageValue != null) {
              Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, rowIndex, tableMessageValue, false);
            } else {
              Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, rowIndex, false);
            }
        }
    }

    /**
     * Fills an unmanaged AlertMessage from realmObject, with cache mapping each source to its copy
     * and the depth it was made at. Returns null when realmObject is null or currentDepth exceeds
     * maxDepth, e.g. depth 2 with maxDepth 1.
     */
    public static AlertMessage createDetachedCopy(AlertMessage realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AlertMessage unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AlertMessage();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a smaller depth is reused unchanged, e.g. minDepth 1 with
            // currentDepth 3; reaching the source at a smaller depth, e.g. 0 after 1, lowers
            // minDepth and refills the same instance.
            if (currentDepth >= cachedObject.minDepth) {
                return (AlertMessage)cachedObject.object;
            }
            unmanagedObject = (AlertMessage)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        AlertMessage realmSource = realmObject;
        AlertMessage unmanagedCopy = unmanagedObject;
        Realm realm = (Realm) ((RealmObjectProxy)realmObject).a().f();
        // All six values are plain values with no object references, so no deeper recursion or
        // depth check follows.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$startDay(realmSource.realmGet$startDay());
        unmanagedCopy.realmSet$endDay(realmSource.realmGet$endDay());
        unmanagedCopy.realmSet$order(realmSource.realmGet$order());
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());
        unmanagedCopy.realmSet$message(realmSource.realmGet$message());
        return unmanagedObject;
    }

    /**
     * The thread's ObjectContext is filled with g before the proxy is constructed because b()
     * takes its column info and proxy state from that context; a() is called on it once the proxy
     * exists.
     */
    static AlertMessageRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(AlertMessage.class), false, Collections.<String> emptyList());
        AlertMessageRealmProxy proxy = new AlertMessageRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Passes all six values from newObject, id included, to an OsObjectBuilder on the AlertMessage
     * table and finishes with x1(); realmObject, the proxy copyOrUpdate built for the row found by
     * id, is returned as passed in.
     */
    static AlertMessage update(Realm realm, AlertMessageColumnInfo columnInfo, AlertMessage realmObject, AlertMessage newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(AlertMessage.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.startDayIndex, newObject.realmGet$startDay());
        builder.o1(columnInfo.endDayIndex, newObject.realmGet$endDay());
        builder.o1(columnInfo.orderIndex, newObject.realmGet$order());
        builder.u1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.u1(columnInfo.messageIndex, newObject.realmGet$message());
        builder.x1();
        return realmObject;
    }

    /**
     * Returns a managed AlertMessage for object. A live proxy whose realm has this path is
     * returned itself, and one whose realm differs in field b throws IllegalArgumentException.
     * Otherwise a cached result is returned; with update true the id is looked up and an existing
     * row goes to update, while a missing row or update false goes to copy.
     */
    public static AlertMessage copyOrUpdate(Realm realm, AlertMessageColumnInfo columnInfo, AlertMessage object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).a().f();
            if (otherRealm != null) {
                // Checked before the path comparison, so a proxy from a realm with a different b
                // is rejected even when the paths match.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AlertMessage) cachedRealmObject;
        }
        AlertMessage realmObject = null;
        boolean canUpdate = update;
        if (update) {
            Table table = realm.x1(AlertMessage.class);
            long pkColumnKey = columnInfo.idIndex;
            // -1 means no row has this id, so canUpdate drops to false and the object is copied as
            // a new row; update true for an unseen id 9 still creates id 9.
            long rowIndex = table.c(pkColumnKey, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // a() is called on the context in finally, so it runs whether or not constructing
                // the proxy throws.
                try {
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new AlertMessageRealmProxy();
                    // Cached before update runs, keyed by the unmanaged input, so a later
                    // copyOrUpdate of the same instance with this cache returns this proxy from
                    // the check above.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's six values and wraps it in a proxy; a cache hit returns
     * the earlier result instead, so one unmanaged instance maps to one managed copy per cache.
     */
    public static AlertMessage copy(Realm realm, AlertMessageColumnInfo columnInfo, AlertMessage newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AlertMessage) cachedRealmObject;
        }

        Table table = realm.x1(AlertMessage.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.startDayIndex, newObject.realmGet$startDay());
        builder.o1(columnInfo.endDayIndex, newObject.realmGet$endDay());
        builder.o1(columnInfo.orderIndex, newObject.realmGet$order());
        builder.u1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.u1(columnInfo.messageIndex, newObject.realmGet$message());

        // Create the underlying object and cache it
        AlertMessageRealmProxy realmObjectCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Two proxies are equal only when their realms match in path, e0() and version id and their
     * rows match in table name and P() key; any other class, a plain AlertMessage included, is
     * never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlertMessageRealmProxy other = (AlertMessageRealmProxy) o;
        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = other.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }
        if (realm.e0() != otherRealm.e0()) {
            return false;
        }
        // Comparing version ids makes the same row seen at two different versions unequal.
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }
        String tableName = proxyState.g().b().p();
        String otherTableName = other.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }
        return proxyState.g().P() == other.proxyState.g().P();
    }

    /**
     * Hashes the path, table name and row key that equals also compares, so equal proxies hash
     * alike; the key's high and low 32 bits are folded with XOR. With null path and table name and
     * row key 5 the result is 527 * 31 * 31 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String path = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long objectKey = proxyState.g().P();
        return ((527 + (path != null ? path.hashCode() : 0)) * 31 + (tableName != null ? tableName.hashCode() : 0)) * 31
                + (int) (objectKey >>> 32 ^ objectKey);
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false, before any getter reads the row;
     * otherwise lists all six fields with null ones printed as "null", e.g. AlertMessage =
     * proxy[{id:7},{startDay:1},{endDay:3},{order:null},{type:info},{message:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return new StringBuilder("AlertMessage = proxy[").append("{id:").append(realmGet$id()).append("}").append(",")
                .append("{startDay:").append(realmGet$startDay()).append("}").append(",").append("{endDay:")
                .append(realmGet$endDay()).append("}").append(",").append("{order:")
                .append(realmGet$order() != null ? (Object) realmGet$order() : "null").append("}").append(",")
                .append("{type:").append(realmGet$type() != null ? realmGet$type() : "null").append("}").append(",")
                .append("{message:").append(realmGet$message() != null ? realmGet$message() : "null").append("}")
                .append("]").toString();
    }
}
