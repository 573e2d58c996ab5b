/*
 * Maps the Booking model onto rows of a table named "Booking", so reads and writes of its 19
 * properties go to stored columns. BookingColumnInfo resolves one column key per property from the
 * schema, and each accessor uses those keys with the realm and row held in proxyState. The static
 * methods move whole objects. copyOrUpdate chooses between updating the row that has the same id
 * and copying into a new row. insertOrUpdate writes through native table setters and returns row
 * keys, and createDetachedCopy builds plain Booking objects down to a depth limit. Each of these
 * passes a cache keyed by source object through its recursion into StudioClassRealmProxy, so one
 * source maps to one result and link cycles end.
 */
package io.realm;

import com.lorrora.bruce.api.model.Booking;
import com.lorrora.bruce.api.model.StudioClass;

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
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses the model, so code holding a Booking can receive one of these. Every realmGet$ and
 * realmSet$ override sends its property to the bound row instead of to the superclass
 * implementation.
 */
public class BookingRealmProxy extends com.lorrora.bruce.api.model.Booking implements RealmObjectProxy, BookingRealmProxyInterface {

    /**
     * Keeps one column key per Booking property, so accessors never look a column up by name per
     * call. The 19 passed to super equals the number of addColumnDetails calls in the constructor
     * and the number of properties declared in createExpectedObjectSchemaInfo.
     */
    static final class BookingColumnInfo extends ColumnInfo {
        /**
         * Each field holds what addColumnDetails returned for the property of the same name, and
         * it is used as the column argument by Row methods and by the Table.native setters alike.
         * A long field that is never assigned stays 0.
         */
        long idIndex;
        long checkedInIndex;
        long checkInTimeIndex;
        long classIdIndex;
        long createdAtIndex;
        long deletedIndex;
        long studioIdIndex;
        long userIdIndex;
        long studioClassIndex;
        long reviewIdIndex;
        long noShowIndex;
        long noShowForgivenIndex;
        long paymentIdIndex;
        long messageIndex;
        long commentIndex;
        long dropInIndex;
        long bookingCreditsIndex;
        long bookingVoucherIdIndex;
        long startTimeIndex;

        /**
         * Both name arguments are the same string for every property. A property added to the
         * model needs a key field, a line here, a line in b() and a builder line in
         * createExpectedObjectSchemaInfo; if this line is left out, its accessors use key 0.
         */
        BookingColumnInfo(OsSchemaInfo schemaInfo) {
            super(19);
            // The schema is fetched under "Booking", the same class name given to the Builder in
            // createExpectedObjectSchemaInfo, so the two strings must change together.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Booking");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.checkedInIndex = addColumnDetails("checkedIn", "checkedIn", objectSchemaInfo);
            this.checkInTimeIndex = addColumnDetails("checkInTime", "checkInTime", objectSchemaInfo);
            this.classIdIndex = addColumnDetails("classId", "classId", objectSchemaInfo);
            this.createdAtIndex = addColumnDetails("createdAt", "createdAt", objectSchemaInfo);
            this.deletedIndex = addColumnDetails("deleted", "deleted", objectSchemaInfo);
            this.studioIdIndex = addColumnDetails("studioId", "studioId", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.studioClassIndex = addColumnDetails("studioClass", "studioClass", objectSchemaInfo);
            this.reviewIdIndex = addColumnDetails("reviewId", "reviewId", objectSchemaInfo);
            this.noShowIndex = addColumnDetails("noShow", "noShow", objectSchemaInfo);
            this.noShowForgivenIndex = addColumnDetails("noShowForgiven", "noShowForgiven", objectSchemaInfo);
            this.paymentIdIndex = addColumnDetails("paymentId", "paymentId", objectSchemaInfo);
            this.messageIndex = addColumnDetails("message", "message", objectSchemaInfo);
            this.commentIndex = addColumnDetails("comment", "comment", objectSchemaInfo);
            this.dropInIndex = addColumnDetails("dropIn", "dropIn", objectSchemaInfo);
            this.bookingCreditsIndex = addColumnDetails("bookingCredits", "bookingCredits", objectSchemaInfo);
            this.bookingVoucherIdIndex = addColumnDetails("bookingVoucherId", "bookingVoucherId", objectSchemaInfo);
            this.startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
        }

        @Override
        protected final void b(ColumnInfo src, ColumnInfo dst) {
            final BookingColumnInfo srcInfo = (BookingColumnInfo) src;
            final BookingColumnInfo dstInfo = (BookingColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.checkedInIndex = srcInfo.checkedInIndex;
            dstInfo.checkInTimeIndex = srcInfo.checkInTimeIndex;
            dstInfo.classIdIndex = srcInfo.classIdIndex;
            dstInfo.createdAtIndex = srcInfo.createdAtIndex;
            dstInfo.deletedIndex = srcInfo.deletedIndex;
            dstInfo.studioIdIndex = srcInfo.studioIdIndex;
            dstInfo.userIdIndex = srcInfo.userIdIndex;
            dstInfo.studioClassIndex = srcInfo.studioClassIndex;
            dstInfo.reviewIdIndex = srcInfo.reviewIdIndex;
            dstInfo.noShowIndex = srcInfo.noShowIndex;
            dstInfo.noShowForgivenIndex = srcInfo.noShowForgivenIndex;
            dstInfo.paymentIdIndex = srcInfo.paymentIdIndex;
            dstInfo.messageIndex = srcInfo.messageIndex;
            dstInfo.commentIndex = srcInfo.commentIndex;
            dstInfo.dropInIndex = srcInfo.dropInIndex;
            dstInfo.bookingCreditsIndex = srcInfo.bookingCreditsIndex;
            dstInfo.bookingVoucherIdIndex = srcInfo.bookingVoucherIdIndex;
            dstInfo.startTimeIndex = srcInfo.startTimeIndex;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Stays null until b() runs. The getters and setters read it for every column key.
     */
    private BookingColumnInfo columnInfo;
    /**
     * Holds the realm, row and flags that every accessor reads through. It is assigned only in
     * b(), whose null check keeps the first assignment.
     */
    private ProxyState<com.lorrora.bruce.api.model.Booking> proxyState;

    /**
     * proxyState has no field initializer, so a value assigned to it while the superclass
     * constructor runs is still there when this body calls p() on it.
     */
    BookingRealmProxy() {
        proxyState.p();
    }

    /**
     * Returns at once after the first successful call, so later calls cannot replace the state.
     * Otherwise it reads the shared object context: c() is cast to BookingColumnInfo, so the
     * context must already hold this class's column info. e(), f(), b() and d() are then handed to
     * the new ProxyState in that order.
     */
    @Override
    public void b() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read at construction time. That is why newProxyInstance and copyOrUpdate
        // call g(...) on it just before new BookingRealmProxy() and call a() on it just after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BookingColumnInfo) context.c();
        this.proxyState = new ProxyState<com.lorrora.bruce.api.model.Booking>(this);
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
    public boolean realmGet$checkedIn() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.checkedInIndex);
    }

    @Override
    public void realmSet$checkedIn(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().y(columnInfo.checkedInIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().v(columnInfo.checkedInIndex, value);
        }
    }

    @Override
    public Date realmGet$checkInTime() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.checkInTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.g().B(columnInfo.checkInTimeIndex);
    }

    @Override
    public void realmSet$checkInTime(Date value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.checkInTimeIndex, row.P(), true);
            } else {
                row.b().z(columnInfo.checkInTimeIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.checkInTimeIndex);
            } else {
                proxyState.g().r(columnInfo.checkInTimeIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$classId() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.classIdIndex);
    }

    @Override
    public void realmSet$classId(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.classIdIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().f(columnInfo.classIdIndex, value);
        }
    }

    @Override
    public Date realmGet$createdAt() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.createdAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.g().B(columnInfo.createdAtIndex);
    }

    @Override
    public void realmSet$createdAt(Date value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.createdAtIndex, row.P(), true);
            } else {
                row.b().z(columnInfo.createdAtIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.createdAtIndex);
            } else {
                proxyState.g().r(columnInfo.createdAtIndex, value);
            }
        }
    }

    @Override
    public boolean realmGet$deleted() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.deletedIndex);
    }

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
    public String realmGet$studioId() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.studioIdIndex);
    }

    @Override
    public void realmSet$studioId(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.studioIdIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.studioIdIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.studioIdIndex);
            } else {
                proxyState.g().a(columnInfo.studioIdIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$userId() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.userIdIndex);
    }

    @Override
    public void realmSet$userId(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.userIdIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().f(columnInfo.userIdIndex, value);
        }
    }

    @Override
    public com.lorrora.bruce.api.model.StudioClass realmGet$studioClass() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.studioClassIndex)) {
            return null;
        }
        return proxyState.f().y(com.lorrora.bruce.api.model.StudioClass.class, proxyState.g().o(columnInfo.studioClassIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void realmSet$studioClass(com.lorrora.bruce.api.model.StudioClass value) {
        Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            // Fields excluded from this update are left untouched.
            if (proxyState.e().contains("studioClass")) {
                return;
            }

            com.lorrora.bruce.api.model.StudioClass preRealmObject = value;
            // RealmObject.isManaged is false for a plain StudioClass, which is replaced by i1's
            // result before the cast to RealmObjectProxy below. A managed value is linked as
            // given.
            if (value != null && !RealmObject.isManaged(value)) {
                preRealmObject = (realm).i1(value);
            }

            final Row row = proxyState.g();
            if (preRealmObject == null) {
                // A null target clears the link with C() on the row itself, not through row.b() as
                // the scalar setters do on this path.
                row.C(columnInfo.studioClassIndex);
            } else {
                // c() is called on proxyState with the target before the target's row key is
                // written as the link.
                proxyState.c(preRealmObject);
                row.b().B(columnInfo.studioClassIndex, row.P(), ((RealmObjectProxy) preRealmObject).a().g().P(), true);
            }
        } else {
            proxyState.f().e();
            // On this path, null clears the link and returns. Any other value is cast to
            // RealmObjectProxy with no isManaged check, so it must already be one, and its row key
            // becomes the link through e().
            if (value == null) {
                proxyState.g().C(columnInfo.studioClassIndex);
                return;
            }
            proxyState.c(value);
            proxyState.g().e(columnInfo.studioClassIndex, ((RealmObjectProxy) value).a().g().P());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$reviewId() {
        proxyState.f().e();
        return (long) proxyState.g().z(columnInfo.reviewIdIndex);
    }

    @Override
    public void realmSet$reviewId(long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().C(columnInfo.reviewIdIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().f(columnInfo.reviewIdIndex, value);
        }
    }

    @Override
    public boolean realmGet$noShow() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.noShowIndex);
    }

    @Override
    public void realmSet$noShow(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().y(columnInfo.noShowIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().v(columnInfo.noShowIndex, value);
        }
    }

    @Override
    public Boolean realmGet$noShowForgiven() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.noShowForgivenIndex)) {
            return null;
        }
        return proxyState.g().y(columnInfo.noShowForgivenIndex);
    }

    @Override
    public void realmSet$noShowForgiven(Boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.noShowForgivenIndex, row.P(), true);
            } else {
                row.b().y(columnInfo.noShowForgivenIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.noShowForgivenIndex);
            } else {
                proxyState.g().v(columnInfo.noShowForgivenIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$paymentId() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.paymentIdIndex)) {
            return null;
        }
        return proxyState.g().z(columnInfo.paymentIdIndex);
    }

    @Override
    public void realmSet$paymentId(Long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.paymentIdIndex, row.P(), true);
            } else {
                row.b().C(columnInfo.paymentIdIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.paymentIdIndex);
            } else {
                proxyState.g().f(columnInfo.paymentIdIndex, value);
            }
        }
    }

    @Override
    public String realmGet$message() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.messageIndex);
    }

    @Override
    public void realmSet$message(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.messageIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.messageIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.messageIndex);
            } else {
                proxyState.g().a(columnInfo.messageIndex, value);
            }
        }
    }

    @Override
    public String realmGet$comment() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.commentIndex);
    }

    @Override
    public void realmSet$comment(String value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.commentIndex, row.P(), true);
            } else {
                row.b().E(columnInfo.commentIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.commentIndex);
            } else {
                proxyState.g().a(columnInfo.commentIndex, value);
            }
        }
    }

    @Override
    public boolean realmGet$dropIn() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.dropInIndex);
    }

    @Override
    public void realmSet$dropIn(boolean value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.b().y(columnInfo.dropInIndex, row.P(), value, true);
        } else {
            proxyState.f().e();
            proxyState.g().v(columnInfo.dropInIndex, value);
        }
    }

    @Override
    public Integer realmGet$bookingCredits() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.bookingCreditsIndex)) {
            return null;
        }
        return (int) proxyState.g().z(columnInfo.bookingCreditsIndex);
    }

    @Override
    public void realmSet$bookingCredits(Integer value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.bookingCreditsIndex, row.P(), true);
            } else {
                row.b().C(columnInfo.bookingCreditsIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.bookingCreditsIndex);
            } else {
                proxyState.g().f(columnInfo.bookingCreditsIndex, value);
            }
        }
    }

    @Override
    public Long realmGet$bookingVoucherId() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.bookingVoucherIdIndex)) {
            return null;
        }
        return proxyState.g().z(columnInfo.bookingVoucherIdIndex);
    }

    @Override
    public void realmSet$bookingVoucherId(Long value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.bookingVoucherIdIndex, row.P(), true);
            } else {
                row.b().C(columnInfo.bookingVoucherIdIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.bookingVoucherIdIndex);
            } else {
                proxyState.g().f(columnInfo.bookingVoucherIdIndex, value);
            }
        }
    }

    @Override
    public Date realmGet$startTime() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.startTimeIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.g().B(columnInfo.startTimeIndex);
    }

    @Override
    public void realmSet$startTime(Date value) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.startTimeIndex, row.P(), true);
            } else {
                row.b().z(columnInfo.startTimeIndex, row.P(), value, true);
            }
        } else {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.startTimeIndex);
            } else {
                proxyState.g().r(columnInfo.startTimeIndex, value);
            }
        }
    }

    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Describes the "Booking" table with its properties in the same order as BookingColumnInfo: 18
     * c() calls for values and one a() call for the link to "StudioClass", matching the 19 given
     * to the Builder. Only id gets true as the fourth c() argument, which fits the primary-key
     * message in realmSet$id and the id lookups in copyOrUpdate and insertOrUpdate.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Booking", false, 19, 0);
        builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
        builder.c("", "checkedIn", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "checkInTime", RealmFieldType.DATE, false, false, false);
        builder.c("", "classId", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "createdAt", RealmFieldType.DATE, false, false, false);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "studioId", RealmFieldType.STRING, false, false, false);
        builder.c("", "userId", RealmFieldType.INTEGER, false, false, true);
        builder.a("", "studioClass", RealmFieldType.OBJECT, "StudioClass");
        builder.c("", "reviewId", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "noShow", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "noShowForgiven", RealmFieldType.BOOLEAN, false, false, false);
        builder.c("", "paymentId", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "message", RealmFieldType.STRING, false, false, false);
        builder.c("", "comment", RealmFieldType.STRING, false, false, false);
        builder.c("", "dropIn", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "bookingCredits", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "bookingVoucherId", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "startTime", RealmFieldType.DATE, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static BookingColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new BookingColumnInfo(osSchemaInfo);
    }

    /**
     * Fills the context with the realm, the row and the Booking column info from
     * realm.P().e(Booking.class), constructs the proxy so b() picks those up, then calls a() on
     * the context. copyOrUpdate uses the same fill, construct, a() order, but inside try/finally.
     */
    static BookingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.P().e(Booking.class), false, Collections.<String>emptyList());
        BookingRealmProxy obj = new BookingRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Returns a Booking backed by realm. When update is true and a row with the same id exists,
     * that row is overwritten through update; otherwise copy builds a new row. A source already in
     * cache returns its earlier result, so a Booking reached twice in one import maps to one
     * managed object.
     */
    public static Booking copyOrUpdate(Realm realm, BookingColumnInfo columnInfo, Booking object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A non-frozen proxy that has a realm is checked here. A different threadId throws
        // IllegalArgumentException, and an equal path returns the object unchanged. Frozen
        // objects, plain Bookings and proxies with a different path on the same thread go on to be
        // copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Already managed by this Realm.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Booking) cachedRealmObject;
        }

        BookingRealmProxy realmObject = null;
        boolean canUpdate = update;
        // Example: update is true and no row has id 42. c() returns -1, canUpdate becomes false,
        // and the call ends in copy with update still true, which copy passes on to the
        // StudioClass copy.
        if (canUpdate) {
            Table table = realm.x1(Booking.class);
            long objKey = table.c(columnInfo.idIndex, object.realmGet$id());
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy for the found row is cached before update runs, so a StudioClass
                    // that links back to this Booking during the update receives this proxy. The
                    // finally block makes sure a() is called on the context even if construction
                    // throws.
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new BookingRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        // realmObject is non-null exactly when canUpdate is still true, so update never receives
        // null.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Copies newObject into a new row. All scalar values go into one OsObjectBuilder, w1()
     * produces the row, and newProxyInstance wraps it. A source already in cache returns its
     * earlier result without writing anything.
     */
    public static Booking copy(Realm realm, BookingColumnInfo columnInfo, Booking newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cacheRealmObject = cache.get(newObject);
        if (cacheRealmObject != null) {
            return (Booking) cacheRealmObject;
        }

        Table table = realm.x1(Booking.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The builder method follows the Java type: p1 for long and Long, j1 for boolean and
        // Boolean, k1 for Date, u1 for String and o1 for Integer. The studioClass link is not
        // among them and is set on the proxy afterwards.
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.checkedInIndex, newObject.realmGet$checkedIn());
        builder.k1(columnInfo.checkInTimeIndex, newObject.realmGet$checkInTime());
        builder.p1(columnInfo.classIdIndex, newObject.realmGet$classId());
        builder.k1(columnInfo.createdAtIndex, newObject.realmGet$createdAt());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());
        builder.u1(columnInfo.studioIdIndex, newObject.realmGet$studioId());
        builder.p1(columnInfo.userIdIndex, newObject.realmGet$userId());
        builder.p1(columnInfo.reviewIdIndex, newObject.realmGet$reviewId());
        builder.j1(columnInfo.noShowIndex, newObject.realmGet$noShow());
        builder.j1(columnInfo.noShowForgivenIndex, newObject.realmGet$noShowForgiven());
        builder.p1(columnInfo.paymentIdIndex, newObject.realmGet$paymentId());
        builder.u1(columnInfo.messageIndex, newObject.realmGet$message());
        builder.u1(columnInfo.commentIndex, newObject.realmGet$comment());
        builder.j1(columnInfo.dropInIndex, newObject.realmGet$dropIn());
        builder.o1(columnInfo.bookingCreditsIndex, newObject.realmGet$bookingCredits());
        builder.p1(columnInfo.bookingVoucherIdIndex, newObject.realmGet$bookingVoucherId());
        builder.k1(columnInfo.startTimeIndex, newObject.realmGet$startTime());

        BookingRealmProxy managedCopy = newProxyInstance(realm, builder.w1());
        // Because managedCopy is in the cache before the link is copied, a StudioClass copy that
        // reaches this Booking again gets managedCopy instead of starting a second copy.
        cache.put(newObject, managedCopy);

        // Links are set after the object itself is cached.
        StudioClass studioClassObj = newObject.realmGet$studioClass();
        if (studioClassObj == null) {
            managedCopy.realmSet$studioClass(null);
        } else {
            // A StudioClass already handled in this import is taken from the cache. Otherwise
            // StudioClassRealmProxy.copyOrUpdate is called with the StudioClass column info from
            // realm.P() and the caller's update flag.
            StudioClass cachestudioClass = (StudioClass) cache.get(studioClassObj);
            if (cachestudioClass != null) {
                managedCopy.realmSet$studioClass(cachestudioClass);
            } else {
                managedCopy.realmSet$studioClass(StudioClassRealmProxy.copyOrUpdate(realm, (StudioClassRealmProxy.StudioClassColumnInfo) realm.P().e(StudioClass.class), studioClassObj, update, cache, flags));
            }
        }

        return managedCopy;
    }

    /**
     * Writes object straight into the table and returns its row key without creating a proxy. A
     * non-frozen proxy whose realm has the same path returns its own key at once; unlike
     * copyOrUpdate, no thread comparison is made here.
     */
    public static long insertOrUpdate(Realm realm, Booking object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null && proxy.a().f().getPath().equals(realm.getPath())) {
                return proxy.a().g().P();
            }
        }
        Table table = realm.x1(Booking.class);
        long tableNativePtr = table.getNativePtr();
        BookingColumnInfo columnInfo = (BookingColumnInfo) realm.P().e(Booking.class);
        long pkColumnKey = columnInfo.idIndex;
        object.realmGet$id();
        // nativeFindFirstInt returns -1 when no row has this id, and only then is a row created
        // with the id. A row that already has the id is overwritten column by column below.
        long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, Long.valueOf(object.realmGet$id()));
        }
        // Cached before the StudioClass link is written, so a recursive insert that reaches this
        // Booking again reuses objKey instead of writing it twice.
        cache.put(object, objKey);
        // Each native setter receives false as its last argument, while the proxy setters pass
        // true. Every column is rewritten, so a null field in object clears the stored value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.checkedInIndex, objKey, object.realmGet$checkedIn(), false);
        Date realmGet$checkInTime = object.realmGet$checkInTime();
        if (realmGet$checkInTime != null) {
            // A Date is stored as getTime(), its milliseconds since the epoch. A Date 1.5 seconds
            // after the epoch is written as 1500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.checkInTimeIndex, objKey, realmGet$checkInTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.checkInTimeIndex, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.classIdIndex, objKey, object.realmGet$classId(), false);
        Date realmGet$createdAt = object.realmGet$createdAt();
        if (realmGet$createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, objKey, realmGet$createdAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtIndex, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, objKey, object.realmGet$deleted(), false);
        String realmGet$studioId = object.realmGet$studioId();
        if (realmGet$studioId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.studioIdIndex, objKey, realmGet$studioId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.studioIdIndex, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, objKey, object.realmGet$userId(), false);

        StudioClass studioClassObj = object.realmGet$studioClass();
        // A StudioClass already written in this call supplies its key from the cache; otherwise it
        // is inserted or updated recursively and the returned key is linked. A null StudioClass
        // clears the link with nativeNullifyLink.
        if (studioClassObj != null) {
            Long cachestudioClass = cache.get(studioClassObj);
            if (cachestudioClass == null) {
                cachestudioClass = StudioClassRealmProxy.insertOrUpdate(realm, studioClassObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.studioClassIndex, objKey, cachestudioClass, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.studioClassIndex, objKey);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.reviewIdIndex, objKey, object.realmGet$reviewId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.noShowIndex, objKey, object.realmGet$noShow(), false);
        Boolean realmGet$noShowForgiven = object.realmGet$noShowForgiven();
        if (realmGet$noShowForgiven != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.noShowForgivenIndex, objKey, realmGet$noShowForgiven, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.noShowForgivenIndex, objKey, false);
        }
        // Long values are read through Number and stored with longValue(); a null value writes a
        // null instead.
        Number realmGet$paymentId = object.realmGet$paymentId();
        if (realmGet$paymentId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.paymentIdIndex, objKey, realmGet$paymentId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.paymentIdIndex, objKey, false);
        }
        String realmGet$message = object.realmGet$message();
        if (realmGet$message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, objKey, realmGet$message, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, objKey, false);
        }
        String realmGet$comment = object.realmGet$comment();
        if (realmGet$comment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, objKey, realmGet$comment, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.dropInIndex, objKey, object.realmGet$dropIn(), false);
        // Integer credits go through Number as well, so 5 credits are stored as the long 5.
        Number realmGet$bookingCredits = object.realmGet$bookingCredits();
        if (realmGet$bookingCredits != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsIndex, objKey, realmGet$bookingCredits.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bookingCreditsIndex, objKey, false);
        }
        Number realmGet$bookingVoucherId = object.realmGet$bookingVoucherId();
        if (realmGet$bookingVoucherId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.bookingVoucherIdIndex, objKey, realmGet$bookingVoucherId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bookingVoucherIdIndex, objKey, false);
        }
        Date realmGet$startTime = object.realmGet$startTime();
        if (realmGet$startTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.startTimeIndex, objKey, realmGet$startTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startTimeIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * Resolves the table, its native pointer and the column info once for the whole batch. Each
     * element must be a Booking, or the cast below throws ClassCastException. An object already in
     * cache is skipped, so a Booking that appears twice in the iterator is written only once.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Booking.class);
        long tableNativePtr = table.getNativePtr();
        BookingColumnInfo columnInfo = (BookingColumnInfo) realm.P().e(Booking.class);
        long pkColumnKey = columnInfo.idIndex;
        while (objects.hasNext()) {
            Booking object = (Booking) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // A same-path proxy only records its existing row key and writes nothing.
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
            // Cached before the link is written, for the same reason as in the single-object
            // insertOrUpdate.
            cache.put(object, objKey);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.checkedInIndex, objKey, object.realmGet$checkedIn(), false);
            Date realmGet$checkInTime = object.realmGet$checkInTime();
            if (realmGet$checkInTime != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.checkInTimeIndex, objKey, realmGet$checkInTime.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.checkInTimeIndex, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.classIdIndex, objKey, object.realmGet$classId(), false);
            Date realmGet$createdAt = object.realmGet$createdAt();
            if (realmGet$createdAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtIndex, objKey, realmGet$createdAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.createdAtIndex, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedIndex, objKey, object.realmGet$deleted(), false);
            String realmGet$studioId = object.realmGet$studioId();
            if (realmGet$studioId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.studioIdIndex, objKey, realmGet$studioId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.studioIdIndex, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.userIdIndex, objKey, object.realmGet$userId(), false);

            StudioClass studioClassObj = object.realmGet$studioClass();
            if (studioClassObj != null) {
                Long cachestudioClass = cache.get(studioClassObj);
                if (cachestudioClass == null) {
                    cachestudioClass = StudioClassRealmProxy.insertOrUpdate(realm, studioClassObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.studioClassIndex, objKey, cachestudioClass, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.studioClassIndex, objKey);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.reviewIdIndex, objKey, object.realmGet$reviewId(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.noShowIndex, objKey, object.realmGet$noShow(), false);
            Boolean realmGet$noShowForgiven = object.realmGet$noShowForgiven();
            if (realmGet$noShowForgiven != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.noShowForgivenIndex, objKey, realmGet$noShowForgiven, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.noShowForgivenIndex, objKey, false);
            }
            Number realmGet$paymentId = object.realmGet$paymentId();
            if (realmGet$paymentId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.paymentIdIndex, objKey, realmGet$paymentId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.paymentIdIndex, objKey, false);
            }
            String realmGet$message = object.realmGet$message();
            if (realmGet$message != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.messageIndex, objKey, realmGet$message, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.messageIndex, objKey, false);
            }
            String realmGet$comment = object.realmGet$comment();
            if (realmGet$comment != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, objKey, realmGet$comment, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.dropInIndex, objKey, object.realmGet$dropIn(), false);
            Number realmGet$bookingCredits = object.realmGet$bookingCredits();
            if (realmGet$bookingCredits != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsIndex, objKey, realmGet$bookingCredits.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.bookingCreditsIndex, objKey, false);
            }
            Number realmGet$bookingVoucherId = object.realmGet$bookingVoucherId();
            if (realmGet$bookingVoucherId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.bookingVoucherIdIndex, objKey, realmGet$bookingVoucherId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.bookingVoucherIdIndex, objKey, false);
            }
            Date realmGet$startTime = object.realmGet$startTime();
            if (realmGet$startTime != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.startTimeIndex, objKey, realmGet$startTime.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.startTimeIndex, objKey, false);
            }
        }
    }

    /**
     * Builds a plain Booking holding the values of a managed one and follows links down to
     * maxDepth. A null input or a depth past maxDepth returns null. With maxDepth 1, the Booking
     * at depth 0 and its StudioClass at depth 1 are copied, and anything reached from that
     * StudioClass at depth 2 becomes null.
     */
    @SuppressWarnings("cast")
    public static com.lorrora.bruce.api.model.Booking createDetachedCopy(com.lorrora.bruce.api.model.Booking realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.lorrora.bruce.api.model.Booking unmanagedObject;
        if (cachedObject == null)  {
            unmanagedObject = new com.lorrora.bruce.api.model.Booking();
            // The entry is stored before any field is copied, so a link path that returns to this
            // Booking gets this same object instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.lorrora.bruce.api.model.Booking)cachedObject.object;
            }
            unmanagedObject = (com.lorrora.bruce.api.model.Booking) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$checkedIn(realmObject.realmGet$checkedIn());
        unmanagedObject.realmSet$checkInTime(realmObject.realmGet$checkInTime());
        unmanagedObject.realmSet$classId(realmObject.realmGet$classId());
        unmanagedObject.realmSet$createdAt(realmObject.realmGet$createdAt());
        unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
        unmanagedObject.realmSet$studioId(realmObject.realmGet$studioId());
        unmanagedObject.realmSet$userId(realmObject.realmGet$userId());

        // Deep copy of studioClass
        unmanagedObject.realmSet$studioClass(StudioClassRealmProxy.createDetachedCopy(realmObject.realmGet$studioClass(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$reviewId(realmObject.realmGet$reviewId());
        unmanagedObject.realmSet$noShow(realmObject.realmGet$noShow());
        unmanagedObject.realmSet$noShowForgiven(realmObject.realmGet$noShowForgiven());
        unmanagedObject.realmSet$paymentId(realmObject.realmGet$paymentId());
        unmanagedObject.realmSet$message(realmObject.realmGet$message());
        unmanagedObject.realmSet$comment(realmObject.realmGet$comment());
        unmanagedObject.realmSet$dropIn(realmObject.realmGet$dropIn());
        unmanagedObject.realmSet$bookingCredits(realmObject.realmGet$bookingCredits());
        unmanagedObject.realmSet$bookingVoucherId(realmObject.realmGet$bookingVoucherId());
        unmanagedObject.realmSet$startTime(realmObject.realmGet$startTime());
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every value of newObject, id included, through
     * one builder and x1(), and returns realmObject itself. A null link is written with r1. A
     * non-null one comes from the cache or from StudioClassRealmProxy.copyOrUpdate, which here
     * always receives update as true.
     */
    static com.lorrora.bruce.api.model.Booking update(Realm realm, BookingColumnInfo columnInfo, com.lorrora.bruce.api.model.Booking realmObject, com.lorrora.bruce.api.model.Booking newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(com.lorrora.bruce.api.model.Booking.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // id is written back unchanged, because copyOrUpdate found this row by the same value.
        builder.p1(columnInfo.idIndex, newObject.realmGet$id());
        builder.j1(columnInfo.checkedInIndex, newObject.realmGet$checkedIn());
        builder.k1(columnInfo.checkInTimeIndex, newObject.realmGet$checkInTime());
        builder.p1(columnInfo.classIdIndex, newObject.realmGet$classId());
        builder.k1(columnInfo.createdAtIndex, newObject.realmGet$createdAt());
        builder.j1(columnInfo.deletedIndex, newObject.realmGet$deleted());
        builder.u1(columnInfo.studioIdIndex, newObject.realmGet$studioId());
        builder.p1(columnInfo.userIdIndex, newObject.realmGet$userId());

        com.lorrora.bruce.api.model.StudioClass studioClassObj = newObject.realmGet$studioClass();
        if (studioClassObj == null) {
            builder.r1(columnInfo.studioClassIndex);
        } else {
            com.lorrora.bruce.api.model.StudioClass cachestudioClass = (com.lorrora.bruce.api.model.StudioClass) cache.get(studioClassObj);
            if (cachestudioClass != null) {
                builder.s1(columnInfo.studioClassIndex, cachestudioClass);
            } else {
                builder.s1(columnInfo.studioClassIndex, StudioClassRealmProxy.copyOrUpdate(realm, (StudioClassRealmProxy.StudioClassColumnInfo) realm.P().e(com.lorrora.bruce.api.model.StudioClass.class), studioClassObj, true, cache, flags));
            }
        }

        builder.p1(columnInfo.reviewIdIndex, newObject.realmGet$reviewId());
        builder.j1(columnInfo.noShowIndex, newObject.realmGet$noShow());
        builder.j1(columnInfo.noShowForgivenIndex, newObject.realmGet$noShowForgiven());
        builder.p1(columnInfo.paymentIdIndex, newObject.realmGet$paymentId());
        builder.u1(columnInfo.messageIndex, newObject.realmGet$message());
        builder.u1(columnInfo.commentIndex, newObject.realmGet$comment());
        builder.j1(columnInfo.dropInIndex, newObject.realmGet$dropIn());
        builder.o1(columnInfo.bookingCreditsIndex, newObject.realmGet$bookingCredits());
        builder.p1(columnInfo.bookingVoucherIdIndex, newObject.realmGet$bookingVoucherId());
        builder.k1(columnInfo.startTimeIndex, newObject.realmGet$startTime());

        // Nothing reaches the row until x1() runs, so all fields and the link are applied together
        // after the builder is filled.
        builder.x1();
        return realmObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookingRealmProxy aBooking = (BookingRealmProxy)o;

        final BaseRealm realm = proxyState.f();
        final BaseRealm otherRealm = aBooking.proxyState.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.e0() != otherRealm.e0()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.g().b().p();
        String otherTableName = aBooking.proxyState.g().b().p();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().P() != aBooking.proxyState.g().P()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.f().getPath();
        String tableName = proxyState.g().b().p();
        long rowIndex = proxyState.g().P();

        // Starts at 17 and multiplies by 31 before adding each part. A null path or table name
        // adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by xoring its two halves. Key 5 gives 5, while key
        // 4294967297, whose high and low words are both 1, gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Booking = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkedIn:");
        stringBuilder.append(realmGet$checkedIn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkInTime:");
        stringBuilder.append(realmGet$checkInTime() != null ? realmGet$checkInTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classId:");
        stringBuilder.append(realmGet$classId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdAt:");
        stringBuilder.append(realmGet$createdAt() != null ? realmGet$createdAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioId:");
        stringBuilder.append(realmGet$studioId() != null ? realmGet$studioId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioClass:");
        // The linked object is not expanded: only the word StudioClass or null is printed, so this
        // never walks into the StudioClass fields.
        stringBuilder.append(realmGet$studioClass() != null ? "StudioClass" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reviewId:");
        stringBuilder.append(realmGet$reviewId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noShow:");
        stringBuilder.append(realmGet$noShow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{noShowForgiven:");
        stringBuilder.append(realmGet$noShowForgiven() != null ? realmGet$noShowForgiven() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{paymentId:");
        stringBuilder.append(realmGet$paymentId() != null ? realmGet$paymentId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comment:");
        stringBuilder.append(realmGet$comment() != null ? realmGet$comment() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dropIn:");
        stringBuilder.append(realmGet$dropIn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingCredits:");
        stringBuilder.append(realmGet$bookingCredits() != null ? realmGet$bookingCredits() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingVoucherId:");
        stringBuilder.append(realmGet$bookingVoucherId() != null ? realmGet$bookingVoucherId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
