/*
 * A Realm proxy that keeps StudioClassDynamicPriceInfo's five nullable Double prices in table
 * columns whose keys a_2 resolves by name. The instance getters and setters read and write one row
 * through the ProxyState in b, using the column keys in a; b() fills both fields from the context
 * that BaseRealm.k supplies. The static methods move objects between forms. d and c copy a plain
 * object into a Realm through an OsObjectBuilder, j and k insert rows directly with native
 * setters, and g copies a managed object back into a plain instance. d, c, k and g check a cache
 * keyed by the source object, so a repeated source maps to the result made earlier; j only records
 * its new key there.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClassDynamicPriceInfo;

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

public class U1_2 extends StudioClassDynamicPriceInfo
    implements RealmObjectProxy, V1_2 {

    // Column keys of the five price columns
    static final class a_2 extends ColumnInfo {
        /**
         * e, f, g, h and i hold the keys for basePrice, blackPrice, epicPrice, lightPrice and
         * freePrice, in that order. Every accessor and every static writer picks its column
         * through one of these fields.
         */
        long e;
        long f;
        long g;
        long h;
        long i;

        /**
         * super(5) sizes the info for exactly the five columns registered below. Each
         * addColumnDetails call looks up the named column in the StudioClassDynamicPriceInfo
         * schema and returns its key.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioClassDynamicPriceInfo");
            this.e = addColumnDetails("basePrice", "basePrice", objectSchemaInfo);
            this.f = addColumnDetails("blackPrice", "blackPrice", objectSchemaInfo);
            this.g = addColumnDetails("epicPrice", "epicPrice", objectSchemaInfo);
            this.h = addColumnDetails("lightPrice", "lightPrice", objectSchemaInfo);
            this.i = addColumnDetails("freePrice", "freePrice", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            // Copies all five keys from src into dst. Both arguments must be a_2 instances, or
            // these casts throw ClassCastException.
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
        }
    }

    /**
     * Built once when the class is initialised and returned by i(), so every caller shares this
     * one schema description.
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Column keys for this proxy's table. Only b() assigns this field, in the same step that sets
     * b.
     */
    private a_2 a;
    /**
     * Per-object state: f() gives the owning realm (a BaseRealm) and g() gives the Row that every
     * getter and setter goes through.
     */
    private ProxyState<StudioClassDynamicPriceInfo> b;

    U1_2() {
        b.p();
    }

    @Override
    public void b() {
        // The early return keeps the first state, so a second call does not replace a or b with
        // whatever the context holds at that moment.
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        // The context must hold an a_2 here, or the cast throws ClassCastException.
        a = (a_2) context.c();
        b = new ProxyState<StudioClassDynamicPriceInfo>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    public ProxyState<?> a() {
        return b;
    }

    @Override
    public Double realmGet$basePrice() {
        // The getters for all five prices share this pattern. After b.f().e(), the column's g test
        // on the row decides whether null comes back; otherwise n reads the stored double.
        b.f().e();
        if (b.g().g(a.e)) {
            return null;
        }
        return b.g().n(a.e);
    }

    @Override
    public void realmSet$basePrice(Double value) {
        // The write path depends on b.i(). The first path writes through row.b() with the row key
        // P() and a trailing true, and drops the value silently when b.d() is false. The second
        // path calls b.f().e() first, as the getters do, then writes on the row itself. On both
        // paths, null and non-null values go to different calls: D or l for null, A or N for a
        // value.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.e, row.P(), true);
            } else {
                row.b().A(a.e, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.e);
            } else {
                b.g().N(a.e, value);
            }
        }
    }

    @Override
    public Double realmGet$blackPrice() {
        b.f().e();
        if (b.g().g(a.f)) {
            return null;
        }
        return b.g().n(a.f);
    }

    @Override
    public void realmSet$blackPrice(Double value) {
        // Same two-path write as realmSet$basePrice, on column f.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.f, row.P(), true);
            } else {
                row.b().A(a.f, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.f);
            } else {
                b.g().N(a.f, value);
            }
        }
    }

    @Override
    public Double realmGet$epicPrice() {
        b.f().e();
        if (b.g().g(a.g)) {
            return null;
        }
        return b.g().n(a.g);
    }

    @Override
    public void realmSet$epicPrice(Double value) {
        // Same two-path write as realmSet$basePrice, on column g.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.g, row.P(), true);
            } else {
                row.b().A(a.g, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.g);
            } else {
                b.g().N(a.g, value);
            }
        }
    }

    @Override
    public Double realmGet$lightPrice() {
        b.f().e();
        if (b.g().g(a.h)) {
            return null;
        }
        return b.g().n(a.h);
    }

    @Override
    public void realmSet$lightPrice(Double value) {
        // Same two-path write as realmSet$basePrice, on column h.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.h, row.P(), true);
            } else {
                row.b().A(a.h, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.h);
            } else {
                b.g().N(a.h, value);
            }
        }
    }

    @Override
    public Double realmGet$freePrice() {
        b.f().e();
        if (b.g().g(a.i)) {
            return null;
        }
        return b.g().n(a.i);
    }

    @Override
    public void realmSet$freePrice(Double value) {
        // Same two-path write as realmSet$basePrice, on column i.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.i, row.P(), true);
            } else {
                row.b().A(a.i, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.i);
            } else {
                b.g().N(a.i, value);
            }
        }
    }

    // Five nullable double columns
    private static OsObjectSchemaInfo h() {
        // The five column names here must match the strings a_2 passes to addColumnDetails,
        // because a_2 finds its keys in this schema by those names.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(
                "", "StudioClassDynamicPriceInfo", false, 5, 0);
        builder.c("", "basePrice", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "blackPrice", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "epicPrice", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "lightPrice", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "freePrice", RealmFieldType.DOUBLE, false, false, false);
        return builder.d();
    }

    /**
     * Returns the schema already held in c; no builder runs per call.
     */
    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Unlike i(), this creates a fresh a_2 on each call, with keys resolved against the given
     * schemaInfo.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Copies an object into realm. A non-frozen proxy whose state has a realm is checked first. If
     * that realm's b field differs from realm's, it throws IllegalArgumentException; if the paths
     * are equal, the object itself is returned and nothing is written. A frozen object, a plain
     * object or a proxy from a realm at another path goes on to the cache and then to c.
     */
    public static StudioClassDynamicPriceInfo d(Realm realm, a_2 columnInfo,
                                                StudioClassDynamicPriceInfo object, boolean update,
                                                Map<RealmModel, RealmObjectProxy> cache,
                                                Set<ImportFlag> flags) {
        // Objects already managed by this Realm are returned as they are
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedProxy = (RealmObjectProxy) object;
            if (cachedProxy.a().f() != null) {
                final BaseRealm otherRealm = cachedProxy.a().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // A source already copied with this cache returns its earlier copy, so shared references
        // produce one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StudioClassDynamicPriceInfo) cachedRealmObject;
        }
        return c(realm, columnInfo, object, update, cache, flags);
    }

    public static StudioClassDynamicPriceInfo c(Realm realm, a_2 columnInfo,
                                                StudioClassDynamicPriceInfo newObject, boolean update,
                                                Map<RealmModel, RealmObjectProxy> cache,
                                                Set<ImportFlag> flags) {
        // Repeats d's cache check, so a direct call to c also returns the earlier copy instead of
        // making a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioClassDynamicPriceInfo) cachedRealmObject;
        }

        Table table = realm.x1(StudioClassDynamicPriceInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Values are read through the getters in column order; a null price is passed to m1 as it
        // is.
        builder.m1(columnInfo.e, newObject.realmGet$basePrice());
        builder.m1(columnInfo.f, newObject.realmGet$blackPrice());
        builder.m1(columnInfo.g, newObject.realmGet$epicPrice());
        builder.m1(columnInfo.h, newObject.realmGet$lightPrice());
        builder.m1(columnInfo.i, newObject.realmGet$freePrice());

        // w1 produces the row from the collected values and l wraps it in a new proxy. The copy is
        // cached under the source so later references reuse it.
        U1_2 realmObjectCopy = l(realm, builder.w1());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Inserts one object and returns its row key. A non-frozen proxy whose realm has the same path
     * as realm is not rewritten; its existing key comes from its row's P(). Otherwise a new row is
     * created and each price column is set. Unlike c, j does not look the object up in cache; it
     * only records the new key.
     */
    public static long j(Realm realm, StudioClassDynamicPriceInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                return objectProxy.a().g().P();
            }
        }
        Table table = realm.x1(StudioClassDynamicPriceInfo.class);
        long tableNativePtr = table.getNativePtr();
        // Column keys come from realm's own schema lookup, not from a caller-supplied a_2.
        a_2 columnInfo = (a_2) realm.P().e(StudioClassDynamicPriceInfo.class);
        long key = OsObject.createRow(table);
        cache.put(object, key);
        // Each price becomes either nativeSetDouble with its value or nativeSetNull, so a missing
        // price is stored as null, not as 0.0.
        Double realmGet$basePrice = object.realmGet$basePrice();
        if (realmGet$basePrice != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.e, key, realmGet$basePrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, key, false);
        }
        Double realmGet$blackPrice = object.realmGet$blackPrice();
        if (realmGet$blackPrice != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.f, key, realmGet$blackPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, key, false);
        }
        Double realmGet$epicPrice = object.realmGet$epicPrice();
        if (realmGet$epicPrice != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.g, key, realmGet$epicPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, key, false);
        }
        Double realmGet$lightPrice = object.realmGet$lightPrice();
        if (realmGet$lightPrice != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.h, key, realmGet$lightPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, key, false);
        }
        Double realmGet$freePrice = object.realmGet$freePrice();
        if (realmGet$freePrice != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.i, key, realmGet$freePrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, key, false);
        }
        return key;
    }

    /**
     * Batch form of j with no return value; every object ends up in cache, mapped to its row key.
     * Objects already in cache are skipped, so a source that appears twice in the iterator, or
     * that an earlier call sharing the cache already inserted, gets one row. The table pointer and
     * column keys are fetched once, before the loop.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(StudioClassDynamicPriceInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(StudioClassDynamicPriceInfo.class);
        StudioClassDynamicPriceInfo object = null;
        while (objects.hasNext()) {
            object = (StudioClassDynamicPriceInfo) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            // A same-path managed proxy is mapped to its existing key and its columns are not
            // written.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.a().f() != null && objectProxy.a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.a().g().P());
                    continue;
                }
            }
            long key = OsObject.createRow(table);
            cache.put(object, key);
            Double realmGet$basePrice = object.realmGet$basePrice();
            if (realmGet$basePrice != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.e, key, realmGet$basePrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, key, false);
            }
            Double realmGet$blackPrice = object.realmGet$blackPrice();
            if (realmGet$blackPrice != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.f, key, realmGet$blackPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, key, false);
            }
            Double realmGet$epicPrice = object.realmGet$epicPrice();
            if (realmGet$epicPrice != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.g, key, realmGet$epicPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.g, key, false);
            }
            Double realmGet$lightPrice = object.realmGet$lightPrice();
            if (realmGet$lightPrice != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.h, key, realmGet$lightPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, key, false);
            }
            Double realmGet$freePrice = object.realmGet$freePrice();
            if (realmGet$freePrice != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.i, key, realmGet$freePrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, key, false);
            }
        }
    }

    /**
     * Makes a plain StudioClassDynamicPriceInfo from a managed one, within a depth limit. A null
     * input, or currentDepth above maxDepth, returns null; for example, currentDepth 2 with
     * maxDepth 1 gives null.
     */
    public static StudioClassDynamicPriceInfo g(StudioClassDynamicPriceInfo realmObject,
                                                int currentDepth, int maxDepth,
                                                Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StudioClassDynamicPriceInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StudioClassDynamicPriceInfo();
            // The first visit records the depth at which this copy was made.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless this visit is shallower
            if (currentDepth >= cachedObject.minDepth) {
                return (StudioClassDynamicPriceInfo) cachedObject.object;
            }
            // Example: a copy made at depth 3 and revisited at depth 1 is refilled in place and
            // minDepth drops to 1, while a revisit at depth 3 or 4 returns it untouched.
            unmanagedObject = (StudioClassDynamicPriceInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }

        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();

        // Only the five scalar prices are copied, so depth matters here only for the cache
        // bookkeeping above.
        unmanagedObject.realmSet$basePrice(realmObject.realmGet$basePrice());
        unmanagedObject.realmSet$blackPrice(realmObject.realmGet$blackPrice());
        unmanagedObject.realmSet$epicPrice(realmObject.realmGet$epicPrice());
        unmanagedObject.realmSet$lightPrice(realmObject.realmGet$lightPrice());
        unmanagedObject.realmSet$freePrice(realmObject.realmGet$freePrice());

        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a new proxy. objectContext.g receives realm, row, the class's
     * column info, false and an empty list before the constructor runs, and objectContext.a runs
     * right after. That context comes from BaseRealm.k, the same source b() reads, so keep the
     * constructor between those two calls.
     */
    static U1_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(StudioClassDynamicPriceInfo.class), false, Collections.<String>emptyList());
        U1_2 obj = new U1_2();
        objectContext.a();
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        U1_2 aStudioClassDynamicPriceInfo = (U1_2) o;

        final BaseRealm realm = b.f();
        final BaseRealm otherRealm = aStudioClassDynamicPriceInfo.b.f();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = b.g().b().p();
        String otherTableName = aStudioClassDynamicPriceInfo.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aStudioClassDynamicPriceInfo.b.g().P()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().b().p();
        long rowIndex = b.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves. For example, key
        // 2^32 + 1 gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Checked first so an invalid object is described without reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as StudioClassDynamicPriceInfo =
        // proxy[{basePrice:12.5},{blackPrice:null},{epicPrice:20.0},{lightPrice:8.0},{freePrice:0.0}].
        // Each non-null price is read twice, once for the test and once to append it.
        StringBuilder stringBuilder = new StringBuilder("StudioClassDynamicPriceInfo = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("basePrice:");
        stringBuilder.append(realmGet$basePrice() != null ? realmGet$basePrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blackPrice:");
        stringBuilder.append(realmGet$blackPrice() != null ? realmGet$blackPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epicPrice:");
        stringBuilder.append(realmGet$epicPrice() != null ? realmGet$epicPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lightPrice:");
        stringBuilder.append(realmGet$lightPrice() != null ? realmGet$lightPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{freePrice:");
        stringBuilder.append(realmGet$freePrice() != null ? realmGet$freePrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
