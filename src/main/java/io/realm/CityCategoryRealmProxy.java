/*
 * Maps CityCategory model objects onto rows of a "CityCategory" table whose six columns are id,
 * categoryId, a link to a Category row, and three booleans. A nested column-info class holds the
 * column keys, and the instance getters and setters read and write the wrapped row through
 * proxyState. The static methods copy, update, detach or bulk-insert objects, and they pass the
 * linked Category on to CategoryRealmProxy. Those methods share an identity cache, so each source
 * object is written at most once per call tree. newProxyInstance fills BaseRealm's object context
 * before constructing a proxy, because b() reads its column info and proxy state from that
 * context.
 */
package io.realm;

import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.CityCategory;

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
 * A proxy class for {@code com.lorrora.bruce.api.model.CityCategory}, backed by a {@link Realm} database.
 */
@SuppressWarnings("all")
public class CityCategoryRealmProxy extends com.lorrora.bruce.api.model.CityCategory
    implements RealmObjectProxy, CityCategoryRealmProxyInterface {

    /**
     * Holds one column key per model field, six in all, matching the count passed to super. Every
     * getter, setter and static writer in the outer class addresses columns only through these
     * keys.
     */
    static final class CityCategoryColumnInfo extends ColumnInfo {
        long idIndex;
        long categoryIdIndex;
        long categoryIndex;
        long highlightedIndex;
        long highlightedOrderIndex;
        long deletedIndex;

        /**
         * Each key is taken from the "CityCategory" object schema, and both name arguments are the
         * same string for every field, so the Java field names and the column names coincide.
         */
        CityCategoryColumnInfo(OsSchemaInfo schemaInfo) {
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("CityCategory");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.categoryIdIndex = this.a("categoryId", "categoryId", objectSchemaInfo);
            this.categoryIndex = this.a("category", "category", objectSchemaInfo);
            this.highlightedIndex = this.a("highlighted", "highlighted", objectSchemaInfo);
            this.highlightedOrderIndex = this.a("highlightedOrder", "highlightedOrder", objectSchemaInfo);
            this.deletedIndex = this.a("deleted", "deleted", objectSchemaInfo);
        }

        /**
         * Copies all six keys from src into dst. Both arguments must be CityCategoryColumnInfo
         * instances, or the casts throw ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final CityCategoryColumnInfo srcInfo = (CityCategoryColumnInfo) src;
            final CityCategoryColumnInfo dstInfo = (CityCategoryColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.categoryIdIndex = srcInfo.categoryIdIndex;
            dstInfo.categoryIndex = srcInfo.categoryIndex;
            dstInfo.highlightedIndex = srcInfo.highlightedIndex;
            dstInfo.highlightedOrderIndex = srcInfo.highlightedOrderIndex;
            dstInfo.deletedIndex = srcInfo.deletedIndex;
        }
    }

    /**
     * Built once when the class is loaded, then handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO = createExpectedObjectSchema();

    /**
     * Both fields stay null until b() runs. Every accessor dereferences them, so b() must have
     * been called before any getter or setter.
     */
    private CityCategoryColumnInfo columnInfo;
    private ProxyState<com.lorrora.bruce.api.model.CityCategory> proxyState;

    CityCategoryRealmProxy() {
        proxyState.p();
    }

    /**
     * Initializes columnInfo and proxyState from the current object context, which
     * newProxyInstance and copyOrUpdate fill just before constructing a proxy. Once proxyState is
     * set, later calls return early and keep the first values.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        columnInfo = (CityCategoryColumnInfo) context.c();
        proxyState = new ProxyState<com.lorrora.bruce.api.model.CityCategory>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    @Override
    public long realmGet$id() {
        proxyState.f().e();
        // Reads the id column of the wrapped row using the key resolved in CityCategoryColumnInfo.
        // The other getters follow the same two steps with their own keys.
        return proxyState.g().z(columnInfo.idIndex);
    }

    /**
     * When proxyState.i() is true the call is ignored. Otherwise it always throws, because id is
     * the key that copyOrUpdate and insertOrUpdate use to find rows, so it is fixed once the row
     * exists.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // Primary Key
            return;
        }
        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public long realmGet$categoryId() {
        proxyState.f().e();
        return proxyState.g().z(columnInfo.categoryIdIndex);
    }

    /**
     * Setters share one pattern. When proxyState.i() is false, the value goes straight to the row.
     * When i() is true and d() is true, it is written through the row's table by row key with a
     * final true argument. When both are false, nothing is written.
     */
    @Override
    public void realmSet$categoryId(long value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().f(columnInfo.categoryIdIndex, value);
        } else if (proxyState.d()) {
            Row row = proxyState.g();
            row.b().C(columnInfo.categoryIdIndex, row.P(), value, true);
        }
    }

    /**
     * A null link yields null. Otherwise the linked row's key is passed to proxyState.f().y,
     * together with an empty string list, to obtain a Category.
     */
    @Override
    public Category realmGet$category() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.categoryIndex)) {
            return null;
        }
        return proxyState.f().y(Category.class, proxyState.g().o(columnInfo.categoryIndex), false, Collections.<String>emptyList());
    }

    /**
     * In the direct branch, null clears the link. Any other value must be a RealmObjectProxy, and
     * its row key is stored in the link column.
     */
    @Override
    public void realmSet$category(Category value) {
        Realm realm = (Realm) proxyState.f();
        if (!proxyState.i()) {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().C(columnInfo.categoryIndex);
                return;
            }
            proxyState.c(value);
            proxyState.g().e(columnInfo.categoryIndex, ((RealmObjectProxy) value).a().g().P());
        } else if (proxyState.d()) {
            // The second branch returns without writing if "category" is among the names in
            // proxyState.e(). An unmanaged value is first replaced by realm.i1(value), so that the
            // cast to RealmObjectProxy below applies to the object that is linked.
            Category object = value;
            if (proxyState.e().contains("category")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    object = realm.i1(value);
                }
            }
            Row row = proxyState.g();
            if (object == null) {
                row.C(columnInfo.categoryIndex);
            } else {
                proxyState.c(object);
                row.b().B(columnInfo.categoryIndex, row.P(), ((RealmObjectProxy) object).a().g().P(), true);
            }
        }
    }

    @Override
    public boolean realmGet$highlighted() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.highlightedIndex);
    }

    @Override
    public void realmSet$highlighted(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.highlightedIndex, value);
        } else if (proxyState.d()) {
            Row row = proxyState.g();
            row.b().y(columnInfo.highlightedIndex, row.P(), value, true);
        }
    }

    @Override
    public boolean realmGet$highlightedOrder() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.highlightedOrderIndex);
    }

    @Override
    public void realmSet$highlightedOrder(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.highlightedOrderIndex, value);
        } else if (proxyState.d()) {
            Row row = proxyState.g();
            row.b().y(columnInfo.highlightedOrderIndex, row.P(), value, true);
        }
    }

    @Override
    public boolean realmGet$deleted() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.deletedIndex);
    }

    @Override
    public void realmSet$deleted(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.deletedIndex, value);
        } else if (proxyState.d()) {
            Row row = proxyState.g();
            row.b().y(columnInfo.deletedIndex, row.P(), value, true);
        }
    }

    /**
     * id is the only property whose first flag is true, which matches its use as the lookup key
     * throughout this class. category is declared as an OBJECT link to the "Category" schema, and
     * all other properties are INTEGER or BOOLEAN.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchema() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "CityCategory", false, 6, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "categoryId", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "category", RealmFieldType.OBJECT, "Category");
        builder.c("", "highlighted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "highlightedOrder", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_OBJECT_SCHEMA_INFO;
    }

    /**
     * Called with the realm's schema info, so the keys come from the actual table layout rather
     * than from EXPECTED_OBJECT_SCHEMA_INFO.
     */
    public static CityCategoryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CityCategoryColumnInfo(schemaInfo);
    }

    /**
     * Copies an unmanaged object into the Realm as a new row, resolving the linked category.
     */
    public static CityCategory copy(Realm realm, CityCategoryColumnInfo columnInfo, CityCategory newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A source object already in the cache returns its earlier managed copy. An object reached
        // twice in one graph therefore produces a single row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CityCategory) cachedRealmObject;
        }

        Table table = realm.x1(CityCategory.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Scalar columns go into the builder first. The category link is set only after the proxy
        // exists, because linking needs a managed proxy to call realmSet$category on.
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.p1(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());
        builder.j1(columnInfo.highlightedIndex, newObject.realmGet$highlighted());
        builder.j1(columnInfo.highlightedOrderIndex, newObject.realmGet$highlightedOrder());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());

        // The new proxy wraps the row returned by builder.w1(), created with the id and scalar
        // values above.
        CityCategoryRealmProxy managedCopy = newProxyInstance(realm, builder.w1());
        // Caching before resolving category means a cycle leading back to newObject finds this
        // copy instead of recursing without end.
        cache.put(newObject, managedCopy);

        Category categoryObj = newObject.realmGet$category();
        if (categoryObj == null) {
            managedCopy.realmSet$category(null);
        } else {
            // A Category already copied in this call tree is reused. Otherwise it is copied or
            // updated with the same update flag and cache.
            Category cachecategory = (Category) cache.get(categoryObj);
            if (cachecategory != null) {
                managedCopy.realmSet$category(cachecategory);
            } else {
                managedCopy.realmSet$category(CategoryRealmProxy.copyOrUpdate(realm,
                        (CategoryRealmProxy.CategoryColumnInfo) realm.P().e(Category.class), categoryObj, update, cache, flags));
            }
        }
        return managedCopy;
    }

    /**
     * Returns the object itself if it already belongs to this Realm, otherwise updates the row with the
     * same primary key when updating is requested and such a row exists, or copies it as a new row.
     */
    public static CityCategory copyOrUpdate(Realm realm, CityCategoryColumnInfo columnInfo, CityCategory object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An unfrozen proxy with a realm is checked first. If the two realms' b fields differ,
        // IllegalArgumentException is thrown. If both realms have the same path, the object is
        // returned as is and nothing is written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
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
            return (CityCategory) cachedRealmObject;
        }

        CityCategoryRealmProxy realmObject = null;
        boolean canUpdate;
        // With update requested, the row is looked up by id, and a key of -1 means no match.
        // Example: update=true and id 42 with no row gives -1, so canUpdate is false and copy
        // inserts a new row with id 42.
        if (update) {
            Table table = realm.x1(CityCategory.class);
            long objKey = table.c(columnInfo.idIndex, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                // The context is cleared in the finally block, so it is reset even if constructing
                // the proxy throws.
                try {
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new CityCategoryRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
                // Here update is true, so a matched row leads to update() on the proxy just
                // cached.
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        // update() rewrites the existing row through realmObject, while copy() creates a new row.
        // Both receive the same cache.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds an unmanaged copy and follows the category link at one depth deeper. Past maxDepth it
     * returns null. Example: with maxDepth 0, the copy is made at depth 0, but its category is
     * requested at depth 1, so the category is null.
     */
    public static CityCategory createDetachedCopy(CityCategory realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the depth at which each object was first detached. Example: an object
        // cached at depth 2 and reached again at depth 1 is refilled at depth 1, so its category
        // gets one more level. Reached again at depth 3, the cached copy is returned unchanged.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CityCategory unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new CityCategory();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (CityCategory) cachedObject.b;
            }
            unmanagedObject = (CityCategory) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$categoryId(realmObject.realmGet$categoryId());
        unmanagedObject.realmSet$category(CategoryRealmProxy.createDetachedCopy(realmObject.realmGet$category(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$highlighted(realmObject.realmGet$highlighted());
        unmanagedObject.realmSet$highlightedOrder(realmObject.realmGet$highlightedOrder());
        unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
        return unmanagedObject;
    }

    /**
     * Writes directly to the native table and returns the row key. An unfrozen proxy whose realm
     * has the same path returns its own row key without writing anything. Otherwise every column
     * of the row matching the id is overwritten.
     */
    public static long insertOrUpdate(Realm realm, CityCategory object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().P();
            }
        }
        Table table = realm.x1(CityCategory.class);
        long tableNativePtr = table.getNativePtr();
        CityCategoryColumnInfo columnInfo = (CityCategoryColumnInfo) realm.P().e(CityCategory.class);
        long pkColumnKey = columnInfo.idIndex;
        object.realmGet$id();
        // A key of -1 means no row has this id, so a row is created with it. Either way, objKey
        // then addresses the row to overwrite.
        long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, Long.valueOf(object.realmGet$id()));
        }
        // Caching the key before following category lets a cycle back to this object reuse objKey
        // instead of inserting again.
        cache.put(object, objKey);
        Table.nativeSetLong(tableNativePtr, columnInfo.categoryIdIndex, objKey, object.realmGet$categoryId(), false);

        Category categoryObj = object.realmGet$category();
        if (categoryObj != null) {
            // A Category already written in this call tree reuses its cached key. Otherwise it is
            // inserted or updated recursively with the same cache.
            Long cachecategory = cache.get(categoryObj);
            if (cachecategory == null) {
                cachecategory = CategoryRealmProxy.insertOrUpdate(realm, categoryObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.categoryIndex, objKey, cachecategory, false);
        } else {
            // A null category clears any existing link, so the stored row matches the object
            // exactly.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.categoryIndex, objKey);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.highlightedIndex, objKey, object.realmGet$highlighted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.highlightedOrderIndex, objKey, object.realmGet$highlightedOrder(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, objKey, object.realmGet$deleted(), false);
        return objKey;
    }

    /**
     * Same per-object steps as the single-object overload, but the table, pointer and column info
     * are fetched once for the whole iterator. Every element must be a CityCategory, or the cast
     * throws ClassCastException.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(CityCategory.class);
        long tableNativePtr = table.getNativePtr();
        CityCategoryColumnInfo columnInfo = (CityCategoryColumnInfo) realm.P().e(CityCategory.class);
        long pkColumnKey = columnInfo.idIndex;
        while (objects.hasNext()) {
            CityCategory object = (CityCategory) objects.next();
            // Objects already in the cache are skipped, so duplicates in the iterator, or objects
            // written earlier through a link, are not written again.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                    // A proxy that already belongs to this realm's path is recorded with its own
                    // row key and left unchanged.
                    cache.put(object, proxy.a().g().P());
                    continue;
                }
            }
            object.realmGet$id();
            long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
            if (objKey == -1L) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
            }
            cache.put(object, objKey);
            Table.nativeSetLong(tableNativePtr, columnInfo.categoryIdIndex, objKey, object.realmGet$categoryId(), false);

            Category categoryObj = object.realmGet$category();
            if (categoryObj != null) {
                Long cachecategory = cache.get(categoryObj);
                if (cachecategory == null) {
                    cachecategory = CategoryRealmProxy.insertOrUpdate(realm, categoryObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.categoryIndex, objKey, cachecategory, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.categoryIndex, objKey);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.highlightedIndex, objKey, object.realmGet$highlighted(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.highlightedOrderIndex, objKey, object.realmGet$highlightedOrder(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, objKey, object.realmGet$deleted(), false);
        }
    }

    /**
     * Returns a proxy over row whose column info is the realm's current info for CityCategory.
     */
    static CityCategoryRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Column info is passed through the thread-local object context to the proxy constructor.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(CityCategory.class), false, Collections.<String>emptyList());
        CityCategoryRealmProxy obj = new CityCategoryRealmProxy();
        // The context is cleared right after construction, so it does not leak into the next proxy
        // created.
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites every column of the row found by copyOrUpdate, including id with its own value,
     * and returns the proxy passed in as realmObject.
     */
    static CityCategory update(Realm realm, CityCategoryColumnInfo columnInfo, CityCategory realmObject, CityCategory newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(CityCategory.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.p1(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());

        CityCategory linkedObject = newObject;
        Category categoryObj = linkedObject.realmGet$category();
        if (categoryObj == null) {
            // A null category clears the link in the builder. Otherwise the Category is taken from
            // the cache or passed through CategoryRealmProxy.copyOrUpdate with update forced to
            // true.
            builder.r1(columnInfo.categoryIndex);
        } else {
            Category cachecategory = (Category) cache.get(categoryObj);
            if (cachecategory != null) {
                builder.s1(columnInfo.categoryIndex, cachecategory);
            } else {
                builder.s1(columnInfo.categoryIndex,
                        CategoryRealmProxy.copyOrUpdate(realm, (CategoryRealmProxy.CategoryColumnInfo) realm.P().e(Category.class), categoryObj, true, cache,
                                flags));
            }
        }

        builder.j1(columnInfo.highlightedIndex, newObject.realmGet$highlighted());
        builder.j1(columnInfo.highlightedOrderIndex, newObject.realmGet$highlightedOrder());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());

        // The builder's collected values are applied only by builder.x1() here, after every
        // column, including the link, has been set.
        builder.x1();
        return realmObject;
    }

    /**
     * Example output: CityCategory =
     * proxy[{id:1},{categoryId:5},{category:Category},{highlighted:true},{highlightedOrder:false},{deleted:false}].
     * The link is printed only as "Category" or "null", so the linked row's fields are never
     * walked.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CityCategory = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{category:");
        stringBuilder.append(realmGet$category() != null ? "Category" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{highlighted:");
        stringBuilder.append(realmGet$highlighted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{highlightedOrder:");
        stringBuilder.append(realmGet$highlightedOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, the table name and the row key with the usual 17 and 31 scheme. The
     * 64-bit row key is folded by XOR of its high and low halves. Equal objects under equals()
     * always agree on these three inputs, so they get the same hash.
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
     * Two proxies are equal when they have the same class, realm path, e0() result, version ID,
     * table name and row key. The version comparison means the same row seen through realms at
     * different versions is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CityCategoryRealmProxy aCityCategory = (CityCategoryRealmProxy)o;

        final BaseRealm realm = proxyState.f();
        final BaseRealm otherRealm = aCityCategory.proxyState.f();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().b().p();
        String otherTableName = aCityCategory.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aCityCategory.proxyState.g().P()) return false;

        return true;
    }
}
