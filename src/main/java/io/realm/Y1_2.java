/*
 * Binds the StudioClass model to a Realm table row: every property accessor reads or writes one
 * column of the row held in the proxy state b, using column keys resolved once into an a_2
 * instance. A proxy is built by filling the shared BaseRealm.objectContext with a realm, row and
 * column info, constructing it, and clearing the context; realm$injectObjectContext copies those
 * values into the proxy. The static methods move whole objects in and out of the table: c and d
 * copy an object into the realm, m overwrites an existing row, g makes a detached copy down to a
 * depth, and j and k insert or update by the id primary key through native table calls. Identity
 * maps passed between these calls stop shared or cyclic links from being copied twice. The schema
 * in h, the keys in a_2 and every copy method list the same 44 properties, so a column change has
 * to be made in all of them.
 */
package io.realm;

import com.lorrora.bruce.api.model.Address;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;
import com.lorrora.bruce.api.model.StudioClassBookingCreditsCosts;
import com.lorrora.bruce.api.model.StudioClassCategory;
import com.lorrora.bruce.api.model.StudioClassDynamicPriceInfo;
import com.lorrora.bruce.api.model.StudioClassInfo;
import com.lorrora.bruce.api.model.StudioClassUserInfo;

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
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Y1_2 extends StudioClass
        implements RealmObjectProxy, Z1_2 {

    // Column keys of the StudioClass table
    static final class a_2 extends ColumnInfo {
        /**
         * Key of the id column, the primary key; d, j and k search this column to find an existing
         * row. Each field from here to V holds the key of one persisted property, paired with it
         * in the constructor below.
         */
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;
        long n;
        long o;
        long p;
        long q;
        long r;
        long s;
        long t;
        long u;
        long v;
        long w;
        long x;
        long y;
        long z;
        /**
         * Among these keys, A, B, F, K, L and O name single-object link columns and C names the
         * category list column; all the others hold plain values.
         */
        long A;
        long B;
        /**
         * Key of the classCategories list column; the accessors read it through getModelList
         * rather than getLink.
         */
        long C;
        long D;
        long E;
        long F;
        long G;
        long H;
        long I;
        long J;
        long K;
        long L;
        long M;
        long N;
        long O;
        long P;
        long Q;
        long R;
        long S;
        long T;
        long U;
        long V;

        a_2(OsSchemaInfo schemaInfo) {
            // The count matches the 44 addColumnDetails calls below, one per field from e to V,
            // and the 44 properties declared in h; all three must grow together when a property is
            // added.
            super(44);
            // The StudioClass entry of the schema is looked up once, and each addColumnDetails
            // call then turns one property name into the column key stored in a field.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StudioClass");
            // Each field is paired with the property of the same name in Java and in the table;
            // the accessors depend on this pairing, e.g. a.n is what the startTime getter and
            // setter read and write.
            this.e = addColumnDetails("id", "id", objectSchemaInfo);
            this.f = addColumnDetails("masterId", "masterId", objectSchemaInfo);
            this.g = addColumnDetails("version", "version", objectSchemaInfo);
            this.h = addColumnDetails("title", "title", objectSchemaInfo);
            this.i = addColumnDetails("description", "description", objectSchemaInfo);
            this.j = addColumnDetails("opening", "opening", objectSchemaInfo);
            this.k = addColumnDetails("unmanned", "unmanned", objectSchemaInfo);
            this.l = addColumnDetails("deleted", "deleted", objectSchemaInfo);
            this.m = addColumnDetails("tierLevel", "tierLevel", objectSchemaInfo);
            this.n = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            this.o = addColumnDetails("endTime", "endTime", objectSchemaInfo);
            this.p = addColumnDetails("bookableEarliest", "bookableEarliest", objectSchemaInfo);
            this.q = addColumnDetails("bookableLatest", "bookableLatest", objectSchemaInfo);
            this.r = addColumnDetails("cancelableLatestSeconds", "cancelableLatestSeconds", objectSchemaInfo);
            this.s = addColumnDetails("checkInEarliestMinutes", "checkInEarliestMinutes", objectSchemaInfo);
            this.t = addColumnDetails("checkInLatestMinutes", "checkInLatestMinutes", objectSchemaInfo);
            this.u = addColumnDetails("autoCheckIn", "autoCheckIn", objectSchemaInfo);
            this.v = addColumnDetails("spots", "spots", objectSchemaInfo);
            this.w = addColumnDetails("availableSpots", "availableSpots", objectSchemaInfo);
            this.x = addColumnDetails("dropInSpots", "dropInSpots", objectSchemaInfo);
            this.y = addColumnDetails("instructor", "instructor", objectSchemaInfo);
            this.z = addColumnDetails("photoId", "photoId", objectSchemaInfo);
            this.A = addColumnDetails("info", "info", objectSchemaInfo);
            this.B = addColumnDetails("userInfo", "userInfo", objectSchemaInfo);
            this.C = addColumnDetails("classCategories", "classCategories", objectSchemaInfo);
            this.D = addColumnDetails("studioId", "studioId", objectSchemaInfo);
            this.E = addColumnDetails("presentationStudioId", "presentationStudioId", objectSchemaInfo);
            this.F = addColumnDetails("studio", "studio", objectSchemaInfo);
            this.G = addColumnDetails("dedicated", "dedicated", objectSchemaInfo);
            this.H = addColumnDetails("dedicatedSpots", "dedicatedSpots", objectSchemaInfo);
            this.I = addColumnDetails("dedicatedCancelableLatest", "dedicatedCancelableLatest", objectSchemaInfo);
            this.J = addColumnDetails("staticPrice", "staticPrice", objectSchemaInfo);
            this.K = addColumnDetails("dynamicPriceInfo", "dynamicPriceInfo", objectSchemaInfo);
            this.L = addColumnDetails("bookingCreditCosts", "bookingCreditCosts", objectSchemaInfo);
            this.M = addColumnDetails("currency", "currency", objectSchemaInfo);
            this.N = addColumnDetails("refundDisabled", "refundDisabled", objectSchemaInfo);
            this.O = addColumnDetails("address", "address", objectSchemaInfo);
            this.P = addColumnDetails("alert", "alert", objectSchemaInfo);
            this.Q = addColumnDetails("keywords", "keywords", objectSchemaInfo);
            this.R = addColumnDetails("studioExclusive", "studioExclusive", objectSchemaInfo);
            this.S = addColumnDetails("integrationType", "integrationType", objectSchemaInfo);
            this.T = addColumnDetails("timeZone", "timeZone", objectSchemaInfo);
            this.U = addColumnDetails("hasStudio", "hasStudio", objectSchemaInfo);
            this.V = addColumnDetails("normalizedSearchString", "normalizedSearchString", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to a_2, so this only works between column infos of this
            // class; any other ColumnInfo subtype raises a ClassCastException here.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            // All 44 keys are copied; a key left out of this list would keep its old value in dst
            // after a copy, and the matching accessor would then use a stale column.
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
            dst.s = src.s;
            dst.t = src.t;
            dst.u = src.u;
            dst.v = src.v;
            dst.w = src.w;
            dst.x = src.x;
            dst.y = src.y;
            dst.z = src.z;
            dst.A = src.A;
            dst.B = src.B;
            dst.C = src.C;
            dst.D = src.D;
            dst.E = src.E;
            dst.F = src.F;
            dst.G = src.G;
            dst.H = src.H;
            dst.I = src.I;
            dst.J = src.J;
            dst.K = src.K;
            dst.L = src.L;
            dst.M = src.M;
            dst.N = src.N;
            dst.O = src.O;
            dst.P = src.P;
            dst.Q = src.Q;
            dst.R = src.R;
            dst.S = src.S;
            dst.T = src.T;
            dst.U = src.U;
            dst.V = src.V;
        }
    }

    /**
     * Column keys for this proxy's row, taken from the object context in realm$injectObjectContext
     * and used by every accessor.
     */
    private a_2 a;
    /**
     * Realm, row and construction settings of this proxy; it stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<StudioClass> b;
    /**
     * Wrapper for the classCategories list, built on the first read and returned by every later
     * read.
     */
    private RealmList<StudioClassCategory> c;

    /**
     * b must already be non-null when this body runs, and it is only assigned in
     * realm$injectObjectContext, so the object context has to be filled before new is called, as l
     * and d do; otherwise this line throws a NullPointerException. Ending construction here moves
     * every setter from the construction path to the normal, validity-checked path.
     */
    Y1_2() {
        b.setConstructionFinished();
    }

    /**
     * Initializes the proxy from the object context at most once; later calls find b already set
     * and return, so a second call cannot swap the realm or row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (b != null) {
            return;
        }
        // The context is only read here; l and d clear it after construction so the next proxy
        // does not pick up this row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The column info is taken from the context instead of being looked up again, so the proxy
        // uses the same a_2 instance the caller resolved.
        this.a = (a_2) context.getColumnInfo();
        this.b = new ProxyState<StudioClass>(this);
        b.setRealm$realm(context.getRealm());
        b.setRow$realm(context.getRow());
        // The accept-default and excluded-field settings only matter while the proxy is under
        // construction; the setters consult them until the constructor finishes.
        b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        b.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * id is a required long returned straight from the row; checkIfValid runs first here and in
     * every other accessor so that a realm that can no longer be used is reported before the row
     * is read.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        b.getRealm$realm().checkIfValid();
        return (long) b.getRow$realm().getLong(a.e);
    }

    /**
     * During construction the incoming id is ignored; on a constructed proxy this always throws
     * after the validity check, so no path in this setter rewrites the primary key of an existing
     * row.
     */
    @Override
    public void realmSet$id(long value) {
        if (b.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        b.getRealm$realm().checkIfValid();

        // Primary Key

        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * masterId is nullable, so the row is tested with isNull first and a stored null is returned
     * as null rather than as a number.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$masterId() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.f)) {
            return null;
        }
        return (long) b.getRow$realm().getLong(a.f);
    }

    /**
     * While under construction a rejected default is dropped and an accepted one is written
     * through the table with the trailing true flag; once constructed, the realm is checked and
     * the row itself is updated. A null Long clears the cell on either path.
     */
    @Override
    public void realmSet$masterId(Long value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.f, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(a.f, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.f);
        } else {
            b.getRow$realm().setLong(a.f, value);
        }
    }

    /**
     * version is stored as a long and narrowed to int, so a value outside the int range wraps,
     * e.g. a stored 2147483648 reads back as -2147483648.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$version() {
        b.getRealm$realm().checkIfValid();
        return (int) b.getRow$realm().getLong(a.g);
    }

    /**
     * Required int column, so there is no null branch; the int widens to long for setLong.
     */
    @Override
    public void realmSet$version(int value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setLong(a.g, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setLong(a.g, value);
    }

    /**
     * String columns need no separate isNull test here; the result of getString, null included, is
     * returned as is.
     */
    @Override
    public String realmGet$title() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.h);
    }

    /**
     * title may be null; null is written with setNull and never passed to setString, on both the
     * construction path and the normal path.
     */
    @Override
    public void realmSet$title(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.h, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.h, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.h);
        } else {
            b.getRow$realm().setString(a.h, value);
        }
    }

    /**
     * description is read like title, as a nullable string straight from the row.
     */
    @Override
    public String realmGet$description() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.i);
    }

    /**
     * Same rule as title: during construction the write is skipped when defaults are not accepted
     * and otherwise goes to the table rather than the row.
     */
    @Override
    public void realmSet$description(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.i, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.i, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.i);
        } else {
            b.getRow$realm().setString(a.i, value);
        }
    }

    /**
     * opening is a required boolean column, so the value is returned without a null check; the
     * cast adds nothing.
     */
    @Override
    public boolean realmGet$opening() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.j);
    }

    /**
     * A primitive boolean cannot be null, so a single setBoolean call serves each path.
     */
    @Override
    public void realmSet$opening(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.j, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.j, value);
    }

    /**
     * unmanned, like opening, is required and read directly.
     */
    @Override
    public boolean realmGet$unmanned() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.k);
    }

    /**
     * Construction-time writes go to the table with the trailing true flag; later writes go to the
     * row after checkIfValid.
     */
    @Override
    public void realmSet$unmanned(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.k, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.k, value);
    }

    /**
     * deleted is only a stored flag in this class; reading it neither hides nor removes the
     * object.
     */
    @Override
    public boolean realmGet$deleted() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.l);
    }

    /**
     * Writing true only stores the flag; this setter does not remove the row.
     */
    @Override
    public void realmSet$deleted(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.l, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.l, value);
    }

    /**
     * tierLevel is narrowed from long to int like version; no range is enforced on it here.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$tierLevel() {
        b.getRealm$realm().checkIfValid();
        return (int) b.getRow$realm().getLong(a.m);
    }

    /**
     * Any int is accepted, negative values included, because nothing here checks the range.
     */
    @Override
    public void realmSet$tierLevel(int value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setLong(a.m, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setLong(a.m, value);
    }

    /**
     * startTime is nullable; isNull is checked first so an unset time is returned as null, and the
     * cast only restates the Date type.
     */
    @Override
    public Date realmGet$startTime() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.n)) {
            return null;
        }
        return (java.util.Date) b.getRow$realm().getDate(a.n);
    }

    /**
     * A null Date clears the cell and any other Date is stored through setDate, with no check
     * against endTime.
     */
    @Override
    public void realmSet$startTime(Date value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.n, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(a.n, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.n);
        } else {
            b.getRow$realm().setDate(a.n, value);
        }
    }

    /**
     * endTime is read the same way as startTime and is null when unset.
     */
    @Override
    public Date realmGet$endTime() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.o)) {
            return null;
        }
        return (java.util.Date) b.getRow$realm().getDate(a.o);
    }

    /**
     * No order between startTime and endTime is enforced; each column is written on its own.
     */
    @Override
    public void realmSet$endTime(Date value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.o, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(a.o, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.o);
        } else {
            b.getRow$realm().setDate(a.o, value);
        }
    }

    /**
     * bookableEarliest is a nullable date read behind the same isNull guard.
     */
    @Override
    public Date realmGet$bookableEarliest() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.p)) {
            return null;
        }
        return (java.util.Date) b.getRow$realm().getDate(a.p);
    }

    /**
     * As with the other date setters, null clears the column and a Date is written through
     * setDate.
     */
    @Override
    public void realmSet$bookableEarliest(Date value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.p, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(a.p, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.p);
        } else {
            b.getRow$realm().setDate(a.p, value);
        }
    }

    /**
     * bookableLatest is read behind the same isNull guard as the other dates.
     */
    @Override
    public Date realmGet$bookableLatest() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.q)) {
            return null;
        }
        return (java.util.Date) b.getRow$realm().getDate(a.q);
    }

    /**
     * Nothing ties bookableLatest to bookableEarliest; the two are stored independently.
     */
    @Override
    public void realmSet$bookableLatest(Date value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.q, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(a.q, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.q);
        } else {
            b.getRow$realm().setDate(a.q, value);
        }
    }

    /**
     * cancelableLatestSeconds is a nullable int: null when the cell is null, otherwise the long
     * narrowed to int and boxed, e.g. a stored 3600 comes back as Integer 3600.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$cancelableLatestSeconds() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.r)) {
            return null;
        }
        return (int) b.getRow$realm().getLong(a.r);
    }

    /**
     * A non-null Integer is unboxed and widened to long for setLong; null clears the cell instead
     * of being unboxed.
     */
    @Override
    public void realmSet$cancelableLatestSeconds(Integer value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.r, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(a.r, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.r);
        } else {
            b.getRow$realm().setLong(a.r, value);
        }
    }

    /**
     * checkInEarliestMinutes follows the nullable-int pattern: isNull first, then the long
     * narrowed to int.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$checkInEarliestMinutes() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.s)) {
            return null;
        }
        return (int) b.getRow$realm().getLong(a.s);
    }

    /**
     * Null and non-null values take separate calls on both paths, so a null Integer is never
     * unboxed.
     */
    @Override
    public void realmSet$checkInEarliestMinutes(Integer value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.s, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(a.s, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.s);
        } else {
            b.getRow$realm().setLong(a.s, value);
        }
    }

    /**
     * checkInLatestMinutes is read like checkInEarliestMinutes; no relation between the two is
     * checked here.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$checkInLatestMinutes() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.t)) {
            return null;
        }
        return (int) b.getRow$realm().getLong(a.t);
    }

    /**
     * The minutes are stored as given and null clears the value.
     */
    @Override
    public void realmSet$checkInLatestMinutes(Integer value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.t, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(a.t, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.t);
        } else {
            b.getRow$realm().setLong(a.t, value);
        }
    }

    /**
     * autoCheckIn is a required boolean returned straight from the row.
     */
    @Override
    public boolean realmGet$autoCheckIn() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.u);
    }

    /**
     * Primitive flag, so both paths write it with setBoolean and there is no null case.
     */
    @Override
    public void realmSet$autoCheckIn(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.u, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.u, value);
    }

    /**
     * spots is required and narrowed from long to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$spots() {
        b.getRealm$realm().checkIfValid();
        return (int) b.getRow$realm().getLong(a.v);
    }

    /**
     * No bound against availableSpots or dedicatedSpots is checked; any int is stored.
     */
    @Override
    public void realmSet$spots(int value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setLong(a.v, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setLong(a.v, value);
    }

    /**
     * availableSpots is read the same way as spots, as a required int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$availableSpots() {
        b.getRealm$realm().checkIfValid();
        return (int) b.getRow$realm().getLong(a.w);
    }

    /**
     * The value is stored as given, so nothing here stops availableSpots from exceeding spots.
     */
    @Override
    public void realmSet$availableSpots(int value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setLong(a.w, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setLong(a.w, value);
    }

    /**
     * dropInSpots, unlike spots, is nullable, so it passes the isNull guard and returns a boxed
     * Integer.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$dropInSpots() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.x)) {
            return null;
        }
        return (int) b.getRow$realm().getLong(a.x);
    }

    /**
     * A null Integer clears the cell on both paths, which keeps it distinct from a stored zero.
     */
    @Override
    public void realmSet$dropInSpots(Integer value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.x, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(a.x, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.x);
        } else {
            b.getRow$realm().setLong(a.x, value);
        }
    }

    /**
     * instructor is a nullable string returned as stored.
     */
    @Override
    public String realmGet$instructor() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.y);
    }

    /**
     * instructor follows the nullable-string pattern: setNull for null, setString otherwise.
     */
    @Override
    public void realmSet$instructor(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.y, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.y, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.y);
        } else {
            b.getRow$realm().setString(a.y, value);
        }
    }

    /**
     * photoId is a nullable string returned as stored.
     */
    @Override
    public String realmGet$photoId() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.z);
    }

    /**
     * photoId is written like the other strings, with no check on its content.
     */
    @Override
    public void realmSet$photoId(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.z, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.z, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.z);
        } else {
            b.getRow$realm().setString(a.z, value);
        }
    }

    /**
     * A null link returns null; otherwise the realm is asked for the StudioClassInfo at the linked
     * object key with no excluded fields. Nothing is cached, so each call asks the realm again.
     */
    @Override
    public StudioClassInfo realmGet$info() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.A)) {
            return null;
        }
        return b.getRealm$realm().get(StudioClassInfo.class, b.getRow$realm().getLink(a.A), false, Collections.<String>emptyList());
    }

    /**
     * During construction, rejected defaults and an excluded info field are skipped, and an
     * unmanaged value is first copied with copyToRealm so the link can point at a row. After
     * construction no copy is made: the value goes through checkValidObject and is linked by its
     * object key.
     */
    @Override
    public void realmSet$info(StudioClassInfo value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            // Exclusion is matched by property name, so the list must contain exactly info for
            // this field to be skipped.
            if (b.getExcludeFields$realm().contains("info")) {
                return;
            }
            // The argument itself stays unmanaged; the link is made to the copy that copyToRealm
            // returns.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.A);
            } else {
                b.checkValidObject(value);
                // Links are stored as the target's object key, read from the value's proxy state,
                // which is why the value has to be managed by this point.
                row.getTable().setLink(a.A, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // Outside construction the value is not copied, so it must already be a managed object for
        // checkValidObject and the RealmObjectProxy cast that follows.
        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.A);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.A, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * userInfo is resolved like info: null for a null link, otherwise a lookup by the stored key.
     */
    @Override
    public StudioClassUserInfo realmGet$userInfo() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.B)) {
            return null;
        }
        return b.getRealm$realm().get(StudioClassUserInfo.class, b.getRow$realm().getLink(a.B), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as the info setter, with userInfo as the exclusion name and copyToRealm for
     * unmanaged values during construction.
     */
    @Override
    public void realmSet$userInfo(StudioClassUserInfo value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("userInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.B);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(a.B, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.B);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.B, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * Returns a live list over the row's classCategories column rather than a copy; it is built
     * once and kept in c, so later calls return the same instance.
     */
    @Override
    public RealmList<StudioClassCategory> realmGet$classCategories() {
        b.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (c != null) {
            return c;
        } else {
            // getModelList gives the native list bound to this row; the RealmList wrapper reads
            // and writes through it.
            OsList osList = b.getRow$realm().getModelList(a.C);
            c = new RealmList<StudioClassCategory>(StudioClassCategory.class, osList, b.getRealm$realm());
            return c;
        }
    }

    /**
     * Replaces the list contents. During construction the method returns early only when defaults
     * are rejected or the field is excluded; otherwise an unmanaged list is rebuilt as a list of
     * managed items and execution falls through to the write below, which the normal path also
     * uses.
     */
    @Override
    public void realmSet$classCategories(RealmList<StudioClassCategory> value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("classCategories")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) b.getRealm$realm();
                RealmList<StudioClassCategory> original = value;
                value = new RealmList<StudioClassCategory>();
                for (StudioClassCategory item : original) {
                    // Unmanaged items are copied with copyToRealmOrUpdate; items that are already
                    // managed are added unchanged.
                    if (item != null && !RealmObject.isManaged(item)) {
                        item = realm.copyToRealmOrUpdate(item);
                    }
                    value.add(item);
                }
            }
        }

        b.getRealm$realm().checkIfValid();
        OsList osList = b.getRow$realm().getModelList(a.C);
        // When the new list has the same length as the stored one, entries are replaced by index;
        // e.g. three stored and three given means three setRow calls and no removal.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths, set each element directly
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item has to be a valid managed object, so checkValidObject runs before its
                // object key is read.
                b.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise the stored list is emptied and refilled in order; e.g. three stored and
            // five given ends with five entries, and a null value leaves the list empty.
            osList.removeAll();
            if (value != null) {
                int objects = value.size();
                for (int i = 0; i < objects; i++) {
                    RealmModel linkedObject = (RealmModel) value.get(i);
                    b.checkValidObject(linkedObject);
                    osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
                }
            }
        }
    }

    /**
     * studioId is a plain nullable string stored separately from the studio link; nothing here
     * keeps the two in step.
     */
    @Override
    public String realmGet$studioId() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.D);
    }

    /**
     * Writing studioId leaves the studio link unchanged.
     */
    @Override
    public void realmSet$studioId(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.D, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.D, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.D);
        } else {
            b.getRow$realm().setString(a.D, value);
        }
    }

    /**
     * presentationStudioId is a separate nullable string column.
     */
    @Override
    public String realmGet$presentationStudioId() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.E);
    }

    /**
     * Stored as given; null clears it.
     */
    @Override
    public void realmSet$presentationStudioId(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.E, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.E, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.E);
        } else {
            b.getRow$realm().setString(a.E, value);
        }
    }

    /**
     * studio is looked up by link key like info and returns null when the link is null.
     */
    @Override
    public Studio realmGet$studio() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.F)) {
            return null;
        }
        return b.getRealm$realm().get(Studio.class, b.getRow$realm().getLink(a.F), false, Collections.<String>emptyList());
    }

    /**
     * Same shape as the info setter, except that an unmanaged Studio is copied with
     * copyToRealmOrUpdate rather than copyToRealm.
     */
    @Override
    public void realmSet$studio(Studio value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("studio")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.F);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(a.F, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.F);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.F, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * dedicated is a nullable Boolean with three states, null, true or false; the null state is
     * detected with isNull.
     */
    @Override
    public Boolean realmGet$dedicated() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.G)) {
            return null;
        }
        return (boolean) b.getRow$realm().getBoolean(a.G);
    }

    /**
     * A null Boolean clears the cell, while a non-null one is unboxed for setBoolean.
     */
    @Override
    public void realmSet$dedicated(Boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.G, row.getObjectKey(), true);
            } else {
                row.getTable().setBoolean(a.G, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.G);
        } else {
            b.getRow$realm().setBoolean(a.G, value);
        }
    }

    /**
     * dedicatedSpots is required, unlike the nullable dedicated flag, and is narrowed to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$dedicatedSpots() {
        b.getRealm$realm().checkIfValid();
        return (int) b.getRow$realm().getLong(a.H);
    }

    /**
     * Stored as given; no link to the dedicated flag is enforced.
     */
    @Override
    public void realmSet$dedicatedSpots(int value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setLong(a.H, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setLong(a.H, value);
    }

    /**
     * dedicatedCancelableLatest is a nullable date read behind the isNull guard.
     */
    @Override
    public Date realmGet$dedicatedCancelableLatest() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNull(a.I)) {
            return null;
        }
        return (java.util.Date) b.getRow$realm().getDate(a.I);
    }

    /**
     * A null Date clears it and any other Date is written through setDate.
     */
    @Override
    public void realmSet$dedicatedCancelableLatest(Date value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.I, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(a.I, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.I);
        } else {
            b.getRow$realm().setDate(a.I, value);
        }
    }

    /**
     * staticPrice is kept as a nullable string; no parsing happens here.
     */
    @Override
    public String realmGet$staticPrice() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.J);
    }

    /**
     * The string is stored unchanged, so whatever format the caller uses is kept.
     */
    @Override
    public void realmSet$staticPrice(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.J, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.J, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.J);
        } else {
            b.getRow$realm().setString(a.J, value);
        }
    }

    /**
     * dynamicPriceInfo is a single link resolved through the realm each time it is read.
     */
    @Override
    public StudioClassDynamicPriceInfo realmGet$dynamicPriceInfo() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.K)) {
            return null;
        }
        return b.getRealm$realm().get(StudioClassDynamicPriceInfo.class, b.getRow$realm().getLink(a.K), false, Collections.<String>emptyList());
    }

    /**
     * Follows the info setter: exclusion check by the name dynamicPriceInfo and copyToRealm for
     * unmanaged values during construction.
     */
    @Override
    public void realmSet$dynamicPriceInfo(StudioClassDynamicPriceInfo value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("dynamicPriceInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.K);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(a.K, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.K);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.K, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * bookingCreditCosts is a single link resolved like the others.
     */
    @Override
    public StudioClassBookingCreditsCosts realmGet$bookingCreditCosts() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.L)) {
            return null;
        }
        return b.getRealm$realm().get(StudioClassBookingCreditsCosts.class, b.getRow$realm().getLink(a.L), false, Collections.<String>emptyList());
    }

    /**
     * Same steps as the info setter, with bookingCreditCosts as the exclusion name.
     */
    @Override
    public void realmSet$bookingCreditCosts(StudioClassBookingCreditsCosts value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("bookingCreditCosts")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.L);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(a.L, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.L);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.L, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * currency is a nullable string column.
     */
    @Override
    public String realmGet$currency() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.M);
    }

    /**
     * currency is stored as given and is not checked against staticPrice.
     */
    @Override
    public void realmSet$currency(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.M, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.M, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.M);
        } else {
            b.getRow$realm().setString(a.M, value);
        }
    }

    /**
     * refundDisabled is a required boolean read straight from the row.
     */
    @Override
    public boolean realmGet$refundDisabled() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.N);
    }

    /**
     * Primitive flag written with setBoolean on both paths.
     */
    @Override
    public void realmSet$refundDisabled(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.N, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.N, value);
    }

    /**
     * address is a single link and is null when no Address is linked.
     */
    @Override
    public Address realmGet$address() {
        b.getRealm$realm().checkIfValid();
        if (b.getRow$realm().isNullLink(a.O)) {
            return null;
        }
        return b.getRealm$realm().get(Address.class, b.getRow$realm().getLink(a.O), false, Collections.<String>emptyList());
    }

    /**
     * As in the studio setter, an unmanaged Address is copied with copyToRealmOrUpdate during
     * construction.
     */
    @Override
    public void realmSet$address(Address value) {
        Realm realm = (Realm) b.getRealm$realm();
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            if (b.getExcludeFields$realm().contains("address")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.nullifyLink(a.O);
            } else {
                b.checkValidObject(value);
                row.getTable().setLink(a.O, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().nullifyLink(a.O);
        } else {
            b.checkValidObject(value);
            b.getRow$realm().setLink(a.O, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    /**
     * alert is a nullable string.
     */
    @Override
    public String realmGet$alert() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.P);
    }

    /**
     * alert is written as given and null clears it.
     */
    @Override
    public void realmSet$alert(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.P, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.P, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.P);
        } else {
            b.getRow$realm().setString(a.P, value);
        }
    }

    /**
     * keywords is a nullable string stored apart from normalizedSearchString.
     */
    @Override
    public String realmGet$keywords() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.Q);
    }

    /**
     * Setting keywords does not recompute normalizedSearchString; each column is written
     * independently.
     */
    @Override
    public void realmSet$keywords(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.Q, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.Q, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.Q);
        } else {
            b.getRow$realm().setString(a.Q, value);
        }
    }

    /**
     * studioExclusive is a required boolean.
     */
    @Override
    public boolean realmGet$studioExclusive() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.R);
    }

    /**
     * Primitive flag, so there is no null branch.
     */
    @Override
    public void realmSet$studioExclusive(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.R, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.R, value);
    }

    /**
     * integrationType is a nullable string returned as stored.
     */
    @Override
    public String realmGet$integrationType() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.S);
    }

    /**
     * Stored as given; no set of allowed values is checked here.
     */
    @Override
    public void realmSet$integrationType(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.S, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.S, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.S);
        } else {
            b.getRow$realm().setString(a.S, value);
        }
    }

    /**
     * timeZone is kept as text; the date columns are not converted with it in this class.
     */
    @Override
    public String realmGet$timeZone() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.T);
    }

    /**
     * Stored as given; null clears it.
     */
    @Override
    public void realmSet$timeZone(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.T, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.T, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.T);
        } else {
            b.getRow$realm().setString(a.T, value);
        }
    }

    /**
     * hasStudio is a required boolean and is not derived from the studio link here.
     */
    @Override
    public boolean realmGet$hasStudio() {
        b.getRealm$realm().checkIfValid();
        return (boolean) b.getRow$realm().getBoolean(a.U);
    }

    /**
     * Writing hasStudio leaves the studio link untouched.
     */
    @Override
    public void realmSet$hasStudio(boolean value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            row.getTable().setBoolean(a.U, row.getObjectKey(), value, true);
            return;
        }

        b.getRealm$realm().checkIfValid();
        b.getRow$realm().setBoolean(a.U, value);
    }

    /**
     * normalizedSearchString is a nullable string read as stored.
     */
    @Override
    public String realmGet$normalizedSearchString() {
        b.getRealm$realm().checkIfValid();
        return b.getRow$realm().getString(a.V);
    }

    /**
     * The string is stored as passed; nothing here normalizes it.
     */
    @Override
    public void realmSet$normalizedSearchString(String value) {
        if (b.isUnderConstruction()) {
            if (!b.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = b.getRow$realm();
            if (value == null) {
                row.getTable().setNull(a.V, row.getObjectKey(), true);
            } else {
                row.getTable().setString(a.V, row.getObjectKey(), value, true);
            }
            return;
        }

        b.getRealm$realm().checkIfValid();
        if (value == null) {
            b.getRow$realm().setNull(a.V);
        } else {
            b.getRow$realm().setString(a.V, value);
        }
    }

    // Builds the expected schema of the StudioClass table
    private static OsObjectSchemaInfo h() {
        // Declares 44 persisted properties and no computed ones, the same count and names as the
        // keys in a_2.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioClass", false, 44, 0);
        // The three booleans mark primary key, index and required, in that order; id is the only
        // property with the primary-key flag, which is what lets d, j and k find rows by id.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // The required flag is set exactly for properties whose accessors use primitives, such as
        // version, tierLevel, spots and the plain booleans; boxed and object types such as
        // masterId stay nullable, which the isNull checks in the getters depend on.
        builder.addPersistedProperty("", "masterId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "opening", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "unmanned", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "tierLevel", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "startTime", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "endTime", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "bookableEarliest", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "bookableLatest", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "cancelableLatestSeconds", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "checkInEarliestMinutes", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "checkInLatestMinutes", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "autoCheckIn", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "spots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "availableSpots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "dropInSpots", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "instructor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "photoId", RealmFieldType.STRING, false, false, false);
        // Link properties carry the target class name instead of flags; OBJECT holds one link, and
        // LIST, used only by classCategories, holds an ordered list of links.
        builder.addPersistedLinkProperty("", "info", RealmFieldType.OBJECT, "StudioClassInfo");
        builder.addPersistedLinkProperty("", "userInfo", RealmFieldType.OBJECT, "StudioClassUserInfo");
        builder.addPersistedLinkProperty("", "classCategories", RealmFieldType.LIST, "StudioClassCategory");
        builder.addPersistedProperty("", "studioId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "presentationStudioId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "studio", RealmFieldType.OBJECT, "Studio");
        builder.addPersistedProperty("", "dedicated", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "dedicatedSpots", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "dedicatedCancelableLatest", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "staticPrice", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("", "dynamicPriceInfo", RealmFieldType.OBJECT, "StudioClassDynamicPriceInfo");
        builder.addPersistedLinkProperty("", "bookingCreditCosts", RealmFieldType.OBJECT, "StudioClassBookingCreditsCosts");
        builder.addPersistedProperty("", "currency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "refundDisabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("", "address", RealmFieldType.OBJECT, "Address");
        builder.addPersistedProperty("", "alert", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "keywords", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "studioExclusive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "integrationType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "timeZone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "hasStudio", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "normalizedSearchString", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Built once when the class is initialized and handed out by i, so every caller gets the same
     * schema description.
     */
    private static final OsObjectSchemaInfo d = h();

    /**
     * Returns the schema description built by h.
     */
    public static OsObjectSchemaInfo i() {
        return d;
    }

    /**
     * Resolves column keys against the given schema; each call builds a new a_2.
     */
    public static a_2 e(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    // Creates a new managed object from the given one, copying or reusing its linked objects.
    public static StudioClass c(Realm realm, a_2 columnInfo, StudioClass newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache maps source objects to their managed copies for one copy operation; a hit
        // returns the earlier copy so an object reached twice is stored only once.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StudioClass) cachedRealmObject;
        }
        // Every non-link column is added to the builder and createNewObject then inserts one row
        // holding all of them; link and list columns are set afterwards through the proxy.
        Table table = realm.getTable(StudioClass.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is included with the other values, so the new row carries its primary key from the
        // moment it is created.
        builder.addInteger(columnInfo.e, newObject.realmGet$id());
        builder.addInteger(columnInfo.f, newObject.realmGet$masterId());
        builder.addInteger(columnInfo.g, newObject.realmGet$version());
        builder.addString(columnInfo.h, newObject.realmGet$title());
        builder.addString(columnInfo.i, newObject.realmGet$description());
        builder.addBoolean(columnInfo.j, newObject.realmGet$opening());
        builder.addBoolean(columnInfo.k, newObject.realmGet$unmanned());
        builder.addBoolean(columnInfo.l, newObject.realmGet$deleted());
        builder.addInteger(columnInfo.m, newObject.realmGet$tierLevel());
        builder.addDate(columnInfo.n, newObject.realmGet$startTime());
        builder.addDate(columnInfo.o, newObject.realmGet$endTime());
        builder.addDate(columnInfo.p, newObject.realmGet$bookableEarliest());
        builder.addDate(columnInfo.q, newObject.realmGet$bookableLatest());
        builder.addInteger(columnInfo.r, newObject.realmGet$cancelableLatestSeconds());
        builder.addInteger(columnInfo.s, newObject.realmGet$checkInEarliestMinutes());
        builder.addInteger(columnInfo.t, newObject.realmGet$checkInLatestMinutes());
        builder.addBoolean(columnInfo.u, newObject.realmGet$autoCheckIn());
        builder.addInteger(columnInfo.v, newObject.realmGet$spots());
        builder.addInteger(columnInfo.w, newObject.realmGet$availableSpots());
        builder.addInteger(columnInfo.x, newObject.realmGet$dropInSpots());
        builder.addString(columnInfo.y, newObject.realmGet$instructor());
        builder.addString(columnInfo.z, newObject.realmGet$photoId());
        // The value list continues with studioId; the link and list columns A, B, C, F, K, L and O
        // are left out of the builder here.
        builder.addString(columnInfo.D, newObject.realmGet$studioId());
        builder.addString(columnInfo.E, newObject.realmGet$presentationStudioId());
        builder.addBoolean(columnInfo.G, newObject.realmGet$dedicated());
        builder.addInteger(columnInfo.H, newObject.realmGet$dedicatedSpots());
        builder.addDate(columnInfo.I, newObject.realmGet$dedicatedCancelableLatest());
        builder.addString(columnInfo.J, newObject.realmGet$staticPrice());
        builder.addString(columnInfo.M, newObject.realmGet$currency());
        builder.addBoolean(columnInfo.N, newObject.realmGet$refundDisabled());
        builder.addString(columnInfo.P, newObject.realmGet$alert());
        builder.addString(columnInfo.Q, newObject.realmGet$keywords());
        builder.addBoolean(columnInfo.R, newObject.realmGet$studioExclusive());
        builder.addString(columnInfo.S, newObject.realmGet$integrationType());
        builder.addString(columnInfo.T, newObject.realmGet$timeZone());
        builder.addBoolean(columnInfo.U, newObject.realmGet$hasStudio());
        builder.addString(columnInfo.V, newObject.realmGet$normalizedSearchString());
        // l wraps the new row in a finished proxy, so the realmSet$ calls below take the normal
        // path, which needs managed values; every value passed to them comes from the cache or
        // from a d method.
        Y1_2 managedCopy = l(realm, builder.createNewObject());
        // Registering the copy before following links lets a link that leads back to newObject
        // reuse managedCopy instead of recursing without end.
        cache.put(newObject, managedCopy);

        // Each single link is handled in three ways: null clears it, an object already in the
        // cache is linked directly, and any other object is passed to the matching d method, whose
        // result is linked.
        StudioClassInfo infoObject = newObject.realmGet$info();
        if (infoObject == null) {
            managedCopy.realmSet$info(null);
        } else {
            StudioClassInfo cachedInfo = (StudioClassInfo) cache.get(infoObject);
            if (cachedInfo != null) {
                managedCopy.realmSet$info(cachedInfo);
            } else {
                // update, cache and flags are passed on unchanged, so the linked copy shares this
                // operation's cache and settings.
                managedCopy.realmSet$info(W1_2.d(realm, (W1_2.a_2) realm.getSchema().getColumnInfo(StudioClassInfo.class), infoObject, update, cache, flags));
            }
        }

        StudioClassUserInfo userInfoObject = newObject.realmGet$userInfo();
        if (userInfoObject == null) {
            managedCopy.realmSet$userInfo(null);
        } else {
            StudioClassUserInfo cachedUserInfo = (StudioClassUserInfo) cache.get(userInfoObject);
            if (cachedUserInfo != null) {
                managedCopy.realmSet$userInfo(cachedUserInfo);
            } else {
                managedCopy.realmSet$userInfo(a2_2.d(realm, (a2_2.a_2) realm.getSchema().getColumnInfo(StudioClassUserInfo.class), userInfoObject, update, cache, flags));
            }
        }

        // A null source list leaves the managed list untouched; otherwise the managed list is
        // cleared and rebuilt in source order, and an item that appears twice is added twice.
        RealmList<StudioClassCategory> classCategoriesList = newObject.realmGet$classCategories();
        if (classCategoriesList != null) {
            RealmList<StudioClassCategory> managedClassCategoriesList = managedCopy.realmGet$classCategories();
            managedClassCategoriesList.clear();
            for (int i = 0; i < classCategoriesList.size(); i++) {
                StudioClassCategory classCategoriesItem = classCategoriesList.get(i);
                StudioClassCategory cachedClassCategory = (StudioClassCategory) cache.get(classCategoriesItem);
                if (cachedClassCategory != null) {
                    managedClassCategoriesList.add(cachedClassCategory);
                } else {
                    managedClassCategoriesList.add(S1_2.d(realm, (S1_2.a_2) realm.getSchema().getColumnInfo(StudioClassCategory.class), classCategoriesItem, update, cache, flags));
                }
            }
        }

        // studio, dynamicPriceInfo, bookingCreditCosts and address repeat the same null, cached or
        // d-method steps, each with its own class.
        Studio studioObject = newObject.realmGet$studio();
        if (studioObject == null) {
            managedCopy.realmSet$studio(null);
        } else {
            Studio cachedStudio = (Studio) cache.get(studioObject);
            if (cachedStudio != null) {
                managedCopy.realmSet$studio(cachedStudio);
            } else {
                managedCopy.realmSet$studio(g2_2.d(realm, (g2_2.a_2) realm.getSchema().getColumnInfo(Studio.class), studioObject, update, cache, flags));
            }
        }

        StudioClassDynamicPriceInfo dynamicPriceInfoObject = newObject.realmGet$dynamicPriceInfo();
        if (dynamicPriceInfoObject == null) {
            managedCopy.realmSet$dynamicPriceInfo(null);
        } else {
            StudioClassDynamicPriceInfo cachedDynamicPriceInfo = (StudioClassDynamicPriceInfo) cache.get(dynamicPriceInfoObject);
            if (cachedDynamicPriceInfo != null) {
                managedCopy.realmSet$dynamicPriceInfo(cachedDynamicPriceInfo);
            } else {
                managedCopy.realmSet$dynamicPriceInfo(U1_2.d(realm, (U1_2.a_2) realm.getSchema().getColumnInfo(StudioClassDynamicPriceInfo.class), dynamicPriceInfoObject, update, cache, flags));
            }
        }

        StudioClassBookingCreditsCosts bookingCreditCostsObject = newObject.realmGet$bookingCreditCosts();
        if (bookingCreditCostsObject == null) {
            managedCopy.realmSet$bookingCreditCosts(null);
        } else {
            StudioClassBookingCreditsCosts cachedBookingCreditCosts = (StudioClassBookingCreditsCosts) cache.get(bookingCreditCostsObject);
            if (cachedBookingCreditCosts != null) {
                managedCopy.realmSet$bookingCreditCosts(cachedBookingCreditCosts);
            } else {
                managedCopy.realmSet$bookingCreditCosts(Q1_2.d(realm, (Q1_2.a_2) realm.getSchema().getColumnInfo(StudioClassBookingCreditsCosts.class), bookingCreditCostsObject, update, cache, flags));
            }
        }

        Address addressObject = newObject.realmGet$address();
        if (addressObject == null) {
            managedCopy.realmSet$address(null);
        } else {
            Address cachedAddress = (Address) cache.get(addressObject);
            if (cachedAddress != null) {
                managedCopy.realmSet$address(cachedAddress);
            } else {
                managedCopy.realmSet$address(K0_2.d(realm, (K0_2.a_2) realm.getSchema().getColumnInfo(Address.class), addressObject, update, cache, flags));
            }
        }
        // Callers must use this returned proxy; newObject itself stays unmanaged.
        return managedCopy;
    }

    // Returns the object itself if it already belongs to this Realm, otherwise updates the row with the
    // same primary key (when update is set and such a row exists) or creates a new managed copy.
    public static StudioClass d(Realm realm, a_2 columnInfo, StudioClass object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this check, so they always go on to the cache lookup and copy even
        // when they come from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // A live object from a realm on another thread is rejected outright.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path on the same thread means the object already belongs to this
                // realm, so it is returned unchanged; a different path falls through and is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Taken before the cache test because the update branch needs it to build a proxy over an
        // existing row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StudioClass) cachedRealmObject;
        }

        Y1_2 realmObjectCopy = null;
        // canUpdate starts as update and is turned off when no row has the object's id, so the
        // choice at the end is between overwriting a row and inserting one.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(StudioClass.class);
            long objKey = table.findFirstLong(columnInfo.e, object.realmGet$id());
            // findFirstLong reports a missing id as -1; e.g. id 42 with no matching row gives -1
            // and the object is inserted by c.
            if (objKey == -1L) {
                canUpdate = false;
            } else {
                // The finally block clears the object context even if construction throws, so a
                // later proxy cannot pick up this row.
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObjectCopy = new Y1_2();
                    // Cached before m runs so that links inside object that point back to it
                    // resolve to this proxy.
                    cache.put(object, realmObjectCopy);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: update true and id 42 found at key 7 sends the values through m onto row 7;
        // update false, or an id that was not found, goes to c, which still gets the original
        // update flag for the links.
        return canUpdate ? m(realm, columnInfo, realmObjectCopy, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    // Creates an unmanaged copy of the object, following links up to maxDepth.
    public static StudioClass g(StudioClass realmObject, int currentDepth, int maxDepth,
            Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Null input, or a depth beyond maxDepth, gives null; each nested call below receives
        // currentDepth plus one, so links deeper than maxDepth are cut off.
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            StudioClass unmanagedObject;
            // On a first visit a new detached StudioClass is registered with its depth before any
            // field is copied, so a cycle back to this object finds it.
            if (cachedObject == null) {
                unmanagedObject = new StudioClass();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                // Seen before at this depth or shallower: the earlier copy is returned as it is.
                // Reached now at a shallower depth: the same object is refilled and minDepth
                // lowered, since links cut off before may now be in range; e.g. first seen at
                // depth 2 with maxDepth 2, then reached at depth 1.
                if (currentDepth >= cachedObject.minDepth) {
                    return (StudioClass) cachedObject.object;
                }
                unmanagedObject = (StudioClass) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
            // Values read through this proxy's getters are written with the setters of the plain
            // StudioClass, so nullable columns stay null in the copy.
            unmanagedObject.realmSet$id(realmObject.realmGet$id());
            unmanagedObject.realmSet$masterId(realmObject.realmGet$masterId());
            unmanagedObject.realmSet$version(realmObject.realmGet$version());
            unmanagedObject.realmSet$title(realmObject.realmGet$title());
            unmanagedObject.realmSet$description(realmObject.realmGet$description());
            unmanagedObject.realmSet$opening(realmObject.realmGet$opening());
            unmanagedObject.realmSet$unmanned(realmObject.realmGet$unmanned());
            unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
            unmanagedObject.realmSet$tierLevel(realmObject.realmGet$tierLevel());
            unmanagedObject.realmSet$startTime(realmObject.realmGet$startTime());
            unmanagedObject.realmSet$endTime(realmObject.realmGet$endTime());
            unmanagedObject.realmSet$bookableEarliest(realmObject.realmGet$bookableEarliest());
            unmanagedObject.realmSet$bookableLatest(realmObject.realmGet$bookableLatest());
            unmanagedObject.realmSet$cancelableLatestSeconds(realmObject.realmGet$cancelableLatestSeconds());
            unmanagedObject.realmSet$checkInEarliestMinutes(realmObject.realmGet$checkInEarliestMinutes());
            unmanagedObject.realmSet$checkInLatestMinutes(realmObject.realmGet$checkInLatestMinutes());
            unmanagedObject.realmSet$autoCheckIn(realmObject.realmGet$autoCheckIn());
            unmanagedObject.realmSet$spots(realmObject.realmGet$spots());
            unmanagedObject.realmSet$availableSpots(realmObject.realmGet$availableSpots());
            unmanagedObject.realmSet$dropInSpots(realmObject.realmGet$dropInSpots());
            unmanagedObject.realmSet$instructor(realmObject.realmGet$instructor());
            unmanagedObject.realmSet$photoId(realmObject.realmGet$photoId());
            StudioClassInfo infoObject = realmObject.realmGet$info();
            // nextDepth is the depth handed to every link and list item below.
            int nextDepth = currentDepth + 1;
            unmanagedObject.realmSet$info(W1_2.g(infoObject, nextDepth, maxDepth, cache));
            unmanagedObject.realmSet$userInfo(a2_2.g(realmObject.realmGet$userInfo(), nextDepth, maxDepth, cache));
            // At maxDepth the list is set to null rather than to an empty list; below maxDepth
            // every item is copied at nextDepth.
            if (currentDepth == maxDepth) {
                unmanagedObject.realmSet$classCategories(null);
            } else {
                RealmList<StudioClassCategory> managedClassCategoriesList = realmObject.realmGet$classCategories();
                RealmList<StudioClassCategory> unmanagedClassCategoriesList = new RealmList<StudioClassCategory>();
                // The new list is attached before it is filled, and items are added in the order
                // of the managed list.
                unmanagedObject.realmSet$classCategories(unmanagedClassCategoriesList);
                int size = managedClassCategoriesList.size();
                for (int i = 0; i < size; i++) {
                    unmanagedClassCategoriesList.add(S1_2.g(managedClassCategoriesList.get(i), nextDepth, maxDepth, cache));
                }
            }
            unmanagedObject.realmSet$studioId(realmObject.realmGet$studioId());
            unmanagedObject.realmSet$presentationStudioId(realmObject.realmGet$presentationStudioId());
            unmanagedObject.realmSet$studio(g2_2.g(realmObject.realmGet$studio(), nextDepth, maxDepth, cache));
            unmanagedObject.realmSet$dedicated(realmObject.realmGet$dedicated());
            unmanagedObject.realmSet$dedicatedSpots(realmObject.realmGet$dedicatedSpots());
            unmanagedObject.realmSet$dedicatedCancelableLatest(realmObject.realmGet$dedicatedCancelableLatest());
            unmanagedObject.realmSet$staticPrice(realmObject.realmGet$staticPrice());
            unmanagedObject.realmSet$dynamicPriceInfo(U1_2.g(realmObject.realmGet$dynamicPriceInfo(), nextDepth, maxDepth, cache));
            unmanagedObject.realmSet$bookingCreditCosts(Q1_2.g(realmObject.realmGet$bookingCreditCosts(), nextDepth, maxDepth, cache));
            unmanagedObject.realmSet$currency(realmObject.realmGet$currency());
            unmanagedObject.realmSet$refundDisabled(realmObject.realmGet$refundDisabled());
            unmanagedObject.realmSet$address(K0_2.g(realmObject.realmGet$address(), nextDepth, maxDepth, cache));
            unmanagedObject.realmSet$alert(realmObject.realmGet$alert());
            unmanagedObject.realmSet$keywords(realmObject.realmGet$keywords());
            unmanagedObject.realmSet$studioExclusive(realmObject.realmGet$studioExclusive());
            unmanagedObject.realmSet$integrationType(realmObject.realmGet$integrationType());
            unmanagedObject.realmSet$timeZone(realmObject.realmGet$timeZone());
            unmanagedObject.realmSet$hasStudio(realmObject.realmGet$hasStudio());
            unmanagedObject.realmSet$normalizedSearchString(realmObject.realmGet$normalizedSearchString());
            // The detached copy no longer reads from the row; later changes to the row do not
            // reach it.
            return unmanagedObject;
        }
        return null;
    }

    // Inserts the object or updates the row with its primary key, returning the row key.
    public static long j(Realm realm, StudioClass object, Map<RealmModel, Long> cache) {
        // A live object already managed by this realm file gets no writes; its existing object key
        // is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(StudioClass.class);
        // The native pointer and column info are fetched once and reused by the static
        // Table.native calls below.
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(StudioClass.class);
        long pkColumnKey = columnInfo.e;
        object.realmGet$id();
        // Insert or update by primary key: a row with the same id is overwritten, and otherwise
        // createRowWithPrimaryKey adds one; e.g. id 42 with no row gives -1 and a new row is made.
        long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        }
        // Recorded before any link is followed so that a cyclic reference back to this object
        // finds its key in the cache.
        cache.put(object, objKey);
        Number masterId = object.realmGet$masterId();
        // Nullable columns are always written, with either the value or nativeSetNull, so updating
        // an existing row clears values that are null on the object.
        if (masterId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, masterId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$version(), false);
        String title = object.realmGet$title();
        if (title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
        }
        String description = object.realmGet$description();
        if (description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.j, objKey, object.realmGet$opening(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.k, objKey, object.realmGet$unmanned(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.l, objKey, object.realmGet$deleted(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m, objKey, object.realmGet$tierLevel(), false);
        Date startTime = object.realmGet$startTime();
        if (startTime != null) {
            // Dates are written as their getTime() value, the milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.n, objKey, startTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.n, objKey, false);
        }
        Date endTime = object.realmGet$endTime();
        if (endTime != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.o, objKey, endTime.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.o, objKey, false);
        }
        Date bookableEarliest = object.realmGet$bookableEarliest();
        if (bookableEarliest != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.p, objKey, bookableEarliest.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.p, objKey, false);
        }
        Date bookableLatest = object.realmGet$bookableLatest();
        if (bookableLatest != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.q, objKey, bookableLatest.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.q, objKey, false);
        }
        Number cancelableLatestSeconds = object.realmGet$cancelableLatestSeconds();
        if (cancelableLatestSeconds != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.r, objKey, cancelableLatestSeconds.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.r, objKey, false);
        }
        Number checkInEarliestMinutes = object.realmGet$checkInEarliestMinutes();
        if (checkInEarliestMinutes != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.s, objKey, checkInEarliestMinutes.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.s, objKey, false);
        }
        Number checkInLatestMinutes = object.realmGet$checkInLatestMinutes();
        if (checkInLatestMinutes != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.t, objKey, checkInLatestMinutes.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.t, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.u, objKey, object.realmGet$autoCheckIn(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.v, objKey, object.realmGet$spots(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.w, objKey, object.realmGet$availableSpots(), false);
        Number dropInSpots = object.realmGet$dropInSpots();
        if (dropInSpots != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.x, objKey, dropInSpots.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.x, objKey, false);
        }
        String instructor = object.realmGet$instructor();
        if (instructor != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.y, objKey, instructor, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.y, objKey, false);
        }
        String photoId = object.realmGet$photoId();
        if (photoId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.z, objKey, photoId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.z, objKey, false);
        }
        // A linked object not yet in the cache is written first through W1_2.j and the key it
        // returns is linked; a null link clears the column.
        StudioClassInfo infoObject = object.realmGet$info();
        if (infoObject != null) {
            Long cachedInfo = cache.get(infoObject);
            if (cachedInfo == null) {
                cachedInfo = W1_2.j(realm, infoObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.A, objKey, cachedInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.A, objKey);
        }
        StudioClassUserInfo userInfoObject = object.realmGet$userInfo();
        if (userInfoObject != null) {
            Long cachedUserInfo = cache.get(userInfoObject);
            if (cachedUserInfo == null) {
                cachedUserInfo = a2_2.j(realm, userInfoObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.B, objKey, cachedUserInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.B, objKey);
        }
        // The list column of the row is opened as an OsList; when sizes match, items are replaced
        // by index, otherwise the list is emptied and rebuilt, so a null list on the object leaves
        // it empty. E.g. three stored and five given means removeAll and then five addRow calls.
        OsList classCategoriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.C);
        RealmList<StudioClassCategory> classCategoriesList = object.realmGet$classCategories();
        if (classCategoriesList != null && classCategoriesList.size() == classCategoriesOsList.size()) {
            int size = classCategoriesList.size();
            for (int i = 0; i < size; i++) {
                StudioClassCategory classCategoriesItem = classCategoriesList.get(i);
                Long cachedItemKey = cache.get(classCategoriesItem);
                if (cachedItemKey == null) {
                    cachedItemKey = S1_2.j(realm, classCategoriesItem, cache);
                }
                classCategoriesOsList.setRow(i, cachedItemKey);
            }
        } else {
            classCategoriesOsList.removeAll();
            if (classCategoriesList != null) {
                for (StudioClassCategory classCategoriesItem : classCategoriesList) {
                    Long cachedItemKey = cache.get(classCategoriesItem);
                    if (cachedItemKey == null) {
                        cachedItemKey = S1_2.j(realm, classCategoriesItem, cache);
                    }
                    classCategoriesOsList.addRow(cachedItemKey);
                }
            }
        }
        String studioId = object.realmGet$studioId();
        if (studioId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.D, objKey, studioId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.D, objKey, false);
        }
        String presentationStudioId = object.realmGet$presentationStudioId();
        if (presentationStudioId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.E, objKey, presentationStudioId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.E, objKey, false);
        }
        Studio studioObject = object.realmGet$studio();
        if (studioObject != null) {
            Long cachedStudio = cache.get(studioObject);
            if (cachedStudio == null) {
                cachedStudio = g2_2.j(realm, studioObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.F, objKey, cachedStudio, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.F, objKey);
        }
        Boolean dedicated = object.realmGet$dedicated();
        if (dedicated != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.G, objKey, dedicated, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.G, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.H, objKey, object.realmGet$dedicatedSpots(), false);
        Date dedicatedCancelableLatest = object.realmGet$dedicatedCancelableLatest();
        if (dedicatedCancelableLatest != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.I, objKey, dedicatedCancelableLatest.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.I, objKey, false);
        }
        String staticPrice = object.realmGet$staticPrice();
        if (staticPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.J, objKey, staticPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.J, objKey, false);
        }
        StudioClassDynamicPriceInfo dynamicPriceInfoObject = object.realmGet$dynamicPriceInfo();
        if (dynamicPriceInfoObject != null) {
            Long cachedDynamicPriceInfo = cache.get(dynamicPriceInfoObject);
            if (cachedDynamicPriceInfo == null) {
                cachedDynamicPriceInfo = U1_2.j(realm, dynamicPriceInfoObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.K, objKey, cachedDynamicPriceInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.K, objKey);
        }
        StudioClassBookingCreditsCosts bookingCreditCostsObject = object.realmGet$bookingCreditCosts();
        if (bookingCreditCostsObject != null) {
            Long cachedBookingCreditCosts = cache.get(bookingCreditCostsObject);
            if (cachedBookingCreditCosts == null) {
                cachedBookingCreditCosts = Q1_2.j(realm, bookingCreditCostsObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.L, objKey, cachedBookingCreditCosts, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.L, objKey);
        }
        String currency = object.realmGet$currency();
        if (currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.M, objKey, currency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.M, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.N, objKey, object.realmGet$refundDisabled(), false);
        Address addressObject = object.realmGet$address();
        if (addressObject != null) {
            Long cachedAddress = cache.get(addressObject);
            if (cachedAddress == null) {
                cachedAddress = K0_2.j(realm, addressObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.O, objKey, cachedAddress, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.O, objKey);
        }
        String alert = object.realmGet$alert();
        if (alert != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.P, objKey, alert, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.P, objKey, false);
        }
        String keywords = object.realmGet$keywords();
        if (keywords != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Q, objKey, keywords, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Q, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.R, objKey, object.realmGet$studioExclusive(), false);
        String integrationType = object.realmGet$integrationType();
        if (integrationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.S, objKey, integrationType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.S, objKey, false);
        }
        String timeZone = object.realmGet$timeZone();
        if (timeZone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.T, objKey, timeZone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.T, objKey, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.U, objKey, object.realmGet$hasStudio(), false);
        String normalizedSearchString = object.realmGet$normalizedSearchString();
        if (normalizedSearchString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.V, objKey, normalizedSearchString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.V, objKey, false);
        }
        // The returned key lets a caller that is linking to this object store the link without
        // another lookup.
        return objKey;
    }

    // Inserts or updates every object of the iterator, skipping those already in the cache.
    public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Table, native pointer and column info are resolved once for the whole batch.
        Table table = realm.getTable(StudioClass.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(StudioClass.class);
        long pkColumnKey = columnInfo.e;
        while (objects.hasNext()) {
            StudioClass object = (StudioClass) objects.next();
            // Objects already handled in this call, as roots or as links of earlier objects, are
            // skipped, so each one is written at most once.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                // A live object of this realm file is only recorded with its existing key and gets
                // no writes.
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            object.realmGet$id();
            // From here each object is inserted or updated exactly as in j, with the same column
            // order and null handling.
            long objKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
            if (objKey == -1L) {
                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
            }
            // Cached before its links are written so cycles and later duplicates find this key.
            cache.put(object, objKey);
            Number masterId = object.realmGet$masterId();
            if (masterId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.f, objKey, masterId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.g, objKey, object.realmGet$version(), false);
            String title = object.realmGet$title();
            if (title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, title, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
            }
            String description = object.realmGet$description();
            if (description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.i, objKey, description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.j, objKey, object.realmGet$opening(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.k, objKey, object.realmGet$unmanned(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.l, objKey, object.realmGet$deleted(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.m, objKey, object.realmGet$tierLevel(), false);
            Date startTime = object.realmGet$startTime();
            if (startTime != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.n, objKey, startTime.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.n, objKey, false);
            }
            Date endTime = object.realmGet$endTime();
            if (endTime != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.o, objKey, endTime.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.o, objKey, false);
            }
            Date bookableEarliest = object.realmGet$bookableEarliest();
            if (bookableEarliest != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.p, objKey, bookableEarliest.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.p, objKey, false);
            }
            Date bookableLatest = object.realmGet$bookableLatest();
            if (bookableLatest != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.q, objKey, bookableLatest.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.q, objKey, false);
            }
            Number cancelableLatestSeconds = object.realmGet$cancelableLatestSeconds();
            if (cancelableLatestSeconds != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.r, objKey, cancelableLatestSeconds.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.r, objKey, false);
            }
            Number checkInEarliestMinutes = object.realmGet$checkInEarliestMinutes();
            if (checkInEarliestMinutes != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.s, objKey, checkInEarliestMinutes.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.s, objKey, false);
            }
            Number checkInLatestMinutes = object.realmGet$checkInLatestMinutes();
            if (checkInLatestMinutes != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.t, objKey, checkInLatestMinutes.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.t, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.u, objKey, object.realmGet$autoCheckIn(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.v, objKey, object.realmGet$spots(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.w, objKey, object.realmGet$availableSpots(), false);
            Number dropInSpots = object.realmGet$dropInSpots();
            if (dropInSpots != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.x, objKey, dropInSpots.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.x, objKey, false);
            }
            String instructor = object.realmGet$instructor();
            if (instructor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.y, objKey, instructor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.y, objKey, false);
            }
            String photoId = object.realmGet$photoId();
            if (photoId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.z, objKey, photoId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.z, objKey, false);
            }
            StudioClassInfo infoObject = object.realmGet$info();
            if (infoObject != null) {
                Long cachedInfo = cache.get(infoObject);
                if (cachedInfo == null) {
                    cachedInfo = W1_2.j(realm, infoObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.A, objKey, cachedInfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.A, objKey);
            }
            StudioClassUserInfo userInfoObject = object.realmGet$userInfo();
            if (userInfoObject != null) {
                Long cachedUserInfo = cache.get(userInfoObject);
                if (cachedUserInfo == null) {
                    cachedUserInfo = a2_2.j(realm, userInfoObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.B, objKey, cachedUserInfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.B, objKey);
            }
            // Same list rule as in j: replaced by index when sizes match, otherwise cleared and
            // refilled in order.
            OsList classCategoriesOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.C);
            RealmList<StudioClassCategory> classCategoriesList = object.realmGet$classCategories();
            if (classCategoriesList != null && classCategoriesList.size() == classCategoriesOsList.size()) {
                int size = classCategoriesList.size();
                for (int i = 0; i < size; i++) {
                    StudioClassCategory classCategoriesItem = classCategoriesList.get(i);
                    Long cachedItemKey = cache.get(classCategoriesItem);
                    if (cachedItemKey == null) {
                        cachedItemKey = S1_2.j(realm, classCategoriesItem, cache);
                    }
                    classCategoriesOsList.setRow(i, cachedItemKey);
                }
            } else {
                classCategoriesOsList.removeAll();
                if (classCategoriesList != null) {
                    for (StudioClassCategory classCategoriesItem : classCategoriesList) {
                        Long cachedItemKey = cache.get(classCategoriesItem);
                        if (cachedItemKey == null) {
                            cachedItemKey = S1_2.j(realm, classCategoriesItem, cache);
                        }
                        classCategoriesOsList.addRow(cachedItemKey);
                    }
                }
            }
            String studioId = object.realmGet$studioId();
            if (studioId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.D, objKey, studioId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.D, objKey, false);
            }
            String presentationStudioId = object.realmGet$presentationStudioId();
            if (presentationStudioId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.E, objKey, presentationStudioId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.E, objKey, false);
            }
            Studio studioObject = object.realmGet$studio();
            if (studioObject != null) {
                Long cachedStudio = cache.get(studioObject);
                if (cachedStudio == null) {
                    cachedStudio = g2_2.j(realm, studioObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.F, objKey, cachedStudio, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.F, objKey);
            }
            Boolean dedicated = object.realmGet$dedicated();
            if (dedicated != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.G, objKey, dedicated, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.G, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.H, objKey, object.realmGet$dedicatedSpots(), false);
            Date dedicatedCancelableLatest = object.realmGet$dedicatedCancelableLatest();
            if (dedicatedCancelableLatest != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.I, objKey, dedicatedCancelableLatest.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.I, objKey, false);
            }
            String staticPrice = object.realmGet$staticPrice();
            if (staticPrice != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.J, objKey, staticPrice, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.J, objKey, false);
            }
            StudioClassDynamicPriceInfo dynamicPriceInfoObject = object.realmGet$dynamicPriceInfo();
            if (dynamicPriceInfoObject != null) {
                Long cachedDynamicPriceInfo = cache.get(dynamicPriceInfoObject);
                if (cachedDynamicPriceInfo == null) {
                    cachedDynamicPriceInfo = U1_2.j(realm, dynamicPriceInfoObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.K, objKey, cachedDynamicPriceInfo, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.K, objKey);
            }
            StudioClassBookingCreditsCosts bookingCreditCostsObject = object.realmGet$bookingCreditCosts();
            if (bookingCreditCostsObject != null) {
                Long cachedBookingCreditCosts = cache.get(bookingCreditCostsObject);
                if (cachedBookingCreditCosts == null) {
                    cachedBookingCreditCosts = Q1_2.j(realm, bookingCreditCostsObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.L, objKey, cachedBookingCreditCosts, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.L, objKey);
            }
            String currency = object.realmGet$currency();
            if (currency != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.M, objKey, currency, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.M, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.N, objKey, object.realmGet$refundDisabled(), false);
            Address addressObject = object.realmGet$address();
            if (addressObject != null) {
                Long cachedAddress = cache.get(addressObject);
                if (cachedAddress == null) {
                    cachedAddress = K0_2.j(realm, addressObject, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.O, objKey, cachedAddress, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.O, objKey);
            }
            String alert = object.realmGet$alert();
            if (alert != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.P, objKey, alert, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.P, objKey, false);
            }
            String keywords = object.realmGet$keywords();
            if (keywords != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.Q, objKey, keywords, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.Q, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.R, objKey, object.realmGet$studioExclusive(), false);
            String integrationType = object.realmGet$integrationType();
            if (integrationType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.S, objKey, integrationType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.S, objKey, false);
            }
            String timeZone = object.realmGet$timeZone();
            if (timeZone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.T, objKey, timeZone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.T, objKey, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.U, objKey, object.realmGet$hasStudio(), false);
            String normalizedSearchString = object.realmGet$normalizedSearchString();
            if (normalizedSearchString != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.V, objKey, normalizedSearchString, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.V, objKey, false);
            }
        }
    }

    // Creates a proxy bound to the given row.
    static Y1_2 l(BaseRealm realm, Row row) {
        // The context is filled only for the constructor, which reads it through
        // realm$injectObjectContext, and is cleared right after so the row is not seen by the next
        // proxy built.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(StudioClass.class), false, Collections.<String>emptyList());
        Y1_2 obj = new Y1_2();
        objectContext.clear();
        return obj;
    }

    // Overwrites the row of realmObject with the values of newObject.
    static StudioClass m(Realm realm, a_2 columnInfo, StudioClass realmObject, StudioClass newObject,
            Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Unlike c, the builder here also collects the links and the list, and all values are then
        // written onto the row that already has this id.
        Table table = realm.getTable(StudioClass.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is written with the same value that d used to find the row, so the primary key does
        // not change.
        builder.addInteger(columnInfo.e, newObject.realmGet$id());
        builder.addInteger(columnInfo.f, newObject.realmGet$masterId());
        builder.addInteger(columnInfo.g, newObject.realmGet$version());
        builder.addString(columnInfo.h, newObject.realmGet$title());
        builder.addString(columnInfo.i, newObject.realmGet$description());
        builder.addBoolean(columnInfo.j, newObject.realmGet$opening());
        builder.addBoolean(columnInfo.k, newObject.realmGet$unmanned());
        builder.addBoolean(columnInfo.l, newObject.realmGet$deleted());
        builder.addInteger(columnInfo.m, newObject.realmGet$tierLevel());
        builder.addDate(columnInfo.n, newObject.realmGet$startTime());
        builder.addDate(columnInfo.o, newObject.realmGet$endTime());
        builder.addDate(columnInfo.p, newObject.realmGet$bookableEarliest());
        builder.addDate(columnInfo.q, newObject.realmGet$bookableLatest());
        builder.addInteger(columnInfo.r, newObject.realmGet$cancelableLatestSeconds());
        builder.addInteger(columnInfo.s, newObject.realmGet$checkInEarliestMinutes());
        builder.addInteger(columnInfo.t, newObject.realmGet$checkInLatestMinutes());
        builder.addBoolean(columnInfo.u, newObject.realmGet$autoCheckIn());
        builder.addInteger(columnInfo.v, newObject.realmGet$spots());
        builder.addInteger(columnInfo.w, newObject.realmGet$availableSpots());
        builder.addInteger(columnInfo.x, newObject.realmGet$dropInSpots());
        builder.addString(columnInfo.y, newObject.realmGet$instructor());
        builder.addString(columnInfo.z, newObject.realmGet$photoId());

        StudioClassInfo infoObject = newObject.realmGet$info();
        if (infoObject == null) {
            builder.addNull(columnInfo.A);
        } else {
            StudioClassInfo cachedInfo = (StudioClassInfo) cache.get(infoObject);
            if (cachedInfo != null) {
                builder.addObject(columnInfo.A, cachedInfo);
            } else {
                // Linked objects not in the cache are passed to W1_2.d with update forced to true,
                // whatever flag the caller of d used.
                builder.addObject(columnInfo.A, W1_2.d(realm, (W1_2.a_2) realm.getSchema().getColumnInfo(StudioClassInfo.class), infoObject, true, cache, flags));
            }
        }

        StudioClassUserInfo userInfoObject = newObject.realmGet$userInfo();
        if (userInfoObject == null) {
            builder.addNull(columnInfo.B);
        } else {
            StudioClassUserInfo cachedUserInfo = (StudioClassUserInfo) cache.get(userInfoObject);
            if (cachedUserInfo != null) {
                builder.addObject(columnInfo.B, cachedUserInfo);
            } else {
                builder.addObject(columnInfo.B, a2_2.d(realm, (a2_2.a_2) realm.getSchema().getColumnInfo(StudioClassUserInfo.class), userInfoObject, true, cache, flags));
            }
        }

        // The source list is turned into managed items in order; a null source list becomes an
        // empty list, which clears the row's categories.
        RealmList<StudioClassCategory> classCategoriesUnmanagedList = newObject.realmGet$classCategories();
        if (classCategoriesUnmanagedList != null) {
            RealmList<StudioClassCategory> classCategoriesManagedCopy = new RealmList<StudioClassCategory>();
            for (int i = 0; i < classCategoriesUnmanagedList.size(); i++) {
                StudioClassCategory classCategoriesItem = classCategoriesUnmanagedList.get(i);
                StudioClassCategory cachedClassCategory = (StudioClassCategory) cache.get(classCategoriesItem);
                if (cachedClassCategory != null) {
                    classCategoriesManagedCopy.add(cachedClassCategory);
                } else {
                    classCategoriesManagedCopy.add(S1_2.d(realm, (S1_2.a_2) realm.getSchema().getColumnInfo(StudioClassCategory.class), classCategoriesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.C, classCategoriesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.C, new RealmList<StudioClassCategory>());
        }
        builder.addString(columnInfo.D, newObject.realmGet$studioId());
        builder.addString(columnInfo.E, newObject.realmGet$presentationStudioId());

        Studio studioObject = newObject.realmGet$studio();
        if (studioObject == null) {
            builder.addNull(columnInfo.F);
        } else {
            Studio cachedStudio = (Studio) cache.get(studioObject);
            if (cachedStudio != null) {
                builder.addObject(columnInfo.F, cachedStudio);
            } else {
                builder.addObject(columnInfo.F, g2_2.d(realm, (g2_2.a_2) realm.getSchema().getColumnInfo(Studio.class), studioObject, true, cache, flags));
            }
        }
        builder.addBoolean(columnInfo.G, newObject.realmGet$dedicated());
        builder.addInteger(columnInfo.H, newObject.realmGet$dedicatedSpots());
        builder.addDate(columnInfo.I, newObject.realmGet$dedicatedCancelableLatest());
        builder.addString(columnInfo.J, newObject.realmGet$staticPrice());

        StudioClassDynamicPriceInfo dynamicPriceInfoObject = newObject.realmGet$dynamicPriceInfo();
        if (dynamicPriceInfoObject == null) {
            builder.addNull(columnInfo.K);
        } else {
            StudioClassDynamicPriceInfo cachedDynamicPriceInfo = (StudioClassDynamicPriceInfo) cache.get(dynamicPriceInfoObject);
            if (cachedDynamicPriceInfo != null) {
                builder.addObject(columnInfo.K, cachedDynamicPriceInfo);
            } else {
                builder.addObject(columnInfo.K, U1_2.d(realm, (U1_2.a_2) realm.getSchema().getColumnInfo(StudioClassDynamicPriceInfo.class), dynamicPriceInfoObject, true, cache, flags));
            }
        }

        StudioClassBookingCreditsCosts bookingCreditCostsObject = newObject.realmGet$bookingCreditCosts();
        if (bookingCreditCostsObject == null) {
            builder.addNull(columnInfo.L);
        } else {
            StudioClassBookingCreditsCosts cachedBookingCreditCosts = (StudioClassBookingCreditsCosts) cache.get(bookingCreditCostsObject);
            if (cachedBookingCreditCosts != null) {
                builder.addObject(columnInfo.L, cachedBookingCreditCosts);
            } else {
                builder.addObject(columnInfo.L, Q1_2.d(realm, (Q1_2.a_2) realm.getSchema().getColumnInfo(StudioClassBookingCreditsCosts.class), bookingCreditCostsObject, true, cache, flags));
            }
        }
        builder.addString(columnInfo.M, newObject.realmGet$currency());
        builder.addBoolean(columnInfo.N, newObject.realmGet$refundDisabled());

        Address addressObject = newObject.realmGet$address();
        if (addressObject == null) {
            builder.addNull(columnInfo.O);
        } else {
            Address cachedAddress = (Address) cache.get(addressObject);
            if (cachedAddress != null) {
                builder.addObject(columnInfo.O, cachedAddress);
            } else {
                builder.addObject(columnInfo.O, K0_2.d(realm, (K0_2.a_2) realm.getSchema().getColumnInfo(Address.class), addressObject, true, cache, flags));
            }
        }
        builder.addString(columnInfo.P, newObject.realmGet$alert());
        builder.addString(columnInfo.Q, newObject.realmGet$keywords());
        builder.addBoolean(columnInfo.R, newObject.realmGet$studioExclusive());
        builder.addString(columnInfo.S, newObject.realmGet$integrationType());
        builder.addString(columnInfo.T, newObject.realmGet$timeZone());
        builder.addBoolean(columnInfo.U, newObject.realmGet$hasStudio());
        builder.addString(columnInfo.V, newObject.realmGet$normalizedSearchString());

        // The StudioClass row itself is not touched before this call; the collected values are
        // then applied to it together.
        builder.updateExistingTopLevelObject();
        // Returns the proxy made in d, which now reads the updated values.
        return realmObject;
    }

    /**
     * Gives library code access to this proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return b;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of this exact class can be equal; a plain StudioClass never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;
        Y1_2 otherProxy = (Y1_2) o;
        BaseRealm realm = b.getRealm$realm();
        BaseRealm otherRealm = otherProxy.b.getRealm$realm();
        final String path = realm.getPath();
        final String otherPath = otherRealm.getPath();
        // Equal file path, equal frozen state and equal version are all required, so a frozen
        // snapshot and a live view of the same row are not equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }
        // Class name and object key must match too; two proxies over row 7 of the same table and
        // version are equal.
        String tableName = b.getRow$realm().getTable().getClassName();
        String otherTableName = otherProxy.b.getRow$realm().getTable().getClassName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        if (b.getRow$realm().getObjectKey() != otherProxy.b.getRow$realm().getObjectKey()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the path, class name and object key, a subset of what equals compares, so equal
        // proxies always get the same hash.
        String realmName = b.getRealm$realm().getPath();
        String tableName = b.getRow$realm().getTable().getClassName();
        long objKey = b.getRow$realm().getObjectKey();
        // Standard 17 and 31 combination; a null path or class name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: key 5 contributes 5, and key 4294967298 (high word 1,
        // low word 2) contributes 1 xor 2, which is 3.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @SuppressWarnings("ArrayToString")
    @Override
    public String toString() {
        // An invalid object prints only Invalid object and none of its row is read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output has the form StudioClass = proxy[{id:1},{masterId:null},...], one braced pair per
        // property in schema order.
        StringBuilder stringBuilder = new StringBuilder("StudioClass = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{masterId:");
        stringBuilder.append(realmGet$masterId() != null ? realmGet$masterId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version());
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
        stringBuilder.append("{opening:");
        stringBuilder.append(realmGet$opening());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unmanned:");
        stringBuilder.append(realmGet$unmanned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tierLevel:");
        stringBuilder.append(realmGet$tierLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        stringBuilder.append(realmGet$startTime() != null ? realmGet$startTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endTime:");
        stringBuilder.append(realmGet$endTime() != null ? realmGet$endTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookableEarliest:");
        stringBuilder.append(realmGet$bookableEarliest() != null ? realmGet$bookableEarliest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookableLatest:");
        stringBuilder.append(realmGet$bookableLatest() != null ? realmGet$bookableLatest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cancelableLatestSeconds:");
        stringBuilder.append(realmGet$cancelableLatestSeconds() != null ? realmGet$cancelableLatestSeconds() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkInEarliestMinutes:");
        stringBuilder.append(realmGet$checkInEarliestMinutes() != null ? realmGet$checkInEarliestMinutes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkInLatestMinutes:");
        stringBuilder.append(realmGet$checkInLatestMinutes() != null ? realmGet$checkInLatestMinutes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoCheckIn:");
        stringBuilder.append(realmGet$autoCheckIn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spots:");
        stringBuilder.append(realmGet$spots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{availableSpots:");
        stringBuilder.append(realmGet$availableSpots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dropInSpots:");
        stringBuilder.append(realmGet$dropInSpots() != null ? realmGet$dropInSpots() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instructor:");
        stringBuilder.append(realmGet$instructor() != null ? realmGet$instructor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoId:");
        stringBuilder.append(realmGet$photoId() != null ? realmGet$photoId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{info:");
        // Single links print only the type name or null, never the linked object's fields, so
        // printing does not follow links.
        stringBuilder.append(realmGet$info() != null ? "StudioClassInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userInfo:");
        stringBuilder.append(realmGet$userInfo() != null ? "StudioClassUserInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{classCategories:");
        // The list prints only its size, e.g. RealmList<StudioClassCategory>[3], read through the
        // wrapper cached in c.
        stringBuilder.append("RealmList<StudioClassCategory>[").append(realmGet$classCategories().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioId:");
        stringBuilder.append(realmGet$studioId() != null ? realmGet$studioId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{presentationStudioId:");
        stringBuilder.append(realmGet$presentationStudioId() != null ? realmGet$presentationStudioId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studio:");
        stringBuilder.append(realmGet$studio() != null ? "Studio" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dedicated:");
        stringBuilder.append(realmGet$dedicated() != null ? realmGet$dedicated() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dedicatedSpots:");
        stringBuilder.append(realmGet$dedicatedSpots());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dedicatedCancelableLatest:");
        stringBuilder.append(realmGet$dedicatedCancelableLatest() != null ? realmGet$dedicatedCancelableLatest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{staticPrice:");
        stringBuilder.append(realmGet$staticPrice() != null ? realmGet$staticPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dynamicPriceInfo:");
        stringBuilder.append(realmGet$dynamicPriceInfo() != null ? "StudioClassDynamicPriceInfo" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingCreditCosts:");
        stringBuilder.append(realmGet$bookingCreditCosts() != null ? "StudioClassBookingCreditsCosts" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency:");
        stringBuilder.append(realmGet$currency() != null ? realmGet$currency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refundDisabled:");
        stringBuilder.append(realmGet$refundDisabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(realmGet$address() != null ? "Address" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alert:");
        stringBuilder.append(realmGet$alert() != null ? realmGet$alert() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{keywords:");
        stringBuilder.append(realmGet$keywords() != null ? realmGet$keywords() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioExclusive:");
        stringBuilder.append(realmGet$studioExclusive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{integrationType:");
        stringBuilder.append(realmGet$integrationType() != null ? realmGet$integrationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone() != null ? realmGet$timeZone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasStudio:");
        stringBuilder.append(realmGet$hasStudio());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalizedSearchString:");
        stringBuilder.append(realmGet$normalizedSearchString() != null ? realmGet$normalizedSearchString() : "null");
        stringBuilder.append("}");
        // The closing bracket ends the list after normalizedSearchString, the last of the 44
        // properties.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
