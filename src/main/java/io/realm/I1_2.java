/*
 * Backs Promotion model objects with rows of the "Promotion" Realm table: the subclass's
 * realmGet$/realmSet$ accessors read and write that row through column keys held in the nested
 * a_2, and static helpers build the schema, insert rows, and copy objects in and out. A proxy is
 * created in l() or d() after the thread's object context has been filled with g(...), and b()
 * later moves that context into the column info a and the ProxyState b that every accessor relies
 * on. j() and k() write rows directly by primary key id through native Table calls. d() chooses
 * between returning the object as is, updating an existing row through m(), or creating a new row
 * through c(). g() goes the other way and builds detached Promotion copies down to a depth limit.
 * Each helper passes its identity map on to the Studio and StudioClass helpers (g2_2, Y1_2), so an
 * object already handled is found in the map and reused.
 */
package io.realm;

import com.lorrora.bruce.api.model.Promotion;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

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

public class I1_2 extends Promotion implements RealmObjectProxy, J1_2 {

    /**
     * Schema description built once by h() when the class loads, and returned by i().
     */
    private static final OsObjectSchemaInfo c = h();

    /**
     * Column keys for this table, taken from the object context in b(); read by every accessor as
     * a.e through a.m.
     */
    private I1_2.a_2 a;
    private ProxyState<Promotion> b;

    I1_2() {
        b.p();
    }

    /**
     * Returns at once when b is already set, so calling it again never replaces the state.
     * Otherwise it copies the object context (from BaseRealm.k.get()) into the column info and the
     * new ProxyState. That context must already have been filled by objectContext.g(...), as l()
     * and d() do before constructing the proxy.
     */
    @Override
    public void b() {
        if (b != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        a = (I1_2.a_2) objectContext.c();
        b = new ProxyState<Promotion>(this);
        b.r(objectContext.e());
        b.s(objectContext.f());
        b.o(objectContext.b());
        b.q(objectContext.d());
    }

    @Override
    @SuppressWarnings("cast")
    public Long realmGet$cityId() {
        b.f().e();
        // cityId is nullable, so the null check must come before z(); reading z() alone would not
        // tell a stored null apart from a number. For example, a null column returns null here
        // rather than 0.
        if (b.g().g(a.i)) {
            return null;
        }
        return (long) b.g().z(a.i);
    }

    @Override
    public void realmSet$cityId(Long value) {
        // Shared setter pattern: when b.i() is true and b.d() is false, the write is dropped;
        // otherwise it goes through the row's table with a trailing true. The other branch first
        // calls e() on the realm from b.f() and then writes on the row itself. A null value
        // becomes an explicit l() (set-null) call, not a skipped write.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.i, row.P(), true);
            } else {
                row.b().C(a.i, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.i);
            } else {
                b.g().f(a.i, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$deleted() {
        b.f().e();
        // deleted is stored as a non-null boolean (its third schema flag in h() is true), so no
        // null check is made before y().
        return (boolean) b.g().y(a.j);
    }

    @Override
    public void realmSet$deleted(boolean value) {
        // Same two-branch write as realmSet$cityId, minus the null case, because the column holds
        // a primitive boolean.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.b().y(a.j, row.P(), value, true);
        } else {
            b.f().e();
            b.g().v(a.j, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.util.Date realmGet$expiresAt() {
        b.f().e();
        // expiresAt is nullable, so it gets the same null check before B() as cityId.
        if (b.g().g(a.l)) {
            return null;
        }
        return (java.util.Date) b.g().B(a.l);
    }

    @Override
    public void realmSet$expiresAt(java.util.Date value) {
        // Same two-branch write as realmSet$cityId; a non-null Date goes through z() on the table
        // or r() on the row.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.l, row.P(), true);
            } else {
                row.b().z(a.l, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.l);
            } else {
                b.g().r(a.l, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$forceShow() {
        b.f().e();
        return (boolean) b.g().y(a.m);
    }

    @Override
    public void realmSet$forceShow(boolean value) {
        // Same two-branch write as realmSet$deleted.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.b().y(a.m, row.P(), value, true);
        } else {
            b.f().e();
            b.g().v(a.m, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        b.f().e();
        return (long) b.g().z(a.e);
    }

    /**
     * id is the primary key that j(), k() and d() use to find rows. When b.i() is true, the new
     * value is silently ignored. On any other path the method always throws, even when the value
     * equals the current one.
     */
    @Override
    public void realmSet$id(long value) {
        if (b.i()) {
            return;
        } else {
            b.f().e();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$order() {
        b.f().e();
        return (int) b.g().z(a.k);
    }

    @Override
    public void realmSet$order(int value) {
        // Same two-branch write as realmSet$cityId; the int value is widened to long by the C()
        // and f() calls.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            row.b().C(a.k, row.P(), value, true);
        } else {
            b.f().e();
            b.g().f(a.k, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Studio realmGet$studio() {
        b.f().e();
        // F() tests for an empty link. When a target exists, its row key from o(a.g) is passed to
        // b.f().y(...) to obtain a Studio object for that row.
        if (b.g().F(a.g)) {
            return null;
        }
        return b.f().y(Studio.class, b.g().o(a.g), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$studio(Studio value) {
        // The cast assumes the proxy's realm is a Realm; the local is used only to run realm.i1 on
        // unmanaged values.
        final Realm realm = (Realm) b.f();
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            // When b.e() lists "studio", the write is skipped entirely, including clearing the
            // link on null.
            if (b.e().contains("studio")) {
                return;
            }
            // A link can only point at a row, so an unmanaged Studio is first passed through
            // realm.i1, and the link is made to the object it returns.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.i1(value);
            }

            final Row row = b.g();
            if (value == null) {
                row.C(a.g);
            } else {
                b.c(value);
                // The link stores the target's row key, read through the target proxy's own state.
                // For this reason value must be a RealmObjectProxy at this point.
                row.b().B(a.g, row.P(), ((RealmObjectProxy)value).a().g().P(), true);
            }
        } else {
            b.f().e();
            // A null value clears the link with C() and returns early, so b.c() is only called for
            // real targets.
            if (value == null) {
                b.g().C(a.g);
                return;
            }
            b.c(value);
            b.g().e(a.g, ((RealmObjectProxy)value).a().g().P());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public StudioClass realmGet$studioClass() {
        b.f().e();
        // Same lookup as realmGet$studio, using link column a.h and class StudioClass.
        if (b.g().F(a.h)) {
            return null;
        }
        return b.f().y(StudioClass.class, b.g().o(a.h), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$studioClass(StudioClass value) {
        final Realm realm = (Realm) b.f();
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            if (b.e().contains("studioClass")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.i1(value);
            }

            final Row row = b.g();
            if (value == null) {
                row.C(a.h);
            } else {
                b.c(value);
                row.b().B(a.h, row.P(), ((RealmObjectProxy)value).a().g().P(), true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().C(a.h);
                return;
            }
            b.c(value);
            b.g().e(a.h, ((RealmObjectProxy)value).a().g().P());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$type() {
        b.f().e();
        // type is nullable (third schema flag false), and J() is returned without a separate null
        // check.
        return b.g().J(a.f);
    }

    @Override
    public void realmSet$type(String value) {
        // Same two-branch write as realmSet$cityId, using E() on the table or a() on the row for
        // strings.
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            Row row = b.g();
            if (value == null) {
                row.b().D(a.f, row.P(), true);
            } else {
                row.b().E(a.f, row.P(), value, true);
            }
        } else {
            b.f().e();
            if (value == null) {
                b.g().l(a.f);
            } else {
                b.g().a(a.f, value);
            }
        }
    }

    /**
     * Declares the nine persisted properties in column order, and the count 9 matches them. id is
     * the only property with true as its first flag. The third flag is true exactly for the
     * primitive-backed fields (id, deleted, order, forceShow) and false for type, cityId and
     * expiresAt, whose setters accept null. Links name their target classes "Studio" and
     * "StudioClass".
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Promotion", false, 9, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.a("", "studio", RealmFieldType.OBJECT, "Studio");
        builder.a("", "studioClass", RealmFieldType.OBJECT, "StudioClass");
        builder.c("", "cityId", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "order", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "expiresAt", RealmFieldType.DATE, false, false, false);
        builder.c("", "forceShow", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo i() {
        return c;
    }

    /**
     * Builds a new column-key set from a schema; the keys are looked up by name in the a_2
     * constructor.
     */
    public static I1_2.a_2 e(OsSchemaInfo schemaInfo) {
        return new I1_2.a_2(schemaInfo);
    }

    /**
     * Inserts or overwrites one Promotion row and returns its row key. An unfrozen proxy already
     * in a realm with the same path is not written; its own row key is returned instead. Otherwise
     * the row is found by id, or created when nativeFindFirstInt returns -1. For example, id 7
     * with no row creates a row keyed 7, and a second call with id 7 overwrites that same row.
     * Every column is then written, with nulls and empty links set explicitly.
     */
    public static long j(Realm realm, Promotion object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null){
                if (objectProxy.a().f().getPath().equals(realm.getPath())) {
                    return objectProxy.a().g().P();
                }
            }
        }
        Table table = realm.x1(Promotion.class);
        long tableNativePtr = table.getNativePtr();
        I1_2.a_2 columnInfo = (I1_2.a_2) realm.P().e(Promotion.class);
        long pkColumnIndex = columnInfo.e;
        Object value = object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
        }
        // The row is recorded before the links are followed. The nested g2_2.j and Y1_2.j calls
        // receive the same map, so any later lookup of this object in it sees this row.
        cache.put(object, rowIndex);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }

        Studio realmGet$studio = object.realmGet$studio();
        if (realmGet$studio != null) {
            // A linked Studio already in the map reuses its row key; otherwise it is inserted
            // first, and its returned key becomes the link target.
            Long cache_studio = cache.get(realmGet$studio);
            if (cache_studio == null) {
                cache_studio = g2_2.j(realm, realmGet$studio, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cache_studio, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
        }

        StudioClass realmGet$studioClass = object.realmGet$studioClass();
        if (realmGet$studioClass != null) {
            Long cache_studioClass = cache.get(realmGet$studioClass);
            if (cache_studioClass == null) {
                cache_studioClass = Y1_2.j(realm, realmGet$studioClass, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cache_studioClass, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
        }

        Number realmGet$cityId = object.realmGet$cityId();
        if (realmGet$cityId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.i, rowIndex, realmGet$cityId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$deleted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.k, rowIndex, object.realmGet$order(), false);
        java.util.Date realmGet$expiresAt = object.realmGet$expiresAt();
        if (realmGet$expiresAt != null) {
            // Dates are stored as getTime() milliseconds, so a Date of 1500 ms is written as the
            // timestamp 1500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.l, rowIndex, realmGet$expiresAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$forceShow(), false);
        return rowIndex;
    }

    /**
     * Batch form of j(). The table and column keys are fetched once outside the loop. Each object
     * is written with the same steps as j(), but it does not return row keys: its results are left
     * in the map.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Promotion.class);
        long tableNativePtr = table.getNativePtr();
        I1_2.a_2 columnInfo = (I1_2.a_2) realm.P().e(Promotion.class);
        long pkColumnIndex = columnInfo.e;
        while (objects.hasNext()) {
            Promotion object = (Promotion) objects.next();
            // Objects already in the map are skipped, so an object repeated in the iterator, or
            // one already inserted through a link, is written only once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.a().f() != null){
                    if (objectProxy.a().f().getPath().equals(realm.getPath())) {
                        // A proxy already in a realm with the same path is only recorded with its
                        // existing row key, and none of its columns are rewritten.
                        cache.put(object, objectProxy.a().g().P());
                        continue;
                    }
                }
            }
            Object value = object.realmGet$id();
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, value);
            }
            cache.put(object, rowIndex);
            String realmGet$type = object.realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
            }

            Studio realmGet$studio = object.realmGet$studio();
            if (realmGet$studio != null) {
                Long cache_studio = cache.get(realmGet$studio);
                if (cache_studio == null) {
                    cache_studio = g2_2.j(realm, realmGet$studio, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cache_studio, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
            }

            StudioClass realmGet$studioClass = object.realmGet$studioClass();
            if (realmGet$studioClass != null) {
                Long cache_studioClass = cache.get(realmGet$studioClass);
                if (cache_studioClass == null) {
                    cache_studioClass = Y1_2.j(realm, realmGet$studioClass, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.h, rowIndex, cache_studioClass, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.h, rowIndex);
            }

            Number realmGet$cityId = object.realmGet$cityId();
            if (realmGet$cityId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.i, rowIndex, realmGet$cityId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.j, rowIndex, object.realmGet$deleted(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.k, rowIndex, object.realmGet$order(), false);
            java.util.Date realmGet$expiresAt = object.realmGet$expiresAt();
            if (realmGet$expiresAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.l, rowIndex, realmGet$expiresAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.m, rowIndex, object.realmGet$forceShow(), false);
        }
    }

    /**
     * Builds an unmanaged Promotion from a managed one, following links one level deeper per step.
     * It returns null when currentDepth exceeds maxDepth. For example, with maxDepth 1 the links
     * are copied through g2_2.g and Y1_2.g at depth 1, and this method would return null if called
     * at depth 2.
     */
    public static Promotion g(Promotion realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Promotion unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Promotion();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Promotion) cachedObject.b;
            } else {
                unmanagedObject = (Promotion) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());

        // Deep copy of studio
        unmanagedObject.realmSet$studio(g2_2.g(realmObject.realmGet$studio(), currentDepth + 1, maxDepth, cache));

        // Deep copy of studioClass
        unmanagedObject.realmSet$studioClass(Y1_2.g(realmObject.realmGet$studioClass(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$cityId(realmObject.realmGet$cityId());
        unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
        unmanagedObject.realmSet$order(realmObject.realmGet$order());
        unmanagedObject.realmSet$expiresAt(realmObject.realmGet$expiresAt());
        unmanagedObject.realmSet$forceShow(realmObject.realmGet$forceShow());
        return unmanagedObject;
    }

    /**
     * Creates a new managed row for an object that has not been copied yet. A map hit returns the
     * earlier proxy. The seven scalar columns go through OsObjectBuilder, and w1() produces the
     * row, which l() wraps in a proxy. Links are then set through the proxy's own setters.
     */
    public static Promotion c(Realm realm, I1_2.a_2 columnInfo, Promotion newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Promotion) cachedRealmObject;
        }
        Table table = realm.x1(Promotion.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$type());
        builder.p1(columnInfo.i, newObject.realmGet$cityId());
        builder.j1(columnInfo.j, newObject.realmGet$deleted());
        builder.o1(columnInfo.k, newObject.realmGet$order());
        builder.k1(columnInfo.l, newObject.realmGet$expiresAt());
        builder.j1(columnInfo.m, newObject.realmGet$forceShow());
        I1_2 managedCopy = l(realm, builder.w1());
        cache.put(newObject, managedCopy);

        // Links are set after the row exists so that cycles resolve through the cache.
        Studio realmGet$studio = newObject.realmGet$studio();
        if (realmGet$studio == null) {
            managedCopy.realmSet$studio(null);
        } else {
            Studio cachestudio = (Studio) cache.get(realmGet$studio);
            if (cachestudio != null) {
                managedCopy.realmSet$studio(cachestudio);
            } else {
                // An uncopied linked Studio goes through g2_2.d with the same update flag, so it
                // may in turn update an existing Studio row or create one.
                managedCopy.realmSet$studio(g2_2.d(realm, (g2_2.a_2) realm.P().e(Studio.class), realmGet$studio, update, cache, flags));
            }
        }

        StudioClass realmGet$studioClass = newObject.realmGet$studioClass();
        if (realmGet$studioClass == null) {
            managedCopy.realmSet$studioClass(null);
        } else {
            StudioClass cachestudioClass = (StudioClass) cache.get(realmGet$studioClass);
            if (cachestudioClass != null) {
                managedCopy.realmSet$studioClass(cachestudioClass);
            } else {
                managedCopy.realmSet$studioClass(Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), realmGet$studioClass, update, cache, flags));
            }
        }
        return managedCopy;
    }

    /**
     * Entry point for copying an object into this realm. It throws when the object's realm has a
     * different b value from this realm's. An unfrozen proxy from a realm with the same path is
     * returned unchanged. With update set, an existing row with the same id is overwritten through
     * m(); otherwise, or when no such row exists, c() creates a new row.
     */
    public static Promotion d(Realm realm, I1_2.a_2 columnInfo, Promotion object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.a().f() != null) {
                final BaseRealm otherRealm = objectProxy.a().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The map is checked only after the same-realm case, so an object already copied in this
        // call returns its earlier proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Promotion) cachedRealmObject;
        }

        I1_2 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            // Update only when a row with the same primary key already exists.
            Table table = realm.x1(Promotion.class);
            long rowKey = table.c(columnInfo.e, object.realmGet$id());
            if (rowKey == -1L) {
                canUpdate = false;
            } else {
                // The finally block makes objectContext.a() run after g(...) even if building the
                // proxy throws. The new proxy is put in the map before m() runs, so linked objects
                // that lead back here reuse it.
                try {
                    objectContext.g(realm, table.s(rowKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new I1_2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return canUpdate ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Wraps an existing row in a new proxy: it fills the object context with the realm, row and
     * column keys for Promotion, constructs the proxy, then calls a().
     */
    static I1_2 l(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(Promotion.class), false, Collections.<String>emptyList());
        I1_2 proxy = new I1_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Overwrites the existing row behind realmObject with every field of newObject, links
     * included, and returns realmObject. Linked objects are resolved from the map or copied
     * through their d() with update always true, whatever flag reached d() here. The resolving
     * happens before x1() writes the row. This differs from c(), where the links are set after the
     * row exists.
     */
    static Promotion m(Realm realm, I1_2.a_2 columnInfo, Promotion realmObject, Promotion newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(Promotion.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$type());

        Studio realmGet$studio = newObject.realmGet$studio();
        if (realmGet$studio == null) {
            // r1 records an empty link, so a null Studio in newObject clears any link the existing
            // row had.
            builder.r1(columnInfo.g);
        } else {
            Studio cachestudio = (Studio) cache.get(realmGet$studio);
            if (cachestudio != null) {
                builder.s1(columnInfo.g, cachestudio);
            } else {
                builder.s1(columnInfo.g, g2_2.d(realm, (g2_2.a_2) realm.P().e(Studio.class), realmGet$studio, true, cache, flags));
            }
        }

        StudioClass realmGet$studioClass = newObject.realmGet$studioClass();
        if (realmGet$studioClass == null) {
            builder.r1(columnInfo.h);
        } else {
            StudioClass cachestudioClass = (StudioClass) cache.get(realmGet$studioClass);
            if (cachestudioClass != null) {
                builder.s1(columnInfo.h, cachestudioClass);
            } else {
                builder.s1(columnInfo.h, Y1_2.d(realm, (Y1_2.a_2) realm.P().e(StudioClass.class), realmGet$studioClass, true, cache, flags));
            }
        }
        builder.p1(columnInfo.i, newObject.realmGet$cityId());
        builder.j1(columnInfo.j, newObject.realmGet$deleted());
        builder.o1(columnInfo.k, newObject.realmGet$order());
        builder.k1(columnInfo.l, newObject.realmGet$expiresAt());
        builder.j1(columnInfo.m, newObject.realmGet$forceShow());
        builder.x1();
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that is no longer valid prints "Invalid object" instead of reading its
        // columns.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Promotion = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studio:");
        // Links are printed as the bare class name or "null", so the output never recurses into
        // linked objects. For example: Promotion = proxy[{id:5},{type:null},{studio:Studio},...].
        stringBuilder.append(realmGet$studio() != null ? "Studio" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioClass:");
        stringBuilder.append(realmGet$studioClass() != null ? "StudioClass" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cityId:");
        stringBuilder.append(realmGet$cityId() != null ? realmGet$cityId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expiresAt:");
        stringBuilder.append(realmGet$expiresAt() != null ? realmGet$expiresAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{forceShow:");
        stringBuilder.append(realmGet$forceShow());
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
        // The hash combines the realm path, the string from the row's table p(), and the row key.
        // These are the same three values equals() compares, so proxies that are equal hash the
        // same.
        String realmName = b.f().getPath();
        String tableName = b.g().b().p();
        long rowIndex = b.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row key is folded to an int by XOR of its high and low halves. For example, a
        // key of 2^32 + 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        I1_2 aPromotion = (I1_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aPromotion.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Beyond the path, both realms must give the same e0() result and the same version ID. As
        // a result, two proxies for the same row read at different versions are not equal.
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = b.g().b().p();
        String otherTableName = aPromotion.b.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aPromotion.b.g().P()) return false;

        return true;
    }

    /**
     * Holds the column keys of the nine Promotion properties, looked up by name in the a_2
     * constructor: e is id, f type, g studio, h studioClass, i cityId, j deleted, k order, l
     * expiresAt and m forceShow.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;

        a_2(OsSchemaInfo schemaInfo) {
            // The 9 passed to the superclass matches the nine keys looked up below.
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Promotion");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("type", "type", objectSchemaInfo);
            this.g = a("studio", "studio", objectSchemaInfo);
            this.h = a("studioClass", "studioClass", objectSchemaInfo);
            this.i = a("cityId", "cityId", objectSchemaInfo);
            this.j = a("deleted", "deleted", objectSchemaInfo);
            this.k = a("order", "order", objectSchemaInfo);
            this.l = a("expiresAt", "expiresAt", objectSchemaInfo);
            this.m = a("forceShow", "forceShow", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final I1_2.a_2 src = (I1_2.a_2) rawSrc;
            final I1_2.a_2 dst = (I1_2.a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
        }
    }
}
