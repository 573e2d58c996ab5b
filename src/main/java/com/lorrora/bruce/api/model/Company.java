/*
 * A company record with an id and a name, filled from JSON by Gson and persisted through Realm.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.p1_2;

import com.google.gson.annotations.SerializedName;

public class Company extends RealmObject implements p1_2 {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    /**
     * Injects the Realm object context for a proxy subclass; a plain instance keeps its own field
     * values.
     */
    public Company() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters read through realmGet$ so a managed proxy can supply stored values.
     */
    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

}
