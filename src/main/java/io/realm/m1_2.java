/*
 * Maps the stored City record onto a City subclass so that each getter and setter reads or writes
 * one column of the row the proxy is bound to. CityColumnInfo resolves the column indices once
 * from the schema, and every accessor uses them. The static methods move data the other way.
 * copyOrUpdate, copy and update build or overwrite rows through an OsObjectBuilder. insertOrUpdate
 * and insertOrUpdateList write columns directly through native Table calls. createDetachedCopy
 * copies a managed record into a plain City. Proxies are made only through newInstanceFromRow or
 * copyOrUpdate, which set up the thread-local BaseRealm.k context before construction and clear it
 * afterwards.
 */
package io.realm;

import com.lorrora.bruce.api.model.City;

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
 * Extends City so a proxy can be used wherever a City is expected. Reads and writes go through
 * proxyState and the row it holds, not through fields inherited from City.
 */
public class m1_2 extends City
    implements RealmObjectProxy, n1_2 {

    /**
     * Holds the column index of each City property, looked up by name in the schema for "City".
     * Adding a property means touching this class, copy, createExpectedObjectSchemaInfo, both
     * insert paths, copy, update and toString.
     */
    static final class CityColumnInfo extends ColumnInfo {

        /**
         * Each index field is filled once in the constructor and later only changed by copy.
         */
        long idColumnIndex;
        long codeColumnIndex;
        long nameColumnIndex;
        long localizedNameColumnIndex;
        long hiddenColumnIndex;
        long blockUnblockPriceColumnIndex;
        long countryIdColumnIndex;

        CityColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 passed to super matches the seven addColumnDetails calls below.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("City");
            this.idColumnIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.codeColumnIndex = addColumnDetails("code", "code", objectSchemaInfo);
            this.nameColumnIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.localizedNameColumnIndex = addColumnDetails("localizedName", "localizedName", objectSchemaInfo);
            this.hiddenColumnIndex = addColumnDetails("hidden", "hidden", objectSchemaInfo);
            this.blockUnblockPriceColumnIndex = addColumnDetails("blockUnblockPrice", "blockUnblockPrice", objectSchemaInfo);
            this.countryIdColumnIndex = addColumnDetails("countryId", "countryId", objectSchemaInfo);
        }

        /**
         * Copies all seven indices from one instance to another of the same type. Both casts fail
         * with ClassCastException if either argument is a different ColumnInfo subclass.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CityColumnInfo src = (CityColumnInfo) rawSrc;
            final CityColumnInfo dst = (CityColumnInfo) rawDst;
            dst.idColumnIndex = src.idColumnIndex;
            dst.codeColumnIndex = src.codeColumnIndex;
            dst.nameColumnIndex = src.nameColumnIndex;
            dst.localizedNameColumnIndex = src.localizedNameColumnIndex;
            dst.hiddenColumnIndex = src.hiddenColumnIndex;
            dst.blockUnblockPriceColumnIndex = src.blockUnblockPriceColumnIndex;
            dst.countryIdColumnIndex = src.countryIdColumnIndex;
        }
    }

    /**
     * Stays null until realm$injectObjectContext runs; every accessor dereferences it and
     * proxyState without a check.
     */
    private CityColumnInfo columnInfo;
    private ProxyState<City> proxyState;
    /**
     * Built once when the class is loaded, so the expected schema exists before any proxy or copy
     * is created.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    m1_2() {
        proxyState.p();
    }

    /**
     * Binds this proxy to whatever the current thread's BaseRealm.k context holds. That context is
     * the one newInstanceFromRow and copyOrUpdate fill just before construction. The column info
     * is cast to CityColumnInfo, so the context must have been filled for the City table.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes the call idempotent: a second call keeps the first binding instead of reading the
        // context again.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.k.get();
        this.columnInfo = (CityColumnInfo) context.c();
        this.proxyState = new ProxyState<City>(this);
        proxyState.r(context.e());
        proxyState.s(context.f());
        proxyState.o(context.b());
        proxyState.q(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.f().e();
        // The column value is narrowed with an int cast to match the int property, so a stored
        // value outside int range would be truncated.
        return (int) proxyState.g().z(columnInfo.idColumnIndex);
    }

    /**
     * The id is the primary key. It is only accepted during the i() state, where it is ignored
     * because the key was already supplied when the row was created. Any later call throws instead
     * of writing.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.i()) {
            // The primary key can only be written while the object is being built.
            return;
        }
        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$code() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.codeColumnIndex);
    }

    @Override
    public void realmSet$code(String value) {
        // While i() holds, the write goes straight to the table at this row's index and is kept
        // only when d() also holds; otherwise the value is silently dropped. The final true
        // argument is passed the same way by every setter.
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            // A null String goes to the table's null setter D, not to E, because E takes the value
            // itself.
            if (value == null) {
                row.b().D(columnInfo.codeColumnIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.codeColumnIndex, row.P(), value, true);
            }
            return;
        }
        // Outside the i() state, f().e() is called before touching the row, in the same order as
        // in every getter.
        proxyState.f().e();
        // Null clears the column with l(); a non-null value is written with a(). The three String
        // setters share this shape.
        if (value == null) {
            proxyState.g().l(columnInfo.codeColumnIndex);
        } else {
            proxyState.g().a(columnInfo.codeColumnIndex, value);
        }
    }

    @Override
    public String realmGet$name() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.nameColumnIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.nameColumnIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.nameColumnIndex, row.P(), value, true);
            }
            return;
        }
        proxyState.f().e();
        if (value == null) {
            proxyState.g().l(columnInfo.nameColumnIndex);
        } else {
            proxyState.g().a(columnInfo.nameColumnIndex, value);
        }
    }

    @Override
    public String realmGet$localizedName() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.localizedNameColumnIndex);
    }

    @Override
    public void realmSet$localizedName(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.localizedNameColumnIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.localizedNameColumnIndex, row.P(), value, true);
            }
            return;
        }
        proxyState.f().e();
        if (value == null) {
            proxyState.g().l(columnInfo.localizedNameColumnIndex);
        } else {
            proxyState.g().a(columnInfo.localizedNameColumnIndex, value);
        }
    }

    @Override
    public boolean realmGet$hidden() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.hiddenColumnIndex);
    }

    /**
     * Unlike the String setters there is no null case: the primitive boolean is written with y on
     * the table or v on the row.
     */
    @Override
    public void realmSet$hidden(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.b().y(columnInfo.hiddenColumnIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().v(columnInfo.hiddenColumnIndex, value);
    }

    @Override
    public double realmGet$blockUnblockPrice() {
        proxyState.f().e();
        return proxyState.g().n(columnInfo.blockUnblockPriceColumnIndex);
    }

    /**
     * Same two-path shape as the other setters, using A on the table and N on the row for the
     * double price.
     */
    @Override
    public void realmSet$blockUnblockPrice(double value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.b().A(columnInfo.blockUnblockPriceColumnIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().N(columnInfo.blockUnblockPriceColumnIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$countryId() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.countryIdColumnIndex);
    }

    /**
     * countryId is written as a plain number with C or f; nothing here checks that a matching
     * country exists.
     */
    @Override
    public void realmSet$countryId(int value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            row.b().C(columnInfo.countryIdColumnIndex, row.P(), value, true);
            return;
        }
        proxyState.f().e();
        proxyState.g().f(columnInfo.countryIdColumnIndex, value);
    }

    /**
     * Exposes the proxy's state so static helpers can reach its realm and row through the
     * RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the City schema with seven properties, matching the count passed here and in
        // CityColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "City", false, 7, 0);
        // Only id sets the first flag; the last flag is true for the four primitive-typed
        // properties and false for the three String ones.
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "code", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "localizedName", RealmFieldType.STRING, false, false, false);
        builder.c("", "hidden", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "blockUnblockPrice", RealmFieldType.DOUBLE, false, false, true);
        builder.c("", "countryId", RealmFieldType.INTEGER, false, false, true);

        return builder.d();
    }

    /**
     * Called with the live schema; the indices it finds are what every accessor and static helper
     * then use.
     */
    public static CityColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CityColumnInfo(schemaInfo);
    }

    /**
     * Returns an object managed by realm for the given City. The input is returned as-is if it
     * already lives at the same realm path. Otherwise the object is matched against the existing
     * row by id when update is set, or copied into a new row.
     */
    public static City copyOrUpdate(Realm realm, CityColumnInfo columnInfo,
        City object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        // Only a non-frozen proxy that is already attached to a realm can short-circuit; frozen
        // proxies and plain City objects always go on to be copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().f() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().f();
                // A proxy whose realm has a different b from the target realm is rejected before
                // any data is read.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                                " threads cannot be copied into this Realm instance.");
                }
                // Same path means the object is already in this realm, so nothing is copied. A
                // proxy from a realm at another path falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The cache maps each source object to its managed counterpart, so an object met twice in
        // one operation yields the same proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (City) cachedRealmObject;
        }

        City realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.x1(City.class);
            long pkColumnIndex = columnInfo.idColumnIndex;
            // Looks up the row whose id equals the source id. For example, an id of 42 with no
            // matching row gives -1, which turns update into a plain copy below.
            long rowIndex = table.c(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Fills the thread-local context with the found row so the proxy constructed
                    // next is bound to it.
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new m1_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // The context is cleared in finally, so a failing constructor does not leave
                    // this row in BaseRealm.k.
                    objectContext.a();
                }
            }
        }

        // canUpdate is true only when update was requested and a row with this id exists; in every
        // other case copy creates a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row holding all seven values of newObject and returns a proxy bound to it. A
     * cached result for the same source object is returned instead.
     */
    public static City copy(Realm realm, CityColumnInfo columnInfo,
        City newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (City) cachedRealmObject;
        }

        Table table = realm.x1(City.class);
        // The flags are handed to the builder unchanged; all values are collected first and the
        // row is produced by w1().
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.o1(columnInfo.idColumnIndex, newObject.realmGet$id());
        builder.u1(columnInfo.codeColumnIndex, newObject.realmGet$code());
        builder.u1(columnInfo.nameColumnIndex, newObject.realmGet$name());
        builder.u1(columnInfo.localizedNameColumnIndex, newObject.realmGet$localizedName());
        builder.j1(columnInfo.hiddenColumnIndex, newObject.realmGet$hidden());
        builder.m1(columnInfo.blockUnblockPriceColumnIndex, newObject.realmGet$blockUnblockPrice());
        builder.o1(columnInfo.countryIdColumnIndex, newObject.realmGet$countryId());

        // The row returned by w1() is wrapped through newInstanceFromRow, which sets up the
        // context the new proxy needs.
        m1_2 realmObjectCopy = newInstanceFromRow(realm, builder.w1());
        // Cached after the row exists, so later references to newObject within the same call chain
        // reuse this proxy.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes object into realm's City table and returns the row index it lands in, creating the
     * row if no row has its id. No proxy is built. A proxy already attached at the same realm path
     * returns its own row index without writing anything.
     */
    public static long insertOrUpdate(Realm realm, City object,
        Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().f() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().g().P();
        }
        Table table = realm.x1(City.class);
        long tableNativePtr = table.getNativePtr();
        CityColumnInfo columnInfo = (CityColumnInfo) realm.P().e(City.class);
        long pkColumnIndex = columnInfo.idColumnIndex;
        // The id is boxed once for createRowWithPrimaryKey; the search on the next line uses the
        // int directly.
        Object primaryKeyValue = (Object) object.realmGet$id();
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        if (rowIndex == -1L) {
            // A row is created only when the id search finds nothing, so an existing id updates
            // that row in place. Example: id 7 found at row index 3 means every column below is
            // written into row 3.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The row index is cached before the columns are written, keyed by the source object.
        cache.put(object, rowIndex);
        String realmGet$code = object.realmGet$code();
        // Every column is written, so a null String in the source overwrites an existing value
        // with null rather than leaving it unchanged.
        if (realmGet$code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.codeColumnIndex, rowIndex, realmGet$code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.codeColumnIndex, rowIndex, false);
        }
        String realmGet$name = object.realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColumnIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColumnIndex, rowIndex, false);
        }
        String realmGet$localizedName = object.realmGet$localizedName();
        if (realmGet$localizedName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.localizedNameColumnIndex, rowIndex, realmGet$localizedName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.localizedNameColumnIndex, rowIndex, false);
        }
        // Primitive values have no null case and are written unconditionally.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hiddenColumnIndex, rowIndex, object.realmGet$hidden(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.blockUnblockPriceColumnIndex, rowIndex, object.realmGet$blockUnblockPrice(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColumnIndex, rowIndex, object.realmGet$countryId(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate that shares one table pointer and one column-info lookup across
     * all objects. Every element must be a City, since each is cast without a check.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel, Long> cache) {
        Table table = realm.x1(City.class);
        long tableNativePtr = table.getNativePtr();
        CityColumnInfo columnInfo = (CityColumnInfo) realm.P().e(City.class);
        long pkColumnIndex = columnInfo.idColumnIndex;
        City object = null;
        while (objects.hasNext()) {
            object = (City) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator is written only once.
            if(!cache.containsKey(object)) {
                // A proxy already attached at this realm's path is recorded with its own row index
                // and not rewritten.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy) object).realmGet$proxyState().f() != null
                        && ((RealmObjectProxy) object).realmGet$proxyState().f().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().g().P());
                    continue;
                }
                // From here on each object follows the same find-or-create-then-write steps as
                // insertOrUpdate.
                Object primaryKeyValue = (Object) object.realmGet$id();
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$code = object.realmGet$code();
                if (realmGet$code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.codeColumnIndex, rowIndex, realmGet$code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.codeColumnIndex, rowIndex, false);
                }
                String realmGet$name = object.realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameColumnIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameColumnIndex, rowIndex, false);
                }
                String realmGet$localizedName = object.realmGet$localizedName();
                if (realmGet$localizedName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.localizedNameColumnIndex, rowIndex, realmGet$localizedName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.localizedNameColumnIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hiddenColumnIndex, rowIndex, object.realmGet$hidden(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.blockUnblockPriceColumnIndex, rowIndex, object.realmGet$blockUnblockPrice(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.countryIdColumnIndex, rowIndex, object.realmGet$countryId(), false);
            }
        }
    }

    /**
     * Builds a plain City holding the values of a managed one, for depths 0 through maxDepth. The
     * cache records the shallowest depth at which each source was copied. realmObject must be a
     * proxy, because its proxy state is read below.
     */
    public static City createDetachedCopy(City realmObject,
        int currentDepth, int maxDepth,
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies and a call at depth 1 returns null; a
        // null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        City unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new City();
            cache.put(realmObject,
                new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A source already copied at this depth or a shallower one is returned as cached.
            // Example: cached at minDepth 1 and asked again at depth 2, the cached object comes
            // back untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (City)cachedObject.object;
            }
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            unmanagedObject = (City)cachedObject.object;
            // Reached only at a shallower depth than before. For example, cached at 2 and now
            // asked at 1, the minDepth drops to 1 and the fields below are copied again into the
            // same object.
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$code(realmObject.realmGet$code());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$localizedName(realmObject.realmGet$localizedName());
        unmanagedObject.realmSet$hidden(realmObject.realmGet$hidden());
        unmanagedObject.realmSet$blockUnblockPrice(realmObject.realmGet$blockUnblockPrice());
        unmanagedObject.realmSet$countryId(realmObject.realmGet$countryId());
        return unmanagedObject;
    }

    /**
     * Creates a proxy bound to row. g fills the thread-local context with the realm, the row and
     * the City column info looked up from the realm, and that context is the one
     * realm$injectObjectContext reads.
     */
    static m1_2 newInstanceFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(City.class), false, Collections.<String> emptyList());
        m1_2 obj = new m1_2();
        // a() is called only after the constructor has returned, so the context is still filled
        // while the proxy is being built.
        objectContext.a();
        return obj;
    }

    /**
     * Overwrites all seven columns of the existing row with newObject's values and returns the
     * proxy passed in. The id written is the same one copyOrUpdate used to find the row.
     */
    static City update(Realm realm, CityColumnInfo columnInfo, City realmObject,
        City newObject, Map<RealmModel, RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        Table table = realm.x1(City.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.o1(columnInfo.idColumnIndex, newObject.realmGet$id());
        builder.u1(columnInfo.codeColumnIndex, newObject.realmGet$code());
        builder.u1(columnInfo.nameColumnIndex, newObject.realmGet$name());
        builder.u1(columnInfo.localizedNameColumnIndex, newObject.realmGet$localizedName());
        builder.j1(columnInfo.hiddenColumnIndex, newObject.realmGet$hidden());
        builder.m1(columnInfo.blockUnblockPriceColumnIndex, newObject.realmGet$blockUnblockPrice());
        builder.o1(columnInfo.countryIdColumnIndex, newObject.realmGet$countryId());

        // Finishes with x1() rather than w1(), and no new proxy is built from its result.
        builder.x1();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because every getter below reads the bound row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as "City = proxy[{id:1},{code:null},...,{countryId:5}]", with null
        // Strings shown as the word null.
        StringBuilder stringBuilder = new StringBuilder("City = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{code:");
        stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localizedName:");
        stringBuilder.append(realmGet$localizedName() != null ? realmGet$localizedName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hidden:");
        stringBuilder.append(realmGet$hidden());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blockUnblockPrice:");
        stringBuilder.append(realmGet$blockUnblockPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{countryId:");
        stringBuilder.append(realmGet$countryId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Derived only from the realm path, the table name and the row index, not from field values,
     * so it matches the fields that equals compares.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. Example: row index 3 gives 3 ^ 0 = 3, while
        // higher bits are mixed in by the XOR.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the realm path, e0() value, version ID, table name and
     * row index. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a plain City never equals a proxy, even with identical
        // values.
        if (o == null || getClass() != o.getClass()) return false;

        m1_2 aCity = (m1_2)o;

        final BaseRealm realm = proxyState.f();
        final BaseRealm otherRealm = aCity.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        // Proxies for the same row read at different version IDs are treated as different objects.
        if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().b().p();
        String otherTableName = aCity.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after realm and table are known to match.
        if (proxyState.g().P() != aCity.proxyState.g().P()) return false;

        return true;
    }
}
