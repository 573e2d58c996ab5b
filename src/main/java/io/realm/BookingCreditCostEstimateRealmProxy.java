/*
 * Maps the four-integer BookingCreditCostEstimate model onto a Realm table row: a nested
 * ColumnInfo holds the column indices, and the proxy's getters and setters read and write the row
 * through them. The static methods move data between plain objects and the database: copyOrUpdate
 * picks between copy (new row) and update (existing row with the same id), insertOrUpdate writes
 * rows without building proxies, and createDetachedCopy copies a stored row back into a plain
 * object. The Map caches passed through these methods make an object seen twice in one operation
 * map to the same proxy or row. A proxy gets its realm, row and column info from the shared
 * BaseRealm.ObjectContext, so that context must be filled before a proxy is built.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditCostEstimate;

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
 * Managed view of a single row; values live in the database row, not in the inherited fields, and
 * id is the primary key, fixed once the row exists.
 */
public class BookingCreditCostEstimateRealmProxy extends BookingCreditCostEstimate
        implements RealmObjectProxy, BookingCreditCostEstimateRealmProxyInterface {

    /**
     * Column indices for the four fields, looked up once by name in the schema entry for this
     * class and reused by every getter, setter and bulk write.
     */
    static final class BookingCreditCostEstimateColumnInfo extends ColumnInfo {
        long idIndex;
        long tierLevelIndex;
        long minIndex;
        long maxIndex;

        /**
         * The 4 passed to super matches the four index fields filled below.
         */
        BookingCreditCostEstimateColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BookingCreditCostEstimate");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.tierLevelIndex = a("tierLevel", "tierLevel", objectSchemaInfo);
            this.minIndex = a("min", "min", objectSchemaInfo);
            this.maxIndex = a("max", "max", objectSchemaInfo);
        }

        /**
         * Copies all four indices from src to dst; both must really be this ColumnInfo subclass or
         * the casts throw ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final BookingCreditCostEstimateColumnInfo srcInfo = (BookingCreditCostEstimateColumnInfo) src;
            final BookingCreditCostEstimateColumnInfo dstInfo = (BookingCreditCostEstimateColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.tierLevelIndex = srcInfo.tierLevelIndex;
            dstInfo.minIndex = srcInfo.minIndex;
            dstInfo.maxIndex = srcInfo.maxIndex;
        }
    }

    /**
     * Built once when the class loads; it holds one INTEGER column per model field.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private BookingCreditCostEstimateColumnInfo columnInfo;
    /**
     * Stays null until b() runs; b() uses that null as its "already set up" test.
     */
    private ProxyState<BookingCreditCostEstimate> proxyState;

    BookingCreditCostEstimateRealmProxy() {
        proxyState.p();
    }

    /**
     * Sets up the proxy from the ObjectContext in BaseRealm.k; it returns early once proxyState
     * exists, so only the first call counts. It copies whatever the context holds at that moment,
     * so it must run while the context is filled, as between g(...) and a() in newProxyInstance.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.k.get();
        columnInfo = (BookingCreditCostEstimateColumnInfo) context.c();
        proxyState = new ProxyState<>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    /**
     * The INTEGER column is read as a long and narrowed to int.
     */
    @Override
    public int realmGet$id() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.idIndex);
    }

    /**
     * When proxyState.i() is true the call is a silent no-op; in every other case it ends in the
     * exception below, so id can only be given when the row is first created through copy or
     * insertOrUpdate.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.i()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.f().e();
        // Primary key fields are not allowed to be changed after they have been set.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public int realmGet$tierLevel() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.tierLevelIndex);
    }

    /**
     * The min and max setters below follow the same two paths as this one.
     */
    @Override
    public void realmSet$tierLevel(int value) {
        // While proxyState.i() is true, the value is dropped when proxyState.d() is false, and
        // otherwise written straight to the table at this row's index with the extra true flag.
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.tierLevelIndex, row.P(), value, true);
            return;
        }

        // Normal path: run f().e() on the realm first, then write the value into the row.
        proxyState.f().e();
        proxyState.g().f(columnInfo.tierLevelIndex, value);
    }

    @Override
    public int realmGet$min() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.minIndex);
    }

    @Override
    public void realmSet$min(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.minIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().f(columnInfo.minIndex, value);
    }

    @Override
    public int realmGet$max() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.maxIndex);
    }

    @Override
    public void realmSet$max(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.maxIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().f(columnInfo.maxIndex, value);
    }

    /**
     * The id column is the only one whose first boolean flag is true, and the setter above treats
     * id as the primary key; the other three columns share identical flags.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BookingCreditCostEstimate", false, 4, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "tierLevel", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "min", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "max", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BookingCreditCostEstimateColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BookingCreditCostEstimateColumnInfo(schemaInfo);
    }

    /**
     * Returns obj unchanged when it is already a live proxy of a realm with the same path;
     * otherwise it reuses a proxy from the cache or falls through to update or copy.
     */
    public static BookingCreditCostEstimate copyOrUpdate(Realm realm, BookingCreditCostEstimateColumnInfo columnInfo, BookingCreditCostEstimate obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (obj instanceof RealmObjectProxy && !RealmObject.isFrozen(obj)) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy) obj;
            if (cachedProxy.a().f() != null) {
                BaseRealm otherRealm = cachedProxy.a().f();
                // Realms whose b fields differ are refused; the message describes this as a realm
                // on another thread.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return obj;
                }
            }
        }
        BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        // An object already handled earlier in this operation keeps the proxy made for it then, so
        // the same source object never creates two rows.
        RealmObjectProxy cachedRealmObject = cache.get(obj);
        if (cachedRealmObject != null) {
            return (BookingCreditCostEstimate) cachedRealmObject;
        }

        BookingCreditCostEstimate realmObject = null;
        boolean canUpdate = update;
        // Update is tried only when asked for; if no row holds this id, canUpdate turns false and
        // a new row is copied in instead. For example, id 7 with no row 7 goes to copy.
        if (canUpdate) {
            Table table = realm.x1(BookingCreditCostEstimate.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.c(pkColumnIndex, obj.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled before the proxy is built because the proxy's b()
                    // reads it; the finally block runs a() even when construction throws.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.BookingCreditCostEstimateRealmProxy();
                    cache.put(obj, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, obj, cache, flags) : copy(realm, columnInfo, obj, update, cache, flags);
    }

    /**
     * Writes all four values, id included, through one OsObjectBuilder, so the new row starts with
     * its primary key set.
     */
    public static BookingCreditCostEstimate copy(Realm realm, BookingCreditCostEstimateColumnInfo columnInfo, BookingCreditCostEstimate newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only checks this operation's cache, not the table, so calling copy with an id that
        // already has a row is left to the builder.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BookingCreditCostEstimate) cachedRealmObject;
        }

        Table table = realm.x1(BookingCreditCostEstimate.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.o1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.tierLevelIndex, newObject.realmGet$tierLevel());
        builder.o1(columnInfo.minIndex, newObject.realmGet$min());
        builder.o1(columnInfo.maxIndex, newObject.realmGet$max());

        // Create the underlying object and cache it
        BookingCreditCostEstimateRealmProxy realmObjectCopy = newProxyInstance(realm, builder.w1());
        // The cache entry is keyed by the source object, which later lookups in the same operation
        // pass in.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Bulk form of the single-object insertOrUpdate below: the cache maps each object to its row
     * index, and objects already in it are skipped, so duplicates in the iterator are written
     * once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.x1(BookingCreditCostEstimate.class);
        long tableNativePtr = table.getNativePtr();
        BookingCreditCostEstimateColumnInfo columnInfo = (BookingCreditCostEstimateColumnInfo) realm.P().e(BookingCreditCostEstimate.class);
        long pkColumnIndex = columnInfo.idIndex;
        BookingCreditCostEstimate object = null;
        while (objects.hasNext()) {
            object = (BookingCreditCostEstimate) objects.next();
            if(!cache.containsKey(object)) {
                // A live proxy of a realm with the same path already owns a row; its row index is
                // recorded and none of its fields are written.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
                    if (cachedProxy.a().f() != null) {
                        if (cachedProxy.a().f().getPath().equals(realm.getPath())) {
                            cache.put(object, cachedProxy.a().g().P());
                            continue;
                        }
                    }
                }
                long rowIndex = -1L;
                Object primaryKeyValue = object.realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
                }
                // A row is looked up by id first and created with that id only when none is found,
                // so an existing row with this id gets overwritten.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
                }
                cache.put(object, rowIndex);
                // Only the three non-key columns are written; id is already fixed by the lookup or
                // creation above.
                Table.nativeSetLong(tableNativePtr, columnInfo.tierLevelIndex, rowIndex, object.realmGet$tierLevel(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.minIndex, rowIndex, object.realmGet$min(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.maxIndex, rowIndex, object.realmGet$max(), false);
            }
        }
    }

    /**
     * Same steps as the bulk version for one object, returning the row index it used, or the
     * existing index of a live proxy of a realm with the same path.
     */
    public static long insertOrUpdate(Realm realm, BookingCreditCostEstimate object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            if (cachedProxy.a().f() != null) {
                if (cachedProxy.a().f().getPath().equals(realm.getPath())) {
                    return cachedProxy.a().g().P();
                }
            }
        }
        Table table = realm.x1(BookingCreditCostEstimate.class);
        long tableNativePtr = table.getNativePtr();
        BookingCreditCostEstimateColumnInfo columnInfo = (BookingCreditCostEstimateColumnInfo) realm.P().e(BookingCreditCostEstimate.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = -1L;
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Integer.valueOf(object.realmGet$id()));
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.tierLevelIndex, rowIndex, object.realmGet$tierLevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.minIndex, rowIndex, object.realmGet$min(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.maxIndex, rowIndex, object.realmGet$max(), false);
        return rowIndex;
    }

    /**
     * Builds a plain object holding this row's four values; depth limits how far a recursive copy
     * goes, with 0 for the starting object.
     */
    public static BookingCreditCostEstimate createDetachedCopy(BookingCreditCostEstimate realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // For example, currentDepth 1 with maxDepth 0 gives null, while 0 with 0 returns a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BookingCreditCostEstimate unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BookingCreditCostEstimate();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (BookingCreditCostEstimate) cachedObject.b;
            }
            // Reached when the object was cached at a deeper level, say depth 2, and is now met at
            // depth 1: the same instance is refilled and its recorded depth lowered to 1.
            unmanagedObject = (BookingCreditCostEstimate) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // Only plain int values are copied, so the result holds no link back to the row.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$tierLevel(realmObject.realmGet$tierLevel());
        unmanagedObject.realmSet$min(realmObject.realmGet$min());
        unmanagedObject.realmSet$max(realmObject.realmGet$max());
        return unmanagedObject;
    }

    /**
     * Fills the ObjectContext with the realm, row and that realm's column info for this class,
     * builds the proxy, then calls a() on the context.
     */
    static BookingCreditCostEstimateRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(BookingCreditCostEstimate.class), false, Collections.<String> emptyList());
        BookingCreditCostEstimateRealmProxy proxyObject = new BookingCreditCostEstimateRealmProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Overwrites the existing row with every value from newObject, id included, and returns the
     * realmObject proxy that copyOrUpdate already made for that row.
     */
    static BookingCreditCostEstimate update(Realm realm, BookingCreditCostEstimateColumnInfo columnInfo, BookingCreditCostEstimate realmObject, BookingCreditCostEstimate newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(BookingCreditCostEstimate.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.o1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.tierLevelIndex, newObject.realmGet$tierLevel());
        builder.o1(columnInfo.minIndex, newObject.realmGet$min());
        builder.o1(columnInfo.maxIndex, newObject.realmGet$max());

        // The values set above take effect only through this call on the builder.
        builder.x1();
        return realmObject;
    }

    /**
     * For example, a row with id 1, tierLevel 2, min 10, max 20 prints BookingCreditCostEstimate =
     * proxy[{id:1},{tierLevel:2},{min:10},{max:20}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BookingCreditCostEstimate = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tierLevel:");
        stringBuilder.append(realmGet$tierLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{min:");
        stringBuilder.append(realmGet$min());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{max:");
        stringBuilder.append(realmGet$max());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the values equals compares besides e0() and
     * the version, so equal proxies give equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long row index is folded into an int by XOR of its high and low halves; with both
        // names null and row index 5 the result is 31*(31*17)+5 = 16342.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they point at the same row of the same table in realms with
     * the same path, the same e0() result and the same version ID, so one row seen at two versions
     * is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookingCreditCostEstimateRealmProxy aBookingCreditCostEstimate = (BookingCreditCostEstimateRealmProxy)o;

        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = aBookingCreditCostEstimate.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) { return false; }

        String tableName = proxyState.g().b().p();
        String otherTableName = aBookingCreditCostEstimate.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aBookingCreditCostEstimate.proxyState.g().P()) return false;

        return true;
    }
}
