/*
 * Stores a favorite as a Realm object that carries only a numeric id, filled by Gson under the key
 * from FavoriteFields.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_FavoriteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Favorite extends RealmObject implements com_lorrora_bruce_api_model_FavoriteRealmProxyInterface {

    @SerializedName(FavoriteFields.ID)
    private long id;

    public Favorite() {
        // Managed Realm proxies need their object context set up first
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id so that a managed Realm proxy, which overrides the accessor,
     * returns the stored id.
     */
    public long getId() {
        return realmGet$id();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}
