/*
 * Promotion record that Realm stores and Gson fills, pointing either at a studio or at a studio
 * class depending on its type string. isSupported decides whether a promotion can be shown. It
 * checks that the object its type needs is present and, for class-based types, that the class has
 * a studio and either free spots or forced display. Reads and writes go through the realmGet$ and
 * realmSet$ pairs so a managed Realm proxy can supply the values. The constructor gives order a
 * default before Gson fills the fields.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_PromotionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Promotion extends RealmObject implements com_lorrora_bruce_api_model_PromotionRealmProxyInterface {
    public static final String TYPE_FEATURED_STUDIO = "featured_studio";
    public static final String TYPE_FEATURED_CLASS = "featured_class";
    public static final String TYPE_NEW_STUDIO = "new_studio";
    public static final String TYPE_UPCOMING_STUDIO = "upcoming_studio";
    public static final String TYPE_EVENT = "event";

    /**
     * Boxed Long so that a promotion can carry no city at all.
     */
    @SerializedName("city_id")
    private Long cityId;
    @SerializedName(PromotionFields.DELETED)
    private boolean deleted;
    @SerializedName("expires_at")
    private Date expiresAt;
    /**
     * Lets a class-based promotion stay supported even when the class has no spots left.
     */
    @SerializedName("force_show")
    private boolean forceShow;
    @SerializedName(PromotionFields.ID)
    private long id;
    @SerializedName(PromotionFields.ORDER)
    private int order;
    /**
     * studio and studioClass are alternatives chosen by type, as isSupported shows.
     */
    @SerializedName("studio")
    private Studio studio;
    @SerializedName("class")
    private StudioClass studioClass;
    @SerializedName(PromotionFields.TYPE)
    private String type;

    public Promotion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults order to Integer.MAX_VALUE so that a promotion whose JSON omits order sorts
        // after every ordered one in ascending order. It is set through realmSet$ so that a
        // managed proxy's override receives it.
        realmSet$order(Integer.MAX_VALUE);
    }

    public long getId() {
        return realmGet$id();
    }

    public Studio getStudio() {
        return realmGet$studio();
    }

    public StudioClass getStudioClass() {
        return realmGet$studioClass();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * type must be non-null, because switching on a null String throws NullPointerException. Any
     * type not listed below returns false.
     */
    public boolean isSupported() {
        switch (realmGet$type()) {
            case TYPE_FEATURED_CLASS:
            case TYPE_EVENT:
                // For example, 0 spots left with force_show true is supported, while 0 spots left
                // with force_show false is not.
                return realmGet$studioClass() != null && realmGet$studioClass().hasStudio() &&
                        (realmGet$studioClass().getSpotsLeft() > 0 || realmGet$forceShow());
            case TYPE_FEATURED_STUDIO:
            case TYPE_NEW_STUDIO:
            case TYPE_UPCOMING_STUDIO:
                // Studio-based types only need the linked studio to be present.
                return realmGet$studio() != null;
            default:
                return false;
        }
    }

    @Override
    public Long realmGet$cityId() {
        return cityId;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public Date realmGet$expiresAt() {
        return expiresAt;
    }

    @Override
    public boolean realmGet$forceShow() {
        return forceShow;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public Studio realmGet$studio() {
        return studio;
    }

    @Override
    public StudioClass realmGet$studioClass() {
        return studioClass;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$cityId(Long value) {
        cityId = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        deleted = value;
    }

    @Override
    public void realmSet$expiresAt(Date value) {
        expiresAt = value;
    }

    @Override
    public void realmSet$forceShow(boolean value) {
        forceShow = value;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$order(int value) {
        order = value;
    }

    @Override
    public void realmSet$studio(Studio value) {
        studio = value;
    }

    @Override
    public void realmSet$studioClass(StudioClass value) {
        studioClass = value;
    }

    @Override
    public void realmSet$type(String value) {
        type = value;
    }
}
