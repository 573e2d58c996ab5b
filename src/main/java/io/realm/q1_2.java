/*
 * Backs the Destination model with a row in a Realm table: the getters and setters read and write
 * five nullable columns (four strings and an integer) through the ProxyState in field b and the
 * column keys in field a. Static helpers build the table schema, copy an unmanaged Destination
 * into a Realm through OsObjectBuilder (d, then c), insert one or many objects with direct native
 * table calls (j and k), and copy a managed object back into a plain Destination down to a depth
 * limit (g). A proxy is built in l after the context object from BaseRealm.k has been filled, and
 * b() takes its column info and state values from that same context.
 */
package io.realm;

import com.lorrora.bruce.api.model.Destination;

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

public class q1_2 extends Destination
    implements RealmObjectProxy, r1_2 {

  /**
   * Holds the Destination column keys so the accessors can address each column by key instead of
   * by name.
   */
  static final class a_2 extends ColumnInfo {
    // Column keys of view, type, title, description and tierId.
    long e;
    long f;
    long g;
    long h;
    long i;

    /**
     * super(5) matches the five keys set below, and the names are passed in the same order that
     * h() declares the columns.
     */
    a_2(OsSchemaInfo schemaInfo) {
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Destination");
      this.e = a("view", "view", objectSchemaInfo);
      this.f = a("type", "type", objectSchemaInfo);
      this.g = a("title", "title", objectSchemaInfo);
      this.h = a("description", "description", objectSchemaInfo);
      this.i = a("tierId", "tierId", objectSchemaInfo);
    }

    @Override
    protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final a_2 src = (a_2) rawSrc;
      final a_2 dst = (a_2) rawDst;
      dst.e = src.e;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
      dst.i = src.i;
    }
  }

  /**
   * Built once when the class loads and handed out unchanged by i().
   */
  private static final OsObjectSchemaInfo c = h();

  /**
   * Column keys and proxy state stay null until b() runs.
   */
  private a_2 a;
  private ProxyState<Destination> b;

  q1_2() {
    b.p();
  }

  /**
   * The early return keeps the first context if b() is called again. Otherwise the column info
   * comes from the context into a, and a new ProxyState wrapping this object receives four more
   * values from the same context.
   */
  @Override
  public void b() {
    if (this.b != null) {
      return;
    }
    final BaseRealm.e_2 context = BaseRealm.k.get();
    this.a = (a_2) context.c();
    this.b = new ProxyState<Destination>(this);
    b.r(context.e());
    b.s(context.f());
    b.o(context.b());
    b.q(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$view() {
    // Each getter calls b.f().e() before touching the row, then reads the value by this field's
    // column key.
    b.f().e();
    return (java.lang.String) b.g().J(a.e);
  }

  @Override
  public void realmSet$view(String value) {
    // When b.i() holds, the write takes a second path: it is dropped unless b.d() also holds, and
    // otherwise goes to the row's table with the row key from P() and a trailing true, using D for
    // null and E for a string.
    if (b.i()) {
      // default value of the field is used
      if (!b.d()) {
        return;
      }
      final Row row = b.g();
      if (value == null) {
        row.b().D(a.e, row.P(), true);
      } else {
        row.b().E(a.e, row.P(), value, true);
      }
      return;
    }

    // The normal path calls b.f().e() first, then clears the column with l for null or stores the
    // string with a.
    b.f().e();

    if (value == null) {
      b.g().l(a.e);
    } else {
      b.g().a(a.e, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$type() {
    b.f().e();
    return (java.lang.String) b.g().J(a.f);
  }

  @Override
  public void realmSet$type(String value) {
    if (b.i()) {
      // default value of the field is used
      if (!b.d()) {
        return;
      }
      final Row row = b.g();
      if (value == null) {
        row.b().D(a.f, row.P(), true);
      } else {
        row.b().E(a.f, row.P(), value, true);
      }
      return;
    }

    b.f().e();

    if (value == null) {
      b.g().l(a.f);
    } else {
      b.g().a(a.f, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$title() {
    b.f().e();
    return (java.lang.String) b.g().J(a.g);
  }

  @Override
  public void realmSet$title(String value) {
    if (b.i()) {
      // default value of the field is used
      if (!b.d()) {
        return;
      }
      final Row row = b.g();
      if (value == null) {
        row.b().D(a.g, row.P(), true);
      } else {
        row.b().E(a.g, row.P(), value, true);
      }
      return;
    }

    b.f().e();

    if (value == null) {
      b.g().l(a.g);
    } else {
      b.g().a(a.g, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$description() {
    b.f().e();
    return (java.lang.String) b.g().J(a.h);
  }

  @Override
  public void realmSet$description(String value) {
    if (b.i()) {
      // default value of the field is used
      if (!b.d()) {
        return;
      }
      final Row row = b.g();
      if (value == null) {
        row.b().D(a.h, row.P(), true);
      } else {
        row.b().E(a.h, row.P(), value, true);
      }
      return;
    }

    b.f().e();

    if (value == null) {
      b.g().l(a.h);
    } else {
      b.g().a(a.h, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Integer realmGet$tierId() {
    b.f().e();
    // Null is caught by the g(...) check first because z(...) yields a primitive long; the cast to
    // int keeps only the low 32 bits, so a stored 4294967297 comes back as 1.
    if (b.g().g(a.i)) {
      return null;
    }
    return (int) b.g().z(a.i);
  }

  @Override
  public void realmSet$tierId(Integer value) {
    if (b.i()) {
      // default value of the field is used
      if (!b.d()) {
        return;
      }
      final Row row = b.g();
      if (value == null) {
        row.b().D(a.i, row.P(), true);
      } else {
        // The Integer is unboxed into C; null cannot reach this call because the branch above
        // sends it to D.
        row.b().C(a.i, row.P(), value, true);
      }
      return;
    }

    b.f().e();

    if (value == null) {
      b.g().l(a.i);
    } else {
      b.g().f(a.i, value);
    }
  }

  /**
   * The 5 given to the builder equals the five c(...) calls below, each declaring a property with
   * three false flags; changing the order here must be matched in a_2.
   */
  private static OsObjectSchemaInfo h() {
    final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Destination",
        false, 5, 0);
    builder.c("", "view", RealmFieldType.STRING, false, false, false);
    builder.c("", "type", RealmFieldType.STRING, false, false, false);
    builder.c("", "title", RealmFieldType.STRING, false, false, false);
    builder.c("", "description", RealmFieldType.STRING, false, false, false);
    builder.c("", "tierId", RealmFieldType.INTEGER, false, false, false);
    return builder.d();
  }

  /**
   * The cache pairs each source with its copy and the shallowest depth it was reached at. An entry
   * met again at the same or a greater depth is returned as it is; met shallower, the same copy is
   * refilled and its depth lowered. For example, first seen at depth 3 and later at depth 1, the
   * copy is reused, its depth is set to 1 and the fields are copied again. A null source or
   * currentDepth > maxDepth returns null.
   */
  @SuppressWarnings("cast")
  public static Destination g(Destination realmobject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmobject == null) {
      return null;
    }
    final RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmobject);
    final Destination unmanagedObject;
    if (cached == null) {
      unmanagedObject = new Destination();
      cache.put(realmobject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Returning early here stops a cycle of references from recursing forever.
      if (currentDepth >= cached.a) {
        return (Destination) cached.b;
      }
      unmanagedObject = (Destination) cached.b;
      cached.a = currentDepth;
    }

    final Realm realm = (Realm) ((RealmObjectProxy) realmobject).a().f();

    unmanagedObject.realmSet$view(realmobject.realmGet$view());
    unmanagedObject.realmSet$type(realmobject.realmGet$type());
    unmanagedObject.realmSet$title(realmobject.realmGet$title());
    unmanagedObject.realmSet$description(realmobject.realmGet$description());
    unmanagedObject.realmSet$tierId(realmobject.realmGet$tierId());
    return unmanagedObject;
  }

  /**
   * Uses the realm path, table name and row key with the 17/31 scheme, so every proxy of one row
   * hashes alike whatever its field values. The key is folded as (int)(k ^ (k >>> 32)), so key 5
   * adds 5.
   */
  @Override
  public int hashCode() {
    String realmName = b.f().getPath();
    String tableName = b.g().b().p();
    long rowIndex = b.g().P();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  public static OsObjectSchemaInfo i() {
    return c;
  }

  public static a_2 e(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  /**
   * A live, non-frozen proxy is returned as it is when its realm has the same path, and rejected
   * with IllegalArgumentException when its realm's b field differs. Frozen proxies and plain
   * objects go on to the cache, which returns a copy already made in this pass, and only then to c
   * for a new row.
   */
  public static Destination d(Realm realm, a_2 columnInfo,
      Destination object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && !v0_2.isFrozen(object)) {
      final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.a().f() != null) {
        BaseRealm otherRealm = cachedRealmObject.a().f();
        if (otherRealm.b != realm.b) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    BaseRealm.e_2 objectContext = BaseRealm.k.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Destination) cachedRealmObject;
    }

    return c(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * The five values go into one OsObjectBuilder for the Destination table, w1() builds the row,
   * and l wraps it in a new proxy. Caching source to proxy lets later references in the same pass
   * reuse the copy.
   */
  public static Destination c(Realm realm, a_2 columnInfo,
      Destination newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Destination) cachedRealmObject;
    }

    Table table = realm.x1(Destination.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.u1(columnInfo.e, newObject.realmGet$view());
    builder.u1(columnInfo.f, newObject.realmGet$type());
    builder.u1(columnInfo.g, newObject.realmGet$title());
    builder.u1(columnInfo.h, newObject.realmGet$description());
    builder.o1(columnInfo.i, newObject.realmGet$tierId());

    // Create the underlying object and cache it
    q1_2 realmObjectCopy = l(realm, builder.w1());
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Inserts one object without building a proxy and returns its row key. A live, non-frozen proxy
   * of a realm with the same path is not inserted again; its existing row key is returned. The new
   * key is cached before the columns are set, and each column gets either its value or an explicit
   * null.
   */
  public static long j(Realm realm, Destination object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !v0_2.isFrozen(object)) {
      RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
      if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
        return realmObjectProxy.a().g().P();
      }
    }
    Table table = realm.x1(Destination.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.P().e(Destination.class);
    long objKey = OsObject.createRow(table);
    cache.put(object, objKey);
    String realmGet$view = object.realmGet$view();
    if (realmGet$view != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$view, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
    }
    String realmGet$type = object.realmGet$type();
    if (realmGet$type != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$type, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
    }
    String realmGet$title = object.realmGet$title();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.g, objKey, realmGet$title, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.g, objKey, false);
    }
    String realmGet$description = object.realmGet$description();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, realmGet$description, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
    }
    Integer realmGet$tierId = object.realmGet$tierId();
    if (realmGet$tierId != null) {
      Table.nativeSetLong(tableNativePtr, columnInfo.i, objKey, realmGet$tierId, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
    }
    return objKey;
  }

  /**
   * Runs the insert of j for a whole iterator while sharing one table pointer and one column info.
   * Objects already in the cache are skipped, so an object that appears twice gets one row, and
   * same-realm proxies only record their existing row key.
   */
  public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.x1(Destination.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.P().e(Destination.class);
    Destination object = null;
    while (objects.hasNext()) {
      object = (Destination) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !v0_2.isFrozen(object)) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
        if (realmObjectProxy.a().f() != null && realmObjectProxy.a().f().getPath().equals(realm.getPath())) {
          cache.put(object, realmObjectProxy.a().g().P());
          continue;
        }
      }
      long objKey = OsObject.createRow(table);
      cache.put(object, objKey);
      String realmGet$view = object.realmGet$view();
      if (realmGet$view != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.e, objKey, realmGet$view, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.e, objKey, false);
      }
      String realmGet$type = object.realmGet$type();
      if (realmGet$type != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.f, objKey, realmGet$type, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.f, objKey, false);
      }
      String realmGet$title = object.realmGet$title();
      if (realmGet$title != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.g, objKey, realmGet$title, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.g, objKey, false);
      }
      String realmGet$description = object.realmGet$description();
      if (realmGet$description != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.h, objKey, realmGet$description, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.h, objKey, false);
      }
      Integer realmGet$tierId = object.realmGet$tierId();
      if (realmGet$tierId != null) {
        Table.nativeSetLong(tableNativePtr, columnInfo.i, objKey, realmGet$tierId, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.i, objKey, false);
      }
    }
  }

  @Override
  public ProxyState<?> a() {
    return b;
  }

  /**
   * The context is filled with the realm, the row and the Destination column info before the
   * constructor runs, and a() is called on it afterwards. Since b() reads its values from this
   * context, the proxy must be constructed between those two calls.
   */
  static q1_2 l(BaseRealm realm, Row row) {
    final BaseRealm.e_2 objectContext = BaseRealm.k.get();
    objectContext.g(realm, row, realm.P().e(Destination.class), false, Collections.<String>emptyList());
    q1_2 obj = new q1_2();
    objectContext.a();
    return obj;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    q1_2 aDestination = (q1_2) o;

    BaseRealm realm = b.f();
    BaseRealm otherRealm = aDestination.b.f();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.e0() != otherRealm.e0()) {
      return false;
    }
    if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
      return false;
    }

    String tableName = b.g().b().p();
    String otherTableName = aDestination.b.g().b().p();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (b.g().P() != aDestination.b.g().P()) return false;

    return true;
  }

  @Override
  public String toString() {
    if (!v0_2.isValid(this)) return "Invalid object";
    StringBuilder stringBuilder = new StringBuilder("Destination = proxy[");
    stringBuilder.append("{view:");
    stringBuilder.append(realmGet$view() != null ? realmGet$view() : "null");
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
    stringBuilder.append("{tierId:");
    stringBuilder.append(realmGet$tierId() != null ? realmGet$tierId() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }
}
