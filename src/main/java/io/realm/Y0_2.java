/*
 * Binds a BookingCreditInfo object to one row of the "BookingCreditInfo" table, so that every
 * field get and set goes through that row by the column keys held in BookingCreditInfoColumnInfo.
 * The instance accessors need realm$injectObjectContext to fill columnInfo and proxyState from the
 * per-thread object context first; newProxyFromRow and copyOrUpdate set that context just before
 * construction and clear it afterwards. The static copyOrUpdate, copy and update methods turn a
 * plain object into a stored one. They find rows by the integer id primary key and walk the two
 * link lists through W0_2 and U0_2, sharing an identity cache that stops cycles from recursing
 * forever. insertOrUpdate and insertOrUpdateAll write rows through native table calls without
 * building proxies. createDetachedCopy goes the other way and builds plain objects down to a given
 * maximum depth.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditCostEstimate;
import com.lorrora.bruce.api.model.BookingCreditDiscountInterval;
import com.lorrora.bruce.api.model.BookingCreditInfo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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
 * Proxy class for {@link BookingCreditInfo}.
 */
public class Y0_2 extends BookingCreditInfo
    implements RealmObjectProxy, Z0_2 {

    /**
     * Holds the column keys of the six persisted fields. The schema is searched by name once, at
     * construction, so the accessors can then address each column directly by its stored key.
     */
    static final class BookingCreditInfoColumnInfo extends ColumnInfo {
        long idIndex;
        long discountIntervalsIndex;
        long costEstimatesIndex;
        long daysValidIndex;
        long currencyIndex;
        long bookingCreditPriceIndex;

        BookingCreditInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Six is the number of addColumnDetails calls that follow; each of those calls returns
            // the key that its field then holds.
            super(6);
            // The schema entry is found by model name. Each call below passes the same string for
            // the Java field name and the stored column name, so the two never differ in this
            // table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BookingCreditInfo");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.discountIntervalsIndex = addColumnDetails("discountIntervals", "discountIntervals", objectSchemaInfo);
            this.costEstimatesIndex = addColumnDetails("costEstimates", "costEstimates", objectSchemaInfo);
            this.daysValidIndex = addColumnDetails("daysValid", "daysValid", objectSchemaInfo);
            this.currencyIndex = addColumnDetails("currency", "currency", objectSchemaInfo);
            this.bookingCreditPriceIndex = addColumnDetails("bookingCreditPrice", "bookingCreditPrice", objectSchemaInfo);
        }

        /**
         * Overwrites every key in dst with the one in src, so an existing column-info object can
         * be refreshed in place. Both arguments must be this subclass, or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final BookingCreditInfoColumnInfo srcInfo = (BookingCreditInfoColumnInfo) src;
            final BookingCreditInfoColumnInfo dstInfo = (BookingCreditInfoColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.discountIntervalsIndex = srcInfo.discountIntervalsIndex;
            dstInfo.costEstimatesIndex = srcInfo.costEstimatesIndex;
            dstInfo.daysValidIndex = srcInfo.daysValidIndex;
            dstInfo.currencyIndex = srcInfo.currencyIndex;
            dstInfo.bookingCreditPriceIndex = srcInfo.bookingCreditPriceIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Stays null until realm$injectObjectContext runs. Every accessor dereferences it without a
     * null check.
     */
    private BookingCreditInfoColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the accept-default flag and the excluded-field list that all
     * accessors and setters consult.
     */
    private ProxyState<BookingCreditInfo> proxyState;
    /**
     * List wrappers are created on first access and then reused for the proxy's lifetime, so
     * repeated getter calls return the same RealmList instance.
     */
    private RealmList<BookingCreditDiscountInterval> discountIntervalsRealmList;
    private RealmList<BookingCreditCostEstimate> costEstimatesRealmList;

    /**
     * Marking construction finished moves every setter off its under-construction branch and onto
     * the checked write path. proxyState is dereferenced here, so the context must already have
     * been injected when this body runs.
     */
    Y0_2() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs at most once per instance. A second call returns at once and keeps the first realm,
        // row and flags.
        if (this.proxyState != null) {
            return;
        }

        // Reads the thread's object context. The caller must have filled it before construction,
        // as newProxyFromRow and copyOrUpdate do, or these fields get whatever the context holds.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BookingCreditInfoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BookingCreditInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two values decide whether the setters write to the row while the object is still
        // being built.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Like every getter here, this calls checkIfValid on the owning realm before it touches the
     * row, so a read cannot go through a realm that is no longer usable.
     */
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns are read as long and narrowed to int. A stored value of 2147483648 would
        // come back as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        // While the proxy is being built, assignments to id are dropped, so the key the row was
        // created with stays untouched. After construction every call throws, even when the value
        // equals the current id.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }

        // This is a primary key field. Throws if user tries to change it after the object was created.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RealmList<BookingCreditDiscountInterval> realmGet$discountIntervals() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (discountIntervalsRealmList != null) {
            return discountIntervalsRealmList;
        } else {
            // The wrapper sits over the row's native link list, so changes made through it go
            // straight to the stored links.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.discountIntervalsIndex);
            discountIntervalsRealmList = new RealmList<BookingCreditDiscountInterval>(BookingCreditDiscountInterval.class, osList, proxyState.getRealm$realm());
            return discountIntervalsRealmList;
        }
    }

    @Override
    public void realmSet$discountIntervals(RealmList<BookingCreditDiscountInterval> value) {
        // During construction the list is written only when default values are accepted and this
        // field is not excluded. Otherwise the call returns and the row keeps its current links.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("discountIntervals")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                // Items are copied into a fresh list, so the caller's list is never changed. Nulls
                // and already-managed items pass through as they are, and each unmanaged item is
                // replaced by the result of copyToRealm.
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<BookingCreditDiscountInterval> original = value;
                value = new RealmList<BookingCreditDiscountInterval>();
                for (BookingCreditDiscountInterval item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // This write path runs both after construction and during it once the checks above pass,
        // so a list assigned while building still reaches the row.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.discountIntervalsIndex);
        // If the sizes match, links are overwritten slot by slot. Otherwise the list is emptied
        // and rebuilt. Example: with 3 stored links, a 3-item value makes three setRow calls,
        // while a 2-item value makes removeAll and then two addRow calls.
        if (value != null && value.size() == links.size()) {
            final int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item is checked before it is cast to RealmObjectProxy and its object key is
                // read, since only a managed item has a row to link to.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Null and non-matching sizes both come here. A null value leaves the stored list
            // empty and returns without adding anything.
            links.removeAll();
            if (value == null) {
                return;
            }
            final int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Works like realmGet$discountIntervals, but on the cost-estimate column and with its own
     * cache field.
     */
    @Override
    public RealmList<BookingCreditCostEstimate> realmGet$costEstimates() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (costEstimatesRealmList != null) {
            return costEstimatesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.costEstimatesIndex);
            costEstimatesRealmList = new RealmList<BookingCreditCostEstimate>(BookingCreditCostEstimate.class, osList, proxyState.getRealm$realm());
            return costEstimatesRealmList;
        }
    }

    /**
     * Follows the same steps as realmSet$discountIntervals: the construction guards, the
     * copyToRealm of unmanaged items, then either an in-place overwrite or a full rebuild.
     */
    @Override
    public void realmSet$costEstimates(RealmList<BookingCreditCostEstimate> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("costEstimates")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                // The new list holds managed copies in the original order, so item positions match
                // what the caller passed.
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<BookingCreditCostEstimate> original = value;
                value = new RealmList<BookingCreditCostEstimate>();
                for (BookingCreditCostEstimate item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.costEstimatesIndex);
        // Example: two stored estimates and a two-item value update both slots in place, while a
        // three-item value clears the list and appends all three.
        if (value != null && value.size() == links.size()) {
            final int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            final int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public int realmGet$daysValid() {
        proxyState.getRealm$realm().checkIfValid();
        // Read as long and narrowed to int, the same way as id.
        return (int) proxyState.getRow$realm().getLong(columnInfo.daysValidIndex);
    }

    @Override
    public void realmSet$daysValid(int value) {
        // Only the accept-default flag is checked while building. Unlike the list setters, this
        // setter never consults the excluded-field list.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the row's table with its last flag set to
            // true. After construction it is a plain checked write on the row.
            final Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.daysValidIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.daysValidIndex, value);
        }
    }

    @Override
    public String realmGet$currency() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is declared nullable in the expected schema, so a stored null comes back as
        // null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currencyIndex);
    }

    @Override
    public void realmSet$currency(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // Null and non-null values take separate native calls, and both the construction
            // branch and the normal branch split on null the same way.
            if (value == null) {
                row.getTable().setNull(columnInfo.currencyIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.currencyIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.currencyIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.currencyIndex, value);
            }
        }
    }

    @Override
    public double realmGet$bookingCreditPrice() {
        proxyState.getRealm$realm().checkIfValid();
        // The cast is a no-op, because getDouble already yields a double.
        return (double) proxyState.getRow$realm().getDouble(columnInfo.bookingCreditPriceIndex);
    }

    /**
     * The only construction check is the accept-default flag, the same rule as realmSet$daysValid.
     */
    @Override
    public void realmSet$bookingCreditPrice(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = this.proxyState.getRow$realm();
            // A table-level write with its last flag set to true, the form this class uses only
            // while the object is being built.
            row.getTable().setDouble(columnInfo.bookingCreditPriceIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.bookingCreditPriceIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 6 matches the six properties added below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BookingCreditInfo", false, 6, 0);
        // arguments: primary key, indexed, required
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // Link lists name the model class they point to and take no primary-key, index or required
        // arguments.
        builder.addPersistedLinkProperty("", "discountIntervals", RealmFieldType.LIST, "BookingCreditDiscountInterval");
        builder.addPersistedLinkProperty("", "costEstimates", RealmFieldType.LIST, "BookingCreditCostEstimate");
        // id is the only primary key. daysValid and bookingCreditPrice are required, and currency
        // is the only scalar that may be null.
        builder.addPersistedProperty("", "daysValid", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "currency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "bookingCreditPrice", RealmFieldType.DOUBLE, false, false, true);
        return builder.build();
    }

    /**
     * Returns the shared instance built when the class loaded, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Every call builds a fresh column-info object from the given schema.
     */
    public static BookingCreditInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BookingCreditInfoColumnInfo(schemaInfo);
    }

    /**
     * Returns a managed BookingCreditInfo for the given object. It either hands back an existing
     * proxy, reuses a cached copy, updates the row that has the same id, or creates a new row
     * through copy.
     */
    public static BookingCreditInfo copyOrUpdate(Realm realm, BookingCreditInfoColumnInfo columnInfo, BookingCreditInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this check entirely and fall through to a copy. Proxies with no
        // realm fall through as well.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            if (((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // A live proxy from a realm on another thread is refused with
                // IllegalArgumentException rather than copied.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A proxy already in a realm at this path, on this thread, is returned as it is,
                // with no write.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed result, so one source object met twice
        // in a graph gives a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BookingCreditInfo) cachedRealmObject;
        }

        Y0_2 realmObject = null;
        boolean canUpdate = update;
        // Only with update set is the id looked up. Example: if id 7 already has a row, a proxy
        // over that row goes to update; if it does not, canUpdate turns false and copy creates a
        // new row.
        if (canUpdate) {
            Table table = realm.getTable(BookingCreditInfo.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, ((Z0_2) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // The accept-default flag is false here, so the setters do nothing during
                    // construction and leave the existing row's values alone. The finally block
                    // clears the context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new Y0_2();
                    // The proxy is cached before update runs, so a link that leads back to this
                    // source object resolves to this proxy instead of recursing.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update receives the proxy bound to the found row; copy receives the caller's update flag
        // and passes it on to the nested list items.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static BookingCreditInfo copy(Realm realm, BookingCreditInfoColumnInfo columnInfo, BookingCreditInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the managed copy already made for this source object.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BookingCreditInfo) cachedRealmObject;
        }

        // The builder collects the scalar values, including id, and createNewObject then writes
        // them as a single new row.
        Table table = realm.getTable(BookingCreditInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idIndex, newObject.realmGet$id());
        builder.addInteger(columnInfo.daysValidIndex, newObject.realmGet$daysValid());
        builder.addString(columnInfo.currencyIndex, newObject.realmGet$currency());
        builder.addDouble(columnInfo.bookingCreditPriceIndex, newObject.realmGet$bookingCreditPrice());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The new proxy reads the table's column info from the realm's schema, not from the
        // columnInfo argument.
        Y0_2 realmObjectCopy = newProxyFromRow(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<BookingCreditDiscountInterval> discountIntervalsList = newObject.realmGet$discountIntervals();
        // A null source list leaves the new row's list as it was created. A non-null list is
        // cleared first and then filled in the source order.
        if (discountIntervalsList != null) {
            RealmList<BookingCreditDiscountInterval> discountIntervalsRealmList = realmObjectCopy.realmGet$discountIntervals();
            discountIntervalsRealmList.clear();
            for (int i = 0; i < discountIntervalsList.size(); i++) {
                BookingCreditDiscountInterval discountIntervalsItem = discountIntervalsList.get(i);
                // A cached item is reused as it is. Otherwise W0_2.copyOrUpdate is called with the
                // same update flag and cache, so nested items share this object's cycle handling.
                BookingCreditDiscountInterval cachediscountIntervals = (BookingCreditDiscountInterval) cache.get(discountIntervalsItem);
                if (cachediscountIntervals != null) {
                    discountIntervalsRealmList.add(cachediscountIntervals);
                } else {
                    discountIntervalsRealmList.add(W0_2.copyOrUpdate(realm, (W0_2.BookingCreditDiscountIntervalColumnInfo) realm.getSchema().getColumnInfo(BookingCreditDiscountInterval.class), discountIntervalsItem, update, cache, flags));
                }
            }
        }

        // Same steps as the discount-interval list, with U0_2.copyOrUpdate for the items that are
        // not yet cached.
        RealmList<BookingCreditCostEstimate> costEstimatesList = newObject.realmGet$costEstimates();
        if (costEstimatesList != null) {
            RealmList<BookingCreditCostEstimate> costEstimatesRealmList = realmObjectCopy.realmGet$costEstimates();
            costEstimatesRealmList.clear();
            for (int i = 0; i < costEstimatesList.size(); i++) {
                BookingCreditCostEstimate costEstimatesItem = costEstimatesList.get(i);
                BookingCreditCostEstimate cachecostEstimates = (BookingCreditCostEstimate) cache.get(costEstimatesItem);
                if (cachecostEstimates != null) {
                    costEstimatesRealmList.add(cachecostEstimates);
                } else {
                    costEstimatesRealmList.add(U0_2.copyOrUpdate(realm, (U0_2.BookingCreditCostEstimateColumnInfo) realm.getSchema().getColumnInfo(BookingCreditCostEstimate.class), costEstimatesItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the object key of the row it wrote. A live proxy already in a realm at this path
     * returns its own key and writes nothing.
     */
    public static long insertOrUpdate(Realm realm, BookingCreditInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(BookingCreditInfo.class);
        long tableNativePtr = table.getNativePtr();
        BookingCreditInfoColumnInfo columnInfo = (BookingCreditInfoColumnInfo) realm.getSchema().getColumnInfo(BookingCreditInfo.class);
        long pkColumnIndex = columnInfo.idIndex;
        // The id is looked up first. On a miss, a row is created with that id as its key, so a
        // second call for the same id updates that row rather than adding another.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Z0_2) object).realmGet$id());
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((Z0_2) object).realmGet$id());
        }
        // The key is cached before the links are written, so a link that leads back to this object
        // reuses the key instead of inserting it again.
        cache.put(object, rowIndex);
        // Each list gets a fresh native list over the row, without building a proxy.
        OsList discountIntervalsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.discountIntervalsIndex);
        RealmList<BookingCreditDiscountInterval> discountIntervalsList = ((Z0_2) object).realmGet$discountIntervals();
        // Same rule as the setters: equal sizes overwrite the slots in place, anything else
        // empties the list and appends. Each item's key comes from the cache or from
        // W0_2.insertOrUpdate, which is handed this same cache.
        if (discountIntervalsList != null && discountIntervalsList.size() == discountIntervalsOsList.size()) {
            // Replace all items in the link list
            int objectCount = discountIntervalsList.size();
            for (int i = 0; i < objectCount; i++) {
                BookingCreditDiscountInterval discountIntervalsItem = discountIntervalsList.get(i);
                Long cacheItemIndexdiscountIntervals = cache.get(discountIntervalsItem);
                if (cacheItemIndexdiscountIntervals == null) {
                    cacheItemIndexdiscountIntervals = W0_2.insertOrUpdate(realm, discountIntervalsItem, cache);
                }
                discountIntervalsOsList.setRow(i, cacheItemIndexdiscountIntervals);
            }
        } else {
            // A null source list still empties the stored list here; nothing is appended after it.
            discountIntervalsOsList.removeAll();
            if (discountIntervalsList != null) {
                for (BookingCreditDiscountInterval discountIntervalsItem : discountIntervalsList) {
                    Long cacheItemIndexdiscountIntervals = cache.get(discountIntervalsItem);
                    if (cacheItemIndexdiscountIntervals == null) {
                        cacheItemIndexdiscountIntervals = W0_2.insertOrUpdate(realm, discountIntervalsItem, cache);
                    }
                    discountIntervalsOsList.addRow(cacheItemIndexdiscountIntervals);
                }
            }
        }

        // Same steps as the discount-interval list, with U0_2.insertOrUpdate giving the keys of
        // items that are not yet cached.
        OsList costEstimatesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.costEstimatesIndex);
        RealmList<BookingCreditCostEstimate> costEstimatesList = ((Z0_2) object).realmGet$costEstimates();
        if (costEstimatesList != null && costEstimatesList.size() == costEstimatesOsList.size()) {
            // Replace all items in the link list
            int objectCount = costEstimatesList.size();
            for (int i = 0; i < objectCount; i++) {
                BookingCreditCostEstimate costEstimatesItem = costEstimatesList.get(i);
                Long cacheItemIndexcostEstimates = cache.get(costEstimatesItem);
                if (cacheItemIndexcostEstimates == null) {
                    cacheItemIndexcostEstimates = U0_2.insertOrUpdate(realm, costEstimatesItem, cache);
                }
                costEstimatesOsList.setRow(i, cacheItemIndexcostEstimates);
            }
        } else {
            costEstimatesOsList.removeAll();
            if (costEstimatesList != null) {
                for (BookingCreditCostEstimate costEstimatesItem : costEstimatesList) {
                    Long cacheItemIndexcostEstimates = cache.get(costEstimatesItem);
                    if (cacheItemIndexcostEstimates == null) {
                        cacheItemIndexcostEstimates = U0_2.insertOrUpdate(realm, costEstimatesItem, cache);
                    }
                    costEstimatesOsList.addRow(cacheItemIndexcostEstimates);
                }
            }
        }

        // Scalars are written after the links, with the last flag false. A null currency is stored
        // through nativeSetNull.
        Table.nativeSetLong(tableNativePtr, columnInfo.daysValidIndex, rowIndex, ((Z0_2) object).realmGet$daysValid(), false);
        String realmGet$currency = ((Z0_2) object).realmGet$currency();
        if (realmGet$currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, realmGet$currency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currencyIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.bookingCreditPriceIndex, rowIndex, ((Z0_2) object).realmGet$bookingCreditPrice(), false);
        // This is the key written into the cache above, so callers can link to this row.
        return rowIndex;
    }

    /**
     * Repeats insertOrUpdate for each object, but looks up the table, the native pointer and the
     * column info only once. Nothing is returned; each written key is left in the cache.
     */
    public static void insertOrUpdateAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(BookingCreditInfo.class);
        long tableNativePtr = table.getNativePtr();
        BookingCreditInfoColumnInfo columnInfo = (BookingCreditInfoColumnInfo) realm.getSchema().getColumnInfo(BookingCreditInfo.class);
        long pkColumnIndex = columnInfo.idIndex;
        BookingCreditInfo object = null;
        while (objects.hasNext()) {
            // Every element must be a BookingCreditInfo, or this cast throws ClassCastException.
            object = (BookingCreditInfo) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator, or was reached earlier through a link, is written only once.
            if(!cache.containsKey(object)) {
                // A live proxy already in a realm at this path only records its own key and moves
                // on to the next object.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Z0_2) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((Z0_2) object).realmGet$id());
                }
                // Cached before the links are written, for the same cycle reason as in
                // insertOrUpdate.
                cache.put(object, rowIndex);
                OsList discountIntervalsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.discountIntervalsIndex);
                RealmList<BookingCreditDiscountInterval> discountIntervalsList = ((Z0_2) object).realmGet$discountIntervals();
                if (discountIntervalsList != null && discountIntervalsList.size() == discountIntervalsOsList.size()) {
                    // Replace all items in the link list
                    int objectCount = discountIntervalsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        BookingCreditDiscountInterval discountIntervalsItem = discountIntervalsList.get(i);
                        Long cacheItemIndexdiscountIntervals = cache.get(discountIntervalsItem);
                        if (cacheItemIndexdiscountIntervals == null) {
                            cacheItemIndexdiscountIntervals = W0_2.insertOrUpdate(realm, discountIntervalsItem, cache);
                        }
                        discountIntervalsOsList.setRow(i, cacheItemIndexdiscountIntervals);
                    }
                } else {
                    discountIntervalsOsList.removeAll();
                    if (discountIntervalsList != null) {
                        for (BookingCreditDiscountInterval discountIntervalsItem : discountIntervalsList) {
                            Long cacheItemIndexdiscountIntervals = cache.get(discountIntervalsItem);
                            if (cacheItemIndexdiscountIntervals == null) {
                                cacheItemIndexdiscountIntervals = W0_2.insertOrUpdate(realm, discountIntervalsItem, cache);
                            }
                            discountIntervalsOsList.addRow(cacheItemIndexdiscountIntervals);
                        }
                    }
                }

                OsList costEstimatesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.costEstimatesIndex);
                RealmList<BookingCreditCostEstimate> costEstimatesList = ((Z0_2) object).realmGet$costEstimates();
                if (costEstimatesList != null && costEstimatesList.size() == costEstimatesOsList.size()) {
                    // Replace all items in the link list
                    int objectCount = costEstimatesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        BookingCreditCostEstimate costEstimatesItem = costEstimatesList.get(i);
                        Long cacheItemIndexcostEstimates = cache.get(costEstimatesItem);
                        if (cacheItemIndexcostEstimates == null) {
                            cacheItemIndexcostEstimates = U0_2.insertOrUpdate(realm, costEstimatesItem, cache);
                        }
                        costEstimatesOsList.setRow(i, cacheItemIndexcostEstimates);
                    }
                } else {
                    costEstimatesOsList.removeAll();
                    if (costEstimatesList != null) {
                        for (BookingCreditCostEstimate costEstimatesItem : costEstimatesList) {
                            Long cacheItemIndexcostEstimates = cache.get(costEstimatesItem);
                            if (cacheItemIndexcostEstimates == null) {
                                cacheItemIndexcostEstimates = U0_2.insertOrUpdate(realm, costEstimatesItem, cache);
                            }
                            costEstimatesOsList.addRow(cacheItemIndexcostEstimates);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.daysValidIndex, rowIndex, ((Z0_2) object).realmGet$daysValid(), false);
                String realmGet$currency = ((Z0_2) object).realmGet$currency();
                if (realmGet$currency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currencyIndex, rowIndex, realmGet$currency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currencyIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.bookingCreditPriceIndex, rowIndex, ((Z0_2) object).realmGet$bookingCreditPrice(), false);
            }
        }
    }

    /**
     * Builds a plain, unmanaged copy of a managed object. Null input and depths past maxDepth give
     * null. The cache maps each managed object to its copy and to the smallest depth at which that
     * copy was filled.
     */
    public static BookingCreditInfo createDetachedCopy(BookingCreditInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Example with maxDepth 1: at depth 0 both lists are filled with copies made at depth 1,
        // and those copies get null lists because their depth equals maxDepth.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BookingCreditInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BookingCreditInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // An object met again at the same depth or deeper reuses its copy as it is, which
                // also ends cycles.
                return (BookingCreditInfo) cachedObject.object;
            }
            // Met again at a shallower depth, the same copy is refilled with more room to go.
            // Example: an object first copied at depth 2 and then reached at depth 1 gets its
            // lists filled from depth 1.
            unmanagedObject = (BookingCreditInfo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        ((Z0_2) unmanagedObject).realmSet$id(((Z0_2) realmObject).realmGet$id());
        // At the depth limit the list is set to null instead of being filled.
        if (currentDepth == maxDepth) {
            ((Z0_2) unmanagedObject).realmSet$discountIntervals(null);
        } else {
            RealmList<BookingCreditDiscountInterval> managediscountIntervalsList = ((Z0_2) realmObject).realmGet$discountIntervals();
            RealmList<BookingCreditDiscountInterval> unmanageddiscountIntervalsList = new RealmList<BookingCreditDiscountInterval>();
            ((Z0_2) unmanagedObject).realmSet$discountIntervals(unmanageddiscountIntervalsList);
            // Each item is copied one level deeper with the shared cache, and the plain list keeps
            // the managed list's order.
            int nextDepth = currentDepth + 1;
            int size = managediscountIntervalsList.size();
            for (int i = 0; i < size; i++) {
                BookingCreditDiscountInterval item = W0_2.createDetachedCopy(managediscountIntervalsList.get(i), nextDepth, maxDepth, cache);
                unmanageddiscountIntervalsList.add(item);
            }
        }
        // Same depth rule as the discount-interval list, with U0_2.createDetachedCopy for each
        // item.
        if (currentDepth == maxDepth) {
            ((Z0_2) unmanagedObject).realmSet$costEstimates(null);
        } else {
            RealmList<BookingCreditCostEstimate> managedcostEstimatesList = ((Z0_2) realmObject).realmGet$costEstimates();
            RealmList<BookingCreditCostEstimate> unmanagedcostEstimatesList = new RealmList<BookingCreditCostEstimate>();
            ((Z0_2) unmanagedObject).realmSet$costEstimates(unmanagedcostEstimatesList);
            int nextDepth = currentDepth + 1;
            int size = managedcostEstimatesList.size();
            for (int i = 0; i < size; i++) {
                BookingCreditCostEstimate item = U0_2.createDetachedCopy(managedcostEstimatesList.get(i), nextDepth, maxDepth, cache);
                unmanagedcostEstimatesList.add(item);
            }
        }
        ((Z0_2) unmanagedObject).realmSet$daysValid(((Z0_2) realmObject).realmGet$daysValid());
        ((Z0_2) unmanagedObject).realmSet$currency(((Z0_2) realmObject).realmGet$currency());
        ((Z0_2) unmanagedObject).realmSet$bookingCreditPrice(((Z0_2) realmObject).realmGet$bookingCreditPrice());
        // The scalars above are copied at every depth, including maxDepth; only the lists are cut
        // off.
        return unmanagedObject;
    }

    static Y0_2 newProxyFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The accept-default flag is false and no fields are excluded, so the setters leave the
        // row alone while the proxy is constructed.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(BookingCreditInfo.class), false, Collections.<String>emptyList());
        Y0_2 proxy = new Y0_2();
        // Cleared right after construction, so the next proxy built on this thread cannot pick up
        // this row.
        objectContext.clear();
        return proxy;
    }

    /**
     * Rewrites every field of an existing row from newObject in a single builder write, and
     * returns the realmObject proxy, not newObject.
     */
    static BookingCreditInfo update(Realm realm, BookingCreditInfoColumnInfo columnInfo, BookingCreditInfo realmObject, BookingCreditInfo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(BookingCreditInfo.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id goes into the builder together with the other fields; realmSet$id never changes it.
        builder.addInteger(columnInfo.idIndex, ((Z0_2) newObject).realmGet$id());
        RealmList<BookingCreditDiscountInterval> discountIntervalsUnmanagedList = ((Z0_2) newObject).realmGet$discountIntervals();
        // A list is always replaced as a whole. List items go through the cache or through
        // W0_2.copyOrUpdate with update forced to true.
        if (discountIntervalsUnmanagedList != null) {
            RealmList<BookingCreditDiscountInterval> discountIntervalsManagedCopy = new RealmList<BookingCreditDiscountInterval>();
            for (int i = 0; i < discountIntervalsUnmanagedList.size(); i++) {
                BookingCreditDiscountInterval discountIntervalsItem = discountIntervalsUnmanagedList.get(i);
                BookingCreditDiscountInterval cachediscountIntervals = (BookingCreditDiscountInterval) cache.get(discountIntervalsItem);
                if (cachediscountIntervals != null) {
                    discountIntervalsManagedCopy.add(cachediscountIntervals);
                } else {
                    discountIntervalsManagedCopy.add(W0_2.copyOrUpdate(realm, (W0_2.BookingCreditDiscountIntervalColumnInfo) realm.getSchema().getColumnInfo(BookingCreditDiscountInterval.class), discountIntervalsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.discountIntervalsIndex, discountIntervalsManagedCopy);
        } else {
            // A null source list is stored as an empty list, so any links the row had are cleared.
            builder.addObjectList(columnInfo.discountIntervalsIndex, new RealmList<BookingCreditDiscountInterval>());
        }
        // Same steps for cost estimates, with U0_2.copyOrUpdate for items that are not cached.
        RealmList<BookingCreditCostEstimate> costEstimatesUnmanagedList = ((Z0_2) newObject).realmGet$costEstimates();
        if (costEstimatesUnmanagedList != null) {
            RealmList<BookingCreditCostEstimate> costEstimatesManagedCopy = new RealmList<BookingCreditCostEstimate>();
            for (int i = 0; i < costEstimatesUnmanagedList.size(); i++) {
                BookingCreditCostEstimate costEstimatesItem = costEstimatesUnmanagedList.get(i);
                BookingCreditCostEstimate cachecostEstimates = (BookingCreditCostEstimate) cache.get(costEstimatesItem);
                if (cachecostEstimates != null) {
                    costEstimatesManagedCopy.add(cachecostEstimates);
                } else {
                    costEstimatesManagedCopy.add(U0_2.copyOrUpdate(realm, (U0_2.BookingCreditCostEstimateColumnInfo) realm.getSchema().getColumnInfo(BookingCreditCostEstimate.class), costEstimatesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.costEstimatesIndex, costEstimatesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.costEstimatesIndex, new RealmList<BookingCreditCostEstimate>());
        }
        builder.addInteger(columnInfo.daysValidIndex, ((Z0_2) newObject).realmGet$daysValid());
        builder.addString(columnInfo.currencyIndex, ((Z0_2) newObject).realmGet$currency());
        builder.addDouble(columnInfo.bookingCreditPriceIndex, ((Z0_2) newObject).realmGet$bookingCreditPrice());
        // Writes all the collected values to the existing row at once.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    @Override
    public String toString() {
        // An object that RealmObject.isValid rejects gives this fixed text and is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BookingCreditInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{discountIntervals:");
        // Lists show only their size, for example
        // "{discountIntervals:RealmList<BookingCreditDiscountInterval>[2]}".
        stringBuilder.append("RealmList<BookingCreditDiscountInterval>[").append(realmGet$discountIntervals().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{costEstimates:");
        stringBuilder.append("RealmList<BookingCreditCostEstimate>[").append(realmGet$costEstimates().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{daysValid:");
        stringBuilder.append(realmGet$daysValid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency:");
        // A null currency prints as the text null.
        stringBuilder.append(realmGet$currency() != null ? realmGet$currency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingCreditPrice:");
        stringBuilder.append(realmGet$bookingCreditPrice());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by realm$injectObjectContext, which is null before that call.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal only when their class, realm path, realm version, shared-realm version
     * ID, table name and object key all match. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: a plain BookingCreditInfo never equals a proxy, even when its fields
        // are identical.
        if (o == null || getClass() != o.getClass()) return false;

        Y0_2 aBookingCreditInfo = (Y0_2)o;

        BaseRealm realm = this.proxyState.getRealm$realm();
        BaseRealm otherRealm = aBookingCreditInfo.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Proxies over the same row seen at different realm versions count as unequal.
        if (realm.getVersion() != otherRealm.getVersion()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBookingCreditInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Object keys are compared as primitive longs.
        if (proxyState.getRow$realm().getObjectKey() != aBookingCreditInfo.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Hashes the realm path, the table name and the object key. Equal proxies share all three, so
     * equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        // Uses the 17 and 31 combining scheme; a null path or table name counts as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The long key is folded by xor of its two halves. Example: key 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
