/*
 * A Realm-stored user summary holding an id, first and last name and a photo, which Gson fills
 * from the snake_case keys in @SerializedName. Each public getter delegates to its realmGet$
 * accessor, so a Realm proxy that overrides those accessors supplies the stored values, and an
 * unmanaged instance returns its own fields. The class has no public setters, so the realmSet$
 * methods are its only writers.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_NotificationUserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class NotificationUser extends RealmObject implements com_lorrora_bruce_api_model_NotificationUserRealmProxyInterface {
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("id")
    private long id;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("photo")
    private String photo;

    public NotificationUser() {
        // Managed proxies need their Realm context set up on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    /**
     * These accessors are the plain-field fallback that the getters above route through.
     */
    public String realmGet$firstName() {
        return this.firstName;
    }

    public long realmGet$id() {
        return this.id;
    }

    public String realmGet$lastName() {
        return this.lastName;
    }

    public String realmGet$photo() {
        return this.photo;
    }

    public void realmSet$firstName(String str) {
        this.firstName = str;
    }

    public void realmSet$id(long j) {
        this.id = j;
    }

    public void realmSet$lastName(String str) {
        this.lastName = str;
    }

    public void realmSet$photo(String str) {
        this.photo = str;
    }
}
