/*
 * Realm model linking a class to a category, read from the JSON keys category_id, id, main and
 * order. The public getters go through the realmGet$ accessors, which a managed Realm proxy
 * overrides to serve stored values, while the fields only hold data for unmanaged instances.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.T1_2;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class StudioClassCategory extends RealmObject implements T1_2 {

    @SerializedName("category_id") private long categoryId;
    @SerializedName("id")          private long id;
    @SerializedName("main")        private boolean main;
    @SerializedName("order")       private int order;

    /**
     * When Realm builds a managed proxy subclass, injecting the object context here ties the
     * instance to its Realm before any accessor runs; plain new instances skip this step.
     */
    public StudioClassCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //region - getters/setters

    public long getCategoryId() {
        return realmGet$categoryId();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public boolean isMain() {
        return realmGet$main();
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

    //endregion
}
