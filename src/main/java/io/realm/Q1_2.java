/*
 * Stores StudioClassBookingCreditsCosts objects in Realm, with each of five nullable Integer
 * values (base, black, epic, light and free) held in its own column. The getters and setters read
 * and write the current row through the ProxyState held in b, using column keys held in an a_2
 * instance. h() builds a static schema for the table, and a_2 resolves the column keys against a
 * live schema. Static helpers move data between forms: g copies a stored object into a plain one,
 * d and c copy a plain object into a new row, and j and k write rows through Table's native
 * setters. b() must run before any accessor, because every accessor dereferences a and b.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClassBookingCreditsCosts;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Q1_2 extends StudioClassBookingCreditsCosts
        implements RealmObjectProxy, R1_2 {

    /**
     * Holds one long column key per property: e for base, f for black, g for epic, h for light and
     * i for free. Every accessor and static writer indexes rows with these fields.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;

        /**
         * Looks up each property by name in the schema entry for StudioClassBookingCreditsCosts;
         * the 5 given to super equals the number of lookups that follow.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioClassBookingCreditsCosts");
            this.e = a("base", "base", objectSchemaInfo);
            this.f = a("black", "black", objectSchemaInfo);
            this.g = a("epic", "epic", objectSchemaInfo);
            this.h = a("light", "light", objectSchemaInfo);
            this.i = a("free", "free", objectSchemaInfo);
        }

        /**
         * Copies all five keys from src to dst; if either argument is not an a_2, the casts throw
         * ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final Q1_2.a_2 srcInfo = (Q1_2.a_2) src;
            final Q1_2.a_2 dstInfo = (Q1_2.a_2) dst;
            dstInfo.e = srcInfo.e;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
        }
    }

    /**
     * Built once, when the class loads, and shared by every caller of i().
     */
    private static final OsObjectSchemaInfo c = h();
    /**
     * Both a and b stay null until b() assigns them from the object context.
     */
    private Q1_2.a_2 a;
    private ProxyState<StudioClassBookingCreditsCosts> b;

    Q1_2() {
        b.p();
    }

    /**
     * Returns the state created by b(), or null if b() has not run.
     */
    @Override
    public ProxyState<?> a() {
        return this.b;
    }

    /**
     * Fills a and b from the context returned by BaseRealm.k.get(), at most once per instance.
     */
    @Override
    public void b() {
        // A non-null b means the state is already set, and returning here keeps a second call from
        // replacing it.
        if (this.b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        this.a = (Q1_2.a_2)context.c();
        // The ProxyState must exist before the four calls below, which copy further values from
        // the same context into it.
        this.b = new ProxyState<StudioClassBookingCreditsCosts>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    /**
     * Returns null for a null cell; otherwise it returns the stored number, cast to int, as an
     * Integer.
     */
    @Override
    public Integer realmGet$base() {
        b.f().e();
        if (this.b.g().g(this.a.e)) {
            return null;
        }
        return (int) this.b.g().z(this.a.e);
    }

    /**
     * Writes base along one of two paths chosen by b.i(). The first writes through the row's table
     * using the row key P(), and it returns without writing when b.d() is false. The second calls
     * b.f().e() and then writes on the row itself.
     */
    @Override
    public void realmSet$base(Integer value) {
        if (b.i()) {
            if (!b.d()) return;
            io.realm.internal.Row row = b.g();
            // In both paths a null value takes its own call, so null is never handed to the call
            // that writes a number.
            if (value == null) {
                row.b().D(this.a.e, row.P(), true);
                return;
            }
            row.b().C(this.a.e, row.P(), value, true);
        } else {
            b.f().e();
            if (value == null) {
                this.b.g().l(this.a.e);
                return;
            }
            this.b.g().f(this.a.e, value);
        }
    }

    /**
     * The getter and setter for black follow the base pattern, on column f.
     */
    @Override
    public Integer realmGet$black() {
        b.f().e();
        if (this.b.g().g(this.a.f)) {
            return null;
        }
        return (int) this.b.g().z(this.a.f);
    }

    @Override
    public void realmSet$black(Integer value) {
        if (b.i()) {
            if (!b.d()) return;
            io.realm.internal.Row row = b.g();
            if (value == null) {
                row.b().D(this.a.f, row.P(), true);
                return;
            }
            row.b().C(this.a.f, row.P(), value, true);
        } else {
            b.f().e();
            if (value == null) {
                this.b.g().l(this.a.f);
                return;
            }
            this.b.g().f(this.a.f, value);
        }
    }

    /**
     * The getter and setter for epic follow the base pattern, on column g.
     */
    @Override
    public Integer realmGet$epic() {
        b.f().e();
        if (this.b.g().g(this.a.g)) {
            return null;
        }
        return (int) this.b.g().z(this.a.g);
    }

    @Override
    public void realmSet$epic(Integer value) {
        if (b.i()) {
            if (!b.d()) return;
            io.realm.internal.Row row = b.g();
            if (value == null) {
                row.b().D(this.a.g, row.P(), true);
                return;
            }
            row.b().C(this.a.g, row.P(), value, true);
        } else {
            b.f().e();
            if (value == null) {
                this.b.g().l(this.a.g);
                return;
            }
            this.b.g().f(this.a.g, value);
        }
    }

    /**
     * The getter and setter for light follow the base pattern, on column h.
     */
    @Override
    public Integer realmGet$light() {
        b.f().e();
        if (this.b.g().g(this.a.h)) {
            return null;
        }
        return (int) this.b.g().z(this.a.h);
    }

    @Override
    public void realmSet$light(Integer value) {
        if (b.i()) {
            if (!b.d()) return;
            io.realm.internal.Row row = b.g();
            if (value == null) {
                row.b().D(this.a.h, row.P(), true);
                return;
            }
            row.b().C(this.a.h, row.P(), value, true);
        } else {
            b.f().e();
            if (value == null) {
                this.b.g().l(this.a.h);
                return;
            }
            this.b.g().f(this.a.h, value);
        }
    }

    /**
     * The getter and setter for free follow the base pattern, on column i.
     */
    @Override
    public Integer realmGet$free() {
        b.f().e();
        if (this.b.g().g(this.a.i)) {
            return null;
        }
        return (int) this.b.g().z(this.a.i);
    }

    @Override
    public void realmSet$free(Integer value) {
        if (b.i()) {
            if (!b.d()) return;
            io.realm.internal.Row row = b.g();
            if (value == null) {
                row.b().D(this.a.i, row.P(), true);
                return;
            }
            row.b().C(this.a.i, row.P(), value, true);
        } else {
            b.f().e();
            if (value == null) {
                this.b.g().l(this.a.i);
                return;
            }
            this.b.g().f(this.a.i, value);
        }
    }

    /**
     * Declares five INTEGER properties in the same order as the a_2 key fields; the count 5 equals
     * the number of properties added below.
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioClassBookingCreditsCosts", false, 5, 0);
        builder.c("", "base", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "black", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "epic", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "light", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "free", RealmFieldType.INTEGER, false, false, false);
        return builder.d();
    }

    /**
     * Returns the instance that h() built once, not a new one.
     */
    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Makes a new a_2 on every call, resolving its keys against the given schema.
     */
    public static Q1_2.a_2 e(OsSchemaInfo schemaInfo) {
        return new Q1_2.a_2(schemaInfo);
    }

    /**
     * Copies a stored object into a plain StudioClassBookingCreditsCosts and caches the copy so
     * that one source maps to one copy. It returns null for a null object or when currentDepth
     * exceeds maxDepth; with maxDepth 0, depth 0 is copied and depth 1 returns null.
     */
    public static StudioClassBookingCreditsCosts g(StudioClassBookingCreditsCosts realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) return null;
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StudioClassBookingCreditsCosts unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StudioClassBookingCreditsCosts();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at the same or a shallower depth comes back unchanged: if it was
            // cached at 1 and is reached again at 1 or 2, the cached object is returned as it is.
            if (currentDepth >= cachedObject.a) {
                return (StudioClassBookingCreditsCosts)cachedObject.b;
            } else {
                unmanagedObject = (StudioClassBookingCreditsCosts) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy)realmObject).a().f();
        unmanagedObject.realmSet$base(realmObject.realmGet$base());
        unmanagedObject.realmSet$black(realmObject.realmGet$black());
        unmanagedObject.realmSet$epic(realmObject.realmGet$epic());
        unmanagedObject.realmSet$light(realmObject.realmGet$light());
        unmanagedObject.realmSet$free(realmObject.realmGet$free());
        return unmanagedObject;
    }

    /**
     * A non-frozen proxy that already sits in a Realm with the same path is returned unchanged,
     * and a source already in cache returns its cached copy. Any other object is written as a new
     * row by c.
     */
    public static StudioClassBookingCreditsCosts d(Realm realm, Q1_2.a_2 columnInfo, StudioClassBookingCreditsCosts object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null) {
                final BaseRealm otherRealm = objProxy.a().f();
                // A proxy whose Realm has a different b field is rejected with
                // IllegalArgumentException before anything is written.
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
            return (StudioClassBookingCreditsCosts) cachedRealmObject;
        } else {
            return c(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes each value to its column key from columnInfo, nulls included, and builds the row
     * through OsObjectBuilder.
     */
    public static StudioClassBookingCreditsCosts c(Realm realm, Q1_2.a_2 columnInfo, StudioClassBookingCreditsCosts newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioClassBookingCreditsCosts) cachedRealmObject;
        } else {
            Table table = realm.x1(StudioClassBookingCreditsCosts.class);
            final OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.o1(columnInfo.e, newObject.realmGet$base());
            builder.o1(columnInfo.f, newObject.realmGet$black());
            builder.o1(columnInfo.g, newObject.realmGet$epic());
            builder.o1(columnInfo.h, newObject.realmGet$light());
            builder.o1(columnInfo.i, newObject.realmGet$free());

            // l wraps the row that w1() produces, and the result is cached under newObject so a
            // later lookup for the same source reuses it instead of adding a row.
            Q1_2 realmObjectCopy = l(realm, builder.w1());
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Inserts one object and returns the key of its row. A non-frozen proxy already in a Realm
     * with the same path gets no new row; its existing key P() is returned instead.
     */
    public static long j(Realm realm, StudioClassBookingCreditsCosts object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().P();
            }
        }
        Table table = realm.x1(StudioClassBookingCreditsCosts.class);
        long tableNativePtr = table.getNativePtr();
        Q1_2.a_2 columnInfo = (Q1_2.a_2) realm.P().e(StudioClassBookingCreditsCosts.class);
        long colKey = OsObject.createRow(table);
        // The key is cached right after the row is created, before any value is written.
        cache.put(object, colKey);
        Integer realmGet$base = object.realmGet$base();
        // Each Integer is checked for null: non-null values go through nativeSetLong and null
        // through nativeSetNull, so all five columns of the new row are written.
        if (realmGet$base != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.e, colKey, realmGet$base, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.e, colKey, false);
        }
        Integer realmGet$black = object.realmGet$black();
        if (realmGet$black != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.f, colKey, realmGet$black, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, colKey, false);
        }
        Integer realmGet$epic = object.realmGet$epic();
        if (realmGet$epic != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.g, colKey, realmGet$epic, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, colKey, false);
        }
        Integer realmGet$light = object.realmGet$light();
        if (realmGet$light != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.h, colKey, realmGet$light, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, colKey, false);
        }
        Integer realmGet$free = object.realmGet$free();
        if (realmGet$free != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.i, colKey, realmGet$free, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, colKey, false);
        }
        return colKey;
    }

    /**
     * Inserts every object the iterator yields and records each object's row key in cache. The
     * table, its native pointer and the column keys are looked up once, before the loop.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.x1(StudioClassBookingCreditsCosts.class);
        long tableNativePtr = table.getNativePtr();
        Q1_2.a_2 columnInfo = (Q1_2.a_2) realm.P().e(StudioClassBookingCreditsCosts.class);
        StudioClassBookingCreditsCosts object = null;
        while (objects.hasNext()) {
            object = (StudioClassBookingCreditsCosts) objects.next();
            // Objects already in cache, including repeats within the same iterator, are skipped,
            // so each object gets at most one row.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objProxy = (RealmObjectProxy) object;
                // A live proxy from a Realm with the same path contributes its existing row key
                // and no new row.
                if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.a().g().P());
                    continue;
                }
            }
            long colKey = OsObject.createRow(table);
            cache.put(object, colKey);
            Integer realmGet$base = object.realmGet$base();
            if (realmGet$base != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.e, colKey, realmGet$base, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.e, colKey, false);
            }
            Integer realmGet$black = object.realmGet$black();
            if (realmGet$black != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.f, colKey, realmGet$black, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, colKey, false);
            }
            Integer realmGet$epic = object.realmGet$epic();
            if (realmGet$epic != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.g, colKey, realmGet$epic, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.g, colKey, false);
            }
            Integer realmGet$light = object.realmGet$light();
            if (realmGet$light != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.h, colKey, realmGet$light, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, colKey, false);
            }
            Integer realmGet$free = object.realmGet$free();
            if (realmGet$free != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.i, colKey, realmGet$free, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, colKey, false);
            }
        }
    }

    /**
     * Fills the context from BaseRealm.k.get() (the same source b() reads) with the realm, the row
     * and this class's column info before the constructor runs, then calls a() on it.
     */
    static Q1_2 l(BaseRealm realm, io.realm.internal.Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row,
            realm.P().e(StudioClassBookingCreditsCosts.class),
            false, Collections.<String>emptyList());
        Q1_2 obj = new Q1_2();
        objectContext.a();
        return obj;
    }

    /**
     * Combines realm path, table name and row key with the 17/31 scheme, with a null string
     * counting as 0; the key's high and low 32 bits are XORed into one int. With a null path, a
     * null table name and key 5: 31*17 = 527, 31*527 = 16337, and 16337 + 5 = 16342.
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
     * Two proxies are equal only when they share class, realm path (two null paths count as
     * equal), e0() result, version ID of e, table name and row key. Each of these except the
     * version also feeds hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        Q1_2 aStudioClassBookingCreditsCosts = (Q1_2)o;

        final BaseRealm realm = this.b.f();
        final BaseRealm otherRealm = aStudioClassBookingCreditsCosts.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = b.g().b().p();
        String otherTableName = aStudioClassBookingCreditsCosts.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aStudioClassBookingCreditsCosts.b.g().P()) return false;

        return true;
    }


    /**
     * Returns Invalid object when RealmObject.isValid fails; otherwise it gives, for example,
     * StudioClassBookingCreditsCosts = proxy[{base:3},{black:null},{epic:0},{light:1},{free:2}].
     * Each getter runs twice, once for the null check and once for the value.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StudioClassBookingCreditsCosts = proxy[");
        stringBuilder.append("{base:");
        stringBuilder.append(realmGet$base() != null ? realmGet$base() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{black:");
        stringBuilder.append(realmGet$black() != null ? realmGet$black() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{epic:");
        stringBuilder.append(realmGet$epic() != null ? realmGet$epic() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{light:");
        stringBuilder.append(realmGet$light() != null ? realmGet$light() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{free:");
        stringBuilder.append(realmGet$free() != null ? realmGet$free() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
