/*
 * A Realm-stored link between a city listing and a Category, read from JSON with Gson, that
 * carries display flags and a deleted marker. The title, code and photo getters delegate to the
 * linked category, so they require one to be set. The flags are reachable only through their
 * realmGet$ accessors.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.l1_2;

import com.google.gson.annotations.SerializedName;

public class CityCategory extends RealmObject implements l1_2 {

    @SerializedName("id")
    private long id;

    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("category")
    private Category category;

    @SerializedName("highlighted")
    private boolean highlighted;

    @SerializedName("highlighted_order")
    private boolean highlightedOrder;

    @SerializedName("deleted")
    private boolean deleted;

    /**
     * Injects the Realm object context when this instance is a proxy subclass; plain instances
     * keep values in their own fields.
     */
    public CityCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id so that a Realm proxy subclass overriding the accessor serves the
     * stored value.
     */
    public long getId() {
        return realmGet$id();
    }

    public long getCategoryId() {
        return realmGet$categoryId();
    }

    public Category getCategory() {
        return realmGet$category();
    }

    /**
     * Throws NullPointerException when no category is linked; getCode and getPhotoId below share
     * that requirement.
     */
    public String getTitle() {
        return realmGet$category().getTitle();
    }

    public String getCode() {
        return realmGet$category().getCode();
    }

    public String getPhotoId() {
        return realmGet$category().getPhotoId();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public Category realmGet$category() {
        return category;
    }

    @Override
    public boolean realmGet$highlighted() {
        return highlighted;
    }

    @Override
    public boolean realmGet$highlightedOrder() {
        return highlightedOrder;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$categoryId(long value) {
        categoryId = value;
    }

    @Override
    public void realmSet$category(Category value) {
        category = value;
    }

    @Override
    public void realmSet$highlighted(boolean value) {
        highlighted = value;
    }

    @Override
    public void realmSet$highlightedOrder(boolean value) {
        highlightedOrder = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        deleted = value;
    }
}
