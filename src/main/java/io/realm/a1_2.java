/*
 * Maps BookingMethod onto a Realm table row: each accessor reads or writes one column of the Row
 * held by its ProxyState, using column indices that the nested a_2 resolves once per schema.
 * Static helpers move objects into a Realm keyed by the id primary key. insertOrUpdate and
 * insertOrUpdateList write straight to the table and hand back row indices. copyOrUpdate either
 * updates the proxy of an existing row or copies into a new one, calling i2_2, Y0_2 and c1_2 for
 * the linked SubscriptionInfo, BookingCreditInfo and BookingMethodUsp objects. The Map caches
 * passed through these calls tie each source object to its row or proxy, so a linked object
 * already in the cache is reused instead of written again. createDetachedCopy goes the other way
 * and builds plain BookingMethod objects down to a maximum depth. A proxy needs b() to have set
 * its state before any accessor, equals or hashCode runs.
 */
package io.realm;

import com.lorrora.bruce.api.model.BookingCreditInfo;
import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.BookingMethodUsp;
import com.lorrora.bruce.api.model.SubscriptionInfo;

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
 * Realm proxy class for a booking method.
 */
public class a1_2 extends BookingMethod
    implements RealmObjectProxy, b1_2 {

    /**
     * Holds the column index of each of the ten BookingMethod properties, so accessors and static
     * writers address columns by a long instead of a name. Adding a property means adding a field
     * here, a lookup in the constructor and a copy line in b, or that column keeps a stale or zero
     * index.
     */
    static final class a_2 extends ColumnInfo {
        long idIndex;
        long deletedIndex;
        long typeIndex;
        long titleIndex;
        long descriptionIndex;
        long noteIndex;
        long subscriptionInfoIndex;
        long bookingCreditInfoIndex;
        long generalUspsIndex;
        long uspsIndex;

        a_2(OsSchemaInfo schemaInfo) {
            // The 10 passed to the superclass matches the ten addColumnDetails calls below, so
            // both must change together.
            super(10);
            // The BookingMethod entry is looked up once in the given schema, and each
            // addColumnDetails call below reads from it.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BookingMethod");
            // Each call stores the index returned for one property; that field is what every
            // getter, setter and native write in this class uses for the column.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.deletedIndex = addColumnDetails("deleted", "deleted", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.noteIndex = addColumnDetails("note", "note", objectSchemaInfo);
            this.subscriptionInfoIndex = addColumnDetails("subscriptionInfo", "subscriptionInfo", objectSchemaInfo);
            this.bookingCreditInfoIndex = addColumnDetails("bookingCreditInfo", "bookingCreditInfo", objectSchemaInfo);
            this.generalUspsIndex = addColumnDetails("generalUsps", "generalUsps", objectSchemaInfo);
            this.uspsIndex = addColumnDetails("usps", "usps", objectSchemaInfo);
        }

        /**
         * Copies all ten indices from src to dst. Both arguments are cast to a_2, so column info
         * of another class throws ClassCastException. A new index field left out here keeps dst's
         * old value for that column.
         */
        @Override
        protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.idIndex = src.idIndex;
            dst.deletedIndex = src.deletedIndex;
            dst.typeIndex = src.typeIndex;
            dst.titleIndex = src.titleIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.noteIndex = src.noteIndex;
            dst.subscriptionInfoIndex = src.subscriptionInfoIndex;
            dst.bookingCreditInfoIndex = src.bookingCreditInfoIndex;
            dst.generalUspsIndex = src.generalUspsIndex;
            dst.uspsIndex = src.uspsIndex;
        }
    }

    /**
     * Built once during class initialisation; getSchemaInfo hands out this same instance on every
     * call.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildExpectedSchemaInfo();

    /**
     * Assigned only in b(); every accessor reads its column index from here.
     */
    private a_2 columnInfo;
    /**
     * Null until b() runs. The constructor, every accessor, equals and hashCode dereference it, so
     * b() must have run before any of them.
     */
    private ProxyState<BookingMethod> proxyState;
    /**
     * Filled on the first realmGet$generalUsps call and returned on later ones. Nothing in this
     * class resets it.
     */
    private RealmList<BookingMethodUsp> generalUspsCache;
    /**
     * Same lazily filled cache as generalUspsCache, but for the usps column.
     */
    private RealmList<BookingMethodUsp> uspsCache;

    /**
     * Calls p() on proxyState, so proxyState must already be non-null when this body runs; b() is
     * the method here that assigns it.
     */
    a1_2() {
        proxyState.p();
    }

    /**
     * Runs its body at most once per proxy, because later calls stop at the null guard. It reads
     * the column info and the four values for the new ProxyState from the BaseRealm.k context.
     * newProxyInstance and copyOrUpdate fill that same context with g(...) right before new a1_2()
     * and call a() on it afterwards.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // The cast needs a_2 column info in the context. The helpers here pass either
        // realm.P().e(BookingMethod.class) or a caller's a_2.
        this.columnInfo = (a_2) objectContext.c();
        this.proxyState = new ProxyState<BookingMethod>(this);
        proxyState.r(objectContext.e());
        proxyState.s(objectContext.f());
        proxyState.o(objectContext.b());
        proxyState.q(objectContext.d());
    }

    /**
     * The static helpers use this on other proxies, through f() to compare realm paths and through
     * g().P() to get the row value they link or return.
     */
    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    @Override
    public String realmGet$id() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.idIndex);
    }

    /**
     * Never changes a stored id. When proxyState.i() is true the call is ignored; otherwise it
     * throws RealmException after the realm's e() call.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.i()) {
            // The primary key is only set while the object is being created.
            return;
        }
        proxyState.f().e();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns the deleted column as a primitive boolean, so unlike the string getters there is no
     * null result.
     */
    @Override
    public boolean realmGet$deleted() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.deletedIndex);
    }

    /**
     * Has two write paths. When proxyState.i() is true, the value is written only if d() is also
     * true, through row.b() with the row's P() value and a trailing true. Otherwise the realm's
     * e() runs and the row is written through v. The string and link setters below split the same
     * way.
     */
    @Override
    public void realmSet$deleted(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            final Row row = proxyState.g();
            row.b().y(columnInfo.deletedIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().v(columnInfo.deletedIndex, value);
        }
    }

    @Override
    public String realmGet$type() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.typeIndex);
    }

    /**
     * Null goes to its own call, D in the i() branch and l in the other, instead of being passed
     * as a value; non-null strings go to E or a. title, description and note repeat this shape
     * with their own column index.
     */
    @Override
    public void realmSet$type(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.typeIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.typeIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.typeIndex);
            } else {
                proxyState.g().a(columnInfo.typeIndex, value);
            }
        }
    }

    /**
     * Returns the title column's string, which the null handling in realmSet$title allows to be
     * null.
     */
    @Override
    public String realmGet$title() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.titleIndex);
    }

    /**
     * Same null routing as realmSet$type, applied to titleIndex.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.titleIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.titleIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.titleIndex);
            } else {
                proxyState.g().a(columnInfo.titleIndex, value);
            }
        }
    }

    @Override
    public String realmGet$description() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.descriptionIndex);
    }

    /**
     * Same null routing as realmSet$type, applied to descriptionIndex; in the i() branch a false
     * d() makes the call do nothing.
     */
    @Override
    public void realmSet$description(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.descriptionIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.descriptionIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.descriptionIndex);
            } else {
                proxyState.g().a(columnInfo.descriptionIndex, value);
            }
        }
    }

    @Override
    public String realmGet$note() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.noteIndex);
    }

    /**
     * Same null routing as realmSet$type, applied to noteIndex.
     */
    @Override
    public void realmSet$note(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.noteIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.noteIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.noteIndex);
            } else {
                proxyState.g().a(columnInfo.noteIndex, value);
            }
        }
    }

    /**
     * Returns null when the row's F check on the link column is true. Otherwise the realm's y
     * builds a SubscriptionInfo for the value o(...) gives for that column. This proxy caches
     * nothing for links, unlike the list getters.
     */
    @Override
    public SubscriptionInfo realmGet$subscriptionInfo() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.subscriptionInfoIndex)) {
            return null;
        }
        return proxyState.f().y(SubscriptionInfo.class, proxyState.g().o(columnInfo.subscriptionInfoIndex), false, Collections.<String>emptyList());
    }

    /**
     * Stores a link by writing the target row's P() value into the subscriptionInfo column, or
     * clears it through C for null. The non-i() branch does not convert the value, so there it
     * must already be a RealmObjectProxy for the cast. c(value) runs on every non-null value
     * before its row value is read.
     */
    @Override
    public void realmSet$subscriptionInfo(SubscriptionInfo value) {
        // The cast to Realm runs before any branch, even for a null value, and throws
        // ClassCastException if the proxy's BaseRealm is another subclass.
        final Realm realm = (Realm) this.proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // Skip fields excluded from this import
            if (proxyState.e().contains("subscriptionInfo")) {
                return;
            }
            // Copy an unmanaged value into the Realm first
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.i1(value);
            }

            // At this point value is either null or managed, whether it arrived that way or came
            // back from realm.i1 above.
            final Row row = proxyState.g();
            if (value == null) {
                row.C(columnInfo.subscriptionInfoIndex);
            } else {
                proxyState.c(value);
                row.b().B(columnInfo.subscriptionInfoIndex, row.P(), ((RealmObjectProxy) value).a().g().P(), true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().C(columnInfo.subscriptionInfoIndex);
            } else {
                proxyState.c(value);
                proxyState.g().e(columnInfo.subscriptionInfoIndex, ((RealmObjectProxy) value).a().g().P());
            }
        }
    }

    /**
     * Same null check and y lookup as realmGet$subscriptionInfo, for the bookingCreditInfo column
     * and BookingCreditInfo class.
     */
    @Override
    public BookingCreditInfo realmGet$bookingCreditInfo() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.bookingCreditInfoIndex)) {
            return null;
        }
        return proxyState.f().y(BookingCreditInfo.class, proxyState.g().o(columnInfo.bookingCreditInfoIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$subscriptionInfo for the bookingCreditInfo column: the Realm cast, the skip
     * when proxyState.e() names the field, and i1 conversion only in the i() branch.
     */
    @Override
    public void realmSet$bookingCreditInfo(BookingCreditInfo value) {
        final Realm realm = (Realm) this.proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // Skip fields excluded from this import
            if (proxyState.e().contains("bookingCreditInfo")) {
                return;
            }
            // Copy an unmanaged value into the Realm first
            if (value != null && !(RealmObject.isManaged(value))) {
                value = realm.i1(value);
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.C(columnInfo.bookingCreditInfoIndex);
            } else {
                proxyState.c(value);
                row.b().B(columnInfo.bookingCreditInfoIndex, row.P(), ((RealmObjectProxy) value).a().g().P(), true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().C(columnInfo.bookingCreditInfoIndex);
            } else {
                proxyState.c(value);
                proxyState.g().e(columnInfo.bookingCreditInfoIndex, ((RealmObjectProxy) value).a().g().P());
            }
        }
    }

    /**
     * Builds the RealmList over the row's OsList on the first call and returns that same instance
     * afterwards, so all callers share one list object per proxy.
     */
    @Override
    public RealmList<BookingMethodUsp> realmGet$generalUsps() {
        proxyState.f().e();
        // use the cached value if available
        if (generalUspsCache != null) {
            return generalUspsCache;
        } else {
            OsList osList = proxyState.g().A(columnInfo.generalUspsIndex);
            generalUspsCache = new RealmList<BookingMethodUsp>(BookingMethodUsp.class, osList, proxyState.f());
            return generalUspsCache;
        }
    }

    /**
     * Replaces the stored generalUsps entries with value's. Only the i() branch, with d() true and
     * the field not named in proxyState.e(), converts unmanaged items through realm.i1. A value
     * whose r() is true is used unconverted. Both branches then run the write below, so outside
     * the i() branch every item must already be a RealmObjectProxy.
     */
    @Override
    public void realmSet$generalUsps(RealmList<BookingMethodUsp> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("generalUsps")) {
                return;
            }
            if (value != null && !value.r()) {
                final Realm realm = (Realm) this.proxyState.f();
                final RealmList<BookingMethodUsp> original = value;
                // A fresh list is built instead of editing original, so the caller's list keeps
                // its own items; null and managed items are carried over as they are.
                value = new RealmList<BookingMethodUsp>();
                for (BookingMethodUsp item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.i1(item));
                    }
                }
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.generalUspsIndex);

        // Same size: overwrite the entries in place; otherwise clear the list and add all entries again.
        if (value != null && value.size() == osList.W()) {
            // Example: with 3 stored entries and a value of 3, each T(i, ...) replaces position i
            // with the row P() value of value.get(i), and I() is never called.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                BookingMethodUsp linkedObject = value.get(i);
                // c(linkedObject) runs on each item before its row value is read, as in the link
                // setters.
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            // Reached when value is null or its size differs from W(). For example, with 3 stored
            // entries and a value of 2, I() runs and then k appends the two row values in order. A
            // null value stops right after I().
            osList.I();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                BookingMethodUsp linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$generalUsps, but held in uspsCache; the two lists are separate
     * columns even though both hold BookingMethodUsp.
     */
    @Override
    public RealmList<BookingMethodUsp> realmGet$usps() {
        proxyState.f().e();
        // use the cached value if available
        if (uspsCache != null) {
            return uspsCache;
        } else {
            OsList osList = proxyState.g().A(columnInfo.uspsIndex);
            uspsCache = new RealmList<BookingMethodUsp>(BookingMethodUsp.class, osList, proxyState.f());
            return uspsCache;
        }
    }

    /**
     * Mirrors realmSet$generalUsps for the usps column: the r() check, the i1 conversion only in
     * the i() branch, and the in-place overwrite when sizes match W().
     */
    @Override
    public void realmSet$usps(RealmList<BookingMethodUsp> value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("usps")) {
                return;
            }
            if (value != null && !value.r()) {
                final Realm realm = (Realm) this.proxyState.f();
                final RealmList<BookingMethodUsp> original = value;
                value = new RealmList<BookingMethodUsp>();
                for (BookingMethodUsp item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.i1(item));
                    }
                }
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.uspsIndex);

        // Same size: overwrite the entries in place; otherwise clear the list and add all entries again.
        if (value != null && value.size() == osList.W()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                BookingMethodUsp linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            // A null value leaves the list with nothing added after I(). An empty value against an
            // empty stored list instead takes the equal-size branch and writes nothing.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                BookingMethodUsp linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * Describes the expected BookingMethod layout: six scalar properties added with c and four
     * linked ones added with a, ten in all. This matches the 10 given to the Builder and the ten
     * lookups in a_2. Each link and list names its target class, which must match the class the
     * accessors pass to y or RealmList.
     */
    private static OsObjectSchemaInfo buildExpectedSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "BookingMethod", false, 10, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "type", RealmFieldType.STRING, false, false, false);
        builder.c("", "title", RealmFieldType.STRING, false, false, false);
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        builder.c("", "note", RealmFieldType.STRING, false, false, false);
        builder.a("", "subscriptionInfo", RealmFieldType.OBJECT, "SubscriptionInfo");
        builder.a("", "bookingCreditInfo", RealmFieldType.OBJECT, "BookingCreditInfo");
        builder.a("", "generalUsps", RealmFieldType.LIST, "BookingMethodUsp");
        builder.a("", "usps", RealmFieldType.LIST, "BookingMethodUsp");
        return builder.d();
    }

    /**
     * Every caller receives the same instance, built once in the static field.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Creates a new a_2 on each call, resolving indices against the schema it is given; nothing is
     * cached here.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Writes object straight into the table by primary key and returns that row's index. A row
     * with the same id is overwritten; if none exists, one is created. A non-frozen proxy whose
     * realm has the same path as realm is not written, and its own row P() value is returned.
     * Links and list items are taken from cache when present and otherwise written through i2_2,
     * Y0_2 or c1_2.
     */
    public static long insertOrUpdate(Realm realm, BookingMethod object, Map<RealmModel, Long> cache) {
        // All four conditions must hold. A frozen proxy, a proxy with no realm, or one from
        // another path is written field by field like a plain object.
        if (object instanceof RealmObjectProxy
            && !RealmObject.isFrozen(object)
            && ((RealmObjectProxy) object).a().f() != null
            && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().P();
        }
        Table table = realm.x1(BookingMethod.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingMethod.class);
        long primaryKeyColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex;
        // A null id is matched with nativeFindFirstNull, so a null primary key selects one row
        // like any other value. A result of -1 means no row matched.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            // A new row gets the id here; every other column is filled by the writes below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
        }
        // Recorded before any link is written, so a later cache.get of this object in nested calls
        // that share this cache gets this row.
        cache.put(object, rowIndex);
        // Every scalar column is written, null strings included through nativeSetNull, so an
        // existing row keeps none of its previous values in these columns.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, object.realmGet$deleted(), false);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$note = object.realmGet$note();
        if (realmGet$note != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.noteIndex, rowIndex, false);
        }

        SubscriptionInfo subscriptionInfoObj = object.realmGet$subscriptionInfo();
        if (subscriptionInfoObj != null) {
            // A cached row index is linked directly. Otherwise i2_2.insertOrUpdate writes the
            // object and the index it returns is linked. A null subscriptionInfo clears the link
            // with nativeNullifyLink.
            Long cacheSubscriptionInfo = cache.get(subscriptionInfoObj);
            if (cacheSubscriptionInfo == null) {
                cacheSubscriptionInfo = i2_2.insertOrUpdate(realm, subscriptionInfoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.subscriptionInfoIndex, rowIndex, cacheSubscriptionInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.subscriptionInfoIndex, rowIndex);
        }

        // Same cache-first rule as subscriptionInfo, writing through Y0_2.
        BookingCreditInfo bookingCreditInfoObj = object.realmGet$bookingCreditInfo();
        if (bookingCreditInfoObj != null) {
            Long cacheBookingCreditInfo = cache.get(bookingCreditInfoObj);
            if (cacheBookingCreditInfo == null) {
                cacheBookingCreditInfo = Y0_2.insertOrUpdate(realm, bookingCreditInfoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bookingCreditInfoIndex, rowIndex, cacheBookingCreditInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.bookingCreditInfoIndex, rowIndex);
        }

        OsList generalUspsOsList = new OsList(table.s(rowIndex), columnInfo.generalUspsIndex);
        // A null source list takes the else branch, so I() runs and nothing is appended.
        RealmList<BookingMethodUsp> generalUspsList = object.realmGet$generalUsps();
        if (generalUspsList != null && generalUspsList.size() == generalUspsOsList.W()) {
            int objectCount = generalUspsList.size();
            for (int i = 0; i < objectCount; i++) {
                BookingMethodUsp generalUspsItem = generalUspsList.get(i);
                Long cacheItemIndexgeneralUsps = cache.get(generalUspsItem);
                if (cacheItemIndexgeneralUsps == null) {
                    cacheItemIndexgeneralUsps = c1_2.insertOrUpdate(realm, generalUspsItem, cache);
                }
                generalUspsOsList.T(i, cacheItemIndexgeneralUsps);
            }
        } else {
            generalUspsOsList.I();
            if (generalUspsList != null) {
                for (BookingMethodUsp generalUspsItem : generalUspsList) {
                    Long cacheItemIndexgeneralUsps = cache.get(generalUspsItem);
                    if (cacheItemIndexgeneralUsps == null) {
                        cacheItemIndexgeneralUsps = c1_2.insertOrUpdate(realm, generalUspsItem, cache);
                    }
                    generalUspsOsList.k(cacheItemIndexgeneralUsps);
                }
            }
        }

        // usps follows the same cache-first, same-size overwrite rule as generalUsps, on its own
        // OsList.
        OsList uspsOsList = new OsList(table.s(rowIndex), columnInfo.uspsIndex);
        RealmList<BookingMethodUsp> uspsList = object.realmGet$usps();
        if (uspsList != null && uspsList.size() == uspsOsList.W()) {
            int objectCount = uspsList.size();
            for (int i = 0; i < objectCount; i++) {
                BookingMethodUsp uspsItem = uspsList.get(i);
                Long cacheItemIndexusps = cache.get(uspsItem);
                if (cacheItemIndexusps == null) {
                    cacheItemIndexusps = c1_2.insertOrUpdate(realm, uspsItem, cache);
                }
                uspsOsList.T(i, cacheItemIndexusps);
            }
        } else {
            uspsOsList.I();
            if (uspsList != null) {
                for (BookingMethodUsp uspsItem : uspsList) {
                    Long cacheItemIndexusps = cache.get(uspsItem);
                    if (cacheItemIndexusps == null) {
                        cacheItemIndexusps = c1_2.insertOrUpdate(realm, uspsItem, cache);
                    }
                    uspsOsList.k(cacheItemIndexusps);
                }
            }
        }

        // This is the row written for object, the same index that was put into cache above.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with no return value: each object's row index ends up in cache.
     * The table, its pointer and the column info are looked up once before the loop. Unlike
     * insertOrUpdate, an object already present as a cache key is skipped entirely, and a
     * same-realm proxy is only recorded with its row P() value.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(BookingMethod.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(BookingMethod.class);
        long primaryKeyColumnIndex = columnInfo.idIndex;
        BookingMethod object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields a RealmModel that is not a
            // BookingMethod.
            object = (BookingMethod) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).a().f() != null
                && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).a().g().P());
                continue;
            }
            String primaryKeyValue = object.realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, primaryKeyValue);
            }
            // -1 from either find call means no row has this id, so a new row is created, exactly
            // as in insertOrUpdate.
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, primaryKeyValue);
            }
            // Recorded before the links. If the same object appears again later in the iterator,
            // the containsKey check skips it instead of writing it twice.
            cache.put(object, rowIndex);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, rowIndex, object.realmGet$deleted(), false);
            String realmGet$type = object.realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
            }
            String realmGet$title = object.realmGet$title();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
            }
            String realmGet$description = object.realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
            }
            String realmGet$note = object.realmGet$note();
            if (realmGet$note != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.noteIndex, rowIndex, realmGet$note, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.noteIndex, rowIndex, false);
            }

            // Linked objects reuse a cached row index or are written through i2_2 and Y0_2, the
            // same as in insertOrUpdate.
            SubscriptionInfo subscriptionInfoObj = object.realmGet$subscriptionInfo();
            if (subscriptionInfoObj != null) {
                Long cacheSubscriptionInfo = cache.get(subscriptionInfoObj);
                if (cacheSubscriptionInfo == null) {
                    cacheSubscriptionInfo = i2_2.insertOrUpdate(realm, subscriptionInfoObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.subscriptionInfoIndex, rowIndex, cacheSubscriptionInfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.subscriptionInfoIndex, rowIndex);
            }

            BookingCreditInfo bookingCreditInfoObj = object.realmGet$bookingCreditInfo();
            if (bookingCreditInfoObj != null) {
                Long cacheBookingCreditInfo = cache.get(bookingCreditInfoObj);
                if (cacheBookingCreditInfo == null) {
                    cacheBookingCreditInfo = Y0_2.insertOrUpdate(realm, bookingCreditInfoObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.bookingCreditInfoIndex, rowIndex, cacheBookingCreditInfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.bookingCreditInfoIndex, rowIndex);
            }

            // Each object in the batch gets its own OsList for the row just written; the
            // equal-size and clear-and-rebuild branches match insertOrUpdate.
            OsList generalUspsOsList = new OsList(table.s(rowIndex), columnInfo.generalUspsIndex);
            RealmList<BookingMethodUsp> generalUspsList = object.realmGet$generalUsps();
            if (generalUspsList != null && generalUspsList.size() == generalUspsOsList.W()) {
                int objectCount = generalUspsList.size();
                for (int i = 0; i < objectCount; i++) {
                    BookingMethodUsp generalUspsItem = generalUspsList.get(i);
                    Long cacheItemIndexgeneralUsps = cache.get(generalUspsItem);
                    if (cacheItemIndexgeneralUsps == null) {
                        cacheItemIndexgeneralUsps = c1_2.insertOrUpdate(realm, generalUspsItem, cache);
                    }
                    generalUspsOsList.T(i, cacheItemIndexgeneralUsps);
                }
            } else {
                generalUspsOsList.I();
                if (generalUspsList != null) {
                    for (BookingMethodUsp generalUspsItem : generalUspsList) {
                        Long cacheItemIndexgeneralUsps = cache.get(generalUspsItem);
                        if (cacheItemIndexgeneralUsps == null) {
                            cacheItemIndexgeneralUsps = c1_2.insertOrUpdate(realm, generalUspsItem, cache);
                        }
                        generalUspsOsList.k(cacheItemIndexgeneralUsps);
                    }
                }
            }

            OsList uspsOsList = new OsList(table.s(rowIndex), columnInfo.uspsIndex);
            RealmList<BookingMethodUsp> uspsList = object.realmGet$usps();
            if (uspsList != null && uspsList.size() == uspsOsList.W()) {
                int objectCount = uspsList.size();
                for (int i = 0; i < objectCount; i++) {
                    BookingMethodUsp uspsItem = uspsList.get(i);
                    Long cacheItemIndexusps = cache.get(uspsItem);
                    if (cacheItemIndexusps == null) {
                        cacheItemIndexusps = c1_2.insertOrUpdate(realm, uspsItem, cache);
                    }
                    uspsOsList.T(i, cacheItemIndexusps);
                }
            } else {
                uspsOsList.I();
                if (uspsList != null) {
                    for (BookingMethodUsp uspsItem : uspsList) {
                        Long cacheItemIndexusps = cache.get(uspsItem);
                        if (cacheItemIndexusps == null) {
                            cacheItemIndexusps = c1_2.insertOrUpdate(realm, uspsItem, cache);
                        }
                        uspsOsList.k(cacheItemIndexusps);
                    }
                }
            }
        }
    }

    /**
     * Builds a plain BookingMethod that holds realmObject's values, recursing into links and lists
     * with depth currentDepth + 1. It returns null when realmObject is null or currentDepth is
     * above maxDepth. cache maps each managed object to its copy and to the depth stored in field
     * a, so an object reached twice yields one copy.
     */
    public static BookingMethod createDetachedCopy(BookingMethod realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BookingMethod unmanagedObject;
        // On a first visit the copy is registered before its fields are filled, so a nested call
        // that reaches this object again gets the same copy.
        if (cachedObject == null) {
            unmanagedObject = new BookingMethod();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy already made at the same or a shallower depth is returned as is. A shallower
            // visit refills the copy and lowers its recorded depth, because the earlier, deeper
            // visit may have stopped at maxDepth. For example, an object first seen at depth 3
            // with maxDepth 3 got null lists; reached again at depth 1, its lists are rebuilt.
            if (currentDepth >= cachedObject.a) {
                return (BookingMethod) cachedObject.b;
            }
            unmanagedObject = (BookingMethod) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        final int nextDepth = currentDepth + 1;
        // unmanagedObject was made with new BookingMethod(), not as a1_2, so these calls do not
        // run this class's setters, including the one that throws for id.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$note(realmObject.realmGet$note());

        // Deep copy of subscriptionInfo
        unmanagedObject.realmSet$subscriptionInfo(i2_2.createDetachedCopy(realmObject.realmGet$subscriptionInfo(), nextDepth, maxDepth, cache));

        // Deep copy of bookingCreditInfo
        unmanagedObject.realmSet$bookingCreditInfo(Y0_2.createDetachedCopy(realmObject.realmGet$bookingCreditInfo(), nextDepth, maxDepth, cache));

        // Deep copy of generalUsps
        if (currentDepth == maxDepth) {
            // At maxDepth the lists are set to null rather than empty, while links are still
            // passed to i2_2 and Y0_2 at depth maxDepth + 1. For example, with maxDepth 0 the top
            // copy gets its scalars, null lists, and whatever those two calls return at depth 1.
            unmanagedObject.realmSet$generalUsps(null);
        } else {
            RealmList<BookingMethodUsp> managedgeneralUspsList = realmObject.realmGet$generalUsps();
            RealmList<BookingMethodUsp> unmanagedgeneralUspsList = new RealmList<BookingMethodUsp>();
            // The empty list is attached before it is filled, so the copy already holds it if a
            // nested call reaches this object through cache.
            unmanagedObject.realmSet$generalUsps(unmanagedgeneralUspsList);
            int size = managedgeneralUspsList.size();
            for (int i = 0; i < size; i++) {
                BookingMethodUsp item = managedgeneralUspsList.get(i);
                // Whatever c1_2 returns is added, null included, so positions match the managed
                // list.
                BookingMethodUsp unmanagedItem = c1_2.createDetachedCopy(item, nextDepth, maxDepth, cache);
                unmanagedgeneralUspsList.add(unmanagedItem);
            }
        }

        // Deep copy of usps
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$usps(null);
        } else {
            RealmList<BookingMethodUsp> manageduspsList = realmObject.realmGet$usps();
            RealmList<BookingMethodUsp> unmanageduspsList = new RealmList<BookingMethodUsp>();
            unmanagedObject.realmSet$usps(unmanageduspsList);
            int size = manageduspsList.size();
            for (int i = 0; i < size; i++) {
                BookingMethodUsp item = manageduspsList.get(i);
                BookingMethodUsp unmanagedItem = c1_2.createDetachedCopy(item, nextDepth, maxDepth, cache);
                unmanageduspsList.add(unmanagedItem);
            }
        }

        // Returns the same instance that is registered in cache, now filled in.
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every field of newObject. The values are
     * collected in an OsObjectBuilder by column index, and builder.x1() runs once all of them are
     * set. Links and list items use a proxy from cache when one exists, otherwise copyOrUpdate of
     * i2_2, Y0_2 or c1_2 with update set to true. The method returns realmObject itself, not a new
     * proxy.
     */
    static BookingMethod update(Realm realm, a_2 columnInfo, BookingMethod realmObject, BookingMethod newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(BookingMethod.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // id is passed along with the other fields; copyOrUpdate only reaches update after finding
        // a row for this same id.
        builder.u1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());
        builder.u1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.u1(columnInfo.titleIndex, newObject.realmGet$title());
        builder.u1(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.u1(columnInfo.noteIndex, newObject.realmGet$note());

        SubscriptionInfo subscriptionInfoObj = newObject.realmGet$subscriptionInfo();
        // A null link goes to r1 for its column and a non-null one to s1 with a managed object, so
        // each link column is given to the builder either way.
        if (subscriptionInfoObj == null) {
            builder.r1(columnInfo.subscriptionInfoIndex);
        } else {
            SubscriptionInfo cachesubscriptionInfo = (SubscriptionInfo) cache.get(subscriptionInfoObj);
            if (cachesubscriptionInfo != null) {
                builder.s1(columnInfo.subscriptionInfoIndex, cachesubscriptionInfo);
            } else {
                builder.s1(columnInfo.subscriptionInfoIndex, i2_2.copyOrUpdate(realm, (i2_2.a_2) realm.P().e(SubscriptionInfo.class), subscriptionInfoObj, true, cache, flags));
            }
        }

        BookingCreditInfo bookingCreditInfoObj = newObject.realmGet$bookingCreditInfo();
        if (bookingCreditInfoObj == null) {
            builder.r1(columnInfo.bookingCreditInfoIndex);
        } else {
            BookingCreditInfo cachebookingCreditInfo = (BookingCreditInfo) cache.get(bookingCreditInfoObj);
            if (cachebookingCreditInfo != null) {
                builder.s1(columnInfo.bookingCreditInfoIndex, cachebookingCreditInfo);
            } else {
                builder.s1(columnInfo.bookingCreditInfoIndex, Y0_2.copyOrUpdate(realm, (Y0_2.a_2) realm.P().e(BookingCreditInfo.class), bookingCreditInfoObj, true, cache, flags));
            }
        }

        RealmList<BookingMethodUsp> generalUspsList = newObject.realmGet$generalUsps();
        // Items are resolved one by one in source order, so the managed copy keeps positions; a
        // cached proxy is used when there is one.
        if (generalUspsList != null) {
            RealmList<BookingMethodUsp> generalUspsManagedCopy = new RealmList<BookingMethodUsp>();
            for (int i = 0; i < generalUspsList.size(); i++) {
                BookingMethodUsp generalUspsItem = generalUspsList.get(i);
                BookingMethodUsp cachegeneralUsps = (BookingMethodUsp) cache.get(generalUspsItem);
                if (cachegeneralUsps != null) {
                    generalUspsManagedCopy.add(cachegeneralUsps);
                } else {
                    generalUspsManagedCopy.add(c1_2.copyOrUpdate(realm, (c1_2.a_2) realm.P().e(BookingMethodUsp.class), generalUspsItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.generalUspsIndex, generalUspsManagedCopy);
        } else {
            // A null list on newObject still calls t1, with an empty RealmList.
            builder.t1(columnInfo.generalUspsIndex, new RealmList<BookingMethodUsp>());
        }

        RealmList<BookingMethodUsp> uspsList = newObject.realmGet$usps();
        if (uspsList != null) {
            RealmList<BookingMethodUsp> uspsManagedCopy = new RealmList<BookingMethodUsp>();
            for (int i = 0; i < uspsList.size(); i++) {
                BookingMethodUsp uspsItem = uspsList.get(i);
                BookingMethodUsp cacheusps = (BookingMethodUsp) cache.get(uspsItem);
                if (cacheusps != null) {
                    uspsManagedCopy.add(cacheusps);
                } else {
                    uspsManagedCopy.add(c1_2.copyOrUpdate(realm, (c1_2.a_2) realm.P().e(BookingMethodUsp.class), uspsItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.uspsIndex, uspsManagedCopy);
        } else {
            builder.t1(columnInfo.uspsIndex, new RealmList<BookingMethodUsp>());
        }

        // Called after every column has been given to the builder. realmObject, the proxy that
        // copyOrUpdate made for the found row, is then returned.
        builder.x1();
        return realmObject;
    }

    /**
     * Returns a managed BookingMethod for object. A live proxy already in this realm's path is
     * returned as is, and a source already in cache returns its proxy. Otherwise, when update is
     * true and a row with the same id exists, that row is updated; in every other case a new row
     * is copied.
     */
    public static BookingMethod copyOrUpdate(Realm realm, a_2 columnInfo, BookingMethod object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.a().f() != null) {
                final BaseRealm otherRealm = cachedRealmObject.a().f();
                // Field b of the two realms is compared; a mismatch throws before anything is
                // written.
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        // A source already handled in this operation returns its proxy, so shared or repeated
        // objects map to one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BookingMethod) cachedRealmObject;
        }

        BookingMethod realmObject = null;
        boolean canUpdate = update;
        // With update true, id null is searched with d and any other id with e. If a row is found,
        // a proxy on it is built and update fills it. If no row is found, canUpdate becomes false
        // and copy runs, still receiving update true for its nested calls.
        if (canUpdate) {
            Table table = realm.x1(BookingMethod.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = object.realmGet$id();
            long rowIndex;
            if (value == null) {
                rowIndex = table.d(pkColumnIndex);
            } else {
                rowIndex = table.e(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The try/finally makes a() run on the context even if building the proxy throws.
                // The proxy is cached before update runs, so nested objects that lead back to this
                // source get it.
                try {
                    objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new a1_2();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's scalars, wraps it with newProxyInstance and caches it
     * before handling links and lists, so nested copies that reach newObject again get this proxy
     * instead of making a second row. Links and lists are then set through the new proxy's own
     * setters, using cached proxies or copyOrUpdate of i2_2, Y0_2 and c1_2 with the caller's
     * update flag.
     */
    public static BookingMethod copy(Realm realm, a_2 columnInfo, BookingMethod newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BookingMethod) cachedRealmObject;
        }

        Table table = realm.x1(BookingMethod.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        builder.u1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());
        builder.u1(columnInfo.typeIndex, newObject.realmGet$type());
        builder.u1(columnInfo.titleIndex, newObject.realmGet$title());
        builder.u1(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.u1(columnInfo.noteIndex, newObject.realmGet$note());

        // builder.w1() yields the Row that newProxyInstance wraps; only the six scalar fields are
        // in it at this point.
        a1_2 realmObject = newProxyInstance(realm, builder.w1());
        cache.put(newObject, realmObject);

        SubscriptionInfo subscriptionInfoObj = newObject.realmGet$subscriptionInfo();
        if (subscriptionInfoObj == null) {
            realmObject.realmSet$subscriptionInfo(null);
        } else {
            SubscriptionInfo cachesubscriptionInfo = (SubscriptionInfo) cache.get(subscriptionInfoObj);
            if (cachesubscriptionInfo != null) {
                realmObject.realmSet$subscriptionInfo(cachesubscriptionInfo);
            } else {
                realmObject.realmSet$subscriptionInfo(i2_2.copyOrUpdate(realm, (i2_2.a_2) realm.P().e(SubscriptionInfo.class), subscriptionInfoObj, update, cache, flags));
            }
        }

        BookingCreditInfo bookingCreditInfoObj = newObject.realmGet$bookingCreditInfo();
        if (bookingCreditInfoObj == null) {
            realmObject.realmSet$bookingCreditInfo(null);
        } else {
            BookingCreditInfo cachebookingCreditInfo = (BookingCreditInfo) cache.get(bookingCreditInfoObj);
            if (cachebookingCreditInfo != null) {
                realmObject.realmSet$bookingCreditInfo(cachebookingCreditInfo);
            } else {
                realmObject.realmSet$bookingCreditInfo(Y0_2.copyOrUpdate(realm, (Y0_2.a_2) realm.P().e(BookingCreditInfo.class), bookingCreditInfoObj, update, cache, flags));
            }
        }

        RealmList<BookingMethodUsp> generalUspsList = newObject.realmGet$generalUsps();
        // A null list on newObject leaves the new row's list as it was created. A non-null list is
        // cleared and refilled in source order.
        if (generalUspsList != null) {
            RealmList<BookingMethodUsp> generalUspsRealmList = realmObject.realmGet$generalUsps();
            generalUspsRealmList.clear();
            for (int i = 0; i < generalUspsList.size(); i++) {
                BookingMethodUsp generalUspsItem = generalUspsList.get(i);
                BookingMethodUsp cachegeneralUsps = (BookingMethodUsp) cache.get(generalUspsItem);
                if (cachegeneralUsps != null) {
                    generalUspsRealmList.add(cachegeneralUsps);
                } else {
                    generalUspsRealmList.add(c1_2.copyOrUpdate(realm, (c1_2.a_2) realm.P().e(BookingMethodUsp.class), generalUspsItem, update, cache, flags));
                }
            }
        }

        RealmList<BookingMethodUsp> uspsList = newObject.realmGet$usps();
        if (uspsList != null) {
            RealmList<BookingMethodUsp> uspsRealmList = realmObject.realmGet$usps();
            uspsRealmList.clear();
            for (int i = 0; i < uspsList.size(); i++) {
                BookingMethodUsp uspsItem = uspsList.get(i);
                BookingMethodUsp cacheusps = (BookingMethodUsp) cache.get(uspsItem);
                if (cacheusps != null) {
                    uspsRealmList.add(cacheusps);
                } else {
                    uspsRealmList.add(c1_2.copyOrUpdate(realm, (c1_2.a_2) realm.P().e(BookingMethodUsp.class), uspsItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Fills the shared context with g(...) for this realm, row and BookingMethod column info
     * before new a1_2(), and calls a() on it afterwards, the same order copyOrUpdate uses. b()
     * reads this same BaseRealm.k context.
     */
    static a1_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(BookingMethod.class), false, Collections.<String>emptyList());
        a1_2 proxy = new a1_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false, before any getter runs.
     * Otherwise each field prints as {name:value}: null strings as null, links only as their class
     * name or null, and lists as RealmList<BookingMethodUsp>[n]. For example, id A with no links
     * and empty lists gives BookingMethod = proxy[{id:A},{deleted:false}, and so on, ending
     * {usps:RealmList<BookingMethodUsp>[0]}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BookingMethod = proxy[");
        stringBuilder.append("{id:");
        // Each non-null string getter is called twice, once for the null check and once for the
        // text.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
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
        stringBuilder.append("{subscriptionInfo:");
        stringBuilder.append(realmGet$subscriptionInfo() != null ? "SubscriptionInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingCreditInfo:");
        stringBuilder.append(realmGet$bookingCreditInfo() != null ? "BookingCreditInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{generalUsps:");
        // Lists show only their size; calling the getter here also fills generalUspsCache if it
        // was empty.
        stringBuilder.append("RealmList<BookingMethodUsp>[").append(realmGet$generalUsps().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usps:");
        stringBuilder.append("RealmList<BookingMethodUsp>[").append(realmGet$usps().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, the string from the row's b().p() and the row's P() value with the
     * usual 17 and 31 scheme. equals compares all three, so equal proxies get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value to 32 bits. For example, 2^32 + 2 has high word 1 and low word 2,
        // so the int added is 1 XOR 2 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * True only for another a1_2 whose realm path, e0() result, e.getVersionID(), row b().p()
     * string and row P() value all match this one's; two null paths count as equal. Because
     * getClass() is compared, a plain BookingMethod is never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        a1_2 aBookingMethod = (a1_2)o;

        BaseRealm otherRealm = aBookingMethod.proxyState.f();
        BaseRealm thisRealm = proxyState.f();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (thisRealm.e0() != otherRealm.e0()) return false;
        // Proxies on the same row whose realms report different getVersionID() values are not
        // equal, even though hashCode ignores the version.
        if (!thisRealm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

        String tableName = proxyState.g().b().p();
        String otherTableName = aBookingMethod.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (proxyState.g().P() != aBookingMethod.proxyState.g().P()) return false;
        return true;
    }
}
