/*
 * Photo record that Realm stores and Gson fills, with an id, a file reference and a sort order.
 * The public getters read through the realmGet$ methods rather than the fields directly. That way
 * a managed proxy subclass can supply the values from its overrides instead of the plain fields.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_PhotoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Photo extends RealmObject implements com_lorrora_bruce_api_model_PhotoRealmProxyInterface {
    @SerializedName(PhotoFields.ID)
    private long id;
    @SerializedName(PhotoFields.FILE)
    private String file;
    @SerializedName(PhotoFields.ORDER)
    private int order;

    /**
     * Managed proxies attach their Realm context here, and plain instances skip the step.
     */
    public Photo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFile() {
        return realmGet$file();
    }

    public long getId() {
        return realmGet$id();
    }

    @Override
    public String realmGet$file() {
        return file;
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
    public void realmSet$file(String value) {
        file = value;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$order(int value) {
        order = value;
    }
}
