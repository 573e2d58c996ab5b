/*
 * Realm-persisted class category parsed from JSON by Gson. It also defines four in-memory sentinel
 * categories, ALL, FAVORITES, OPEN_TRAINING and FREE, built once in a static initializer with
 * fixed codes and ids. isInternalCategory recognises the three sentinel ids taken from the top of
 * the long range, and ALL's id of 0 is not among them. getTitle falls back to code when no title
 * is set, which gives the sentinels a display value without a title. Getters read through
 * realmGet$ accessors so that a Realm proxy subclass can supply stored values.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_CategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Category extends RealmObject implements com_lorrora_bruce_api_model_CategoryRealmProxyInterface {
    /**
     * Built with new, so they are plain unmanaged objects and their setters write the Java fields
     * directly.
     */
    public static final Category ALL;
    public static final Category FAVORITES;
    public static final Category OPEN_TRAINING;
    public static final Category FREE;
    /**
     * These resolve to 9223372036854775807, 9223372036854775806 and 9223372036854775805 for
     * FAVORITES, OPEN_TRAINING and FREE.
     */
    public static final long ID_FAVORITES = Long.MAX_VALUE;
    public static final long ID_OPEN_TRAINING = Long.MAX_VALUE - 1;
    public static final long ID_FREE = Long.MAX_VALUE - 2;
    public static final String CODE_GYM = "gym";
    public static final String CODE_SWIMMING = "swimming";
    public static final String CODE_OUTDOOR = "outdoor";
    public static final String CODE_SENIOR = "senior";
    /**
     * An int that is widened to long when passed to realmSet$id; ALL's id is therefore 0.
     */
    public static final int ID_ALL = 0;

    static {
        // Runs once when the class initialises, and it sets code and id only. Title stays null, so
        // getTitle returns the code, for example "all".
        ALL = new Category();
        ALL.realmSet$code("all");
        ALL.realmSet$id(ID_ALL);

        FAVORITES = new Category();
        FAVORITES.realmSet$code("favorites");
        FAVORITES.realmSet$id(ID_FAVORITES);

        OPEN_TRAINING = new Category();
        OPEN_TRAINING.realmSet$code("open_training");
        OPEN_TRAINING.realmSet$id(ID_OPEN_TRAINING);

        FREE = new Category();
        FREE.realmSet$code("free");
        FREE.realmSet$id(ID_FREE);
    }
    @SerializedName("id")
    private long id;
    /**
     * JSON key "photo" maps onto photoId, and queries use CategoryFields.PHOTO_ID, which is
     * "photoId".
     */
    @SerializedName("photo")
    private String photoId;
    @SerializedName("title")
    private String title;
    @SerializedName("code")
    private String code;
    /**
     * version and the deleted flag are parsed from JSON, but version has no public getter; it is
     * reachable only through realmGet$version.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("order")
    private int order;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("main")
    private boolean main;

    public Category() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getCode() {
        return realmGet$code();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public String getPhotoId() {
        return realmGet$photoId();
    }

    /**
     * A null title falls back to code; for FREE this returns "free", and if both are null it
     * returns null.
     */
    public String getTitle() {
        if (realmGet$title() == null) {
            return realmGet$code();
        }
        return realmGet$title();
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public boolean isMain() {
        return realmGet$main();
    }

    /**
     * A static check on the id alone. isInternalCategory(Long.MAX_VALUE - 1) is true, while
     * isInternalCategory(0) for ALL is false.
     */
    public static boolean isInternalCategory(long id) {
        return id == ID_FAVORITES || id == ID_OPEN_TRAINING || id == ID_FREE;
    }

    /**
     * These accessors implement the proxy interface, and the static block uses the setters because
     * the class offers no public ones.
     */
    @Override
    public String realmGet$code() {
        return this.code;
    }

    @Override
    public boolean realmGet$deleted() {
        return this.deleted;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$main() { return this.main; }

    @Override
    public int realmGet$order() {
        return this.order;
    }

    @Override
    public String realmGet$photoId() {
        return this.photoId;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$code(String arg) {
        this.code = arg;
    }

    @Override
    public void realmSet$deleted(boolean arg) {
        this.deleted = arg;
    }

    @Override
    public void realmSet$id(long arg) {
        this.id = arg;
    }

    @Override
    public void realmSet$main(boolean arg) {
        this.main = arg;
    }

    @Override
    public void realmSet$order(int arg) {
        this.order = arg;
    }

    @Override
    public void realmSet$photoId(String arg) {
        this.photoId = arg;
    }

    @Override
    public void realmSet$title(String arg) {
        this.title = arg;
    }

    @Override
    public void realmSet$version(int arg) {
        this.version = arg;
    }
}
