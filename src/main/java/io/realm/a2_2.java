/*
 * Maps StudioClassUserInfo objects onto rows of a Realm table with eight columns: four booleans
 * and four integers. Of these, userTierLevel alone is read and written as a nullable Integer.
 * Static methods build the expected schema, copy objects into a Realm through an OsObjectBuilder,
 * write them straight into native table rows, or make unmanaged detached copies, and each keeps an
 * identity map so an object met twice gives one result. Instances are proxies bound to a row. b()
 * fills columnInfo and proxyState from the context that newProxyInstance loads before
 * constructing, and every accessor then works on that row by the column indexes in
 * StudioClassUserInfoColumnInfo.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClassUserInfo;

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

public class a2_2 extends StudioClassUserInfo implements RealmObjectProxy, b2_2 {
	/**
	 * Built once when the class loads and returned as-is by getExpectedObjectSchemaInfo, so all
	 * callers share one instance.
	 */
	private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
	/**
	 * Null until b() runs; every accessor indexes the row through it, so b() must have run before
	 * any getter or setter.
	 */
	private StudioClassUserInfoColumnInfo columnInfo;
	/**
	 * Set once by b(), which returns early if this is already non-null, so later calls to b()
	 * never replace it.
	 */
	private ProxyState<StudioClassUserInfo> proxyState;

	/**
	 * The body calls p() on proxyState, so proxyState must already be set when it runs;
	 * newProxyInstance loads the context that b() reads before it calls new.
	 */
	a2_2() {
		proxyState.p();
	}

	/**
	 * Returns the proxy already made for this source if the cache holds one. Otherwise it loads
	 * all eight fields into a builder: j1 for booleans and o1 for integers. userTierLevel goes in
	 * as a possibly null Integer. It then wraps the row from w1() in a new proxy and caches it
	 * under the source object, so a second visit to the same source reuses the same proxy.
	 */
	public static StudioClassUserInfo copy(Realm realm, StudioClassUserInfoColumnInfo columnInfo, StudioClassUserInfo studioClassUserInfo, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
		RealmObjectProxy cachedRealmObject = cache.get(studioClassUserInfo);
		if (cachedRealmObject != null) {
			return (StudioClassUserInfo) cachedRealmObject;
		}
		Table table = realm.x1(StudioClassUserInfo.class);
		OsObjectBuilder builder = new OsObjectBuilder(table, flags);

		builder.j1(columnInfo.membershipAccessIndex, studioClassUserInfo.realmGet$membershipAccess());
		builder.o1(columnInfo.priceIndex, studioClassUserInfo.realmGet$price());
		builder.o1(columnInfo.userTierLevelIndex, studioClassUserInfo.realmGet$userTierLevel());
		builder.o1(columnInfo.bookingCreditsIndex, studioClassUserInfo.realmGet$bookingCredits());
		builder.o1(columnInfo.bookingCreditsPreviewIndex, studioClassUserInfo.realmGet$bookingCreditsPreview());
		builder.j1(columnInfo.bookingLimitReachedIndex, studioClassUserInfo.realmGet$bookingLimitReached());
		builder.j1(columnInfo.bookingVoucherAccessIndex, studioClassUserInfo.realmGet$bookingVoucherAccess());
		builder.j1(columnInfo.trialPeriodIndex, studioClassUserInfo.realmGet$trialPeriod());

		a2_2 realmObjectCopy = newProxyInstance(realm, builder.w1());
		cache.put(studioClassUserInfo, realmObjectCopy);
		return realmObjectCopy;
	}

	/**
	 * An unfrozen proxy whose realm has the same path as the target is returned unchanged rather
	 * than copied. If that realm's b field differs from the target's, an IllegalArgumentException
	 * is thrown instead. Frozen objects, unmanaged objects and proxies with no realm fall through
	 * to the cache lookup and then to copy.
	 */
	public static StudioClassUserInfo copyOrUpdate(Realm realm, StudioClassUserInfoColumnInfo columnInfo, StudioClassUserInfo studioClassUserInfo, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
		if (studioClassUserInfo instanceof RealmObjectProxy && !RealmObject.isFrozen(studioClassUserInfo)) {
			BaseRealm otherRealm = ((RealmObjectProxy) studioClassUserInfo).a().f();
			if (otherRealm != null) {
				// This check runs before the path comparison, so an object from another instance
				// is rejected even when both point at the same file.
				if (otherRealm.b != realm.b) {
					throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
				}
				if (otherRealm.getPath().equals(realm.getPath())) {
					return studioClassUserInfo;
				}
			}
		}
		BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
		RealmObjectProxy cachedRealmObject = cache.get(studioClassUserInfo);
		if (cachedRealmObject != null) {
			return (StudioClassUserInfo) cachedRealmObject;
		}
		return copy(realm, columnInfo, studioClassUserInfo, update, cache, flags);
	}

	public static StudioClassUserInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
		return new StudioClassUserInfoColumnInfo(schemaInfo);
	}

	/**
	 * Makes an unmanaged StudioClassUserInfo holding the field values, or returns null past
	 * maxDepth or for a null input. The cache records the shallowest depth at which each source
	 * was copied. Example: a source first cached at minDepth 2 and met again at depth 3 returns
	 * the cached copy unchanged. Met again at depth 1, the same unmanaged object is reused,
	 * minDepth becomes 1, and the fields are copied again.
	 */
	public static StudioClassUserInfo createDetachedCopy(StudioClassUserInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
		if (currentDepth > maxDepth || realmObject == null) {
			return null;
		}
		RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
		StudioClassUserInfo unmanagedObject;
		if (cachedObject == null) {
			unmanagedObject = new StudioClassUserInfo();
			// The new copy is cached before its fields are filled, so a later lookup of the same
			// source finds this object.
			cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
		} else {
			if (currentDepth >= cachedObject.minDepth) {
				return (StudioClassUserInfo) cachedObject.object;
			}
			unmanagedObject = (StudioClassUserInfo) cachedObject.object;
			cachedObject.minDepth = currentDepth;
		}
		Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
		// Each value is read through the source's own getter, so for a managed source this reads
		// its row.
		unmanagedObject.realmSet$membershipAccess(realmObject.realmGet$membershipAccess());
		unmanagedObject.realmSet$price(realmObject.realmGet$price());
		unmanagedObject.realmSet$userTierLevel(realmObject.realmGet$userTierLevel());
		unmanagedObject.realmSet$bookingCredits(realmObject.realmGet$bookingCredits());
		unmanagedObject.realmSet$bookingCreditsPreview(realmObject.realmGet$bookingCreditsPreview());
		unmanagedObject.realmSet$bookingLimitReached(realmObject.realmGet$bookingLimitReached());
		unmanagedObject.realmSet$bookingVoucherAccess(realmObject.realmGet$bookingVoucherAccess());
		unmanagedObject.realmSet$trialPeriod(realmObject.realmGet$trialPeriod());
		return unmanagedObject;
	}

	/**
	 * The builder is given 8, matching the eight columns added below. userTierLevel is the only
	 * column whose last flag is false, and it is also the only field the proxy handles as a
	 * nullable Integer.
	 */
	private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
		OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "StudioClassUserInfo", false, 8, 0);

		builder.c("", "membershipAccess", RealmFieldType.BOOLEAN, false, false, true);
		builder.c("", "price", RealmFieldType.INTEGER, false, false, true);
		builder.c("", "userTierLevel", RealmFieldType.INTEGER, false, false, false);
		builder.c("", "bookingCredits", RealmFieldType.INTEGER, false, false, true);
		builder.c("", "bookingCreditsPreview", RealmFieldType.INTEGER, false, false, true);
		builder.c("", "bookingLimitReached", RealmFieldType.BOOLEAN, false, false, true);
		builder.c("", "bookingVoucherAccess", RealmFieldType.BOOLEAN, false, false, true);
		builder.c("", "trialPeriod", RealmFieldType.BOOLEAN, false, false, true);

		return builder.d();
	}

	/**
	 * Hands back the instance built once at class load; no new schema object is created per call.
	 */
	public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
		return expectedObjectSchemaInfo;
	}

	/**
	 * An unfrozen proxy already in a realm with the same path gets its existing row index back and
	 * nothing is written. Otherwise a new row is created and cached before its fields are set,
	 * then each column is written by native pointer. A null userTierLevel is stored with
	 * nativeSetNull rather than as 0.
	 */
	public static long insert(Realm realm, StudioClassUserInfo object, Map<RealmModel, Long> cache) {
		if (object instanceof RealmObjectProxy
				&& !RealmObject.isFrozen(object)
				&& ((RealmObjectProxy) object).a().f() != null
				&& ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
			return ((RealmObjectProxy) object).a().g().P();
		}
		Table table = realm.x1(StudioClassUserInfo.class);
		long tableNativePtr = table.getNativePtr();
		StudioClassUserInfoColumnInfo columnInfo = (StudioClassUserInfoColumnInfo) realm.P().e(StudioClassUserInfo.class);
		long rowIndex = OsObject.createRow(table);
		// Caching the row index before writing fields means the caller's map already links this
		// object to its row even if a later set call throws.
		cache.put(object, rowIndex);
		Table.nativeSetBoolean(tableNativePtr, columnInfo.membershipAccessIndex, rowIndex, object.realmGet$membershipAccess(), false);
		Table.nativeSetLong(tableNativePtr, columnInfo.priceIndex, rowIndex, object.realmGet$price(), false);
		Integer userTierLevel = object.realmGet$userTierLevel();
		if (userTierLevel != null) {
			Table.nativeSetLong(tableNativePtr, columnInfo.userTierLevelIndex, rowIndex, userTierLevel, false);
		} else {
			Table.nativeSetNull(tableNativePtr, columnInfo.userTierLevelIndex, rowIndex, false);
		}
		Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsIndex, rowIndex, object.realmGet$bookingCredits(), false);
		Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsPreviewIndex, rowIndex, object.realmGet$bookingCreditsPreview(), false);
		Table.nativeSetBoolean(tableNativePtr, columnInfo.bookingLimitReachedIndex, rowIndex, object.realmGet$bookingLimitReached(), false);
		Table.nativeSetBoolean(tableNativePtr, columnInfo.bookingVoucherAccessIndex, rowIndex, object.realmGet$bookingVoucherAccess(), false);
		Table.nativeSetBoolean(tableNativePtr, columnInfo.trialPeriodIndex, rowIndex, object.realmGet$trialPeriod(), false);
		return rowIndex;
	}

	/**
	 * Looks up the table pointer and column info once for the whole batch. Objects already in the
	 * cache are skipped, so duplicates in the iterator give one row. An unfrozen proxy from a
	 * same-path realm is mapped to its existing row index with no new row. Every other object gets
	 * a fresh row written exactly as in insert.
	 */
	public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
		Table table = realm.x1(StudioClassUserInfo.class);
		long tableNativePtr = table.getNativePtr();
		StudioClassUserInfoColumnInfo columnInfo = (StudioClassUserInfoColumnInfo) realm.P().e(StudioClassUserInfo.class);
		StudioClassUserInfo object = null;
		while (objects.hasNext()) {
			object = (StudioClassUserInfo) objects.next();
			if (!cache.containsKey(object)) {
				if (object instanceof RealmObjectProxy
						&& !RealmObject.isFrozen(object)
						&& ((RealmObjectProxy) object).a().f() != null
						&& ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
					cache.put(object, ((RealmObjectProxy) object).a().g().P());
					continue;
				}
				long rowIndex = OsObject.createRow(table);
				cache.put(object, rowIndex);
				Table.nativeSetBoolean(tableNativePtr, columnInfo.membershipAccessIndex, rowIndex, object.realmGet$membershipAccess(), false);
				Table.nativeSetLong(tableNativePtr, columnInfo.priceIndex, rowIndex, object.realmGet$price(), false);
				Integer userTierLevel = object.realmGet$userTierLevel();
				if (userTierLevel != null) {
					Table.nativeSetLong(tableNativePtr, columnInfo.userTierLevelIndex, rowIndex, userTierLevel, false);
				} else {
					Table.nativeSetNull(tableNativePtr, columnInfo.userTierLevelIndex, rowIndex, false);
				}
				Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsIndex, rowIndex, object.realmGet$bookingCredits(), false);
				Table.nativeSetLong(tableNativePtr, columnInfo.bookingCreditsPreviewIndex, rowIndex, object.realmGet$bookingCreditsPreview(), false);
				Table.nativeSetBoolean(tableNativePtr, columnInfo.bookingLimitReachedIndex, rowIndex, object.realmGet$bookingLimitReached(), false);
				Table.nativeSetBoolean(tableNativePtr, columnInfo.bookingVoucherAccessIndex, rowIndex, object.realmGet$bookingVoucherAccess(), false);
				Table.nativeSetBoolean(tableNativePtr, columnInfo.trialPeriodIndex, rowIndex, object.realmGet$trialPeriod(), false);
			}
		}
	}

	/**
	 * The context is loaded with the realm, row and this class's column info before new is called,
	 * because b() reads columnInfo and proxyState parts from that same context. a() is called on
	 * the context only after the proxy is built.
	 */
	static a2_2 newProxyInstance(BaseRealm realm, Row row) {
		BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
		objectContext.g(realm, row, realm.P().e(StudioClassUserInfo.class), false, Collections.<String>emptyList());
		a2_2 obj = new a2_2();
		objectContext.a();
		return obj;
	}

	/**
	 * The static copy and insert methods reach an object's realm and row through this, as a().f()
	 * and a().g().
	 */
	@Override
	public ProxyState<?> a() {
		return proxyState;
	}

	/**
	 * Reads c() as the column info and e(), f(), b() and d() into the new ProxyState. The null
	 * check makes repeat calls do nothing.
	 */
	@Override
	public void b() {
		if (proxyState != null) {
			return;
		}
		BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
		columnInfo = (StudioClassUserInfoColumnInfo) objectContext.c();
		proxyState = new ProxyState<StudioClassUserInfo>(this);
		proxyState.r(objectContext.e());
		proxyState.s(objectContext.f());
		proxyState.o(objectContext.b());
		proxyState.q(objectContext.d());
	}

	/**
	 * Two proxies are equal only if they are the same class and match on realm path, e0() result,
	 * the versionID of the realm's e field, table name and row index. Proxies of one row seen at
	 * different versions are therefore unequal.
	 */
	@Override
	@SuppressWarnings("all")
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		a2_2 aStudioClassUserInfo = (a2_2)o;

		BaseRealm realm = proxyState.f();
		BaseRealm otherRealm = aStudioClassUserInfo.proxyState.f();
		String path = realm.getPath();
		String otherPath = otherRealm.getPath();
		if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
		if (realm.e0() != otherRealm.e0()) return false;
		if (!realm.e.getVersionID().equals(otherRealm.e.getVersionID())) return false;

		String tableName = proxyState.g().b().p();
		String otherTableName = aStudioClassUserInfo.proxyState.g().b().p();
		if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

		if (proxyState.g().P() != aStudioClassUserInfo.proxyState.g().P()) return false;

		return true;
	}

	/**
	 * Combines the path, table name and row index, which equals also compares, so equal proxies
	 * hash alike. Example: with path hash p, table hash t and rowIndex 5, the result is
	 * 31*(31*(527+p)+t)+5, since 31*17 is 527 and 5 folds to 5 when the high 32 bits are zero.
	 */
	@Override
	public int hashCode() {
		String path = proxyState.f().getPath();
		String tableName = proxyState.g().b().p();
		long rowIndex = proxyState.g().P();

		int result = 17;
		result = 31 * result + ((path != null) ? path.hashCode() : 0);
		result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
		result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
		return result;
	}

	/**
	 * Like every getter here, it calls e() on the realm before reading the row. The stored long is
	 * cast to int, so only values that fit in an int come back intact.
	 */
	@Override
	@SuppressWarnings("cast")
	public int realmGet$bookingCredits() {
		proxyState.f().e();
		return (int) proxyState.g().z(columnInfo.bookingCreditsIndex);
	}

	@Override
	@SuppressWarnings("cast")
	public int realmGet$bookingCreditsPreview() {
		proxyState.f().e();
		return (int) proxyState.g().z(columnInfo.bookingCreditsPreviewIndex);
	}

	@Override
	public boolean realmGet$bookingLimitReached() {
		proxyState.f().e();
		return proxyState.g().y(columnInfo.bookingLimitReachedIndex);
	}

	@Override
	public boolean realmGet$bookingVoucherAccess() {
		proxyState.f().e();
		return proxyState.g().y(columnInfo.bookingVoucherAccessIndex);
	}

	@Override
	public boolean realmGet$membershipAccess() {
		proxyState.f().e();
		return proxyState.g().y(columnInfo.membershipAccessIndex);
	}

	@Override
	@SuppressWarnings("cast")
	public int realmGet$price() {
		proxyState.f().e();
		return (int) proxyState.g().z(columnInfo.priceIndex);
	}

	@Override
	public boolean realmGet$trialPeriod() {
		proxyState.f().e();
		return proxyState.g().y(columnInfo.trialPeriodIndex);
	}

	/**
	 * g() is checked before z(), so a null cell yields null rather than the 0 that z() would give.
	 */
	@Override
	@SuppressWarnings("cast")
	public Integer realmGet$userTierLevel() {
		proxyState.f().e();
		if (proxyState.g().g(columnInfo.userTierLevelIndex)) {
			return null;
		}
		return (int) proxyState.g().z(columnInfo.userTierLevelIndex);
	}

	/**
	 * This is the pattern every setter follows. When i() is true, the write goes through the row's
	 * table with a final true argument, and is dropped silently if d() is false. Otherwise e() is
	 * called on the realm and the row is written directly.
	 */
	@Override
	public void realmSet$bookingCredits(int value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().C(columnInfo.bookingCreditsIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().f(columnInfo.bookingCreditsIndex, value);
		}
	}

	@Override
	public void realmSet$bookingCreditsPreview(int value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().C(columnInfo.bookingCreditsPreviewIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().f(columnInfo.bookingCreditsPreviewIndex, value);
		}
	}

	@Override
	public void realmSet$bookingLimitReached(boolean value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().y(columnInfo.bookingLimitReachedIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().v(columnInfo.bookingLimitReachedIndex, value);
		}
	}

	@Override
	public void realmSet$bookingVoucherAccess(boolean value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().y(columnInfo.bookingVoucherAccessIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().v(columnInfo.bookingVoucherAccessIndex, value);
		}
	}

	@Override
	public void realmSet$membershipAccess(boolean value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().y(columnInfo.membershipAccessIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().v(columnInfo.membershipAccessIndex, value);
		}
	}

	@Override
	public void realmSet$price(int value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().C(columnInfo.priceIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().f(columnInfo.priceIndex, value);
		}
	}

	@Override
	public void realmSet$trialPeriod(boolean value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			row.b().y(columnInfo.trialPeriodIndex, row.P(), value, true);
		} else {
			proxyState.f().e();
			proxyState.g().v(columnInfo.trialPeriodIndex, value);
		}
	}

	/**
	 * A null value clears the cell with D on the table or l on the row, instead of storing 0,
	 * matching the nullable read in realmGet$userTierLevel.
	 */
	@Override
	public void realmSet$userTierLevel(Integer value) {
		if (proxyState.i()) {
			if (!proxyState.d()) {
				return;
			}
			Row row = proxyState.g();
			if (value == null) {
				row.b().D(columnInfo.userTierLevelIndex, row.P(), true);
			} else {
				row.b().C(columnInfo.userTierLevelIndex, row.P(), value, true);
			}
		} else {
			proxyState.f().e();
			if (value == null) {
				proxyState.g().l(columnInfo.userTierLevelIndex);
			} else {
				proxyState.g().f(columnInfo.userTierLevelIndex, value);
			}
		}
	}

	/**
	 * Returns "Invalid object" before touching any getter, because the getters read the row.
	 * Otherwise it lists the eight fields in schema order, each wrapped in braces, with
	 * userTierLevel shown as null when the cell is null.
	 */
	@Override
	@SuppressWarnings("ArrayToString")
	public String toString() {
		if (!RealmObject.isValid(this)) {
			return "Invalid object";
		}
		StringBuilder stringBuilder = new StringBuilder("StudioClassUserInfo = proxy[");
		stringBuilder.append("{membershipAccess:");
		stringBuilder.append(realmGet$membershipAccess());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{price:");
		stringBuilder.append(realmGet$price());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{userTierLevel:");
		stringBuilder.append(realmGet$userTierLevel() != null ? realmGet$userTierLevel() : "null");
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{bookingCredits:");
		stringBuilder.append(realmGet$bookingCredits());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{bookingCreditsPreview:");
		stringBuilder.append(realmGet$bookingCreditsPreview());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{bookingLimitReached:");
		stringBuilder.append(realmGet$bookingLimitReached());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{bookingVoucherAccess:");
		stringBuilder.append(realmGet$bookingVoucherAccess());
		stringBuilder.append("}");
		stringBuilder.append(",");
		stringBuilder.append("{trialPeriod:");
		stringBuilder.append(realmGet$trialPeriod());
		stringBuilder.append("}");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	/**
	 * Holds one column index per field, looked up by name from the StudioClassUserInfo schema;
	 * super(8) matches the eight addColumnDetails calls.
	 */
	static final class StudioClassUserInfoColumnInfo extends ColumnInfo {
		    long membershipAccessIndex;
		    long priceIndex;
		    long userTierLevelIndex;
		    long bookingCreditsIndex;
		    long bookingCreditsPreviewIndex;
		    long bookingLimitReachedIndex;
		    long bookingVoucherAccessIndex;
		    long trialPeriodIndex;

		    StudioClassUserInfoColumnInfo(OsSchemaInfo schemaInfo) {
		        super(8);
		        OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StudioClassUserInfo");
		        this.membershipAccessIndex = addColumnDetails("membershipAccess", "membershipAccess", objectSchemaInfo);
		        this.priceIndex = addColumnDetails("price", "price", objectSchemaInfo);
		        this.userTierLevelIndex = addColumnDetails("userTierLevel", "userTierLevel", objectSchemaInfo);
		        this.bookingCreditsIndex = addColumnDetails("bookingCredits", "bookingCredits", objectSchemaInfo);
		        this.bookingCreditsPreviewIndex = addColumnDetails("bookingCreditsPreview", "bookingCreditsPreview", objectSchemaInfo);
		        this.bookingLimitReachedIndex = addColumnDetails("bookingLimitReached", "bookingLimitReached", objectSchemaInfo);
		        this.bookingVoucherAccessIndex = addColumnDetails("bookingVoucherAccess", "bookingVoucherAccess", objectSchemaInfo);
		        this.trialPeriodIndex = addColumnDetails("trialPeriod", "trialPeriod", objectSchemaInfo);
		    }

		    /**
		     * Copies all eight indexes from src to dst; both arguments must be of this class, or
		     * the casts throw ClassCastException.
		     */
		    @Override
		    protected final void b(ColumnInfo src, ColumnInfo dst) {
		        final StudioClassUserInfoColumnInfo srcInfo = (StudioClassUserInfoColumnInfo) src;
		        final StudioClassUserInfoColumnInfo dstInfo = (StudioClassUserInfoColumnInfo) dst;
		        dstInfo.membershipAccessIndex = srcInfo.membershipAccessIndex;
		        dstInfo.priceIndex = srcInfo.priceIndex;
		        dstInfo.userTierLevelIndex = srcInfo.userTierLevelIndex;
		        dstInfo.bookingCreditsIndex = srcInfo.bookingCreditsIndex;
		        dstInfo.bookingCreditsPreviewIndex = srcInfo.bookingCreditsPreviewIndex;
		        dstInfo.bookingLimitReachedIndex = srcInfo.bookingLimitReachedIndex;
		        dstInfo.bookingVoucherAccessIndex = srcInfo.bookingVoucherAccessIndex;
		        dstInfo.trialPeriodIndex = srcInfo.trialPeriodIndex;
		    }
		}
}
