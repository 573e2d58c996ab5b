/*
 * Proxy that keeps a UserLocale's five columns (id, name, key, enabled, deleted) in a native table
 * row and reads and writes them through the ProxyState in b. It needs a thread-local
 * BaseRealm.objectContext to be filled before construction: l and d set that context, create the
 * proxy and then clear the context. The static helpers carry data into a Realm in different ways.
 * c builds a new row from an object, d picks between updating a row that has a matching id (m) and
 * copying (c), j and k insert or update by id through the native table pointer, and g reads a
 * managed object back into a detached UserLocale. Column keys come from a_2 and the schema from
 * the static field c.
 */
package io.realm;

import com.lorrora.bruce.api.model.UserLocale;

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

public class m2_2 extends UserLocale
    implements RealmObjectProxy, n2_2 {

  /**
   * Holds the native column key of each of the five properties, found by name in the "UserLocale"
   * object schema; super(5) sizes the base for exactly these five columns.
   */
  static final class a_2 extends ColumnInfo {
    long e;
    long f;
    long g;
    long h;
    long i;

    a_2(OsSchemaInfo schemaInfo) {
      super(5);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserLocale");
      this.e = addColumnDetails("id", "id", objectSchemaInfo);
      this.f = addColumnDetails("name", "name", objectSchemaInfo);
      this.g = addColumnDetails("key", "key", objectSchemaInfo);
      this.h = addColumnDetails("enabled", "enabled", objectSchemaInfo);
      this.i = addColumnDetails("deleted", "deleted", objectSchemaInfo);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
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
   * Built once when the class loads; i() hands out this same instance every time.
   */
  private static final OsObjectSchemaInfo c = h();

  /**
   * Column keys and proxy state stay null until realm$injectObjectContext runs; every accessor
   * below dereferences both.
   */
  private a_2 a;
  private ProxyState<UserLocale> b;

  m2_2() {
    b.setConstructionFinished();
  }

  /**
   * The null check makes injection happen once only, so a second call keeps the realm and row from
   * the first. Column info, realm, row, the accept-default flag and excluded fields are all copied
   * from the context that the caller set on this thread.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.b != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.a = (a_2) context.getColumnInfo();
    this.b = new ProxyState<UserLocale>(this);
    b.setRealm$realm(context.getRealm());
    b.setRow$realm(context.getRow());
    b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    b.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public long realmGet$id() {
    // Checks the owning realm before the row is touched, so a read through a closed or
    // wrong-thread realm fails here rather than in native code.
    b.getRealm$realm().checkIfValid();
    return (long) b.getRow$realm().getLong(a.e);
  }

  public void realmSet$id(long value) {
    if (b.isUnderConstruction()) {
      // The primary key can only be set while the object is being constructed.
      return;
    }
    // Once construction has finished, every call ends in a RealmException, even when value equals
    // the stored id, so the primary key stays fixed for the life of the row.
    b.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @SuppressWarnings("cast")
  public String realmGet$name() {
    b.getRealm$realm().checkIfValid();
    return (String) b.getRow$realm().getString(a.f);
  }

  /**
   * Has two write paths. During construction the value is written only when the context accepts
   * default values, and it goes through the table with the default flag set to true. After
   * construction the write goes through the row, once the realm has been checked. A null value
   * clears the column in both paths instead of storing a string.
   */
  public void realmSet$name(String value) {
    if (b.isUnderConstruction()) {
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.f, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(a.f, row.getObjectKey(), value, true);
      return;
    }
    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.f);
      return;
    }
    b.getRow$realm().setString(a.f, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$key() {
    b.getRealm$realm().checkIfValid();
    return (String) b.getRow$realm().getString(a.g);
  }

  /**
   * Same two-path rule as the name setter, applied to the key column.
   */
  public void realmSet$key(String value) {
    if (b.isUnderConstruction()) {
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.g, row.getObjectKey(), true);
        return;
      }
      row.getTable().setString(a.g, row.getObjectKey(), value, true);
      return;
    }
    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.g);
      return;
    }
    b.getRow$realm().setString(a.g, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$enabled() {
    b.getRealm$realm().checkIfValid();
    return (boolean) b.getRow$realm().getBoolean(a.h);
  }

  /**
   * Same construction and default-value rule as the string setters, with no null case because the
   * column holds a primitive boolean.
   */
  public void realmSet$enabled(boolean value) {
    if (b.isUnderConstruction()) {
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = b.getRow$realm();
      row.getTable().setBoolean(a.h, row.getObjectKey(), value, true);
      return;
    }
    b.getRealm$realm().checkIfValid();
    b.getRow$realm().setBoolean(a.h, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$deleted() {
    b.getRealm$realm().checkIfValid();
    return (boolean) b.getRow$realm().getBoolean(a.i);
  }

  /**
   * Same pattern as the enabled setter, for the deleted column.
   */
  public void realmSet$deleted(boolean value) {
    if (b.isUnderConstruction()) {
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = b.getRow$realm();
      row.getTable().setBoolean(a.i, row.getObjectKey(), value, true);
      return;
    }
    b.getRealm$realm().checkIfValid();
    b.getRow$realm().setBoolean(a.i, value);
  }

  /**
   * Declares five persisted properties and no computed ones. Only id has the primary-key flag set.
   * The final flag is true for id, enabled and deleted and false for name and key, which are the
   * two columns whose setters can store null.
   */
  private static OsObjectSchemaInfo h() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "UserLocale", false, 5, 0);
    builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
    builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "key", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "enabled", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
    return builder.build();
  }

  public static OsObjectSchemaInfo i() {
    return c;
  }

  public static a_2 e(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  /**
   * A cache hit returns the proxy already made for this object, so an object reached twice in one
   * copy maps to a single row. Otherwise all five values go into an OsObjectBuilder, a new row is
   * created and wrapped by l, and the object is cached.
   */
  public static UserLocale c(Realm realm, a_2 columnInfo, UserLocale newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (UserLocale) cachedRealmObject;
    }
    Table table = realm.getTable(UserLocale.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addInteger(columnInfo.e, newObject.realmGet$id());
    builder.addString(columnInfo.f, newObject.realmGet$name());
    builder.addString(columnInfo.g, newObject.realmGet$key());
    builder.addBoolean(columnInfo.h, newObject.realmGet$enabled());
    builder.addBoolean(columnInfo.i, newObject.realmGet$deleted());
    m2_2 managedCopy = l(realm, builder.createNewObject());
    cache.put(newObject, managedCopy);
    return managedCopy;
  }

  public static UserLocale d(Realm realm, a_2 columnInfo, UserLocale object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // A live proxy is returned unchanged when its realm has the same path. It throws if the realm
    // belongs to another thread. Frozen objects and unmanaged ones fall through and get copied.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = ((RealmObjectProxy) object);
      if (proxy.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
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
      return (UserLocale) cachedRealmObject;
    }
    m2_2 realmObject = null;
    boolean canUpdate = update;
    // Example: with update true and id 7 already at row key 3, a proxy on row 3 is cached and m
    // overwrites that row. If id 7 is absent, findFirstLong gives -1, canUpdate turns false and c
    // inserts a new row.
    if (canUpdate) {
      // Look for an existing row with the same primary key.
      Table table = realm.getTable(UserLocale.class);
      long rowKey = table.findFirstLong(columnInfo.e, object.realmGet$id());
      if (rowKey == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowKey), columnInfo, false, Collections.emptyList());
          realmObject = new m2_2();
          cache.put(object, realmObject);
        } finally {
          // Runs in finally so the thread-local context is cleared even if constructing the proxy
          // throws.
          objectContext.clear();
        }
      }
    }
    return canUpdate ? m(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Returns the existing object key for a live proxy in this realm without writing anything.
   * Otherwise it finds the row by id, creating one with that primary key if the lookup gives -1.
   * It records the key in cache and then writes the other four columns, with the default flag set
   * to false. A null name or key clears that column. The returned value is the row key.
   */
  public static long j(Realm realm, UserLocale object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
      RealmObjectProxy proxy = ((RealmObjectProxy) object);
      if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
      }
    }
    Table table = realm.getTable(UserLocale.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(UserLocale.class);
    ((n2_2) object).realmGet$id();
    long rowIndex = Table.nativeFindFirstInt(tableNativePtr, columnInfo.e, ((n2_2) object).realmGet$id());
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.e, Long.valueOf(((n2_2) object).realmGet$id()));
    }
    cache.put(object, rowIndex);
    String realmGet$name = ((n2_2) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
    }
    String realmGet$key = ((n2_2) object).realmGet$key();
    if (realmGet$key != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$key, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
    }
    Table.nativeSetBoolean(tableNativePtr, columnInfo.h, rowIndex, ((n2_2) object).realmGet$enabled(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.i, rowIndex, ((n2_2) object).realmGet$deleted(), false);
    return rowIndex;
  }

  /**
   * Batch form of j that writes through one table pointer and one column info for the whole
   * iterator. An object already in cache is skipped, so a duplicate in the iterator is written
   * only once. Live proxies of this realm are recorded with their own key and not rewritten.
   */
  public static void k(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(UserLocale.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(UserLocale.class);
    long rowIndex;
    while (objects.hasNext()) {
      UserLocale object = (UserLocale) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
        RealmObjectProxy proxy = ((RealmObjectProxy) object);
        if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
          continue;
        }
      }
      ((n2_2) object).realmGet$id();
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, columnInfo.e, ((n2_2) object).realmGet$id());
      if (rowIndex == -1L) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, columnInfo.e, ((n2_2) object).realmGet$id());
      }
      cache.put(object, rowIndex);
      String realmGet$name = ((n2_2) object).realmGet$name();
      if (realmGet$name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$name, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
      }
      String realmGet$key = ((n2_2) object).realmGet$key();
      if (realmGet$key != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$key, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
      }
      Table.nativeSetBoolean(tableNativePtr, columnInfo.h, rowIndex, ((n2_2) object).realmGet$enabled(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.i, rowIndex, ((n2_2) object).realmGet$deleted(), false);
    }
  }

  /**
   * Gives null once currentDepth passes maxDepth or for a null object. The cache is keyed by the
   * managed object and records the smallest depth at which it was copied. Example: if an object
   * was first copied at depth 2 and is met again at depth 1, then 1 < 2, so its fields are copied
   * again into the same detached object and minDepth becomes 1. If it is met at depth 3, the
   * cached object is returned as it is.
   */
  public static UserLocale g(UserLocale realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Check if object is already cached.
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    UserLocale unmanagedObject;
    if (cachedObject == null) {
      // Object not in cache. Create a detached object and add it to the cache.
      unmanagedObject = new UserLocale();
      cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Use the cached object if it was created at the same or a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (UserLocale) cachedObject.object;
      }
      // Reset the min depth and use the detached object from cache.
      unmanagedObject = (UserLocale) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // The cast requires realmObject to be a managed proxy, since a proxy state is read from it.
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
      unmanagedObject.realmSet$id(realmObject.realmGet$id());
      unmanagedObject.realmSet$name(realmObject.realmGet$name());
      unmanagedObject.realmSet$key(realmObject.realmGet$key());
      unmanagedObject.realmSet$enabled(realmObject.realmGet$enabled());
      unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
    return unmanagedObject;
  }

  /**
   * The context has to be set before new m2_2() so that injection can read the realm, row and
   * column info. It is cleared straight after so the next proxy made on this thread does not pick
   * it up.
   */
  static m2_2 l(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(UserLocale.class), false, Collections.emptyList());
    m2_2 obj = new m2_2();
    objectContext.clear();
    return obj;
  }

  /**
   * Puts all five values of newObject, id included, into the builder and updates the existing row.
   * It returns realmObject, the proxy that d already made for the row it matched.
   */
  static UserLocale m(Realm realm, a_2 columnInfo, UserLocale realmObject, UserLocale newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.getTable(UserLocale.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.addInteger(columnInfo.e, ((n2_2) newObject).realmGet$id());
    builder.addString(columnInfo.f, ((n2_2) newObject).realmGet$name());
    builder.addString(columnInfo.g, ((n2_2) newObject).realmGet$key());
    builder.addBoolean(columnInfo.h, ((n2_2) newObject).realmGet$enabled());
    builder.addBoolean(columnInfo.i, ((n2_2) newObject).realmGet$deleted());
    builder.updateExistingObject();
    return realmObject;
  }

  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // For an object that is no longer valid, this returns a fixed text and reads no columns.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Example: id 7, name "en", key null, enabled true and deleted false give "UserLocale =
    // proxy[{id:7},{name:en},{key:null},{enabled:true},{deleted:false}]".
    StringBuilder stringBuilder = new StringBuilder("UserLocale = proxy[");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{key:");
    stringBuilder.append(realmGet$key() != null ? realmGet$key() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{enabled:");
    stringBuilder.append(realmGet$enabled());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deleted:");
    stringBuilder.append(realmGet$deleted());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return b;
  }

  /**
   * Built from realm path, table name and object key, all of which equals also compares, so equal
   * proxies hash alike. The long key is folded to an int by XOR-ing its high and low 32 bits.
   */
  @Override
  public int hashCode() {
    String realmName = b.getRealm$realm().getPath();
    String tableName = b.getRow$realm().getTable().getName();
    long rowIndex = b.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal only when they have the same class, realm path, frozen state, realm
   * version, table name and object key. So the same row seen at two different versions compares
   * unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    m2_2 aUserLocale = (m2_2)o;

    BaseRealm otherRealm = aUserLocale.b.getRealm$realm();
    BaseRealm realm = b.getRealm$realm();
    String path1 = realm.getPath();
    String path2 = otherRealm.getPath();
    if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) {
      return false;
    }
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }
    String tableName = b.getRow$realm().getTable().getName();
    String otherTableName = aUserLocale.b.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    return b.getRow$realm().getObjectKey() == aUserLocale.b.getRow$realm().getObjectKey();
  }
}
