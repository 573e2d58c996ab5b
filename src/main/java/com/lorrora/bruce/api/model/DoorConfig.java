/*
 * A Realm-stored door setting read from JSON by Gson, holding an id and an optional flag exposed
 * through isOptional. The two TYPE_ strings are public constants; no field in this class stores a
 * type.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.t1_2;

import com.google.gson.annotations.SerializedName;

public class DoorConfig extends RealmObject implements t1_2 {

    public static final String TYPE_M3_FIT = "m3_fit";
    public static final String TYPE_PARAKEY = "parakey";

    @SerializedName("id")
    private long id;

    @SerializedName("optional")
    private boolean optional;

    /**
     * Injects the Realm object context for a proxy subclass; a plain instance keeps its own field
     * values.
     */
    public DoorConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public boolean isOptional() {
        return realmGet$optional();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$optional() {
        return optional;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$optional(boolean value) {
        optional = value;
    }
}
