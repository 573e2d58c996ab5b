/*
 * Maps ArticleStudio objects onto a Realm table with an INTEGER column "id", which the code treats
 * as the primary key, and a STRING column "photo". Static methods copy an object into a Realm: d
 * either updates the row already holding the object's id through m, or creates a row through c. j
 * and k write one object or an iterator of objects directly through native table calls, and g
 * detaches a managed object into a plain ArticleStudio copy. Instances are proxies whose accessors
 * read and write the row held in proxyState, addressing columns by the indexes in an a_2. b fills
 * columnInfo and proxyState from the thread's object context, which d and l set up before calling
 * the constructor.
 */
package io.realm;

import com.lorrora.bruce.api.model.ArticleStudio;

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

public class S0_2 extends ArticleStudio
    implements RealmObjectProxy, T0_2 {

  /**
   * Built once when the class loads; i returns this same instance every time.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Set by b from the thread's object context; every accessor uses its indexes.
   */
  private a_2 columnInfo;
  private ProxyState<ArticleStudio> proxyState;

  /**
   * Holds the column index of each of the two ArticleStudio fields, looked up once per schema, so
   * that accessors and the static writers address columns by index rather than by name.
   */
  static final class a_2 extends ColumnInfo {
    long idIndex;
    long photoIndex;

    a_2(OsSchemaInfo schemaInfo) {
      // The 2 matches the two indexes this class stores.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ArticleStudio");
      this.idIndex = a("id", "id", objectSchemaInfo);
      this.photoIndex = a("photo", "photo", objectSchemaInfo);
    }

    @Override
    protected final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final a_2 src = (a_2) rawSrc;
      final a_2 dst = (a_2) rawDst;
      dst.idIndex = src.idIndex;
      dst.photoIndex = src.photoIndex;
    }
  }

  /**
   * proxyState is dereferenced here, so it must already be set by the time the constructor body
   * runs.
   */
  S0_2() {
    proxyState.p();
  }

  /**
   * Returns object unchanged when it is managed, not frozen, and belongs to a Realm at the same
   * path. An object whose Realm has a different b value throws. Otherwise the cache is checked
   * first, so each source object is copied once per call.
   */
  public static ArticleStudio d(Realm realm, a_2 columnInfo,
      ArticleStudio object, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy
        && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).a().f() != null) {
      final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
      if (otherRealm.b != realm.b) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other"
            + " threads cannot be copied into this Realm instance.");
      }
      if (otherRealm.getPath().equals(realm.getPath())) {
        return object;
      }
    }
    // The context holds the found row and columnInfo while the proxy is built, so its b call reads
    // them. The finally block releases the context even if construction throws.
    final BaseRealm.e_2 objectContext = BaseRealm.k.get();
    Object realmObject = cache.get(object);
    if (realmObject != null) {
      return (ArticleStudio) realmObject;
    }

    S0_2 realmObject1 = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.x1(ArticleStudio.class);
      long pkColumnIndex = columnInfo.idIndex;
      long rowIndex = table.c(pkColumnIndex, ((T0_2) object).realmGet$id());
      // -1 means no row has this id, so a new row is created through c instead of updating.
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.g(realm, table.s(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject1 = new S0_2();
          // Caching the new proxy lets a later lookup of the same source object in this call
          // return it.
          cache.put(object, realmObject1);
        } finally {
          objectContext.a();
        }
      }
    }

    return (canUpdate) ? m(realm, columnInfo, realmObject1, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from the object's id and photo, wraps the row in a proxy through l, and
   * caches that proxy against the source object.
   */
  public static ArticleStudio c(Realm realm, a_2 columnInfo,
      ArticleStudio newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    Object realmObject = cache.get(newObject);
    if (realmObject != null) {
      return (ArticleStudio) realmObject;
    }

    Table table = realm.x1(ArticleStudio.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // Add all non-"object reference" fields
    builder.p1(columnInfo.idIndex, ((T0_2) newObject).realmGet$id());
    builder.u1(columnInfo.photoIndex, ((T0_2) newObject).realmGet$photo());

    // The row is built only after both values are set on the builder; l then attaches a proxy to
    // it.
    Row row = builder.w1();
    S0_2 realmObjectCopy = l(realm, row);
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  public static a_2 e(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  /**
   * Writes the object into the table and returns its row index without creating a proxy. A managed
   * object in a Realm at this path returns its existing row index and writes nothing. Otherwise a
   * row with a matching id is reused or a new one is created, and photo is written. The cache
   * records the row index for each object.
   */
  public static long j(Realm realm, ArticleStudio object,
      Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy
        && !RealmObject.isFrozen(object)
        && ((RealmObjectProxy) object).a().f() != null
        && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).a().g().P();
    }
    Table table = realm.x1(ArticleStudio.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.P().e(ArticleStudio.class);
    long pkColumnIndex = columnInfo.idIndex;
    long rowIndex = -1L;
    Number primaryKeyValue = ((T0_2) object).realmGet$id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((T0_2) object).realmGet$id());
    }
    // A new row is created with the id as its key only when the lookup found no match.
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Long.valueOf(((T0_2) object).realmGet$id()));
    }
    cache.put(object, rowIndex);
    String realmGet$photo = ((T0_2) object).realmGet$photo();
    // A null photo is stored as a null cell, not as an empty string.
    if (realmGet$photo != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.photoIndex, rowIndex, realmGet$photo, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.photoIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Does the same work as j for every object the iterator yields. The table, native pointer and
   * column info are fetched once for the whole batch. Objects already in the cache are skipped, so
   * an object that appears twice is written once.
   */
  public static void k(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.x1(ArticleStudio.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.P().e(ArticleStudio.class);
    long pkColumnIndex = columnInfo.idIndex;
    ArticleStudio object = null;
    while (objects.hasNext()) {
      object = (ArticleStudio) objects.next();
      if (cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy
          && !RealmObject.isFrozen(object)
          && ((RealmObjectProxy) object).a().f() != null
          && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
        // A managed object in this Realm only has its existing row index recorded.
        cache.put(object, ((RealmObjectProxy) object).a().g().P());
        continue;
      }
      long rowIndex = -1L;
      Number primaryKeyValue = ((T0_2) object).realmGet$id();
      if (primaryKeyValue != null) {
        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((T0_2) object).realmGet$id());
      }
      if (rowIndex == -1L) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((T0_2) object).realmGet$id());
      }
      cache.put(object, rowIndex);
        String realmGet$photo = ((T0_2) object).realmGet$photo();
      if (realmGet$photo != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.photoIndex, rowIndex, realmGet$photo, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.photoIndex, rowIndex, false);
      }
    }
  }

  /**
   * Returns null past maxDepth or for null input. The cache keeps one copy per source together
   * with the depth at which it was made. A repeat at the same or a deeper depth returns that copy.
   * A shallower repeat refills it and records the smaller depth; for example, a copy cached at
   * depth 3 and met again at depth 1 is refilled, and its depth becomes 1.
   */
  public static ArticleStudio g(ArticleStudio realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    ArticleStudio unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new ArticleStudio();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.a) {
        return (ArticleStudio)cachedObject.b;
      }
    unmanagedObject = (ArticleStudio)cachedObject.b;
    cachedObject.a = currentDepth;
    }
    Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
    // Both fields are copied, including when a cached copy is being refilled.
    unmanagedObject.realmSet$id(realmObject.realmGet$id());
    unmanagedObject.realmSet$photo(realmObject.realmGet$photo());
    return unmanagedObject;
  }

  /**
   * Fills the thread's context with this row and the ArticleStudio column info from the Realm's
   * schema, builds the proxy so that its b call reads them, and then releases the context.
   */
  static S0_2 l(BaseRealm realm, Row row) {
    final BaseRealm.e_2 objectContext = BaseRealm.k.get();
    objectContext.g(realm, row, realm.P().e(ArticleStudio.class), false, Collections.<String> emptyList());
    S0_2 proxy = new S0_2();
    objectContext.a();
    return proxy;
  }

  /**
   * Writes newObject's id and photo over the existing row through an OsObjectBuilder, then returns
   * the proxy that d already built for that row.
   */
  static ArticleStudio m(Realm realm, a_2 columnInfo, ArticleStudio realmObject, ArticleStudio newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.x1(ArticleStudio.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
    builder.p1(columnInfo.idIndex, ((T0_2) newObject).realmGet$id());
    builder.u1(columnInfo.photoIndex, ((T0_2) newObject).realmGet$photo());
    builder.x1();
    return realmObject;
  }

  @Override
  public void b() {
    if (proxyState != null) {
      return;
    }

    final BaseRealm.e_2 objectContext = BaseRealm.k.get();
    this.columnInfo = (a_2) objectContext.c();
    this.proxyState = new ProxyState<ArticleStudio>(this);
    proxyState.r(objectContext.e());
    proxyState.s(objectContext.f());
    proxyState.o(objectContext.b());
    proxyState.q(objectContext.d());
  }

  @Override
  public ProxyState<?> a() {
    return proxyState;
  }

  @Override
  public long realmGet$id() {
    // Calls e on the owning Realm before reading the id cell from the row.
    proxyState.f().e();
    return (long) proxyState.g().z(columnInfo.idIndex);
  }

  @Override
  public void realmSet$id(long id) {
    // When proxyState.i() is true, a write to id is ignored. Otherwise it always throws after the
    // Realm's e call, because the key of an existing row cannot change.
    if (proxyState.i()) {
      // default value of the primary key is always ignored.
      return;
    }

    proxyState.f().e();
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$photo() {
    proxyState.f().e();
    return (java.lang.String) proxyState.g().J(columnInfo.photoIndex);
  }

  @Override
  public void realmSet$photo(String photo) {
    // When proxyState.i() is true, the value is written only if d() also holds, through the row's
    // table using the row index. Otherwise it goes straight to the row. In both paths a null photo
    // stores a null cell.
    if (proxyState.i()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (photo == null) {
        row.b().D(columnInfo.photoIndex, row.P(), true);
        return;
      }
      row.b().E(columnInfo.photoIndex, row.P(), photo, true);
      return;
    }
    proxyState.f().e();
    if (photo == null) {
      proxyState.g().l(columnInfo.photoIndex);
      return;
    }
    proxyState.g().a(columnInfo.photoIndex, photo);
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // The count 2 agrees with the two properties added below: an INTEGER id and a STRING photo.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ArticleStudio", false, 2, 0);
    builder.c("", "id", RealmFieldType.INTEGER, true, false, true);
    builder.c("", "photo", RealmFieldType.STRING, false, false, false);
    return builder.d();
  }

  public static OsObjectSchemaInfo i() {
    return expectedObjectSchemaInfo;
  }

  @Override
  public String toString() {
    // An object that is no longer valid prints as "Invalid object" without any field being read.
    // For example, id 5 with a null photo prints "ArticleStudio = proxy[{id:5},{photo:null}]".
    if (!RealmObject.isValid(S0_2.this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("ArticleStudio = proxy[");
    {
      stringBuilder.append("{id:");
      stringBuilder.append(realmGet$id());
      stringBuilder.append("}");
    }
    stringBuilder.append(",");
    {
      stringBuilder.append("{photo:");
      stringBuilder.append(realmGet$photo() != null ? realmGet$photo() : "null");
      stringBuilder.append("}");
    }
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.f().getPath();
    String tableName = proxyState.g().b().p();
    long rowIndex = proxyState.g().P();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    // Objects are equal only when they are proxies of the same class with equal Realm paths, equal
    // e0() results, the same Realm version ID, the same table name and the same row index. The
    // same row read at two different versions is therefore unequal.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    S0_2 aArticleStudio = (S0_2)o;

    BaseRealm realm = proxyState.f();
    BaseRealm otherRealm = aArticleStudio.proxyState.f();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
    if (realm.e0() != otherRealm.e0()) {
      return false;
    }
    if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) {
      return false;
    }

    String tableName = proxyState.g().b().p();
    String otherTableName = aArticleStudio.proxyState.g().b().p();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.g().P() != aArticleStudio.proxyState.g().P()) return false;

    return true;
  }
}
