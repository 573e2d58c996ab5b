/*
 * Connects the Address model to a Realm table named "Address" with nine columns: id, five nullable
 * strings, latitude and longitude as doubles, and vicinity. AddressColumnInfo resolves each
 * field's column index from the schema, and the proxy's getters and setters read and write that
 * column through the row held in proxyState. The static helpers copy plain objects in:
 * copyOrUpdate picks update or insert, while the insertOrUpdate overloads write straight to the
 * native table, keyed on id. createDetachedCopy copies a managed object back out into a plain
 * Address. Proxies get their realm, row and column info from the thread-local
 * BaseRealm.objectContext, which newProxyInstance and copyOrUpdate fill before constructing a
 * proxy.
 */
package io.realm;

import com.lorrora.bruce.api.model.Address;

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

public class AddressRealmProxy extends Address
    implements RealmObjectProxy, AddressRealmProxyInterface {

    /**
     * Maps each Address field to its column index. The count of 9 passed to super matches the nine
     * addColumnDetails calls. A new field must be added here, in copy and in
     * createExpectedObjectSchemaInfo, or its index stays at the long default of 0.
     */
    static final class AddressColumnInfo extends ColumnInfo {
        long idColIndex;
        long addressColIndex;
        long nameColIndex;
        long cityColIndex;
        long countryColIndex;
        long countryCodeColIndex;
        long latitudeColIndex;
        long longitudeColIndex;
        long vicinityColIndex;

        AddressColumnInfo(OsSchemaInfo schemaInfo) {
            super(9);
            // The same "Address" object schema is used for every lookup below, and each column is
            // found under a name identical to the Java field name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Address");
            this.idColIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.addressColIndex = addColumnDetails("address", "address", objectSchemaInfo);
            this.nameColIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.cityColIndex = addColumnDetails("city", "city", objectSchemaInfo);
            this.countryColIndex = addColumnDetails("country", "country", objectSchemaInfo);
            this.countryCodeColIndex = addColumnDetails("countryCode", "countryCode", objectSchemaInfo);
            this.latitudeColIndex = addColumnDetails("latitude", "latitude", objectSchemaInfo);
            this.longitudeColIndex = addColumnDetails("longitude", "longitude", objectSchemaInfo);
            this.vicinityColIndex = addColumnDetails("vicinity", "vicinity", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AddressColumnInfo src = (AddressColumnInfo) rawSrc;
            final AddressColumnInfo dst = (AddressColumnInfo) rawDst;
            dst.idColIndex = src.idColIndex;
            dst.addressColIndex = src.addressColIndex;
            dst.nameColIndex = src.nameColIndex;
            dst.cityColIndex = src.cityColIndex;
            dst.countryColIndex = src.countryColIndex;
            dst.countryCodeColIndex = src.countryCodeColIndex;
            dst.latitudeColIndex = src.latitudeColIndex;
            dst.longitudeColIndex = src.longitudeColIndex;
            dst.vicinityColIndex = src.vicinityColIndex;
        }
    }

    /**
     * Built once when the class initialises and shared by all callers of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext assigns them together from the same
     * context.
     */
    private AddressColumnInfo columnInfo;
    private ProxyState<Address> proxyState;

    /**
     * The field has no initializer, so proxyState must already be non-null when this constructor
     * body runs. A value assigned while the Address superclass constructor runs is kept, because
     * subclass field initialisation adds nothing to overwrite it.
     */
    AddressRealmProxy() {
        proxyState.p();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // This reads the thread-local that newProxyInstance and copyOrUpdate fill with context.g
        // before they construct a proxy, so it only yields this object's data while such a call is
        // in progress.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AddressColumnInfo) context.c();
        this.proxyState = new ProxyState<Address>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Every getter first calls proxyState.f().e() and only then reads from the row at the
        // index held in columnInfo.
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.idColIndex);
    }

    @Override
    public void realmSet$id(long value) {
        if (proxyState.i()) {
            // Primary Key
            return;
        } else {
            proxyState.f().e();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$address() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.addressColIndex);
    }

    @Override
    public void realmSet$address(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.addressColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.addressColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.addressColIndex);
            } else {
                proxyState.g().a(columnInfo.addressColIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$name() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.nameColIndex);
    }

    @Override
    public void realmSet$name(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.nameColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.nameColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.nameColIndex);
            } else {
                proxyState.g().a(columnInfo.nameColIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$city() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.cityColIndex);
    }

    @Override
    public void realmSet$city(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.cityColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.cityColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.cityColIndex);
            } else {
                proxyState.g().a(columnInfo.cityColIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$country() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.countryColIndex);
    }

    @Override
    public void realmSet$country(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.countryColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.countryColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.countryColIndex);
            } else {
                proxyState.g().a(columnInfo.countryColIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$countryCode() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.countryCodeColIndex);
    }

    @Override
    public void realmSet$countryCode(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.countryCodeColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.countryCodeColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.countryCodeColIndex);
            } else {
                proxyState.g().a(columnInfo.countryCodeColIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$latitude() {
        proxyState.f().e();
        return (double) proxyState.g().n(columnInfo.latitudeColIndex);
    }

    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().A(columnInfo.latitudeColIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().N(columnInfo.latitudeColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$longitude() {
        proxyState.f().e();
        return (double) proxyState.g().n(columnInfo.longitudeColIndex);
    }

    @Override
    public void realmSet$longitude(double value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().A(columnInfo.longitudeColIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().N(columnInfo.longitudeColIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$vicinity() {
        proxyState.f().e();
        return (java.lang.String) proxyState.g().J(columnInfo.vicinityColIndex);
    }

    @Override
    public void realmSet$vicinity(java.lang.String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.vicinityColIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.vicinityColIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.vicinityColIndex);
            } else {
                proxyState.g().a(columnInfo.vicinityColIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The two counts passed are 9 and 0, and 9 matches the nine properties added below. id is
        // the only property with the first boolean set, which fits the primary-key handling in
        // realmSet$id and the id lookups below. The string columns are the only ones with the last
        // boolean clear, which fits that only their setters have a null path.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Address", false, 9, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "address", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "city", RealmFieldType.STRING, false, false, false);
        builder.c("", "country", RealmFieldType.STRING, false, false, false);
        builder.c("", "countryCode", RealmFieldType.STRING, false, false, false);
        builder.c("", "latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "longitude", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "vicinity", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * A new AddressColumnInfo is built from the given schema on every call; nothing is cached
     * here.
     */
    public static AddressColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AddressColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The context is filled with the realm, the row and the Address column info before the
     * constructor runs, and context.a() runs after. Unlike copyOrUpdate, the a() call is not in a
     * finally block, so it is skipped if construction throws.
     */
    static AddressRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.g(realm, row, realm.P().e(Address.class), false, Collections.<String> emptyList());
        AddressRealmProxy proxy = new AddressRealmProxy();
        context.a();
        return proxy;
    }

    /**
     * An unfrozen proxy whose realm is non-null is returned as is when that realm has the same
     * path, and rejected when its realm is on another thread. Otherwise, with update true and a
     * row whose id matches, a proxy is bound to that row and update overwrites its fields. With no
     * matching row, or with update false, insert creates a new row.
     */
    public static Address copyOrUpdate(Realm realm, AddressColumnInfo columnInfo, Address object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().f() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().f();
                // The thread check comes before the path check, so an object from the same file
                // opened on another thread still throws rather than being returned.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // A source object already handled in this copy pass returns its earlier result. This keeps
        // repeated references to one object from producing two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Address) cachedRealmObject;
        }

        Address realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.x1(Address.class);
            long pkColumnIndex = columnInfo.idColIndex;
            // The table is searched for the source's id in the id column, and -1 means no row has
            // it. For example, with update true and id 42 absent, canUpdate turns false and insert
            // runs, still receiving update as true.
            long rowIndex = table.c(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // context.a() sits in finally so it runs even when building the proxy throws.
                    // The proxy is cached before update runs, so a repeated reference to this
                    // object during the pass resolves to it.
                    context.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new AddressRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    context.a();
                }
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return insert(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static Address insert(Realm realm, AddressColumnInfo columnInfo, Address object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache check is repeated because insert is public and may be called without going
        // through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Address) cachedRealmObject;
        }

        Table table = realm.x1(Address.class);
        // The builder collects all nine values, id included, in column order. Its w1() result is
        // the row that newProxyInstance binds the new proxy to.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.idColIndex, object.realmGet$id());
        builder.u1(columnInfo.addressColIndex, object.realmGet$address());
        builder.u1(columnInfo.nameColIndex, object.realmGet$name());
        builder.u1(columnInfo.cityColIndex, object.realmGet$city());
        builder.u1(columnInfo.countryColIndex, object.realmGet$country());
        builder.u1(columnInfo.countryCodeColIndex, object.realmGet$countryCode());
        builder.m1(columnInfo.latitudeColIndex, object.realmGet$latitude());
        builder.m1(columnInfo.longitudeColIndex, object.realmGet$longitude());
        builder.u1(columnInfo.vicinityColIndex, object.realmGet$vicinity());

        AddressRealmProxy proxy = newProxyInstance(realm, builder.w1());
        // The cache keys on the source object and maps it to the new managed proxy, not to a row
        // index as insertOrUpdate does.
        cache.put(object, proxy);

        return proxy;
    }

    /**
     * Returns the row value for the object. An unfrozen proxy already in a realm at this path is
     * not rewritten; its row's P() value is returned directly.
     */
    public static long insertOrUpdate(Realm realm, Address object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().f() != null && proxy.realmGet$proxyState().f().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().g().P();
            }
        }
        Table table = realm.x1(Address.class);
        long tableNativePtr = table.getNativePtr();
        AddressColumnInfo columnInfo = (AddressColumnInfo) realm.P().e(Address.class);
        long pkColumnIndex = columnInfo.idColIndex;
        object.realmGet$id();
        // Look up the row by primary key and create it when it does not exist yet
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Long.valueOf(object.realmGet$id()));
        }
        // The object is mapped to its row before any column is written.
        cache.put(object, rowIndex);
        String addressValue = object.realmGet$address();
        if (addressValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.addressColIndex, rowIndex, addressValue, false);
        } else {
            // A null field is written as an explicit null, so an existing row keeps no stale value
            // for that column.
            Table.nativeSetNull(tableNativePtr, columnInfo.addressColIndex, rowIndex, false);
        }
        String nameValue = object.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColIndex, rowIndex, nameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColIndex, rowIndex, false);
        }
        String cityValue = object.realmGet$city();
        if (cityValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityColIndex, rowIndex, cityValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cityColIndex, rowIndex, false);
        }
        String countryValue = object.realmGet$country();
        if (countryValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColIndex, rowIndex, countryValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryColIndex, rowIndex, false);
        }
        String countryCodeValue = object.realmGet$countryCode();
        if (countryCodeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryCodeColIndex, rowIndex, countryCodeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryCodeColIndex, rowIndex, false);
        }
        // latitude and longitude are written unconditionally, since a primitive double has no null
        // case.
        Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColIndex, rowIndex, object.realmGet$latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColIndex, rowIndex, object.realmGet$longitude(), false);
        String vicinityValue = object.realmGet$vicinity();
        if (vicinityValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vicinityColIndex, rowIndex, vicinityValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vicinityColIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Every item must be an Address, or the cast throws ClassCastException. Column info and the
     * native table pointer are read once and reused for the whole iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Address.class);
        long tableNativePtr = table.getNativePtr();
        AddressColumnInfo columnInfo = (AddressColumnInfo) realm.P().e(Address.class);
        long pkColumnIndex = columnInfo.idColIndex;
        while (objects.hasNext()) {
            Address object = (Address) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator, or
            // handled earlier with the same map, is written only once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                final RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().f() != null && proxy.realmGet$proxyState().f().getPath().equals(realm.getPath())) {
                    // A proxy already in this realm's file is recorded with its row's P() value
                    // but not rewritten.
                    cache.put(object, proxy.realmGet$proxyState().g().P());
                    continue;
                }
            }
            object.realmGet$id();
            long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
            // As in the single-object overload, a missing id yields -1 and a new row is created.
            // Here the id is passed as a long, not an explicit Long.
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$id());
            }
            cache.put(object, rowIndex);
            String addressValue = object.realmGet$address();
            if (addressValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.addressColIndex, rowIndex, addressValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.addressColIndex, rowIndex, false);
            }
            String nameValue = object.realmGet$name();
            if (nameValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColIndex, rowIndex, nameValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColIndex, rowIndex, false);
            }
            String cityValue = object.realmGet$city();
            if (cityValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.cityColIndex, rowIndex, cityValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.cityColIndex, rowIndex, false);
            }
            String countryValue = object.realmGet$country();
            if (countryValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.countryColIndex, rowIndex, countryValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.countryColIndex, rowIndex, false);
            }
            String countryCodeValue = object.realmGet$countryCode();
            if (countryCodeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.countryCodeColIndex, rowIndex, countryCodeValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.countryCodeColIndex, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColIndex, rowIndex, object.realmGet$latitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColIndex, rowIndex, object.realmGet$longitude(), false);
            String vicinityValue = object.realmGet$vicinity();
            if (vicinityValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.vicinityColIndex, rowIndex, vicinityValue, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.vicinityColIndex, rowIndex, false);
            }
        }
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. The cache maps each
     * managed object to its copy and the smallest depth it was reached at. All nine fields are
     * plain values, so no nested copies are made here and the depth only drives the cache check.
     */
    public static Address createDetachedCopy(Address realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Address unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Address();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy first reached at the same or a shallower depth is reused untouched. For
            // example, if an object was first copied at depth 3 and is met again at depth 1, then
            // 1 < 3, so minDepth becomes 1 and the fields below are copied again into the same
            // instance.
            if (currentDepth >= cachedObject.minDepth) {
                return (Address) cachedObject.object;
            }
            unmanagedObject = (Address) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // realmObject must be a RealmObjectProxy, or this cast throws ClassCastException.
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().f();

        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$address(realmObject.realmGet$address());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$city(realmObject.realmGet$city());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$countryCode(realmObject.realmGet$countryCode());
        unmanagedObject.realmSet$latitude(realmObject.realmGet$latitude());
        unmanagedObject.realmSet$longitude(realmObject.realmGet$longitude());
        unmanagedObject.realmSet$vicinity(realmObject.realmGet$vicinity());

        return unmanagedObject;
    }

    /**
     * All nine values of newObject, id included, are loaded into a builder that is finished with
     * x1(), where insert finishes with w1(). The proxy already bound to the existing row is
     * returned, not newObject.
     */
    static Address update(Realm realm, AddressColumnInfo columnInfo, Address realmObject, Address newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(Address.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.p1(columnInfo.idColIndex, newObject.realmGet$id());
        builder.u1(columnInfo.addressColIndex, newObject.realmGet$address());
        builder.u1(columnInfo.nameColIndex, newObject.realmGet$name());
        builder.u1(columnInfo.cityColIndex, newObject.realmGet$city());
        builder.u1(columnInfo.countryColIndex, newObject.realmGet$country());
        builder.u1(columnInfo.countryCodeColIndex, newObject.realmGet$countryCode());
        builder.m1(columnInfo.latitudeColIndex, newObject.realmGet$latitude());
        builder.m1(columnInfo.longitudeColIndex, newObject.realmGet$longitude());
        builder.u1(columnInfo.vicinityColIndex, newObject.realmGet$vicinity());

        builder.x1();
        return realmObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal. After that, path, e0(), version ID,
        // table name and row P() value must all match, and each check returns false on the first
        // difference.
        if (o == null || getClass() != o.getClass()) return false;

        AddressRealmProxy aAddress = (AddressRealmProxy)o;

        BaseRealm realm = proxyState.f();
        BaseRealm otherRealm = aAddress.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // This comparison is null-safe: two null paths count as equal, and exactly one null path
        // counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        // Matching paths are not enough: objects read at different versions of the same realm are
        // never equal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().b().p();
        String otherTableName = aAddress.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.g().P() == aAddress.proxyState.g().P();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int by XORing its high and low halves. For example,
        // rowIndex 5 gives 5 ^ 0 = 5, while 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which casts to
        // 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
