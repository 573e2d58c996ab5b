/*
 * Maps StudioCategory objects onto the "StudioCategory" table, with four scalar columns plus a
 * link to Category. It copies objects into a Realm, inserts them directly, detaches them and gives
 * field access on managed proxies. copyOrUpdate is the entry point for copying: it returns a
 * same-path unfrozen proxy unchanged, otherwise looks up id when update is requested and hands off
 * to update or copy. insert and insertList write through native table calls and cache each
 * object's row index. Each proxy gets its column indexes and ProxyState once through b(), and
 * every accessor reaches the row through that state.
 */
package io.realm;

import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.StudioCategory;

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

public class O1_2 extends StudioCategory
        implements io.realm.internal.RealmObjectProxy, P1_2 {

    /**
     * Column indexes of the five StudioCategory properties, each looked up by property name in the
     * "StudioCategory" entry of the schema passed in.
     */
    static final class a_2 extends io.realm.internal.ColumnInfo {

        long idIndex;
        long orderIndex;
        long mainIndex;
        long categoryIdIndex;
        long categoryIndex;

        a_2(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioCategory");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.orderIndex = this.a("order", "order", objectSchemaInfo);
            this.mainIndex = this.a("main", "main", objectSchemaInfo);
            this.categoryIdIndex = this.a("categoryId", "categoryId", objectSchemaInfo);
            this.categoryIndex = this.a("category", "category", objectSchemaInfo);
        }

        @Override
        protected final void b(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final a_2 srcInfo = (a_2) src;
            final a_2 dstInfo = (a_2) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.orderIndex = srcInfo.orderIndex;
            dstInfo.mainIndex = srcInfo.mainIndex;
            dstInfo.categoryIdIndex = srcInfo.categoryIdIndex;
            dstInfo.categoryIndex = srcInfo.categoryIndex;
        }
    }

    /**
     * Built once when the class is initialised; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState stay null until b() assigns both; b() leaves them untouched on
     * later calls.
     */
    private a_2 columnInfo;
    private ProxyState<StudioCategory> proxyState;

    O1_2() {
        proxyState.p();
    }

    /**
     * Creates a new row from newObject's values and returns its proxy. The cache check returns the
     * copy already made for newObject earlier in the same pass, so an object reached twice in one
     * graph is copied only once.
     */
    public static StudioCategory copy(Realm realm, a_2 columnInfo, StudioCategory newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioCategory) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.x1(StudioCategory.class), flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.orderIndex, newObject.realmGet$order());
        builder.j1(columnInfo.mainIndex, newObject.realmGet$main());
        builder.p1(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This is needed for cyclic object graphs.
        O1_2 realmObjectCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Category categoryObj = newObject.realmGet$category();
        // A null category leaves the link null, a Category already copied in this pass is reused
        // from the cache, and any other goes to i1_2.copyOrUpdate with the caller's update flag,
        // cache and flags.
        if (categoryObj == null) {
            realmObjectCopy.realmSet$category(null);
        } else {
            Category cachedcategory = (Category) cache.get(categoryObj);
            if (cachedcategory != null) {
                realmObjectCopy.realmSet$category(cachedcategory);
            } else {
                realmObjectCopy.realmSet$category(i1_2.copyOrUpdate(realm, (i1_2.a_2) realm.P().e(Category.class), categoryObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Chooses between returning object as is, updating a matched row and copying. An unfrozen
     * proxy from a Realm with the same path is returned unchanged, but one whose Realm differs
     * from realm in its b value throws first. Frozen objects and objects without a Realm skip both
     * checks.
     */
    public static StudioCategory copyOrUpdate(Realm realm, a_2 columnInfo, StudioCategory object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            final BaseRealm otherRealm = objProxy.a().f();
            if (otherRealm != null) {
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StudioCategory) cachedRealmObject;
        }

        StudioCategory realmObject = null;
        boolean canUpdate = update;
        // With update requested, the id is searched in the id column: no match falls through to
        // copy, while a match gets a new O1_2 built after objectContext.g receives
        // table.s(rowIndex), cached so update can overwrite that row.
        if (canUpdate) {
            Table table = realm.x1(StudioCategory.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.c(pkColumnIndex, ((P1_2) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                // Each objectContext.g call is paired with objectContext.a() in the finally block,
                // even when constructing the proxy throws.
                try {
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new O1_2();
                    cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // copy also receives the original update flag: with update true but id 7 absent, canUpdate
        // becomes false, the object is copied, and a linked Category still goes to
        // i1_2.copyOrUpdate with update true.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Builds an unmanaged StudioCategory from a managed one, following the category link one level
     * deeper each step. Returns null for null input or once currentDepth passes maxDepth, so with
     * maxDepth 0 the scalar fields are copied but category stays null.
     */
    public static StudioCategory createDetachedCopy(StudioCategory realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StudioCategory unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new StudioCategory();
            // The new object is cached before its fields are filled, so if the category chain
            // leads back here the deeper call finds this entry and returns the same instance
            // instead of recursing.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (StudioCategory) cachedObject.b;
            }
            unmanagedObject = (StudioCategory) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm realm = (Realm) ((io.realm.internal.RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$order(realmObject.realmGet$order());
        unmanagedObject.realmSet$main(realmObject.realmGet$main());
        unmanagedObject.realmSet$categoryId(realmObject.realmGet$categoryId());

        // Deep copy of category
        unmanagedObject.realmSet$category(i1_2.createDetachedCopy(realmObject.realmGet$category(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Declares the four scalar columns and the link; id differs from the other scalars only in its
     * first boolean argument, and category names "Category" as its target. These are the names a_2
     * looks up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioCategory", false, 5, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "order", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "main", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "categoryId", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "category", RealmFieldType.OBJECT, "Category");
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Writes object straight into the table without building a proxy and returns its row index. A
     * same-path unfrozen proxy only reports its own row index. Otherwise the row with a matching
     * id is reused or a new one is created with that id, so inserting an existing id overwrites
     * that row's other columns.
     */
    public static long insert(Realm realm, StudioCategory object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
            io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
            if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                return objProxy.a().g().P();
            }
        }
        Table table = realm.x1(StudioCategory.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(StudioCategory.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        // The row index is cached before the category link is followed, so the cache already maps
        // this object to its row while i1_2.insert runs.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, object.realmGet$order(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, rowIndex, object.realmGet$main(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, object.realmGet$categoryId(), false);

        Category categoryObj = object.realmGet$category();
        // A cached Category reuses its row index, otherwise i1_2.insert supplies one; a null
        // category nullifies the link, so re-inserting clears a link left by an earlier write.
        if (categoryObj != null) {
            Long cachecategory =  cache.get(categoryObj);
            if (cachecategory == null) {
                cachecategory = i1_2.insert(realm, categoryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.categoryIndex, rowIndex, cachecategory, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.categoryIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Runs insert's per-object steps for each element, resolving the table, column info and id
     * column once for the whole iterator. Objects already in cache are skipped, so a repeated
     * element is written once; same-path unfrozen proxies only record their row index.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(StudioCategory.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(StudioCategory.class);
        long pkColumnIndex = columnInfo.idIndex;
        StudioCategory object = null;
        while (objects.hasNext()) {
            // Every element must be a StudioCategory, or this cast throws and stops the loop with
            // earlier elements already written.
            object = (StudioCategory) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof io.realm.internal.RealmObjectProxy && !RealmObject.isFrozen(object)) {
                io.realm.internal.RealmObjectProxy objProxy = (io.realm.internal.RealmObjectProxy) object;
                if (objProxy.a().f() != null && objProxy.a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, objProxy.a().g().P());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = object.realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, object.realmGet$order(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, rowIndex, object.realmGet$main(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, object.realmGet$categoryId(), false);

            Category categoryObj = ((P1_2) object).realmGet$category();
            if (categoryObj != null) {
                Long cachecategory =  cache.get(categoryObj);
                if (cachecategory == null) {
                    cachecategory = i1_2.insert(realm, categoryObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.categoryIndex, rowIndex, cachecategory, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.categoryIndex, rowIndex);
            }
        }
    }

    /**
     * objectContext.g receives realm, row and the column info from
     * realm.P().e(StudioCategory.class) before the constructor runs, and objectContext.a() follows
     * it; copy passes the row that builder.w1() returns.
     */
    static O1_2 newProxyInstance(BaseRealm realm, io.realm.internal.Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(StudioCategory.class), false, Collections.emptyList());
        O1_2 obj = new O1_2();
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values, id included,
     * and returns realmObject itself, the proxy copyOrUpdate cached for the matched row.
     */
    static StudioCategory update(Realm realm, a_2 columnInfo, StudioCategory realmObject, StudioCategory newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(StudioCategory.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.o1(columnInfo.orderIndex, newObject.realmGet$order());
        builder.j1(columnInfo.mainIndex, newObject.realmGet$main());
        builder.p1(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Category categoryObj = newObject.realmGet$category();
        // A null category goes to builder.r1; a cached Category or a fresh one from
        // i1_2.copyOrUpdate goes to builder.s1, and that nested call always passes update true.
        if (categoryObj == null) {
            builder.r1(columnInfo.categoryIndex);
        } else {
            Category cachecategory = (Category) cache.get(categoryObj);
            if (cachecategory != null) {
                builder.s1(columnInfo.categoryIndex, cachecategory);
            } else {
                builder.s1(columnInfo.categoryIndex, i1_2.copyOrUpdate(realm, (i1_2.a_2) realm.P().e(Category.class), categoryObj, true, cache, flags));
            }
        }

        builder.x1();
        return realmObject;
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Later calls return at once. Values come from the context returned by BaseRealm.k.get(),
     * which copyOrUpdate and newProxyInstance pass to objectContext.g before new O1_2(); the cast
     * needs that context's c() to yield an a_2.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        columnInfo = (a_2) objectContext.c();
        proxyState = new ProxyState<StudioCategory>(this);
        proxyState.r(objectContext.e());
        proxyState.s(objectContext.f());
        proxyState.o(objectContext.b());
        proxyState.q(objectContext.d());
    }

    /**
     * Equal only when path, e0() result, version ID, table name and row index all match. Only
     * another O1_2 can be equal, so an unmanaged StudioCategory with the same values never equals
     * a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        O1_2 aStudioCategory = (O1_2)o;

        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = aStudioCategory.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().b().p();
        String otherTableName = aStudioCategory.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aStudioCategory.proxyState.g().P()) return false;

        return true;
    }

    /**
     * Combines path, table name and row index with multipliers 17 and 31; equals compares all
     * three, so equal proxies hash alike. The row index folds its high 32 bits into the low:
     * 4294967297 (2^32+1) gives (2^32+1) ^ 1 = 2^32, which casts to int 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Returns null when the row's F test on the category column is true; otherwise the Category
     * comes from the Realm's y call with the index that o reads from that column, not from a
     * stored field.
     */
    @Override
    public Category realmGet$category() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.categoryIndex)) {
            return null;
        }
        return proxyState.f().y(Category.class, proxyState.g().o(columnInfo.categoryIndex), false, Collections.<String>emptyList());
    }

    @Override
    public long realmGet$categoryId() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.categoryIdIndex);
    }

    @Override
    public long realmGet$id() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.idIndex);
    }

    @Override
    public boolean realmGet$main() {
        proxyState.f().e();
        return (boolean) proxyState.g().y(columnInfo.mainIndex);
    }

    @Override
    public int realmGet$order() {
        proxyState.f().e();
        // z yields a long and the (int) cast keeps its low 32 bits, so a stored 2147483648 would
        // read back as -2147483648.
        return (int) proxyState.g().z(columnInfo.orderIndex);
    }

    /**
     * When proxyState.i() is true the link is written through the table at this row's index,
     * skipped if d() is false or e() contains "category"; otherwise it is written on the row. Only
     * the first path passes an unmanaged value through realm.i1, so the second needs a
     * RealmObjectProxy or the cast throws.
     */
    @Override
    public void realmSet$category(Category value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("category")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = realm.i1(value);
                }
            }
            io.realm.internal.Row row = proxyState.g();
            if (value == null) {
                row.C(columnInfo.categoryIndex);
            } else {
                proxyState.c(value);
                row.b().B(columnInfo.categoryIndex, row.P(), ((io.realm.internal.RealmObjectProxy) value).a().g().P(), true);
            }
            return;
        }
        proxyState.f().e();
        if (value == null) {
            proxyState.g().C(columnInfo.categoryIndex);
            return;
        }
        proxyState.c(value);
        proxyState.g().e(columnInfo.categoryIndex,  ((io.realm.internal.RealmObjectProxy) value).a().g().P());
    }

    /**
     * Same two paths as realmSet$category without value conversion: a table write via C when i()
     * is true (none if d() is false), a row write via f otherwise.
     */
    @Override
    public void realmSet$categoryId(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            io.realm.internal.Row row = proxyState.g();
            row.b().C(columnInfo.categoryIdIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().f(columnInfo.categoryIdIndex, value);
    }

    /**
     * Never changes id: returns silently when proxyState.i() is true and otherwise throws, since
     * id is the column copyOrUpdate, insert and insertList search to find an existing row.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            return;
        }
        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public void realmSet$main(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            io.realm.internal.Row row = proxyState.g();
            row.b().y(columnInfo.mainIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().v(columnInfo.mainIndex, value);
    }

    /**
     * The int is widened to long for C and f, matching realmGet$order's narrowing back to int.
     */
    @Override
    public void realmSet$order(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            io.realm.internal.Row row = proxyState.g();
            row.b().C(columnInfo.orderIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().f(columnInfo.orderIndex, value);
    }

    /**
     * Prints the scalar fields and only whether category is set, e.g. StudioCategory =
     * proxy[{id:3},{order:1},{main:true},{categoryId:9},{category:null}]; an invalid object yields
     * "Invalid object" before any field is read.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StudioCategory = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{main:");
        stringBuilder.append(realmGet$main());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        stringBuilder.append(realmGet$category() != null ? "Category" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
