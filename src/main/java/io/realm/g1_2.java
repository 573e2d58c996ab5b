/*
 * Maps the Bookmark model onto a six-column Realm table and backs each managed Bookmark with a
 * proxy. Column keys live in the nested a_2, resolved from the schema that h() builds, and the
 * accessors work on the row held by the ProxyState b, which b() fills from the object context in
 * BaseRealm.k. d() is the copy entry point: it reuses objects already managed by this Realm or
 * found in the cache, and with update on it looks the id up and hands off to m(), otherwise to
 * c(); both recurse into the studioClass link. j() and k() insert or update by primary key through
 * native table calls, and g() builds depth-limited unmanaged copies.
 */
package io.realm;

import com.lorrora.bruce.api.model.Bookmark;
import com.lorrora.bruce.api.model.StudioClass;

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
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class g1_2 extends Bookmark
        implements RealmObjectProxy,
                   h1_2 {

    /**
     * Holds the column key of each Bookmark field, looked up by name in the "Bookmark" object
     * schema; the 6 passed to super matches the six keys e to j.
     */
    static final class a_2 extends ColumnInfo {

        // Column keys of "id", "deleted", "classId", "studioClass", "startTime" and "bookmark"
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;

        a_2(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Bookmark");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("deleted", "deleted", objectSchemaInfo);
            this.g = a("classId", "classId", objectSchemaInfo);
            this.h = a("studioClass", "studioClass", objectSchemaInfo);
            this.i = a("startTime", "startTime", objectSchemaInfo);
            this.j = a("bookmark", "bookmark", objectSchemaInfo);
        }

        /**
         * Copies every column key from src to dst; both must be a_2 instances or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final a_2 src_ = (a_2) src;
            final a_2 dst_ = (a_2) dst;
            dst_.e = src_.e;
            dst_.f = src_.f;
            dst_.g = src_.g;
            dst_.h = src_.h;
            dst_.i = src_.i;
            dst_.j = src_.j;
        }
    }

    /**
     * Built once when the class loads, by h(), and handed out unchanged by i().
     */
    private static final OsObjectSchemaInfo c = h();

    // Both are set by b() when the object context is injected
    private a_2 a;
    private ProxyState<Bookmark> b;

    /**
     * b is assigned only in b(), so that method has to have run by the time this body calls b.p().
     */
    g1_2() {
        b.p();
    }

    /**
     * Binds this proxy on the first call only: it takes the column info, cast to a_2, and four
     * further values from the object context in BaseRealm.k; later calls return at once because b
     * is already set.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        a = (a_2) objectContext.c();
        b = new ProxyState<Bookmark>(this);
        b.r(objectContext.e());
        b.s(objectContext.f());
        b.o(objectContext.b());
        b.q(objectContext.d());
    }

    // Copies an object into the Realm as a new row.
    public static Bookmark c(Realm realm, a_2 columnInfo, Bookmark newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            // Found in cache
            return (Bookmark) cachedRealmObject;
        }

        Table table = realm.x1(Bookmark.class);
        long pkColumnIndex = columnInfo.e;
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(pkColumnIndex, ((h1_2) newObject).realmGet$id());
        builder.j1(columnInfo.f, ((h1_2) newObject).realmGet$deleted());
        builder.p1(columnInfo.g, ((h1_2) newObject).realmGet$classId());
        builder.k1(columnInfo.i, ((h1_2) newObject).realmGet$startTime());
        builder.j1(columnInfo.j, ((h1_2) newObject).realmGet$bookmark());

        // Create the underlying object and cache it before setting any object references
        g1_2 proxy = l(realm, builder.w1());
        // Caching before the link is set lets a reference cycle that leads back to newObject find
        // this proxy rather than creating a second row.
        cache.put(newObject, proxy);

        // Finally set the object reference fields.
        StudioClass studioClassObj = ((h1_2) newObject).realmGet$studioClass();
        if (studioClassObj == null) {
            proxy.realmSet$studioClass(null);
        } else {
            StudioClass cachestudioClass = (StudioClass) cache.get(studioClassObj);
            if (cachestudioClass != null) {
                proxy.realmSet$studioClass(cachestudioClass);
            } else {
                // A StudioClass not yet in the cache is copied through Y1_2.d with the same update
                // flag, cache and flags, using the column info realm.P() holds for StudioClass.
                proxy.realmSet$studioClass(Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), studioClassObj, update, cache, flags));
            }
        }
        return proxy;
    }

    // Copies an object into the Realm; with update set, an existing row with the same id is overwritten.
    public static Bookmark d(Realm realm, a_2 columnInfo, Bookmark object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An unfrozen proxy already attached to a realm is returned unchanged when that realm has
        // the same path; a realm whose b field differs raises IllegalArgumentException before the
        // paths are compared.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.a().f() != null) {
                BaseRealm otherRealm = realmObjectProxy.a().f();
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
            return (Bookmark) cachedRealmObject;
        }

        g1_2 realmObject = null;
        // canUpdate drops to false when no row has the id, so the call falls through to c(), which
        // creates the row; e.g. update true with id 7 absent ends in c() still called with update
        // true.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.x1(Bookmark.class);
            long pkColumnIndex = columnInfo.e;
            long rowIndex = table.c(pkColumnIndex, ((h1_2) object).realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The found row is placed in the object context around the g1_2 construction,
                    // the same pattern l() uses, and the finally calls objectContext.a() whether
                    // or not construction succeeds.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new g1_2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // Only the update path goes through m(); both paths return a proxy bound to a row of this
        // realm.
        return (canUpdate) ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    // Creates an unmanaged copy of the object, following references down to maxDepth.
    public static Bookmark g(Bookmark realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth or for a null source; a call at depth 0 with maxDepth 0 still
        // copies this Bookmark's scalars and passes depth 1 on to the studioClass copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Bookmark unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Bookmark();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made earlier at the same or a shallower depth is reused as is; one made
            // deeper is refilled from here and its recorded depth lowered, because this shallower
            // visit may copy links the deeper one cut off. E.g. cached at depth 3, now reached at
            // depth 1: the fields are copied again and links may go two levels further.
            if (currentDepth >= cachedObject.a) {
                return (Bookmark) cachedObject.b;
            } else {
                unmanagedObject = (Bookmark) cachedObject.b;
                cachedObject.a = currentDepth; // Reset current depth to current.
            }
        }

        final h1_2 unmanagedCopy = (h1_2) unmanagedObject;
        final h1_2 realmSource = (h1_2) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of deleted
        unmanagedCopy.realmSet$deleted(realmSource.realmGet$deleted());

        // Deep copy of classId
        unmanagedCopy.realmSet$classId(realmSource.realmGet$classId());

        // Deep copy of studioClass
        unmanagedCopy.realmSet$studioClass(Y1_2.g(realmSource.realmGet$studioClass(), currentDepth + 1, maxDepth, cache));

        // Deep copy of startTime
        unmanagedCopy.realmSet$startTime(realmSource.realmGet$startTime());

        // Deep copy of bookmark
        unmanagedCopy.realmSet$bookmark(realmSource.realmGet$bookmark());

        return unmanagedObject;
    }

    // Overwrites the existing row of realmObject with the values of newObject.
    static Bookmark m(Realm realm, a_2 columnInfo, Bookmark realmObject, Bookmark newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Unlike c(), every column including the studioClass link goes into the builder, which
        // x1() then applies; the object returned is realmObject, the proxy d() bound to the
        // existing row.
        Table table = realm.x1(Bookmark.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.e, ((h1_2) newObject).realmGet$id());
        builder.j1(columnInfo.f, ((h1_2) newObject).realmGet$deleted());
        builder.p1(columnInfo.g, ((h1_2) newObject).realmGet$classId());

        // Add all object references
        StudioClass studioClassObj = ((h1_2) newObject).realmGet$studioClass();
        if (studioClassObj == null) {
            builder.r1(columnInfo.h);
        } else {
            StudioClass cachestudioClass = (StudioClass) cache.get(studioClassObj);
            if (cachestudioClass != null) {
                builder.s1(columnInfo.h, cachestudioClass);
            } else {
                // Uncached targets are copied with update forced to true whatever the caller
                // passed, since in this file m() is reached only from d()'s update path.
                builder.s1(columnInfo.h, Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), studioClassObj, true, cache, flags));
            }
        }
        builder.k1(columnInfo.i, ((h1_2) newObject).realmGet$startTime());
        builder.j1(columnInfo.j, ((h1_2) newObject).realmGet$bookmark());

        builder.x1();
        return realmObject;
    }

    // Creates a proxy bound to the given row.
    static g1_2 l(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(Bookmark.class), false, Collections.<String>emptyList());
        g1_2 proxy = new g1_2();
        objectContext.a();
        return proxy;
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Each getter calls b.f().e() on the realm before reading, then reads the column whose key
        // a holds from the row b.g() returns.
        b.f().e();
        return (long) b.g().z(a.e);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$deleted() {
        b.f().e();
        return (boolean) b.g().y(a.f);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$classId() {
        b.f().e();
        return (long) b.g().z(a.g);
    }

    @Override
    public StudioClass realmGet$studioClass() {
        b.f().e();
        // A null link is detected with F first; otherwise the value o reads from the link column
        // is passed, with StudioClass.class, to the realm's y to build the returned object.
        if (b.g().F(a.h)) {
            return null;
        }
        return b.f().y(StudioClass.class, b.g().o(a.h), false, Collections.<String>emptyList());
    }

    @Override
    @SuppressWarnings("cast")
    public Date realmGet$startTime() {
        b.f().e();
        // startTime is declared in h() with its last flag false, unlike the other scalars, and
        // this is the one scalar getter that can return null.
        if (b.g().g(a.i)) {
            return null;
        }
        return (java.util.Date) b.g().B(a.i);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$bookmark() {
        b.f().e();
        return (boolean) b.g().y(a.j);
    }

    @Override
    public void realmSet$id(long value) {
        // When b.i() is true the call returns without writing; otherwise it always throws, so id
        // can be set only while b.i() holds.
        if (b.i()) {
            // Primary Key
            return;
        }
        b.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$deleted(boolean value) {
        // Setters have two branches: with b.i() false the value is written through the row after
        // b.f().e(); with b.i() and b.d() both true it goes through the row's table with the row
        // key P() and a final true; with b.i() true and b.d() false the value is dropped.
        if (!b.i()) {
            b.f().e();
            b.g().v(a.f, value);
        } else if (b.d()) {
            Row row = b.g();
            row.b().y(a.f, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$classId(long value) {
        if (!b.i()) {
            b.f().e();
            b.g().f(a.g, value);
        } else if (b.d()) {
            Row row = b.g();
            row.b().C(a.g, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$studioClass(StudioClass value) {
        // b.f() is cast to Realm before either branch, so this setter needs a Realm rather than
        // another BaseRealm subclass.
        Realm realm = (Realm) b.f();
        if (!b.i()) {
            b.f().e();
            if (value == null) {
                b.g().C(a.h);
                return;
            }
            this.b.c(value);
            b.g().e(a.h, ((RealmObjectProxy) value).a().g().P());
            return;
        }
        if (b.d()) {
            // If the list b.e() returns contains "studioClass", the assignment is ignored in this
            // branch.
            if (b.e().contains("studioClass")) {
                return;
            }
            RealmModel realmModel = value;
            // An unmanaged value is first copied in with realm.i1, so the stored key always
            // belongs to a managed object's row.
            if (value != null && !RealmObject.isManaged(value)) {
                realmModel = (StudioClass) realm.i1(value);
            }
            Row row = b.g();
            if (realmModel == null) {
                row.C(a.h);
            } else {
                this.b.c(realmModel);
                row.b().B(a.h, row.P(), ((RealmObjectProxy) realmModel).a().g().P(), true);
            }
        }
    }

    @Override
    public void realmSet$startTime(Date value) {
        if (!b.i()) {
            b.f().e();
            // A null Date clears the column instead of writing a timestamp; the second branch does
            // the same through the table's D.
            if (value == null) {
                b.g().l(a.i);
                return;
            }
            b.g().r(a.i, value);
            return;
        }
        if (b.d()) {
            Row row = b.g();
            if (value == null) {
                row.b().D(a.i, row.P(), true);
            } else {
                row.b().z(a.i, row.P(), (Date) value, true);
            }
        }
    }

    @Override
    public void realmSet$bookmark(boolean value) {
        if (!b.i()) {
            b.f().e();
            b.g().v(a.j, value);
        } else if (b.d()) {
            Row row = b.g();
            row.b().y(a.j, row.P(), value, true);
        }
    }

    private static OsObjectSchemaInfo h() {
        // Declares the six Bookmark properties in the order a_2 reads them; id is the only one
        // built with its first flag true, and studioClass is an OBJECT link to the StudioClass
        // schema.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Bookmark", false, 6, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "classId", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "studioClass", RealmFieldType.OBJECT, "StudioClass");
        builder.c("", "startTime", RealmFieldType.DATE, false, false, false);
        builder.c("", "bookmark", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Builds new column info from the schema on each call; nothing is cached here.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    // Inserts or updates the object by its primary key and returns the row key.
    @SuppressWarnings("cast")
    public static long j(Realm realm, Bookmark object, Map<RealmModel, Long> cache) {
        // A proxy already managed by a realm with the same path is not written again; its existing
        // row key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                return realmObjectProxy.a().g().P();
            }
        }
        Table table = realm.x1(Bookmark.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Bookmark.class);
        long pkColumnIndex = columnInfo.e;
        long rowIndex = -1L;
        // Boxing a long never yields null, so the lookup always runs; -1 from nativeFindFirstInt
        // means no row has this id, and a new row is created with it.
        Object primaryKeyValue = ((h1_2) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((h1_2) object).realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((h1_2) object).realmGet$id());
        }
        // The row key is cached before the link is followed, so a reference cycle back to this
        // object finds its key instead of inserting it again.
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.f, rowIndex, ((h1_2) object).realmGet$deleted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, ((h1_2) object).realmGet$classId(), false);

        StudioClass studioClassObj = ((h1_2) object).realmGet$studioClass();
        if (studioClassObj != null) {
            Long cachestudioClass = cache.get(studioClassObj);
            if (cachestudioClass == null) {
                // An uncached StudioClass is inserted first through Y1_2.j, and the row key it
                // returns becomes the link value.
                cachestudioClass = Y1_2.j(realm, studioClassObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cachestudioClass, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
        }
        java.util.Date realmGet$startTime = ((h1_2) object).realmGet$startTime();
        if (realmGet$startTime != null) {
            // Stored as milliseconds since the epoch from Date.getTime(); a null Date writes null
            // instead.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.i, rowIndex, realmGet$startTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, ((h1_2) object).realmGet$bookmark(), false);
        return rowIndex;
    }

    // Inserts or updates all objects by their primary keys, recording their row keys in the cache.
    @SuppressWarnings("cast")
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Same per-object steps as j(), but the table, its native pointer and the column info are
        // looked up once for the whole batch.
        Table table = realm.x1(Bookmark.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Bookmark.class);
        long pkColumnIndex = columnInfo.e;
        Bookmark object = null;
        while (objects.hasNext()) {
            object = (Bookmark) objects.next();
            // Objects already in the cache are skipped entirely, so one repeated in the iterator
            // is written only once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
                    if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
                        // An object already managed by a realm with this path only has its
                        // existing row key recorded.
                        cache.put(object, realmObjectProxy.a().g().P());
                        continue;
                    }
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((h1_2) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((h1_2) object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((h1_2) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.f, rowIndex, ((h1_2) object).realmGet$deleted(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, ((h1_2) object).realmGet$classId(), false);

                StudioClass studioClassObj = ((h1_2) object).realmGet$studioClass();
                if (studioClassObj != null) {
                    Long cachestudioClass = cache.get(studioClassObj);
                    if (cachestudioClass == null) {
                        cachestudioClass = Y1_2.j(realm, studioClassObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cachestudioClass, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
                }
                java.util.Date realmGet$startTime = ((h1_2) object).realmGet$startTime();
                if (realmGet$startTime != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.i, rowIndex, realmGet$startTime.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, ((h1_2) object).realmGet$bookmark(), false);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public ProxyState<?> a() {
        // Returns null until b() has run.
        return b;
    }

    @SuppressWarnings("all")
    @Override
    public String toString() {
        // studioClass is printed only as "StudioClass" or "null", so the linked object's own
        // fields are never read for the string.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Bookmark = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classId:");
        stringBuilder.append(realmGet$classId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioClass:");
        stringBuilder.append(realmGet$studioClass() != null ? "StudioClass" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookmark:");
        stringBuilder.append(realmGet$bookmark());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    @SuppressWarnings({"unchecked", "all"})
    public int hashCode() {
        // Mixes realm path, table name and row key, all of which equals compares, so equal proxies
        // hash alike; e.g. row key 5 contributes 5, since 5 ^ (5 >>> 32) is 5.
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
    @SuppressWarnings({"unchecked", "all"})
    public boolean equals(Object o) {
        // Two proxies are equal only when their realms share path, e0() result and version ID and
        // they point at the same table and row key.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        g1_2 aBookmark = (g1_2)o;

        BaseRealm otherRealm = aBookmark.b.f();
        String path1 = b.f().getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (otherRealm.e0() != this.b.f().e0()) {
            return false;
        }
        if (!otherRealm.e.getVersionID().equals(b.f().e.getVersionID())) {
            return false;
        }

        String tableName = b.g().b().p();
        String otherTableName = aBookmark.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aBookmark.b.g().P()) return false;

        return true;
    }

}
