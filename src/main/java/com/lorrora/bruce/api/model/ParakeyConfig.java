/*
 * Config record that Realm stores and Gson fills, holding an id and an optional flag. Its JSON
 * keys come from ParakeyConfigFields. The realmGet$ and realmSet$ methods implement the Realm
 * proxy interface, so a managed proxy subclass can route field access through its own overrides.
 */
package com.lorrora.bruce.api.model;

import io.realm.RealmObject;
import io.realm.com_lorrora_bruce_api_model_ParakeyConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class ParakeyConfig extends RealmObject
        implements com_lorrora_bruce_api_model_ParakeyConfigRealmProxyInterface {

    @SerializedName(ParakeyConfigFields.ID)
    private String id;
    @SerializedName(ParakeyConfigFields.OPTIONAL)
    boolean optional;

    /**
     * When Realm creates a managed proxy subclass, this check lets the proxy attach its object
     * context before use, and plain instances skip the step.
     */
    public ParakeyConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$optional() {
        return optional;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$optional(boolean value) {
        optional = value;
    }
}
