/*
 * Declares realmGet$/realmSet$ method pairs for 36 fields of one model record, so other code can
 * read and write those fields through this interface without knowing which class implements it.
 * i1_2 uses the same pattern, casting objects to j1_2 to reach Category's fields. The fields mix
 * plain values (strings, primitives, boxed Double and Long) with single references to other model
 * types and RealmList collections of them.
 */
package io.realm;

import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.api.model.Category;
import com.lorrora.bruce.api.model.City;
import com.lorrora.bruce.api.model.DoorConfig;
import com.lorrora.bruce.api.model.Favorite;
import com.lorrora.bruce.api.model.Photo;
import com.lorrora.bruce.api.model.StudioAddress;
import com.lorrora.bruce.api.model.StudioCategory;
import com.lorrora.bruce.api.model.StudioFacility;
import com.lorrora.bruce.api.model.StudioRating;
import com.lorrora.bruce.api.model.Tier;

/**
 * Each field has exactly one getter and one setter, and each setter replaces the whole value. No
 * method here checks input or links one field to another.
 */
public interface h2_2 {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * List-valued fields return a RealmList typed to the related model class. Their setter takes a
     * whole list, not single elements.
     */
    public RealmList<Category> realmGet$categories();
    public void realmSet$categories(RealmList<Category> value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public DoorConfig realmGet$doorConfig();
    public void realmSet$doorConfig(DoorConfig value);
    public String realmGet$doorType();
    public void realmSet$doorType(String value);
    /**
     * price is a boxed Double, so null is a legal value here, unlike the primitive int and boolean
     * fields.
     */
    public Double realmGet$price();
    public void realmSet$price(Double value);
    public StudioRating realmGet$rating();
    public void realmSet$rating(StudioRating value);
    public String realmGet$vicinity();
    public void realmSet$vicinity(String value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
    public Tier realmGet$tier();
    public void realmSet$tier(Tier value);
    public RealmList<StudioCategory> realmGet$studioCategories();
    public void realmSet$studioCategories(RealmList<StudioCategory> value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * Primitive boolean fields such as this one cannot carry null; callers always get true or
     * false.
     */
    public boolean realmGet$remote();
    public void realmSet$remote(boolean value);
    public String realmGet$checkInStudioId();
    public void realmSet$checkInStudioId(String value);
    public String realmGet$qrCodeId();
    public void realmSet$qrCodeId(String value);
    public int realmGet$cityId();
    public void realmSet$cityId(int value);
    public boolean realmGet$approved();
    public void realmSet$approved(boolean value);
    public RealmList<StudioAddress> realmGet$addresses();
    public void realmSet$addresses(RealmList<StudioAddress> value);
    /**
     * city is a single City reference kept beside the int cityId; nothing in this interface keeps
     * the two consistent.
     */
    public City realmGet$city();
    public void realmSet$city(City value);
    public Favorite realmGet$favorite();
    public void realmSet$favorite(Favorite value);
    public int realmGet$tierLevel();
    public void realmSet$tierLevel(int value);
    public String realmGet$normalizedSearchString();
    public void realmSet$normalizedSearchString(String value);
    public RealmList<Photo> realmGet$photos();
    public void realmSet$photos(RealmList<Photo> value);
    public String realmGet$timeZone();
    public void realmSet$timeZone(String value);
    public boolean realmGet$hasOpenings();
    public void realmSet$hasOpenings(boolean value);
    public boolean realmGet$hasAddress();
    public void realmSet$hasAddress(boolean value);
    public boolean realmGet$hasClasses();
    public void realmSet$hasClasses(boolean value);
    public RealmList<StudioFacility> realmGet$facilities();
    public void realmSet$facilities(RealmList<StudioFacility> value);
    public String realmGet$keywords();
    public void realmSet$keywords(String value);
    public RealmList<AlertMessage> realmGet$alertMessages();
    public void realmSet$alertMessages(RealmList<AlertMessage> value);
    public boolean realmGet$geofencingEnabled();
    public void realmSet$geofencingEnabled(boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public boolean realmGet$blockBookingVouchers();
    public void realmSet$blockBookingVouchers(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$instagram();
    public void realmSet$instagram(String value);
    /**
     * bookingLimitId is a boxed Long, so it may be null, unlike the int cityId and tierLevel.
     */
    public Long realmGet$bookingLimitId();
    public void realmSet$bookingLimitId(Long value);
}
