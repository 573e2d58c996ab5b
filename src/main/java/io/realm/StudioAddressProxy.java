/*
 * Backs a StudioAddress with a stored row: the accessors read and write the id, main and address
 * columns through proxyState and columnInfo, which b() fills from the RealmObjectContext in
 * BaseRealm.k, so that context must be set when a proxy is constructed, as newProxyInstance does.
 * copyOrUpdate either updates the row found by primary key or copies into a new row, while
 * insertOrUpdate writes columns directly by row key. These share a cache map with the linked
 * Address code so an object already processed is reused, and createDetachedCopy builds plain
 * objects back out, down to a depth limit.
 */
package io.realm;

import com.lorrora.bruce.api.model.Address;
import com.lorrora.bruce.api.model.StudioAddress;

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
 * Proxy class for {@link com.lorrora.bruce.api.model.StudioAddress} data model.
 */
public class StudioAddressProxy extends StudioAddress
    implements RealmObjectProxy, StudioAddressRealmInterface {

    /**
     * Holds the column keys of the three StudioAddress properties, looked up by name in the
     * schema; the 3 passed to super matches the three lookups below.
     */
    static final class StudioAddressColumnInfo extends ColumnInfo {
        long idIndex;
        long mainIndex;
        long addressIndex;

        StudioAddressColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioAddress");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.mainIndex = a("main", "main", objectSchemaInfo);
            this.addressIndex = a("address", "address", objectSchemaInfo);
        }

        /**
         * Copies all three column keys from src to dst; both must be StudioAddressColumnInfo or
         * the casts throw ClassCastException.
         */
        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final StudioAddressColumnInfo srcInfo = (StudioAddressColumnInfo) src;
            final StudioAddressColumnInfo dstInfo = (StudioAddressColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.mainIndex = srcInfo.mainIndex;
            dstInfo.addressIndex = srcInfo.addressIndex;
        }
    }

    /**
     * columnInfo and proxyState stay null until b() runs, and every accessor dereferences
     * proxyState, so calling one before b() throws NullPointerException.
     */
    private StudioAddressColumnInfo columnInfo;
    private ProxyState<StudioAddress> proxyState;

    /**
     * proxyState must already be non-null when this body runs, so b() has to have been called
     * first, with the object context filled as newProxyInstance and copyOrUpdate do.
     */
    StudioAddressProxy() {
        proxyState.p();
    }

    /**
     * Takes effect at most once per proxy: the null check keeps a second call from replacing the
     * state. The column info and four settings come from the current RealmObjectContext, so that
     * context must have been filled by g() before construction.
     */
    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        this.columnInfo = (StudioAddressColumnInfo) context.c();
        this.proxyState = new ProxyState<StudioAddress>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.idIndex);
    }

    /**
     * When proxyState.i() is true the call does nothing; in every other case it ends by throwing,
     * so id cannot be assigned through a proxy once the object exists.
     */
    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public boolean realmGet$main() {
        proxyState.f().e();
        return (boolean) proxyState.g().y(columnInfo.mainIndex);
    }

    /**
     * Two write paths: when proxyState.i() is true, the value is written only if proxyState.d() is
     * also true, through the row's table with the row key from P(); otherwise it is set on the row
     * directly after f().e() runs.
     */
    @Override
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

    @Override
    public Address realmGet$address() {
        proxyState.f().e();
        // A link column for which F() is true yields null without a lookup; otherwise the target
        // Address is fetched by the key stored in the column.
        if (proxyState.g().F(columnInfo.addressIndex)) {
            return null;
        }
        return proxyState.f().y(Address.class, proxyState.g().o(columnInfo.addressIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$address(Address value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // A field name listed in proxyState.e() makes the setter skip the write entirely.
            if (proxyState.e().contains("address")) {
                return;
            }
            // An Address that is not yet managed is first passed to realm.i1 and the result is
            // linked, because the link below needs the value's row key from its RealmObjectProxy
            // state.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.i1(value);
            }

            final Row row = proxyState.g();
            // A null value clears the link instead of leaving the old target in place.
            if (value == null) {
                row.C(columnInfo.addressIndex);
            } else {
                proxyState.c(value);
                row.b().B(columnInfo.addressIndex, row.P(), ((RealmObjectProxy) value).a().g().P(), true);
            }
            return;
        }

        proxyState.f().e();
        // This path does no conversion, so a non-null value must already be a RealmObjectProxy or
        // the cast below throws ClassCastException.
        if (value == null) {
            proxyState.g().C(columnInfo.addressIndex);
        } else {
            proxyState.c(value);
            proxyState.g().e(columnInfo.addressIndex, ((RealmObjectProxy) value).a().g().P());
        }
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Describes the schema this proxy expects: an INTEGER id, a BOOLEAN main and an OBJECT link
     * named address that targets Address, with the property count 3 matching those three entries.
     */
    private static OsObjectSchemaInfo createExpectedSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioAddress", false, 3, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "main", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("", "address", RealmFieldType.OBJECT, "Address");
        return builder.d();
    }

    /**
     * Built once when the class is initialized and returned by the getter below, so every caller
     * shares one instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static StudioAddressColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StudioAddressColumnInfo(schemaInfo);
    }

    /**
     * Puts the realm, the row and the column info for StudioAddress into the object context,
     * constructs the proxy while those values are there for b() to read, then calls a() on the
     * context.
     */
    static StudioAddressProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(StudioAddress.class), false, Collections.emptyList());
        StudioAddressProxy proxyObject = new StudioAddressProxy();
        objectContext.a();
        return proxyObject;
    }

    /**
     * Picks one of three outcomes. A non-frozen proxy already tied to a realm with the same path
     * is returned unchanged, and one whose realm's b field differs is rejected. Otherwise, when
     * update is true, the row is looked up by id: a key of -1 means no row, so copy creates one;
     * any other key is wrapped in a proxy, cached and passed to update. Example: update true and
     * id 7 not stored gives objKey -1, so canUpdate is false and copy runs, still receiving update
     * true for the linked Address.
     */
    public static StudioAddress copyOrUpdate(Realm realm, StudioAddressColumnInfo columnInfo, StudioAddress object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The cache is checked even for unmanaged input, so an object already copied in the same
        // operation returns its earlier proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StudioAddress) cachedRealmObject;
        }

        StudioAddressProxy realmObject = null;
        boolean canUpdate;
        if (update) {
            Table table = realm.x1(StudioAddress.class);
            long objKey = table.c(columnInfo.idIndex, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // a() is called in finally so it runs on the context even when building the
                    // proxy throws.
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.emptyList());
                    realmObject = new StudioAddressProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
                canUpdate = update;
            }
        } else {
            canUpdate = update;
        }

        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes id and main into a new row, then caches the new proxy before handling address, so any
     * later lookup of newObject in the same cache returns this proxy. The Address is cleared when
     * null, reused when already cached, and otherwise copied or updated with the same update flag
     * and cache.
     */
    public static StudioAddress copy(Realm realm, StudioAddressColumnInfo columnInfo, StudioAddress newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioAddress) cachedRealmObject;
        }

        Table table = realm.x1(StudioAddress.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.mainIndex, newObject.realmGet$main());

        // builder.w1() produces the row the proxy wraps, so id and main must already be on the
        // builder before this call.
        StudioAddressProxy managedCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, managedCopy);

        Address addressObj = newObject.realmGet$address();
        if (addressObj == null) {
            managedCopy.realmSet$address(null);
        } else {
            Address cacheaddress = (Address) cache.get(addressObj);
            if (cacheaddress != null) {
                managedCopy.realmSet$address(cacheaddress);
            } else {
                managedCopy.realmSet$address(AddressRealmProxy.copyOrUpdate(realm, (AddressRealmProxy.AddressColumnInfo) realm.P().e(Address.class), addressObj, update, cache, flags));
            }
        }

        return managedCopy;
    }

    /**
     * Returns the row key for object, writing to the table by column key without building proxies.
     * A non-frozen proxy from a realm with the same path gets its key returned and nothing is
     * written. Otherwise the row with the same id is reused or created, main is overwritten, and
     * the key is cached before the linked Address is handled with the same cache.
     */
    public static long insertOrUpdate(Realm realm, StudioAddress object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().P();
            }
        }
        Table table = realm.x1(StudioAddress.class);
        long tableNativePtr = table.getNativePtr();
        StudioAddressColumnInfo columnInfo = (StudioAddressColumnInfo) realm.P().e(StudioAddress.class);
        long pkColumnKey = columnInfo.idIndex;
        object.realmGet$id();
        // nativeFindFirstInt returns -1 when no row has this id, and only then is a row created
        // with the id as primary key.
        long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        }
        cache.put(object, objKey);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, objKey, object.realmGet$main(), false);

        Address addressObj = object.realmGet$address();
        // A cached Address key is reused; otherwise the Address is inserted or updated first so
        // its key can be linked. A null Address nullifies the link, so an updated row does not
        // keep its previous target.
        if (addressObj != null) {
            Long cacheaddress = cache.get(addressObj);
            if (cacheaddress == null) {
                cacheaddress = AddressRealmProxy.insertOrUpdate(realm, addressObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.addressIndex, objKey, cacheaddress, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.addressIndex, objKey);
        }
        return objKey;
    }

    /**
     * Batch form of the method above: the table, its native pointer and the column info are looked
     * up once for all objects. Because of the cast, the iterator must yield only StudioAddress
     * objects.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(StudioAddress.class);
        long tableNativePtr = table.getNativePtr();
        StudioAddressColumnInfo columnInfo = (StudioAddressColumnInfo) realm.P().e(StudioAddress.class);
        long pkColumnKey = columnInfo.idIndex;
        while (objects.hasNext()) {
            StudioAddress object = (StudioAddress) objects.next();
            // Objects already in the cache, including duplicates earlier in the same iterator, are
            // skipped, so each one is written at most once per call.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // A managed object from a realm with the same path only has its existing key
                // recorded; its columns are not rewritten.
                if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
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
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mainIndex, objKey, object.realmGet$main(), false);

            Address addressObj = object.realmGet$address();
            if (addressObj != null) {
                Long cacheaddress = cache.get(addressObj);
                if (cacheaddress == null) {
                    cacheaddress = AddressRealmProxy.insertOrUpdate(realm, addressObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.addressIndex, objKey, cacheaddress, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.addressIndex, objKey);
            }
        }
    }

    /** Returns an unmanaged copy of {@code realmObject}, following links down to {@code maxDepth}. */
    @SuppressWarnings("cast")
    public static StudioAddress createDetachedCopy(StudioAddress realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Returns null when currentDepth exceeds maxDepth or the input is null; for example,
        // currentDepth 2 with maxDepth 1 returns null at once. The linked Address is requested at
        // currentDepth + 1, so the limit is counted in link hops.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        StudioAddress unmanagedObject;
        // An object met for the first time gets a fresh StudioAddress recorded with its depth. On
        // a repeat visit, the cached entry's b is returned when its a is at most currentDepth;
        // otherwise a is lowered to currentDepth and the same object is filled again with more
        // depth remaining. Example: first met at depth 3 with maxDepth 4, then met at depth 1, a
        // becomes 1 and address is copied again starting from depth 2.
        if (cachedObject == null) {
            unmanagedObject = new StudioAddress();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (StudioAddress) cachedObject.b;
            }
            unmanagedObject = (StudioAddress) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        StudioAddress unmanagedCopy = unmanagedObject;
        StudioAddress realmSource = realmObject;
        // realmObject must be a RealmObjectProxy, because this cast runs before any field is
        // copied.
        Realm currentRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$main(realmSource.realmGet$main());

        // Deep copy of address
        unmanagedCopy.realmSet$address(AddressRealmProxy.createDetachedCopy(realmSource.realmGet$address(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Overwrites every column of the existing row behind realmObject with newObject's values
     * through one builder, applied by x1(), and returns realmObject itself. A null address is
     * cleared with r1; a non-null one comes from the cache or from copyOrUpdate with update fixed
     * to true, so linked objects are also updated by key.
     */
    @SuppressWarnings("cast")
    static StudioAddress update(Realm realm, StudioAddressColumnInfo columnInfo, StudioAddress realmObject, StudioAddress newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(StudioAddress.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.mainIndex, newObject.realmGet$main());

        Address addressObj = newObject.realmGet$address();
        if (addressObj == null) {
            builder.r1(columnInfo.addressIndex);
        } else {
            Address cachedaddress = (Address) cache.get(addressObj);
            if (cachedaddress != null) {
                builder.s1(columnInfo.addressIndex, cachedaddress);
            } else {
                builder.s1(columnInfo.addressIndex, AddressRealmProxy.copyOrUpdate(realm, (AddressRealmProxy.AddressColumnInfo) realm.P().e(Address.class), addressObj, true, cache, flags));
            }
        }

        builder.x1();
        return realmObject;
    }

    /**
     * An invalid object prints as "Invalid object" without reading its columns. The address
     * appears only as "Address" or "null", so printing never walks into linked objects. Example:
     * id 5, main true and an address set give StudioAddress =
     * proxy[{id:5},{main:true},{address:Address}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StudioAddress = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{main:");
        stringBuilder.append(realmGet$main());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? "Address" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines realm path, table name p() and row key with the 17/31 scheme, folding the 64-bit
     * key into 32 bits by XOR of its halves. Each of these values is also compared in equals, so
     * equal proxies share a hash code.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long objectKey = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of exactly the same class, their realms share path,
     * e0() result and version ID, and they point at the same table name and row key; column values
     * are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StudioAddressProxy aStudioAddress = (StudioAddressProxy)o;

        BaseRealm otherRealm = aStudioAddress.proxyState.f();
        BaseRealm thisRealm = proxyState.f();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.e0() != otherRealm.e0()) {
            return false;
        }
        if (!thisRealm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().b().p();
        String otherTableName = aStudioAddress.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aStudioAddress.proxyState.g().P()) return false;

        return true;
    }
}
