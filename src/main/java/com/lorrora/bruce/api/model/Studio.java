/*
 * Persists a studio as a Realm object filled from JSON through Gson, with each @SerializedName key
 * mapped onto a field. The public getters read through the realmGet$ and realmSet$ overrides at
 * the end rather than through the fields directly, so a Realm proxy subclass can redirect them to
 * the database while an unmanaged instance uses the plain fields. The m-prefixed fields are caches
 * computed on the instance (position, categories text, opening hours, distance), and copyFromRealm
 * carries them over to a detached copy. Identity is the id alone, for both equals and hashCode.
 * Most derived answers fall back to a neutral value such as 0, null, "-" or the name when a nested
 * object or list is absent.
 */
package com.lorrora.bruce.api.model;

import app.format.DateFormatter;
import app.util.UiUtils;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.h2_2;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Studio extends RealmObject implements h2_2 {
    public static final String URL_SCHEME_STC = "stc://";
    /**
     * Possible status values. isLive and isHidden call equals on the constant, so a null status is
     * neither live nor hidden, and setDeleted writes STATUS_HIDDEN.
     */
    public static final String STATUS_LIVE = "live";
    public static final String STATUS_PREVIEW = "preview";
    public static final String STATUS_HIDDEN = "hidden";
    public static final String KEYWORD_STUDIO_FEATURED = "tierfeatured";

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("time_zone")
    private String timeZone;

    @SerializedName("description")
    private String description;

    @SerializedName("photo")
    private String photo;

    @SerializedName("photos")
    private RealmList<Photo> photos;

    @SerializedName("approved")
    private boolean approved;

    @SerializedName("deleted")
    private boolean deleted;

    @SerializedName("vicinity")
    private String vicinity;

    @SerializedName("categories")
    private RealmList<Category> categories;

    @SerializedName("studio_categories")
    private RealmList<StudioCategory> studioCategories;

    @SerializedName("studio_facilities")
    private RealmList<StudioFacility> facilities;

    /**
     * Boxed so that an absent price stays null; hasPrice tests for null and getPrice returns 0 in
     * that case.
     */
    @SerializedName("price")
    private Double price;

    @SerializedName("instagram")
    private String instagram;

    @SerializedName("qr_code_id")
    private String qrCodeId;

    @SerializedName("checkin_studio_id")
    private String checkInStudioId;

    @SerializedName("addresses")
    private RealmList<StudioAddress> addresses;

    /**
     * Only the server's flag; hasAddress() also needs a non-null, non-empty addresses list before
     * it returns true.
     */
    @SerializedName("has_address")
    private boolean hasAddress;

    @SerializedName("rating")
    private StudioRating rating;

    @SerializedName("tier")
    private Tier tier;

    @SerializedName("tier_level")
    private int tierLevel;

    /**
     * Null means not a favorite: isFavorite tests for null and getFavoriteId returns 0 then.
     */
    @SerializedName("favorite")
    private Favorite favorite;

    /**
     * Compared in isRemoteOrOtherCity against the city id the caller passes in.
     */
    @SerializedName("city_id")
    private int cityId;

    @SerializedName("city")
    private City city;

    @SerializedName("booking_limit_id")
    private Long bookingLimitId;

    @SerializedName("block_booking_vouchers")
    private boolean blockBookingVouchers;

    @SerializedName("alerts")
    private RealmList<AlertMessage> alertMessages;

    @SerializedName("remote")
    private boolean remote;

    @SerializedName("status")
    private String status;

    /**
     * Matched against the literal values "m3_fit" and "parakey" by the door checks further down.
     */
    @SerializedName("integration_door_type")
    private String doorType;

    @SerializedName("integration_door_config")
    private DoorConfig doorConfig;

    @SerializedName("geofencing_enabled")
    private boolean geofencingEnabled;

    @SerializedName("has_openings")
    private boolean hasOpenings;

    @SerializedName("has_classes")
    private boolean hasClasses;

    @SerializedName("keyword")
    private String keywords;

    // Generated locally
    // A concatenation of the studio name and vincity
    // Used for normalized searching
    @Expose(serialize = false, deserialize = false)
    private String normalizedSearchString;

    /**
     * Cached by getPosition on its first call and never recomputed, so later address changes are
     * not reflected.
     */
    @Expose(serialize = false, deserialize = false)
    private LatLng mPosition;

    /**
     * NaN marks that no distance has been set yet; NaN never equals itself, so test it with
     * Float.isNaN rather than ==.
     */
    @Expose(serialize = false, deserialize = false)
    private float mDistanceToUserLocation = Float.NaN;

    /**
     * Filled lazily by getCategoriesString and kept from then on.
     */
    @Expose(serialize = false, deserialize = false)
    private String mCategoriesString;

    /**
     * Epoch milliseconds from the start Date given to setOpeningHours, or 0 once cleared;
     * mClosingTime holds the end time the same way.
     */
    @Expose(serialize = false, deserialize = false)
    private long mOpeningTime;

    @Expose(serialize = false, deserialize = false)
    private long mClosingTime;

    /**
     * Starts empty so getOpeningHoursString returns "" rather than null before setOpeningHours has
     * run.
     */
    @Expose(serialize = false, deserialize = false)
    private String mOpeningHoursString = "";

    public Studio() {
        // Lets a Realm proxy subclass attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Formats the id into a fixed web address template; the id is inserted as is, and a null id
     * becomes the text "null".
     */
    public static String getUrl(String studioId) {
        return String.format("https://www.fitness-app.example/studios/%s", studioId);
    }

    /**
     * Returns a detached copy that keeps working after its Realm closes; a studio that is already
     * unmanaged comes back as the same instance, not a new one.
     */
    public static Studio copyFromRealm(Studio studio) {
        Realm realm = studio.getRealm();
        if (realm == null) {
            // The studio was previously copied from Realm,
            // return it as is
            return studio;
        }

        // Deep copy of the persisted fields and links; the copy no longer follows later database
        // changes.
        Studio studioCopy = realm.copyFromRealm(studio);
        // Copy the ignored fields which aren't copied by realm
        studioCopy.mDistanceToUserLocation = studio.mDistanceToUserLocation;
        studioCopy.mPosition = studio.mPosition;
        studioCopy.mCategoriesString = studio.mCategoriesString;
        studioCopy.mOpeningTime = studio.mOpeningTime;
        studioCopy.mClosingTime = studio.mClosingTime;
        studioCopy.mOpeningHoursString = studio.mOpeningHoursString;
        return studioCopy;
    }

    public boolean areBookingVouchersBlocked() {
        return realmGet$blockBookingVouchers();
    }

    /**
     * Must be called again after name or vicinity changes, because nothing refreshes it. A null
     * name or vicinity is formatted as the text "null". For example, "Gym One" and "Soho" give
     * stripDiacritics("Gym One Soho").
     */
    public void createNormalizedSearchString() {
        realmSet$normalizedSearchString(UiUtils.stripDiacritics(String.format("%s %s", realmGet$name(), realmGet$vicinity())));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Studio studio = (Studio) o;
        // Compares ids only, matching hashCode, so two instances with the same id but different
        // data are equal; the id of this instance must not be null.
        return realmGet$id().equals(studio.realmGet$id());
    }

    @Override
    public int hashCode() {
        return Objects.hash(realmGet$id());
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getTimeZone() {
        return realmGet$timeZone();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public String getDescription() {
        return realmGet$description();
    }

    /**
     * Puts the main photo first, then each entry of photos in ascending order of its order field.
     * For example, main photo "a" plus photos ("c", order 2) and ("b", order 1) give [a, b, c];
     * with a null or empty photos list the result is just [a]. The main photo is added even when
     * it is null.
     */
    public List<String> getPhotoIds() {
        List<String> photoIds;
        RealmList<Photo> photos = getPhotos();
        if (photos != null && !photos.isEmpty()) {
            RealmResults<Photo> sortedPhotos = photos.sort("order");
            // Sized for the main photo plus every listed photo.
            photoIds = new ArrayList<>(photos.size() + 1);
            photoIds.add(getPhoto());
            for (Photo photo : sortedPhotos) {
                photoIds.add(photo.getFile());
            }
        } else {
            photoIds = new ArrayList<>(1);
            photoIds.add(getPhoto());
        }

        return photoIds;
    }

    public RealmList<Photo> getPhotos() {
        return realmGet$photos();
    }

    /**
     * Shows "-" for a missing vicinity; getAddressStringShort and createNormalizedSearchString
     * read the raw field instead and see null.
     */
    public String getVicinity() {
        if (realmGet$vicinity() == null) {
            return "-";
        }
        return realmGet$vicinity();
    }

    /**
     * Falls back from the main address to the vicinity and then to the name. The withCity flag
     * chooses which short form the address builds.
     */
    public String getAddressStringShort(boolean withCity) {
        Address address = getMainAddress();
        if (address == null) {
            // If no address is available fallback to vicinity or name
            if (realmGet$vicinity() == null) {
                return realmGet$name();
            } else {
                return realmGet$vicinity();
            }
        }

        return (withCity ? address.getAddressShortWithCity() : address.getAddressShort());
    }

    public List<AlertMessage> getAlertMessages() {
        // Hands out a snapshot of the list rather than the live list, or null when the field is
        // null.
        return realmGet$alertMessages() == null ? null : realmGet$alertMessages().createSnapshot();
    }

    /**
     * Returns 0 when there is no rating object.
     */
    public float getAverageRating() {
        if (realmGet$rating() == null) {
            return 0;
        }
        return realmGet$rating().getAverage();
    }

    /**
     * A real average of 0 cannot be told apart from a missing rating, and both count as no
     * average.
     */
    public boolean hasAverageRating() {
        return getAverageRating() != 0;
    }

    /**
     * Built once by UiUtils and cached; later category changes do not refresh the text.
     */
    public String getCategoriesString() {
        if (mCategoriesString == null) {
            mCategoriesString = UiUtils.getStudioCategoriesString(this, false);
        }
        return mCategoriesString;
    }

    /**
     * Linear search that returns the first category whose code equals the given one, or null. The
     * code must be non-null because equals is called on it, and each entry needs a linked category
     * for getCode.
     */
    public StudioCategory getCategory(String code) {
        if (realmGet$studioCategories() != null) {
            for (StudioCategory category : (RealmList<StudioCategory>) realmGet$studioCategories()) {
                if (code.equals(category.getCode())) {
                    return category;
                }
            }
        }
        return null;
    }

    public int getRatingCount() {
        if (realmGet$rating() == null) {
            return 0;
        }
        return realmGet$rating().getCount();
    }

    /**
     * Unlike the count and the average, this returns null, not an empty array, when there is no
     * rating.
     */
    public int[] getRatingDistribution() {
        if (realmGet$rating() == null) {
            return null;
        }
        return realmGet$rating().getDistribution();
    }

    public boolean hasInstagram() {
        return !TextUtils.isEmpty(realmGet$instagram());
    }

    public String getInstagram() {
        return realmGet$instagram();
    }

    public boolean hasPrice() {
        return realmGet$price() != null;
    }

    public double getPrice() {
        return hasPrice() ? realmGet$price() : 0;
    }

    /**
     * True for an empty list too, since it only tests for null.
     */
    public boolean hasCategories() {
        return realmGet$studioCategories() != null;
    }

    public RealmList<StudioCategory> getCategories() {
        return realmGet$studioCategories();
    }

    public RealmList<StudioFacility> getFacilities() {
        return realmGet$facilities();
    }

    public boolean hasAlertMessages() {
        return realmGet$alertMessages() != null && !realmGet$alertMessages().isEmpty();
    }

    /**
     * True as soon as any alert is critical; false for a null or empty list.
     */
    public boolean hasCriticalAlertMessage() {
        if (realmGet$alertMessages() == null) {
            return false;
        }

        for (AlertMessage alertMessage : (RealmList<AlertMessage>) realmGet$alertMessages()) {
            if (alertMessage.isCritical()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasAddress() {
        return realmGet$hasAddress() && realmGet$addresses() != null && !realmGet$addresses().isEmpty();
    }

    /**
     * Returns the address of the first entry marked main, so a non-empty list with no main entry
     * also yields null.
     */
    public Address getMainAddress() {
        if (realmGet$addresses() == null || realmGet$addresses().isEmpty()) {
            return null;
        }

        for (StudioAddress address : (RealmList<StudioAddress>) realmGet$addresses()) {
            if (address.isMain()) {
                return address.getAddress();
            }
        }

        return null;
    }

    /**
     * With no main address the position becomes (0, 0), and that value is cached too, so an
     * address added later will not change it.
     */
    public LatLng getPosition() {
        if (mPosition == null) {
            Address address = getMainAddress();
            if (address == null) {
                mPosition = new LatLng(0, 0);
            } else {
                mPosition = new LatLng(address.getLatitude(), address.getLongitude());
            }
        }

        return mPosition;
    }

    public String getQrCodeId() {
        return realmGet$qrCodeId();
    }

    public int getCityId() {
        return realmGet$cityId();
    }

    public String getCityName() {
        return realmGet$city() == null ? null : realmGet$city().getName();
    }

    public Tier getTier() {
        return realmGet$tier();
    }

    public int getTierLevel() {
        return realmGet$tierLevel();
    }

    public float getDistanceToUserLocation() {
        return mDistanceToUserLocation;
    }

    public void setDistanceToUserLocation(float mDistanceToUserLocation) {
        this.mDistanceToUserLocation = mDistanceToUserLocation;
    }

    public void setFavorite(Favorite favorite) {
        realmSet$favorite(favorite);
    }

    public Favorite getFavorite() {
        return realmGet$favorite();
    }

    public boolean isFavorite() {
        return realmGet$favorite() != null;
    }

    public long getFavoriteId() {
        return isFavorite() ? realmGet$favorite().getId() : 0;
    }

    public boolean hasClasses() {
        return realmGet$hasClasses();
    }

    public boolean hasOpenings() {
        return realmGet$hasOpenings();
    }

    public boolean isGeofencingEnabled() {
        return realmGet$geofencingEnabled();
    }

    public boolean isHidden() {
        return STATUS_HIDDEN.equals(realmGet$status());
    }

    public boolean isLive() {
        return STATUS_LIVE.equals(realmGet$status());
    }

    public boolean isRemote() {
        return realmGet$remote();
    }

    /**
     * True for any remote studio, and otherwise only when the studio's city differs; for example,
     * city 3 asked with 5 gives true and asked with 3 gives false.
     */
    public boolean isRemoteOrOtherCity(int cityId) {
        return realmGet$remote() || realmGet$cityId() != cityId;
    }

    /**
     * Sets deleted and the hidden status together, so isHidden becomes true and isLive false. On a
     * managed instance this must run inside a Realm write transaction.
     */
    public void setDeleted() {
        realmSet$deleted(true);
        realmSet$status(STATUS_HIDDEN);
    }

    /**
     * A null class resets both times to 0 and the text to empty. Otherwise the start and end
     * become epoch milliseconds, and the text joins the two times with " - ", each formatted in
     * the class's own time zone.
     */
    public void setOpeningHours(StudioClass studioClass) {
        if (studioClass == null) {
            mOpeningTime = 0;
            mClosingTime = 0;
            mOpeningHoursString = "";
        } else {
            String timeZone = studioClass.getTimeZone();
            mOpeningTime = studioClass.getStartTime().getTime();
            mClosingTime = studioClass.getEndTime().getTime();
            mOpeningHoursString = String.format("%s - %s",
                    DateFormatter.formatTime(studioClass.getStartTime(), timeZone),
                    DateFormatter.formatTime(studioClass.getEndTime(), timeZone));
        }
    }

    public long getOpeningTime() {
        return mOpeningTime;
    }

    public long getClosingTime() {
        return mClosingTime;
    }

    public String getOpeningHoursString() {
        return mOpeningHoursString;
    }

    public String getDoorType() {
        return realmGet$doorType();
    }

    public boolean isM3FitEnabled() {
        return "m3_fit".equals(realmGet$doorType());
    }

    public boolean isParakeyEnabled() {
        return "parakey".equals(realmGet$doorType());
    }

    /**
     * Needs both the parakey door type and a config that reports optional; with no config it is
     * false.
     */
    public boolean isParakeyOptional() {
        return isParakeyEnabled() && realmGet$doorConfig() != null && realmGet$doorConfig().isOptional();
    }

    /**
     * Checks the config alone, whatever the door type, and is false when there is no config.
     */
    public boolean hasNonOptionalDoorOpening() {
        return realmGet$doorConfig() != null && !realmGet$doorConfig().isOptional();
    }

    /**
     * Plain field accessors for the implemented interface; the getters above call these so that a
     * Realm proxy subclass can override them.
     */
    @Override
    public RealmList realmGet$addresses() {
        return addresses;
    }

    @Override
    public RealmList realmGet$alertMessages() {
        return alertMessages;
    }

    @Override
    public boolean realmGet$approved() {
        return approved;
    }

    @Override
    public boolean realmGet$blockBookingVouchers() {
        return blockBookingVouchers;
    }

    @Override
    public Long realmGet$bookingLimitId() {
        return bookingLimitId;
    }

    @Override
    public RealmList realmGet$categories() {
        return categories;
    }

    @Override
    public String realmGet$checkInStudioId() {
        return checkInStudioId;
    }

    @Override
    public City realmGet$city() {
        return city;
    }

    @Override
    public int realmGet$cityId() {
        return cityId;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public DoorConfig realmGet$doorConfig() {
        return doorConfig;
    }

    @Override
    public String realmGet$doorType() {
        return doorType;
    }

    @Override
    public RealmList realmGet$facilities() {
        return facilities;
    }

    @Override
    public Favorite realmGet$favorite() {
        return favorite;
    }

    @Override
    public boolean realmGet$geofencingEnabled() {
        return geofencingEnabled;
    }

    @Override
    public boolean realmGet$hasAddress() {
        return hasAddress;
    }

    @Override
    public boolean realmGet$hasClasses() {
        return hasClasses;
    }

    @Override
    public boolean realmGet$hasOpenings() {
        return hasOpenings;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$instagram() {
        return instagram;
    }

    @Override
    public String realmGet$keywords() {
        return keywords;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$normalizedSearchString() {
        return normalizedSearchString;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public RealmList realmGet$photos() {
        return photos;
    }

    @Override
    public Double realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$qrCodeId() {
        return qrCodeId;
    }

    @Override
    public StudioRating realmGet$rating() {
        return rating;
    }

    @Override
    public boolean realmGet$remote() {
        return remote;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public RealmList realmGet$studioCategories() {
        return studioCategories;
    }

    @Override
    public Tier realmGet$tier() {
        return tier;
    }

    @Override
    public int realmGet$tierLevel() {
        return tierLevel;
    }

    @Override
    public String realmGet$timeZone() {
        return timeZone;
    }

    @Override
    public String realmGet$vicinity() {
        return vicinity;
    }

    /**
     * Setters assign the field directly on an unmanaged instance; createNormalizedSearchString
     * writes its result through realmSet$normalizedSearchString.
     */
    @Override
    public void realmSet$addresses(RealmList addresses) {
        this.addresses = addresses;
    }

    @Override
    public void realmSet$alertMessages(RealmList alertMessages) {
        this.alertMessages = alertMessages;
    }

    @Override
    public void realmSet$approved(boolean approved) {
        this.approved = approved;
    }

    @Override
    public void realmSet$blockBookingVouchers(boolean blockBookingVouchers) {
        this.blockBookingVouchers = blockBookingVouchers;
    }

    @Override
    public void realmSet$bookingLimitId(Long bookingLimitId) {
        this.bookingLimitId = bookingLimitId;
    }

    @Override
    public void realmSet$categories(RealmList categories) {
        this.categories = categories;
    }

    @Override
    public void realmSet$checkInStudioId(String checkInStudioId) {
        this.checkInStudioId = checkInStudioId;
    }

    @Override
    public void realmSet$city(City city) {
        this.city = city;
    }

    @Override
    public void realmSet$cityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$doorConfig(DoorConfig doorConfig) {
        this.doorConfig = doorConfig;
    }

    @Override
    public void realmSet$doorType(String doorType) {
        this.doorType = doorType;
    }

    @Override
    public void realmSet$facilities(RealmList facilities) {
        this.facilities = facilities;
    }

    @Override
    public void realmSet$favorite(Favorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void realmSet$geofencingEnabled(boolean geofencingEnabled) {
        this.geofencingEnabled = geofencingEnabled;
    }

    @Override
    public void realmSet$hasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    @Override
    public void realmSet$hasClasses(boolean hasClasses) {
        this.hasClasses = hasClasses;
    }

    @Override
    public void realmSet$hasOpenings(boolean hasOpenings) {
        this.hasOpenings = hasOpenings;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$instagram(String instagram) {
        this.instagram = instagram;
    }

    @Override
    public void realmSet$keywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$normalizedSearchString(String normalizedSearchString) {
        this.normalizedSearchString = normalizedSearchString;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    @Override
    public void realmSet$price(Double price) {
        this.price = price;
    }

    @Override
    public void realmSet$qrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    @Override
    public void realmSet$rating(StudioRating rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$remote(boolean remote) {
        this.remote = remote;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$studioCategories(RealmList studioCategories) {
        this.studioCategories = studioCategories;
    }

    @Override
    public void realmSet$tier(Tier tier) {
        this.tier = tier;
    }

    @Override
    public void realmSet$tierLevel(int tierLevel) {
        this.tierLevel = tierLevel;
    }

    @Override
    public void realmSet$timeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void realmSet$vicinity(String vicinity) {
        this.vicinity = vicinity;
    }

}
