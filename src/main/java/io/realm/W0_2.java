/*
 * Maps BookingCreditDiscountInterval onto rows of a four-column table: id is the column searched
 * on, from and to are nullable integers, and percent is a plain integer. Column keys are resolved
 * by name into a_2. Each proxy instance takes its realm, row and column info from the thread-local
 * BaseRealm.k context when b() runs; l and d set that context just before construction and clear
 * it right after. Static helpers copy unmanaged objects in (d sends an id that already has a row
 * to m, and anything else to c), write rows straight through Table native calls (j, k), or build
 * detached copies (g).
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditDiscountInterval;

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

@SuppressWarnings("all")
public class W0_2 extends BookingCreditDiscountInterval
    implements RealmObjectProxy, X0_2 {

    /**
     * Column keys in field order: e for id, f for from, g for to and h for percent. Every accessor
     * and static writer reaches the row through these keys, so they must stay in step with the
     * names passed to a(...).
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;

        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BookingCreditDiscountInterval");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("from", "from", objectSchemaInfo);
            this.g = a("to", "to", objectSchemaInfo);
            this.h = a("percent", "percent", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * Built once when the class loads and handed out by i(), so every caller shares this one
     * schema object.
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Both fields stay null until b() runs. Every accessor reads the column keys from a and goes
     * through the proxy state in b.
     */
    private a_2 a;
    private ProxyState<BookingCreditDiscountInterval> b;

    /**
     * This body dereferences b, so b() must already have bound the proxy from a thread context set
     * by l or d.
     */
    W0_2() {
        b.p();
    }

    @Override
    public void b() {
        // Binds only once, so a second call keeps the first realm, row and column info rather than
        // reading whatever the context now holds.
        if (this.b != null) {
            return;
        }

        // Binds this proxy to the realm, row and column info of the current object context.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        this.a = (a_2) objectContext.c();
        this.b = new ProxyState<>(this);
        b.r(objectContext.e());
        b.s(objectContext.f());
        b.o(objectContext.b());
        b.q(objectContext.d());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        b.f().e();
        return (int) b.g().z(a.e);
    }

    /**
     * Outside the b.i() branch every call throws, so id cannot change once the row exists. The id
     * reaches storage only through the builders in c and m or the row-creation calls in j and k.
     */
    public void realmSet$id(int value) {
        if (b.i()) {
            // default value of the primary key is always ignored.
            return;
        } else {
            b.f().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$from() {
        b.f().e();
        // When b.g().g(a.f) is true the getter returns null and skips the integer read, so callers
        // must handle a null Integer.
        if (b.g().g(a.f)) {
            return null;
        }
        return (int) b.g().z(a.f);
    }

    /**
     * Has two write paths. When b.i() is true, the value goes through the row's table at index P()
     * with a final true flag, or is dropped if b.d() is false. Otherwise the row is written
     * directly, with null via l and a number via f.
     */
    public void realmSet$from(Integer value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.f, row.P(), true);
            } else {
                row.b().C(a.f, row.P(), value.intValue(), true);
            }
            return;
        }
        b.f().e();
        if (value == null) {
            b.g().l(a.f);
        } else {
            b.g().f(a.f, value.intValue());
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$to() {
        b.f().e();
        if (b.g().g(a.g)) {
            return null;
        }
        return (int) b.g().z(a.g);
    }

    /**
     * Uses the same two-path scheme as realmSet$from, applied to column key a.g.
     */
    public void realmSet$to(Integer value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.g, row.P(), true);
            } else {
                row.b().C(a.g, row.P(), value.intValue(), true);
            }
            return;
        }
        b.f().e();
        if (value == null) {
            b.g().l(a.g);
        } else {
            b.g().f(a.g, value.intValue());
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$percent() {
        b.f().e();
        return (int) b.g().z(a.h);
    }

    /**
     * percent is an int, so unlike from and to there is no null branch; only the b.i() and b.d()
     * split remains.
     */
    public void realmSet$percent(int value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.b().C(a.h, row.P(), value, true);
            return;
        }
        b.f().e();
        b.g().f(a.h, value);
    }

    /**
     * Registers the properties in the same order that a_2 resolves them. The third boolean is true
     * for id and percent, the two int fields, and false for the Integer fields from and to, which
     * may be null. Only id has the first boolean set, and id is the value searched for in d, j and
     * k.
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BookingCreditDiscountInterval", false, 4, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "from", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "to", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "percent", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Copies an object into realm and returns a managed instance. A non-frozen proxy from a realm
     * with the same path is returned unchanged, and one whose realm b field differs is rejected.
     * Otherwise a cached copy is reused. With update true, the id is searched: a match wraps that
     * row, caches it and overwrites it through m. Example: update is true, id is 7 and no row has
     * id 7, so updateExisting becomes false and c adds a new row.
     */
    public static BookingCreditDiscountInterval d(Realm realm, a_2 columnInfo, BookingCreditDiscountInterval object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
            return (BookingCreditDiscountInterval) cachedRealmObject;
        }
        W0_2 realmObject = null;
        boolean updateExisting = update;
        if (update) {
            Table table = realm.x1(BookingCreditDiscountInterval.class);
            long rowIndex = table.c(columnInfo.e, object.realmGet$id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new W0_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally, so the context does not outlive this call even if the
                    // constructor throws.
                    objectContext.a();
                }
            } else {
                updateExisting = false;
            }
        }

        // True only when update was requested and a row with the same id was found; realmObject is
        // non-null in that case.
        if (updateExisting) {
            return m(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return c(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Checking the cache first means that the same unmanaged object, copied twice in one pass,
     * yields one row and one proxy.
     */
    public static BookingCreditDiscountInterval c(Realm realm, a_2 columnInfo, BookingCreditDiscountInterval newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BookingCreditDiscountInterval) cachedRealmObject;
        }

        Table table = realm.x1(BookingCreditDiscountInterval.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.o1(columnInfo.e, newObject.realmGet$id());
        builder.o1(columnInfo.f, newObject.realmGet$from());
        builder.o1(columnInfo.g, newObject.realmGet$to());
        builder.o1(columnInfo.h, newObject.realmGet$percent());
        // w1() produces the new row and l wraps it. The cache entry is added only after the row
        // exists.
        W0_2 realmObject = l(realm, builder.w1());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Sets the thread context to realm, row and this class's column info, then constructs the
     * proxy so its b() picks them up, then clears the context.
     */
    static W0_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(BookingCreditDiscountInterval.class), false, Collections.emptyList());
        W0_2 obj = new W0_2();
        objectContext.a();
        return obj;
    }

    /**
     * Writes object without building a proxy and returns its row index. A proxy already in a realm
     * with this path returns its own index untouched. Otherwise the row with the same id is reused
     * or created, so an existing id is overwritten: if id 3 sits at row 10, the call returns 10
     * and rewrites from, to and percent.
     */
    public static long j(Realm realm, BookingCreditDiscountInterval object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                return objectProxy.a().g().P();
            }
        }
        Table table = realm.x1(BookingCreditDiscountInterval.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingCreditDiscountInterval.class);
        long pkColumnIndex = columnInfo.e;
        object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        Number realmGet$from = object.realmGet$from();
        if (realmGet$from != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, realmGet$from.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        Number realmGet$to = object.realmGet$to();
        if (realmGet$to != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, realmGet$to.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, object.realmGet$percent(), false);
        return rowIndex;
    }

    /**
     * Bulk form of j. The table pointer and column info are fetched once, and objects already in
     * cache are skipped, so a repeated object is written only once.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(BookingCreditDiscountInterval.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingCreditDiscountInterval.class);
        long pkColumnIndex = columnInfo.e;
        BookingCreditDiscountInterval object = null;
        while (objects.hasNext()) {
            object = (BookingCreditDiscountInterval) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.a().g().P());
                        continue;
                    }
                }
                object.realmGet$id();
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
                }
                cache.put(object, rowIndex);
                Number realmGet$from = object.realmGet$from();
                if (realmGet$from != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, realmGet$from.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                }
                Number realmGet$to = object.realmGet$to();
                if (realmGet$to != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, realmGet$to.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, object.realmGet$percent(), false);
            }
        }
    }

    /**
     * Returns null for a null input or when currentDepth exceeds maxDepth. The cache keeps the
     * smallest depth at which each object was copied. If an object is met first at depth 3 and
     * later at depth 1, the same instance is refilled and its depth set to 1. A visit at depth 1
     * or deeper after that reuses it as is.
     */
    public static BookingCreditDiscountInterval g(BookingCreditDiscountInterval realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BookingCreditDiscountInterval unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BookingCreditDiscountInterval();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (BookingCreditDiscountInterval) cachedObject.b;
            }
            unmanagedObject = (BookingCreditDiscountInterval) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$from(realmObject.realmGet$from());
        unmanagedObject.realmSet$to(realmObject.realmGet$to());
        unmanagedObject.realmSet$percent(realmObject.realmGet$percent());

        return unmanagedObject;
    }

    /**
     * Overwrites the matched row with newObject's values through a builder and x1(), then returns
     * the proxy that was passed in. The id written is the one already matched in d.
     */
    static BookingCreditDiscountInterval m(Realm realm, a_2 columnInfo, BookingCreditDiscountInterval realmObject, BookingCreditDiscountInterval newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(BookingCreditDiscountInterval.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.o1(columnInfo.e, newObject.realmGet$id());
        builder.o1(columnInfo.f, newObject.realmGet$from());
        builder.o1(columnInfo.g, newObject.realmGet$to());
        builder.o1(columnInfo.h, newObject.realmGet$percent());
        builder.x1();
        return realmObject;
    }

    @Override
    public String toString() {
        // Example output: BookingCreditDiscountInterval =
        // proxy[{id:1},{from:null},{to:5},{percent:10}], where from and to print null when absent.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BookingCreditDiscountInterval = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{from:");
        stringBuilder.append(realmGet$from() != null ? realmGet$from() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{to:");
        stringBuilder.append(realmGet$to() != null ? realmGet$to() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percent:");
        stringBuilder.append(realmGet$percent());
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

        W0_2 aBookingCreditDiscountInterval = (W0_2)o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aBookingCreditDiscountInterval.b.f();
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
        String otherTableName = aBookingCreditDiscountInterval.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aBookingCreditDiscountInterval.b.g().P()) return false;

        return true;
    }

}
