/*
 * Binds a BookingMethodUsp to a stored row of the Realm table "BookingMethodUsp", which has six
 * columns: five strings (id, title, description, note, noteTitle) and a link to a Destination.
 * Getters and setters read and write those columns through the row held by the ProxyState. Column
 * positions come from the a_2 column info. The static methods move unmanaged objects into a Realm
 * in two ways: through proxies (d, c, m) or by writing rows directly by index (j, k). g builds an
 * unmanaged copy limited by depth. The shared context from BaseRealm.k must be filled before a
 * proxy is constructed and cleared afterwards; d and l both follow that order.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingMethodUsp;
import com.lorrora.bruce.api.model.Destination;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements the BookingMethodUsp accessors so that every field read or write goes to the stored
 * row rather than to the superclass fields.
 */
public class c1_2 extends BookingMethodUsp
        implements RealmObjectProxy, d1_2 {

    /**
     * Holds the column position of each of the six properties, looked up by name in the
     * "BookingMethodUsp" schema; e is used as the primary key column elsewhere in this class.
     */
    static final class a_2 extends ColumnInfo {
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;

        /**
         * super(6) matches the six columns resolved below; each a(...) call gets one column
         * position from the object schema.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BookingMethodUsp");
            this.e = a("id", "id", objectSchemaInfo);
            this.f = a("title", "title", objectSchemaInfo);
            this.g = a("description", "description", objectSchemaInfo);
            this.h = a("note", "note", objectSchemaInfo);
            this.i = a("noteTitle", "noteTitle", objectSchemaInfo);
            this.j = a("destination", "destination", objectSchemaInfo);
        }

        /**
         * Copies all six column positions field by field, so a new column added to a_2 must also
         * be copied here or the copy will keep a stale position.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final a_2 src1 = (a_2) src;
            final a_2 dst1 = (a_2) dst;
            dst1.e = src1.e;
            dst1.f = src1.f;
            dst1.g = src1.g;
            dst1.h = src1.h;
            dst1.i = src1.i;
            dst1.j = src1.j;
        }
    }

    /**
     * Built once when the class loads; i() returns this same instance every time.
     */
    private static final OsObjectSchemaInfo c = h();
    /**
     * Column info for this object, filled by b() from the shared context; the accessors read the
     * a.e through a.j positions from it.
     */
    private a_2 a;
    /**
     * Stays null until b() runs, so every accessor and a() depend on b() having been called first.
     */
    private ProxyState<BookingMethodUsp> b;

    c1_2() {
        b.p();
    }

    /**
     * The early return makes repeat calls harmless: the state is set up only once, from whatever
     * the shared context holds at the time of the first call.
     */
    @Override
    public void b() {
        if (this.b != null) {
            return;
        }

        // The context's column info is cast to a_2, so it must have been filled for the
        // BookingMethodUsp class, as l and d do, or this cast fails.
        final BaseRealm.ObjectContext context = BaseRealm.k.get();
        this.a = (a_2) context.c();
        this.b = new ProxyState<BookingMethodUsp>(this);
        this.b.r(context.e());
        this.b.s(context.f());
        this.b.o(context.b());
        this.b.q(context.d());
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        b.f().e();
        return (java.lang.String) b.g().J(a.e);
    }

    /**
     * When b.i() is false, any call throws, even one that passes the current value, because the
     * primary key cannot change once the row exists.
     */
    public void realmSet$id(String value) {
        if (b.i()) {
            // default value of the primary key is always ignored.
            return;
        }

        b.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$title() {
        b.f().e();
        return (java.lang.String) b.g().J(a.f);
    }

    /**
     * There are two write paths. When b.i() is true and b.d() allows it, the value goes through
     * the row's table at row index P() with a trailing true flag. Otherwise b.f().e() runs first
     * and the row is changed directly. A null value clears the column instead of storing a string.
     */
    public void realmSet$title(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.f, row.P(), true);
            } else {
                row.b().E(a.f, row.P(), value, true);
            }
            return;
        }

        // Runs before the row is touched, on the same path the getters take before every read.
        b.f().e();
        if (value == null) {
            b.g().l(a.f);
        } else {
            b.g().a(a.f, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$description() {
        b.f().e();
        return (java.lang.String) b.g().J(a.g);
    }

    /**
     * Follows the same two-path pattern as realmSet$title, applied to the description column a.g.
     */
    public void realmSet$description(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.g, row.P(), true);
            } else {
                row.b().E(a.g, row.P(), value, true);
            }
            return;
        }

        b.f().e();
        if (value == null) {
            b.g().l(a.g);
        } else {
            b.g().a(a.g, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$note() {
        b.f().e();
        return (java.lang.String) b.g().J(a.h);
    }

    /**
     * Follows the same two-path pattern as realmSet$title, applied to the note column a.h.
     */
    public void realmSet$note(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.h, row.P(), true);
            } else {
                row.b().E(a.h, row.P(), value, true);
            }
            return;
        }

        b.f().e();
        if (value == null) {
            b.g().l(a.h);
        } else {
            b.g().a(a.h, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$noteTitle() {
        b.f().e();
        return (java.lang.String) b.g().J(a.i);
    }

    /**
     * Follows the same two-path pattern as realmSet$title, applied to the noteTitle column a.i.
     */
    public void realmSet$noteTitle(String value) {
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            final Row row = b.g();
            if (value == null) {
                row.b().D(a.i, row.P(), true);
            } else {
                row.b().E(a.i, row.P(), value, true);
            }
            return;
        }

        b.f().e();
        if (value == null) {
            b.g().l(a.i);
        } else {
            b.g().a(a.i, value);
        }
    }

    @SuppressWarnings("cast")
    public Destination realmGet$destination() {
        b.f().e();
        // When F reports the link column as empty, this returns null and no Destination lookup
        // takes place.
        if (b.g().F(a.j)) {
            return null;
        }
        // Resolves the linked row, read with o(a.j), into a Destination object through the realm,
        // passing false and an empty list of excluded fields.
        return (Destination) b.f().y(Destination.class, b.g().o(a.j), false, Collections.<String>emptyList());
    }

    /**
     * Unlike the string setters, this needs the realm as a Realm, because on the b.i() path an
     * unmanaged Destination must be turned into a stored one before its row index can be linked.
     */
    public void realmSet$destination(Destination value) {
        Realm realm = (Realm) b.f();
        if (b.i()) {
            if (!b.d()) {
                return;
            }
            // Skips the write when "destination" appears in the names returned by b.e().
            if (b.e().contains("destination")) {
                return;
            }
            // A Destination not yet managed has no row, so it is replaced by the result of
            // realm.h1, and the link then uses that object's row index.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.h1(value);
            }
            final Row row = b.g();
            if (value == null) {
                row.C(a.j);
            } else {
                // b.c(value) is called before the link is written on both paths, with the same
                // argument each time.
                b.c(value);
                row.b().B(a.j, row.P(), ((RealmObjectProxy) value).a().g().P(), true);
            }
            return;
        }

        b.f().e();
        if (value == null) {
            b.g().C(a.j);
            return;
        }
        b.c(value);
        b.g().e(a.j, ((RealmObjectProxy) value).a().g().P());
    }

    /**
     * Describes the table: class name "BookingMethodUsp", 6 persisted properties matching the six
     * builder calls, five string columns and one object link to "Destination".
     */
    private static OsObjectSchemaInfo h() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BookingMethodUsp", false, 6, 0);
        // id is the only column whose first flag is true, which matches its use as the primary key
        // in the lookups by columnInfo.e.
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "title", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "note", RealmFieldType.STRING, false, false, false);
        builder.c("", "noteTitle", RealmFieldType.STRING, false, false, false);
        builder.a("", "destination", RealmFieldType.OBJECT, "Destination");
        return builder.d();
    }

    /**
     * Returns the schema held in c instead of rebuilding it.
     */
    public static OsObjectSchemaInfo i() {
        return c;
    }

    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Copies or updates. A live proxy whose realm has the same path is returned unchanged. A proxy
     * from a realm with a different b value is rejected. Otherwise, when update is set and a row
     * with the same id exists, that row is rewritten through m; in every other case c inserts a
     * new row.
     */
    public static BookingMethodUsp d(Realm realm, a_2 columnInfo, BookingMethodUsp object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip these checks and are always copied, even when they come from the
        // same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm != null) {
                // Throws for any realm whose b field differs, before the path is compared, so a
                // same-path object from another such instance never reaches the early return.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                                + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        // The cache maps source objects to proxies already made in this operation, so an object
        // reached twice, for example through a cycle, maps to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BookingMethodUsp) cachedRealmObject;
        }

        BookingMethodUsp realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.x1(BookingMethodUsp.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.realmGet$id();
            long rowIndex;
            // A null id is looked up as a null key with table.d rather than being passed as a
            // string.
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.e(pkColumnIndex, value);
            }
            // -1 means no row holds this id. For example, update=true with id "x" and no "x" row
            // sets canUpdate to false and falls through to c, which still receives update=true for
            // nested copies.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is filled with the found row so the new proxy's b() can read it;
                    // the finally block clears it even if construction throws.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new c1_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row: the five string columns, the id included, go into the builder, and w1()
     * produces the row that l wraps in a proxy.
     */
    public static BookingMethodUsp c(Realm realm, a_2 columnInfo, BookingMethodUsp newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BookingMethodUsp) cachedRealmObject;
        }

        Table table = realm.x1(BookingMethodUsp.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$title());
        builder.u1(columnInfo.g, newObject.realmGet$description());
        builder.u1(columnInfo.h, newObject.realmGet$note());
        builder.u1(columnInfo.i, newObject.realmGet$noteTitle());

        c1_2 realmObject = l(realm, builder.w1());
        // The proxy is cached before the destination is handled, so a Destination graph that leads
        // back to newObject finds this proxy instead of inserting again.
        cache.put(newObject, realmObject);

        Destination destinationObj = newObject.realmGet$destination();
        if (destinationObj == null) {
            realmObject.realmSet$destination(null);
        } else {
            Destination cacheDestination = (Destination) cache.get(destinationObj);
            if (cacheDestination != null) {
                realmObject.realmSet$destination(cacheDestination);
            } else {
                // When the Destination was not already handled in this operation, q1_2.d receives
                // it with the same update flag, cache and import flags, and the result becomes the
                // link.
                realmObject.realmSet$destination(q1_2.d(realm, (q1_2.a_2) realm.P().e(Destination.class), destinationObj, update, cache, flags));
            }
        }

        return realmObject;
    }

    /**
     * Writes one object straight into the table and returns its row index. A live proxy from the
     * same path returns its own index and nothing is written.
     */
    public static long j(Realm realm, BookingMethodUsp object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().P();
        }
        Table table = realm.x1(BookingMethodUsp.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingMethodUsp.class);
        long pkColumnIndex = columnInfo.e;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No row has this id, so one is created with it; otherwise the existing row's columns are
        // overwritten in place.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Recorded before the link is followed, so a cycle through destination gets this row index
        // back instead of creating another row.
        cache.put(object, rowIndex);
        // Null fields are written as nulls, not skipped, so older values in an existing row are
        // cleared.
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$note = object.realmGet$note();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$note, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        String realmGet$noteTitle = object.realmGet$noteTitle();
        if (realmGet$noteTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$noteTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }

        // A cached row index is reused; otherwise q1_2.j writes the Destination and returns its
        // row index. A null destination removes any existing link.
        Destination destinationObj = object.realmGet$destination();
        if (destinationObj != null) {
            Long cacheDestination = cache.get(destinationObj);
            if (cacheDestination == null) {
                cacheDestination = q1_2.j(realm, destinationObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheDestination, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.j, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Applies the logic of j to each object of the iterator with one table lookup shared by all of
     * them, and returns nothing; callers read the row indexes from cache.
     */
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(BookingMethodUsp.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingMethodUsp.class);
        long pkColumnIndex = columnInfo.e;
        BookingMethodUsp object = null;
        while (objects.hasNext()) {
            object = (BookingMethodUsp) objects.next();
            // Objects already in the cache are skipped, so the same object appearing twice in the
            // iterator is written once.
            if(!cache.containsKey(object)) {
                // A live proxy from the same path is only recorded with its row index; its columns
                // are not rewritten.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).a().g().P());
                    continue;
                }
                String primaryKeyValue = object.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$title = object.realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
                }
                String realmGet$description = object.realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
                }
                String realmGet$note = object.realmGet$note();
                if (realmGet$note != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$note, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
                }
                String realmGet$noteTitle = object.realmGet$noteTitle();
                if (realmGet$noteTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$noteTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
                }

                Destination destinationObj = object.realmGet$destination();
                if (destinationObj != null) {
                    Long cacheDestination = cache.get(destinationObj);
                    if (cacheDestination == null) {
                        cacheDestination = q1_2.j(realm, destinationObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.j, rowIndex, cacheDestination, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.j, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy, returning null for a null source or once currentDepth exceeds
     * maxDepth; cache maps each source to its copy and the shallowest depth at which it was
     * filled.
     */
    public static BookingMethodUsp g(BookingMethodUsp realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BookingMethodUsp unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BookingMethodUsp();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy filled at the same or a shallower depth is returned as it is. For example,
            // one cached at depth 2 and reached again at depth 1 is refilled at depth 1, so its
            // links can go one level deeper.
            if (currentDepth >= cachedObject.a) {
                return (BookingMethodUsp) cachedObject.b;
            }
            // The existing copy object is reused rather than replaced, so references already given
            // out elsewhere in the graph stay correct.
            unmanagedObject = (BookingMethodUsp) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$note(realmObject.realmGet$note());
        unmanagedObject.realmSet$noteTitle(realmObject.realmGet$noteTitle());

        // Deep copy of destination
        unmanagedObject.realmSet$destination(q1_2.g(realmObject.realmGet$destination(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Puts the row and the BookingMethodUsp column info into the shared context, constructs the
     * proxy, then calls a() on the context; b() reads the context, so it must hold these values
     * while it runs.
     */
    static c1_2 l(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(BookingMethodUsp.class), false, Collections.<String>emptyList());
        c1_2 obj = new c1_2();
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites every column of the row behind realmObject, the destination link included, from
     * newObject, and returns realmObject itself rather than a new proxy.
     */
    static BookingMethodUsp m(Realm realm, a_2 columnInfo, BookingMethodUsp realmObject, BookingMethodUsp newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(BookingMethodUsp.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.u1(columnInfo.e, newObject.realmGet$id());
        builder.u1(columnInfo.f, newObject.realmGet$title());
        builder.u1(columnInfo.g, newObject.realmGet$description());
        builder.u1(columnInfo.h, newObject.realmGet$note());
        builder.u1(columnInfo.i, newObject.realmGet$noteTitle());

        // r1 is used for a null destination and s1 for a link; a Destination not in the cache is
        // copied with update fixed at true, whatever flag the caller of d passed.
        Destination destinationObj = newObject.realmGet$destination();
        if (destinationObj == null) {
            builder.r1(columnInfo.j);
        } else {
            Destination cacheDestination = (Destination) cache.get(destinationObj);
            if (cacheDestination != null) {
                builder.s1(columnInfo.j, cacheDestination);
            } else {
                builder.s1(columnInfo.j, q1_2.d(realm, (q1_2.a_2) realm.P().e(Destination.class), destinationObj, true, cache, flags));
            }
        }

        // Called only after every column, the link included, has been added to the builder.
        builder.x1();
        return realmObject;
    }

    /**
     * Prints every field in braces, for example "BookingMethodUsp =
     * proxy[{id:a},{title:null},...,{destination:Destination}]"; the destination appears only as
     * its class name, and a proxy that fails RealmObject.isValid prints "Invalid object".
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BookingMethodUsp = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{note:");
        stringBuilder.append(realmGet$note() != null ? realmGet$note() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noteTitle:");
        stringBuilder.append(realmGet$noteTitle() != null ? realmGet$noteTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destination:");
        stringBuilder.append(realmGet$destination() != null ? "Destination" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the ProxyState, which is null until b() has run.
     */
    @Override
    public ProxyState<?> a() {
        return b;
    }

    /**
     * Combines the realm path, the table name and the row index with the 17/31 scheme, so the hash
     * follows the stored row rather than the field values.
     */
    @Override
    public int hashCode() {
        String realmName = b.f().getPath();
        String tableName = b.g().b().p();
        long rowIndex = b.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low bits; for row index 5 this adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share class, realm path, e0() result, version ID, table
     * name and row index; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        c1_2 aBookingMethodUsp = (c1_2)o;

        BaseRealm realm = b.f();
        BaseRealm otherRealm = aBookingMethodUsp.b.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) {
            return false;
        }
        // Proxies of the same row read at different versions of the realm are not equal.
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = b.g().b().p();
        String otherTableName = aBookingMethodUsp.b.g().b().p();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (b.g().P() != aBookingMethodUsp.b.g().P()) {
            return false;
        }

        return true;
    }
}
