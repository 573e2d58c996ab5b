/*
 * Binds a Category object to a Realm table row, so its eight fields (id, code, order, title, main,
 * photoId, version, deleted) read and write that row, and provides the static routines that copy,
 * insert or update Category data in a Realm. a_2 maps each field to a column index taken from the
 * schema, and every accessor goes through proxyState to the realm and the row. A proxy is built
 * only while a thread-local object context holds the realm, row and column info: callers fill it
 * with g(...), construct the proxy, then clear it with a(). Rows are keyed by id, and each write
 * routine takes a cache so an object met twice is handled once.
 */
package io.realm;

import com.lorrora.bruce.api.model.Category;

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
 * Each instance is a managed view of one row. Getters and setters read or write the stored row,
 * not fields of the Category superclass.
 */
@SuppressWarnings({"unchecked", "cast"})
public class i1_2 extends Category
    implements RealmObjectProxy, j1_2 {

    // Holds one column index per Category field. The indices are resolved by name from the schema,
    // so the accessors never look columns up by string.
    static final class a_2 extends ColumnInfo {
        long idIndex;
        long codeIndex;
        long orderIndex;
        long titleIndex;
        long mainIndex;
        long photoIdIndex;
        long versionIndex;
        long deletedIndex;

        a_2(OsSchemaInfo schemaInfo) {
            // The 8 passed here matches the eight columns resolved below and the eight fields
            // declared in createExpectedObjectSchemaInfo.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Category");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.codeIndex = this.a("code", "code", objectSchemaInfo);
            this.orderIndex = this.a("order", "order", objectSchemaInfo);
            this.titleIndex = this.a("title", "title", objectSchemaInfo);
            this.mainIndex = this.a("main", "main", objectSchemaInfo);
            this.photoIdIndex = this.a("photoId", "photoId", objectSchemaInfo);
            this.versionIndex = this.a("version", "version", objectSchemaInfo);
            this.deletedIndex = this.a("deleted", "deleted", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst. Both must be a_2 instances, or the casts below throw
         * ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo rawSrcColumnInfo, ColumnInfo rawDstColumnInfo) {
            final a_2 src = (a_2) rawSrcColumnInfo;
            final a_2 dst = (a_2) rawDstColumnInfo;
            dst.idIndex = src.idIndex;
            dst.codeIndex = src.codeIndex;
            dst.orderIndex = src.orderIndex;
            dst.titleIndex = src.titleIndex;
            dst.mainIndex = src.mainIndex;
            dst.photoIdIndex = src.photoIdIndex;
            dst.versionIndex = src.versionIndex;
            dst.deletedIndex = src.deletedIndex;
        }
    }

    // Built once when the class loads and shared by all callers of getExpectedObjectSchemaInfo.
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private a_2 columnInfo;
    // Set only by b(). It gives every accessor the realm (f()) and the row (g()) this proxy is
    // bound to.
    private ProxyState<Category> proxyState;

    // Needs proxyState to be set before this body runs. Because the field has no initializer, a
    // value assigned by b() during superclass construction is not overwritten.
    i1_2() {
        proxyState.p();
    }

    // Builds proxyState from the thread-local object context, so that context must already be
    // filled with g(...), as newProxyInstance and copyOrUpdate do. A second call returns at once
    // and keeps the first state.
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.ObjectContext context = BaseRealm.k.get();
        columnInfo = (a_2) context.c();
        proxyState = new ProxyState<Category>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.f().e();
        // Integer columns are read as long and narrowed here; realmGet$order and realmGet$version
        // narrow the same read to int.
        return (long) proxyState.g().z(columnInfo.idIndex);
    }

    // id is the key the copy and insert routines search by. When proxyState.i() is true the call
    // is silently ignored; otherwise it always throws, so a stored row's id never changes through
    // this proxy.
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // Primary Key
            return;
        }

        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public String realmGet$code() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.codeIndex);
    }

    public void realmSet$code(String value) {
        // When proxyState.i() is true, the value is written through the row's table at the row's
        // P() position, or dropped entirely when d() is false. Otherwise the realm check e() runs
        // first and the row itself is written.
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // code is a nullable string column, so null becomes an explicit null cell rather than
            // an empty string.
            if (value == null) {
                row.b().D(columnInfo.codeIndex, row.P(), true);
                return;
            }
            row.b().E(columnInfo.codeIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        if (value == null) {
            proxyState.g().l(columnInfo.codeIndex);
            return;
        }
        proxyState.g().a(columnInfo.codeIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$order() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.orderIndex);
    }

    // order is a non-null integer column, so there is no null branch; the int is widened to long
    // for the write.
    public void realmSet$order(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.orderIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().f(columnInfo.orderIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$title() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.titleIndex);
    }

    public void realmSet$title(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.titleIndex, row.P(), true);
                return;
            }
            row.b().E(columnInfo.titleIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        if (value == null) {
            proxyState.g().l(columnInfo.titleIndex);
            return;
        }
        proxyState.g().a(columnInfo.titleIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$main() {
        proxyState.f().e();
        return (boolean) proxyState.g().y(columnInfo.mainIndex);
    }

    // Follows the same two-path write as realmSet$code, but main is a non-null boolean column, so
    // no null case exists.
    public void realmSet$main(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().y(columnInfo.mainIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().v(columnInfo.mainIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$photoId() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.photoIdIndex);
    }

    // photoId is stored as a plain nullable string; this class holds no reference to a photo row.
    public void realmSet$photoId(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.photoIdIndex, row.P(), true);
                return;
            }
            row.b().E(columnInfo.photoIdIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        if (value == null) {
            proxyState.g().l(columnInfo.photoIdIndex);
            return;
        }
        proxyState.g().a(columnInfo.photoIdIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$version() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.versionIndex);
    }

    // version is treated like order: a non-null integer written through the same two paths.
    public void realmSet$version(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.versionIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().f(columnInfo.versionIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$deleted() {
        proxyState.f().e();
        return (boolean) proxyState.g().y(columnInfo.deletedIndex);
    }

    // deleted is an ordinary boolean column. Setting it only changes the stored value and removes
    // no row.
    public void realmSet$deleted(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().y(columnInfo.deletedIndex, row.P(), value, true);
            return;
        }

        proxyState.f().e();
        proxyState.g().v(columnInfo.deletedIndex, value);
    }

    // Describes the table the schema must contain: named "Category", with eight properties in this
    // order. The fourth argument of c(...) is true only for id, the column copyOrUpdate and
    // insertOrUpdate search by. The last argument is true for the integer and boolean columns and
    // false for the three string columns, which are the ones whose setters handle null.
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Category", false, 8, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "code", RealmFieldType.STRING, false, false, false);
        builder.c("", "order", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "title", RealmFieldType.STRING, false, false, false);
        builder.c("", "main", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "photoId", RealmFieldType.STRING, false, false, false);
        builder.c("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    // Each call builds a new a_2, so its indices match the schemaInfo passed in.
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    // Returns a Category managed by realm, for one of three cases. An unfrozen proxy already in a
    // Realm at the same path is returned unchanged. An object already in cache returns its earlier
    // result. Otherwise, with update true, a row with the same id is overwritten; if no such row
    // exists, or update is false, a new row is created by copy.
    public static Category copyOrUpdate(Realm realm, a_2 columnInfo, Category object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                // A proxy whose realm's b value differs from this realm's is rejected before any
                // write. Same-path proxies are returned only after this check passes.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        // The cache lets one source object, reached twice in a graph, map to a single managed
        // copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        i1_2 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            // Reuse the row with the same primary key, if there is one
            Table table = realm.x1(Category.class);
            // table.c returns -1 when no row has this id. For example, with update true and id 5
            // absent, canUpdate turns false and copy inserts a new row instead.
            long rowIndex = table.c(columnInfo.idIndex, ((j1_2) object).realmGet$id());
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                try {
                    // Fills the thread-local context with the found row and column info; the
                    // constructor on the next line relies on it. The finally block clears it even
                    // if construction throws, so a stale row is not left for the next proxy built
                    // on this thread.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new i1_2();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    // Writes all eight values, id included, into a new row via OsObjectBuilder.w1(), then wraps
    // that row in a proxy. The result is stored in cache, so copying the same source object again
    // returns this proxy.
    public static Category copy(Realm realm, a_2 columnInfo, Category newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        Table table = realm.x1(Category.class);
        // The flags passed by the caller go to the builder, which performs the writes.
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, ((j1_2) newObject).realmGet$id());
        builder.u1(columnInfo.codeIndex, ((j1_2) newObject).realmGet$code());
        builder.o1(columnInfo.orderIndex, ((j1_2) newObject).realmGet$order());
        builder.u1(columnInfo.titleIndex, ((j1_2) newObject).realmGet$title());
        builder.j1(columnInfo.mainIndex, ((j1_2) newObject).realmGet$main());
        builder.u1(columnInfo.photoIdIndex, ((j1_2) newObject).realmGet$photoId());
        builder.o1(columnInfo.versionIndex, ((j1_2) newObject).realmGet$version());
        builder.j1(columnInfo.deletedIndex, ((j1_2) newObject).realmGet$deleted());

        i1_2 managedCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, managedCopy);
        return managedCopy;
    }

    // Wraps an existing row in a proxy, using the column info registered in realm's schema for
    // Category. The context is set before construction and cleared with a() afterwards.
    static i1_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.ObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(Category.class), false, Collections.emptyList());
        i1_2 proxyObject = new i1_2();
        objectContext.a();
        return proxyObject;
    }

    // Writes object into realm without creating a proxy and returns the row index it used. A proxy
    // already managed by a Realm at the same path is not rewritten; only its row index is
    // returned, and it is not added to cache.
    public static long insertOrUpdate(Realm realm, Category object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().P();
        }
        Table table = realm.x1(Category.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Category.class);
        long pkColumnIndex = columnInfo.idIndex;
        ((j1_2) object).realmGet$id();
        // Looks up the row by id through the native table; -1 means none, so a row carrying that
        // id is created. Two objects with id 7 therefore land on the same row, and the later write
        // wins.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((j1_2) object).realmGet$id());
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((j1_2) object).realmGet$id());
        }
        // The cache entry is made before the field writes, mapping this object to the row found or
        // created above.
        cache.put(object, rowIndex);
        String realmGet$code = ((j1_2) object).realmGet$code();
        // Nullable string columns get an explicit null when the value is null; every write passes
        // false as the last argument, unlike the proxy setters, which pass true.
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, ((j1_2) object).realmGet$order(), false);
        String realmGet$title = ((j1_2) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, rowIndex, ((j1_2) object).realmGet$main(), false);
        String realmGet$photoId = ((j1_2) object).realmGet$photoId();
        if (realmGet$photoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photoIdIndex, rowIndex, realmGet$photoId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.photoIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((j1_2) object).realmGet$version(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((j1_2) object).realmGet$deleted(), false);
        return rowIndex;
    }

    // Same per-object steps as insertOrUpdate, but the table pointer and column info are resolved
    // once for the whole iterator. An object already in cache, such as the same instance listed
    // twice, is skipped. Nothing is returned; callers read row indices from cache.
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Category.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Category.class);
        long pkColumnIndex = columnInfo.idIndex;
        Category object = null;
        while (objects.hasNext()) {
            object = (Category) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            // A managed proxy from the same Realm path only has its existing row index recorded,
            // with no field writes.
            if (object instanceof RealmObjectProxy
                    && !RealmObject.isFrozen(object)
                    && ((RealmObjectProxy) object).a().f() != null
                    && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).a().g().P());
                continue;
            }
            ((j1_2) object).realmGet$id();
            // Distinct objects that share an id resolve to one row, so the last one in iteration
            // order supplies the stored values.
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((j1_2) object).realmGet$id());
            if (rowIndex == -1) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((j1_2) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$code = ((j1_2) object).realmGet$code();
            if (realmGet$code != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.codeIndex, rowIndex, realmGet$code, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.codeIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, ((j1_2) object).realmGet$order(), false);
            String realmGet$title = ((j1_2) object).realmGet$title();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, rowIndex, ((j1_2) object).realmGet$main(), false);
            String realmGet$photoId = ((j1_2) object).realmGet$photoId();
            if (realmGet$photoId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.photoIdIndex, rowIndex, realmGet$photoId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.photoIdIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.versionIndex, rowIndex, ((j1_2) object).realmGet$version(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, ((j1_2) object).realmGet$deleted(), false);
        }
    }

    // Builds an unmanaged Category holding the values of realmObject. A null object, or
    // currentDepth above maxDepth, yields null; for example, currentDepth 3 with maxDepth 2
    // returns null.
    public static Category createDetachedCopy(Category realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // CacheData pairs the depth at which an object was first copied (a) with its unmanaged
        // copy (b).
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Category unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Category();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as is. Reached at depth 1
            // after a copy at depth 2, the cached object is refilled and its depth is lowered to
            // 1.
            if (currentDepth >= cachedObject.a) {
                return (Category) cachedObject.b;
            }
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            unmanagedObject = (Category) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // Deep value copy of primitive fields.
        ((j1_2) unmanagedObject).realmSet$id(((j1_2) realmObject).realmGet$id());
        ((j1_2) unmanagedObject).realmSet$code(((j1_2) realmObject).realmGet$code());
        ((j1_2) unmanagedObject).realmSet$order(((j1_2) realmObject).realmGet$order());
        ((j1_2) unmanagedObject).realmSet$title(((j1_2) realmObject).realmGet$title());
        ((j1_2) unmanagedObject).realmSet$main(((j1_2) realmObject).realmGet$main());
        ((j1_2) unmanagedObject).realmSet$photoId(((j1_2) realmObject).realmGet$photoId());
        ((j1_2) unmanagedObject).realmSet$version(((j1_2) realmObject).realmGet$version());
        ((j1_2) unmanagedObject).realmSet$deleted(((j1_2) realmObject).realmGet$deleted());
        return unmanagedObject;
    }

    // Overwrites every column of the row already bound to realmObject with newObject's values. The
    // builder's x1() writes to that existing row rather than creating one. The same realmObject
    // proxy is returned, and cache is not changed here.
    static Category update(Realm realm, a_2 columnInfo, Category realmObject, Category newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(Category.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, ((j1_2) newObject).realmGet$id());
        builder.u1(columnInfo.codeIndex, ((j1_2) newObject).realmGet$code());
        builder.o1(columnInfo.orderIndex, ((j1_2) newObject).realmGet$order());
        builder.u1(columnInfo.titleIndex, ((j1_2) newObject).realmGet$title());
        builder.j1(columnInfo.mainIndex, ((j1_2) newObject).realmGet$main());
        builder.u1(columnInfo.photoIdIndex, ((j1_2) newObject).realmGet$photoId());
        builder.o1(columnInfo.versionIndex, ((j1_2) newObject).realmGet$version());
        builder.j1(columnInfo.deletedIndex, ((j1_2) newObject).realmGet$deleted());

        // The id written above is the one copyOrUpdate found the row by, so the row's key does not
        // change.
        builder.x1();
        return realmObject;
    }

    // Exposes proxyState. Other code reads it as a() to reach the realm with f() and the row with
    // g(), as copyOrUpdate and insertOrUpdate do.
    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    // Produces text such as Category = proxy[{id:3},{code:null},...], with "null" printed for
    // absent strings; an invalid object yields only "Invalid object".
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Category = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{main:");
        stringBuilder.append(realmGet$main());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoId:");
        stringBuilder.append(realmGet$photoId() != null ? realmGet$photoId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Combines the realm path, table name and row index with the usual 17/31 scheme. Objects equal
    // under equals share all three, so they hash alike.
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for example, a row index of 5 adds 5, and
        // 4294967297 (2^32 plus 1) folds to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    // Two proxies are equal only if they point at the same row of the same table in a Realm with
    // the same path, the same e0() result and the same version ID. Field values are never
    // compared.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        i1_2 aCategory = (i1_2)o;

        BaseRealm otherRealm = aCategory.proxyState.f();
        String path = proxyState.f().getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.f().e0() != otherRealm.e0()) return false;
        // Proxies from the same file but read at different versions count as unequal even if they
        // point at the same row.
        if (!proxyState.f().e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().b().p();
        String otherTableName = aCategory.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aCategory.proxyState.g().P()) return false;

        return true;
    }
}
