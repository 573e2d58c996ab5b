/*
 * Stores a locale option as a Realm object that is also filled from JSON through Gson names. The
 * public getters read through the realmGet$ accessors rather than the fields. A managed proxy
 * subclass can therefore override those accessors and serve values from the database, and only an
 * unmanaged instance reads the fields declared here.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_UserLocaleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class UserLocale extends RealmObject implements com_lorrora_bruce_api_model_UserLocaleRealmProxyInterface {
    public static final int DEFAULT_KEY = 1;
    @SerializedName("deleted") private boolean deleted;
    @SerializedName("enabled") private boolean enabled;
    @SerializedName("id") private long id;
    @SerializedName("key") private String key;
    @SerializedName("name") private String name;

    public UserLocale() {
        // Only a proxy instance gets its object context injected; a plain instance created with
        // new skips this step and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
        	((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * deleted and enabled have no public getter and are reached only through this accessor
     * interface.
     */
    @Override public boolean realmGet$deleted() {
        return this.deleted;
    }

    @Override public boolean realmGet$enabled() {
        return this.enabled;
    }

    @Override public long realmGet$id() {
        return this.id;
    }

    @Override public String realmGet$key() {
        return this.key;
    }

    @Override public String realmGet$name() {
        return this.name;
    }

    @Override public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override public void realmSet$id(long id) {
        this.id = id;
    }

    @Override public void realmSet$key(String key) {
        this.key = key;
    }

    @Override public void realmSet$name(String name) {
        this.name = name;
    }
}
