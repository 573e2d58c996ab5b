/*
 * Persists the Standby model in a Realm table with a long primary key id, a boolean deleted, a
 * long classId, a link to StudioClass and a nullable startTime date. The static methods c, d and m
 * copy plain Standby objects into a Realm through an OsObjectBuilder, j and k write them straight
 * to the native table keyed by id, and g makes detached copies down to a depth limit. Each of
 * these takes an identity cache, so an object reached twice, or through a cycle, is handled once.
 * l builds proxy instances by filling the thread-local object context, which b() reads into the
 * column info a and the ProxyState b that every realmGet$/realmSet$ accessor then uses.
 */
package io.realm;

import com.lorrora.bruce.api.model.Standby;
import com.lorrora.bruce.api.model.StudioClass;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class K1_2 extends Standby
    implements RealmObjectProxy, L1_2 {

    /**
     * Column keys for the Standby table, taken from the object context in b() and used by every
     * accessor.
     */
    private a_2 a;

    /**
     * Schema description built once when the class loads and handed out by i().
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Binds this proxy to whatever BaseRealm.k holds for the current thread, so that context must
     * be filled first, as l() and d() do. The early return keeps the first binding if this is
     * called again.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        a = (a_2) context.c();
        b = new ProxyState<>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    /**
     * This dereferences b, so b() must already have set up the proxy state before this body runs.
     */
    K1_2() {
        b.p();
    }

    /**
     * Returns the cached copy if this object was already copied. Otherwise it writes the four
     * scalar columns into a builder, creates the row with l(builder.w1()), and only then sets
     * studioClass. A linked StudioClass already in the cache is reused; any other is passed to
     * Y1_2.d with the same update flag, cache and flags.
     */
    public static Standby c(Realm realm, a_2 columnInfo, Standby object, boolean update, java.util.Map<RealmModel, RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Standby) cachedRealmObject;
        }

        final Table table = realm.x1(Standby.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.e, ((L1_2) object).realmGet$id());
        builder.j1(columnInfo.f, ((L1_2) object).realmGet$deleted());
        builder.p1(columnInfo.g, ((L1_2) object).realmGet$classId());
        builder.k1(columnInfo.i, ((L1_2) object).realmGet$startTime());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This is needed for cyclic object graphs.
        K1_2 realmObjectCopy = l(realm, builder.w1());
        // If StudioClass links back to this Standby, the nested copy finds this entry instead of
        // recursing without end.
        cache.put(object, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects
        StudioClass studioClassObj = ((L1_2) object).realmGet$studioClass();
        if (studioClassObj == null) {
            realmObjectCopy.realmSet$studioClass(null);
        } else {
            StudioClass cachestudioClassproxy = (StudioClass) cache.get(studioClassObj);
            if (cachestudioClassproxy != null) {
                realmObjectCopy.realmSet$studioClass(cachestudioClassproxy);
            } else {
                realmObjectCopy.realmSet$studioClass(Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), studioClassObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * An unfrozen proxy whose realm has this realm's path is returned unchanged, and one whose
     * realm has a different b field throws. With update set, the row is looked up by id: for
     * example, update true and id 7 with no matching row gives -1, which clears canUpdate so c
     * inserts a new row. A match instead wraps that row in a new proxy and lets m overwrite it.
     */
    public static Standby d(Realm realm, a_2 columnInfo, Standby object, boolean update, java.util.Map<RealmModel, RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (!RealmObject.isFrozen(object) && proxy.a().f() != null) {
                BaseRealm otherRealm = proxy.a().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Taken here because the update branch below must fill this context before constructing
        // the proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Standby) cachedRealmObject;
        }

        Standby realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.x1(Standby.class);
            long pkColumnIndex = columnInfo.e;
            long rowIndex = table.c(pkColumnIndex, ((L1_2) object).realmGet$id());
            if (rowIndex != -1L) {
                try {
                    // Fills the context that the K1_2 constructor and b() read; the finally clears
                    // it even if construction throws, so a stale row is not picked up later.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new K1_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return m(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return c(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Resolves the Standby column keys against the given schema.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns null past maxDepth or for a null input. Each cache entry records the depth at which
     * its copy was made. If an object comes back at the same or a deeper depth, its existing copy
     * is returned as is. If it comes back shallower, the same copy is refilled with the lower
     * depth, so its link is followed further. For example, with maxDepth 1 a Standby at depth 0
     * copies its scalars and asks Y1_2.g for studioClass at depth 1.
     */
    public static Standby g(Standby realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Standby unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Standby();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or a shallower one, so a refill would go no deeper.
            if (currentDepth >= cachedObject.a) {
                return (Standby) cachedObject.b;
            }
            unmanagedObject = (Standby) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // Create unmanaged copy of object
        L1_2 realm$realmObject = (L1_2) realmObject;
        int nextDepth = currentDepth+1;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();

        unmanagedObject.realmSet$id(
                realm$realmObject.realmGet$id());
        unmanagedObject.realmSet$deleted(
                realm$realmObject.realmGet$deleted());
        unmanagedObject.realmSet$classId(
                realm$realmObject.realmGet$classId());
        unmanagedObject.realmSet$studioClass(
                Y1_2.g(realm$realmObject.realmGet$studioClass(), nextDepth, maxDepth, cache));
        unmanagedObject.realmSet$startTime(
                realm$realmObject.realmGet$startTime());

        return unmanagedObject;
    }

    /**
     * Writes every column of newObject into the existing row behind realmObject and returns that
     * proxy, not newObject. A null studioClass goes through builder.r1; otherwise a cached
     * StudioClass, or the result of Y1_2.d with update forced to true, goes through s1. All values
     * are collected in the builder before builder.x1() runs.
     */
    static Standby m(Realm realm, a_2 columnInfo, Standby realmObject, Standby newObject, Map<RealmModel, RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {

        Table table = realm.x1(Standby.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.e, ((L1_2) newObject).realmGet$id());
        builder.j1(columnInfo.f, ((L1_2) newObject).realmGet$deleted());
        builder.p1(columnInfo.g, ((L1_2) newObject).realmGet$classId());

        StudioClass studioClassObj = ((L1_2) newObject).realmGet$studioClass();
        if (studioClassObj == null) {
            builder.r1(columnInfo.h);
        } else {
            StudioClass cachestudioClassproxy = (StudioClass) cache.get(studioClassObj);
            if (cachestudioClassproxy != null) {
                builder.s1(columnInfo.h, cachestudioClassproxy);
            } else {
                builder.s1(columnInfo.h, Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), studioClassObj, true, cache, flags));
            }
        }
        builder.k1(columnInfo.i, ((L1_2) newObject).realmGet$startTime());

        builder.x1();
        return realmObject;
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Returns the row index without writing anything if the object is an unfrozen proxy in a realm
     * with the same path. Otherwise it finds the row by id, creates it with that primary key when
     * the lookup gives -1, and overwrites each column in turn. A linked StudioClass not yet in the
     * cache is written first through Y1_2.j, and its row index becomes the link.
     */
    public static long j(Realm realm, Standby object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)){
            RealmObjectProxy realObject = (RealmObjectProxy) object;
            BaseRealm baseRealm = realObject.a().f();
            if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                return realObject.a().g().P();
            }
        }
        Table table = realm.x1(Standby.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Standby.class);
        long pkColumnIndex = columnInfo.e;
        L1_2 standbyRealmFields = (L1_2)object;

        standbyRealmFields.realmGet$id();

        long rowIndex = io.realm.internal.Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, standbyRealmFields.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, (standbyRealmFields.realmGet$id()));
        }
        // Recorded before the link is written, so a StudioClass that links back here reuses this
        // row rather than inserting it again.
        cache.put(object, rowIndex);
        io.realm.internal.Table.nativeSetBoolean(tableNativePtr, columnInfo.f, rowIndex, standbyRealmFields.realmGet$deleted(), false);

        long primitiveClassId = (long)standbyRealmFields.realmGet$classId();
        Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, primitiveClassId, false);

        StudioClass studioClassObj = standbyRealmFields.realmGet$studioClass();
        if (studioClassObj != null) {
            Long cachestudioClass = cache.get(studioClassObj);
            if (cachestudioClass == null) {
                cachestudioClass = Y1_2.j(realm, studioClassObj, cache);
            }
            // Link columns store the target's row index, which is the value Y1_2.j returns or the
            // cache holds.
            Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cachestudioClass, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
        }

        java.util.Date realmGet$startTime = standbyRealmFields.realmGet$startTime();
        if (realmGet$startTime != null) {
            // Stored as epoch milliseconds from Date.getTime(); a null date clears the cell
            // instead.
            io.realm.internal.Table.nativeSetTimestamp(tableNativePtr, columnInfo.i, rowIndex, realmGet$startTime.getTime(), false);
        } else {
            io.realm.internal.Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Does the same work as j for each element, but returns nothing; callers read the row indexes
     * from the cache. Objects already in the cache are skipped, so a duplicate in the iterator is
     * written only once. The table pointer and column info are fetched once for the whole loop.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Standby.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (K1_2.a_2) realm.P().e(Standby.class);
        long pkColumnIndex = columnInfo.e;
        Standby object = null;
        while (objects.hasNext()) {
            object = (Standby) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy realObject = (RealmObjectProxy) object;
                BaseRealm baseRealm = realObject.a().f();
                if (baseRealm != null && baseRealm.getPath().equals(realm.getPath())) {
                    cache.put(object, realObject.a().g().P());
                    continue;
                }
            }

            ((L1_2) object).realmGet$id();
            long rowIndex = io.realm.internal.Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((L1_2) object).realmGet$id());
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((L1_2) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            io.realm.internal.Table.nativeSetBoolean(tableNativePtr, columnInfo.f, rowIndex, ((L1_2) object).realmGet$deleted(), false);

            long primitiveClassId = (long)((L1_2) object).realmGet$classId();
            Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, primitiveClassId, false);

            StudioClass studioClassObj = ((L1_2) object).realmGet$studioClass();
            if (studioClassObj != null) {
                Long cachestudioClass = cache.get(studioClassObj);
                if (cachestudioClass == null) {
                    cachestudioClass = Y1_2.j(realm, studioClassObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cachestudioClass, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
            }

            java.util.Date realmGet$startTime = ((L1_2) object).realmGet$startTime();
            if (realmGet$startTime != null) {
                io.realm.internal.Table.nativeSetTimestamp(tableNativePtr, columnInfo.i, rowIndex, realmGet$startTime.getTime(), false);
            } else {
                io.realm.internal.Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
            }
        }
    }

    /**
     * The constructor and b() read this context, so it must be filled before new K1_2() and
     * cleared afterwards so no later construction picks up this row.
     */
    static K1_2 l(BaseRealm realm, io.realm.internal.Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(Standby.class), false, Collections.<String> emptyList());
        K1_2 obj = new K1_2();
        objectContext.a();
        return obj;
    }

    /**
     * Exposes the ProxyState set up by b().
     */
    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * Two proxies are equal only if they share the realm path (with null paths matching), the e0()
     * result, the version ID of realm.e, the table name and the row index. The same row seen at
     * two different versions therefore compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        K1_2 aStandby = (K1_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aStandby.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = b.g().b().p();
        String otherTableName = aStandby.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aStandby.b.g().P()) return false;

        return true;
    }

    /**
     * Combines path, table name and row index, all of which equals also checks, so equal proxies
     * get equal hashes. The long index is folded by XOR of its high and low halves; for example,
     * index 5 contributes 5 ^ 0 = 5.
     */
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

    /**
     * The link is printed only as "StudioClass" or "null" and is not followed, so a cycle cannot
     * loop. A valid row prints as, for example, Standby =
     * proxy[{id:1},{deleted:false},{classId:3},{studioClass:null},{startTime:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Standby = proxy[");
        stringBuilder.append("{").append("id").append(":");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("deleted").append(":");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("classId").append(":");
        stringBuilder.append(realmGet$classId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("studioClass").append(":");
        stringBuilder.append(realmGet$studioClass() != null ? "StudioClass" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{").append("startTime").append(":");
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Each getter calls b.f().e() before reading the row through the column key in a.
     */
    @Override
    public long realmGet$id() {
        b.f().e();
        return (long) b.g().z(a.e);
    }

    @Override
    public boolean realmGet$deleted() {
        b.f().e();
        return (boolean) b.g().y(a.f);
    }

    @Override
    public long realmGet$classId() {
        b.f().e();
        return (long) b.g().z(a.g);
    }

    /**
     * Null when F(a.h) is true for the link column; otherwise the stored row index from o(a.h) is
     * turned into a StudioClass through b.f().y.
     */
    @Override
    public StudioClass realmGet$studioClass() {
        b.f().e();
        if (b.g().F(a.h)) {
            return null;
        }
        return (StudioClass) b.f().y(StudioClass.class, b.g().o(a.h), false, Collections.<String>emptyList());
    }

    /**
     * The null check is needed because startTime is the only scalar column declared with its last
     * flag false in h().
     */
    @Override
    public java.util.Date realmGet$startTime() {
        b.f().e();
        if (b.g().g(a.i)) {
            return null;
        }
        return (java.util.Date) b.g().B(a.i);
    }

    /**
     * The key is set only when the row is created, by createRowWithPrimaryKey or the builder.
     * Later sets throw, except while b.i() is true, when they are silently ignored.
     */
    @Override
    public void realmSet$id(long value) {
        if (b.i()) {
            // Don't change primary key
            return;
        }
        b.f().e();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * When b.i() is false the value goes straight to the row. When it is true, the value is
     * written only if b.d() also holds, through the row's table with the row index and a trailing
     * true. Otherwise nothing happens. The other scalar setters follow the same pattern.
     */
    @Override
    public void realmSet$deleted(boolean value) {
        if (!b.i()) {
            b.f().e();
            b.g().v(a.f, value);
        } else if (b.d()) {
            final io.realm.internal.Row row = b.g();
            row.b().y(a.f, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$classId(long value) {
        if (!b.i()) {
            b.f().e();
            b.g().f(a.g, value);
        } else if (b.d()) {
            final io.realm.internal.Row row = b.g();
            row.b().C(a.g, row.P(), value, true);
        }
    }

    /**
     * On the b.i() path, a column named in b.e() is left untouched, and an unmanaged value is
     * first passed through realm.i1. In both paths b.c(value) runs before the link is stored, and
     * the link is stored as the target row's index.
     */
    @Override
    public void realmSet$studioClass(StudioClass value) {
        Realm realm = (Realm) b.f();
        if (!b.i()) {
            b.f().e();
            if (value == null) {
                b.g().C(a.h);
                return;
            }
            this.b.c(value);
            b.g().e(a.h, ((RealmObjectProxy) value).a().g().P());
        } else if (b.d()) {
            if (b.e().contains("studioClass")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.i1(value);
            }

            final io.realm.internal.Row row = b.g();
            if (value == null) {
                row.C(a.h);
            } else {
                this.b.c(value);
                row.b().B(a.h, row.P(), ((RealmObjectProxy) value).a().g().P(), true);
            }
        }
    }

    /**
     * A null date clears the cell on both paths rather than storing a value.
     */
    @Override
    public void realmSet$startTime(java.util.Date value) {
        if (!b.i()) {
            b.f().e();
            if (value == null) {
                b.g().l(a.i);
                return;
            }
            b.g().r(a.i, value);
        } else if (b.d()) {
            final io.realm.internal.Row row = b.g();
            if (value == null) {
                row.b().D(a.i, row.P(), true);
                return;
            }
            row.b().z(a.i, row.P(), value, true);
        }
    }

    /**
     * Null until b() runs; the constructor and every accessor rely on it being set.
     */
    private ProxyState<Standby> b;

    /**
     * Holds the column keys e, f, g, h and i for id, deleted, classId, studioClass and startTime.
     * They are looked up by name in the Standby schema, and super(5) matches those five columns.
     */
    static final class a_2 extends io.realm.internal.ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;

        a_2(OsSchemaInfo osSchemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.b("Standby");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("deleted", "deleted", objectSchemaInfo);
            this.g = a("classId", "classId", objectSchemaInfo);
            this.h = a("studioClass", "studioClass", objectSchemaInfo);
            this.i = a("startTime", "startTime", objectSchemaInfo);
        }

        /**
         * Copies all five keys from src to dst; a column added to this class must also be copied
         * here.
         */
        @Override
        protected final void b(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final a_2 src1 = (a_2) src;
            final a_2 dst1 = (a_2) dst;
            dst1.e = src1.e;
            dst1.f = src1.f;
            dst1.g = src1.g;
            dst1.h = src1.h;
            dst1.i = src1.i;
        }
    }

    /**
     * Declares five properties and no second-kind count. id is the only property with its first
     * flag true, which matches its use as the lookup key elsewhere. studioClass is added through
     * builder.a as an OBJECT link to StudioClass.
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Standby", false, 5, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "classId", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "studioClass", RealmFieldType.OBJECT, "StudioClass");
        builder.c("", "startTime", RealmFieldType.DATE, false, false, false);
        return builder.d();
    }
}
