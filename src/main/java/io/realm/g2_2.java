/*
 * Maps Studio objects onto a Realm table of 36 columns and back. The a_2 class resolves each
 * field's column key from the schema that createSchemaInfo declares, and every other method reads
 * or writes rows through those keys. Unmanaged object graphs enter the database in two ways.
 * copyOrUpdate chooses between update of an existing row, found by the id column, and copy into a
 * new row. insert and insertAll write columns directly through Table's native setters.
 * createDetachedCopy walks a managed graph back into plain Studio objects down to a depth limit.
 * The instance accessors work on one bound row held by proxyState, which b() fills from
 * BaseRealm.k.get(). All copy paths share a cache map keyed by object, so an object reached twice,
 * including through a cycle, is written once.
 */
package io.realm;

import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.DoorConfig;
import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Photo;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioAddress;
import com.lorrora.bruce.api.model.StudioCategory;
import com.lorrora.bruce.api.model.StudioFacility;
import com.lorrora.bruce.api.model.StudioRating;
import com.lorrora.bruce.api.model.Tier;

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
 * Extends Studio so that a row-backed proxy can be passed wherever a Studio is expected. Each
 * realmGet$/realmSet$ override below sends the field to a column of the bound row, using keys from
 * columnInfo. The static methods work on plain Studio arguments and return either proxies or row
 * keys.
 */
public class g2_2 extends Studio
    implements RealmObjectProxy, h2_2 {

    /**
     * Holds one column key per persisted field, 36 in all, matching the 36 properties declared in
     * createSchemaInfo. A new field needs a key field here, a lookup in the constructor and a copy
     * line in b(), or proxies will use a stale or zero key for it.
     */
    static final class a_2 extends ColumnInfo {
        /**
         * Key of the column that copyOrUpdate, insert and insertAll search to find an existing row
         * for an incoming Studio; createSchemaInfo gives it the only true first flag.
         */
        long idColKey;
        long qrCodeIdColKey;
        long cityIdColKey;
        long checkInStudioIdColKey;
        long statusColKey;
        long deletedColKey;
        long approvedColKey;
        long instagramColKey;
        long nameColKey;
        long photoColKey;
        /**
         * Key of a list column; unlike the scalar keys it is read through proxyState.g().A(...)
         * and wrapped in a RealmList by realmGet$photos.
         */
        long photosColKey;
        long descriptionColKey;
        /**
         * Key of a single-link column; reads go through F(...) and o(...) on the row, and writes
         * through C(...), e(...) or B(...), never through the scalar setters.
         */
        long ratingColKey;
        long vicinityColKey;
        long remoteColKey;
        long hasOpeningsColKey;
        long hasClassesColKey;
        long cityColKey;
        long addressesColKey;
        long favoriteColKey;
        long tierColKey;
        long timeZoneColKey;
        long categoriesColKey;
        long studioCategoriesColKey;
        long facilitiesColKey;
        long priceColKey;
        long hasAddressColKey;
        long alertMessagesColKey;
        long keywordsColKey;
        long tierLevelColKey;
        long doorTypeColKey;
        long doorConfigColKey;
        long blockBookingVouchersColKey;
        long bookingLimitIdColKey;
        long geofencingEnabledColKey;
        long normalizedSearchStringColKey;

        /**
         * Looks up the "Studio" object schema and resolves each key by field name, passing the
         * same name as both the first and second argument of a. The assignment order follows the
         * schema order but does not depend on it, since every key is looked up by name.
         */
        a_2(OsSchemaInfo schemaInfo) {
            // The size passed to ColumnInfo is 36, equal to the number of keys assigned below and
            // to the property count given to the schema builder.
            super(36);
            // Every lookup below uses this one object schema, so all keys refer to columns of the
            // Studio table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Studio");
            idColKey = a("id", "id", objectSchemaInfo);
            qrCodeIdColKey = a("qrCodeId", "qrCodeId", objectSchemaInfo);
            cityIdColKey = a("cityId", "cityId", objectSchemaInfo);
            checkInStudioIdColKey = a("checkInStudioId", "checkInStudioId", objectSchemaInfo);
            statusColKey = a("status", "status", objectSchemaInfo);
            deletedColKey = a("deleted", "deleted", objectSchemaInfo);
            approvedColKey = a("approved", "approved", objectSchemaInfo);
            instagramColKey = a("instagram", "instagram", objectSchemaInfo);
            nameColKey = a("name", "name", objectSchemaInfo);
            photoColKey = a("photo", "photo", objectSchemaInfo);
            photosColKey = a("photos", "photos", objectSchemaInfo);
            descriptionColKey = a("description", "description", objectSchemaInfo);
            ratingColKey = a("rating", "rating", objectSchemaInfo);
            vicinityColKey = a("vicinity", "vicinity", objectSchemaInfo);
            remoteColKey = a("remote", "remote", objectSchemaInfo);
            hasOpeningsColKey = a("hasOpenings", "hasOpenings", objectSchemaInfo);
            hasClassesColKey = a("hasClasses", "hasClasses", objectSchemaInfo);
            cityColKey = a("city", "city", objectSchemaInfo);
            addressesColKey = a("addresses", "addresses", objectSchemaInfo);
            favoriteColKey = a("favorite", "favorite", objectSchemaInfo);
            tierColKey = a("tier", "tier", objectSchemaInfo);
            timeZoneColKey = a("timeZone", "timeZone", objectSchemaInfo);
            categoriesColKey = a("categories", "categories", objectSchemaInfo);
            studioCategoriesColKey = a("studioCategories", "studioCategories", objectSchemaInfo);
            facilitiesColKey = a("facilities", "facilities", objectSchemaInfo);
            priceColKey = a("price", "price", objectSchemaInfo);
            hasAddressColKey = a("hasAddress", "hasAddress", objectSchemaInfo);
            alertMessagesColKey = a("alertMessages", "alertMessages", objectSchemaInfo);
            keywordsColKey = a("keywords", "keywords", objectSchemaInfo);
            tierLevelColKey = a("tierLevel", "tierLevel", objectSchemaInfo);
            doorTypeColKey = a("doorType", "doorType", objectSchemaInfo);
            doorConfigColKey = a("doorConfig", "doorConfig", objectSchemaInfo);
            blockBookingVouchersColKey = a("blockBookingVouchers", "blockBookingVouchers", objectSchemaInfo);
            bookingLimitIdColKey = a("bookingLimitId", "bookingLimitId", objectSchemaInfo);
            geofencingEnabledColKey = a("geofencingEnabled", "geofencingEnabled", objectSchemaInfo);
            normalizedSearchStringColKey = a("normalizedSearchString", "normalizedSearchString", objectSchemaInfo);
        }

        /**
         * Copies every key from source to target so that target points at the same columns. Both
         * arguments must be a_2 instances or the casts throw ClassCastException. A key missing
         * from this list would keep its old value in target while the others change.
         */
        @Override
        protected final void b(ColumnInfo source, ColumnInfo target) {
            final a_2 sourceInfo = (a_2) source;
            final a_2 targetInfo = (a_2) target;
            targetInfo.idColKey = sourceInfo.idColKey;
            targetInfo.qrCodeIdColKey = sourceInfo.qrCodeIdColKey;
            targetInfo.cityIdColKey = sourceInfo.cityIdColKey;
            targetInfo.checkInStudioIdColKey = sourceInfo.checkInStudioIdColKey;
            targetInfo.statusColKey = sourceInfo.statusColKey;
            targetInfo.deletedColKey = sourceInfo.deletedColKey;
            targetInfo.approvedColKey = sourceInfo.approvedColKey;
            targetInfo.instagramColKey = sourceInfo.instagramColKey;
            targetInfo.nameColKey = sourceInfo.nameColKey;
            targetInfo.photoColKey = sourceInfo.photoColKey;
            targetInfo.photosColKey = sourceInfo.photosColKey;
            targetInfo.descriptionColKey = sourceInfo.descriptionColKey;
            targetInfo.ratingColKey = sourceInfo.ratingColKey;
            targetInfo.vicinityColKey = sourceInfo.vicinityColKey;
            targetInfo.remoteColKey = sourceInfo.remoteColKey;
            targetInfo.hasOpeningsColKey = sourceInfo.hasOpeningsColKey;
            targetInfo.hasClassesColKey = sourceInfo.hasClassesColKey;
            targetInfo.cityColKey = sourceInfo.cityColKey;
            targetInfo.addressesColKey = sourceInfo.addressesColKey;
            targetInfo.favoriteColKey = sourceInfo.favoriteColKey;
            targetInfo.tierColKey = sourceInfo.tierColKey;
            targetInfo.timeZoneColKey = sourceInfo.timeZoneColKey;
            targetInfo.categoriesColKey = sourceInfo.categoriesColKey;
            targetInfo.studioCategoriesColKey = sourceInfo.studioCategoriesColKey;
            targetInfo.facilitiesColKey = sourceInfo.facilitiesColKey;
            targetInfo.priceColKey = sourceInfo.priceColKey;
            targetInfo.hasAddressColKey = sourceInfo.hasAddressColKey;
            targetInfo.alertMessagesColKey = sourceInfo.alertMessagesColKey;
            targetInfo.keywordsColKey = sourceInfo.keywordsColKey;
            targetInfo.tierLevelColKey = sourceInfo.tierLevelColKey;
            targetInfo.doorTypeColKey = sourceInfo.doorTypeColKey;
            targetInfo.doorConfigColKey = sourceInfo.doorConfigColKey;
            targetInfo.blockBookingVouchersColKey = sourceInfo.blockBookingVouchersColKey;
            targetInfo.bookingLimitIdColKey = sourceInfo.bookingLimitIdColKey;
            targetInfo.geofencingEnabledColKey = sourceInfo.geofencingEnabledColKey;
            targetInfo.normalizedSearchStringColKey = sourceInfo.normalizedSearchStringColKey;
        }
    }

    /**
     * Built once when the class is initialised, and then returned unchanged by getSchemaInfo on
     * every call.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();
    /**
     * Set only in b(), from the column info placed in the object context, so every accessor
     * depends on b() having run.
     */
    private a_2 columnInfo;
    /**
     * Stays null until b() runs; b() uses the null check as its run-once guard.
     */
    private ProxyState<Studio> proxyState;
    /**
     * Lazily built wrapper for the photos column. realmGet$photos creates it on first call and
     * returns the same instance afterwards; the five list fields below follow the same rule.
     */
    private RealmList<Photo> photosList;
    private RealmList<StudioAddress> addressesList;
    private RealmList<Category> categoriesList;
    private RealmList<StudioCategory> studioCategoriesList;
    private RealmList<StudioFacility> facilitiesList;
    private RealmList<AlertMessage> alertMessagesList;

    g2_2() {
        proxyState.p();
    }

    /**
     * Creates a new row for newObject and fills it in two stages. First every scalar column is put
     * into one OsObjectBuilder and the row is created. Then links and lists are attached through
     * the new proxy's own setters, recursing into each element type's copyOrUpdate. If newObject
     * is already in the cache from earlier in this call tree, the cached proxy is returned and
     * nothing is written.
     */
    public static Studio copy(Realm realm, a_2 columnInfo, Studio newObject,
        boolean updateExisting, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Studio) cachedRealmObject;
        }
        // Table and builder are obtained per call, and flags is passed on unchanged to the builder
        // and to every child copy.
        Table table = realm.x1(Studio.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Only the 25 scalar columns go into the builder here. The five link columns and six list
        // columns are set after the row exists, because they are written through the managed
        // proxy.
        builder.u1(columnInfo.idColKey, newObject.realmGet$id());
        builder.u1(columnInfo.qrCodeIdColKey, newObject.realmGet$qrCodeId());
        // Each column type is given to the builder through its own method: u1 for String fields,
        // j1 for booleans, o1 for the int fields cityId and tierLevel, m1 for the Double price and
        // p1 for the Long bookingLimitId.
        builder.o1(columnInfo.cityIdColKey, newObject.realmGet$cityId());
        builder.u1(columnInfo.checkInStudioIdColKey, newObject.realmGet$checkInStudioId());
        builder.u1(columnInfo.statusColKey, newObject.realmGet$status());
        builder.j1(columnInfo.deletedColKey, newObject.realmGet$deleted());
        builder.j1(columnInfo.approvedColKey, newObject.realmGet$approved());
        builder.u1(columnInfo.instagramColKey, newObject.realmGet$instagram());
        builder.u1(columnInfo.nameColKey, newObject.realmGet$name());
        builder.u1(columnInfo.photoColKey, newObject.realmGet$photo());
        builder.u1(columnInfo.descriptionColKey, newObject.realmGet$description());
        builder.u1(columnInfo.vicinityColKey, newObject.realmGet$vicinity());
        builder.j1(columnInfo.remoteColKey, newObject.realmGet$remote());
        builder.j1(columnInfo.hasOpeningsColKey, newObject.realmGet$hasOpenings());
        builder.j1(columnInfo.hasClassesColKey, newObject.realmGet$hasClasses());
        builder.u1(columnInfo.timeZoneColKey, newObject.realmGet$timeZone());
        // price is passed as a Double and may be null, unlike the primitive int and boolean
        // columns around it.
        builder.m1(columnInfo.priceColKey, newObject.realmGet$price());
        builder.j1(columnInfo.hasAddressColKey, newObject.realmGet$hasAddress());
        builder.u1(columnInfo.keywordsColKey, newObject.realmGet$keywords());
        builder.o1(columnInfo.tierLevelColKey, newObject.realmGet$tierLevel());
        builder.u1(columnInfo.doorTypeColKey, newObject.realmGet$doorType());
        builder.j1(columnInfo.blockBookingVouchersColKey, newObject.realmGet$blockBookingVouchers());
        builder.p1(columnInfo.bookingLimitIdColKey, newObject.realmGet$bookingLimitId());
        builder.j1(columnInfo.geofencingEnabledColKey, newObject.realmGet$geofencingEnabled());
        builder.u1(columnInfo.normalizedSearchStringColKey, newObject.realmGet$normalizedSearchString());
        // The row is created by builder.w1() and wrapped in a proxy. The cache entry is stored
        // before any child is handled, so a child that links back to this Studio finds managedCopy
        // in the cache instead of starting a second copy of it.
        g2_2 managedCopy = newProxyInstance(realm, builder.w1());
        cache.put(newObject, managedCopy);

        // A null source list leaves the new row's list as it is. A non-null one, even an empty
        // one, is applied after clear(), so the managed list ends with the same elements in the
        // same order. Example: three source photos give three add calls in index order.
        RealmList<Photo> photosUnmanaged = newObject.realmGet$photos();
        if (photosUnmanaged != null) {
            RealmList<Photo> photosManaged = managedCopy.realmGet$photos();
            photosManaged.clear();
            for (int index = 0; index < photosUnmanaged.size(); index++) {
                Photo photoItem = photosUnmanaged.get(index);
                // Elements already copied in this call tree are reused from the cache. Others go
                // through G1_2.copyOrUpdate with the same updateExisting, cache and flags, so an
                // element shared by two studios is handled once.
                Photo cachedPhoto = (Photo) cache.get(photoItem);
                if (cachedPhoto != null) {
                    photosManaged.add(cachedPhoto);
                } else {
                    photosManaged.add(G1_2.copyOrUpdate(realm, (G1_2.a_2) realm.P().e(Photo.class), photoItem, updateExisting, cache, flags));
                }
            }
        }

        // Single links follow one pattern. A null source clears the link with
        // realmSet$rating(null). A cached target is linked directly. Otherwise the target is
        // copied or updated first and the result is linked.
        StudioRating ratingObject = newObject.realmGet$rating();
        if (ratingObject == null) {
            managedCopy.realmSet$rating(null);
        } else {
            StudioRating cachedRating = (StudioRating) cache.get(ratingObject);
            if (cachedRating != null) {
                managedCopy.realmSet$rating(cachedRating);
            } else {
                // The column info for the child type is fetched from realm.P().e(...) on every
                // call and cast to that type's own a_2 class.
                managedCopy.realmSet$rating(e2_2.copyOrUpdate(realm, (e2_2.a_2) realm.P().e(StudioRating.class), ratingObject, updateExisting, cache, flags));
            }
        }

        // The city link uses the same null, cached or copy choice as rating, delegating uncached
        // targets to m1_2.copyOrUpdate.
        City cityObject = newObject.realmGet$city();
        if (cityObject == null) {
            managedCopy.realmSet$city(null);
        } else {
            City cachedCity = (City) cache.get(cityObject);
            if (cachedCity != null) {
                managedCopy.realmSet$city(cachedCity);
            } else {
                managedCopy.realmSet$city(m1_2.copyOrUpdate(realm, (m1_2.a_2) realm.P().e(City.class), cityObject, updateExisting, cache, flags));
            }
        }

        // Addresses are rebuilt the same way as photos: the list is left alone when the source is
        // null, and otherwise cleared and refilled in order from cached or freshly copied items.
        RealmList<StudioAddress> addressesUnmanaged = newObject.realmGet$addresses();
        if (addressesUnmanaged != null) {
            RealmList<StudioAddress> addressesManaged = managedCopy.realmGet$addresses();
            addressesManaged.clear();
            for (int index = 0; index < addressesUnmanaged.size(); index++) {
                StudioAddress addressItem = addressesUnmanaged.get(index);
                StudioAddress cachedAddress = (StudioAddress) cache.get(addressItem);
                if (cachedAddress != null) {
                    addressesManaged.add(cachedAddress);
                } else {
                    addressesManaged.add(M1_2.copyOrUpdate(realm, (M1_2.a_2) realm.P().e(StudioAddress.class), addressItem, updateExisting, cache, flags));
                }
            }
        }

        // The favorite link uses the same pattern, delegating uncached targets to
        // w1_2.copyOrUpdate.
        Favorite favoriteObject = newObject.realmGet$favorite();
        if (favoriteObject == null) {
            managedCopy.realmSet$favorite(null);
        } else {
            Favorite cachedFavorite = (Favorite) cache.get(favoriteObject);
            if (cachedFavorite != null) {
                managedCopy.realmSet$favorite(cachedFavorite);
            } else {
                managedCopy.realmSet$favorite(w1_2.copyOrUpdate(realm, (w1_2.a_2) realm.P().e(Favorite.class), favoriteObject, updateExisting, cache, flags));
            }
        }

        // The tier link uses the same pattern, delegating uncached targets to k2_2.copyOrUpdate
        // with the unchanged updateExisting value.
        Tier tierObject = newObject.realmGet$tier();
        if (tierObject == null) {
            managedCopy.realmSet$tier(null);
        } else {
            Tier cachedTier = (Tier) cache.get(tierObject);
            if (cachedTier != null) {
                managedCopy.realmSet$tier(cachedTier);
            } else {
                managedCopy.realmSet$tier(k2_2.copyOrUpdate(realm, (k2_2.a_2) realm.P().e(Tier.class), tierObject, updateExisting, cache, flags));
            }
        }

        // Categories are rebuilt the same way as photos, with uncached items going through
        // i1_2.copyOrUpdate.
        RealmList<Category> categoriesUnmanaged = newObject.realmGet$categories();
        if (categoriesUnmanaged != null) {
            RealmList<Category> categoriesManaged = managedCopy.realmGet$categories();
            categoriesManaged.clear();
            for (int index = 0; index < categoriesUnmanaged.size(); index++) {
                Category categoryItem = categoriesUnmanaged.get(index);
                Category cachedCategory = (Category) cache.get(categoryItem);
                if (cachedCategory != null) {
                    categoriesManaged.add(cachedCategory);
                } else {
                    categoriesManaged.add(i1_2.copyOrUpdate(realm, (i1_2.a_2) realm.P().e(Category.class), categoryItem, updateExisting, cache, flags));
                }
            }
        }

        // Studio categories use a separate list column from categories and are rebuilt on their
        // own, through O1_2.copyOrUpdate for uncached items.
        RealmList<StudioCategory> studioCategoriesUnmanaged = newObject.realmGet$studioCategories();
        if (studioCategoriesUnmanaged != null) {
            RealmList<StudioCategory> studioCategoriesManaged = managedCopy.realmGet$studioCategories();
            studioCategoriesManaged.clear();
            for (int index = 0; index < studioCategoriesUnmanaged.size(); index++) {
                StudioCategory studioCategoryItem = studioCategoriesUnmanaged.get(index);
                StudioCategory cachedStudioCategory = (StudioCategory) cache.get(studioCategoryItem);
                if (cachedStudioCategory != null) {
                    studioCategoriesManaged.add(cachedStudioCategory);
                } else {
                    studioCategoriesManaged.add(O1_2.copyOrUpdate(realm, (O1_2.a_2) realm.P().e(StudioCategory.class), studioCategoryItem, updateExisting, cache, flags));
                }
            }
        }

        // Facilities are cleared and refilled in source order, and a null source list leaves the
        // managed list untouched.
        RealmList<StudioFacility> facilitiesUnmanaged = newObject.realmGet$facilities();
        if (facilitiesUnmanaged != null) {
            RealmList<StudioFacility> facilitiesManaged = managedCopy.realmGet$facilities();
            facilitiesManaged.clear();
            for (int index = 0; index < facilitiesUnmanaged.size(); index++) {
                StudioFacility facilityItem = facilitiesUnmanaged.get(index);
                StudioFacility cachedFacility = (StudioFacility) cache.get(facilityItem);
                if (cachedFacility != null) {
                    facilitiesManaged.add(cachedFacility);
                } else {
                    facilitiesManaged.add(c2_2.copyOrUpdate(realm, (c2_2.a_2) realm.P().e(StudioFacility.class), facilityItem, updateExisting, cache, flags));
                }
            }
        }

        // Alert messages follow the same list pattern, with uncached items delegated to
        // M0_2.copyOrUpdate.
        RealmList<AlertMessage> alertMessagesUnmanaged = newObject.realmGet$alertMessages();
        if (alertMessagesUnmanaged != null) {
            RealmList<AlertMessage> alertMessagesManaged = managedCopy.realmGet$alertMessages();
            alertMessagesManaged.clear();
            for (int index = 0; index < alertMessagesUnmanaged.size(); index++) {
                AlertMessage alertMessageItem = alertMessagesUnmanaged.get(index);
                AlertMessage cachedAlertMessage = (AlertMessage) cache.get(alertMessageItem);
                if (cachedAlertMessage != null) {
                    alertMessagesManaged.add(cachedAlertMessage);
                } else {
                    alertMessagesManaged.add(M0_2.copyOrUpdate(realm, (M0_2.a_2) realm.P().e(AlertMessage.class), alertMessageItem, updateExisting, cache, flags));
                }
            }
        }

        // doorConfig is the last link set; by this point every scalar column and every list of the
        // new row has been written.
        DoorConfig doorConfigObject = newObject.realmGet$doorConfig();
        if (doorConfigObject == null) {
            managedCopy.realmSet$doorConfig(null);
        } else {
            DoorConfig cachedDoorConfig = (DoorConfig) cache.get(doorConfigObject);
            if (cachedDoorConfig != null) {
                managedCopy.realmSet$doorConfig(cachedDoorConfig);
            } else {
                managedCopy.realmSet$doorConfig(s1_2.copyOrUpdate(realm, (s1_2.a_2) realm.P().e(DoorConfig.class), doorConfigObject, updateExisting, cache, flags));
            }
        }

        // Returns the proxy for the new row; the caller's cache already maps newObject to this
        // same instance.
        return managedCopy;
    }

    /**
     * Entry point for bringing one Studio into realm. It returns managed objects of the same Realm
     * as they are and returns results already in the cache. Otherwise it picks update when
     * updateExisting is true and a row with the same id exists, and picks copy in every other
     * case.
     */
    public static Studio copyOrUpdate(Realm realm, a_2 columnInfo, Studio object,
        boolean updateExisting, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Objects already managed by this Realm are returned as they are
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null) {
            // A managed object from another Realm instance is only accepted when the b fields of
            // both realms are equal; otherwise IllegalArgumentException is thrown before anything
            // is written.
            final BaseRealm otherRealm = ((RealmObjectProxy) object).a().f();
            if (otherRealm.b != realm.b) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // When the paths are equal the object is returned itself. When they differ, the object
            // falls through and is copied like an unmanaged one.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Fetched before the cache check but used only when an existing row is found, to build the
        // proxy for that row.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Studio) cachedRealmObject;
        }
        g2_2 realmObject = null;
        // Starts as updateExisting and is cleared when the lookup finds no row, so the final
        // choice depends on both the flag and the table contents.
        boolean canUpdate = updateExisting;
        if (canUpdate) {
            Table table = realm.x1(Studio.class);
            long pkColumnKey = columnInfo.idColKey;
            String primaryKeyValue = object.realmGet$id();
            long objKey;
            // A null id is still looked up, through table.d, so a null id can match an existing
            // row just as a non-null one does through table.e.
            if (primaryKeyValue == null) {
                objKey = table.d(pkColumnKey);
            } else {
                objKey = table.e(pkColumnKey, primaryKeyValue);
            }
            // A key of -1 means no row has this id. canUpdate becomes false and the object is
            // copied, but copy still receives the original updateExisting, so its children keep
            // the update behaviour. Example: updateExisting true and id "s1" absent gives
            // copy(..., true, ...).
            if (objKey == -1) {
                canUpdate = false;
            } else {
                // The context is filled for the found row only while the proxy is constructed. The
                // finally block calls objectContext.a() even if construction throws.
                try {
                    objectContext.g(realm, table.s(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new g2_2();
                    // The cache entry for the existing row is stored before update runs, so
                    // children that point back to this Studio reuse this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // update overwrites the found row and returns realmObject; copy creates a new row. Both
        // receive the same cache and flags.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, updateExisting, cache, flags);
    }

    /**
     * Wraps the a_2 constructor, so the resolved keys depend on the schema passed in rather than
     * on the static schemaInfo field.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Returns an unmanaged Studio that mirrors realmObject down to maxDepth. It returns null for a
     * null input or once currentDepth exceeds maxDepth. At exactly maxDepth it copies scalars but
     * sets every list to null, and every link also ends up null because the child call is past the
     * limit.
     */
    public static Studio createDetachedCopy(Studio realmObject, int currentDepth, int maxDepth,
        Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its detached copy and the depth at which it was
        // reached, so shared and cyclic references produce a single unmanaged object.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Studio unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Studio();
            // The new copy is cached before its fields are filled, so a cycle that leads back here
            // returns this same object instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy first made at the same or a shallower depth is returned as it is. A copy made
            // deeper was cut off sooner, so it is refilled from this shallower depth. Example:
            // first reached at depth 3, now at depth 1; 1 >= 3 is false, so its depth becomes 1
            // and its fields are copied again with more room below.
            if (currentDepth >= cachedObject.a) {
                return (Studio) cachedObject.b;
            }
            unmanagedObject = (Studio) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        final Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).a().f();
        // Scalar columns are copied at every depth up to and including maxDepth; only lists and
        // links depend on the remaining depth.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$qrCodeId(realmObject.realmGet$qrCodeId());
        unmanagedObject.realmSet$cityId(realmObject.realmGet$cityId());
        unmanagedObject.realmSet$checkInStudioId(realmObject.realmGet$checkInStudioId());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        unmanagedObject.realmSet$deleted(realmObject.realmGet$deleted());
        unmanagedObject.realmSet$approved(realmObject.realmGet$approved());
        unmanagedObject.realmSet$instagram(realmObject.realmGet$instagram());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$photo(realmObject.realmGet$photo());

        // At the depth limit the list is set to null, not to an empty list. Below the limit a new
        // RealmList is attached first and then filled with the detached children.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$photos(null);
        } else {
            RealmList<Photo> managedPhotos = realmObject.realmGet$photos();
            RealmList<Photo> unmanagedPhotos = new RealmList<Photo>();
            unmanagedObject.realmSet$photos(unmanagedPhotos);
            // Children are copied one level deeper. Example: maxDepth 2 and currentDepth 1 give
            // nextDepth 2, so each photo keeps its scalars but has its own lists set to null.
            final int nextDepth = currentDepth + 1;
            final int size = managedPhotos.size();
            for (int index = 0; index < size; index++) {
                // Each element is copied through G1_2.createDetachedCopy with the same cache, so a
                // photo shared with another list becomes the same unmanaged object in both places.
                unmanagedPhotos.add(G1_2.createDetachedCopy(managedPhotos.get(index), nextDepth, maxDepth, cache));
            }
        }

        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        // Single links are always passed to the child method with currentDepth + 1. At the depth
        // limit that exceeds maxDepth and the child returns null; a null link also gives null.
        unmanagedObject.realmSet$rating(e2_2.createDetachedCopy(realmObject.realmGet$rating(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$vicinity(realmObject.realmGet$vicinity());
        unmanagedObject.realmSet$remote(realmObject.realmGet$remote());
        unmanagedObject.realmSet$hasOpenings(realmObject.realmGet$hasOpenings());
        unmanagedObject.realmSet$hasClasses(realmObject.realmGet$hasClasses());
        // City uses the same one-level-deeper rule as rating, through m1_2.createDetachedCopy.
        unmanagedObject.realmSet$city(m1_2.createDetachedCopy(realmObject.realmGet$city(), currentDepth + 1, maxDepth, cache));

        // Addresses use the same null-at-limit rule as photos, filling a new RealmList with M1_2
        // copies one level deeper.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$addresses(null);
        } else {
            RealmList<StudioAddress> managedAddresses = realmObject.realmGet$addresses();
            RealmList<StudioAddress> unmanagedAddresses = new RealmList<StudioAddress>();
            unmanagedObject.realmSet$addresses(unmanagedAddresses);
            final int nextDepth = currentDepth + 1;
            final int size = managedAddresses.size();
            for (int index = 0; index < size; index++) {
                unmanagedAddresses.add(M1_2.createDetachedCopy(managedAddresses.get(index), nextDepth, maxDepth, cache));
            }
        }

        // favorite and tier are each detached through their own type's method at currentDepth + 1,
        // sharing this call's cache.
        unmanagedObject.realmSet$favorite(w1_2.createDetachedCopy(realmObject.realmGet$favorite(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$tier(k2_2.createDetachedCopy(realmObject.realmGet$tier(), currentDepth + 1, maxDepth, cache));
        // timeZone is a plain string and is copied regardless of the remaining depth.
        unmanagedObject.realmSet$timeZone(realmObject.realmGet$timeZone());

        // Categories become null at the limit and otherwise hold i1_2 copies one level deeper, in
        // stored order.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$categories(null);
        } else {
            RealmList<Category> managedCategories = realmObject.realmGet$categories();
            RealmList<Category> unmanagedCategories = new RealmList<Category>();
            unmanagedObject.realmSet$categories(unmanagedCategories);
            final int nextDepth = currentDepth + 1;
            final int size = managedCategories.size();
            for (int index = 0; index < size; index++) {
                unmanagedCategories.add(i1_2.createDetachedCopy(managedCategories.get(index), nextDepth, maxDepth, cache));
            }
        }

        // Studio categories follow the same rule with O1_2 copies, independent of the categories
        // list above.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$studioCategories(null);
        } else {
            RealmList<StudioCategory> managedStudioCategories = realmObject.realmGet$studioCategories();
            RealmList<StudioCategory> unmanagedStudioCategories = new RealmList<StudioCategory>();
            unmanagedObject.realmSet$studioCategories(unmanagedStudioCategories);
            final int nextDepth = currentDepth + 1;
            final int size = managedStudioCategories.size();
            for (int index = 0; index < size; index++) {
                unmanagedStudioCategories.add(O1_2.createDetachedCopy(managedStudioCategories.get(index), nextDepth, maxDepth, cache));
            }
        }

        // Facilities follow the same rule with c2_2 copies.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$facilities(null);
        } else {
            RealmList<StudioFacility> managedFacilities = realmObject.realmGet$facilities();
            RealmList<StudioFacility> unmanagedFacilities = new RealmList<StudioFacility>();
            unmanagedObject.realmSet$facilities(unmanagedFacilities);
            final int nextDepth = currentDepth + 1;
            final int size = managedFacilities.size();
            for (int index = 0; index < size; index++) {
                unmanagedFacilities.add(c2_2.createDetachedCopy(managedFacilities.get(index), nextDepth, maxDepth, cache));
            }
        }

        // price may be null and is copied as the Double that the getter returns.
        unmanagedObject.realmSet$price(realmObject.realmGet$price());
        unmanagedObject.realmSet$hasAddress(realmObject.realmGet$hasAddress());

        // Alert messages are the last list copied, with M0_2 copies one level deeper, or null at
        // the limit.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$alertMessages(null);
        } else {
            RealmList<AlertMessage> managedAlertMessages = realmObject.realmGet$alertMessages();
            RealmList<AlertMessage> unmanagedAlertMessages = new RealmList<AlertMessage>();
            unmanagedObject.realmSet$alertMessages(unmanagedAlertMessages);
            final int nextDepth = currentDepth + 1;
            final int size = managedAlertMessages.size();
            for (int index = 0; index < size; index++) {
                unmanagedAlertMessages.add(M0_2.createDetachedCopy(managedAlertMessages.get(index), nextDepth, maxDepth, cache));
            }
        }

        unmanagedObject.realmSet$keywords(realmObject.realmGet$keywords());
        unmanagedObject.realmSet$tierLevel(realmObject.realmGet$tierLevel());
        unmanagedObject.realmSet$doorType(realmObject.realmGet$doorType());
        // doorConfig is detached one level deeper like the other links, so it is null whenever
        // currentDepth equals maxDepth.
        unmanagedObject.realmSet$doorConfig(s1_2.createDetachedCopy(realmObject.realmGet$doorConfig(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$blockBookingVouchers(realmObject.realmGet$blockBookingVouchers());
        unmanagedObject.realmSet$bookingLimitId(realmObject.realmGet$bookingLimitId());
        unmanagedObject.realmSet$geofencingEnabled(realmObject.realmGet$geofencingEnabled());
        unmanagedObject.realmSet$normalizedSearchString(realmObject.realmGet$normalizedSearchString());
        // The returned object is the one stored in the cache, so later calls for the same managed
        // Studio at equal or greater depth return it directly.
        return unmanagedObject;
    }

    /**
     * Declares the 36 persisted properties in the same order as the key fields of a_2. c is called
     * for the STRING, INTEGER, BOOLEAN and DOUBLE properties, and a for the OBJECT and LIST
     * properties together with the target class name.
     */
    private static OsObjectSchemaInfo createSchemaInfo() {
        // The property count of 36 here must match the number of c and a calls below: 25 c calls
        // and 11 a calls.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Studio", false, 36, 0);
        // id is the only property whose first flag is true, and it is the column that
        // copyOrUpdate, insert and insertAll search to match rows.
        builder.c("", "id", RealmFieldType.STRING, true, false, false);
        builder.c("", "qrCodeId", RealmFieldType.STRING, false, false, false);
        // The last flag is true for exactly the properties read back as int or boolean, and false
        // for the String, Double and Long ones, which are the properties whose setters accept
        // null.
        builder.c("", "cityId", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "checkInStudioId", RealmFieldType.STRING, false, false, false);
        builder.c("", "status", RealmFieldType.STRING, false, false, false);
        builder.c("", "deleted", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "approved", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "instagram", RealmFieldType.STRING, false, false, false);
        builder.c("", "name", RealmFieldType.STRING, false, false, false);
        builder.c("", "photo", RealmFieldType.STRING, false, false, false);
        // photos is a LIST of Photo. The six LIST properties here match the six RealmList caches
        // held by each proxy.
        builder.a("", "photos", RealmFieldType.LIST, "Photo");
        builder.c("", "description", RealmFieldType.STRING, false, false, false);
        // rating is an OBJECT link to StudioRating. The five OBJECT properties match the five link
        // setters that call realm.i1 or realm.h1 on unmanaged targets.
        builder.a("", "rating", RealmFieldType.OBJECT, "StudioRating");
        builder.c("", "vicinity", RealmFieldType.STRING, false, false, false);
        builder.c("", "remote", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "hasOpenings", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "hasClasses", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("", "city", RealmFieldType.OBJECT, "City");
        builder.a("", "addresses", RealmFieldType.LIST, "StudioAddress");
        builder.a("", "favorite", RealmFieldType.OBJECT, "Favorite");
        builder.a("", "tier", RealmFieldType.OBJECT, "Tier");
        builder.c("", "timeZone", RealmFieldType.STRING, false, false, false);
        builder.a("", "categories", RealmFieldType.LIST, "Category");
        builder.a("", "studioCategories", RealmFieldType.LIST, "StudioCategory");
        builder.a("", "facilities", RealmFieldType.LIST, "StudioFacility");
        builder.c("", "price", RealmFieldType.DOUBLE, false, false, false);
        builder.c("", "hasAddress", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("", "alertMessages", RealmFieldType.LIST, "AlertMessage");
        builder.c("", "keywords", RealmFieldType.STRING, false, false, false);
        builder.c("", "tierLevel", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "doorType", RealmFieldType.STRING, false, false, false);
        builder.a("", "doorConfig", RealmFieldType.OBJECT, "DoorConfig");
        builder.c("", "blockBookingVouchers", RealmFieldType.BOOLEAN, false, false, true);
        // bookingLimitId is an INTEGER like cityId and tierLevel, but its last flag is false,
        // matching its Long getter and the null branch of its setter.
        builder.c("", "bookingLimitId", RealmFieldType.INTEGER, false, false, false);
        builder.c("", "geofencingEnabled", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "normalizedSearchString", RealmFieldType.STRING, false, false, false);
        // builder.d() produces the finished schema, which is stored once in schemaInfo.
        return builder.d();
    }

    /**
     * Returns the schema built at class initialisation, so every caller sees the same instance.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Writes one Studio straight into the table through native setters, without creating proxies,
     * and returns the row key. Children are inserted recursively through their own insert methods,
     * and every key written goes into cache so each object is written once.
     */
    public static long insert(Realm realm, Studio object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm at the same path is not written again; the key of
        // its existing row is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).a().g().P();
        }
        // Table, native pointer and column info are resolved on every call; insertAll resolves
        // them once for a whole batch instead.
        Table table = realm.x1(Studio.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Studio.class);
        long pkColumnKey = columnInfo.idColKey;
        String primaryKeyValue = object.realmGet$id();
        // Find-or-create by id. An existing row with the same id is overwritten column by column;
        // otherwise a row is created with this id. A null id is searched with nativeFindFirstNull
        // and can match a row whose id is null.
        long objKey = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey) : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        if (objKey == -1) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // The key is cached before any link or list is written, so a child that points back to
        // this Studio gets this key instead of inserting the Studio again.
        cache.put(object, objKey);

        // Nullable strings are written as explicit nulls when absent, so an overwritten row keeps
        // no value from its previous contents.
        String qrCodeIdValue = object.realmGet$qrCodeId();
        if (qrCodeIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.qrCodeIdColKey, objKey, qrCodeIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.qrCodeIdColKey, objKey, false);
        }

        // cityId is a primitive int and is widened to long for the native setter; there is no null
        // case.
        Table.nativeSetLong(tableNativePtr, columnInfo.cityIdColKey, objKey, object.realmGet$cityId(), false);

        String checkInStudioIdValue = object.realmGet$checkInStudioId();
        if (checkInStudioIdValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.checkInStudioIdColKey, objKey, checkInStudioIdValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.checkInStudioIdColKey, objKey, false);
        }

        String statusValue = object.realmGet$status();
        if (statusValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statusColKey, objKey, statusValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statusColKey, objKey, false);
        }

        // Booleans are written directly on every insert, so a reused row always takes the incoming
        // values.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, objKey, object.realmGet$deleted(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.approvedColKey, objKey, object.realmGet$approved(), false);

        String instagramValue = object.realmGet$instagram();
        if (instagramValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.instagramColKey, objKey, instagramValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.instagramColKey, objKey, false);
        }

        String nameValue = object.realmGet$name();
        if (nameValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, nameValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
        }

        String photoValue = object.realmGet$photo();
        if (photoValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photoColKey, objKey, photoValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.photoColKey, objKey, false);
        }

        // photosObjKey, and later addressesObjKey, categoriesObjKey and alertMessagesObjKey, all
        // hold the same value as objKey; they only rename it for the block that follows.
        long photosObjKey = objKey;
        // The list is reached through the row at this key. When the incoming list has as many
        // items as osList.W(), each slot is written by index with T. Otherwise I() is called and
        // every item is appended with k. Example: 2 incoming and 2 stored gives T(0, ...) and T(1,
        // ...); 2 incoming and 3 stored gives I() then two k calls.
        OsList photosOsList = new OsList(table.s(photosObjKey), columnInfo.photosColKey);
        RealmList<Photo> photosRealmList = object.realmGet$photos();
        if (photosRealmList != null && photosRealmList.size() == photosOsList.W()) {
            final int objectCount = photosRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final Photo photoItem = photosRealmList.get(index);
                Long cacheItemIndex = cache.get(photoItem);
                // A photo not yet in cache is inserted first, so its key exists before the list
                // refers to it.
                if (cacheItemIndex == null) {
                    cacheItemIndex = G1_2.insert(realm, photoItem, cache);
                }
                photosOsList.T(index, cacheItemIndex);
            }
        } else {
            // This branch also runs for a null incoming list; I() is then called and nothing is
            // appended.
            photosOsList.I();
            if (photosRealmList != null) {
                for (Photo photoItem : photosRealmList) {
                    Long cacheItemIndex = cache.get(photoItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = G1_2.insert(realm, photoItem, cache);
                    }
                    photosOsList.k(cacheItemIndex);
                }
            }
        }

        String descriptionValue = object.realmGet$description();
        if (descriptionValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, photosObjKey, descriptionValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, photosObjKey, false);
        }

        // Links use the cached key or insert the target first. A null link calls nativeNullifyLink
        // on the column, so a reused row loses any earlier target.
        StudioRating ratingObject = object.realmGet$rating();
        if (ratingObject != null) {
            Long cacheRating = cache.get(ratingObject);
            if (cacheRating == null) {
                cacheRating = e2_2.insert(realm, ratingObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ratingColKey, photosObjKey, cacheRating, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ratingColKey, photosObjKey);
        }

        String vicinityValue = object.realmGet$vicinity();
        if (vicinityValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vicinityColKey, photosObjKey, vicinityValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vicinityColKey, photosObjKey, false);
        }

        // The three booleans are set on the same row key, which is still objKey under a different
        // name.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.remoteColKey, photosObjKey, object.realmGet$remote(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasOpeningsColKey, photosObjKey, object.realmGet$hasOpenings(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasClassesColKey, photosObjKey, object.realmGet$hasClasses(), false);

        // The city link follows the rating pattern, with uncached cities inserted through
        // m1_2.insert.
        City cityObject = object.realmGet$city();
        if (cityObject != null) {
            Long cacheCity = cache.get(cityObject);
            if (cacheCity == null) {
                cacheCity = m1_2.insert(realm, cityObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.cityColKey, photosObjKey, cacheCity, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.cityColKey, photosObjKey);
        }

        long addressesObjKey = photosObjKey;
        // Addresses are written like photos: overwritten by index when the sizes match, otherwise
        // I() and then one k per item.
        OsList addressesOsList = new OsList(table.s(addressesObjKey), columnInfo.addressesColKey);
        RealmList<StudioAddress> addressesRealmList = object.realmGet$addresses();
        if (addressesRealmList != null && addressesRealmList.size() == addressesOsList.W()) {
            final int objectCount = addressesRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final StudioAddress addressItem = addressesRealmList.get(index);
                Long cacheItemIndex = cache.get(addressItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = M1_2.insert(realm, addressItem, cache);
                }
                addressesOsList.T(index, cacheItemIndex);
            }
        } else {
            addressesOsList.I();
            if (addressesRealmList != null) {
                for (StudioAddress addressItem : addressesRealmList) {
                    Long cacheItemIndex = cache.get(addressItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = M1_2.insert(realm, addressItem, cache);
                    }
                    addressesOsList.k(cacheItemIndex);
                }
            }
        }

        // favorite and tier are written to the same row under the addressesObjKey name, with
        // uncached targets inserted first.
        Favorite favoriteObject = object.realmGet$favorite();
        if (favoriteObject != null) {
            Long cacheFavorite = cache.get(favoriteObject);
            if (cacheFavorite == null) {
                cacheFavorite = w1_2.insert(realm, favoriteObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.favoriteColKey, addressesObjKey, cacheFavorite, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.favoriteColKey, addressesObjKey);
        }

        Tier tierObject = object.realmGet$tier();
        if (tierObject != null) {
            Long cacheTier = cache.get(tierObject);
            if (cacheTier == null) {
                cacheTier = k2_2.insert(realm, tierObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.tierColKey, addressesObjKey, cacheTier, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.tierColKey, addressesObjKey);
        }

        // timeZone is a nullable string handled like the others: null writes a null cell.
        String timeZoneValue = object.realmGet$timeZone();
        if (timeZoneValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColKey, addressesObjKey, timeZoneValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneColKey, addressesObjKey, false);
        }

        long categoriesObjKey = addressesObjKey;
        // Categories follow the list rule above, with i1_2.insert for uncached items.
        OsList categoriesOsList = new OsList(table.s(categoriesObjKey), columnInfo.categoriesColKey);
        RealmList<Category> categoriesRealmList = object.realmGet$categories();
        if (categoriesRealmList != null && categoriesRealmList.size() == categoriesOsList.W()) {
            final int objectCount = categoriesRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final Category categoryItem = categoriesRealmList.get(index);
                Long cacheItemIndex = cache.get(categoryItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = i1_2.insert(realm, categoryItem, cache);
                }
                categoriesOsList.T(index, cacheItemIndex);
            }
        } else {
            categoriesOsList.I();
            if (categoriesRealmList != null) {
                for (Category categoryItem : categoriesRealmList) {
                    Long cacheItemIndex = cache.get(categoryItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = i1_2.insert(realm, categoryItem, cache);
                    }
                    categoriesOsList.k(cacheItemIndex);
                }
            }
        }

        // Studio categories and facilities reuse categoriesObjKey, still the same row key, and
        // each follow the size-match rule on their own column.
        OsList studioCategoriesOsList = new OsList(table.s(categoriesObjKey), columnInfo.studioCategoriesColKey);
        RealmList<StudioCategory> studioCategoriesRealmList = object.realmGet$studioCategories();
        if (studioCategoriesRealmList != null && studioCategoriesRealmList.size() == studioCategoriesOsList.W()) {
            final int objectCount = studioCategoriesRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final StudioCategory studioCategoryItem = studioCategoriesRealmList.get(index);
                Long cacheItemIndex = cache.get(studioCategoryItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = O1_2.insert(realm, studioCategoryItem, cache);
                }
                studioCategoriesOsList.T(index, cacheItemIndex);
            }
        } else {
            studioCategoriesOsList.I();
            if (studioCategoriesRealmList != null) {
                for (StudioCategory studioCategoryItem : studioCategoriesRealmList) {
                    Long cacheItemIndex = cache.get(studioCategoryItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = O1_2.insert(realm, studioCategoryItem, cache);
                    }
                    studioCategoriesOsList.k(cacheItemIndex);
                }
            }
        }

        OsList facilitiesOsList = new OsList(table.s(categoriesObjKey), columnInfo.facilitiesColKey);
        RealmList<StudioFacility> facilitiesRealmList = object.realmGet$facilities();
        if (facilitiesRealmList != null && facilitiesRealmList.size() == facilitiesOsList.W()) {
            final int objectCount = facilitiesRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final StudioFacility facilityItem = facilitiesRealmList.get(index);
                Long cacheItemIndex = cache.get(facilityItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = c2_2.insert(realm, facilityItem, cache);
                }
                facilitiesOsList.T(index, cacheItemIndex);
            }
        } else {
            facilitiesOsList.I();
            if (facilitiesRealmList != null) {
                for (StudioFacility facilityItem : facilitiesRealmList) {
                    Long cacheItemIndex = cache.get(facilityItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = c2_2.insert(realm, facilityItem, cache);
                    }
                    facilitiesOsList.k(cacheItemIndex);
                }
            }
        }

        // price is a Double. Null maps to a null cell, and a value is unboxed for nativeSetDouble.
        Double priceValue = object.realmGet$price();
        if (priceValue != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.priceColKey, categoriesObjKey, priceValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.priceColKey, categoriesObjKey, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasAddressColKey, categoriesObjKey, object.realmGet$hasAddress(), false);
        long alertMessagesObjKey = categoriesObjKey;
        // Alert messages are the last list written, with M0_2.insert for uncached items.
        OsList alertMessagesOsList = new OsList(table.s(alertMessagesObjKey), columnInfo.alertMessagesColKey);
        RealmList<AlertMessage> alertMessagesRealmList = object.realmGet$alertMessages();
        if (alertMessagesRealmList != null && alertMessagesRealmList.size() == alertMessagesOsList.W()) {
            final int objectCount = alertMessagesRealmList.size();
            for (int index = 0; index < objectCount; index++) {
                final AlertMessage alertMessageItem = alertMessagesRealmList.get(index);
                Long cacheItemIndex = cache.get(alertMessageItem);
                if (cacheItemIndex == null) {
                    cacheItemIndex = M0_2.insert(realm, alertMessageItem, cache);
                }
                alertMessagesOsList.T(index, cacheItemIndex);
            }
        } else {
            alertMessagesOsList.I();
            if (alertMessagesRealmList != null) {
                for (AlertMessage alertMessageItem : alertMessagesRealmList) {
                    Long cacheItemIndex = cache.get(alertMessageItem);
                    if (cacheItemIndex == null) {
                        cacheItemIndex = M0_2.insert(realm, alertMessageItem, cache);
                    }
                    alertMessagesOsList.k(cacheItemIndex);
                }
            }
        }

        String keywordsValue = object.realmGet$keywords();
        if (keywordsValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keywordsColKey, alertMessagesObjKey, keywordsValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.keywordsColKey, alertMessagesObjKey, false);
        }

        // tierLevel is a primitive int widened to long, like cityId.
        Table.nativeSetLong(tableNativePtr, columnInfo.tierLevelColKey, alertMessagesObjKey, object.realmGet$tierLevel(), false);

        String doorTypeValue = object.realmGet$doorType();
        if (doorTypeValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.doorTypeColKey, alertMessagesObjKey, doorTypeValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.doorTypeColKey, alertMessagesObjKey, false);
        }

        // doorConfig is written like the other links, using the cached key or s1_2.insert.
        DoorConfig doorConfigObject = object.realmGet$doorConfig();
        if (doorConfigObject != null) {
            Long cacheDoorConfig = cache.get(doorConfigObject);
            if (cacheDoorConfig == null) {
                cacheDoorConfig = s1_2.insert(realm, doorConfigObject, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.doorConfigColKey, alertMessagesObjKey, cacheDoorConfig, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.doorConfigColKey, alertMessagesObjKey);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.blockBookingVouchersColKey, alertMessagesObjKey, object.realmGet$blockBookingVouchers(), false);
        // bookingLimitId arrives as a Number. Null writes a null cell; otherwise longValue() is
        // stored.
        Number bookingLimitIdValue = object.realmGet$bookingLimitId();
        if (bookingLimitIdValue != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.bookingLimitIdColKey, alertMessagesObjKey, bookingLimitIdValue.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bookingLimitIdColKey, alertMessagesObjKey, false);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.geofencingEnabledColKey, alertMessagesObjKey, object.realmGet$geofencingEnabled(), false);
        String normalizedSearchStringValue = object.realmGet$normalizedSearchString();
        if (normalizedSearchStringValue != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.normalizedSearchStringColKey, alertMessagesObjKey, normalizedSearchStringValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.normalizedSearchStringColKey, alertMessagesObjKey, false);
        }

        // Returns the row key, which equals objKey and is also the value now stored in cache for
        // this object.
        return alertMessagesObjKey;
    }

    /**
     * Performs the same per-object writes as insert for every Studio from objects. The table,
     * native pointer and column info are resolved once before the loop, and no key is returned;
     * callers read keys from cache.
     */
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.x1(Studio.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.P().e(Studio.class);
        long pkColumnKey = columnInfo.idColKey;
        // Each element is cast to Studio, so an iterator that yields another model type fails with
        // ClassCastException.
        while (objects.hasNext()) {
            Studio object;
            object = (Studio) objects.next();
            // Objects already in cache are skipped, whether they came from an earlier element or
            // from a recursive child insert, so a duplicate in the iterator is written once.
            if (!cache.containsKey(object)) {
                // Objects already managed by a Realm at the same path are not rewritten; only
                // their existing key is recorded.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).a().f() != null && ((RealmObjectProxy) object).a().f().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).a().g().P());
                } else {
                    String primaryKeyValue = object.realmGet$id();
                    // Same find-or-create by id as in insert: a matching row is overwritten, and a
                    // missing one is created with the incoming id.
                    long objKey = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey) : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                    if (objKey == -1) {
                        objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                    }
                    // Cached before links and lists, so children that refer back to this Studio
                    // reuse the key.
                    cache.put(object, objKey);

                    String qrCodeIdValue = object.realmGet$qrCodeId();
                    if (qrCodeIdValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.qrCodeIdColKey, objKey, qrCodeIdValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.qrCodeIdColKey, objKey, false);
                    }

                    Table.nativeSetLong(tableNativePtr, columnInfo.cityIdColKey, objKey, object.realmGet$cityId(), false);

                    String checkInStudioIdValue = object.realmGet$checkInStudioId();
                    if (checkInStudioIdValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.checkInStudioIdColKey, objKey, checkInStudioIdValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.checkInStudioIdColKey, objKey, false);
                    }

                    String statusValue = object.realmGet$status();
                    if (statusValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.statusColKey, objKey, statusValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.statusColKey, objKey, false);
                    }

                    Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedColKey, objKey, object.realmGet$deleted(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.approvedColKey, objKey, object.realmGet$approved(), false);

                    String instagramValue = object.realmGet$instagram();
                    if (instagramValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.instagramColKey, objKey, instagramValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.instagramColKey, objKey, false);
                    }

                    String nameValue = object.realmGet$name();
                    if (nameValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, objKey, nameValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, objKey, false);
                    }

                    String photoValue = object.realmGet$photo();
                    if (photoValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.photoColKey, objKey, photoValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.photoColKey, objKey, false);
                    }

                    // From here the list, link and scalar writes match insert step for step, using
                    // the same size-match rule for each of the six lists.
                    long photosObjKey = objKey;
                    OsList photosOsList = new OsList(table.s(photosObjKey), columnInfo.photosColKey);
                    RealmList<Photo> photosRealmList = object.realmGet$photos();
                    if (photosRealmList != null && photosRealmList.size() == photosOsList.W()) {
                        final int objectCount = photosRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final Photo photoItem = photosRealmList.get(index);
                            Long cacheItemIndex = cache.get(photoItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = G1_2.insert(realm, photoItem, cache);
                            }
                            photosOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        // With a size mismatch or a null incoming list, I() runs first and items,
                        // if any, are appended in iteration order.
                        photosOsList.I();
                        if (photosRealmList != null) {
                            for (Photo photoItem : photosRealmList) {
                                Long cacheItemIndex = cache.get(photoItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = G1_2.insert(realm, photoItem, cache);
                                }
                                photosOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    String descriptionValue = object.realmGet$description();
                    if (descriptionValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, photosObjKey, descriptionValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, photosObjKey, false);
                    }

                    // A null rating calls nativeNullifyLink; otherwise the cached or newly
                    // inserted StudioRating key is linked.
                    StudioRating ratingObject = object.realmGet$rating();
                    if (ratingObject != null) {
                        Long cacheRating = cache.get(ratingObject);
                        if (cacheRating == null) {
                            cacheRating = e2_2.insert(realm, ratingObject, cache);
                        }
                        Table.nativeSetLink(tableNativePtr, columnInfo.ratingColKey, photosObjKey, cacheRating, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.ratingColKey, photosObjKey);
                    }

                    String vicinityValue = object.realmGet$vicinity();
                    if (vicinityValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.vicinityColKey, photosObjKey, vicinityValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.vicinityColKey, photosObjKey, false);
                    }

                    Table.nativeSetBoolean(tableNativePtr, columnInfo.remoteColKey, photosObjKey, object.realmGet$remote(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.hasOpeningsColKey, photosObjKey, object.realmGet$hasOpenings(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.hasClassesColKey, photosObjKey, object.realmGet$hasClasses(), false);

                    City cityObject = object.realmGet$city();
                    if (cityObject != null) {
                        Long cacheCity = cache.get(cityObject);
                        if (cacheCity == null) {
                            cacheCity = m1_2.insert(realm, cityObject, cache);
                        }
                        Table.nativeSetLink(tableNativePtr, columnInfo.cityColKey, photosObjKey, cacheCity, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.cityColKey, photosObjKey);
                    }

                    // The address list, favorite, tier and timeZone are written against the same
                    // row under the addressesObjKey name.
                    long addressesObjKey = photosObjKey;
                    OsList addressesOsList = new OsList(table.s(addressesObjKey), columnInfo.addressesColKey);
                    RealmList<StudioAddress> addressesRealmList = object.realmGet$addresses();
                    if (addressesRealmList != null && addressesRealmList.size() == addressesOsList.W()) {
                        final int objectCount = addressesRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final StudioAddress addressItem = addressesRealmList.get(index);
                            Long cacheItemIndex = cache.get(addressItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = M1_2.insert(realm, addressItem, cache);
                            }
                            addressesOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        addressesOsList.I();
                        if (addressesRealmList != null) {
                            for (StudioAddress addressItem : addressesRealmList) {
                                Long cacheItemIndex = cache.get(addressItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = M1_2.insert(realm, addressItem, cache);
                                }
                                addressesOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    Favorite favoriteObject = object.realmGet$favorite();
                    if (favoriteObject != null) {
                        Long cacheFavorite = cache.get(favoriteObject);
                        if (cacheFavorite == null) {
                            cacheFavorite = w1_2.insert(realm, favoriteObject, cache);
                        }
                        Table.nativeSetLink(tableNativePtr, columnInfo.favoriteColKey, addressesObjKey, cacheFavorite, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.favoriteColKey, addressesObjKey);
                    }

                    Tier tierObject = object.realmGet$tier();
                    if (tierObject != null) {
                        Long cacheTier = cache.get(tierObject);
                        if (cacheTier == null) {
                            cacheTier = k2_2.insert(realm, tierObject, cache);
                        }
                        Table.nativeSetLink(tableNativePtr, columnInfo.tierColKey, addressesObjKey, cacheTier, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.tierColKey, addressesObjKey);
                    }

                    String timeZoneValue = object.realmGet$timeZone();
                    if (timeZoneValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.timeZoneColKey, addressesObjKey, timeZoneValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.timeZoneColKey, addressesObjKey, false);
                    }

                    // Categories, studio categories and facilities each apply the size-match rule
                    // to their own column of this row.
                    long categoriesObjKey = addressesObjKey;
                    OsList categoriesOsList = new OsList(table.s(categoriesObjKey), columnInfo.categoriesColKey);
                    RealmList<Category> categoriesRealmList = object.realmGet$categories();
                    if (categoriesRealmList != null && categoriesRealmList.size() == categoriesOsList.W()) {
                        final int objectCount = categoriesRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final Category categoryItem = categoriesRealmList.get(index);
                            Long cacheItemIndex = cache.get(categoryItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = i1_2.insert(realm, categoryItem, cache);
                            }
                            categoriesOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        categoriesOsList.I();
                        if (categoriesRealmList != null) {
                            for (Category categoryItem : categoriesRealmList) {
                                Long cacheItemIndex = cache.get(categoryItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = i1_2.insert(realm, categoryItem, cache);
                                }
                                categoriesOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    OsList studioCategoriesOsList = new OsList(table.s(categoriesObjKey), columnInfo.studioCategoriesColKey);
                    RealmList<StudioCategory> studioCategoriesRealmList = object.realmGet$studioCategories();
                    if (studioCategoriesRealmList != null && studioCategoriesRealmList.size() == studioCategoriesOsList.W()) {
                        final int objectCount = studioCategoriesRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final StudioCategory studioCategoryItem = studioCategoriesRealmList.get(index);
                            Long cacheItemIndex = cache.get(studioCategoryItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = O1_2.insert(realm, studioCategoryItem, cache);
                            }
                            studioCategoriesOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        studioCategoriesOsList.I();
                        if (studioCategoriesRealmList != null) {
                            for (StudioCategory studioCategoryItem : studioCategoriesRealmList) {
                                Long cacheItemIndex = cache.get(studioCategoryItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = O1_2.insert(realm, studioCategoryItem, cache);
                                }
                                studioCategoriesOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    OsList facilitiesOsList = new OsList(table.s(categoriesObjKey), columnInfo.facilitiesColKey);
                    RealmList<StudioFacility> facilitiesRealmList = object.realmGet$facilities();
                    if (facilitiesRealmList != null && facilitiesRealmList.size() == facilitiesOsList.W()) {
                        final int objectCount = facilitiesRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final StudioFacility facilityItem = facilitiesRealmList.get(index);
                            Long cacheItemIndex = cache.get(facilityItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = c2_2.insert(realm, facilityItem, cache);
                            }
                            facilitiesOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        facilitiesOsList.I();
                        if (facilitiesRealmList != null) {
                            for (StudioFacility facilityItem : facilitiesRealmList) {
                                Long cacheItemIndex = cache.get(facilityItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = c2_2.insert(realm, facilityItem, cache);
                                }
                                facilitiesOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    // A null price becomes a null cell and a value is unboxed.
                    Double priceValue = object.realmGet$price();
                    if (priceValue != null) {
                        Table.nativeSetDouble(tableNativePtr, columnInfo.priceColKey, categoriesObjKey, priceValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.priceColKey, categoriesObjKey, false);
                    }

                    Table.nativeSetBoolean(tableNativePtr, columnInfo.hasAddressColKey, categoriesObjKey, object.realmGet$hasAddress(), false);
                    // Alert messages use M0_2.insert for uncached items, then keywords, tierLevel
                    // and doorType follow on the same row.
                    long alertMessagesObjKey = categoriesObjKey;
                    OsList alertMessagesOsList = new OsList(table.s(alertMessagesObjKey), columnInfo.alertMessagesColKey);
                    RealmList<AlertMessage> alertMessagesRealmList = object.realmGet$alertMessages();
                    if (alertMessagesRealmList != null && alertMessagesRealmList.size() == alertMessagesOsList.W()) {
                        final int objectCount = alertMessagesRealmList.size();
                        for (int index = 0; index < objectCount; index++) {
                            final AlertMessage alertMessageItem = alertMessagesRealmList.get(index);
                            Long cacheItemIndex = cache.get(alertMessageItem);
                            if (cacheItemIndex == null) {
                                cacheItemIndex = M0_2.insert(realm, alertMessageItem, cache);
                            }
                            alertMessagesOsList.T(index, cacheItemIndex);
                        }
                    } else {
                        alertMessagesOsList.I();
                        if (alertMessagesRealmList != null) {
                            for (AlertMessage alertMessageItem : alertMessagesRealmList) {
                                Long cacheItemIndex = cache.get(alertMessageItem);
                                if (cacheItemIndex == null) {
                                    cacheItemIndex = M0_2.insert(realm, alertMessageItem, cache);
                                }
                                alertMessagesOsList.k(cacheItemIndex);
                            }
                        }
                    }

                    String keywordsValue = object.realmGet$keywords();
                    if (keywordsValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.keywordsColKey, alertMessagesObjKey, keywordsValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.keywordsColKey, alertMessagesObjKey, false);
                    }

                    Table.nativeSetLong(tableNativePtr, columnInfo.tierLevelColKey, alertMessagesObjKey, object.realmGet$tierLevel(), false);

                    String doorTypeValue = object.realmGet$doorType();
                    if (doorTypeValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.doorTypeColKey, alertMessagesObjKey, doorTypeValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.doorTypeColKey, alertMessagesObjKey, false);
                    }

                    // doorConfig is written last among the links; a null value calls
                    // nativeNullifyLink.
                    DoorConfig doorConfigObject = object.realmGet$doorConfig();
                    if (doorConfigObject != null) {
                        Long cacheDoorConfig = cache.get(doorConfigObject);
                        if (cacheDoorConfig == null) {
                            cacheDoorConfig = s1_2.insert(realm, doorConfigObject, cache);
                        }
                        Table.nativeSetLink(tableNativePtr, columnInfo.doorConfigColKey, alertMessagesObjKey, cacheDoorConfig, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.doorConfigColKey, alertMessagesObjKey);
                    }

                    Table.nativeSetBoolean(tableNativePtr, columnInfo.blockBookingVouchersColKey, alertMessagesObjKey, object.realmGet$blockBookingVouchers(), false);
                    // bookingLimitId is stored through longValue() when present and as a null cell
                    // when absent.
                    Number bookingLimitIdValue = object.realmGet$bookingLimitId();
                    if (bookingLimitIdValue != null) {
                        Table.nativeSetLong(tableNativePtr, columnInfo.bookingLimitIdColKey, alertMessagesObjKey, bookingLimitIdValue.longValue(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.bookingLimitIdColKey, alertMessagesObjKey, false);
                    }

                    Table.nativeSetBoolean(tableNativePtr, columnInfo.geofencingEnabledColKey, alertMessagesObjKey, object.realmGet$geofencingEnabled(), false);
                    String normalizedSearchStringValue = object.realmGet$normalizedSearchString();
                    if (normalizedSearchStringValue != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.normalizedSearchStringColKey, alertMessagesObjKey, normalizedSearchStringValue, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.normalizedSearchStringColKey, alertMessagesObjKey, false);
                    }
                }
            }
        }
    }

    /**
     * Binds a new proxy to row. The context is filled with the realm, the row and the Studio
     * column info, the proxy is constructed while it is set, and objectContext.a() is called
     * afterwards. b() takes its column info and state from BaseRealm.k.get(), so the context must
     * be set whenever a proxy is initialised.
     */
    static g2_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        objectContext.g(realm, row, realm.P().e(Studio.class), false, Collections.<String>emptyList());
        g2_2 proxy = new g2_2();
        objectContext.a();
        return proxy;
    }

    /**
     * Overwrites the row behind realmObject with every field of newObject in one builder pass,
     * ending in builder.x1(), and returns realmObject itself. Unlike copy, lists and links go into
     * the same builder, and children are always processed with updateExisting true.
     */
    static Studio update(Realm realm, a_2 columnInfo, Studio realmObject,
        Studio newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.x1(Studio.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // id is written again with the value that was used to find this row, so it stays
        // unchanged.
        builder.u1(columnInfo.idColKey, newObject.realmGet$id());
        builder.u1(columnInfo.qrCodeIdColKey, newObject.realmGet$qrCodeId());
        builder.o1(columnInfo.cityIdColKey, newObject.realmGet$cityId());
        builder.u1(columnInfo.checkInStudioIdColKey, newObject.realmGet$checkInStudioId());
        builder.u1(columnInfo.statusColKey, newObject.realmGet$status());
        builder.j1(columnInfo.deletedColKey, newObject.realmGet$deleted());
        builder.j1(columnInfo.approvedColKey, newObject.realmGet$approved());
        builder.u1(columnInfo.instagramColKey, newObject.realmGet$instagram());
        builder.u1(columnInfo.nameColKey, newObject.realmGet$name());
        builder.u1(columnInfo.photoColKey, newObject.realmGet$photo());

        // A null source list is passed to t1 as a new empty RealmList. copy, by contrast, leaves
        // the list alone when the source is null.
        RealmList<Photo> photosUnmanagedList = newObject.realmGet$photos();
        if (photosUnmanagedList != null) {
            RealmList<Photo> photosManagedCopy = new RealmList<Photo>();
            for (int index = 0; index < photosUnmanagedList.size(); index++) {
                Photo photoItem = photosUnmanagedList.get(index);
                Photo cachedPhoto = (Photo) cache.get(photoItem);
                if (cachedPhoto != null) {
                    photosManagedCopy.add(cachedPhoto);
                } else {
                    // Uncached photos are copied or updated with true, so photos whose ids exist
                    // are updated rather than duplicated.
                    photosManagedCopy.add(G1_2.copyOrUpdate(realm, (G1_2.a_2) realm.P().e(Photo.class), photoItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.photosColKey, photosManagedCopy);
        } else {
            builder.t1(columnInfo.photosColKey, new RealmList<Photo>());
        }

        builder.u1(columnInfo.descriptionColKey, newObject.realmGet$description());

        StudioRating ratingObject = newObject.realmGet$rating();
        // A null link is given to r1 with its column; otherwise s1 receives the cached or copied
        // target.
        if (ratingObject == null) {
            builder.r1(columnInfo.ratingColKey);
        } else {
            StudioRating cachedRating = (StudioRating) cache.get(ratingObject);
            if (cachedRating != null) {
                builder.s1(columnInfo.ratingColKey, cachedRating);
            } else {
                builder.s1(columnInfo.ratingColKey, e2_2.copyOrUpdate(realm, (e2_2.a_2) realm.P().e(StudioRating.class), ratingObject, true, cache, flags));
            }
        }

        builder.u1(columnInfo.vicinityColKey, newObject.realmGet$vicinity());
        builder.j1(columnInfo.remoteColKey, newObject.realmGet$remote());
        builder.j1(columnInfo.hasOpeningsColKey, newObject.realmGet$hasOpenings());
        builder.j1(columnInfo.hasClassesColKey, newObject.realmGet$hasClasses());

        City cityObject = newObject.realmGet$city();
        if (cityObject == null) {
            builder.r1(columnInfo.cityColKey);
        } else {
            City cachedCity = (City) cache.get(cityObject);
            if (cachedCity != null) {
                builder.s1(columnInfo.cityColKey, cachedCity);
            } else {
                builder.s1(columnInfo.cityColKey, m1_2.copyOrUpdate(realm, (m1_2.a_2) realm.P().e(City.class), cityObject, true, cache, flags));
            }
        }

        // Addresses are collected into a fresh RealmList of managed items before t1 gets them, in
        // source order.
        RealmList<StudioAddress> addressesUnmanagedList = newObject.realmGet$addresses();
        if (addressesUnmanagedList != null) {
            RealmList<StudioAddress> addressesManagedCopy = new RealmList<StudioAddress>();
            for (int index = 0; index < addressesUnmanagedList.size(); index++) {
                StudioAddress addressItem = addressesUnmanagedList.get(index);
                StudioAddress cachedAddress = (StudioAddress) cache.get(addressItem);
                if (cachedAddress != null) {
                    addressesManagedCopy.add(cachedAddress);
                } else {
                    addressesManagedCopy.add(M1_2.copyOrUpdate(realm, (M1_2.a_2) realm.P().e(StudioAddress.class), addressItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.addressesColKey, addressesManagedCopy);
        } else {
            builder.t1(columnInfo.addressesColKey, new RealmList<StudioAddress>());
        }

        // favorite and tier use the same r1 or s1 choice, with children updated through
        // copyOrUpdate(..., true, ...).
        Favorite favoriteObject = newObject.realmGet$favorite();
        if (favoriteObject == null) {
            builder.r1(columnInfo.favoriteColKey);
        } else {
            Favorite cachedFavorite = (Favorite) cache.get(favoriteObject);
            if (cachedFavorite != null) {
                builder.s1(columnInfo.favoriteColKey, cachedFavorite);
            } else {
                builder.s1(columnInfo.favoriteColKey, w1_2.copyOrUpdate(realm, (w1_2.a_2) realm.P().e(Favorite.class), favoriteObject, true, cache, flags));
            }
        }

        Tier tierObject = newObject.realmGet$tier();
        if (tierObject == null) {
            builder.r1(columnInfo.tierColKey);
        } else {
            Tier cachedTier = (Tier) cache.get(tierObject);
            if (cachedTier != null) {
                builder.s1(columnInfo.tierColKey, cachedTier);
            } else {
                builder.s1(columnInfo.tierColKey, k2_2.copyOrUpdate(realm, (k2_2.a_2) realm.P().e(Tier.class), tierObject, true, cache, flags));
            }
        }

        builder.u1(columnInfo.timeZoneColKey, newObject.realmGet$timeZone());

        // Categories, studio categories and facilities each become an empty list when their source
        // is null and otherwise hold the managed counterparts in order.
        RealmList<Category> categoriesUnmanagedList = newObject.realmGet$categories();
        if (categoriesUnmanagedList != null) {
            RealmList<Category> categoriesManagedCopy = new RealmList<Category>();
            for (int index = 0; index < categoriesUnmanagedList.size(); index++) {
                Category categoryItem = categoriesUnmanagedList.get(index);
                Category cachedCategory = (Category) cache.get(categoryItem);
                if (cachedCategory != null) {
                    categoriesManagedCopy.add(cachedCategory);
                } else {
                    categoriesManagedCopy.add(i1_2.copyOrUpdate(realm, (i1_2.a_2) realm.P().e(Category.class), categoryItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.categoriesColKey, categoriesManagedCopy);
        } else {
            builder.t1(columnInfo.categoriesColKey, new RealmList<Category>());
        }

        RealmList<StudioCategory> studioCategoriesUnmanagedList = newObject.realmGet$studioCategories();
        if (studioCategoriesUnmanagedList != null) {
            RealmList<StudioCategory> studioCategoriesManagedCopy = new RealmList<StudioCategory>();
            for (int index = 0; index < studioCategoriesUnmanagedList.size(); index++) {
                StudioCategory studioCategoryItem = studioCategoriesUnmanagedList.get(index);
                StudioCategory cachedStudioCategory = (StudioCategory) cache.get(studioCategoryItem);
                if (cachedStudioCategory != null) {
                    studioCategoriesManagedCopy.add(cachedStudioCategory);
                } else {
                    studioCategoriesManagedCopy.add(O1_2.copyOrUpdate(realm, (O1_2.a_2) realm.P().e(StudioCategory.class), studioCategoryItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.studioCategoriesColKey, studioCategoriesManagedCopy);
        } else {
            builder.t1(columnInfo.studioCategoriesColKey, new RealmList<StudioCategory>());
        }

        RealmList<StudioFacility> facilitiesUnmanagedList = newObject.realmGet$facilities();
        if (facilitiesUnmanagedList != null) {
            RealmList<StudioFacility> facilitiesManagedCopy = new RealmList<StudioFacility>();
            for (int index = 0; index < facilitiesUnmanagedList.size(); index++) {
                StudioFacility facilityItem = facilitiesUnmanagedList.get(index);
                StudioFacility cachedFacility = (StudioFacility) cache.get(facilityItem);
                if (cachedFacility != null) {
                    facilitiesManagedCopy.add(cachedFacility);
                } else {
                    facilitiesManagedCopy.add(c2_2.copyOrUpdate(realm, (c2_2.a_2) realm.P().e(StudioFacility.class), facilityItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.facilitiesColKey, facilitiesManagedCopy);
        } else {
            builder.t1(columnInfo.facilitiesColKey, new RealmList<StudioFacility>());
        }

        // price goes in through m1 as a possibly null Double, like in copy.
        builder.m1(columnInfo.priceColKey, newObject.realmGet$price());
        builder.j1(columnInfo.hasAddressColKey, newObject.realmGet$hasAddress());

        // Alert messages are the last list collected; a null source again becomes an empty list.
        RealmList<AlertMessage> alertMessagesUnmanagedList = newObject.realmGet$alertMessages();
        if (alertMessagesUnmanagedList != null) {
            RealmList<AlertMessage> alertMessagesManagedCopy = new RealmList<AlertMessage>();
            for (int index = 0; index < alertMessagesUnmanagedList.size(); index++) {
                AlertMessage alertMessageItem = alertMessagesUnmanagedList.get(index);
                AlertMessage cachedAlertMessage = (AlertMessage) cache.get(alertMessageItem);
                if (cachedAlertMessage != null) {
                    alertMessagesManagedCopy.add(cachedAlertMessage);
                } else {
                    alertMessagesManagedCopy.add(M0_2.copyOrUpdate(realm, (M0_2.a_2) realm.P().e(AlertMessage.class), alertMessageItem, true, cache, flags));
                }
            }
            builder.t1(columnInfo.alertMessagesColKey, alertMessagesManagedCopy);
        } else {
            builder.t1(columnInfo.alertMessagesColKey, new RealmList<AlertMessage>());
        }

        builder.u1(columnInfo.keywordsColKey, newObject.realmGet$keywords());
        builder.o1(columnInfo.tierLevelColKey, newObject.realmGet$tierLevel());
        builder.u1(columnInfo.doorTypeColKey, newObject.realmGet$doorType());

        // doorConfig is the last link; a null source goes to r1.
        DoorConfig doorConfigObject = newObject.realmGet$doorConfig();
        if (doorConfigObject == null) {
            builder.r1(columnInfo.doorConfigColKey);
        } else {
            DoorConfig cachedDoorConfig = (DoorConfig) cache.get(doorConfigObject);
            if (cachedDoorConfig != null) {
                builder.s1(columnInfo.doorConfigColKey, cachedDoorConfig);
            } else {
                builder.s1(columnInfo.doorConfigColKey, s1_2.copyOrUpdate(realm, (s1_2.a_2) realm.P().e(DoorConfig.class), doorConfigObject, true, cache, flags));
            }
        }

        builder.j1(columnInfo.blockBookingVouchersColKey, newObject.realmGet$blockBookingVouchers());
        builder.p1(columnInfo.bookingLimitIdColKey, newObject.realmGet$bookingLimitId());
        builder.j1(columnInfo.geofencingEnabledColKey, newObject.realmGet$geofencingEnabled());
        builder.u1(columnInfo.normalizedSearchStringColKey, newObject.realmGet$normalizedSearchString());
        // builder.x1() is called only after every field has been added, so nothing is written to
        // the row before this point.
        builder.x1();
        // Returns the existing proxy that copyOrUpdate cached, not a new one.
        return realmObject;
    }

    /**
     * Returns the state set up in b(); other code reaches a managed object's realm and row through
     * ((RealmObjectProxy) x).a() in the same way.
     */
    @Override
    public ProxyState<?> a() {
        return proxyState;
    }

    /**
     * Every accessor calls proxyState.f().e() before touching the row. List getters build their
     * RealmList from the column once and keep it in addressesList, so repeated calls return the
     * same instance.
     */
    @Override
    public RealmList<StudioAddress> realmGet$addresses() {
        proxyState.f().e();
        if (addressesList != null) {
            return addressesList;
        }
        Class listClass = StudioAddress.class;
        OsList osList = proxyState.g().A(columnInfo.addressesColKey);
        addressesList = new RealmList<StudioAddress>(listClass, osList, proxyState.f());
        return addressesList;
    }

    @Override
    public RealmList<AlertMessage> realmGet$alertMessages() {
        proxyState.f().e();
        if (alertMessagesList != null) {
            return alertMessagesList;
        }
        Class listClass = AlertMessage.class;
        OsList osList = proxyState.g().A(columnInfo.alertMessagesColKey);
        alertMessagesList = new RealmList<AlertMessage>(listClass, osList, proxyState.f());
        return alertMessagesList;
    }

    @Override
    public boolean realmGet$approved() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.approvedColKey);
    }

    @Override
    public boolean realmGet$blockBookingVouchers() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.blockBookingVouchersColKey);
    }

    /**
     * g(...) is checked first and null is returned when it is true; otherwise the stored long from
     * z(...) is boxed to Long.
     */
    @Override
    public Long realmGet$bookingLimitId() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.bookingLimitIdColKey)) {
            return null;
        }
        return proxyState.g().z(columnInfo.bookingLimitIdColKey);
    }

    @Override
    public RealmList<Category> realmGet$categories() {
        proxyState.f().e();
        if (categoriesList != null) {
            return categoriesList;
        }
        Class listClass = Category.class;
        OsList osList = proxyState.g().A(columnInfo.categoriesColKey);
        categoriesList = new RealmList<Category>(listClass, osList, proxyState.f());
        return categoriesList;
    }

    @Override
    public String realmGet$checkInStudioId() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.checkInStudioIdColKey);
    }

    /**
     * Returns null when F(...) is true for the column. Otherwise y(City.class, o(...), ...) is
     * called on every read, since no link object is kept in a field.
     */
    @Override
    public City realmGet$city() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.cityColKey)) {
            return null;
        }
        City city = proxyState.f().y(City.class, proxyState.g().o(columnInfo.cityColKey), false, Collections.<String>emptyList());
        return city;
    }

    /**
     * The cast narrows the stored long to int, so a value outside int range wraps. Example:
     * 4294967297 reads back as 1.
     */
    @Override
    public int realmGet$cityId() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.cityIdColKey);
    }

    @Override
    public boolean realmGet$deleted() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.deletedColKey);
    }

    @Override
    public String realmGet$description() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.descriptionColKey);
    }

    @Override
    public DoorConfig realmGet$doorConfig() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.doorConfigColKey)) {
            return null;
        }
        DoorConfig doorConfig = proxyState.f().y(DoorConfig.class, proxyState.g().o(columnInfo.doorConfigColKey), false, Collections.<String>emptyList());
        return doorConfig;
    }

    @Override
    public String realmGet$doorType() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.doorTypeColKey);
    }

    @Override
    public RealmList<StudioFacility> realmGet$facilities() {
        proxyState.f().e();
        if (facilitiesList != null) {
            return facilitiesList;
        }
        Class listClass = StudioFacility.class;
        OsList osList = proxyState.g().A(columnInfo.facilitiesColKey);
        facilitiesList = new RealmList<StudioFacility>(listClass, osList, proxyState.f());
        return facilitiesList;
    }

    @Override
    public Favorite realmGet$favorite() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.favoriteColKey)) {
            return null;
        }
        Favorite favorite = proxyState.f().y(Favorite.class, proxyState.g().o(columnInfo.favoriteColKey), false, Collections.<String>emptyList());
        return favorite;
    }

    @Override
    public boolean realmGet$geofencingEnabled() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.geofencingEnabledColKey);
    }

    @Override
    public boolean realmGet$hasAddress() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.hasAddressColKey);
    }

    @Override
    public boolean realmGet$hasClasses() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.hasClassesColKey);
    }

    @Override
    public boolean realmGet$hasOpenings() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.hasOpeningsColKey);
    }

    /**
     * id is read like any other string column; its setter is the one that differs.
     */
    @Override
    public String realmGet$id() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.idColKey);
    }

    @Override
    public String realmGet$instagram() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.instagramColKey);
    }

    @Override
    public String realmGet$keywords() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.keywordsColKey);
    }

    @Override
    public String realmGet$name() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.nameColKey);
    }

    @Override
    public String realmGet$normalizedSearchString() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.normalizedSearchStringColKey);
    }

    @Override
    public String realmGet$photo() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.photoColKey);
    }

    /**
     * Like the other five list getters, the RealmList is created once and then reused for the life
     * of this proxy.
     */
    @Override
    public RealmList<Photo> realmGet$photos() {
        proxyState.f().e();
        if (photosList != null) {
            return photosList;
        }
        Class listClass = Photo.class;
        OsList osList = proxyState.g().A(columnInfo.photosColKey);
        photosList = new RealmList<Photo>(listClass, osList, proxyState.f());
        return photosList;
    }

    /**
     * Returns null when g(...) is true for the column; otherwise n(...) gives the value.
     */
    @Override
    public Double realmGet$price() {
        proxyState.f().e();
        if (proxyState.g().g(columnInfo.priceColKey)) {
            return null;
        }
        return proxyState.g().n(columnInfo.priceColKey);
    }

    @Override
    public String realmGet$qrCodeId() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.qrCodeIdColKey);
    }

    /**
     * Same null check and y(...) lookup as the other links, for StudioRating.
     */
    @Override
    public StudioRating realmGet$rating() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.ratingColKey)) {
            return null;
        }
        StudioRating rating = proxyState.f().y(StudioRating.class, proxyState.g().o(columnInfo.ratingColKey), false, Collections.<String>emptyList());
        return rating;
    }

    @Override
    public boolean realmGet$remote() {
        proxyState.f().e();
        return proxyState.g().y(columnInfo.remoteColKey);
    }

    @Override
    public String realmGet$status() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.statusColKey);
    }

    @Override
    public RealmList<StudioCategory> realmGet$studioCategories() {
        proxyState.f().e();
        if (studioCategoriesList != null) {
            return studioCategoriesList;
        }
        Class listClass = StudioCategory.class;
        OsList osList = proxyState.g().A(columnInfo.studioCategoriesColKey);
        studioCategoriesList = new RealmList<StudioCategory>(listClass, osList, proxyState.f());
        return studioCategoriesList;
    }

    @Override
    public Tier realmGet$tier() {
        proxyState.f().e();
        if (proxyState.g().F(columnInfo.tierColKey)) {
            return null;
        }
        Tier tier = proxyState.f().y(Tier.class, proxyState.g().o(columnInfo.tierColKey), false, Collections.<String>emptyList());
        return tier;
    }

    /**
     * Narrowed from long to int with the same wraparound as cityId.
     */
    @Override
    public int realmGet$tierLevel() {
        proxyState.f().e();
        return (int) proxyState.g().z(columnInfo.tierLevelColKey);
    }

    @Override
    public String realmGet$timeZone() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.timeZoneColKey);
    }

    @Override
    public String realmGet$vicinity() {
        proxyState.f().e();
        return proxyState.g().J(columnInfo.vicinityColKey);
    }

    /**
     * When proxyState.i() is true, the call does nothing unless d() is true and "addresses" is
     * absent from e(). After that check, unmanaged items are passed through realm.i1, while null
     * and managed items are kept as they are. The stored list is then written as in insert: equal
     * sizes are overwritten by index, otherwise I() runs and then one k per item, and a null
     * argument stops right after I().
     */
    @Override
    public void realmSet$addresses(RealmList<StudioAddress> addresses) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("addresses")) {
                return;
            }
            // Unmanaged items are copied into the Realm first
            if (addresses != null && !addresses.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<StudioAddress> managedAddresses = new RealmList<StudioAddress>();
                for (StudioAddress item : addresses) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedAddresses.add(item);
                    } else {
                        managedAddresses.add(realm.i1(item));
                    }
                }
                addresses = managedAddresses;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.addressesColKey);
        if (addresses != null && addresses.size() == osList.W()) {
            final int objects = addresses.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = addresses.get(i);
                // proxyState.c(...) is called for each item before its row key is read for the
                // list.
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (addresses == null) {
                return;
            }
            final int objects = addresses.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = addresses.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * Same flow as realmSet$addresses for the alertMessages column, including the skip when
     * "alertMessages" is in e().
     */
    @Override
    public void realmSet$alertMessages(RealmList<AlertMessage> alertMessages) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("alertMessages")) {
                return;
            }
            if (alertMessages != null && !alertMessages.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<AlertMessage> managedAlertMessages = new RealmList<AlertMessage>();
                for (AlertMessage item : alertMessages) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedAlertMessages.add(item);
                    } else {
                        managedAlertMessages.add(realm.i1(item));
                    }
                }
                alertMessages = managedAlertMessages;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.alertMessagesColKey);
        if (alertMessages != null && alertMessages.size() == osList.W()) {
            final int objects = alertMessages.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = alertMessages.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (alertMessages == null) {
                return;
            }
            final int objects = alertMessages.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = alertMessages.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * Has two branches. When i() is false, the value is written through the row after f().e().
     * When i() is true, it is written through row.b() with a final true argument only if d() is
     * true; otherwise the value is dropped.
     */
    @Override
    public void realmSet$approved(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.approvedColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.approvedColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$blockBookingVouchers(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.blockBookingVouchersColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.blockBookingVouchersColKey, row.P(), value, true);
        }
    }

    /**
     * Null clears the column through l(...) or D(...), depending on the branch; a value is unboxed
     * with (long) before it is written.
     */
    @Override
    public void realmSet$bookingLimitId(Long value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (value == null) {
                proxyState.g().l(columnInfo.bookingLimitIdColKey);
            } else {
                proxyState.g().f(columnInfo.bookingLimitIdColKey, (long) value);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (value == null) {
                row.b().D(columnInfo.bookingLimitIdColKey, row.P(), true);
            } else {
                row.b().C(columnInfo.bookingLimitIdColKey, row.P(), (long) value, true);
            }
        }
    }

    /**
     * Same flow as the other list setters; the converted list replaces the argument only when r()
     * is false for it.
     */
    @Override
    public void realmSet$categories(RealmList<Category> categories) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("categories")) {
                return;
            }
            if (categories != null && !categories.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<Category> managedCategories = new RealmList<Category>();
                for (Category item : categories) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedCategories.add(item);
                    } else {
                        managedCategories.add(realm.i1(item));
                    }
                }
                categories = managedCategories;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.categoriesColKey);
        if (categories != null && categories.size() == osList.W()) {
            final int objects = categories.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = categories.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (categories == null) {
                return;
            }
            final int objects = categories.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = categories.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * Nullable string setter: null goes to l(...) in the direct branch or D(...) in the i()
     * branch, and any other value goes to a(...) or E(...).
     */
    @Override
    public void realmSet$checkInStudioId(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.checkInStudioIdColKey);
            } else {
                proxyState.g().a(columnInfo.checkInStudioIdColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.checkInStudioIdColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.checkInStudioIdColKey, row.P(), str, true);
            }
        }
    }

    /**
     * realm is read before the branch. In the i() branch an unmanaged City is passed through
     * realm.i1, the link is cleared with C(...) for null or set by B(...) with the target's row
     * key, and the method returns without reaching the direct branch.
     */
    @Override
    public void realmSet$city(City city) {
        final Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("city")) {
                return;
            }
            if (city != null && !RealmObject.isManaged(city)) {
                city = realm.i1(city);
            }

            final Row row = proxyState.g();
            if (city == null) {
                row.C(columnInfo.cityColKey);
            } else {
                proxyState.c(city);
                row.b().B(columnInfo.cityColKey, row.P(), ((RealmObjectProxy) city).a().g().P(), true);
            }

            return;
        }

        // In the direct branch the target is passed to proxyState.c(...) and its row key is
        // written with e(...); null clears the link with C(...).
        proxyState.f().e();
        if (city == null) {
            proxyState.g().C(columnInfo.cityColKey);
        } else {
            proxyState.c(city);
            proxyState.g().e(columnInfo.cityColKey, ((RealmObjectProxy) city).a().g().P());
        }
    }

    /**
     * The int is widened to long in both branches, and there is no null case.
     */
    @Override
    public void realmSet$cityId(int value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().f(columnInfo.cityIdColKey, (long) value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().C(columnInfo.cityIdColKey, row.P(), (long) value, true);
        }
    }

    @Override
    public void realmSet$deleted(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.deletedColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.deletedColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$description(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.descriptionColKey);
            } else {
                proxyState.g().a(columnInfo.descriptionColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.descriptionColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.descriptionColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Same flow as realmSet$city for the doorConfig column, with the early returns when d() is
     * false or "doorConfig" is in e().
     */
    @Override
    public void realmSet$doorConfig(DoorConfig doorConfig) {
        final Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("doorConfig")) {
                return;
            }
            if (doorConfig != null && !RealmObject.isManaged(doorConfig)) {
                doorConfig = realm.i1(doorConfig);
            }

            final Row row = proxyState.g();
            if (doorConfig == null) {
                row.C(columnInfo.doorConfigColKey);
            } else {
                proxyState.c(doorConfig);
                row.b().B(columnInfo.doorConfigColKey, row.P(), ((RealmObjectProxy) doorConfig).a().g().P(), true);
            }

            return;
        }

        proxyState.f().e();
        if (doorConfig == null) {
            proxyState.g().C(columnInfo.doorConfigColKey);
        } else {
            proxyState.c(doorConfig);
            proxyState.g().e(columnInfo.doorConfigColKey, ((RealmObjectProxy) doorConfig).a().g().P());
        }
    }

    @Override
    public void realmSet$doorType(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.doorTypeColKey);
            } else {
                proxyState.g().a(columnInfo.doorTypeColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.doorTypeColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.doorTypeColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Facilities use the same conversion of unmanaged items and the same size-match write as the
     * other lists.
     */
    @Override
    public void realmSet$facilities(RealmList<StudioFacility> facilities) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("facilities")) {
                return;
            }
            if (facilities != null && !facilities.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<StudioFacility> managedFacilities = new RealmList<StudioFacility>();
                for (StudioFacility item : facilities) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedFacilities.add(item);
                    } else {
                        managedFacilities.add(realm.i1(item));
                    }
                }
                facilities = managedFacilities;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.facilitiesColKey);
        if (facilities != null && facilities.size() == osList.W()) {
            final int objects = facilities.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = facilities.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (facilities == null) {
                return;
            }
            final int objects = facilities.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = facilities.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * favorite links follow the realmSet$city flow, using realm.i1 for an unmanaged target.
     */
    @Override
    public void realmSet$favorite(Favorite favorite) {
        final Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("favorite")) {
                return;
            }
            if (favorite != null && !RealmObject.isManaged(favorite)) {
                favorite = realm.i1(favorite);
            }

            final Row row = proxyState.g();
            if (favorite == null) {
                row.C(columnInfo.favoriteColKey);
            } else {
                proxyState.c(favorite);
                row.b().B(columnInfo.favoriteColKey, row.P(), ((RealmObjectProxy) favorite).a().g().P(), true);
            }

            return;
        }

        proxyState.f().e();
        if (favorite == null) {
            proxyState.g().C(columnInfo.favoriteColKey);
        } else {
            proxyState.c(favorite);
            proxyState.g().e(columnInfo.favoriteColKey, ((RealmObjectProxy) favorite).a().g().P());
        }
    }

    @Override
    public void realmSet$geofencingEnabled(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.geofencingEnabledColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.geofencingEnabledColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$hasAddress(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.hasAddressColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.hasAddressColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$hasClasses(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.hasClassesColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.hasClassesColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$hasOpenings(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.hasOpeningsColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.hasOpeningsColKey, row.P(), value, true);
        }
    }

    /**
     * Throws RealmException whenever i() is false, after calling f().e(). When i() is true the
     * call has no effect, so the id set when the row was created stays.
     */
    @Override
    public void realmSet$id(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public void realmSet$instagram(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.instagramColKey);
            } else {
                proxyState.g().a(columnInfo.instagramColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.instagramColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.instagramColKey, row.P(), str, true);
            }
        }
    }

    @Override
    public void realmSet$keywords(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.keywordsColKey);
            } else {
                proxyState.g().a(columnInfo.keywordsColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.keywordsColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.keywordsColKey, row.P(), str, true);
            }
        }
    }

    @Override
    public void realmSet$name(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.nameColKey);
            } else {
                proxyState.g().a(columnInfo.nameColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.nameColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.nameColKey, row.P(), str, true);
            }
        }
    }

    @Override
    public void realmSet$normalizedSearchString(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.normalizedSearchStringColKey);
            } else {
                proxyState.g().a(columnInfo.normalizedSearchStringColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.normalizedSearchStringColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.normalizedSearchStringColKey, row.P(), str, true);
            }
        }
    }

    @Override
    public void realmSet$photo(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.photoColKey);
            } else {
                proxyState.g().a(columnInfo.photoColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.photoColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.photoColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Photos follow the list-setter flow; null items in the argument are kept without conversion
     * and still reach proxyState.c(...).
     */
    @Override
    public void realmSet$photos(RealmList<Photo> photos) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("photos")) {
                return;
            }
            if (photos != null && !photos.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<Photo> managedPhotos = new RealmList<Photo>();
                for (Photo item : photos) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedPhotos.add(item);
                    } else {
                        managedPhotos.add(realm.i1(item));
                    }
                }
                photos = managedPhotos;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.photosColKey);
        if (photos != null && photos.size() == osList.W()) {
            final int objects = photos.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = photos.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (photos == null) {
                return;
            }
            final int objects = photos.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = photos.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * The Double is unboxed with (double) before it is written; null clears the column in either
     * branch.
     */
    @Override
    public void realmSet$price(Double d) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (d == null) {
                proxyState.g().l(columnInfo.priceColKey);
            } else {
                proxyState.g().N(columnInfo.priceColKey, (double) d);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (d == null) {
                row.b().D(columnInfo.priceColKey, row.P(), true);
            } else {
                row.b().A(columnInfo.priceColKey, row.P(), (double) d, true);
            }
        }
    }

    @Override
    public void realmSet$qrCodeId(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.qrCodeIdColKey);
            } else {
                proxyState.g().a(columnInfo.qrCodeIdColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.qrCodeIdColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.qrCodeIdColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Same as the other link setters, except that an unmanaged rating is passed through realm.h1
     * rather than realm.i1.
     */
    @Override
    public void realmSet$rating(StudioRating rating) {
        final Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("rating")) {
                return;
            }
            if (rating != null && !RealmObject.isManaged(rating)) {
                rating = realm.h1(rating);
            }

            final Row row = proxyState.g();
            if (rating == null) {
                row.C(columnInfo.ratingColKey);
            } else {
                proxyState.c(rating);
                row.b().B(columnInfo.ratingColKey, row.P(), ((RealmObjectProxy) rating).a().g().P(), true);
            }

            return;
        }

        proxyState.f().e();
        if (rating == null) {
            proxyState.g().C(columnInfo.ratingColKey);
        } else {
            proxyState.c(rating);
            proxyState.g().e(columnInfo.ratingColKey, ((RealmObjectProxy) rating).a().g().P());
        }
    }

    @Override
    public void realmSet$remote(boolean value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().v(columnInfo.remoteColKey, value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().y(columnInfo.remoteColKey, row.P(), value, true);
        }
    }

    @Override
    public void realmSet$status(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.statusColKey);
            } else {
                proxyState.g().a(columnInfo.statusColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.statusColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.statusColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Studio categories use the same flow, with "studioCategories" as the name checked against
     * e().
     */
    @Override
    public void realmSet$studioCategories(RealmList<StudioCategory> studioCategories) {
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("studioCategories")) {
                return;
            }
            if (studioCategories != null && !studioCategories.r()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<StudioCategory> managedStudioCategories = new RealmList<StudioCategory>();
                for (StudioCategory item : studioCategories) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedStudioCategories.add(item);
                    } else {
                        managedStudioCategories.add(realm.i1(item));
                    }
                }
                studioCategories = managedStudioCategories;
            }
        }

        proxyState.f().e();
        OsList osList = proxyState.g().A(columnInfo.studioCategoriesColKey);
        if (studioCategories != null && studioCategories.size() == osList.W()) {
            final int objects = studioCategories.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = studioCategories.get(i);
                proxyState.c(linkedObject);
                osList.T(i, ((RealmObjectProxy) linkedObject).a().g().P());
            }
        } else {
            osList.I();
            if (studioCategories == null) {
                return;
            }
            final int objects = studioCategories.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = studioCategories.get(i);
                proxyState.c(linkedObject);
                osList.k(((RealmObjectProxy) linkedObject).a().g().P());
            }
        }
    }

    /**
     * tier follows the realmSet$city flow for its own column.
     */
    @Override
    public void realmSet$tier(Tier tier) {
        final Realm realm = (Realm) proxyState.f();
        if (proxyState.i()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("tier")) {
                return;
            }
            if (tier != null && !RealmObject.isManaged(tier)) {
                tier = realm.i1(tier);
            }

            final Row row = proxyState.g();
            if (tier == null) {
                row.C(columnInfo.tierColKey);
            } else {
                proxyState.c(tier);
                row.b().B(columnInfo.tierColKey, row.P(), ((RealmObjectProxy) tier).a().g().P(), true);
            }

            return;
        }

        proxyState.f().e();
        if (tier == null) {
            proxyState.g().C(columnInfo.tierColKey);
        } else {
            proxyState.c(tier);
            proxyState.g().e(columnInfo.tierColKey, ((RealmObjectProxy) tier).a().g().P());
        }
    }

    /**
     * tierLevel is widened from int to long like cityId; reading it back narrows it again.
     */
    @Override
    public void realmSet$tierLevel(int value) {
        if (!proxyState.i()) {
            proxyState.f().e();
            proxyState.g().f(columnInfo.tierLevelColKey, (long) value);
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            row.b().C(columnInfo.tierLevelColKey, row.P(), (long) value, true);
        }
    }

    @Override
    public void realmSet$timeZone(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.timeZoneColKey);
            } else {
                proxyState.g().a(columnInfo.timeZoneColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.timeZoneColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.timeZoneColKey, row.P(), str, true);
            }
        }
    }

    @Override
    public void realmSet$vicinity(String str) {
        if (!proxyState.i()) {
            proxyState.f().e();
            if (str == null) {
                proxyState.g().l(columnInfo.vicinityColKey);
            } else {
                proxyState.g().a(columnInfo.vicinityColKey, str);
            }
        } else if (proxyState.d()) {
            final Row row = proxyState.g();
            if (str == null) {
                row.b().D(columnInfo.vicinityColKey, row.P(), true);
            } else {
                row.b().E(columnInfo.vicinityColKey, row.P(), str, true);
            }
        }
    }

    /**
     * Initialises columnInfo and proxyState once from BaseRealm.k.get(); later calls return at
     * once because proxyState is no longer null. columnInfo comes from objectContext.c() cast to
     * a_2, so the context must have been filled with Studio column info.
     */
    @Override
    public void b() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.k.get();
        columnInfo = (a_2) objectContext.c();
        // The four values copied into proxyState come from the same context that newProxyInstance
        // or copyOrUpdate filled before constructing this proxy.
        proxyState = new ProxyState<Studio>(this);
        proxyState.r(objectContext.e());
        proxyState.s(objectContext.f());
        proxyState.o(objectContext.b());
        proxyState.q(objectContext.d());
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid is false. Otherwise it lists every field
     * in schema order: strings and numbers by value, lists by size and links by type name or
     * "null". Example start: Studio = proxy[{id:s1},{qrCodeId:null},{cityId:7},...
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Studio = proxy[");
        stringBuilder.append("{id:");
        // Non-null string getters run twice per field, once for the check and once for the value,
        // and each run calls proxyState.f().e() again.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{qrCodeId:");
        stringBuilder.append(realmGet$qrCodeId() != null ? realmGet$qrCodeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cityId:");
        stringBuilder.append(realmGet$cityId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{checkInStudioId:");
        stringBuilder.append(realmGet$checkInStudioId() != null ? realmGet$checkInStudioId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted:");
        stringBuilder.append(realmGet$deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{approved:");
        stringBuilder.append(realmGet$approved());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instagram:");
        stringBuilder.append(realmGet$instagram() != null ? realmGet$instagram() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photo:");
        stringBuilder.append(realmGet$photo() != null ? realmGet$photo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photos:");
        // The list getters return the cached RealmList, so printing creates each wrapper at most
        // once.
        stringBuilder.append("RealmList<Photo>[").append(realmGet$photos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rating:");
        // Links print only their type name, so toString never prints a linked object's contents.
        stringBuilder.append(realmGet$rating() != null ? "StudioRating" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vicinity:");
        stringBuilder.append(realmGet$vicinity() != null ? realmGet$vicinity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remote:");
        stringBuilder.append(realmGet$remote());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasOpenings:");
        stringBuilder.append(realmGet$hasOpenings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasClasses:");
        stringBuilder.append(realmGet$hasClasses());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city() != null ? "City" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{addresses:");
        stringBuilder.append("RealmList<StudioAddress>[").append(realmGet$addresses().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favorite:");
        stringBuilder.append(realmGet$favorite() != null ? "Favorite" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tier:");
        stringBuilder.append(realmGet$tier() != null ? "Tier" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZone:");
        stringBuilder.append(realmGet$timeZone() != null ? realmGet$timeZone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categories:");
        stringBuilder.append("RealmList<Category>[").append(realmGet$categories().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{studioCategories:");
        stringBuilder.append("RealmList<StudioCategory>[").append(realmGet$studioCategories().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{facilities:");
        stringBuilder.append("RealmList<StudioFacility>[").append(realmGet$facilities().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price() != null ? realmGet$price() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasAddress:");
        stringBuilder.append(realmGet$hasAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alertMessages:");
        stringBuilder.append("RealmList<AlertMessage>[").append(realmGet$alertMessages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{keywords:");
        stringBuilder.append(realmGet$keywords() != null ? realmGet$keywords() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tierLevel:");
        stringBuilder.append(realmGet$tierLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doorType:");
        stringBuilder.append(realmGet$doorType() != null ? realmGet$doorType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doorConfig:");
        stringBuilder.append(realmGet$doorConfig() != null ? "DoorConfig" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{blockBookingVouchers:");
        stringBuilder.append(realmGet$blockBookingVouchers());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookingLimitId:");
        stringBuilder.append(realmGet$bookingLimitId() != null ? realmGet$bookingLimitId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{geofencingEnabled:");
        stringBuilder.append(realmGet$geofencingEnabled());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{normalizedSearchString:");
        stringBuilder.append(realmGet$normalizedSearchString() != null ? realmGet$normalizedSearchString() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by "Studio = proxy[" after the last field,
        // normalizedSearchString.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
