/*
 * Maps StudioClassInfo onto rows of a table with a single integer column, bookingCount, and no
 * column to search on. Each proxy takes its realm, row and column info from the thread-local
 * BaseRealm.k context in b(), which l sets around construction. d returns same-realm proxies
 * unchanged, reuses cached copies and otherwise inserts through c, never updating an existing row.
 * j and k likewise create a fresh row for each object they write, so writing one unmanaged object
 * with two separate caches yields two rows. g builds detached copies, and equality and hashing use
 * realm path, table name and row index.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClassInfo;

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

@SuppressWarnings("all")
public class W1_2 extends StudioClassInfo
    implements RealmObjectProxy, X1_2 {

    /**
     * Holds the one column key, e for bookingCount, resolved by name from the StudioClassInfo
     * schema.
     */
    static final class a_2 extends ColumnInfo {
        long e;

        a_2(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioClassInfo");
            this.e = a("bookingCount", "bookingCount", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
        }
    }

    /**
     * Built once at class load and returned by i() to every caller.
     */
    private static final OsObjectSchemaInfo c = h();

    private a_2 a;
    private ProxyState<StudioClassInfo> b;

    W1_2() {
        // This body dereferences b, so b() must already have bound the proxy from the thread
        // context that l sets.
        b.p();
    }

    @Override
    public void b() {
        // Binds only once; later calls keep the first realm, row and column info.
        if (this.b != null) {
            return;
        }

        // Binds this proxy to the realm, row and column info of the current object context.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        this.a = (a_2) objectContext.c();
        this.b = new ProxyState<StudioClassInfo>(this);
        b.r(objectContext.e());
        b.s(objectContext.f());
        b.o(objectContext.b());
        b.q(objectContext.d());
    }

    @SuppressWarnings("cast")
    public int realmGet$bookingCount() {
        b.f().e();
        return (int) b.g().z(a.e);
    }

    public void realmSet$bookingCount(int value) {
        // When b.i() is true, the value goes through the row's table at index P() with a true
        // flag, or is dropped if b.d() is false. Otherwise the row is written directly through f.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.b().C(a.e, row.P(), value, true);
            return;
        }
        b.f().e();
        b.g().f(a.e, value);
    }

    private static OsObjectSchemaInfo h() {
        // bookingCount is the only property registered, matching the one key in a_2; its flags are
        // false, false and true.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioClassInfo", false, 1, 0);
        builder.c("", "bookingCount", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * A proxy already in a realm with this path is returned unchanged, and one whose realm b field
     * differs throws IllegalArgumentException. A cached copy is reused, and anything else becomes
     * a new row through c, with no lookup of an existing row.
     */
    public static StudioClassInfo d(Realm realm, a_2 columnInfo, StudioClassInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.a().f() != null) {
                final BaseRealm otherRealm = cachedRealmObject.a().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StudioClassInfo) cachedRealmObject;
        }
        return c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a row holding bookingCount, wraps it with l and caches the result, so the same source
     * object in one pass maps to a single row.
     */
    public static StudioClassInfo c(Realm realm, a_2 columnInfo, StudioClassInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioClassInfo) cachedRealmObject;
        }

        Table table = realm.x1(StudioClassInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.o1(columnInfo.e, newObject.realmGet$bookingCount());
        W1_2 realmObject = l(realm, builder.w1());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Sets the context to realm, row and StudioClassInfo column info, constructs the proxy whose
     * b() reads them, then clears the context.
     */
    static W1_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(StudioClassInfo.class), false, Collections.emptyList());
        W1_2 obj = new W1_2();
        objectContext.a();
        return obj;
    }

    /**
     * A proxy already in a realm with this path returns its own row index. Any other object gets a
     * new row from createRow, recorded in cache before bookingCount is written.
     */
    public static long j(Realm realm, StudioClassInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                return objectProxy.a().g().P();
            }
        }
        Table table = realm.x1(StudioClassInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(StudioClassInfo.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, object.realmGet$bookingCount(), false);
        return rowIndex;
    }

    /**
     * Fetches the table pointer and column info once. Objects already in cache are skipped,
     * same-path proxies are recorded with their own row index, and every other object gets a new
     * row.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(StudioClassInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(StudioClassInfo.class);
        StudioClassInfo object = null;
        while (objects.hasNext()) {
            object = (StudioClassInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.a().g().P());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.e, rowIndex, object.realmGet$bookingCount(), false);
            }
        }
    }

    /**
     * Returns null for a null input or when currentDepth is above maxDepth. A copy cached at an
     * equal or smaller depth is returned as is. One cached only deeper is refilled and its depth
     * lowered: if cached at 2 and met at 0, the depth becomes 0.
     */
    public static StudioClassInfo g(StudioClassInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StudioClassInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StudioClassInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (StudioClassInfo) cachedObject.b;
            }
            unmanagedObject = (StudioClassInfo) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$bookingCount(realmObject.realmGet$bookingCount());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // Example output: StudioClassInfo = proxy[{bookingCount:3}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StudioClassInfo = proxy[");
        stringBuilder.append("{bookingCount:");
        stringBuilder.append(realmGet$bookingCount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().b().p();
        long rowIndex = b.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        W1_2 aStudioClassInfo = (W1_2)o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aStudioClassInfo.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) {
            return false;
        }
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = b.g().b().p();
        String otherTableName = aStudioClassInfo.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aStudioClassInfo.b.g().P()) return false;

        return true;
    }

}
