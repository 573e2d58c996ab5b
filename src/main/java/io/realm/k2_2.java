/*
 * Proxy for the Tier model, backed by a Realm table with four columns: id, code, price and
 * removed. h() builds the schema once, and the nested a_2 resolves the column keys. Each getter
 * and setter uses those keys to read or write its column on the row held by the b helper. b()
 * fills that helper lazily from the context reached through io.realm.a_2.k, which l() and d() call
 * on around new k2_2(). The static methods copy an unmanaged Tier into the table, either through
 * builders (d(), c(), m()) or through direct native table calls (j(), k()), and g() copies a
 * managed Tier back out up to a depth limit.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class k2_2 extends com.lorrora.bruce.api.model.Tier
    implements io.realm.internal.p_2, l2_2 {

    // Column keys of the "Tier" table
    static final class a_2 extends io.realm.internal.c_2 {
        long e;
        long f;
        long g;
        long h;

        /**
         * Passes the column count 4 to the base and looks each column up by name in the Tier
         * schema: e is id, f is code, g is price and h is removed. Every accessor below indexes
         * the row with these keys.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Tier");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("code", "code", objectSchemaInfo);
            this.g = a("price", "price", objectSchemaInfo);
            this.h = a("removed", "removed", objectSchemaInfo);
        }

        @Override
        protected final void b(io.realm.internal.c_2 other, io.realm.internal.c_2 dest) {
            final a_2 src = (a_2) other;
            final a_2 dst = (a_2) dest;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
        }
    }

    /**
     * Built once when the class loads and returned by i(), so every caller shares the same schema
     * description.
     */
    private static final OsObjectSchemaInfo c = h();
    /**
     * a holds the column keys and b holds the row state; both are null until b() runs.
     */
    private a_2 a;
    private Z_2<com.lorrora.bruce.api.model.Tier> b;

    k2_2() {
        b.p();
    }

    /**
     * Returns at once if b is already set, so later calls keep the first state. Otherwise it takes
     * the column info and four more values from the current context. The cast on the column info
     * requires that context to have been prepared for a Tier.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final io.realm.a_2.e_2 context = io.realm.a_2.k.get();
        a = (a_2) context.c();
        b = new Z_2<com.lorrora.bruce.api.model.Tier>(this);
        b.r(context.e());
        b.s(context.f());
        b.o(context.b());
        b.q(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$code() {
        // Each getter calls b.f().e() first, then reads its own column from the row b.g() by
        // column key.
        b.f().e();
        return b.g().J(a.f);
    }

    @Override
    public void realmSet$code(String value) {
        // When b.i() holds, the value is written through the row's table by row key rather than
        // through the row itself, and nothing is written unless b.d() also holds. Otherwise a null
        // clears the column and any other value is stored directly.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final io.realm.internal.r row = b.g();
            if (value == null) {
                row.b().D(a.f, row.P(), true);
                return;
            }
            row.b().E(a.f, row.P(), value, true);
            return;
        }
        b.f().e();
        if (value == null) {
            b.g().l(a.f);
            return;
        }
        b.g().a(a.f, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        b.f().e();
        return (long) b.g().z(a.e);
    }

    @Override
    public void realmSet$id(long value) {
        // Outside that branch the method always throws, so id can only be set when the row is
        // created, as c(), j() and k() do.
        if (b.i()) {
            // default value of the primary key is always ignored.
            return;
        }

        b.f().e();
        // Primary Key
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$price() {
        b.f().e();
        return (double) b.g().n(a.g);
    }

    @Override
    public void realmSet$price(double value) {
        // Same two paths as realmSet$code, but a double cannot be null, so there is no clearing
        // branch.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final io.realm.internal.r row = b.g();
            row.b().A(a.g, row.P(), value, true);
            return;
        }
        b.f().e();
        b.g().N(a.g, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$removed() {
        b.f().e();
        return (boolean) b.g().y(a.h);
    }

    @Override
    public void realmSet$removed(boolean value) {
        // Same pattern as the price setter, applied to the boolean removed column.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final io.realm.internal.r row = b.g();
            row.b().y(a.h, row.P(), value, true);
            return;
        }
        b.f().e();
        b.g().v(a.h, value);
    }

    private static OsObjectSchemaInfo h() {
        // Declares four properties and zero computed ones. id is the only property whose first
        // flag is true, and code is the only one whose last flag is false. That matches code being
        // the only field its setter may clear to null.
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("", "Tier", false, 4, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "code", RealmFieldType.STRING, false, false, false);
        builder.c("", "price", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "removed", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity check runs before any getter touches the row. For id 3, code null, price
        // 1.5 and removed false, the output is Tier =
        // proxy[{id:3},{code:null},{price:1.5},{removed:false}].
        if (!v0_2.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Tier = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{removed:");
        stringBuilder.append(realmGet$removed());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public Z_2<?> a() {
        return b;
    }

    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().b().p();
        long rowIndex = b.g().P();

        // Uses the 17/31 scheme over realm path, table name and row key. The long key is folded by
        // XOR-ing its high and low halves, so key 5 contributes 5. Objects equal under equals
        // share all three values and therefore hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Objects are equal only if they are the same class and match on path, the e0() value, the
        // version ID, the table name and the row key. Two proxies for the same row whose realms
        // report different version IDs compare unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        k2_2 aTier = (k2_2)o;

        String path = b.f().getPath();
        String otherPath = aTier.b.f().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        long version = b.f().e0();
        long otherVersion = aTier.b.f().e0();
        if (version != otherVersion) return false;

        if (!b.f().e.getVersionID().equals(aTier.b.f().e.getVersionID())) return false;

        String tableName = b.g().b().p();
        String otherTableName = aTier.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aTier.b.g().P()) return false;

        return true;
    }

public static com.lorrora.bruce.api.model.Tier d(c0_2 realm, a_2 columnInfo, com.lorrora.bruce.api.model.Tier object, boolean update, Map<r0_2, io.realm.internal.p_2> cache, Set<B_2> flags) {
        // Frozen objects skip this check. A live proxy from a realm whose b differs throws, and
        // one from a realm with the same path is returned unchanged. Any other object is copied.
        if (object instanceof io.realm.internal.p_2 && !v0_2.isFrozen(object) && ((io.realm.internal.p_2)object).a().f() != null) {
            final io.realm.a_2 otherRealm = ((io.realm.internal.p_2)object).a().f();
            if (otherRealm.b != realm.b) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final io.realm.a_2.e_2 objectContext = io.realm.a_2.k.get();
        // A cached copy is returned before any table lookup, so an object reached twice in one
        // pass maps to one proxy.
        io.realm.internal.p_2 realmObject = cache.get(object);
        if (realmObject != null) {
            return (com.lorrora.bruce.api.model.Tier) realmObject;
        }

        com.lorrora.bruce.api.model.Tier realmObject2 = null;
        boolean canUpdate = update;
        // With update set, the id is looked up in the table. A hit wraps that row in a new cached
        // proxy, and m() then writes the new values into it. A miss (-1) switches canUpdate off
        // and falls through to c(). objectContext.a() sits in finally, so it runs even if the
        // proxy constructor throws.
        if (canUpdate) {
            Table table = realm.x1(com.lorrora.bruce.api.model.Tier.class);
            long pkColumnIndex = columnInfo.e;
            long objKey = table.c(pkColumnIndex, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject2 = new k2_2();
                    cache.put(object, (io.realm.internal.p_2) realmObject2);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? m(realm, columnInfo, realmObject2, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

/**
 * Collects all four field values, id included, into a builder for the Tier table. It then wraps
 * the created row via l() and caches the result under newObject, so a repeated copy in the same
 * pass returns the same proxy.
 */
public static com.lorrora.bruce.api.model.Tier c(c0_2 realm, a_2 columnInfo, com.lorrora.bruce.api.model.Tier newObject, boolean update, Map<r0_2, io.realm.internal.p_2> cache, Set<B_2> flags) {
        io.realm.internal.p_2 realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (com.lorrora.bruce.api.model.Tier) realmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.x1(com.lorrora.bruce.api.model.Tier.class), flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$code());
        builder.m1(columnInfo.g, newObject.realmGet$price());
        builder.j1(columnInfo.h, newObject.realmGet$removed());

        // Create the underlying object and cache it
        k2_2 realmCopy = l(realm, builder.w1());
        cache.put(newObject, realmCopy);
        return realmCopy;
    }

    /**
     * Returns the row key directly for a live proxy of a realm with this path. Otherwise it finds
     * the row by id, creates it when the lookup gives -1, and caches the key before writing
     * columns. A null code writes null rather than being skipped, so an existing row's code is
     * cleared.
     */
    public static long j(c0_2 realm, com.lorrora.bruce.api.model.Tier object, Map<r0_2, Long> cache) {
        if (object instanceof io.realm.internal.p_2 && !v0_2.isFrozen(object) && ((io.realm.internal.p_2)object).a().f() != null && ((io.realm.internal.p_2)object).a().f().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.p_2)object).a().g().P();
        }
        Table table = realm.x1(com.lorrora.bruce.api.model.Tier.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(com.lorrora.bruce.api.model.Tier.class);
        long pkColumnIndex = columnInfo.e;
        // The value read here is discarded; the id is read again for the lookup.
        object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Long.valueOf(object.realmGet$id()));
        }
        cache.put(object, rowIndex);
        String realmGet$code = object.realmGet$code();
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.g, rowIndex, object.realmGet$price(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.h, rowIndex, object.realmGet$removed(), false);
        return rowIndex;
    }

    /**
     * Performs the same upsert as j() for each object from the iterator. Objects already in the
     * cache are skipped, and live proxies of a realm with this path only record their row key
     * without any column being written.
     */
    public static void k(c0_2 realm, Iterator<? extends r0_2> objects, Map<r0_2, Long> cache) {
        Table table = realm.x1(com.lorrora.bruce.api.model.Tier.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(com.lorrora.bruce.api.model.Tier.class);
        long pkColumnIndex = columnInfo.e;
        com.lorrora.bruce.api.model.Tier object = null;
        while (objects.hasNext()) {
            object = (com.lorrora.bruce.api.model.Tier) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof io.realm.internal.p_2 && !v0_2.isFrozen(object) && ((io.realm.internal.p_2)object).a().f() != null && ((io.realm.internal.p_2)object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((io.realm.internal.p_2)object).a().g().P());
                continue;
            }
            object.realmGet$id();
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$code = object.realmGet$code();
            if (realmGet$code != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$code, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.g, rowIndex, object.realmGet$price(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.h, rowIndex, object.realmGet$removed(), false);
        }
    }

    /**
     * Returns null past maxDepth or for a null object. The cache stores each copy with the depth
     * it was made at. A later visit at the same or greater depth returns that copy as is. A
     * shallower visit, for example one cached at 3 and now reached at 1, records the new depth and
     * copies the fields again.
     */
    public static com.lorrora.bruce.api.model.Tier g(com.lorrora.bruce.api.model.Tier realmObject, int currentDepth, int maxDepth, Map<r0_2, io.realm.internal.p_2.a_2<r0_2>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.p_2.a_2<r0_2> cachedObject = cache.get(realmObject);
        com.lorrora.bruce.api.model.Tier unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.lorrora.bruce.api.model.Tier();
            cache.put(realmObject, new io.realm.internal.p_2.a_2<r0_2>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recursively copy object
            if (currentDepth >= cachedObject.a) {
                return (com.lorrora.bruce.api.model.Tier)cachedObject.b;
            }
            unmanagedObject = (com.lorrora.bruce.api.model.Tier)cachedObject.b;
            cachedObject.a = currentDepth;
        }
        c0_2 objectRealm = (c0_2) ((io.realm.internal.p_2) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$code(realmObject.realmGet$code());
        unmanagedObject.realmSet$price(realmObject.realmGet$price());
        unmanagedObject.realmSet$removed(realmObject.realmGet$removed());
        return unmanagedObject;
    }

    /**
     * Collects all four values of newObject, id included, and hands them to builder.x1(). It
     * returns realmObject, the proxy that d() built for the row matched by id.
     */
    static com.lorrora.bruce.api.model.Tier m(c0_2 realm, a_2 columnInfo, com.lorrora.bruce.api.model.Tier realmObject, com.lorrora.bruce.api.model.Tier newObject, Map<r0_2, io.realm.internal.p_2> cache, Set<B_2> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.x1(com.lorrora.bruce.api.model.Tier.class), flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$code());
        builder.m1(columnInfo.g, newObject.realmGet$price());
        builder.j1(columnInfo.h, newObject.realmGet$removed());

        builder.x1();
        return realmObject;
    }

    /**
     * Passes realm, row and the Tier column info to objectContext.g before constructing the proxy,
     * and calls objectContext.a() afterwards. The new object's b() reads its state from that same
     * context.
     */
    static k2_2 l(io.realm.a_2 realm, io.realm.internal.r row) {
        final io.realm.a_2.e_2 objectContext = io.realm.a_2.k.get();
        objectContext.g(realm, row, realm.P().e(com.lorrora.bruce.api.model.Tier.class), false, Collections.<String>emptyList());
        k2_2 obj = new k2_2();
        objectContext.a();
        return obj;
    }
}
