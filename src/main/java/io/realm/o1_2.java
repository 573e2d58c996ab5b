/*
 * Maps the Company model onto a stored table with an integer id column and a string name column.
 * CompanyColumnInfo resolves the two column indexes from the schema, and each proxy reads and
 * writes its current row through its ProxyState using those indexes. The static helpers copy or
 * upsert plain Company objects: copyOrUpdate chooses between update and copy by looking up the id,
 * newProxyInstance wraps a row by staging it in the shared objectContext before construction, and
 * insertOrUpdate writes straight to the table through its native pointer. createDetachedCopy goes
 * the other way, filling a new unmanaged Company from a proxy.
 */
package io.realm;

import com.lorrora.bruce.api.model.Company;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class o1_2 extends Company
        implements RealmObjectProxy, p1_2 {

    /**
     * Holds the table column indexes for id and name; super(2) passes the number of columns it
     * records.
     */
    static final class CompanyColumnInfo extends ColumnInfo {

        long idIndex;
        long nameIndex;

        /**
         * Looks up the Company object schema and stores the index returned for each of the two
         * properties.
         */
        CompanyColumnInfo(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Company");
            this.idIndex = this.a("id", "id", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
        }

        /**
         * Copies both indexes from src to dst; both must be CompanyColumnInfo or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final CompanyColumnInfo src1 = (CompanyColumnInfo) src;
            final CompanyColumnInfo dst1 = (CompanyColumnInfo) dst;
            dst1.idIndex = src1.idIndex;
            dst1.nameIndex = src1.nameIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private CompanyColumnInfo columnInfo;
    private ProxyState<Company> proxyState;

    o1_2() {
        proxyState.p();
    }

    /**
     * Fills columnInfo and proxyState from the shared objectContext, so it must run while that
     * context holds this object's realm, row and column info, as newProxyInstance and copyOrUpdate
     * arrange; a second call returns early and keeps the first state.
     */
    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext context = io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (CompanyColumnInfo) context.c();
        this.proxyState = new ProxyState<>(this);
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
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Calls e() on the owning realm before reading the id cell, as the other getter does.
        this.proxyState.f().e();
        return (long) this.proxyState.g().z(this.columnInfo.idIndex);
    }

    /**
     * When i() is true the call is ignored, otherwise it throws after e(), so this setter never
     * changes the stored id.
     */
    @Override
    public void realmSet$id(long value) {
        if (this.proxyState.i()) {
            // Primary Key cannot be changed after object was created.
        } else {
            this.proxyState.f().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$name() {
        this.proxyState.f().e();
        return (java.lang.String) this.proxyState.g().J(this.columnInfo.nameIndex);
    }

    /**
     * Two write routes: when i() is true it writes through the row's table at row P() only if d()
     * is also true, otherwise returning silently; when i() is false it calls e() first and writes
     * on the row itself. A null value becomes a null cell in both routes rather than being
     * rejected.
     */
    @Override
    public void realmSet$name(String value) {
        if (this.proxyState.i()) {
            if (!this.proxyState.d()) {
                return;
            }
            final io.realm.internal.Row row = this.proxyState.g();
            if (value == null) {
                row.b().D(this.columnInfo.nameIndex, row.P(), true);
            } else {
                row.b().E(this.columnInfo.nameIndex, row.P(), value, true);
            }
        } else {
            this.proxyState.f().e();
            if (value == null) {
                this.proxyState.g().l(this.columnInfo.nameIndex);
            } else {
                this.proxyState.g().a(this.columnInfo.nameIndex, value);
            }
        }
    }

    /**
     * Declares the Company schema with two properties, id as INTEGER and name as STRING; the 2
     * passed to the builder equals the number of c() calls, so adding a field means raising it.
     */
    @SuppressWarnings("all")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Company", false, 2, 0);
    builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
    builder.c("", "name", RealmFieldType.STRING, false, false, false);
    return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static CompanyColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CompanyColumnInfo(schemaInfo);
    }

    /**
     * Returns newObject itself when it is an unfrozen proxy of a realm with the same path, and
     * throws when that realm's b differs from this one's. Otherwise a cache hit wins; with update
     * set, the id is looked up and a match becomes a new proxy handed to update, while no match
     * (-1) falls back to copy, so update true on id 9 with no row 9 inserts a fresh row.
     */
    public static Company copyOrUpdate(Realm realm, CompanyColumnInfo columnInfo, Company newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (newObject instanceof RealmObjectProxy && !RealmObject.isFrozen(newObject)) {
            final RealmObjectProxy realmObjectProxy1 = (RealmObjectProxy) newObject;
            if (realmObjectProxy1.a().f() != null) {
                final BaseRealm realm1 = realmObjectProxy1.a().f();
                if (realm1.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm1.getPath().equals(realm.getPath())) {
                    return newObject;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Company) cachedRealmObject;
        } else {
            Company realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                final Table table = realm.x1(Company.class);
                final long pkColumnIndex = columnInfo.idIndex;
                final long rowIndex = table.c(pkColumnIndex, newObject.realmGet$id());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    // The finally makes sure the context set by g() is always followed by a(),
                    // even when constructing the proxy throws.
                    try {
                        objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new o1_2();
                        cache.put(newObject, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.a();
                    }
                }
            }
            return (canUpdate) ?
                    update(realm, columnInfo, realmObject, newObject, cache, flags) :
                    copy(realm, columnInfo, newObject, update, cache, flags);
        }
    }

    /**
     * Stages every field of newObject, id included, for the matched row and calls x1() on the
     * builder, then returns the existing proxy passed in rather than a new one.
     */
    static Company update(Realm realm, CompanyColumnInfo columnInfo, Company realmObject, Company newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.x1(Company.class);
        final OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.u1(columnInfo.nameIndex, newObject.realmGet$name());

        builder.x1();
        return realmObject;
    }

    /**
     * Stages id and name, creates the row with w1() and wraps it; the proxy is cached under
     * newObject so a second reference to the same object in one copy operation returns this proxy
     * instead of making a second row.
     */
    public static Company copy(Realm realm, CompanyColumnInfo columnInfo, Company newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Company) cachedRealmObject;
        }

        Table table = realm.x1(Company.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.u1(columnInfo.nameIndex, newObject.realmGet$name());

        o1_2 managedCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, managedCopy);

        return managedCopy;
    }

    /**
     * Returns null past maxDepth or for null input. The cache keeps the shallowest depth seen:
     * with minDepth 1, a visit at depth 1 or 2 returns the cached copy unchanged, while a visit at
     * depth 0 refills that same copy and lowers minDepth to 0.
     */
    public static Company createDetachedCopy(Company realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final Company standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new Company();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                @SuppressWarnings("unchecked")
                final Company cachedRealmModel = (Company) cachedObject.object;
                //noinspection UnnecessaryLocalVariable
                return cachedRealmModel;
            }
            standaloneObject = (Company) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        standaloneObject.realmSet$id(realmObject.realmGet$id());
        standaloneObject.realmSet$name(realmObject.realmGet$name());
        return standaloneObject;
    }

    /**
     * g() must come before the constructor because b() reads the proxy's realm, row and column
     * info from this context; a() follows once the proxy exists.
     */
    static o1_2 newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final io.realm.BaseRealm.RealmObjectContext context = io.realm.BaseRealm.objectContext.get();
        context.g(realm, row, realm.P().e(Company.class), false, Collections.<String> emptyList());
        o1_2 obj = new o1_2();
        context.a();
        return obj;
    }

    /**
     * Returns the row of an unfrozen proxy already in a realm with this path without writing
     * anything. Otherwise finds the row whose id matches, creating one with that primary key on a
     * miss, records it in cache, then overwrites name, writing a null cell for a null name; the
     * row index is returned.
     */
    public static long insertOrUpdate(Realm realm, Company object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().P();
            }
        }
        Table table = realm.x1(Company.class);
        long tableNativePtr = table.getNativePtr();
        CompanyColumnInfo columnInfo = (CompanyColumnInfo) realm.P().e(Company.class);
        long pkColumnIndex = columnInfo.idIndex;
        object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());;
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Same upsert as the single-object version applied to each item; objects already in cache are
     * skipped, so one instance listed twice is written once, and the cast throws if an item is not
     * a Company.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Company.class);
        long tableNativePtr = table.getNativePtr();
        CompanyColumnInfo columnInfo = (CompanyColumnInfo) realm.P().e(Company.class);
        long pkColumnIndex = columnInfo.idIndex;
        Company object = null;
        while (objects.hasNext()) {
            object = (Company) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.a().g().P());
                        continue;
                    }
                }
                object.realmGet$id();
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Yields "Invalid object" for an invalid proxy; otherwise id 7 with no name gives Company =
     * proxy[{id:7},{name:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Company = proxy[");
        stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
    }

    /**
     * Mixes realm path, table name and row index with the 17/31 scheme, folding the 64-bit row
     * index to int by XOR of its halves; row 5 contributes 5, and two proxies of the same row hash
     * alike.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.f().getPath();
        String tableName = this.proxyState.g().b().p();
        long rowIndex = this.proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only when both are o1_2 proxies whose realms share path, e0() value and the version ID
     * of e, and whose rows share table name and index; a proxy never equals a plain Company.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        o1_2 aCompany = (o1_2)o;

        BaseRealm otherRealm = this.proxyState.f();
        BaseRealm thisRealm = aCompany.proxyState.f();
        String path1 = otherRealm.getPath();
        String path2 = thisRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (otherRealm.e0() != thisRealm.e0()) return false;
        if (!otherRealm.e.getVersionID().equals(thisRealm.e.getVersionID())) return false;

        String tableName = this.proxyState.g().b().p();
        String otherTableName = aCompany.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.g().P() != aCompany.proxyState.g().P()) return false;

        return true;
    }
}
