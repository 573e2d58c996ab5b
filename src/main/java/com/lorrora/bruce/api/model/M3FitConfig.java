/*
 * Stores a single string id as a Realm object, mapped from the JSON key id, with only the Realm
 * proxy accessors to read and write it.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_M3FitConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class M3FitConfig extends RealmObject implements com_lorrora_bruce_api_model_M3FitConfigRealmProxyInterface {

    @SerializedName("id")
    private String id;

    public M3FitConfig() {
        // Managed Realm proxies need their object context set up first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * No plain getter exists, so the id is read through this accessor, which a managed proxy
     * overrides.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

}
