/*
 * Links a studio to one Category, along with a main flag and an order value. Studio.getCategory
 * matches entries by the code of the linked category, which it reaches through getCode. Getters
 * read through the realmGet$ overrides so a Realm proxy subclass can supply values from the
 * database.
 */
package com.lorrora.bruce.api.model;

import io.realm.P1_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class StudioCategory extends RealmObject implements P1_2 {

    @SerializedName("id")
    private long id;

    /**
     * Stored id of the category, kept beside the linked object; getCategoryId returns this value
     * and does not read the link.
     */
    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("category")
    private Category category;

    @SerializedName("main")
    private boolean main;

    @SerializedName("order")
    private int order;

    public StudioCategory() {
        // Lets a Realm proxy subclass attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public Category getCategory() {
        return realmGet$category();
    }

    /**
     * Reads through the linked category, so that link must be non-null; getTitle depends on it the
     * same way.
     */
    public String getCode() {
        return realmGet$category().getCode();
    }

    public String getTitle() {
        return realmGet$category().getTitle();
    }

    public long getCategoryId() {
        return realmGet$categoryId();
    }

    public boolean isMain() {
        return realmGet$main();
    }

    public int getOrder() {
        return realmGet$order();
    }

    @Override
    public Category realmGet$category() {
        return category;
    }

    @Override
    public long realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$main() {
        return main;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public void realmSet$category(Category category) {
        this.category = category;
    }

    @Override
    public void realmSet$categoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$main(boolean main) {
        this.main = main;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

}
